/*
 * Prepares an image for a dashboard. It reads an ImageDef from jrd_objdef, given as a JSONObject,
 * a JSON string or an ImageDef. For insert types 0 and 2 it copies the current user's named image
 * resource into the dashboard's temp folder. It changes no Dashboard object and returns an empty
 * result on success. A missing definition returns error 524293, parse failures return logged error
 * 196610, and copy failures are logged and returned.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ImageDef;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.HostDir;

public final class InsertImageAction extends AbstractAction {

    protected ActionResult _doAction(ActionParameter param) {
        Object objDef = param.getParameter("jrd_objdef");
        if (objDef == null) {
            return new ActionResultImpl(new WRException(524293, "jrd_objdefis null."));
        }

        ImageDef def = null;
        try {
            if (objDef instanceof JSONObject) {
                def = ImageDef.parse((JSONObject) objDef);
            } else if (objDef instanceof String) {
                def = ImageDef.parse((String) objDef);
            } else {
                def = (ImageDef) objDef;
            }
        } catch (JSONException e) {
            WRException we = new WRException(196610, e);
            Logger.logE( we );
            return new ActionResultImpl(we);
        }

        String imageName = def.getImageName();
        int insertType = def.getType();
        String dsbId = (String)param.getParameter("jrd_dsbid");
        // Any other type copies nothing and still returns success.
        if (insertType == 0 || insertType == 2) {
            try {
                // The entry must be the HostDir that CreateDashboardAction mounted, because its
                // real file gives the host path to copy into. If the cast fails, the generic catch
                // below returns error 262155.
                HostDir tmpDir = ( HostDir ) proc.getFile( "dashboard/" + dsbId + "/temp");
                String targetPath = tmpDir.getRealFile().getAbsolutePath();
                ResourceKit.copyResource2DashboardFolder(E.getUserInfo().getUserID(), imageName, targetPath);
            } catch (WRException e) {
                Logger.logE( e );
                return new ActionResultImpl(e);
            } catch (Exception e) {
                WRException we = new WRException(262155, e);
                Logger.logE( we );
                return new ActionResultImpl(we);
            }
        }
        return new ActionResultImpl();
    }
}
