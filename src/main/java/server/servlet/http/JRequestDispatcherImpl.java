/*
 * Sends a request on to another path, either inside the same connection or as a redirect, and runs
 * another servlet's output into the current response. By default forward rewrites the request line
 * of the current HttpRequest to the target path and runs the connection handler's service again on
 * the same request and response objects. When the static flag is set, forward sends a 302 redirect
 * built by redirect instead. include looks up the servlet for the path in the mapping table of the
 * server given through setHttpServer, merges the path's query into the request, and restores the
 * request afterwards.
 */
package server.servlet.http;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.JSRuntimeException;
import jet.cs.CSUtil;
import jet.server.log.ServiceLogger;
import jet.server.monitor.standalone.HttpMonitorServer;

/**
 * A servlet dispatcher.
 */
public class JRequestDispatcherImpl implements RequestDispatcher
{
	/**
	 * When false, forward re-parses the request line in place; when true, it sends a client
	 * redirect instead.
	 */
	static boolean useOldForwardMethod = false;
	private String path;
	private HttpServerBase server;

	void setHttpServer(HttpServerBase s)
	{
		server = s;
	}

	public JRequestDispatcherImpl(String path)
	{
		this.path = path;
	}

	/**
	 * forward request to servlet.
	 */
	@Override	
	public void forward(ServletRequest req, ServletResponse _res) throws ServletException, IOException
	{
		if (!useOldForwardMethod) {
			HttpRequest hreq = (HttpRequest)req;
			HttpResponse hres = (HttpResponse)_res;

			HttpRequestLine reqline = hreq.getReqLine();

			// An empty method or protocol falls back to GET and HTTP/1.1, so a path of "/a.jsp"
			// with an empty method yields "GET /a.jsp HTTP/1.1\r".
			String method = reqline.getMethod().toString();
			if (method == null || method.trim().length() == 0)
				method = "GET";
			String protocal = reqline.getProtocol().toString();
			if (protocal == null || protocal.trim().length() == 0)
				protocal = "HTTP/1.1";

			String line = method + " " + path + " " + protocal + "\r";

			byte[] lineCon = line.getBytes("ISO-8859-1");
			reqline.parse(lineCon, 0, lineCon.length);
			hreq.refreshtoGetCurReqParameters();

			// The handler's service runs again on the same request and response, and the response
			// is finished here.
			hreq.getHandler().service(hreq, hres);
			hres.finish();
		} else {
			HttpServletRequest hreq = (HttpServletRequest)req;
			HttpServletResponse hres = (HttpServletResponse)_res;

			String http = "";
			if (path.startsWith("http://") || path.startsWith("https://")) {
				// URL to other web site
			} else {
				http = hreq.getScheme() + "://" + hreq.getServerName() + ":" +hreq.getServerPort();

				// it must begin with "/"
				if (!path.startsWith("/")) {
					throw new JSRuntimeException(650019);
				}
				http += path;
			}

			redirect(hreq, (HttpServletResponse)_res, http, path);
		}
	}

	@Override	
	public void include(ServletRequest req, ServletResponse res) throws ServletException, IOException
	{
		doInclude(req, res);
	}

	/**
	 * handle a call to include.  run the servlet and log any errors
	 */
	private void doInclude(ServletRequest request, ServletResponse response) throws ServletException, IOException
	{
		HttpRequest hrequest = (HttpRequest)request;
		String orginalServletPath = hrequest.getServletPath();
		try
		{
			Servlet servlet = null;
			// AdminServer 인 경우 내부 서버의 jspservlet 을 사용
			if(!(server instanceof HttpAdminServer))
			{
				// The mapping table and the default jspservlet depend on the server type; the
				// dashboard server uses those of its inner server.
				Properties mapping = null;
				if(server instanceof HttpServer) {
					mapping = ((HttpServer)server).getMappings();
					servlet = server.getServlet("jspservlet");
				} else if(server instanceof HttpMonitorServer) {
					mapping = ((HttpMonitorServer)server).getMappings();
					servlet = server.getServlet("jspservlet");
				} else if(server instanceof HttpDashboardServer) {
					mapping = ((HttpDashboardServer)server).getServer().getMappings();
					servlet = ((HttpDashboardServer)server).getServer().getServlet("jspservlet");
				}
				
				Enumeration e = mapping.keys();
				
				while (e.hasMoreElements()) {
					String map = (String)e.nextElement();
					String servletName = (String)mapping.get(map);
					// Keys that start with "." are extension mappings matched case-insensitively
					// against the end of the path, so ".jsp" matches "/A.JSP". Other keys match
					// "/m", "/m/..." or "/m?...". The first match wins, and jspservlet stays the
					// default.
					if (map.startsWith(".")) {
						if (path.toLowerCase().endsWith(map.toLowerCase())) {
							servlet = (server instanceof HttpDashboardServer ? ((HttpDashboardServer)server).getServer() : server).getServlet(servletName);
							break;
						}
					} else {
						if (path.startsWith(map + "/") || path.startsWith(map + "?") || path.equals(map)) {
							servlet = server.getServlet(servletName);
							break;
						}
					}
				}
			}
			else
			{
				servlet = ((HttpAdminServer)server).getServer().getServlet("jspservlet");
			}

			
			// For "/a.jsp?x=1" the servlet path becomes "/a.jsp" and x maps to the one-element
			// array {"1"}, which is added as include parameters.
			String servletPath = path;
			int idx = path.indexOf("?");
			if (idx > -1) {
				servletPath = path.substring(0, idx);
				String query = path.substring(idx + 1);

				Properties params  = CSUtil.parseQuery(query);

				Properties dict = new Properties();

				Enumeration e = params.keys();
				while (e.hasMoreElements()) {
					String key = (String)e.nextElement();
					String value = (String)params.get(key);
					
					dict.put(key, new String[] {value});
				}

				hrequest.addIncluldeParameters(dict);
			}

			hrequest.setServletPath(servletPath);

			servlet.service(hrequest, response);
		}
		catch(Throwable ex)
		{
			// Any failure, including a missing mapping table or servlet, is logged and not
			// rethrown to the caller.
			ServiceLogger.logError(ex);
		} finally {
			// Restoring the servlet path and resetting the parameters lets the including page go
			// on with its own values.
			hrequest.setServletPath(orginalServletPath);
			hrequest.resetParametersDictionary();
		}
	}
	
	public void redirect(HttpServletRequest req, HttpServletResponse res, String base, String file) throws IOException
	{
		// Sends status 302 with Location and Content-Location set to base. The HTML body is a
		// fallback link whose text is file, encoded in the URL encoding or in ISO-8859-1, and the
		// stream is closed at the end.
		res.setStatus(302);
		res.setHeader("Location", base);
		res.setHeader("Content-Location", base);
		ServletOutputStream writer = res.getOutputStream();
		writer.println("<html>");
		writer.println("<head>");
		writer.println("<title>Redirection Page</title>");
		writer.println("</head>");
		writer.println("<body>");
		writer.println("<H1>Redirection Page</H1>");
		writer.println("If this page appears, it means your browser does not support redirection. Please click the following address to redirect:");
		writer.print("<A href=\"" + base + "\">");
		if (CSUtil.getUrlEncoding() != null)
			writer.write(file.getBytes(CSUtil.getUrlEncoding()));
		else
			writer.write(file.getBytes("ISO-8859-1"));
		writer.println("</b></A>");
		writer.println("</body>");
		writer.println("</html>");
		writer.close();
	}

}
