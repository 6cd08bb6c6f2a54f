/*
 * Serves a paged table model for one component of a dashboard gadget. _doAction finds or creates
 * the virtual path dashboard/<jrd_dsbid>/gadget/<jrd_lcid>/<jrd_comp> and keeps a TableObject and
 * TablePageInfo as attributes of the component node, so later requests can reuse the paging state.
 * It then fits the table to the client size and steps pageInfo through buildTableWrapper and
 * createTable. The response holds the resulting TableWrapper, plus the template and group path
 * when they apply. The component definition and row data come from GetComponentAction and
 * GetTableDataAction, which are sent through webos with the ids held in this instance's fields.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.TableDataResult;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.beans.table.TableObject;
import com.mirevo.web.beans.table.TablePageInfo;
import com.mirevo.web.beans.table.TableWrapper;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.component.creater.TableCreater;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetTableModelAction extends AbstractAction {
    /**
     * Holds the TableCreater from the most recent createTable call, so the group path in the
     * response belongs to the last page built.
     */
    private TableCreater creater = null;
    /**
     * The gadget node for the current request; createTable attaches it to each data result through
     * setVF.
     */
    private VFile gadgetFile = null;
    /**
     * These three ids are set by _doAction before any helper runs, and getTableComp and
     * getTableData pass them on unchanged as jrd_dsbid, jrd_lcid and jrd_comp.
     */
    private String dashID;
    private String lcID;
    private String compName;

    @Override
    protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
        ActionParameter actionParam = E.getActionParameter();
        // dashboard
        VFile dsbDir = proc.getFile("dashboard");
        // Each missing level of the path is filled with a MemvDir node so the lookups below never
        // run on null; the same pattern repeats for the dashboard id, the gadget folder and the
        // gadget id.
        if (dsbDir == null) dsbDir = new MemvDir(proc, "dashboard");
        dashID = (String) actionParam.getParameter("jrd_dsbid");
        VFile dsbFile = dsbDir.getFile(dashID);
        if (dsbFile == null) dsbFile = new MemvDir(dsbDir, dashID);
        VFile gadgetDir = dsbFile.getFile("gadget");
        if (gadgetDir == null) gadgetDir = new MemvDir(dsbFile, "gadget");
        // gadgets     
        lcID = (String) actionParam.getParameter("jrd_lcid");
        gadgetFile = gadgetDir.getFile(lcID);
        if (gadgetFile == null) gadgetFile = new MemvDir(gadgetDir, lcID);
        // table_model
        compName = (String) actionParam.getParameter("jrd_comp");
        // Null here means no table model has been built for this component yet.
        VFile tableModel = gadgetFile.getFile(compName);

        TableObject tableObj = null;
        TablePageInfo pageInfo = null;
        JSONObject kvMap = null;
        // jrd_objdef may arrive already parsed or as JSON text; a parse failure is rethrown as a
        // WRException that keeps the cause.
        Object objDef = actionParam.getParameter("jrd_objdef");
        try {
            if (objDef instanceof JSONObject) {
                kvMap = (JSONObject) objDef;
            } else if (objDef instanceof String) {
                kvMap = new JSONObject((String) objDef);
            }
        } catch (JSONException e) {
            throw new WRException(196610, e);
        }
        int clientW = kvMap.optInt("clientW");
        int clientH = kvMap.optInt("clientH");
        // page picks the target for buildTableWrapper: -2 walks to the last page, a positive value
        // walks to that page index, and any other value builds only the page that the first
        // goToPage call returns.
        int page = kvMap.optInt("page");
        boolean dataRefresh = kvMap.optBoolean("dataRefresh");
        boolean templateRefresh = kvMap.optBoolean("templateRefresh");

        // A new TableObject and TablePageInfo are built from the component definition and stored
        // on a fresh node, so templateRefresh discards any earlier paging state.
        if (tableModel == null || templateRefresh) {//1. refresh 아니고 table_model 없는 경우 2. templateRefresh 인 경우
            WebRptObject table = getTableComp();
            tableObj = new TableObject(table);
            pageInfo = new TablePageInfo(tableObj);
            tableModel = new MemvDir(gadgetFile, compName);
            tableModel.setAttribute("tableObject", tableObj);
            tableModel.setAttribute("tablePageInfo", pageInfo);
        } else { //3. refresh
            // Reuses the cached paging state; dataRefresh only resets the position and keeps the
            // table definition.
            tableObj = (TableObject) tableModel.getAttribute("tableObject");
            pageInfo = (TablePageInfo) tableModel.getAttribute("tablePageInfo");
            if (dataRefresh) {
                pageInfo.reset();
            }
        }
        tableObj.setClientWidth(clientW);
        // Paging starts over only when the client height has really changed and the table's
        // current height differs from its CDN height; the new height is stored before the reset.
        if (clientH != tableObj.getClientHeight() && tableObj.getCDNHeight() != tableObj.getClientHeight()) {
            tableObj.setClientHeight(clientH);
            pageInfo.reset();
        }

        TableWrapper table = null;
        try {
            // A failure here is logged and sent to the client as an error message, and its error
            // code becomes the action's return value in place of a result.
            table = buildTableWrapper(tableObj, pageInfo, page);
        } catch (WRException e) {
            Logger.logE(e);
            writeErrorMessage(res, e, locale);
            return e.getErrorCode();
        }

        ResultObjectImpl rst = new ResultObjectImpl();

        rst.put("dataModel", table);

        // The template is sent back only on templateRefresh, when the client asked for the table
        // definition to be rebuilt.
        if (templateRefresh) {
            rst.put("template", tableObj);
        }

        if (creater != null) {
            rst.put("groupPath", creater.getGroupPath());
        }

        Result result = new ActionResultImpl(rst);
        return writeResultMessage(res, result, locale);
    }

    /**
     * Builds one page, then keeps building while the target is not reached. For a positive target
     * the loop also stops at the last page, so a target past the end returns the last page. Errors
     * other than WRException are wrapped with an error code.
     */
    private TableWrapper buildTableWrapper(TableObject tableObj, TablePageInfo pageInfo, int pageType) throws WRException {
        try {
            TableWrapper table = createTable(tableObj, pageInfo, pageType);
            if (pageType == -2 && !pageInfo.isLastPage()) {
                while (!pageInfo.isLastPage()) { // go to last page
                    table = createTable(tableObj, pageInfo, pageType);
                }
            } else if (pageType > 0 && pageType != pageInfo.getPageIndex()) { // specific page index
                while (pageType != pageInfo.getPageIndex() && !pageInfo.isLastPage()) {
                    table = createTable(tableObj, pageInfo, pageType);
                }
            }
            return table;
        } catch (WRException e) {
            throw e;
        } catch (Throwable t) {
            throw new WRException(16711681, t);
        }
    }

    private TableWrapper createTable(TableObject tableObj, TablePageInfo pageInfo, int pageType) {
        // goToPage moves the shared pageInfo, so each call advances the state that the loop checks
        // in buildTableWrapper read; the total page count is set on the wrapper only once the last
        // page is reached.
        AdapterInfoImpl adapterInfo = pageInfo.goToPage(pageType);
        TableDataResult dataResult = getTableData(adapterInfo);
        dataResult.setVF(gadgetFile);
        creater = new TableCreater(tableObj, dataResult, pageInfo);
        TableWrapper table = creater.createTable();
        if (pageInfo.isLastPage()) {
            table.setTotalPage(pageInfo.getTotalPage());
        }
        return table;
    }

    /**
     * Asks GetComponentAction for the component definition. A non-OK result gives null, and a
     * WRException is logged and rethrown.
     */
    private WebRptObject getTableComp() {
        ActionResult result = null;
        try {
            ActionParameterImpl actionParam = new ActionParameterImpl("GetComponentAction");
            actionParam.setParameter("jrd_comp", compName);
            actionParam.setParameter("jrd_dsbid", dashID);
            actionParam.setParameter("jrd_lcid", lcID);
            result = webos.doAction(E.getPID(), E.getModuleName(), actionParam);
        } catch (WRException we) {
            Logger.logE(we);
            throw we;
        }
        if (result.isOK()) {
            return (WebRptObject) result.getResultObject();
        }
        return null;
    }

    private TableDataResult getTableData(AdapterInfoImpl adapter) {
        ActionResult result = null;
        try {
            ActionParameterImpl actionParam = new ActionParameterImpl("GetTableDataAction");
            actionParam.setParameter("jrd_comp", compName);
            actionParam.setParameter("jrd_dsbid", dashID);
            actionParam.setParameter("jrd_lcid", lcID);

            // The adapter's properties, produced by goToPage, are copied into a KVMapDef and sent
            // as the jrd_objdef text of the data request.
            Properties props = adapter.getProperties();
            Enumeration keys = props.keys();
            KVMapDef objdef = new KVMapDef();
            while (keys.hasMoreElements()) {
                String k = (String) keys.nextElement();
                objdef.put(k, props.getProperty(k));
            }

            actionParam.setParameter("jrd_objdef", objdef.toString());
            result = webos.doAction(E.getPID(), E.getModuleName(), actionParam);
        } catch (WRException we) {
            Logger.logE(we);
            throw we;
        }

        if (result.isOK()) {
            return (TableDataResult) result.getResultObject();
        }
        // Unlike getTableComp, this helper throws the result's own exception when the result is
        // not OK.
        throw result.getException();
    }
}
