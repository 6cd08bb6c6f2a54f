/*
 * Renders the detail-report dialog for the component named by jrd_comp. An optional jrd_objdef
 * JSON is parsed into a DetailDef and passed, with the terminal, channel and component name, to
 * the web report service's getDetailDef in loadDetailDef. The definition that call returns is
 * serialized into the dialog's detailDef slot, alongside the title, terminal, channel and the
 * jrd_bv_name value. Parse, service and write failures are logged and rendered as an error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DetailDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.DetailReportDialog;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenDetailEditAction extends WRPTCAbstractAction {
    public OpenDetailEditAction() {
    }

    @Override
    public int doAction(ServletRequest request, ServletResponse response) {
        WRException we;
        try {
            this.checkActionEnv(request);
        } catch (WRException e) {
            return this.writeErrorPage(response, e);
        }

        String instName = (String) this.Aparam.getParameter("jrd_comp");
        String bvName = (String) this.Aparam.getParameter("jrd_bv_name");
        String strDef = (String) this.Aparam.getParameter("jrd_objdef");
        DetailDef chdDef = null;
        // Without jrd_objdef, chdDef stays null and the service is asked with a null definition. A
        // malformed definition stops the action before the content type is set.
        if (strDef != null) {
            try {
                chdDef = DetailDef.parse(strDef);
            } catch (JSONException e) {
                we = new WRException(196610, e);
                Logger.logE(we);
                return this.writeErrorPage(response, we);
            }
        }

        WRPTCActionEnv env = new WRPTCActionEnvImpl(this.win, this.Aparam);
        response.setContentType("text/html; charset=utf-8");

        try {
            DetailReportDialog dialog = new DetailReportDialog(env);
            dialog.refresh();
            Templates T = dialog.getTemplate();
            ViewLogic V = dialog.getViewLogic();
            ViewLogic v = V.getViewLogic("title");
            if (v != null) {
                v.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.common.DetailReportDialog", this.win.getNLSProvider()));
            }

            v = V.getViewLogic("terminal");
            if (v != null) {
                v.setValue(this.tid);
            }

            v = V.getViewLogic("channel");
            if (v != null) {
                v.setValue(this.channel_id);
            }

            v = V.getViewLogic("bv");
            if (v != null) {
                v.setValue(bvName);
            }

            v = V.getViewLogic("detailDef");
            if (v != null) {
                // loadDetailDef runs only when the template has a detailDef slot, so no service
                // call is made otherwise; if it fails, the page is aborted.
                v.setValue(this.loadDetailDef(this.tid, this.channel_id, instName, chdDef));
            }

            TemplateAssembler.write(response.getWriter(), T, V);
            return 0;
        } catch (IOException e) {
            we = new WRException(131073, e);
            Logger.logE(we);
            return this.writeErrorPage(response, we);
        } catch (WRException e) {
            we = e;
            Logger.logE(we);
            return this.writeErrorPage(response, we);
        }
    }

    /**
     * A result that is not OK has its exception thrown as is, reaching doAction's WRException
     * catch. A successful result with no definition yields an empty string, so the slot is still
     * set.
     */
    private String loadDetailDef(ID tid, ID channel_id, String instName, DetailDef chdDef) throws WRException {
        Result res = null;
        res = this.WRS.getDetailDef(tid, channel_id, instName, chdDef);
        if (!res.isOK()) {
            throw res.getException();
        } else {
            DetailDef detDef = (DetailDef) res.getResultObject();
            return detDef != null ? detDef.toString() : "";
        }
    }
}
