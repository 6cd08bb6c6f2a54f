/*
 * Turns servlet requests for the DHTML report viewer into action parameters, opens and runs
 * reports, and writes or forwards each action's result back to the browser. A typical open runs
 * parseRequest, then prepareOpenRPT, which allocates a report set id, fills per-session settings
 * through checkDHTMLContext and stores the output of parseOpenRptParams with the client service.
 * runReport later fetches and removes those stored parameters, runs the report and turns its check
 * code into a target page or an error message. buildView then either writes a response body
 * directly for certain ops, or copies the result table into request attributes and forwards to its
 * "targeturi". State shared between calls is kept by the client service and its config, keyed by
 * session id and report set id; sendToErrorpage and the getMsgFactory overloads handle failures
 * and the message language of a session.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;
import com.mirevo.web.client.Message;
import com.mirevo.web.util.json.JSONArray;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.JDException;
import jet.JDHTMLResource;
import jet.cs.CSUtil;
import jet.cs.util.APIUtil;
import jet.export.pdf.SignatureTools;
import jet.server.ServerEnv;
import jet.server.api.PathInfo;
import jet.server.api.ReportInfo;
import jet.server.api.ReportSheetInfo;
import jet.server.api.ResultFiles;
import jet.server.api.ResultVersionRecord;
import jet.server.api.RptServerException;
import jet.server.api.TooManyUsersException;
import jet.server.api.UserSession;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUserSessionManager;
import jet.server.api.http.HttpUtil;
import jet.server.api.http.TooManyTimesException;
import jet.server.api.rmi.RemoteDispatcher;
import jet.server.api.rmi.RemoteDispatcherFactory;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.intf.resource.AdhocResourceManager;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.schedule.jrtasks.JRTUtil;
import jet.server.util.nls.NlsClientResource;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.server.util.nls.PropertyMessageResourcesFactoryUtils;
import jet.web.dhtml.util.ActionParam;
import jet.web.dhtml.util.HashtablePlus;
import jet.web.dhtml.util.WebUtil;
import jet.webreport.FileAccessService;
import jet.webreport.client.DHTMLContext;
import jet.webreport.util.FileUtil;

/**
 * Holds only static helpers; apart from the language folder path it keeps no fields, so every call
 * works from the request and the client service it looks up.
 */
public class WebActLogic {

    /**
     * Bit flag for sendToErrorpage: forward to the configured error page instead of
     * openerrorpage.jsp. The three flags are distinct powers of two and may be OR-ed, e.g. 1|2 = 3
     * closes the report set and uses the configured page.
     */
    public static final int ERRORPAGE_FLAG_FORACTION = 1;

    /**
     * Bit flag for sendToErrorpage: close the session's current report set before forwarding.
     */
    public static final int ERRORPAGE_FLAG_CLEAR = 2;

    /**
     * Bit flag for sendToErrorpage: sets request parameter NeedOpen to "true"; it is only
     * consulted when the FORACTION bit is not set.
     */
    public static final int ERRORPAGE_FLAG_OPENNEW = 4;

