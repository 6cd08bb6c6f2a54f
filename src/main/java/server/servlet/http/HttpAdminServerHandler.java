/*
 * Serves requests on the admin port. service resolves the request path and redirects everything
 * except images and stylesheets to the expired-licence page when a virtual licence has expired. It
 * refuses paths that belong to the main port or contain script markers, and then dispatches by
 * path: /jradmin goes to the admin server's RcServlet; JSPs go to the main server's jspservlet,
 * and pages under /admin/ need a log-in first; paths containing /help/ go to the main server's
 * sendfile servlet. All other paths go to sendFile, which streams a static resource with its MIME
 * type, handles conditional requests and logs the access.
 */
package server.servlet.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

import jet.server.ServerEnv;
import jet.server.log.ServiceLogger;
import jet.server.servlets.RcServlet;
import jet.server.util.HtmlEncoder;
import jet.server.util.ServerUtil;

public class HttpAdminServerHandler extends HttpServerHandlerBase
{
    protected HttpAdminServerHandler(HttpAdminServer httpServer)
    {
        super(httpServer);
    }

    protected void service(HttpRequest req, HttpResponse res) throws ServletException, IOException
    {        
        MessageBytes requestPath=req.getRequestPath();
        String path=parsePath(requestPath, req);
        String validPath;
        ServiceLogger.logDebug(6680135, path, 6);
        validPath = getValidPath(path);
        // When the licence has expired, every path other than .gif and .css, including unresolved
        // ones, is replaced by the expired page so that page's images and styles still load.
        if (ServerEnv.isVirtualLicence() && ServerEnv.checkExpired() != null){
        	if (validPath ==null || !(validPath.endsWith(".gif") || validPath.endsWith(".css")))
        		validPath = "/admin/expired.jsp";
        }
        if (validPath == null)
        {
            res.sendError(404, "The requested resource (" + HtmlEncoder.encode(requestPath.toString()) + ") is not available.");
            return; // 404
        }
        path = validPath;
        req.setServletPath(path);

        boolean processed=false;
        // These areas are served only by the main server, so the 403 message names its port.
        if(path.startsWith("/mirevo")||path.startsWith("/adhoc"))
        {
        	res.sendError(403,"Please use http server port "+server.port+" to access it!");
        	return;
        }
        // The check ignores case and also catches the URL-encoded "<script>".
        if(path.toLowerCase().indexOf("<script>")!=-1||path.toLowerCase().indexOf("%3cscript%3e")!=-1||
            path.toLowerCase().indexOf("javascript:")!=-1||path.toLowerCase().indexOf("vbscript:")!=-1)
        {
        	res.sendError(404,"File not found!");
        	return;
       
        }
        if(path.startsWith("/jradmin"))
        {
            req.setServletPath("/jradmin");
            // Example: "/jradmin" and "/jradmin/" give a null path info, and "/jradmin/x" gives
            // "/x".
            String pathInfo=path.substring("/jradmin".length());
            if(pathInfo.equals(""))
                pathInfo=null;
            if(pathInfo!=null&&pathInfo.equals("/"))
                pathInfo=null;
            req.setPathInfo(pathInfo);					
            RcServlet rcservlet=((HttpAdminServer)server).getRcServlet();
            if(rcservlet!=null)
                rcservlet.service(req,res);
            else
                res.sendError(404,"Cannot load jrservlet for serving request");
            processed=true;
        }
        else if(path.toLowerCase().endsWith(".jsp"))
        { 
            // Existence is checked before the log-in, so a missing JSP gets a 404 without asking
            // for credentials.
            if(!new File(server.getRealPath(path)).exists())
            {
                res.sendError(404, "File not found: "+HtmlEncoder.encode(path));
                return;
            }
            // The admin pages (but the page of an expired licence) ask for the administrator's
            // log-in, as RcServlet does.
            if(path.startsWith("/admin/")&&!path.equals("/admin/expired.jsp"))
            {
                RcServlet rcservlet=((HttpAdminServer)server).getRcServlet();
                if(rcservlet==null)
                {
                    res.sendError(404,"Cannot load jrservlet for serving request");
                    return;
                }
                // When checkLogin returns false, the handler writes nothing more for this request.
                if(!rcservlet.checkLogin(req,res))
                    return;
            }
            req.setPathInfo(null);
            Servlet servlet=((HttpAdminServer)server).getServer().getServlet("jspservlet");
            if(servlet==null)
            {
                res.sendError(404,"Cannot load servlet jspservlet for serving request");
                return;
            }
            try
            {
            	// A ServletException with this text is swallowed and the request still counts as
            	// processed.
            	servlet.service(req,res);
            }
            catch(ServletException je)
            {
            	String s=je.getMessage();
            	// Only exceptions whose message lacks this text (or is null) are rethrown.
            	if(s==null||s.indexOf("can't mix text and binary input")<0)
            		throw je;
            }
            processed=true;
        } 
        else if(path.indexOf("/help/")!=-1)
        {
        	Servlet servlet=((HttpAdminServer)server).getServer().getServlet("sendfile");
            if(servlet==null)
            {
                res.sendError(404,"Cannot load sendfile jspservlet for serving request");
                return;
            }
            try
            {
            	String servletMap="/servlet/sendfile";
            	req.setServletPath(servletMap);
            	// The path from "/help/" on: "/servlet/sendfile/help/a.htm" and
            	// "/jrserver/help/a.htm" give "/help/a.htm".
            	String pathInfo=path.substring(path.indexOf("/help/"));
            	if(pathInfo.equals(""))
            		pathInfo=null;
            	if(pathInfo!=null&&pathInfo.equals("/"))
            		pathInfo=null;
            	req.setPathInfo(pathInfo);
            	servlet.service(req,res);
            }
            catch(ServletException je)
            {
            	String s=je.getMessage();
            	if(s==null||s.indexOf("can't mix text and binary input")<0)
            		throw je;
            }
            processed=true;        	
        } 
        if(!processed)
        {
            sendFile(req,res,path);
        }       
     }
     private static boolean hasParentSegment(String path)
     {
         // Splits on both '/' and '\': "/a/../b" is true, while "/a..b" and "/a/..x" are false.
         String[] segments = path.split("[/\\\\]");
         for (int i = 0; i < segments.length; i++)
         {
             if (segments[i].equals(".."))
                 return true;
         }
         return false;
     }

