package server.servlet.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jet.server.ServerEnv;
import jet.server.log.ServiceLogger;
import jet.server.util.HtmlEncoder;
import jet.server.util.ServerUtil;

/**
 *	This class used to process Dashboard viewer request and handle response.
 */
public class HttpDashboardServerHandler extends HttpServerHandlerBase
{
	/** Dashboard web service directory */
	private String dhtmlJspPath;
	
	/** The access HttpServer. */
	private HttpServer httpServer;

	/**
	 *  Creates HttpDashboardServerHandler
	 *  
	 *  @param dashboardServer the dashboard HttpServer
	 *  @param httpServer the access HttpServer
	 */
	public HttpDashboardServerHandler(HttpDashboardServer dashboardServer, HttpServer httpServer)
	{
		super(dashboardServer);

		this.httpServer = httpServer;
		// Read once per handler. service calls startsWith with it on prefix mappings, so the
		// property must be set.
		this.dhtmlJspPath = dashboardServer.getServerPorps().getProperty("web.dhtml_jsp_path");
	}


	/**
	 * Select the servlet to serve the client request and notify the servlet to process the client request.
	 *
	 * @param req client request.
	 * @param res client response.
	 * @exception ServletException if an exception occurs that interferes with the servlet's normal operation.
	 * @exception IOException if an input or output error occurs while the servlet is handling the
	 * HTTP request.
	 */
	protected void service(HttpRequest req, HttpResponse res) throws ServletException, IOException
	{	
		MessageBytes requestPath = req.getRequestPath();
		String path = parsePath(requestPath, req);
		ServiceLogger.logDebug(6680040, path, 6);
		
		// An empty or root path serves the dashboard entry page.
		if(path == null || path.equals("") || path.equals("/")){
			path = "/dashboardEntry.jsp";
		}
		
		String validPath = getValidPath(path);

		// With an expired virtual licence, every request except .gif and .css files gets the
		// expired page. This includes paths that did not validate, because the check runs before
		// the null test.
		if(ServerEnv.isVirtualLicence() && ServerEnv.checkExpired() != null && !(validPath != null && (validPath.endsWith(".gif") || validPath.endsWith(".css"))))
		{
			validPath = "/mirevo/expired.jsp";
		}

		if(validPath == null)
		{
			res.sendError(HttpResponse.SC_NOT_FOUND, "The requested resource (" + HtmlEncoder.encode(requestPath.toString()) + ") is not available.");
			return;
		}

		path = validPath;
		req.setServletPath(path);

		// Admin paths are refused on this port, and the message names the admin port.
		if (path.startsWith("/jradmin") || path.startsWith("/admin"))
		{
			res.sendError(HttpResponse.SC_FORBIDDEN, "Please use http admin server port " + httpServer.adminport + " to access it!");
			return;
		}

		// Script markers are matched case-insensitively, both plain and URL-encoded.
		if(path.toLowerCase().indexOf("<script>") != -1
			|| path.toLowerCase().indexOf("%3cscript%3e") != -1
			|| path.toLowerCase().indexOf("javascript:") != -1
			|| path.toLowerCase().indexOf("vbscript:") != -1)
		{
			res.sendError(HttpResponse.SC_NOT_FOUND, "File not found!");
			return;
		}

		boolean processed = false;
		// Keys starting with "." are extension mappings, and all other keys are path prefixes. The
		// first key that matches ends the loop. Properties keys come back in no defined order, so
		// with overlapping mappings the match taken is not fixed.
		Properties mapping = httpServer.getMappings();
		for(Enumeration e = mapping.keys() ; e.hasMoreElements() ;) 
		{
			String map = (String) e.nextElement();
		 
			String servletName = (String)mapping.get(map);

			if(map.startsWith("."))
			{ // Extension mapping
				if(!path.toLowerCase().endsWith(map.toLowerCase()))
				{
					continue;
				}

				// check whether the jsp file exists
				if(map.equals(".jsp"))
				{
					File file = new File(server.getRealPath(path));
					if(!file.exists())
					{
						res.sendError(HttpResponse.SC_NOT_FOUND, "File not found: " + HtmlEncoder.encode(path));
						return;
					}
				}

				req.setPathInfo(null);
				Servlet servlet = httpServer.getServlet(servletName);
				if(servlet == null)
				{
					res.sendError(HttpResponse.SC_NOT_FOUND, "Cannot load servlet " + servletName + " for serving request");
					return;
				}

				try
				{
					servlet.service(req, res);
				}
				catch(javax.servlet.ServletException je)
				{
					// An exception whose message contains "can't mix text and binary input" is
					// swallowed and the request counts as processed.
					String s = je.getMessage();
					if(s == null || s.indexOf("can't mix text and binary input") < 0)
					{ // hacked for jsp
						throw je;
					}
				}
				processed = true;
			}
			else
			{
				if(!path.startsWith(map) || path.startsWith(this.dhtmlJspPath))
				{	// Paths under the dashboard JSP directory are not dispatched to mapped servlets.
					continue;
				}

				Servlet servlet = null;
				String rPath = path.substring(map.length());
				// The prefix must end at a separator. With map "/servlet", "/servlet/x" matches,
				// but "/servletx" leaves servlet null and gets a 404 rather than trying other
				// mappings.
				if(rPath.length() == 0 || rPath.charAt(0) == '/' || rPath.charAt(0) == '\\')
				{
					servlet = httpServer.getServlet(servletName);
				}

				if(servlet == null)
				{
					res.sendError(HttpResponse.SC_NOT_FOUND, "Cannot load servlet " + servletName + " for serving request");
					return;
				}

				// The mapping becomes the servlet path and the rest becomes path info. For
				// example, "/servlet/run" under "/servlet" gives "/run". Both "" and "/" become
				// null.
				req.setServletPath(map);
				String pathInfo = path.substring(map.length());
				if(pathInfo.equals("") || pathInfo.equals("/"))
				{
					pathInfo = null;
				}
				req.setPathInfo(pathInfo);

				servlet.service(req, res);
				processed = true;
			}

			break;
		}

		// Nothing matched, so the path is served as a static file.
		if(!processed)
		{ // load static file
			sendFile(req, res, path);
		}
	}


