package jet.server.servlets;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.api.TooManyUsersException;
import jet.server.api.http.HttpUtil;
import jet.server.api.http.TooManyTimesException;
import jet.server.log.ServiceLogger;
import jet.server.util.HtmlEncoder;

/**
 * The report server's servlet. Loading it starts the report server (HttpUtil.initEnv with the
 * system properties); destroying it shuts the report server down. A request of a logged-in user
 * goes to the server's JSP page that its path info names (under the folder "jsp_path"), or,
 * without path info, to the default document (setting "default_doc") or the folder's index.jsp.
 */
public class JRServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** The init parameter that names the folder of the server's JSP pages. */
	private static final String JSP_PATH = "jsp_path";

	public void init() throws ServletException {
		HttpUtil.initEnv(System.getProperties());
	}

	/** The folder of the server's JSP pages (init parameter "jsp_path"), or null. */
	public String getJspPath() {
		return getInitParameter(JSP_PATH);
	}

	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		try {
			if (!HttpUtil.checkLogin(req, res))
				return;
		} catch (TooManyUsersException | TooManyTimesException e) {
			res.sendError(HttpServletResponse.SC_UNAUTHORIZED, HtmlEncoder.encode(e.getMessage()));
			return;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new ServletException(e);
		}
		String page = req.getPathInfo();
		if (page == null) {
			String doc = HttpUtil.getDefaultDoc();
			if (doc != null) {
				HttpUtil.sendFile(req, res, new File(doc));
				return;
			}
			page = "/index.jsp";
		}
		String jspPath = getJspPath();
		req.getRequestDispatcher((jspPath == null ? "" : jspPath) + page).forward(req, res);
	}

	public void destroy() {
		try {
			HttpUtil.shutdownServer();
		} catch (Throwable t) {
			ServiceLogger.logError(t);
		}
	}
}
