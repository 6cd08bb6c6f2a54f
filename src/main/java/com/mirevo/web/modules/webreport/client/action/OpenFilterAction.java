/*
 * Renders the filter dialog for a report component. Request parameters name the data source,
 * business view, query and dataset type, and buildBV resolves the matching node into the bv field.
 * doAction later serializes that field into the "filterablColumns" slot, so buildBV must run
 * before the slots are filled. The jrd_from_wizard parameter switches the lookup path, the page
 * title and whether a help link is set. Existing filter text and a link anchor definition for the
 * requested field are passed through when present.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.LinkAnchorDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.FilterDialog;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Iterator;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenFilterAction extends WRPTCAbstractAction {
    /**
     * The node resolved by buildBV for the current request; written in buildBV and read once when
     * the filterable columns slot is filled.
     */
    private JNode bv = null;

    @Override
    public int doAction(ServletRequest req, ServletResponse res) {
        try {
            checkActionEnv(req);
        } catch (WRException we) {
            return writeErrorPage(res, we);
        }

        WRPTCActionEnvImpl env = new WRPTCActionEnvImpl(win, Aparam);
        // Only presence matters: any non-null value, even an empty string, counts as coming from
        // the wizard, both here and in buildBV.
        String fromWizard = (String)Aparam.getParameter("jrd_from_wizard");
        String compName = (String)Aparam.getParameter("jrd_comp");
        String filterStr = (String)Aparam.getParameter("jrd_objdef");
        String field = (String)Aparam.getParameter("jrd_fields");

        res.setContentType("text/html; charset=utf-8");

        try {
            // The dataset type must arrive as an integer string; it is parsed before any service
            // call is made.
            buildBV(
                (String)Aparam.getParameter("jrd_datasource_name"),
                (String)Aparam.getParameter("jrd_bv_name"),
                (String)Aparam.getParameter("jrd_query_name"),
                Integer.parseInt((String)Aparam.getParameter("jrd_dataset_type")),
                fromWizard,
                compName
            );
            FilterDialog dialog = new FilterDialog(env);
            dialog.refresh();

            Templates T = dialog.getTemplate();
            ViewLogic V = dialog.getViewLogic();

            // In wizard mode the page takes FilterDialog's own title; otherwise the same dialog is
            // titled as the EditCondition page.
            ViewLogic v = V.getViewLogic("title");
            if (v != null) {
                if (fromWizard != null) {
                    v.setValue(WRPTClientContext.getPageTitle(dialog.getClass().getName(), win.getNLSProvider()));
                } else {
                    v.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.common.EditCondition", win.getNLSProvider()));
                }
            }

            v = V.getViewLogic("help");
            // The help link is set only outside the wizard, built as servlet prefix + "help" + the
            // EditCondition help path.
            if (v != null && fromWizard == null) {
                v.setValue(Aparam.getParameter("jrd_servletPrefix") + "help" +
                    WRPTClientContext.getHelpPath("com.mirevo.web.modules.webreport.client.ui.common.EditCondition"));
            }

            v = V.getViewLogic("terminal");
            if (v != null)
                v.setValue(tid);

            v = V.getViewLogic("channel");
            if (v != null)
                v.setValue(channel_id);

            v = V.getViewLogic("filterablColumns");
            if (v != null)
                v.setValue(bv.toString());

            v = V.getViewLogic("filterDef");
            // The filter definition is forwarded exactly as received; when it is absent the slot
            // is left unset.
            if (v != null && filterStr != null)
                v.setValue(filterStr);

            v = V.getViewLogic("compName");
            // Whenever these slots exist they always receive a value, "" or "false" when the
            // parameter is missing, so the template never sees them unset.
            if (v != null) {
                if (compName != null)
                    v.setValue(compName);
                else
                    v.setValue("");
            }

            v = V.getViewLogic("fromWizard");
            if (v != null) {
                if (fromWizard != null)
                    v.setValue("true");
                else
                    v.setValue("false");
            }

            v = V.getViewLogic("linkAnchor");
            // The link anchor is loaded only when jrd_fields is given, and that field name is
            // passed as the comp argument of loadLinkAnchorDef.
            if (v != null && field != null)
                v.setValue(loadLinkAnchorDef(tid, channel_id, field));

            TemplateAssembler.write(res.getWriter(), T, V);
            return 0;
        } catch (IOException e) {
            WRException we = new WRException(131073, e);
            Logger.logE(we);
            return writeErrorPage(res, we);
        } catch (WRException we) {
            Logger.logE(we);
            return writeErrorPage(res, we);
        }   
    }

    private void buildBV(
        String dsName,
        String bvName,
        String query,
        int dcType,
        String fromWizard,
        String compName
    ) throws WRException {
        JNode tree = null;
        // Wizard path: fetch the report resource tree for this terminal and channel with the
        // requested dataset type, then take the first top-level child whose name equals dsName.
        if (fromWizard != null) {
            Result res = WRS.getReportResource(tid, channel_id, null, dcType);
            if (!res.isOK())
                throw res.getException();
            tree = (JNode)res.getResultObject();
            Iterator<JNode> child = tree.getChildren().iterator();
            JNode ds = null;
            while (child.hasNext()) {
                JNode node = child.next();
                if (dsName.equals(node.getName())) {
                    ds = node;
                    break;
                }
            }
            // Inside that data source, bv becomes the first child that matches all three: view
            // name, query name and data source name. If none matches, bv is not assigned here.
            child = ds.getChildren().iterator();
            while (child.hasNext()) {
                JNode node = child.next();
                if (bvName.equals(node.getName()) && query.equals(node.getQueryName()) && dsName.equals(node.getDataSourceName())) {
                    bv = node;
                    break;
                }
            }
        } else {
            // Non-wizard path: the node is the resource used by component compName, taken directly
            // from the result.
            Result res = WRS.getComponentUsedResource(tid, channel_id, null, compName);
            if (!res.isOK())
                throw res.getException();
            bv =(JNode)res.getResultObject();
        }
    }

    private String loadLinkAnchorDef(ID tid, ID cid, String comp) throws WRException {
        Result res = getWebReportService().getLinkAnchorDef(tid, cid, comp);
        // A failed result is rethrown. A null anchor definition becomes the literal string "null",
        // so the slot still receives a value.
        if (!res.isOK())
            throw res.getException();
        LinkAnchorDef anchorDef = (LinkAnchorDef)res.getResultObject();
        return anchorDef != null ? anchorDef.toString() : "null";
    }   
}
