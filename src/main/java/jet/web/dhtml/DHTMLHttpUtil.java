package jet.web.dhtml;

import javax.servlet.http.HttpServletRequest;

import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;

/**
 * HTTP helpers of the web viewer.
 */
public final class DHTMLHttpUtil {
	private DHTMLHttpUtil() {
	}

	/** The report server that serves request; request may be null. */
	public static HttpRptServer getHttpRptServer(HttpServletRequest request) {
		return HttpUtil.getHttpRptServer(request);
	}
}
