package jet.web.dhtml;

import javax.servlet.http.HttpServletRequest;

import jet.server.intf.jrs.ManagedService;

/**
 * Gives the web viewer service by the interface each user needs.
 */
public final class DHTMLServiceFactory {
	private DHTMLServiceFactory() {
	}

	public static DHTMLClientService getDHTMLClientService() {
		return DHTMLService.getInstance();
	}

	/** The service that serves request. */
	public static DHTMLClientService getDHTMLClientService(HttpServletRequest request) {
		return DHTMLService.getInstance();
	}

	public static SimpleDHtmlAPI getDHTMLAPI() {
		return DHTMLService.getInstance();
	}

	/** The service as the server starts and stops it. */
	public static ManagedService getMangedService() {
		return DHTMLService.getInstance();
	}
}
