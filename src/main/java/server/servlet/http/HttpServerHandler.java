/*
 * Serves each HTTP request by choosing a servlet or a static file. service decodes and validates
 * the path, redirects to an expiry page when a virtual licence has expired, and refuses admin
 * paths and paths containing script markers. It then walks the mapping table from HttpServer:
 * suffix keys and prefix keys each select a servlet, and the first match ends the search. Paths
 * that match no key go to sendFile, which rejects directories, backup JSPs and paths above the
 * root, honours If-Modified-Since, and streams the resource.
 */
package server.servlet.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jet.server.ServerEnv;
import jet.server.log.ServiceLogger;
import jet.server.util.HtmlEncoder;
import jet.server.util.ServerUtil;

public class HttpServerHandler extends HttpServerHandlerBase
{
    private String jrserverJspPath = null;
    private String dhtmlJspPath = null;

    protected HttpServerHandler(HttpServer server)
    {
        super(server);
        // This requires HttpServer.initLoader to have found a JRServlet.
        jrserverJspPath = server.getJRServlet().getJspPath();
        dhtmlJspPath = server.getServerPorps().getProperty("web.dhtml_jsp_path");
    }

    /**
     * This is a lower-level method which does the actual work of servicing an HTTP request.
     */
    protected void service(HttpRequest req, HttpResponse res) throws ServletException, IOException
    {
        MessageBytes requestPath = req.getRequestPath();
        String path = parsePath(requestPath, req);
        ServiceLogger.logDebug(6680040, path, 6);

        String validPath = getValidPath(path);

        // an expired virtual licence redirects everything except images and stylesheets
        if(ServerEnv.isVirtualLicence())
        {
            String msg = ServerEnv.checkExpired();
            // Once an expiry message exists, every path except .gif and .css, including an invalid
            // one, is redirected. For example, /img/logo.gif is still served, but /report.jsp is
            // sent to the expiry page.
            if(msg != null && (validPath == null || !validPath.endsWith(".gif") && !validPath.endsWith(".css")))
            {
                validPath = "/mirevo/expired.jsp";
            }
        }

        // A null from getValidPath means the path is rejected, and the reply is a 404 with the raw
        // request path HTML-encoded.
        if(validPath == null) // Not a valid path
        {
            res.sendError(HttpServletResponse.SC_NOT_FOUND, "The requested resource ("
                    + HtmlEncoder.encode(requestPath.toString()) + ") is not available.");
            return;
        }
        else
        {
            path = validPath;
            // The servlet path is set to the full path here; a prefix mapping later replaces it
            // with its key.
            req.setServletPath(path);

            // Admin pages are refused on this port with a 403 naming the admin port.
            if(path.startsWith("/jradmin") || path.startsWith("/admin")) // JR
                                                                        // Admin
                                                                        // Pages
            {
                res.sendError(HttpServletResponse.SC_FORBIDDEN, "Please use http admin server port " + server.adminport
                        + " to access it!");
                return;
            }
            // These checks run on the lowercased path, so marker case does not matter; plain and
            // percent-encoded script tags are both caught.
            if((path.toLowerCase().indexOf("<script>") != -1) || (path.toLowerCase().indexOf("%3cscript%3e") != -1)
                    || (path.toLowerCase().indexOf("javascript:") != -1) || (path.toLowerCase().indexOf("vbscript:") != -1))
            {
                res.sendError(HttpServletResponse.SC_NOT_FOUND, "File not found!");
                return;
            }

            String map, servletName;
            boolean processed = false;

            Properties mapping = ((HttpServer)server).getMappings();

            // Properties keys come in Hashtable order, not file order, so when several keys match,
            // the first one enumerated wins.
            Enumeration e = mapping.keys();
            while(e.hasMoreElements())
            {
                map = (String)e.nextElement();
                servletName = (String)mapping.get(map);

                if(map.startsWith("."))
                {
                    // Suffix matching ignores case, so /A.JSP matches ".jsp".
                    if(!path.toLowerCase().endsWith(map.toLowerCase()))
                    {
                        continue;
                    }

                    // Only the ".jsp" suffix checks that the file exists before a servlet is
                    // called.
                    if(map.equals(".jsp") && !new File(server.getRealPath(path)).exists())
                    {
                        res.sendError(HttpServletResponse.SC_NOT_FOUND, "File not found: " + HtmlEncoder.encode(path));
                        return;
                    }

                    // A suffix-mapped servlet gets no path info, and its servlet path is the full
                    // path.
                    req.setPathInfo(null);
                    Servlet servlet = ((HttpServer)server).getServlet(servletName);

                    if(servlet == null)
                    {
                        res.sendError(HttpServletResponse.SC_NOT_FOUND, "Cannot load servlet " + servletName
                                + " for serving request");
                        return;
                    }
                    try
                    {
                        servlet.service(req, res);
                    }
                    catch (ServletException je)
                    {
                        String s = je.getMessage();
                        // The mixed-input message is swallowed, and the request still counts as
                        // handled.
                        if(s != null && s.indexOf("can't mix text and binary input") >= 0)
                        {
                            // need more process.
                        }
                        else
                        {
                            throw je;
                        }
                    }
                    processed = true;
                    break;
                }
                else if(path.startsWith(map) && !path.startsWith(dhtmlJspPath))
                {
                    // the prefix must end at a path separator, otherwise no servlet is used
                    Servlet servlet = null;
                    // The prefix must end at a separator. With key "/servlet", the path
                    // "/servlet/a" gives "/a" and loads the servlet. The path "/servletx" gives
                    // "x", so servlet stays null and the reply is a 404 rather than a static file.
                    String rPath = path.substring(map.length());
                    if(rPath.length() == 0 || rPath.charAt(0) == '/' || rPath.charAt(0) == '\\')
                    {
                        servlet = ((HttpServer)server).getServlet(servletName);
                    }

                    if(servlet == null)
                    {
                        res.sendError(HttpServletResponse.SC_NOT_FOUND, "Cannot load servlet " + servletName
                                + " for serving request");
                        return;
                    }

                    req.setServletPath(map);
                    String pathInfo = path.substring(map.length());
                    // An empty path info or "/" becomes null, while "/servlet/a" keeps "/a".
                    if(pathInfo.equals("") || pathInfo.equals("/"))

                        pathInfo = null;
                    req.setPathInfo(pathInfo);

                    // Unlike the suffix branch, exceptions from a prefix-mapped servlet always
                    // propagate.
                    servlet.service(req, res);
                    processed = true;
                    break;
                }
            }
            if(!processed)
            {
                // Paths that match no mapping are served as static resources.
                sendFile(req, res, path);
            }
        }
    }

