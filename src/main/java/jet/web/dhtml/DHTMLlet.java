/*
 * Servlet entry point for DHTML report actions. Each request passes a login check, then GET and
 * POST go to their handlers and other methods to HttpServlet's own dispatch. doGet parses an
 * ActionParam, settles the operation code and refuses ad hoc operations when the server disables
 * web ad hoc. Otherwise it runs the action through the client service, either inline or on an
 * Action thread when a preference enables that, or redirects to a queue dialog. Unfinished
 * asynchronous actions are polled for up to 30 seconds, then answered with a status page carrying
 * the task id, which op 148 polls later.
 */
package jet.web.dhtml;

import com.mirevo.web.client.ClientContext;

import java.io.IOException;
import java.net.SocketException;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.JDException;
import jet.server.api.http.HttpUtil;
import jet.web.dhtml.task.Action;
import jet.web.dhtml.task.Worker;
import jet.web.dhtml.util.ActionParam;
import jet.web.dhtml.util.WebUtil;

public class DHTMLlet extends HttpServlet
{
	private ServletContext context;
	/**
	 * Destroy the servlet
	 */
	public void destroy() 
	{
		super.destroy();
	}

	/**
	 * Initialize the servlet
	 */
	public void init(ServletConfig config) throws ServletException 
	{
		super.init(config);
		context = config.getServletContext();
		
		// The servlet context is kept so a ClientContext can be created for it at startup.
		ClientContext.newInstance(context);//create the ClientContext instance for this servlet context
	}

	public void service(ServletRequest req,ServletResponse res) throws ServletException, IOException 
	{	
		HttpServletRequest hreq = (HttpServletRequest)req;
		HttpServletResponse hres = (HttpServletResponse)res;
		
		{
			try {
				// A false result ends the request here without dispatching any action.
				if( !WebActLogic.checkLogin(hreq, hres) )
					return;
			} catch (Exception ex) {
				hreq.setAttribute("sessionid", hreq.getSession().getId()); // a refused log-in has no user session (as dhtml.jsp)
				DHTMLUtil.sendToErrorpage(hreq, hres, ex, true, false);
				return;
			}
		}
		
		String method = hreq.getMethod();
		if ("GET".equalsIgnoreCase(method)) {
			doGet(hreq, hres);
		}
		else if ("POST".equalsIgnoreCase(method)) {
			doPost(hreq, hres);
		}
		else {
			// Calls the HttpServletRequest overload of HttpServlet.service, which this class does
			// not override, so dispatch by method name runs without repeating the login check.
			super.service(hreq, hres);
		}
		
	}
	
	/* handle doGet and doPost */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	   throws ServletException, IOException  
	{
		ActionParam params = null;
		Hashtable result = null;
		int op = -1;		

		try {
			DHTMLClientService service = DHTMLServiceFactory.getDHTMLClientService(request);
			
			params = WebActLogic.parseRequest(request);
			
			op = params.getActionOP();
			
			String actionName = (String)params.get("jrd_action");
			// ExportAction forces op 51 and writes it back into params so later readers of "op"
			// see the same code.
			if( "ExportAction".equals(actionName) ) {
				op = 51;
				params.put("op", Integer.toString(op));
			}
			
			if( !HttpUtil.getHttpRptServer(request).getServerEnv().getWebPageOptions().isWebAdHoc() && mustADHocAction(op, params) ) {
				result = new Hashtable();
				result.put("targeturi", "actionjsp/alert.jsp");
				result.put("alertMsgId", WebActLogic.getMsgFactory(request).getMessage("31013249"));
			}
			else {
				// Op 148 skips canDoAction and only checks the task id returned by an earlier
				// response.
				if (op == 148) // get asynchronous action status
				{
					String actionTaskId = (String)params.get("actiontaskid");
					result = getAsynchronousActionStatus(actionTaskId);
					
				}
				else if (isAsynchronousAction(request, op))
				{
					int canDoAction = service.canDoAction(op);
					// canDoAction values other than 0, 1 or 2 leave result null, and buildView
					// receives null.
					switch (canDoAction)
					{
						case 0: // can do action
							result = doAsynchronousAction(service, params);
							break;
						case 1: // open queue confirm dialog
							result = openQueueConfirmDialog(params);
							break;
						case 2: // open queue full prompt
							result = openQueueFullDialog(params);
							break;
					}
				}
				else
				{
					int canDoAction = service.canDoAction(op);
					switch (canDoAction)
					{
						case 0: // can do action
							result = service.dispatch(params);
							break;
						case 1: // open queue confirm dialog
							result = openQueueConfirmDialog(params);
							break;
						case 2: // open queue full prompt
							result = openQueueFullDialog(params);
							break;
					}
				}
			}
			
			WebActLogic.buildView( params, result, getServletContext(), request, response);
		} catch (SocketException ex) {
			
		} catch (IOException ex) {
			// An IOException caused by a SocketException produces no error page; other I/O errors
			// do.
			if(! (ex.getCause() instanceof SocketException)) {
				DHTMLUtil.sendToErrorpage(request, response, ex, true, false);
			}
		} catch (Exception ex) {
			DHTMLUtil.sendToErrorpage(request, response, ex, true, false);
		}
	}
	
