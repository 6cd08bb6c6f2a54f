/*
 * Replaces the session's copy of an open dashboard with the one sent by the client, without saving
 * to the repository; the object is parsed from jrd_dsbdef as in the save action and stored under
 * dashboard/<jrd_dsbid>.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

public class SynDashboardAction extends AbstractAction
{
	protected ActionResultImpl _doAction(ActionParameter Aparam)
	{
		Object DO = Aparam.getParameter("jrd_dsbdef");
		if(DO == null)
		{
			return new ActionResultImpl(new WRException(524293, "jrd_dsbdefis null."));
		}
		
		// parse dashboard object
		Dashboard D = null;
		try
		{
			if(DO instanceof JSONObject) D = Dashboard.parse((JSONObject) DO);
			else if(DO instanceof String) D = Dashboard.parse(new JSONObject((String)DO));
			else D = (Dashboard) DO; 
		}
		catch(JSONException e)
		{
			return new ActionResultImpl(new WRException(196608, e));
		}

		String dsbId = (String) Aparam.getParameter("jrd_dsbid");
		VFile dsbFile = proc.getFile("dashboard/"+dsbId);
		
		dsbFile.setAttribute("dsbObject", null);
		// The incoming object takes the id of the entry it replaces, so later lookups by that id
		// find it.
		D.setId(dsbId);
		dsbFile.setAttribute("dsbObject", D);
			
		// create action result instance
		ActionResultImpl res = new ActionResultImpl(E.getPID().toString(), E.getModuleName());
		
		return res;	
	}
}