     private void sendFile(HttpRequest req,HttpResponse res,String path) throws IOException
     {
            ServiceLogger.logDebug(6680029,path,6);
            
            // An empty path or the root is served as the admin selection page.
            if(path==null||path.equals("")||path.equals("/")) 
            {                            	
             	path="/admin/select.htm";
            }                              
             
             String fileName=path;
             String ext="";
             // The extension is taken from the last dot of the whole path, dot included:
             // "/admin/a.css" gives ".css", and a path without a dot gives "".
             int ndx=fileName.lastIndexOf('.');
             if(ndx>0) {
             	ext=fileName.substring(ndx);
             }
             String mime=ServerEnv.getMimeTypeTable().getMimeType(ext);

       
        // The content type is set before the checks below, including for requests that end in a
        // 404.
        res.setContentType(mime);
        try
        {        	
            // Trailing separators, any ".." segment and .jsp.bak files are refused with a 404.
            if(path.endsWith("/")||path.endsWith(File.separator)||path.startsWith("/..")||hasParentSegment(path)||path.endsWith(".jsp.bak"))
            {
                res.sendError(404, "File "+HtmlEncoder.encode(path)+" not found!");
                return;
            }
            if(path.indexOf("<script>")>0||path.indexOf("javascript:")>0)
            {
            	res.sendError(404, "File not found!");
                return;
            } 
            File f=new File(server.getRealPath(path));
            if(f.isDirectory())
            {
                res.sendError(404, "File "+HtmlEncoder.encode(path)+" not found!");
                return;
            }
            
        	// When the file is unchanged for this request, the access is logged and nothing is
        	// streamed.
        	if (ServerUtil.isFileNotModified(f, req, res) ) 
        	{
	           	HttpSession ssn = req.getSession (false);
	           	String id = ssn == null? null: ssn.getId ();        		
	           	ServiceLogger.logAccessSuccessEvent(ServerEnv.getActiveRealm(), req.getRemoteUser(), id, 5680030, path, 5);        		        		        			
            	return ;	// not modified
        	}              
          }
          catch(Throwable t)
          {
              ServiceLogger.logError(t);
          }
           
         res.setStatus(200);
         OutputStream os=res.getOutputStream();
		 // The content is read through the server's resource lookup, not from the File checked
		 // above.
		 InputStream in=server.getResourceAsStream(path);
		 if(in == null)
		 {
			res.sendError(404, "File "+HtmlEncoder.encode(path)+" not found!");
			return;
                        
		 }
		 else
		 {
			// available() gives an estimate of the bytes that can be read, which is used here as
			// the content length.
			res.setContentLength(in.available());
			byte[] buff= new byte[8192];
			try
			{
			  // Copies 8 KB at a time until read returns 0 or -1.
			  for(int len=in.read(buff); len>0; len=in.read(buff))
			  {
				os.write(buff,0,len);
			  }
			}
			catch(Throwable t)
			{
				ServiceLogger.logError(t);
                                
			}
			finally
			{
				// The input and the response stream are both closed, even after a write error.
				in.close();
				os.close();
			}
		 }
                 // The access is logged as a success even when a copy error was logged above; only
                 // the missing-resource path returns before this point.
                 HttpSession ssn = req.getSession (false);
                 String id = ssn == null? null: ssn.getId ();  
                 ServiceLogger.logAccessSuccessEvent(ServerEnv.getActiveRealm(), req.getRemoteUser(), id, 5680031, path, 6);
        }
}
