/*
 * Returns dashboards as a JSON array under the key "dsbs". It returns either the single dashboard
 * named by jrd_dsbid or, when no ID is given, every entry of the process's "dashboard" directory
 * in ascending __order__. If storing the array fails, error 196609 is logged and returned.
 */
package com.mirevo.web.modules.dashboard.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.vfs.VFile;

import java.util.Comparator;
import java.util.List;

public final class GetDashboardAction extends AbstractAction {

    protected ActionResult _doAction(ActionParameter param) {
        ActionResultImpl res = null;

        String dsbId = (String)param.getParameter("jrd_dsbid");

        VFile dsbDir = proc.getFile("dashboard");

        JSONArray dsbs = new JSONArray();

        if (dsbId!=null) {
            VFile dsbFile = dsbDir.getFile(dsbId);

            dsbs.add(dsbFile.getAttribute("dsbObject"));
        } else {
            List<VFile> files = dsbDir.listFiles(null);
            // Sorting on __order__ puts entries in the order CreateDashboardAction set. Every
            // entry must carry that attribute, since unboxing a null throws NullPointerException.
            Tools.sort(files, 0, new Comparator<VFile>() {
                public int compare(VFile o1, VFile o2) {
                    int v1 = (Integer)o1.getAttribute("__order__");
                    int v2 = (Integer)o2.getAttribute("__order__");

                    // Comparing the two values directly, instead of subtracting them, avoids int
                    // overflow for values far apart.
                    return (v1<v2) ? -1 : ((v1==v2) ? 0 : 1);
                }
            });
            int len = files.size();

            for (int i=0; i<len; i++) {
                VFile dsbFile = files.get(i);

                dsbs.add(dsbFile.getAttribute("dsbObject"));
            }
        }

        KVMapDef result = new KVMapDef();
        try {
            result.put("dsbs", dsbs);
        } catch (JSONException e) {
            WRException we = new WRException(196609, e);
            Logger.logE(we);
            return new ActionResultImpl(we);
        }

        res = new ActionResultImpl(result);

        return res;
    }
}
