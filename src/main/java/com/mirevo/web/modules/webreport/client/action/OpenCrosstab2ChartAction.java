/*
 * Renders the crosstab-to-chart dialog page, following the same flow as the chart-to-crosstab
 * action in the other direction. A fresh ChartDef is seeded with the title, style and
 * style-inheritance flag of the crosstab named by jrd_comp, read through EnterWizardAction in
 * getCrosstabDef. The crosstab's used resource is then loaded and written into the
 * Crosstab2ChartDialog's view slots, together with the seeded chart definition, the request
 * parameters from initParams and the window dictionary. Errors after the environment check are
 * logged and turned into an error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ChartDef;
import com.mirevo.web.beans.ComponentDef;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.Crosstab2ChartDialog;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenCrosstab2ChartAction extends WRPTCAbstractAction {
    public OpenCrosstab2ChartAction() {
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
        WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(this.win, this.Aparam);
        // Holds default values until the crosstab's settings are copied in, and is sent to the
        // page even when that copy is skipped.
        ComponentDef targetDef = new ChartDef();
        response.setContentType("text/html; charset=utf-8");

        try {
            ComponentDef srcDef = this.getCrosstabDef(instName);
            // Only these three properties carry over; everything else in the chart definition
            // starts fresh.
            if (srcDef != null) {
                targetDef.setTitle(srcDef.getTitle());
                targetDef.setStyle(srcDef.getStyle());
                targetDef.setInheritStyle(srcDef.isInheritStyle());
            }

            Crosstab2ChartDialog dialog = new Crosstab2ChartDialog(env);
            Result res = this.WRS.getComponentUsedResource(this.tid, this.channel_id, (String) null, instName);
            // A failed resource lookup ends the action, whereas a failed definition lookup above
            // only leaves the defaults in place.
            if (!res.isOK()) {
                we = res.getException();
                Logger.logE(we);
                return this.writeErrorPage(response, we);
            }

            JNode dataResource = (JNode) res.getResultObject();
            dialog.refresh();
            Templates T = dialog.getTemplate();
            ViewLogic V = dialog.getViewLogic();
            ViewLogic v = V.getViewLogic("title");
            if (v != null) {
                v.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.common.Crosstab2ChartDialog", this.win.getNLSProvider()));
            }

            v = V.getViewLogic("terminal");
            if (v != null) {
                v.setValue(this.tid);
            }

            v = V.getViewLogic("channel");
            if (v != null) {
                v.setValue(this.channel_id);
            }

            v = V.getViewLogic("crosstabDef");
            if (v != null) {
                // The slot names are swapped relative to the chart-to-crosstab action: the source
                // resource fills crosstabDef and the new target fills chartDef.
                v.setValue(dataResource.toString());
            }

            v = V.getViewLogic("chartDef");
            if (v != null) {
                v.setValue(targetDef.toString());
            }

            v = V.getViewLogic("params");
            if (v != null) {
                v.setValue(this.initParams(this.Aparam).toString());
            }

            v = V.getViewLogic("NLSDict");
            if (v != null) {
                v.setValue(this.win.getDictionary());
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
     * Copies jrd_comp always, and the size parameters jrd_w and jrd_h only when the request has
     * them, so absent sizes leave no key. For example, jrd_comp=c1 with jrd_w=400 and no jrd_h
     * gives the keys jrd_comp and jrd_w. A JSONException becomes WRException 196608.
     */
    private JSONObject initParams(ActionParameter param) throws WRException {
        JSONObject obj = new JSONObject();

        try {
            obj.put("jrd_comp", param.getParameter("jrd_comp"));
            if (param.getParameter("jrd_w") != null) {
                obj.put("jrd_w", param.getParameter("jrd_w"));
            }

            if (param.getParameter("jrd_h") != null) {
                obj.put("jrd_h", param.getParameter("jrd_h"));
            }

            return obj;
        } catch (JSONException e) {
            WRException we = new WRException(196608, e);
            throw we;
        }
    }

    /**
     * Returns the crosstab's definition, or null when the wizard action is not OK. A
     * RuntimeException from the service becomes WRException 131074, which doAction turns into an
     * error page.
     */
    private ComponentDef getCrosstabDef(String instName) {
        ComponentDef ret = null;
        ActionResult ars = null;
        ActionParameterImpl aparam = new ActionParameterImpl("EnterWizardAction");
        aparam.setParameter("jrd_comp", instName);

        try {
            ars = this.WRS.doAction(this.tid, this.channel_id, aparam);
        } catch (RuntimeException e) {
            throw new WRException(131074, e);
        }

        if (ars.isOK()) {
            ret = (ComponentDef) ars.getResultObject();
        }

        return ret;
    }
}
