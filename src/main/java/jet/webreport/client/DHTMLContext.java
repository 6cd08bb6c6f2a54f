package jet.webreport.client;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;

import jet.webreport.FileAccessService;

/**
 * What the web viewer's servlets take from the context of a request.
 */
public final class DHTMLContext {
	private DHTMLContext() {
	}

	/** The file access service of the report server that serves request. */
	public static FileAccessService getFileAccessService(HttpServletRequest request) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The dispatcher that forwards request to targetURL; null when there is no target. */
	public static RequestDispatcher getForwardDispatcher(HttpServletRequest request, String targetURL) {
		if (targetURL == null || targetURL.length() == 0)
			return null;
		return request.getRequestDispatcher(targetURL);
	}
}
