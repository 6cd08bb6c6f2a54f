/*
 * Adds a filter-control gadget to an open dashboard. The gadget comes from jrd_objdef as a
 * JSONObject, a JSON string or a ready Gadget. It is added at position jrd_dest of the Dashboard
 * stored on entry dashboard/jrd_dsbid, and the same gadget is returned. A missing definition
 * returns error 524293 and a JSON parse failure returns logged error 196610, both before the
 * dashboard is touched.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Gadget;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.VFile;

public class InsertFilterControlAction extends AbstractAction {
    @Override
    protected ActionResult _doAction( ActionParameter param ) {
        Object objDef = param.getParameter("jrd_objdef");
        if (objDef == null) {
            return new ActionResultImpl(new WRException(524293, "jrd_objdefis null."));
        }

        Gadget gadget = null;
        try {
            if (objDef instanceof JSONObject) {
                gadget = Gadget.parse((JSONObject) objDef);
            } else if (objDef instanceof String) {
                // A String is parsed as JSON text, so invalid text also ends in error 196610.
                gadget = Gadget.parse(new JSONObject((String) objDef));
            } else {
                gadget = (Gadget) objDef;
            }
        } catch (JSONException e) {
            WRException we = new WRException(196610, e);
            Logger.logE( we );
            return new ActionResultImpl(we);
        }

        String dashID = (String)param.getParameter("jrd_dsbid");
        VFile dsbFile = proc.getFile("dashboard/"+dashID);
        String dest = (String)param.getParameter("jrd_dest");
        // This reads the dsbObject attribute that CreateDashboardAction stored on the entry.
        Dashboard dashboard = (Dashboard)dsbFile.getAttribute("dsbObject");

        // The cast throws ClassCastException when the gadget's component definition is not a
        // FilterControlDef, so such a gadget is never added.
        FilterControlDef def = ( FilterControlDef ) gadget.getLCDef();

        dashboard.addGadget(dest, gadget);


        return new ActionResultImpl(gadget);
    }
}
