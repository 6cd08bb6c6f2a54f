package jet.server.servlets;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.api.http.HttpUtil;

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
		try {
			if (!HttpUtil.checkAdminLogin(req, res))
				return;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new ServletException(e);
		}
		String page = req.getPathInfo();
		req.getRequestDispatcher(ADMIN_PATH + (page == null ? "/index.jsp" : page)).forward(req, res);
	}
}