	private Hashtable doAsynchronousAction(DHTMLClientService service, ActionParam params) throws InterruptedException, JDException
	{
	   // The action runs on its own thread, and the status wait below lets a quick action return
	   // its result in this same request.
	   Action action = new Action(service, params);
	   action.start();
	    return getAsynchronousActionStatus(action.getTaskId());
	}
	
	private boolean isAsynchronousAction(HttpServletRequest request, int op)
	{
		switch (op)
		{
			case 137: // export all pages
				return false;
			default:
				// Any op other than 137 is asynchronous only when the preference reads "true" in
				// any letter case; null or any other text gives false.
				String isAsyn = DHTMLUtil.getPreferenceValue(request,"dhtml.is.multi.thread.do.action");
				return Boolean.valueOf(isAsyn).booleanValue();
		}
	}
	
	private Hashtable getAsynchronousActionStatus(String actionTaskId) throws InterruptedException, JDException
	{
		Action action = (Action)Worker.getWorker(actionTaskId);  /* Worker cast as Action*/
		
		/* wait Action (Thread) 30 second */
		long ctime = System.currentTimeMillis();
	   	// Checks isAlive every 300 ms for at most 30000 ms, about 100 checks, before falling back
	   	// to the status page.
	   	while ((System.currentTimeMillis() - ctime) < 30000)
	    {
	   		if (!action.isAlive())
	   		{
	   			// The finished task is removed from the shared worker table before its exception
	   			// or result is handed back.
	   			Worker.workers.remove(actionTaskId);
	   			
	   			if (action.e != null)
	   				throw action.e;  /* re-throw the worker exception */

	   			/* get result of Action */
	   			return action.getResult(); 
	   		}
	   		
	   		Thread.currentThread().sleep(300);
	    }
	  	  
	   	/* set targeturi for calling get_asynchronous_action_status.jsp */
	   	Hashtable result = new Hashtable();
	   	result.put("actiontaskid", actionTaskId);
	   	result.put("targeturi", "actionjsp/get_asynchronous_action_status.jsp");
	   	
	   	/* worker thread is still alive, then go into get_asynchronous_action_status.jsp */	   	
	   	return result;
	}

	/**
	 * Adds the target to the caller's own params table and returns it, so the view sees every
	 * request parameter plus targeturi.
	 */
	private Hashtable openQueueFullDialog(Hashtable params)
	{
		params.put("targeturi", "actionjsp/open_queueFull.jsp");
		return params;
	}
	
	private Hashtable openQueueConfirmDialog(Hashtable params)
	{
		// The requested op is kept under oldop next to the confirm dialog's target.
		params.put("oldop", params.get("op"));
		params.put("targeturi", "actionjsp/open_queueConfirm.jsp");
		return params;
	}

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException
	{
		ActionParam params = null;
		Hashtable returnParams = null;
		
		try {
			// Multipart posts go to the PDF digital ID check with op set to -9999; every other
			// POST is handled exactly like a GET.
			if(WebUtil.isMultiPart(request)) {
				params = WebActLogic.parseRequest(request);
				returnParams = WebActLogic.checkPdfDigitalID(params,request);
				params.setActionOP(-9999);
				WebActLogic.buildView( params, returnParams, getServletContext(), request, response);
			}
			else {
				doGet(request, response);
            }
			
		} catch(Exception ex) {
			DHTMLUtil.sendToErrorpage(request, response, ex, true, false);
		}
	}
	
	private boolean mustADHocAction(int op, ActionParam params) {
		// The op indexes OPS_ADHOC directly, so an op outside the table's range throws, and doGet
		// sends that to the error page. Permission 1 means always ad hoc, 2 means it depends on
		// the parameters, and any other value means not ad hoc.
		int permission = DHTMLConstant.OPS_ADHOC[op];
		
		switch( permission ) {
		case 1:
			return true;
		case 2:
			return isMustADHoc(op, params);
		default:
			return false;
		}
	}

	private boolean isMustADHoc(int op, ActionParam params) {
		// Op 52 counts as ad hoc only when none of Invisible, isExpandData or AutoFit is present;
		// any other op reaching here is ad hoc.
		if( op==52 ) {
			return (params.get("Invisible")==null && params.get("isExpandData")==null && params.get("AutoFit")==null );
		}
		else
			return true;
	}

}