    /**
     * Send the requested static file from the server's resources.
     */
    private void sendFile(HttpServletRequest req, HttpServletResponse res, String path) throws IOException
    {
        ServiceLogger.logDebug(6680041, path, 6);

        if(path == null || path.equals("") || path.equals("/"))
        {
            // An empty path or the root maps to the default page.
            path = "/index.htm";
        }

        // generate content type
        String fullPath = path;
        String ext = "";
        int dotIndex = fullPath.lastIndexOf('.');
        // The extension keeps its dot, so "/a/b.css" looks up ".css". A path with no dot looks up
        // "".
        if(dotIndex > 0)
        {
            ext = fullPath.substring(dotIndex);
        }
        String mime = ServerEnv.getMimeTypeTable().getMimeType(ext);
        res.setContentType(mime);

        try
        {
            // Trailing separators, paths that climb above the resource root, and .jsp.bak files
            // all get a 404.
            if(path.endsWith("/") || path.endsWith(File.separator) || leavesRoot(path)
                    || path.endsWith(".jsp.bak"))
            {
                res.sendError(HttpServletResponse.SC_NOT_FOUND, "File " + HtmlEncoder.encode(path) + " not found!");
                return;
            }
            if(path.indexOf("<script>") > 0 || path.indexOf("javascript:") > 0)
            {
                res.sendError(HttpServletResponse.SC_NOT_FOUND, "File not found!");
                return;
            }
            File f = new File(server.getRealPath(path));
            if(f.isDirectory())
            {
                res.sendError(HttpServletResponse.SC_NOT_FOUND, "File " + HtmlEncoder.encode(path) + " not found!");
                return;
            }

            // Need not send the file if the client-side cache is the latest
            if(ServerUtil.isFileNotModified(f, req, res)) // i.e. modification
                                                          // time is the same as
                                                          // If-Modified-Since
                                                          // header.
            {
                HttpSession ssn = req.getSession(false);
                String id = ssn == null ? null : ssn.getId();
                ServiceLogger.logAccessSuccessEvent(ServerEnv.getActiveRealm(), req.getRemoteUser(), id, 5680042, path, 5);
                return;
            }
        }
        catch (Throwable t)
        {
            // Any failure in these checks is logged, and serving continues below.
            ServiceLogger.logError(t);
        }

        res.setStatus(HttpServletResponse.SC_OK);

        OutputStream os = res.getOutputStream();

        InputStream in = server.getResourceAsStream(path);
        if(in != null)
        {
            // When the resource is missing, the 404 replaces the OK status that was already set.
            res.setContentLength(in.available());
        }
        else
        {
            res.sendError(HttpServletResponse.SC_NOT_FOUND, "File " + HtmlEncoder.encode(path) + " not found!");
            return;
        }
        // The copy runs in 8 KB chunks until read returns zero or less. The output is closed after
        // the copy, and the input is closed in the finally block.
        byte[] buff = new byte[8 * 1024];

        try
        {
            int len = in.read(buff);
            while(len > 0)
            {
                os.write(buff, 0, len);
                len = in.read(buff);
            }
            os.close();
        }
        catch (Throwable t)
        {
            ServiceLogger.logError(t);
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (IOException ioe)
            {
                ServiceLogger.logError(ioe);
            }
        }
        HttpSession ssn = req.getSession(false);
        String id = ssn == null ? null : ssn.getId();
        ServiceLogger.logAccessSuccessEvent(ServerEnv.getActiveRealm(), req.getRemoteUser(), id, 5680043, path,
                6);
    }

    /**
     * Whether the given path climbs above the resource root through ".." segments.
     */
    private static boolean leavesRoot(String path)
    {
        // Tracks depth over segments split on "/" or "\", after trimming each one. A ".." segment
        // lowers the depth, "." is ignored and any other segment raises it. The path leaves the
        // root as soon as depth drops below zero. For "/a/../../b", depth goes 1, 0, -1, so the
        // result is true. For "/a/b/../c", depth never goes negative, so the result is false.
        int depth = 0;
        StringTokenizer tokens = new StringTokenizer(path, "/\\");
        while(tokens.hasMoreTokens())
        {
            String segment = tokens.nextToken().trim();
            if(segment.equals(".."))
            {
                if(--depth < 0)
                {
                    return true;
                }
            }
            else if(!segment.equals("."))
            {
                depth++;
            }
        }
        return false;
    }
}
