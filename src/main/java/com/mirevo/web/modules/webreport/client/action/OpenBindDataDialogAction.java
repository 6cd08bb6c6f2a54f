/*
 * Renders the bind-data dialog as an HTML page. After checking the action environment, it builds a
 * BindDataDialog and fills its named view slots with the page title, the terminal and channel ids,
 * the component name from jrd_comp, and the dataset that component currently uses. It then writes
 * the assembled template to the response. getUsedDataset supplies the dataset by running a
 * GetCompUsedDataSetAction through the web report service. Errors raised while building the page
 * are logged and turned into an error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.BindDataDialog;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenBindDataDialogAction extends WRPTCAbstractAction {
    public OpenBindDataDialogAction() {
    }

    @Override
    public int doAction(ServletRequest request, ServletResponse response) {
        WRException we;
        try {
            this.checkActionEnv(request);
        } catch (WRException e) {
            return this.writeErrorPage(response, e);
        }

        // Set before the writer is obtained, so the template output goes out as UTF-8 HTML.
        response.setContentType("text/html; charset=utf-8");
        String instName = (String) this.Aparam.getParameter("jrd_comp");

        try {
            BindDataDialog dialog = new BindDataDialog(new WRPTCActionEnvImpl(this.win, this.Aparam));
            dialog.refresh();
            Templates T = dialog.getTemplate();
            ViewLogic V = dialog.getViewLogic();
            ViewLogic v = V.getViewLogic("title");
            // Each slot is filled only if the template defines it; missing slots are skipped
            // without error.
            if (v != null) {
                v.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.dialog.BindDataDialog", this.win.getNLSProvider()));
            }

            v = V.getViewLogic("terminal");
            if (v != null) {
                v.setValue(this.tid);
            }

            v = V.getViewLogic("channel");
            if (v != null) {
                v.setValue(this.channel_id);
            }

            v = V.getViewLogic("instName");
            if (v != null) {
                v.setValue(instName);
            }

            v = V.getViewLogic("curBV");
            // The dataset is queried even when no curBV slot exists, and a failure here aborts the
            // whole page through the WRException catch.
            Atom curBV = this.getUsedDataset(instName);
            if (curBV != null && v != null) {
                v.setValue(curBV.toString());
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
     * Returns the Atom stored under "data" in the service result. When the result is not OK, its
     * own exception is rethrown unchanged after the try, so it is not wrapped. A RuntimeException
     * raised by the call or by the casts becomes WRException 131074.
     */
    private Atom getUsedDataset(String instName) {
        ActionParameterImpl param = new ActionParameterImpl("GetCompUsedDataSetAction");
        param.setParameter("jrd_window", this.tid);
        param.setParameter("jrd_channel", this.channel_id);
        param.setParameter("jrd_comp", instName);

        RuntimeException failure;
        try {
            ActionResult rst = this.getWebReportService().doAction(this.tid, this.channel_id, param);
            if (!rst.isOK()) {
                failure = rst.getException();
            } else {
                ResultObjectImpl resObj = (ResultObjectImpl) rst.getResultObject();
                Atom atom = (Atom) resObj.get("data");
                return atom;
            }
        } catch (RuntimeException e) {
            throw new WRException(131074, e);
        }
        throw failure;
    }
}
