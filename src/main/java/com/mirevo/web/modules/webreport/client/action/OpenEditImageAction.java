/*
 * Renders the image-editing dialog page. Before building the EditImageDialog, it stores the user's
 * upload resources in the action environment under imagelib. It then fills the view slots with the
 * title, the terminal and channel ids, the jrd_from_wizard flag, a JSON object of placement
 * parameters from initParams, and the permitted upload file types from getUploadTypes. Failures
 * after the environment check are logged and rendered as an error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.EditImageDialog;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenEditImageAction extends WRPTCAbstractAction {
    public OpenEditImageAction() {
    }

    @Override
    public int doAction(ServletRequest request, ServletResponse response) {
        WRException we;
        try {
            this.checkActionEnv(request);
        } catch (WRException e) {
            return this.writeErrorPage(response, e);
        }

        WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(this.win, this.Aparam);
        String from_wizard = (String) this.Aparam.getParameter("jrd_from_wizard");
        response.setContentType("text/html; charset=utf-8");

        try {
            // The resource list is added to env before the dialog is constructed from that env.
            env.put("imagelib", WRPTClientContext.getUserUploadResources(request, this.user.getUserID()));
            EditImageDialog dialog = new EditImageDialog(env);
            dialog.refresh();
            Templates T = dialog.getTemplate();
            ViewLogic V = dialog.getViewLogic();
            ViewLogic v = V.getViewLogic("title");
            if (v != null) {
                v.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.common.EditImageDialog", this.win.getNLSProvider()));
            }

            v = V.getViewLogic("terminal");
            if (v != null) {
                v.setValue(this.tid);
            }

            v = V.getViewLogic("channel");
            if (v != null) {
                v.setValue(this.channel_id);
            }

            v = V.getViewLogic("from_wizard");
            if (v != null) {
                // An absent flag is written as an empty string, so a from_wizard slot in the
                // template is set either way.
                if (from_wizard != null) {
                    v.setValue(from_wizard);
                } else {
                    v.setValue("");
                }
            }

            v = V.getViewLogic("params");
            if (v != null) {
                v.setValue(this.initParams(this.Aparam).toString());
            }

            v = V.getViewLogic("uploadTypes");
            if (v != null) {
                v.setValue(this.getUploadTypes().toString());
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
     * Copies the component, sheet, x and y values unconditionally, so parameters missing from the
     * request are passed to put as null. A JSONException becomes WRException 196608.
     */
    private JSONObject initParams(ActionParameter param) throws WRException {
        JSONObject obj = new JSONObject();

        try {
            obj.put("jrd_comp", param.getParameter("jrd_comp"));
            obj.put("jrd_sheet", param.getParameter("jrd_sheet"));
            obj.put("jrd_x", param.getParameter("jrd_x"));
            obj.put("jrd_y", param.getParameter("jrd_y"));
            return obj;
        } catch (JSONException e) {
            WRException we = new WRException(196608, e);
            throw we;
        }
    }

    /**
     * Copies the configured upload file types into a JSON array in their original order. An empty
     * configuration gives an empty array, which the uploadTypes slot receives as text.
     */
    private JSONArray getUploadTypes() {
        JSONArray types = new JSONArray();
        String[] typeList = WRPTClientContext.getUploadFileTypes();

        for (String type : typeList) {
            types.put(type);
        }

        return types;
    }
}
