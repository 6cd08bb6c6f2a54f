/*
 * Records the window, channel, session and report set ids as attributes of the session entry
 * dashboard/<jrd_dsbid>, then lets the inherited action run.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.vfs.VFile;

public class UpdateURLDashboardAction extends AbstractAction
{
	protected ActionResult _doAction(ActionParameter Aparam)
	{
		String dsbId = (String) Aparam.getParameter("jrd_dsbid");
		VFile dsbFile = proc.getFile("dashboard/"+dsbId);
		
		String windowId = (String) Aparam.getParameter("jrd_window");
		dsbFile.setAttribute("jrd_window", windowId);
		
		String channelId = (String) Aparam.getParameter("jrd_channel");
		dsbFile.setAttribute("jrd_channel", channelId);
		
		String sessionId = (String) Aparam.getParameter("jrd_session");
		dsbFile.setAttribute("jrd_session", sessionId);
		
		String rptsetId = (String) Aparam.getParameter("jrd_rptset");
		dsbFile.setAttribute("jrd_rptset", rptsetId);
			
		// The attributes are all set before the inherited _doAction runs, and its result is
		// returned unchanged.
		return super._doAction(Aparam);
	}
}