    /**
     * Merges request parameters, then serializable attributes, into one ActionParam, so an
     * attribute overwrites a parameter of the same name. It then derives the toolkit URI, path
     * info and query string, the op code, and the session, report set and user ids. On any
     * exception it returns an emptied ActionParam whose op is -1.
     */
    public static ActionParam parseRequest(HttpServletRequest request) {
        ActionParam params = new ActionParam();
        try {
            Enumeration enNames = request.getParameterNames();
            while (enNames != null && enNames.hasMoreElements()) {
                String name = (String) enNames.nextElement();
                // Null values are skipped, so a parameter without a usable value never appears in
                // params.
                Object value = WebUtil.getRequestParam(request, name, null);
                if (value != null) {
                    params.put(name, value);
                }
            }

            // support attribute
            enNames = request.getAttributeNames();
            // Attributes are read after parameters, which lets a server-side attribute replace a
            // parameter value of the same name.
            if (enNames != null) {
                while (enNames.hasMoreElements()) {
                    String name = (String) enNames.nextElement();
                    Object value = request.getAttribute(name);
                    // Non-serializable attributes are dropped, so params holds only values that
                    // can be passed on to the server.
                    if (value != null && value instanceof Serializable) {  // server only pass serializable param
                        params.put(name, value);
                    }
                }
            }
            
            // Boolean.valueOf(null) is false, so the test mode stays off unless the parameter
            // reads "true" in any letter case.
            boolean forTestLoadRunner = Boolean.valueOf(request.getParameter("forTestLoadRunner"));
            if (forTestLoadRunner)
            {
            	// In this test mode the ids come from DHTMLUtil and replace any sessionid or
            	// rptsetid sent with the request.
            	params.put("sessionid", DHTMLUtil.getSessionID(request));
            	params.put("rptsetid", DHTMLUtil.getRptSetId(request));
            }
            // The WebToolkit* values are present only when the request came through the toolkit;
            // otherwise the URI and query string default to "".
            String queryStr = (String) WebUtil.getRequestParam(request, "WebToolkitQueryString", "");
            params.setRequestURI((String) WebUtil.getRequestParam(request, "WebToolkitRequestURI", ""));
            // the servlet's own path info where no toolkit put it in the request
            String pathInfo = request.getPathInfo();
            // The toolkit path info wins; without it the servlet's own path info is used, and ""
            // when that is null.
            params.setPathInfo((String) WebUtil.getRequestParam(request, "WebToolkitPathInfo", pathInfo == null ? "" : pathInfo));
            params.setQueryString(queryStr);
            
            // For DHTML XCR files in IE7.0
            String userAgent = request.getHeader("user-agent");
            // indexOf must be greater than 0, so the token only counts when it follows the start
            // of the header.
            boolean isIE7 = userAgent != null && userAgent.indexOf("MSIE 7.0") > 0;
            // Stores the Integer 5, whereas ops 99 and 117 later store the browser type as a
            // String.
            if (isIE7) params.put("browser", 5);

            // Defaults to "/" rather than "", so a request with neither op nor path info skips the
            // path parsing below.
            String translate = (String) WebUtil.getRequestParam(request, "WebToolkitPathInfo", pathInfo == null ? "/" : pathInfo);
            String op_str = (String) WebUtil.getRequestParam(request, "op", null);
            // Path form /session/rptset/report/.../file. E.g. "/S1/R2/rep.cls/page.html": first
            // '/' after index 0 is at 3, giving "S1"; then 6 gives "R2"; then 14 gives "rep.cls";
            // the last '/' at 14 leaves translate "/page.html", and op becomes 19.
            if (op_str == null && !translate.equals("/"))
            { // jsp files
                // With fewer than three '/' after the first character, indexOf returns -1 and
                // substring throws; the exception is printed and params keep no op, which then
                // falls back to -1.
                try
                {
                    int startindex = 0;
                    int endindex = translate.indexOf('/', 1);
                    String sessionid = translate.substring(startindex + 1, endindex);
                    startindex = endindex + 1;
                    endindex = translate.indexOf('/', startindex);
                    String rptsetid = translate.substring(startindex, endindex);
                    startindex = endindex + 1;
                    endindex = translate.indexOf('/', startindex);
                    String rptid = translate.substring(startindex, endindex);
                    String html_multi_file_translate = translate.substring(translate.lastIndexOf('/'), translate
                            .length());
                    translate = html_multi_file_translate;
                    // Op 19 is the case buildView serves through DHTMLSourceFile.
                    op_str = String.valueOf(19);
                    params.put("op", op_str);
                    params.put("sessionid", sessionid);
                    params.put("rptsetid", rptsetid);
                    params.put("rptname", rptid);
                    params.put("translate", translate);
                    params.put("isDynamic", "true");
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            // A request with no op and no parsable path gets -1.
            if (op_str == null) op_str = String.valueOf(-1);
            
            // Multipart requests leave the action op unset here. A non-numeric op throws
            // NumberFormatException, which the outer catch turns into an emptied params with op
            // -1.
            if (!WebUtil.isMultiPart(request) && op_str != null)
            {
            	int op = Integer.parseInt(op_str);
            	params.setActionOP(op);
            	if (op == 99 || op == 117)
            	{
            		params.put("browser", String.valueOf(DHTMLUtil.getBrowserType(request)));
            	}
            }
            // Falls back to DHTMLUtil only when neither the path, a parameter nor an attribute
            // supplied a session id.
            if (params.get("sessionid") == null)
            {
            	params.put("sessionid", DHTMLUtil.getSessionID(request));
            }
            if (params.get("username") == null)
            {
            	// getUserName yields "InvalidUser" rather than null when the request has no user
            	// session, so a username is normally set.
            	String userId = getUserName(request);
            	if (userId != null)
            	{
            		params.put("username", userId);
            	}
            }

        } catch (Exception ex)
        {
            // Any failure discards everything gathered so far, leaving callers an empty
            // ActionParam with op -1.
            if (JDLog.isError(2)) JDLog.error(2, ex);
            params.clear();
            params.setActionOP(-1);
        }
        return params;
    }
    
    /**
     * Uses the local HTTP report server unless the system property jrs.remote.dispatcher is set,
     * in which case the remote dispatcher picks a server for this request. A dispatcher failure is
     * logged and null is returned, so callers must handle a null server.
     */
    public static HttpRptServer getRptServer(HttpServletRequest req)
    {
        HttpRptServer server = null;
        if (System.getProperty("jrs.remote.dispatcher") == null)
            server = HttpUtil.getHttpRptServer();
        else
        {
            try
            {
                RemoteDispatcher dispatcher = RemoteDispatcherFactory.getInstance();
                server = dispatcher.getDispatchedServer(req);
            } catch (Exception e)
            {
                if (JDLog.isError(3)) JDLog.error(3, e);
            }
        }

        return server;
    }
    /**
     * Returns false without a response when no server is available. Otherwise it purges expired
     * sessions, copies the request parameters into Properties and asks the session manager to
     * validate the login, sending a Basic challenge on failure.
     */
    public static boolean checkLogin(HttpServletRequest req,HttpServletResponse res)
    throws JDErrorMsgException
    {
    	boolean ret = false;
        HttpRptServer server = getRptServer(req);

        if (server == null) return ret;
        String realm = server.getResourceManager().getRealm();
        HttpUserSessionManager UM = server.getHttpUserSessionManager();
        // Expired sessions are removed before the check, so the login is judged against live
        // sessions only.
        UM.removeExpiredUserSessions(req);
        Properties props = new Properties();
        Enumeration e =req.getParameterNames();
        while(e.hasMoreElements())
        {
        	String key = (String)e.nextElement(); 
        	// getParameter keeps only the first value of a multi-valued parameter.
        	props.put(key,req.getParameter(key));
        }
        try
        {
        	ret =  UM.checkLogin(req, res,realm,props);
        	if(!ret)
            {
                // The challenge uses the Basic scheme and the resource manager's realm; the method
                // still returns false to the caller.
                UM.sendUnauthorizedResponse(req, res, "Basic",realm);
            }
        	
            return ret;
        }catch(TooManyUsersException e1)
        {
        	// The user-limit and repeated-attempt exceptions map to their own message codes,
        	// 910038 and 910039; any other failure becomes 910000 carrying the original message
        	// text.
        	throw new JDErrorMsgException(910038);
        }catch(TooManyTimesException e1)
        {
        	throw new JDErrorMsgException(910039);
        }catch(Exception e1)
        {
        	throw new JDErrorMsgException(910000,new String[]{e1.getMessage()});
        }
        
    }

    /**
     * Returns the user id of the request's session, or "InvalidUser" when no session exists.
     * getRptServer must return a server here, since its result is used without a null check.
     */
    public static String getUserName(HttpServletRequest req) {
    	HttpServletRequest hreq = req;
        HttpRptServer server = getRptServer(hreq);
        HttpUserSessionManager UM = server.getHttpUserSessionManager();
        UserSession us = UM.getUserSession(hreq);
        return us != null ? us.getUserID() : "InvalidUser";   
    }
    
    /**
     * Dispatches on the op from params. Ops 19, 108, 174 to 177 and 186, and op 29 when a download
     * type is set, write or redirect and return. Every other op falls through to the generic path:
     * a jrd_result message, copying the result into request attributes, the exception check and a
     * forward to "targeturi".
     */
    public static void buildView(ActionParam params, Hashtable result, ServletContext context,
            HttpServletRequest request, HttpServletResponse response) throws JDException, IOException
    {
        int op = params.getActionOP();
        OutputStream sout = null;
        DHTMLClientService service = null;
        // Session and report set ids are read from params rather than the request; ops 108 and 116
        // need them.
        String sessionID = (String) params.get("sessionid");
        String rptsetID = (String) params.get("rptsetid");
        try
        {
            // A null result is replaced by an empty table so the generic path can run its lookups.
            if (result == null) result = new Hashtable();
            service = DHTMLServiceFactory.getDHTMLClientService(request);
            switch (op)
            {
                case 19:
                {
                    // Op 19 streams a dynamic source file named by the path info and ends the
                    // request.
                    boolean isRMI = isRMIEnv(context);
                    params.put("isRMI", isRMI);
                    params.put("dynamicSrcName", params.getPathInfo());
                    DHTMLSourceFile sourcefile = new DHTMLSourceFile(request, response, service, params);
                    sourcefile.flush();
                    return;
                }
                // Op 29 writes the PDF bytes, or redirects to "redirect_url" for "html". Any other
                // download type writes nothing and returns, and a missing type falls through to
                // the generic path.
                case 29:
                { // for download export action: send pdf content or redirect to html
                    String downloadType = (String) result.get("downloadExportType");
                    if (downloadType != null)
                    {
                        if (downloadType.equals("pdf"))
                        {
                            response.setContentType("application/pdf");
                            byte[] entity = (byte[])result.get("downloadEntity");
                            sout = response.getOutputStream();
                            sout.write(entity);
                            sout.flush();
                            return;
                        }
                        else if(downloadType.equals("html"))
                        {
                        	String url = (String) result.get("redirect_url");
                        	response.sendRedirect(url);
                        }
                        return;
                    }
                    break;
                }
                case 108:
                {
                    // The file name is URL-encoded before it is appended to the directory returned
                    // by FileUtil.getFilePath for the catalog path.
                    String filename = URLEncoder.encode((String) params.get("ole_filename"));
                    String catalogRealPath = service.getCatalogName(rptsetID);
                    String tmp = FileUtil.getFilePath(catalogRealPath);
                    String oleRealPath = tmp + filename;
                    FileAccessService fservice = DHTMLContext.getFileAccessService(request);
                    jet.webreport.client.util.FileUtil.writeStream(response.getOutputStream(), oleRealPath,
                            fservice, -1);
                    return;
                }
                // Op 116 with comp "image" copies the named image into the folder that holds the
                // catalog; any other comp just falls through to the generic path.
                case 116:
                {
                    String compType = (String) params.get("comp");
                    if (compType != null && compType.equalsIgnoreCase("image")) // html image component
                    {
                        HttpRptServer httpRptServer = DHTMLHttpUtil.getHttpRptServer(request);
                        AdhocResourceManager manager = UserDataToolkit.getAdhocResourceManager(httpRptServer);
                        String pic_name = DHTMLUtil.unescape((String) params.get("imageName"));

                        DHTMLSession dSession = (DHTMLSession) params.get("session");
                        String catalogpath = service.getCatalogName(rptsetID);
                        // Strips the last path component, e.g. "/data/cat/a.cat" becomes
                        // "/data/cat"; when the separator is absent or only at index 0 the path is
                        // left as is.
                        int index = catalogpath.lastIndexOf(File.separator);
                        if (index > 0) catalogpath = catalogpath.substring(0, index);
                        String imageURL = (String) params.get("imageURL");
                        // The copy runs only when imageURL is empty; the parameter must be
                        // present, because length() is called on it directly.
                        if (imageURL.length() == 0)
                        {
                            try
                            {
                                manager.copyTo(service.getUserName(sessionID), "", pic_name, // from web
                                        catalogpath);
                            } catch (Exception e)
                            {
                                // The failure is logged and rethrown, and the outer catch then
                                // wraps it in a second JDException.
                                if (JDLog.isError(2)) JDLog.error(2, e);
                                throw new JDException(e);
                            }
                        }
                    }
                    break;
                }
                case 174:
                {

                    // Ops 174 to 177 and 186 write one string from the result as a UTF-8 body and
                    // return. Ops 178, 184 and 187 write theirs and then break, so the generic
                    // path still runs after the body has been written.
                    String drillFilter = (String) result.get("drillFilter");
                    response.setContentType("text/html; charset=utf-8");
                    response.getWriter().write(drillFilter);

                    return;
                }

                case 175:
                {
                    String usedParams = (String) result.get("treeResult");

                    response.setContentType("text/html; charset=utf-8");
                    response.getWriter().write(usedParams);
                    return;
                }

                case 176:
                {
                    String pInfo = (String) result.get("pInfos");

                    response.setContentType("text/html; charset=utf-8");
                    response.getWriter().write(pInfo);
                    return;
                }

                case 177:
                {
                    String reports = (String) result.get("treeResult");

                    response.setContentType("text/html; charset=utf-8");
                    response.getWriter().write(reports);
                    return;
                }

                case 178:
                {
                    String dcNames = (String) result.get("names");
                    response.setContentType("text/html; charset=utf-8");
                    response.getWriter().write(dcNames);

                    break;
                }

                case 184:
                {
                    String changes = (String) result.get("result");
                    response.setContentType("text/html; charset=utf-8");
                    response.getWriter().write(changes);
                    break;
                }

                case 186:
                {
                    // The JSONArray is sent as its toString() text.
                    JSONArray names = (JSONArray) result.get("names");
                    response.setContentType("text/html; charset=utf-8");
                    response.getWriter().write(names.toString());
                    return;
                }

                case 187:
                {
                    String fcDef = (String) result.get("fc");
                    response.setContentType("text/html; charset=utf-8");
                    response.getWriter().write(fcDef);
                    break;
                }

            }

            // The message is removed, not read, so it is never copied into a request attribute;
            // when present it becomes the whole response.
            Message msg = (Message) result.remove("jrd_result");
            if (msg != null)
            {
                response.setContentType("text/html; charset=utf-8");
                response.getWriter().write(msg.toString());
                return;
            }

            // Every remaining result entry becomes a request attribute for the target JSP to read.
            Enumeration keys = result.keys();
            while (keys.hasMoreElements())
            {
                String key = (String) keys.nextElement();
                Object value = result.get(key);
                request.setAttribute(key, value);
            }

            // Op 27 skips the check for DHTML exceptions collected on the request; other ops go to
            // the error page when any were collected.
            if (op != 27)
            {

                Throwable[] dhtmlexceptions = DHTMLUtil.getAllDHTMLExceptions(request);

                if (dhtmlexceptions != null && dhtmlexceptions.length > 0)
                {
                    DHTMLUtil.sendToErrorpage(request, response, null, true, false);
                }

            } 
            	// Forwards to the result's "targeturi"; getForwardDispatcher may yield null, and
            	// then nothing is forwarded.
            	String targetURL = (String) result.get("targeturi");
                RequestDispatcher rd = DHTMLContext.getForwardDispatcher(request, targetURL);
                if (rd != null) {
                    rd.forward(request, response);
                }             
        
        } catch (SocketException e) {
			// ignore socket exception
		} catch (IOException e) {
			Throwable t = e.getCause();
			if(!(t instanceof SocketException)){
				throw new JDException(e);
			}
        } catch (Exception ex)
        {
            throw new JDException(ex);
        }
    }

    /**
     * The servlet context argument is not consulted; the answer comes only from
     * HttpUtil.isRemoteServer().
     */
    public static boolean isRMIEnv(ServletContext context)
    {
    	return HttpUtil.isRemoteServer();
    }
   
    /**
     * Reads a multipart upload and, only when savetype is "pdf", checks the uploaded digital ID
     * file against its password. It returns null for any other save type, otherwise a table that
     * forwards to checkPDFDigitalIDFile.jsp with the check state.
     */
    public static Hashtable checkPdfDigitalID(ActionParam params, HttpServletRequest request) throws Exception
    { 
        Hashtable returnParams = null;
        UploadFileRequest ufRequest = new UploadFileRequest(request);
        String sessionId = ufRequest.getParameter("sessionid");
        String dRptSetId=ufRequest.getParameter("rptsetid");
        String dRptName=ufRequest.getParameter("rptname");
		String typestr = ufRequest.getParameter("savetype");
		if (typestr != null && typestr.equals("pdf"))// For pdf digital id certification
		{
	    	String password = ufRequest.getParameter("digital_id_file_password");
	    	UploadFile ufDOC = ufRequest.getUploadFile("digital_id_file");
	        byte[] byteArrayContent = ufDOC.getContent();
	        InputStream is = new ByteArrayInputStream(byteArrayContent) ;
	        int digitalIDCheckState = SignatureTools.checkDigitalIDFileAndPassword(is,password);
	        
	        DHTMLClientService service = DHTMLServiceFactory.getDHTMLClientService(request);
	        // The uploaded bytes are stored for the report sheet only when the check state is 100
	        // and a client service exists; the state is returned to the page either way.
	        if(digitalIDCheckState == 100 && service != null)
	        {
	        	service.setDHTMLRptSheetByteArrayContent(sessionId, dRptSetId, dRptName, byteArrayContent);
	        }
	        
	        // The ids from the multipart body are copied into params, because the ordinary
	        // parameter lookup does not read them from a multipart request.
	        params.put("sessionid", sessionId);
            params.put("rptsetid", dRptSetId);
            params.put("rptname", dRptName);
            
        	if (returnParams == null) returnParams = new Hashtable();
            returnParams.put("targeturi", "actionjsp/checkPDFDigitalIDFile.jsp");
            returnParams.put("sessionid", sessionId);
            returnParams.put("rptsetid", dRptSetId);
            returnParams.put("rptname", dRptName);
            // The check state is stored as a String, e.g. "100", for the JSP to test.
            returnParams.put("DIGITALID_CHECKCODE", String.valueOf(digitalIDCheckState));
		}
		return returnParams;
    }

    /**
     * Sets op 134, a fresh report set id and the session id as request parameters, so later
     * getRequestParam calls see them. It then prepares the session config, parses the open
     * parameters and stores them with the service under those ids, where runReport later finds
     * them.
     */
    public static void prepareOpenRPT(HttpServletRequest request,Map runParams) throws JDException
    {
    	try
		{
			DHTMLClientService service = DHTMLServiceFactory.getDHTMLClientService(request);
			WebUtil.setRequestParam(request, "op", String.valueOf(134));
			
			String sessionId = DHTMLUtil.getSessionID(request);
			
			WebUtil.setRequestParam(request, "sessionid", sessionId);
			String rptSetId = service.createReportSetId();
			WebUtil.setRequestParam(request, "rptsetid", rptSetId);
			// Must run before parseOpenRptParams, which reads the record limit for this session
			// and report set from the config.
			checkDHTMLContext(request,sessionId,rptSetId);
			Hashtable parsedOpenRptParams = parseOpenRptParams(request,runParams);
			// Entries in runParams overwrite parsed entries with the same key.
			if (runParams!=null) parsedOpenRptParams.putAll(runParams);
			service.setParsedOpenreport(sessionId,rptSetId,parsedOpenRptParams);
			
		}
		catch(Exception e)
		{
			throw new JDException(e);
		}
	}

    /**
     * Creates the DHTML session for the user and fills the config's context path, JSP URL, servlet
     * URL, host and port only where they are still null. The first request of a session therefore
     * fixes those values; the servlet URL is kept per report set and defaults to "dhtml", the JSP
     * URL to "dhtmljsp".
     */
    public static void checkDHTMLContext(HttpServletRequest request,String sessionId,String rptSetId) throws Exception
    {
    // prepare for config
    	DHTMLClientService service = DHTMLServiceFactory.getDHTMLClientService(request);
        DHTMLConfig config = service.getDHTMLConfig();             

        String userName = DHTMLUtil.getUserName(request);
        service.createDHTMLSession(sessionId,userName);
        if(config.getDHTMLContextPath(sessionId)==null)
            config.setDHTMLContextPath(sessionId,DHTMLUtil.getWebPath(request.getContextPath()));
        if(config.getDHTMLJspUrl(sessionId)==null)
            config.setDHTMLJspUrl(sessionId,"dhtmljsp");
        if(config.getDHTMLServletUrl(sessionId,rptSetId)==null)
            config.setDHTMLServletUrl(sessionId,rptSetId,"dhtml");
        
        if(config.getHostName(sessionId)==null)
        {
        	config.setHostName(sessionId,request.getServerName());
        }
        
        if(config.getHostPort(sessionId)==null)
        {
        	config.setHostPort(sessionId,String.valueOf(request.getServerPort()));
        }
        
    }
    
    /**
     * Same as prepareOpenRPT with no run parameters, so only the request supplies values.
     */
    public static void prepareOpenRPT(HttpServletRequest request) throws JDException
    {
    	prepareOpenRPT(request,null);
    }

    /**
     * Same as the two-argument form with no run parameters.
     */
    public static HashtablePlus parseOpenRptParams(HttpServletRequest request) throws JDException {
    	return parseOpenRptParams(request,null);
    }
    
    /**
     * Builds a table from every parameter named "jrs.ds_prop<name>": the key is the suffix and the
     * value is the decoded parameter parsed as a query string into Properties. E.g.
     * "jrs.ds_propOrders" is stored under "Orders"; a parameter named exactly "jrs.ds_prop" is
     * stored under "".
     */
    private static Hashtable getMutilDataSourceConnInfo(HttpServletRequest request) throws Exception
    {
    	Hashtable dsHts = new Hashtable();
    	Properties prop = null; 
		Enumeration e = request.getParameterNames();
		while (e.hasMoreElements())
		{
			String dsName = (String) e.nextElement();
			if (dsName.startsWith("jrs.ds_prop"))
			{
				dsName = dsName.substring("jrs.ds_prop".length());
		        prop = CSUtil.parseQuery(HttpUtil.decodeEsc(request.getParameter("jrs.ds_prop"+dsName)));
				dsHts.put(dsName, prop);
			}
		}
		return dsHts;
    }
    
    /**
     * @param request HttpServletRequest
     * @param runParams Map, if create with scheduled task, the params may be null 
     * @return HashtablePlus
     * @throws JDException
     */
    public static HashtablePlus parseOpenRptParams(HttpServletRequest request,Map runParams) throws JDException
    {
        HashtablePlus params = new HashtablePlus();

        try
        {
        	DHTMLClientService service = DHTMLServiceFactory.getDHTMLClientService(request);            
        	String sessionId = DHTMLUtil.getSessionID(request);
        	String userName = DHTMLUtil.getUserName(request);
        	
        	String RptSetId = (String) WebUtil.getRequestParam(request, "rptsetid", null);
        	
            String reportName = (String) 	WebUtil.getRequestParam(request, "jrs.report");
            // The request wins; run parameters from a scheduled task are used only when the
            // request has no report name.
            if (reportName==null&&runParams!=null) {
            	reportName = (String)runParams.get("jrs.report");
            }
            
            // Order of lookup: catalog_name, then jrs.catalog in the request, then catalog_name
            // and jrs.catalog in runParams.
            String catalogFile = (String) WebUtil.getRequestParam(request, "catalog_name");
            if (catalogFile == null)
            {
                catalogFile = (String) WebUtil.getRequestParam(request, "jrs.catalog");
                if(catalogFile==null&&runParams!=null){
                	catalogFile = (String) runParams.get("catalog_name");
                	if(catalogFile==null) catalogFile = (String) runParams.get("jrs.catalog");
                }
            }

            String linkDef = request.getParameter("jrd_objdef");
            if (linkDef != null)
            {
                // is also set in parseRequest()
                params.put("jrd_objdef", linkDef);
            }
            // support for javascript linkage e.g,myreport.jsp?f=myreport.cat&c=myreport.cls&x=1&y=2
            String translate = request.getQueryString();
            // Used only when nothing named the report or catalog. E.g. "dir/a.cat&b.cls": ".cat"
            // at 5, ".cls" at 11, catalog "dir/a.cat"; the '/' at 3 gives folder "dir/", and
            // substring(10, 15) skips ".cat" plus one separator, so the report is "dir/b.cls".
            if (linkDef == null && translate != null && reportName == null && catalogFile == null)
            {
                if (translate.indexOf(".cat") > 0 && translate.indexOf(".cls") > 0)
                {
                    int catindex = translate.indexOf(".cat");
                    int clsindex = translate.indexOf(".cls");
                    if (catindex > 0 && catindex < clsindex)
                    {
                        catalogFile = translate.substring(0, catindex + 4);
                        int tmpindex = catalogFile.lastIndexOf("/");
                        // Without a '/' after index 0 in the catalog part the report name stays
                        // null, and the path-info form below may still supply both names.
                        if (tmpindex > 0 && tmpindex < catindex)
                        { // for get rpt path
                            reportName = catalogFile.substring(0, tmpindex + 1);
                            reportName += translate.substring(catindex + 5, clsindex + 4);
                        }
                    } else if (clsindex > 0 && catindex > clsindex)
                    {
                        reportName = translate.substring(0, clsindex + 4);
                        int tmpindex = reportName.lastIndexOf("/");
                        if (tmpindex > 0 && tmpindex < clsindex)
                        { // for get rpt path
                            catalogFile = reportName.substring(0, tmpindex + 1);
                            catalogFile += translate.substring(clsindex + 5, catindex + 4);
                        }
                    }
                }
            }

            // The last path segment always becomes the report and the one before it the catalog.
            // E.g. "/p/q/my.cat/my.cls": the first loop collects "my.cls", the second "my.cat",
            // the folder is "/p/q", and both names are overwritten even if one was found before.
            if (reportName == null || catalogFile == null)
            {
                // support for path name e.g,myreport.jsp/mypath/mypath/myreport.cls/mypath/mypath/mycatlog.cat
                translate = request.getPathInfo();
                if (translate != null && translate.indexOf(".cls") != -1
                        && translate.indexOf(".cat") != -1)
                {
                    String folderName = "";
                    String catName = "";
                    String rptName = "";
                    String paramString = translate;
                    char temp ;
                    int point = paramString.length() - 1;
                    for(;(temp = paramString.charAt(point)) != '/';point--)
                    {
                    	rptName = temp + rptName;
                    }
                    point--;
                    for(;(temp = paramString.charAt(point)) != '/';point--)
                    {
                    	catName = temp + catName;
                    }
                    folderName = paramString.substring(0, point);
                    catalogFile = folderName + "/" + catName;
                    reportName = folderName + "/" + rptName;

                }

            }
            
            String rptSheet = (String)WebUtil.getRequestParam(request, "rptsheet");
            // The sheet flag parameter is "jrs.report_sheet$" plus the rptsheet value; with no
            // rptsheet the suffix is "null".
            String runSheet = (String)WebUtil.getRequestParam(request,"jrs.report_sheet$"+ rptSheet);
            
            // Use default system datasource or not		
    		Enumeration em =  request.getParameterNames();
    		String dataSourceStr = "";
    		String parameterStr = "";
    		List dsNames = new ArrayList();
    		while (em.hasMoreElements()) {
    			Object o = em.nextElement();
    			parameterStr = o.toString(); 
    			if (parameterStr.endsWith("_use_default_ds_user")) {
    				dataSourceStr = parameterStr.substring(0, parameterStr.indexOf("_use_default_ds_user"));
    				dsNames.add(dataSourceStr);
    				String dbuserKey = dataSourceStr + "_user";
    				String dbpswdKey = dataSourceStr + "_pswd";
    				String dbuser = (String)WebUtil.getRequestParam(request, dbuserKey);
    				String dbpsw = (String)WebUtil.getRequestParam(request, dbpswdKey);
    				
    				params.put(dbuserKey, dbuser);
        			params.put(dbpswdKey, dbpsw);
    			}
    		}
    		if (dsNames.size() > 0) {
    			params.put("jrs.dsNames", dsNames);
    		}
    		Hashtable mdcis = getMutilDataSourceConnInfo(request);
    		params.put("jrs.mdcis", mdcis);
    		String useDefaultDBUser = (String)WebUtil.getRequestParam(request, dataSourceStr + "_use_default_ds_user");
            
            String encodeing = (String)WebUtil.getRequestParam(request, "jrs.rpt_encoding");
            // An explicit jrs.rpt_encoding wins; otherwise the server's default engine encoding is
            // used.
            if(encodeing != null)//report encoding
            {
            	params.put("encoding", encodeing);
            }
            else
            	params.put("encoding", DHTMLHttpUtil.getHttpRptServer(request).getServerEnv().getWebPageOptions().getEngineDefaultEncoding());
            String enableConvertEncode = (String)WebUtil.getRequestParam(request, "jrs.has_convert_enc");
            String fromEncode = (String)WebUtil.getRequestParam(request, "jrs.from_encoding");
            String toEncode = (String)WebUtil.getRequestParam(request, "jrs.to_encoding");
            // Conversion encodings are stored only when jrs.has_convert_enc is "true" in any case,
            // and each only when it is present.
            if(enableConvertEncode != null && enableConvertEncode.equalsIgnoreCase("true"))//has convert encoding
            {
            	if(fromEncode != null)
            		params.put("convert_from_encoding", fromEncode);
	            if(toEncode != null)
	            	params.put("convert_to_encoding", toEncode);
            }
            // The record limit is read from the config set up for this session and report set, and
            // stored as a String.
            params.put("limited_records", String.valueOf(service.getDHTMLConfig().getRecordNumber(sessionId,RptSetId)));
            
            String fromDesigner = (String)WebUtil.getRequestParam(request, "ispreviewfordesigner");
            if(fromDesigner != null)
            {
            	params.put("ispreviewfordesigner", fromDesigner);
            }
            
            // support rptsheet parameter for JRS export 
            if (runSheet!=null&&runSheet.equalsIgnoreCase("true")) //true or false
        	{
               params.put("jrs.report_sheet", rptSheet);  
        	}

            // Report parameters come from the first source present: the run_report_Params string
            // (request, then runParams), else the jrs.param$ entries of runParams, else jrs.param$
            // request parameters and attributes.
            Properties p = new Properties();
            String rptParams = (String) WebUtil.getRequestParam(request, "run_report_Params");
            if (rptParams == null&&runParams!=null) {
            	rptParams = (String)runParams.get("run_report_Params");
            }
            if (rptParams != null) {
            	rptParams = rptParams.trim();
            	
				// A trailing '&' is added so the loop also takes the last pair. E.g. "a=1&b"
				// becomes "a=1&b&": "a=1" gives a=1, "b" has no '=' and is skipped, and "x=1=2"
				// would give key x with value "1=2"; values are not decoded.
				if(!rptParams.endsWith("&"))
				{
					rptParams += "&";
				}
                int startindex=0;
				int index=rptParams.indexOf("&",startindex);
				while(index!=-1)
				{
					String tmp =rptParams.substring(startindex, index);
					startindex=index+1;
					index=rptParams.indexOf("&",startindex);
                    if(tmp==null||tmp.indexOf("=")==-1)
                    {
                        continue;
                    }
					String key=tmp.substring(0,tmp.indexOf("="));
                    String value=tmp.substring(tmp.indexOf("=")+1);
					p.setProperty(key,value);
				}
			}
            else if(runParams!=null)
            {
            	Set keySet = runParams.keySet();
				Iterator iter = keySet.iterator();
				while(iter.hasNext()){
					String temp = (String)iter.next();
					// Only String values are taken, with the prefix removed, e.g. "jrs.param$Year"
					// is stored as "Year".
					if (temp.startsWith("jrs.param$")) 
					{
						String paramValue = (String)runParams.get(temp);
						if (paramValue!=null)
						{
							p.setProperty(temp.substring("jrs.param$".length()), paramValue);
						}	
					}
				}
            }
            else
            {
            	int _prefixLen = "jrs.param$".length();
            	Enumeration e = request.getParameterNames();
            	while (e.hasMoreElements()) 
            	{
            		String temp = (String)e.nextElement();
                    if (temp.startsWith("jrs.param$")) 
                    {
                    	String paramName = temp.substring(_prefixLen);
                    	// A single value is stored as a String and several values stay a String[],
                    	// so one Properties may mix both kinds.
                    	Object paramValu = request.getParameterValues(temp);
                    	if(paramValu instanceof String[])
                    	{
                    		String[] _values = (String[])paramValu;
                    		if(_values.length == 1)
                    		{
                    			paramValu = _values[0];
                    		}
                    	}
                    	p.put(paramName, paramValu);
                    }
                }
            	// Attributes are read after parameters, so an attribute overwrites a parameter of
            	// the same report parameter name.
            	Enumeration e1 = request.getAttributeNames();
            	while (e1.hasMoreElements()) 
            	{
            		String temp = (String)e1.nextElement();
                    if (temp.startsWith("jrs.param$")) 
                    {
                    	String paramName = temp.substring(_prefixLen);
                    	Object paramValu = request.getAttribute(temp);
                    	if(paramValu instanceof String[])
                    	{
                    		String[] _values = (String[])paramValu;
                    		if(_values.length == 1)
                    		{
                    			paramValu = _values[0];
                    		}
                    	}
                    	p.put(paramName, paramValu);
                    }
                }
            }
            params.put("param_properties", p);

            HttpRptServer httpRptServer = DHTMLHttpUtil.getHttpRptServer(request);
            ExResourceManager rmgr = (ExResourceManager) DHTMLHttpUtil.getHttpRptServer(request).getResourceManager();

            // -1 marks a version that was not resolved; both numbers are passed to getReportInfo
            // and stored at the end.
            int catVerNumint = -1;
            int rptVerNumint = -1;

            String rptPath = (String) WebUtil.getRequestParam(request, "jrs.path");

            String rst_version = (String) WebUtil.getRequestParam(request, "jrs.rst_version");
            // Opening a saved result version: jrs.rst_version must parse as an integer or the
            // whole call fails. The version is found by node id, else by report name, else by the
            // jrs.result document name, which then also replaces reportName.
            if (rst_version != null) {
                int verNumber = Integer.parseInt(rst_version);
                String versionId = (String) WebUtil.getRequestParam(request, "jrs.version_id");
                ResultVersionRecord rstVer;
                if (versionId != null)
                    rstVer = rmgr.getResultVersionByNodeID(versionId);
                else if (reportName != null)
                    rstVer = rmgr.getResultVersion(userName, reportName, verNumber);
                else{
                	reportName = (String) WebUtil.getRequestParam(request, "jrs.result");
                	rstVer = rmgr.getResultDocVersion(userName, reportName, verNumber);
                }
                // A version that cannot be found raises JDException 910077.
                if (rstVer == null)
                	throw new JDException(910077);
                // the catalog the version's report opens on again (the form of its page)
                if (catalogFile != null)
                    params.put("catalog_name", catalogFile);
                // Prefers the jrs.rsd_result files, then jrs.report_result; with neither,
                // version_result_file is set, which makes runReport return the stored table
                // without running anything.
                Hashtable verHt = rstVer.getAllReportResultFiles();
                ResultFiles files = (ResultFiles) verHt.get("jrs.rsd_result");
                if (files != null) {
                    String RSDFileName = rmgr.getHistDir() + files.getRsdFileName();
                    params.put("save_file_name", RSDFileName);
                } else {
                	files = (ResultFiles) verHt.get("jrs.report_result");
                	// a version saved from the viewer in another format (PDF, Excel, ...) has no result data to run: the viewer answers its file
                	if (files == null)
                		params.put("version_result_file", rmgr.getHistDir() + rstVer.getRealPath());
                	else
                		params.put("save_file_name", rmgr.getHistDir() + files.getRsdFileName());
                }
            } else {
                String jrs_resource_path = (String) WebUtil.getRequestParam(request, "jrs.resource_path");
                String jrs_file = (String) WebUtil.getRequestParam(request, "jrs.file");
                // Without both jrs.resource_path and jrs.file, the catalog and report are located
                // by name through the resource manager.
                if (jrs_resource_path == null || jrs_file == null) {
                    PathInfo pathinfo = null;
                    String catPath = null;
                    String catRealPath = null;
                    if (catalogFile != null) {
                        String vernumstr = (String) WebUtil.getRequestParam(request, "jrs.cat_version");
                        // A blank version, or one APIUtil.parseInt reads as -1, means the latest
                        // version; otherwise the given number is used while path and real path
                        // still come from getPathInfo.
                        if ((vernumstr == null) || (vernumstr.trim().equals(""))
                                || (APIUtil.parseInt(vernumstr, -1) == -1)) {
                            pathinfo = rmgr.getPathInfo(userName, catalogFile);
                            catPath = pathinfo.getPath();
                            catVerNumint = pathinfo.getLatestVersionNumber();
                            catRealPath = pathinfo.getRealPath();
                        } else {
                            pathinfo = rmgr.getPathInfo(userName, catalogFile);
                            int vernum = Integer.parseInt(vernumstr);
                            catPath = pathinfo.getPath();
                            catVerNumint = vernum;
                            catRealPath = pathinfo.getRealPath();
                        }

                        // The catalog is stored only when a report is also named and its trimmed
                        // name does not end in ".clx" in any case.
                        if (reportName != null
                                && (!reportName.trim().toLowerCase().endsWith(".clx")))
                        {
                            if (catPath != null) {
                                params.put("catalog_name", catalogFile);
                                params.put(DHTMLConstant.CATALOG_PATH, catPath);
                            }
                        }
                    }

                    String reportPath = null;
                    if (reportName != null) {
                        String vernumstr = (String) WebUtil.getRequestParam(request,
                                "jrs.rpt_version");
                        // Same rule for the report: latest version unless a valid number is given,
                        // in which case getReportVersion supplies that version's real path.
                        if ((vernumstr == null) || (vernumstr.trim().equals(""))
                                || (APIUtil.parseInt(vernumstr, -1) == -1)) {
                            pathinfo = rmgr.getPathInfo(userName, reportName);
                            reportPath = pathinfo.getRealPath();
                            rptVerNumint = pathinfo.getLatestVersionNumber();
                        } else {
                            int vernum = Integer.parseInt(vernumstr);
                            reportPath = rmgr.getReportVersion(userName, reportName, vernum).getRealPath();
                            rptVerNumint = vernum;
                        }
                        if ((reportPath != null) && (!reportPath.equals(""))) {
                            // Old-format reports are converted with the catalog's real path, which
                            // is null when no catalog was named.
                            if (service.isOldReport(reportPath)) {
                                reportPath = service.convertingOldReport(catRealPath, reportPath);
                            }
                            params.put("rpt_set_name", reportPath);
                        }
                    }

                } else {// Support open any result documents
                    String realPath = null;
                    // The resource path must start with '/'. When it does not map to a node, a
                    // folder is built under the root: e.g. root "/srv/jrs/" and "/hist/a" give
                    // "/srv/jrs/hist/a/", which must exist and lie inside the root.
                    if (!jrs_resource_path.startsWith("/")) {
                        throw new Exception("resouce path " + jrs_resource_path
                                + " must begin with '/'.");
                    }
                    realPath = rmgr.getRealPathOfNode(userName, jrs_resource_path);
                    if (realPath == null || realPath.trim().length() == 0) {
                        // If the result path was an history path, then need try to re-construct the path
                        String inDir = jrs_resource_path;
                        String fDir = rmgr.getRoot();
                        if (fDir.endsWith(File.separator))
                            fDir = fDir.substring(0, fDir.length() - 1);
                        fDir = fDir + inDir.replace('/', File.separator.charAt(0));
                        if (!fDir.endsWith(File.separator))
                            fDir = fDir + File.separator;
                        File rstFold = new File(fDir);
                        if (!isInsideFolder(rmgr.getRoot(), rstFold) || !rstFold.exists())
                            throw new Exception("path " + jrs_resource_path + " does not exist.");

                        realPath = rstFold.getAbsolutePath();
                    }
                    if (!realPath.endsWith(File.separator)) {
                        realPath += File.separator;
                    }
                    // The file, joined to the folder, must resolve inside that folder; e.g.
                    // "../x.rst" that leads out of it raises an exception.
                    if (!isInsideFolder(realPath, new File(realPath + jrs_file))) {
                        throw new Exception("file " + jrs_file + " is not in path " + jrs_resource_path + ".");
                    }
                    params.put("save_file_name", realPath + jrs_file);
                }
            }
            params.put("serverhost", request.getServerName());
            params.put("serverport", String.valueOf(request.getServerPort()));
            params.put("serverscheme", request.getScheme());
            params.put("single_thread", ServerEnv.getEngineSingleThread()+"");
            // report_name falls back to jrs.path, which may itself be null.
            if (reportName != null) params.put("report_name", reportName);
            else
            	params.put("report_name", rptPath);
            params.put("sessionid", sessionId);
            params.put("username", userName);

            params.put("browser", String.valueOf(DHTMLUtil.getBrowserType(request)));
            params.put("isExtraChannel", String.valueOf(httpRptServer.getHttpUserSessionManager().isExtraChannel(request)));

            // A new report set id is created only when the request had none, and it is not written
            // back to the request.
            if (RptSetId == null) RptSetId = service.createReportSetId();
            if(Boolean.valueOf((String) WebUtil.getRequestParam(request, "forTestLoadRunner")))
            {
            	DHTMLUtil.setForTestLoadRunner(sessionId);
            	DHTMLUtil.setRptSetIdForTest(sessionId, RptSetId);
            }
            params.put("rpt_set_id", RptSetId);
            // locale with accept-language in request header
			Locale locale = request.getLocale();
			// Falls back to the first Accept-Language tag split on '-': "en-US,fr" gives
			// Locale("en","US"), "de" gives Locale("de"), and "zh-Hant-TW" has three parts, so
			// only "zh" is used; with no header the JVM default is used.
			if (locale == null){
				String langStr = request.getHeader("Accept-Language");
				if (langStr!=null){
					String [] temp = langStr.split(",")[0].split("-");
					if (temp.length==2)
						locale  = new Locale(temp[0], temp[1]);
					else
						locale = new Locale(temp[0]);
				}else{
					locale = Locale.getDefault();	
				}			
			}
			params.put("locale", locale);
            Vector vRptSheetNames = new Vector();
			Enumeration names = request.getParameterNames();
			// Copies every jrs.* parameter except jrs.param$ as a String, and collects each sheet
			// whose jrs.report_sheet$ flag is true.
			while (names.hasMoreElements()) {
				String name = (String)names.nextElement();
				if (name != null && name.startsWith("jrs.") && 
				  !name.startsWith("jrs.param$"))   // here jrs.param not include
					params.put(name , (String)WebUtil.getRequestParam(request, name));
				if (name != null && name.startsWith("jrs.report_sheet$") &&
				  Boolean.valueOf((String)WebUtil.getRequestParam(request, name)) )
				{
					rptSheet = name.substring(name.indexOf("jrs.report_sheet$")+"jrs.report_sheet$".length());
					// When no saved file is opened, the report info is fetched with the optional
					// engine id, and a bare JDException is thrown if the selected sheet is a
					// bursting report.
					if(params.get("save_file_name") == null)
					{
						Hashtable tmp = new Hashtable();

						String engineid = (String) WebUtil.getRequestParam(request, "jrs.engine_id");
						if (engineid==null && runParams!=null) // if from scheduler service
							engineid = (String)runParams.get("jrs.engine_id");
						if (engineid!=null) tmp.put("jrs.engine_id", engineid);

						ReportInfo reportInfo = httpRptServer.getReportInfo(userName, catalogFile, catVerNumint, reportName, rptVerNumint, tmp);
						if(isBurstingReport(reportInfo, rptSheet))
						{
							throw new JDException();
						}
					}
					vRptSheetNames.add(rptSheet);
				}
			}
			// The Vector of selected sheets replaces any single sheet name stored earlier.
			if (vRptSheetNames.size()>0)
				params.put("jrs.report_sheet", vRptSheetNames);
			
        	// Version numbers are stored as Strings, "-1" when unresolved.
        	params.put(DHTMLConstant.CATALOG_VER_NUM, ""+catVerNumint);
        	params.put(DHTMLConstant.REPORT_VER_NUM, ""+rptVerNumint);
            
            // for History and Result
            String rstVersion = request.getParameter("jrs.rst_version");
            if (rstVersion != null)
                params.put("jrs.rst_version", rstVersion);
            String rstVersionViewed = request.getParameter("jrs.cmd");
            if (rstVersionViewed != null)
                params.put("jrs.cmd", rstVersionViewed);

            String rptName = request.getParameter("jrs.report");
            String rstDocName = request.getParameter("jrs.result");
            if (rptName != null)
                params.put("jrs.report", rptName);
            if (rstDocName != null)
                params.put("jrs.result", rstDocName);
            
            // Only for result versions that resolved a saved file is JRTUtil.getHistFile called
            // with that path.
            if(rst_version != null && params.get("save_file_name") != null)
            {
            	JRTUtil.getHistFile((String)params.get("save_file_name"));
            }
            return params;
        } catch (Exception ex)
        {
            throw new JDException(ex);
        }
    }
    
    /**
     * Compares canonical paths, so ".." and links are resolved first; the folder itself counts as
     * inside. A separator is appended before startsWith so that "/data/ab/x" is not taken to lie
     * inside "/data/a".
     */
    private static boolean isInsideFolder(String folder, File file) throws IOException {
        String base = new File(folder).getCanonicalPath();
        String path = file.getCanonicalPath();
        if (path.equals(base)) return true;
        if (!base.endsWith(File.separator)) base += File.separator;
        return path.startsWith(base);
    }

    /**
     * Runs synchronously with no run parameters, doing a full run rather than an info request.
     */
    public static Map runReport(HttpServletRequest request) throws JDException {
        return runReport(request,null,false,false);
    }
    
    /**
     * Prepares the report set if the request has none, takes the parsed open parameters stored for
     * session and report set, and asks the service to open the report. In the synchronous full run
     * it maps the reply's CheckCode to a target URL or error message. Every exception is wrapped
     * in JDException.
     */
    public static Map runReport(HttpServletRequest request,Map runParams,boolean useThread,boolean isGetInfo) throws JDException
    {
        try
        {
            DHTMLClientService service = DHTMLServiceFactory.getDHTMLClientService(request);
        	String rptsetid = (String)WebUtil.getRequestParam(request, "rptsetid",null);
            if(rptsetid==null){
            	prepareOpenRPT(request,runParams);
            	rptsetid = (String)WebUtil.getRequestParam(request, "rptsetid",null);
            }
            boolean forTestLoadRunner = Boolean.valueOf(request.getParameter("forTestLoadRunner"));
            if(forTestLoadRunner)
            {
            	// In test mode the report set id from DHTMLUtil replaces the one from the request.
            	rptsetid = DHTMLUtil.getRptSetId(request);
            }
            
            String sessionId = (String)WebUtil.getRequestParam(request, "sessionid",null);
            if(sessionId==null||forTestLoadRunner)
            	sessionId = DHTMLUtil.getSessionID(request);
            Hashtable parsedOpenRptParams = service.getParsedOpenreport(sessionId,rptsetid);
            if(parsedOpenRptParams !=null) {
            	// Stored parameters are removed as they are read, so they serve one run. When
            	// nothing was stored, an empty table is used and runParams are not merged into it.
            	service.removeParsedOpenreportParameter(sessionId,rptsetid);
            	if (runParams!=null)
            		parsedOpenRptParams.putAll(runParams);
            }
        	
            if (parsedOpenRptParams == null) parsedOpenRptParams = new Hashtable();
            // A saved version in a non-runnable format returns its parameters at once without
            // opening the report.
            if (parsedOpenRptParams.get("version_result_file") != null) return parsedOpenRptParams;
            
            String current_browser_time = request.getParameter(DHTMLConstant.CURRENT_BROWSER_TIME);
            if(current_browser_time != null)
            {
            	parsedOpenRptParams.put(DHTMLConstant.CURRENT_BROWSER_TIME, current_browser_time);
            }

            Map rstInfo = null;
            // Info mode passes the task id and last step through, returns null when the service
            // gives nothing, and returns the reply unchanged when it carries either key.
            if (isGetInfo){
            	parsedOpenRptParams.put("only_get_info", "true");
            	parsedOpenRptParams.put("opentaskid", request.getParameter("opentaskid"));
            	parsedOpenRptParams.put("lastStep", request.getParameter("lastStep"));
            	Map b_rstInfo = service.OpenAndGetReportInfo(parsedOpenRptParams);
                if(b_rstInfo == null ) return null;
                if(b_rstInfo.get("opentaskid") != null || b_rstInfo.get("lastStep") != null) return b_rstInfo;
                rstInfo = b_rstInfo;
            }
            else{
            	if (useThread){
                	parsedOpenRptParams.put("use_thread_run", "true");
                	}
                rstInfo = service.OpenAndGetReportInfo(parsedOpenRptParams);
                // A threaded run returns the service's reply at once, without check code handling.
                if (useThread) return rstInfo;
            }
            
            String url = null;
            String errorMsg = null;
            if (rstInfo != null)
            {
                if(rstInfo.get("sessionid")==null){
                	rstInfo.put("sessionid", sessionId);
                }                
                // The service's rpt_set_id wins and is copied to rptsetid; a mismatch with the
                // requested id is only printed to standard error.
                String RptSetId = (String)rstInfo.get("rpt_set_id");
                if(RptSetId==null){
                	RptSetId = (String)rstInfo.get("rptsetid");
                }else{
                	if(!RptSetId.equals(rptsetid))
                	{
                		System.err.println(RptSetId + " != " + rptsetid);
                	}
                	rstInfo.put("rptsetid", RptSetId);
                }

                String sessionLanguage = (String) rstInfo.get("dhtml.session.language");

                // Check code 0 builds the main page URL, e.g. "dhtmljsp" plus the main page plus
                // "?sessionid=S&rptsetid=...&rptname=...", with the ids URL-encoded and the report
                // set id taken from the request. Codes 3 to 5 and 8 to 10 give a message in the
                // session language, 6 the join page, 7 rethrows; any other code sets neither.
                if(rstInfo.containsKey("CheckCode"))
                {
	                int checkCode = Integer.parseInt(rstInfo.get("CheckCode").toString());
	                switch (checkCode)
	                {
	                    case 0: // no password
	                    {
	                        url = service.getDHTMLConfig().getDHTMLJspUrl(sessionId)
	                                + service.getMainPage();
	                        url += "?sessionid=" + sessionId;
	                        url += ("&rptsetid=" + URLEncoder.encode(rptsetid));
	                        url += ("&rptname=" + URLEncoder.encode((String) rstInfo.get("rptname")));
	                        break;
	                    }
	                    case 3: // after three times input password, prompt error
	                    case 4: // after three times input password, user cancel
	                    case 5: // user cancel
	                    case 8: // report file not exist
	                    case 9: // specify the right directory
	                    case 10: // convert old templete is failure
	                    {
	                        errorMsg = DHTMLUtil.getErrorMsg(checkCode, sessionLanguage);
	                        break;
	                    }
	                    
	                    case 6:// joinpage
	                    {
	                    	url = "temp_joinpath.jsp";  // default jsp page name   
	                        url += "?sessionid=" + sessionId;
	                        url += ("&rptsetid=" + URLEncoder.encode(rptsetid));
	                        break;
	                    }
	                    case 7:// exception
	                    {
	                        Throwable e = (Throwable) rstInfo.get("Exception");
	                        throw new JDException(e);
	                    }
	                }
                }
                else if(rstInfo.containsKey("DHTML_Exception"))
                {
                	// The cause of the stored DHTML exception, not the exception itself, is
                	// wrapped.
                	throw new JDException(((Throwable)rstInfo.get("DHTML_Exception")).getCause());
                }
            } else {
            	// No reply at all yields a fresh map carrying the message resource 1000098.
            	rstInfo = new HashMap();
            	errorMsg = JDHTMLResource.getMessage(String.valueOf(1000098));
            }

            if (errorMsg != null)
            {
                // errorMsg and targeturi end up as entries that buildView copies into request
                // attributes and forwards on.
                rstInfo.put("errorMsg", errorMsg);
            } 
            
          
            if (url != null)
            {
            	rstInfo.put("targeturi", url);
            }
            return rstInfo;
        } catch (Exception ex)
        {
            throw new JDException(ex);
        }
    }

    /**
     * Records the throwable for the session's report set and forwards to an error page chosen by
     * the flag bits; nothing happens when no session id is found. E.g. flag 2|4 = 6 closes the
     * report set, sets NeedOpen to "true" and forwards to openerrorpage.jsp. Any exception raised
     * along the way is discarded.
     */
    public static void sendToErrorpage(HttpServletRequest request, HttpServletResponse response,
            Throwable t, int flag)
    {
        try
        {
        	DHTMLClientService service = DHTMLServiceFactory.getDHTMLClientService(request);
            DHTMLConfig dhtmlConfig = service.getDHTMLConfig();
            String sessionID = DHTMLUtil.getSessionID(request);
            String rptsetID = DHTMLUtil.getRptSetId(request);
            String op_str = (String)WebUtil.getRequestParam(request, "op", null);
            // Op 137 marks the error source as "UIEVENT" for the error page to read.
            if(op_str!=null&&Integer.parseInt(op_str)==137)
            {
            	request.setAttribute("errorsrc", "UIEVENT");
            }
            if (sessionID != null)
            {
                if (t != null) {
                	service.addDHTMLException(sessionID, rptsetID, t);
                }

                if ((flag & WebActLogic.ERRORPAGE_FLAG_CLEAR) == WebActLogic.ERRORPAGE_FLAG_CLEAR) {
                	service.closeReportSet(sessionID, rptsetID);
                }

                String targetURL = null;
                if ((flag & WebActLogic.ERRORPAGE_FLAG_FORACTION) == WebActLogic.ERRORPAGE_FLAG_FORACTION) {
                    targetURL = dhtmlConfig.getErrorPage();
                } else {
                    if ((flag & WebActLogic.ERRORPAGE_FLAG_OPENNEW) == WebActLogic.ERRORPAGE_FLAG_OPENNEW) {
                        WebUtil.setRequestParam(request, "NeedOpen", "true");
                    } else {
                        WebUtil.setRequestParam(request, "NeedOpen", "false");
                    }

                    targetURL = "openerrorpage.jsp";
                }
               
                RequestDispatcher rd = DHTMLContext.getForwardDispatcher(request, targetURL);
                if (rd != null) {
                    rd.forward(request, response);
                }
            }
        } catch (Exception e)
        {
        }
    }

	/**
	 * Language folder relative to the server home, ending in a separator so a file name can be
	 * appended directly, e.g. "resources/server/languages/" with '/' as separator.
	 */
	private static String _langPath = "resources"  + File.separator + "server" + File.separator + "languages" + File.separator;

    /**
     * Creates the DHTML session, takes the language from jrs.language or else from
     * NlsClientResource, stores it as the UI language of the session and report set, and returns
     * the resource factory for the stored language. Any failure falls back to "EN"; on a
     * standalone server a factory without a language path gets the home path plus the language
     * folder.
     */
    public static PropertyMessageResourcesFactory getMsgFactory(HttpServletRequest request) throws Exception
    {
    	PropertyMessageResourcesFactory reValue = null;
    	try
    	{
    		DHTMLClientService service = DHTMLServiceFactory.getDHTMLClientService(request);
    		DHTMLConfig config = service.getDHTMLConfig();              
		    String SessionID = DHTMLUtil.getSessionID(request);
		    String RptSetId = DHTMLUtil.getRptSetId(request);
      
		    String userName = DHTMLUtil.getUserName(request);
    	
			service.createDHTMLSession(SessionID,userName);
		   // select language resource according to request of JRS
    		String localeStr = request.getParameter("jrs.language");
    		if(localeStr == null)
    		{
	    		NlsClientResource nlsClientResource = new NlsClientResource(request);
				localeStr = nlsClientResource.getLanguage();			
			}
			config.setCurrentUILanguage(SessionID,RptSetId,null,localeStr);
			NlsClientResource.setCurrentLanguage(request);
	    	reValue = PropertyMessageResourcesFactoryUtils.getDhtmlResourceFactory(config.getUILanguage(SessionID,RptSetId));
    	}
    	catch(Exception e)
    	{
    		reValue = PropertyMessageResourcesFactoryUtils.getDhtmlResourceFactory("EN");
    	}
        if(reValue.getLanguagePath() == null && HttpUtil.isStandaloneServer())
        {
        	String langPath = DHTMLHttpUtil.getHttpRptServer(request).getServerEnv().getHomePath() + _langPath;
        	reValue.setLanguagePath(langPath);
        }
    	return reValue;
    }

    /**
     * Uses the UI language already stored for the session and report set without changing it, and
     * the service's home path for a standalone server.
     */
    public static PropertyMessageResourcesFactory getMsgFactory(String SessionID,String RptSetId, DHTMLClientService service){
    	DHTMLConfig config = service.getDHTMLConfig();              
    	PropertyMessageResourcesFactory msgFact = PropertyMessageResourcesFactoryUtils.getDhtmlResourceFactory(config.getUILanguage(SessionID,RptSetId));
        if(msgFact.getLanguagePath() == null && HttpUtil.isStandaloneServer())
        {
        	String langPath = service.getHomePath() + _langPath;
        	msgFact.setLanguagePath(langPath);
        }
    	return msgFact;
    }
    
    /**
     * Returns the available styles, dropping names ending in '*' when the user preference
     * only_css_style is "true". The default style, cut before any "<CSS>" marker, gets "(Default)"
     * appended, e.g. default "Blue<CSS>x" turns entry "Blue" into "Blue(Default)".
     */
    public static String[][] getStyleListWithUserSetting(HttpServletRequest request) throws JDException{
    	try {
    		List list = new ArrayList();
        	DHTMLClientService service = DHTMLServiceFactory.getDHTMLClientService(request);
        	String[][] allStyles = service.getStyleList();
            String userName = DHTMLUtil.getUserName(request);
            Properties userPreference = DHTMLHttpUtil.getHttpRptServer(null).getUserPreferenceManager().getUserPreference(userName);
            Object obj = userPreference.getProperty("only_css_style");
            boolean isContainXST = !"true".equals(obj);
            String defaultstyle = DHTMLUtil.getDefaultCompStyle(request);
            if (defaultstyle.indexOf("<CSS>")!=-1)
            	defaultstyle=defaultstyle.substring(0, defaultstyle.indexOf("<CSS>"));
            for (int i = 0; i < allStyles.length; i++) 
            {
            	if ( isContainXST || !(allStyles[i][0].endsWith("*")) )
            	{
            		if (allStyles[i][0].equals(defaultstyle)) {
                        allStyles[i][0] = allStyles[i][0] + "(Default)";
                    }
                    list.add(allStyles[i]);
            	}
            }
            // With no matching style an empty array is returned rather than null.
            if (list.size() != 0) {
                return (String[][]) list.toArray(new String[list.size()][]);
            } else {
                return new String[0][0];
            }
    	} catch (Exception e) {
    		throw new JDException(e);
		}
    }
    
    /**
     * @param request
     * @return available display name
     * @throws JDException
     */
    public static String getUsableReportDisplayName(HttpServletRequest request) throws JDException
    {
    	try {
    		 DHTMLClientService service = DHTMLServiceFactory.getDHTMLClientService(request);
    		   String RptSetId=DHTMLUtil.getRptSetId(request);
    	       // A missing id or "InvalidRptSetId" in any case gets "report" without consulting
    	       // the service.
    	       if(null==RptSetId || "InvalidRptSetId".equalsIgnoreCase(RptSetId)){
    				return "report";
    			}
    	        String[] rptNames = service.getAllRptNames(RptSetId);
    	        if(rptNames!=null){
    	        	String prefix="report";
    	        	 String rptDisplayName;
    	        	 List temp=new ArrayList();
    	        	 for (int i = 0; i < rptNames.length; i++) {
    	        		  rptDisplayName=service.getRptSheetDisplayName(RptSetId,rptNames[i]);
    				      if(rptDisplayName!=null){
    				    	 String rpt;
    				    	 // For a display name containing "report", the text after its first
    				    	 // six characters is kept; an empty remainder is ignored.
    				    	 if(rptDisplayName.indexOf(prefix)!=-1){
		    				      rpt=rptDisplayName.substring(prefix.length());
		    				    	if(rpt.length()>0){
		    				    		temp.add(rpt);
		    				    	}
    				    	 }
    				       }
    	        	}
    	        	 // increase the number while a used name starts with it
    	        	 int index=1;
    	        	 int flag=index;
    	        	 // Each pass removes one remaining suffix that starts with the current number
    	        	 // and moves on to the next number, stopping when a pass finds nothing or the
    	        	 // list is empty. E.g. suffixes "1" and "2" give "report3", "2" alone gives
    	        	 // "report1", and "10" alone counts as 1 and gives "report2".
    	        	 do{
    	        		 flag=index;
	    	        	 for (int i = 0; i < temp.size(); i++) {
	    						String rpt = (String) temp.get(i);
	    						if(rpt.startsWith(String.valueOf(index)))
	    						{
	    							temp.remove(i);
	    							index++;
	    							break;
	    						}
	    					}
    	        	 }
    	        	 while(temp.size()!=0&&flag!=index);
    	        	 
    	        	return prefix+String.valueOf(index);
    	        }
    	        else
    	        {
    	        	return "report";
    	        }
    	} catch (Exception e) {
    		throw new JDException(e);
		}	
       
    }
    
    /**
     * @param reportInfo ReportInfo
     * @param rptSheet String
     * @return boolean, whether the named report sheet is a bursting report
     * @throws JDException
     */
    public static boolean isBurstingReport(ReportInfo reportInfo,String rptSheet) throws JDException
    {
    	try
    	{
			Vector lists = reportInfo.getReportSheetInfos();
			for (int i = 0;i<lists.size() ; i++) {
				  ReportSheetInfo rptSheetInfo = (ReportSheetInfo) lists.get(i);
				  if(rptSheetInfo.getName().equals(rptSheet)){
					 if(rptSheetInfo.isBurstingReport())
					 {
					 	return true;
					 }else
					 {
					 	return false;
					 }
				  }
			}
			return false;
    	}catch(RptServerException e)
    	{
    		throw new JDException(e);
    	}    	
    }
}
