/*
 * Closes a dashboard. It removes the dashboard's entry from the process's virtual file tree,
 * closes the report channel recorded on it and asks the DHTML service to run operation 27 on its
 * report set. It then marks its audit task finished and destroys the entry. The window, channel,
 * session and report-set IDs are read from the removed entry's attributes, and each step runs only
 * when its attributes are present. An empty result is returned in every non-throwing case.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.service.WebReportServiceImpl;
import com.mirevo.web.util.Tools;
import com.mirevo.web.vfs.VFile;

import jet.JDException;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.api.profiling.TaskAuditor;
import jet.web.dhtml.DHTMLService;

public class CloseDashboardAction extends AbstractAction {
    protected ActionResultImpl _doAction(ActionParameter param) {
        ActionResultImpl res = null;

        String dsbId = (String)param.getParameter("jrd_dsbid");
        VFile dsbFile = proc.delete("dashboard/"+dsbId);
        // When delete returns null, no cleanup runs and the empty result is still returned.
        if (dsbFile!=null) {
            String windowId = (String)dsbFile.getAttribute("jrd_window");
            String channelId = (String)dsbFile.getAttribute("jrd_channel");
            String sessionId = (String)dsbFile.getAttribute("jrd_session");
            String rptsetId = (String)dsbFile.getAttribute("jrd_rptset");
            if (windowId!=null && channelId!=null) {
                WebReportServiceImpl.getInstance().closeReportChannel(Tools.parseID(windowId), Tools.parseID(channelId));
            }
            try {
            if (sessionId!=null && rptsetId!=null) {
                java.util.Hashtable params = new java.util.Hashtable();
                // The report-set attribute must contain a colon. The text before the first colon
                // becomes rptsetid and the text after it, up to any next colon, becomes rptname:
                // for example, "abc:Sales" gives "abc" and "Sales". Without a colon, tmp[1] throws
                // ArrayIndexOutOfBoundsException.
                String [] tmp = rptsetId.split(":");
                params.put("sessionid", sessionId);
                params.put("rptsetid", tmp [0]);
                params.put("rptname", tmp [1]);
                params.put("op",Integer.toString(27));
                try {
                    // A JDException here becomes a WRException that leaves the action, after the
                    // auditor call and destroy() below have run.
                    DHTMLService.getInstance().dispatch(params);
                } catch (JDException e) {
                    throw new WRException(16711681, e);
                }
            }
            } finally {
            // Being in the finally block, the audit close and destroy() run even when the channel
            // close or the dispatch throws.
            String auditorTaskID = (String) dsbFile.getAttribute("auditorTaskID");
            if (auditorTaskID!=null){
                HttpRptServer server = HttpUtil.getHttpRptServer();
                TaskAuditor auditor = server.getTaskAuditor();
                auditor.taskFinished(auditorTaskID, System.currentTimeMillis(),-1);
            }
            dsbFile.destroy();
            }
        }

        res = new ActionResultImpl();
        return res;
    }
}
