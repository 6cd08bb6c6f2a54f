package jet.webreport.client;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;

import jet.webreport.FileAccessService;
import jet.webreport.service.FileAccessServiceImpl;

/**
 * What the web viewer's servlets take from the context of a request.
 */
public final class DHTMLContext {
	private DHTMLContext() {
	}

	private static FileAccessService fileAccessService;

	/** The file access service of the report server that serves request: one user of the shared one. */
	public static synchronized FileAccessService getFileAccessService(HttpServletRequest request) {
		if (fileAccessService == null)
			fileAccessService = FileAccessServiceImpl.getInstance();
		return fileAccessService;
	}

	/**
	 * The dispatcher that forwards request to targetURL; null when there is no target. "previous" (op 21) on the
	 * first page, undo (84) and redo (85) with nothing left answer no target, for a client that then redraws nothing:
	 * the browser is shown the page as it stays, as "next" on the last page answers it.
	 */
	public static RequestDispatcher getForwardDispatcher(HttpServletRequest request, String targetURL) {
		if ((targetURL == null || targetURL.length() == 0) && String.valueOf(request.getParameter("op")).matches("21|84|85"))
			targetURL = "actionjsp/refresh.jsp";
		if (targetURL == null || targetURL.length() == 0)
			return null;
		return request.getRequestDispatcher(targetURL);
	}
}