	/* Send file to the client */
	private void sendFile(HttpServletRequest req, HttpServletResponse res, String path) throws IOException
	{
		ServiceLogger.logDebug(6680041, path, 6);
		String filePath=path;
		int ndx;
		String ext="";
		ndx=filePath.lastIndexOf('.');
		// The extension starts at the last dot, so "/a/b.png" gives ".png". With no dot it stays
		// "", which is the key used for the MIME lookup.
		if(ndx>0) ext=filePath.substring(ndx);

		String mime = ServerEnv.getMimeTypeTable().getMimeType(ext);

		res.setContentType(mime);

		try
		{
			// Paths ending in a separator, starting with "/..", or ending in ".jsp.bak" are
			// refused.
			if(path.endsWith("/") || path.endsWith(File.separator) || path.startsWith("/..") || path.endsWith(".jsp.bak"))
			{
				res.sendError(HttpResponse.SC_NOT_FOUND, "File " + HtmlEncoder.encode(path) + " not found!");
				return;
			}
			else if(path.indexOf("<script>") > 0 || path.indexOf("javascript:") > 0)
			{
				res.sendError(HttpResponse.SC_NOT_FOUND, "File not found!");
				return;
			}
			else
			{
				File f = new File(server.getRealPath(path));
				if(f.isDirectory())
				{
					res.sendError(HttpResponse.SC_NOT_FOUND, "File " + HtmlEncoder.encode(path) + " not found!");
					return;
				}

				// check if file is modified since
				if(ServerUtil.isFileNotModified(f, req, res))
				{
					HttpSession ssn = req.getSession(false);
					String id = (ssn == null)? null: ssn.getId();
					ServiceLogger.logAccessSuccessEvent(ServerEnv.getActiveRealm(), req.getRemoteUser(), id, 5680042, path, 5);
					return;
				}
			}
		}
		catch(Throwable t)
		{
			ServiceLogger.logError(t);
		}

		res.setStatus(HttpServletResponse.SC_OK);

		OutputStream os = res.getOutputStream();

		InputStream in = server.getResourceAsStream(path);

		if(in == null)
		{
			res.sendError(HttpResponse.SC_NOT_FOUND, "File " + HtmlEncoder.encode(path) + " not found!");
			return;
		}

		res.setContentLength(in.available());

		byte[] buff = new byte[8192];
		int len;

		try
		{
			len = in.read(buff);
			// Copies in 8 KB chunks until read returns no bytes. A failed copy is logged, and both
			// streams are still closed.
			while(len > 0)
			{
				os.write(buff, 0, len);
				len = in.read(buff);
			}
		}
		catch(Throwable t)
		{
			ServiceLogger.logError(t);
		}

		in.close();
		os.close();
		HttpSession ssn = req.getSession(false);
		String id = (ssn == null)? null: ssn.getId();
		ServiceLogger.logAccessSuccessEvent(ServerEnv.getActiveRealm(), req.getRemoteUser(), id, 5680043, path, 6);
	}
}
