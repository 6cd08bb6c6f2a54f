package jet.server.servlets;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.api.TooManyUsersException;
import jet.server.api.http.HttpUtil;
import jet.server.api.http.TooManyTimesException;
import jet.server.util.HtmlEncoder;

/**
 * The servlet of the admin port that controls the report server remotely (path /jradmin): a
 * request of a logged-in administrator goes to the admin page that its path info names (under
 * /admin), or to /admin/index.jsp.
 */
public class RcServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/** The folder of the admin pages. */
	private static final String ADMIN_PATH = "/admin";

	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		if (!checkLogin(req, res))
			return;
		String page = req.getPathInfo();
		req.getRequestDispatcher(ADMIN_PATH + (page == null ? "/index.jsp" : page)).forward(req, res);
	}

	/**
	 * True when the request is of a logged-in administrator; else the response answers it (the
	 * request for credentials, or a refused log-in: 401 with its message).
	 */
	public boolean checkLogin(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		try {
			return HttpUtil.checkAdminLogin(req, res);
		} catch (TooManyUsersException | TooManyTimesException e) {
			res.sendError(HttpServletResponse.SC_UNAUTHORIZED, HtmlEncoder.encode(e.getMessage()));
			return false;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}
}
