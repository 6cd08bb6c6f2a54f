/*
 * Saves an open dashboard to the repository by parsing the client's dashboard object and save-as
 * definition and storing the dashboard back into its session entry. It then checks write
 * permission on the target folder and hands both to ResourceKit.saveAs. If the entry carries an
 * audit task from opening, that task's report is updated afterwards.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.SaveAsDef;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

import jet.server.api.Permissions;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.api.profiling.TaskAuditor;

public class SaveDashboardAction extends AbstractAction
{
	protected ActionResultImpl _doAction(ActionParameter Aparam)
	{
		Object DO = Aparam.getParameter("jrd_dsbdef");
		if(DO == null)
		{
			return new ActionResultImpl(new WRException(524293, "jrd_dsbdefis null."));
		}
		Object DEF = Aparam.getParameter("jrd_savedef");
		if(DEF == null)
		{
			return new ActionResultImpl(new WRException(524293, "jrd_savedefis null."));
		}
		
		// parse dashboard object and resource definition
		Dashboard D = null; SaveAsDef rsDef;
		try
		{
			if(DO instanceof JSONObject) D = Dashboard.parse((JSONObject) DO);
			else if(DO instanceof String) D = Dashboard.parse(new JSONObject((String)DO));
			else D = (Dashboard) DO; 
			if(DEF instanceof JSONObject) rsDef = SaveAsDef.parse((JSONObject) DEF);
			else if(DEF instanceof String) rsDef = SaveAsDef.parse((String) DEF);
			else rsDef = (SaveAsDef) DEF; 
		}
		catch(JSONException e)
		{
			return new ActionResultImpl(new WRException(196608, e));
		}

		// retrieve the saved dashboard
		String dsbId = (String) Aparam.getParameter("jrd_dsbid");
		VFile dsbFile = proc.getFile("dashboard/"+dsbId);
		// The dashboard keeps its session entry's id; it is stored before the permission check, so
		// a refused save still updates the session copy.
		D.setId(dsbId);
		dsbFile.setAttribute("dsbObject", D);
		// the user needs write permission on the target folder
		UserInfo user = E.getUserInfo();
		ResourceDef tagRes = ResourceKit.createResourceDef(user, rsDef.getTargetFolder());
		boolean has = ResourceKit.checkPermission(user, tagRes, Permissions.P_WRITE);
		if(!has){
			return new ActionResultImpl(new WRException(262150));
		}
		// attach parameters for later processing
		JSONObject attached = rsDef.getAttachedObject();
		if (attached == null)
		{
			attached = new JSONObject();
			rsDef.setAttachedObject(attached);
		}
		attached.put("j$vm_pid", E.getPID().toString());
		attached.put("jrd_dsbid", dsbId);
		attached.put("tagRes", tagRes);
		
		// do save as
		ResourceKit.saveAs(rsDef, user, D);	
		
		// set auditor-task instance
		if(dsbFile.getAttribute("auditorTaskID")!=null){
			String auditorTaskID = (String) dsbFile.getAttribute("auditorTaskID");
			HttpRptServer server = HttpUtil.getHttpRptServer();
			TaskAuditor auditor = server.getTaskAuditor();
			String report = D.getResourceDef().getPath();
			auditor.setTaskReport(auditorTaskID, report);
		}
				
		// create action result instance
		ActionResultImpl res = new ActionResultImpl(E.getPID().toString(), E.getModuleName());
		
		return res;	
	}
}
