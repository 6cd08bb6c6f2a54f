/*
 * Creates a dashboard and registers it in the process's "dashboard" directory. The definition
 * comes from jrd_dsbdef, either as JSON to parse or as a Dashboard object. When that parameter is
 * absent, a new active dashboard is built and named from the directory's dsbCounter attribute.
 * Each dashboard gets a fresh unique ID, a resource definition, an in-memory entry holding the
 * object and its display order, and a "temp" subdirectory mapped to a host path. The ID is
 * returned as dsbid, and the other actions locate the entry by it.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.DesignerAPI;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.util.Counter;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.HostDir;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import java.io.File;

public class CreateDashboardAction extends AbstractAction {

    protected ActionResult _doAction(ActionParameter param) {
        ActionResultImpl res = null;

        VFile dsbDir = proc.getFile("dashboard");
        Dashboard dashboard = null;

        Object dsbDef = param.getParameter("jrd_dsbdef");
        if (dsbDef!=null) {
            if (dsbDef instanceof JSONObject) {
                try {
                    dashboard = Dashboard.parse((JSONObject)dsbDef);
                } catch (JSONException e) {
                    // Malformed JSON stops here with error 196608, before any ID or entry is
                    // created.
                    return new ActionResultImpl(new WRException(196608, e));
                }
            } else
                dashboard = (Dashboard)dsbDef;
        } else {
            Counter counter = (Counter)dsbDir.getAttribute("dsbCounter");

            dashboard = DesignerAPI.createDashboard();
            dashboard.setActive(true);
            // The counter must already exist on the directory, and its addRef result is appended
            // to the name, giving a name such as "Dashboard 3".
            dashboard.setName("Dashboard "+counter.addRef().toString());
        }

        // A fresh ID is always set, replacing any ID the supplied definition carried.
        String dsbId = Tools.getUniqueID().toString();
        dashboard.setId(dsbId);

        String dshName = ResourceKit.getMyReportName( E.getUserInfo().getUserID(), dashboard.getName(), "dsh" );
        ResourceDef rDef =
                new ResourceDef( dshName, -1, false , ResourceTypes.NEWDASHBD.intType() );
        dashboard.setResourceDef(rDef);

        // The order is the entry count before this dashboard is added, so in an empty directory
        // the first gets 0 and the next 1. GetDashboardAction sorts on this value.
        int order = dsbDir.listFiles(null).size();

        VFile dsbFile = new MemvDir(dsbDir, dashboard.getId());
        dsbFile.setAttribute("dsbObject", dashboard);
        dsbFile.setAttribute("__order__", order);
        String tmpRealPath = ResourceKit.getDTempPath( E.getPID().toString(),dsbId );
        // This host-backed temp folder is where InsertImageAction later copies image resources,
        // and that action casts the entry to HostDir.
        new HostDir(dsbFile, "temp",  new File( tmpRealPath));


        KVMapDef result = new KVMapDef();
        result.put("dsbid", dsbId);
        res = new ActionResultImpl(result);

        return res;
    }
}
