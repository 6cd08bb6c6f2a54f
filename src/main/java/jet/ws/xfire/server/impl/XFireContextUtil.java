package jet.ws.xfire.server.impl;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.xfire.transport.http.XFireServletController;

/**
 * The HTTP context of the web service call being served.
 */
public class XFireContextUtil {

	private XFireContextUtil() {
	}

	/** The HTTP request of the current call, or null outside a call. */
	public static HttpServletRequest getRequest() {
		return XFireServletController.getRequest();
	}
}
