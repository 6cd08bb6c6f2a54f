/*
 * Opens a dashboard for the current session by turning the jrd_dsbres parameter into a resource
 * definition and building a Dashboard whose source depends on the resource type. The dashboard is
 * stored under a fresh unique id as an in-memory entry of the session's dashboard folder.
 * applyURLDshParams pushes scoped data-source and parameter settings into the gadgets that
 * getCanAppliedGadgets selects. Opens with a report path are registered with the task auditor,
 * stored dashboards get their resource files copied into a temp folder, and the reply carries the
 * new id.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DshDataSourceDef;
import com.mirevo.web.beans.DshParamsDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.component.service.util.error.Description;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.DesignerAPI;
import com.mirevo.web.modules.dashboard.DshResFileFilter;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.modules.dashboard.service.util.DashboardProvider;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Pair;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.HostDir;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import jet.server.api.profiling.TaskAuditor;
import jet.server.jrserver.JRRptServer;

public class OpenDashboardAction extends AbstractAction
{
	protected ActionResultImpl _doAction(ActionParameter Aparam)
	{
		JRRptServer server = ctx.getJRRptServer();
        TaskAuditor auditor = server.getTaskAuditor();
        // The task id and start time are taken up front but only reported to the auditor after the
        // dashboard is built, and only when report is non-null.
        String auditorTaskID = auditor.generateTaskID();
        long startDate = System.currentTimeMillis();
        String userName = E.getUserInfo().getUserID();
		// Stays null for URL and profiling report dashboards, which skips auditing below; a new
		// dashboard sets it to an empty string so it is still audited.
		String report = null; 
		Map<String,Object> finalParameters = new Hashtable<String,Object>();
				
		Object DEF = Aparam.getParameter("jrd_dsbres");
		if(DEF == null) 
		{
			return new ActionResultImpl(new WRException(524293, "jrd_dsbresis null."));
		}		
		
		// parse dashboard resource definition
		ResourceDef dsbRes = null;
		// Accepts a JSONObject, a JSON string or a ready ResourceDef; any other type fails the
		// cast with a ClassCastException that is not caught here.
		try
		{
			if(DEF instanceof JSONObject) dsbRes = ResourceDef.parse((JSONObject) DEF);
			else if(DEF instanceof String) dsbRes = ResourceDef.parse((String)DEF);
			else dsbRes = (ResourceDef) DEF; 
		}
		catch(JSONException e)
		{
			WRException we = new WRException(196610, e);
			Logger.logE(we);
            return new ActionResultImpl(we);
		}
		
		ActionResultImpl res = null;
		// Each open dashboard becomes a child entry named by its id, which the save, sync and
		// update actions look up as dashboard/<id>.
		VFile dsbDir = proc.getFile("dashboard");
			
		// create a new dashboard
		Dashboard D = null;
		DashboardProvider provider = DashboardProvider.getInstance();
		int dsbType = dsbRes.getType();
		switch (dsbType)
		{
			case 41: // new dashboard
				D = DesignerAPI.createDashboard();
				// a new dashboard has no report path yet
				report = "";
				break;
			case 42: // URL dashboard
				try
				{	
					D = provider.getUrlDashboard();
					Gadget gadget = D.getGadget("body", "urlgadget");
					gadget.getModule().addParameter("src", dsbRes.getPath());
				} 
				catch(WRException we)
				{
					Logger.logE(we);
					return new ActionResultImpl(we);
				}
				break;
			case 43: // profiling report dashboard
			{
				// a profiling report dashboard is read from profiling/report under the server home, not from the repository
				File dshFolder = new File(server.getHomePath(), "profiling/report");
				// Only the file name of the requested path is kept, so any folder part is dropped
				// and the file is always read directly from profiling/report.
				File dshFile = new File(dshFolder, FileUtil.getFileName(dsbRes.getPath()));
				dsbRes.setPath(dshFile.getAbsolutePath());
				dsbRes.setIsRealPath(true);
				try 
				{
					D = provider.getDashboard(E.getUserInfo(), dsbRes);
					List<Gadget> gadgets = D.getAllGadgets();
					for (Gadget gadget: gadgets) {
						ResourceDef lcRes = gadget.getLCRes();
						if (lcRes == null) continue;
						// Each gadget's linked resource is redirected the same way, to a
						// same-named file in profiling/report marked as a real path.
						File lcFile = new File(dshFolder, FileUtil.getFileName(lcRes.getFullPath()));
						lcRes.setPath(lcFile.getAbsolutePath());
						lcRes.setIsRealPath(true);
					}
				} 
				catch(WRException we)
				{
					Logger.logE(we);
					return new ActionResultImpl(we);
				}
				break;
			}
			default:
				try 
				{
					D = provider.getDashboard(E.getUserInfo(), dsbRes);
					report = dsbRes.getPath();
				} 
				catch(WRException we)
				{
					Logger.logE(we);
					return new ActionResultImpl(we);
				}
		}
		D.setResourceDef(dsbRes);
		String dsbId = Tools.getUniqueID().toString();
		D.setId(dsbId);
		// URL dashboards are named from the display name because their path is the URL handed to
		// the gadget; others use the file name without suffix, so sales.dsh gives sales.
		if (dsbType != ResourceTypes.URLDASHBD.intType())
			D.setName(FileUtil.getFileNameWithoutSuffix(dsbRes.getPath()));
		else
			D.setName(FileUtil.getFileName(dsbRes.getDisplayName()));
		D.setActive(true);
		applyURLDshParams(dsbRes, D);
		
		// save the created dashboard object
		int order = dsbDir.listFiles(null).size();
		VFile dsbFile = new MemvDir(dsbDir, dsbId);
		dsbFile.setAttribute("dsbObject", D);
		dsbFile.setAttribute("__order__", order);
		
		// save auditor task id
		if(report != null)  // profiling report dashboards are not audited
		{
			dsbFile.setAttribute("auditorTaskID", auditorTaskID);
			auditor.taskSubmitted(auditorTaskID, 7, startDate, userName, finalParameters);
			auditor.taskStarted(auditorTaskID, startDate);
			auditor.setTaskReport(auditorTaskID, report);
		}
		
		// create temp folder for the dashboard
		String tmpRealPath = ResourceKit.getDTempPath(E.getPID().toString(), dsbId);
		// The temp folder hangs under the dashboard entry as temp and is backed by a real
		// directory derived from the process id and dashboard id.
		HostDir tmpDir = new HostDir(dsbFile, "temp", new File(tmpRealPath));
		
		// copy the dashboard's resource files to the temp folder unless it is a new or URL dashboard
		if(dsbType != ResourceTypes.NEWDASHBD.intType() && dsbType != ResourceTypes.URLDASHBD.intType())
		{
			try 
			{ 
				// Copies the files beside the dashboard file that pass DshResFileFilter into the
				// temp folder.
				FileUtil.copyPath(FileUtil.getFilePath(dsbRes.getRealPath()),tmpDir.getRealFile().getAbsolutePath(),new DshResFileFilter()); 
			}
			catch(IOException e)
			{
				WRException we = new WRException(65537, e);
				Logger.logE(we);
				if(report != null)
				{
					// A failed copy closes the audit task as failed.
					auditor.taskFailed(auditorTaskID, System.currentTimeMillis(), Description.GetMessage(e));
				}
	            return new ActionResultImpl(we); 
			}
		}

		// create action result instance
		KVMapDef result = new KVMapDef();
		result.put("dsbid", dsbId);					
		res = new ActionResultImpl(result);

		return res;	
	}
	
	/**
	 * Writes the definition's data sources and parameter inputs into the config of each gadget
	 * they are scoped to; when several entries reach one gadget with the same key, the later entry
	 * in the list wins.
	 */
	@SuppressWarnings("unchecked")
	private void applyURLDshParams(ResourceDef dsbRes, Dashboard D) {
		List<DshDataSourceDef> uds = dsbRes.getUds();
		if(uds !=null && uds.size()>0){
			for(DshDataSourceDef udo : uds){
				List<String> lcResPath = udo.getScope();
				List<Gadget> canAppliedGadgets = getCanAppliedGadgets(lcResPath, D);
				for(Gadget g : canAppliedGadgets){
					g.getConfig().put("jrd_datasources", udo.getUdsStr());
				}
			}
		}
		
		List<DshParamsDef> params = dsbRes.getParams();
		if(params!=null && params.size()>0){
			for(DshParamsDef pd : params){
				List<String> lcResPath = pd.getScope();
				List<Gadget> canAppliedGadgets = getCanAppliedGadgets(lcResPath, D);
				List<Pair> ps = pd.getInputs();
				for(Gadget g : canAppliedGadgets){
					for(Pair p : ps){
						String v = p.R;
						// A value that parses as a JSON array is stored as a JSONArray, otherwise
						// as the raw string: ["East","West"] becomes a two-element array, East
						// stays a string.
						try {
							JSONArray jv = new JSONArray(v);
							g.getConfig().put(p.L, jv);
						} catch (JSONException e) {
							g.getConfig().put(p.L, p.R);
						}
					}
				}
			}
		}

	}
	
	/**
	 * A resource gadget matches when the scope holds its linked resource path or its id; a null
	 * scope matches every resource gadget, an empty one none, and non-resource gadgets never
	 * match.
	 */
	private List<Gadget> getCanAppliedGadgets(List<String> lcResPath, Dashboard D){
		List<Gadget> ret = new ArrayList<Gadget>();
		List<Gadget> allGadgets = D.getAllGadgets();
		
		for(Gadget g: allGadgets){
			if(g.isResGadget()){
				String path = g.getLCRes().getPath();
				String lcid = g.getId();
				if(lcResPath != null && !lcResPath.contains(path) && !lcResPath.contains(lcid))
					continue;
				ret.add(g);
			}
		}

		return ret;
	}
	
}
