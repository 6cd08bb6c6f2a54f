package jet.web.dhtml;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JDLog;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.ParamControlDef;
import com.mirevo.web.beans.ParameterInfo;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.modules.resource.service.util.ReportSetProviderImpl;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JDException;
import jet.dataservice.api.JDataService;
import jet.formula.ParamDesc;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.DrillFilterInfo;
import jet.rptservice.api.IDrillFilter;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.api.ParameterFormEnvFactory;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DisplayName;
import jet.rptservice.design.FlyFormulaInfo;
import jet.rptservice.design.FlyMeasureInfo;
import jet.rptservice.exception.JRSInvalidParameterException;
import jet.universe.JetUUniverse;
import jet.webreport.service.FlyResourceScopeImpl;
import jet.webreport.service.ResourceKit;
import jet.webreport.util.FileUtil;
import jet.webreport.util.StringUtil;

public class DHTMLActLogic {

    private DesignService ds = null;

    /**
     * Reports whether displayName may be used for a fly measure without saving anything; the
     * client is then sent to actionjsp/save_measure.jsp with the result.
     */
    private Hashtable preSaveFlyMeasure(Hashtable oriParams) throws JDException {
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        String displayName = DHTMLUtil.unescape((String) oriParams.get("displayName"));
        String function = (String) oriParams.get("function");
        String mappingName = DHTMLUtil.unescape((String) oriParams.get("mappingName"));
        String rcName = (String) oriParams.get("rcName");
        String oriQName = DHTMLUtil.unescape((String) oriParams.get("oriQName"));

        FlyResourceScopeImpl scope = new FlyResourceScopeImpl();
        scope.setResourceType(1);
        scope.setReportName(rptname);
        scope.setBLName(rcName);

        // Keeping the original name always counts as valid, so a rename check never rejects the
        // measure's own current name. oriQName must be present, or equals throws
        // NullPointerException.
        boolean isNameValid = false;
        try {
            isNameValid = oriQName.equals(displayName) || ds.checkFlyResourceName(rptsetid, scope, displayName);
        } catch (JRScheduleException e) {
        }
        boolean success = isNameValid;
        Hashtable returnParam = new Hashtable();
        // "success" and "name" always carry the same flag.
        returnParam.put("success", String.valueOf(success));
        returnParam.put("name", String.valueOf(isNameValid));
        returnParam.put("displayName", displayName);
        returnParam.put("targeturi", "actionjsp/save_measure.jsp");
        return returnParam;
    }

    /**
     * Adds a fly measure. A taken display name is made unique with a numeric suffix instead of
     * being rejected.
     */
    private Hashtable addFlyMeasure(Hashtable oriParams) throws JDException {
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        String displayName = DHTMLUtil.unescape((String) oriParams.get("displayName"));
        String function = (String) oriParams.get("function");
        String basedResource = DHTMLUtil.unescape((String) oriParams.get("mappingName"));
        String rcName = (String) oriParams.get("rcName");
        FlyMeasureInfo info = null;
        FlyResourceScopeImpl scope = new FlyResourceScopeImpl();
        scope.setResourceType(1);
        scope.setReportName(rptname);
        scope.setBLName(rcName);
        try {
            // Suffixes start at 1 and count up to the first free name. For example, if "Sales" and
            // "Sales_1" are taken, the measure is added as "Sales_2". The loop has no upper bound
            // and ends only when checkFlyResourceName returns true.
            if (!ds.checkFlyResourceName(rptsetid, scope, displayName)) {
                int i = 1;
                while (true) {
                    if (ds.checkFlyResourceName(rptsetid, scope, displayName + "_" + i)) {
                        break;
                    }
                    i++;
                }
                info = new FlyMeasureInfo(basedResource, displayName + "_" + i, function);
            } else {
                info = new FlyMeasureInfo(basedResource, displayName, function);
            }
            ds.addFlyMeasure(rptsetid, scope, info);
        } catch (Throwable e) {
            throw new JDException(e);
        }
        Hashtable returnParam = new Hashtable();
        // refreshDIVs lists the client areas to redraw, each name wrapped in pipes.
        returnParam.put("refreshDIVs", "|report||dsotree||mainmenu||commontoolbar|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        return returnParam;
    }

    private Hashtable modifyFlyFormula(Hashtable oriParams) throws JDException {
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        Hashtable returnParam = new Hashtable();
        String displayName = DHTMLUtil.unescape((String) oriParams.get("displayName"));
        String expression = DHTMLUtil.unescape((String) oriParams.get("expression"));
        String rcName = (String) oriParams.get("rcName");
        String oriQName = DHTMLUtil.unescape((String) oriParams.get("oriQName"));

        FlyFormulaInfo info = new FlyFormulaInfo(displayName, expression);
        FlyResourceScopeImpl scope = new FlyResourceScopeImpl();
        scope.setResourceType(1);
        scope.setReportName(rptname);
        scope.setBLName(rcName);
        DisplayName newName = new DisplayName();
        try {
            ds.modifyFlyFormula(rptsetid, scope, oriQName, info, newName);
        } catch (Throwable e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
            throw new JDException(e);
        }
        returnParam.put("refreshDIVs", "|report||dsotree||report||mainmenu||commontoolbar|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        return returnParam;
    }

    private Hashtable modifyFlyMeasure(Hashtable oriParams) throws JDException {
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        String displayName = DHTMLUtil.unescape((String) oriParams.get("displayName"));
        String function = (String) oriParams.get("function");
        String basedResource = DHTMLUtil.unescape((String) oriParams.get("mappingName"));
        String rcName = (String) oriParams.get("rcName");
        String oriQName = DHTMLUtil.unescape((String) oriParams.get("oriQName"));
        FlyMeasureInfo info = new FlyMeasureInfo(basedResource, displayName, function);
        FlyResourceScopeImpl scope = new FlyResourceScopeImpl();
        scope.setResourceType(1);
        scope.setReportName(rptname);
        scope.setBLName(rcName);
        DisplayName newName = new DisplayName();
        try {
            ds.modifyFlyMeasure(rptsetid, scope, oriQName, info, newName);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new JDException(e);
        }
        Hashtable returnParam = new Hashtable();
        returnParam.put("refreshDIVs", "|report||dsotree||report||mainmenu||commontoolbar|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        return returnParam;
    }

    private Hashtable removeFlyResource(Hashtable oriParams) throws JDException {
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        String rcName = (String) oriParams.get("rcName");
        String qName = DHTMLUtil.unescape((String) oriParams.get("qName"));
        FlyResourceScopeImpl scope = new FlyResourceScopeImpl();
        scope.setResourceType(1);
        scope.setReportName(rptname);
        scope.setBLName(rcName);
        try {
            ds.removeFlyResource(rptsetid, scope, qName);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new JDException(e);
        }
        Hashtable returnParam = new Hashtable();
        returnParam.put("refreshDIVs", "|report||dsotree||commontoolbar||mainmenu|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        return returnParam;
    }

    /**
     * Toggles the flag on the shared report-set object, so the change applies to every later
     * request on that set.
     */
    private Hashtable switchDyFormula(DHTMLRptSet rptSet) throws JDException {
        rptSet.isUseDyFormula = !rptSet.isUseDyFormula;
        Hashtable returnParam = new Hashtable();
        returnParam.put("refreshDIVs", "menu");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        return returnParam;
    }

    /**
     * Removes the drill filter at position "col" by resubmitting the remaining filters to the
     * engine.
     */
    private Hashtable removeDrillFilter(Map params) throws JDException {
        String sessionid = (String) params.get("sessionid");
        String rptsetid = (String) params.get("rptsetid");
        String rptname = (String) params.get("rptname");
        // remove, not get: the caller's params map loses "inst_name" as a side effect.
        String compName = (String) params.remove("inst_name");
        String subRptKey = (String) params.get(DHTMLConstant.URI_SUBREPORTKEY);
        // col must be a number from 0 to filters.length - 1. Anything else throws
        // NumberFormatException or ArrayIndexOutOfBoundsException.
        int idx = Integer.parseInt((String) params.get("col"));
        DHTMLRptSheet dRptSheet = (DHTMLRptSheet) params.get("rptsheet");
        Hashtable drillParam = new Hashtable();
        drillParam.put("rpt_set_id", rptsetid);
        drillParam.put("rpt_name", rptname);
        if (subRptKey != null) {
            drillParam.put("engine_keyword", subRptKey);
        }
        drillParam.put("comp_name", compName);
        Hashtable returnParam = new Hashtable();
        try {
            DrillFilterInfo dinfo = ds.getDrillFilterInfo(rptsetid, rptname, subRptKey, compName);
            IDrillFilter[] filters = dinfo.getDrillFilters();
            // With no filters, nothing is submitted and refreshDIVs is not set, so only targeturi
            // is returned.
            if (filters.length > 0) {
                // Copies every filter except the one at idx, keeping order. For example, with 3
                // filters and col=1, filters 0 and 2 remain.
                IDrillFilter[] nflts = new IDrillFilter[filters.length - 1];
                for (int i = 0; i < idx; i++) {
                    nflts[i] = filters[i];
                }
                for (int i = idx + 1; i < filters.length; i++) {
                    nflts[i - 1] = filters[i];
                }
                drillParam.put("filter", nflts);
                submitAction(sessionid, rptsetid, rptname, 127, drillParam, returnParam, (String) params.get("resumeAction"));
                returnParam.put("refreshDIVs", "|report||commontoolbar||drillfilter|");
            }
        } catch (JRScheduleException e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, 2910053, e);
            }
        }
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        return returnParam;
    }

    /**
     * Returns the drill filters of a component as a JSON array string. Every path, including
     * errors, yields at least "[]".
     */
    private Hashtable getDrillFilter(Hashtable oriParams) {
        Hashtable returnParams = new Hashtable();
        DHTMLDataInfo dataInfo = DHTMLServiceFactory.getDHTMLClientService().getDHTMLDataInfo();
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        String compName = (String) oriParams.get("inst_name");
        JSONArray filter = new JSONArray();
        String subRptKey = (String) oriParams.get("engine_keyword");
        try {
            JetRptObject compObj = getComponentByName(rptsetid, rptname, subRptKey, compName);
            if (compObj == null) {
                returnParams.put("drillFilter", filter.toString());
                return returnParams;
            }
            // A component that is not a data container is replaced by its enclosing crosstab,
            // chart, table or section object. If none is found, the result stays empty.
            if (!(compObj instanceof JetRptDataContainer)) {
                compObj = RptToolkit.getCrosstabLevelComponentBySubObject(compObj, new String[]{"CrossTab", "Chart", "NewTable", "SectionObject"});
            }
            if (compObj instanceof JetRptDataContainer) {
                Vector<DHTMLDrillFilterInfo> filterInfo = dataInfo.getDrillFilter(rptsetid, rptname,
                        subRptKey, compObj.getInstName());
                if (filterInfo != null) {
                    for (int i = 0; i < filterInfo.size(); i++) {
                        DHTMLDrillFilterInfo info = filterInfo.get(i);
                        JSONObject dFilter = new JSONObject();
                        dFilter.put("colName", info.getColName());
                        dFilter.put("disName", info.getDisName());
                        dFilter.put("value", info.getValue());
                        // index is the filter's position in this list, the same position
                        // removeDrillFilter takes as "col".
                        dFilter.put("index", Integer.valueOf(i));
                        dFilter.put("type", Integer.valueOf(info.getType()));
                        filter.put(dFilter);
                    }
                }
            }
        } catch (Exception e) {
            if (JDLog.isError(2)) {
                JDLog.error(2, e);
            }
        }
        returnParams.put("drillFilter", filter.toString());
        return returnParams;
    }

    /**
     * Groups the current report's parameters by data source name into a JSON tree. If the report
     * has no parameters, "treeResult" is absent from the result.
     */
    private Hashtable getUsedParameter(DHTMLRptSet dRptSet, DHTMLRptSheet dRptSheet) throws JDException {
        Hashtable returnParam = new Hashtable();
        String rptSetId = dRptSet.getRptSetId();
        try {
            Map paramMap = ds.getParameters(rptSetId);
            if (paramMap != null && paramMap.size() > 0) {
                List params = (List) paramMap.get(dRptSheet.getRptId());
                if (params != null) {
                    List pdefs = new ArrayList();
                    for (int i = 0, size = params.size(); i < size; i++) {
                        ParamDesc pd = (ParamDesc) params.get(i);
                        ParamControlDef def = DToolkit.convertParamDesc(pd);
                        pdefs.add(def);
                    }
                    JSONArray nodes = new JSONArray();
                    // HashMap, so the order of data sources in the tree is not fixed. A parameter
                    // with a null data source is grouped under a null key.
                    Map map = new HashMap();
                    for (int i = 0, size = params.size(); i < size; i++) {
                        ParamControlDef p = (ParamControlDef) pdefs.get(i);
                        ParameterInfo pInfo = p.getParameterInfo();
                        String dsName = pInfo.getDataSource();
                        List plists = (List) map.get(dsName);
                        if (plists == null) {
                            plists = new ArrayList();
                            map.put(dsName, plists);
                        }
                        plists.add(p);
                    }
                    try {
                        for (Iterator dsNames = map.keySet().iterator(); dsNames.hasNext(); ) {
                            JSONObject dsJSON = new JSONObject();
                            String dsName = (String) dsNames.next();
                            dsJSON.put("datasource", dsName);
                            List plist = (List) map.get(dsName);
                            JSONArray paramArra = new JSONArray();
                            for (int i = 0, size = plist.size(); i < size; i++) {
                                paramArra.put(((ParamControlDef) plist.get(i)).toJSONObject());
                            }
                            dsJSON.put("params", paramArra);
                            nodes.put(dsJSON);
                        }
                    } catch (JSONException e) {
                        throw new JDException(e);
                    }
                    String dsTree = nodes.toString();
                    returnParam.put("treeResult", dsTree);
                }
            }
        } catch (JRSInvalidParameterException e) {
            throw new JDException(e);
        }
        return returnParam;
    }

    /**
     * Lists every parameter of another report set, selectRptSetName, resolved against the current
     * set's catalog and folder.
     */
    private Hashtable getParameterInfo(String user, String selectRptSetName, DHTMLRptSet rptSet) throws JDException {
        Hashtable returnParams = new Hashtable();
        String catPath = rptSet.getCatalogName();
        JetUUniverse catalog = ResourceKit.getCatalog(catPath, -1, false, user, rptSet.getRptSetId()).catalog;
        String curRptSetPath = rptSet.getReportSetName();
        String resourcePath = FileUtil.getFilePath(curRptSetPath);
        ReportSetProviderImpl provider = new ReportSetProviderImpl(resourcePath, user, catalog);
        JetRptReportSet selectRptSet = provider.getReportSet(selectRptSetName);
        // This local data service hides the ds field within this method.
        JDataService ds = ResourceKit.getDataService();
        CatalogKey catKey = ResourceKit.getCatalogKey(catPath, -1, false, user, rptSet.getRptSetId());

        try {
            ParameterFormEnv env = ParameterFormEnvFactory.createParameterFormEnv(catalog, selectRptSet, null, ds, catKey);
            ParamDesc[] pms = env.getAllParameters();
            List pdefs = new ArrayList();
            for (int i = 0, len = pms.length; i < len; i++) {
                ParamDesc pm = pms[i];
                ParamControlDef pdef = DToolkit.convertParamDesc(pm);
                pdefs.add(pdef);
            }
            JSONArray infos = new JSONArray();
            for (int i = 0, size = pdefs.size(); i < size; i++) {
                ParamControlDef def = (ParamControlDef) pdefs.get(i);
                try {
                    infos.put(def.toJSONObject());
                } catch (JSONException e) {
                    throw new JDException(e);
                }
            }
            String infoStr = infos.toString();
            returnParams.put("pInfos", infoStr);
        } catch (JRScheduleException e) {
            throw new JDException(e);
        } finally {
            ResourceKit.unRegisterCatalog(rptSet.getRptSetId());
            catalog.free();
        }
        return returnParams;
    }

    /**
     * Lists the reports in the root of path as an escaped JSON array. .wls entries and the current
     * report are left out.
     */
    private Hashtable getReportList(String user, String path, String currentRpt) throws JDException {
        List rpts = null;
        rpts = DHTMLUtil.getAllReportsOnlyInRootPath(user, path);

        JSONArray arra = new JSONArray();
        for (int i = 0, size = rpts.size(); i < size; i++) {
            String rpt = (String) rpts.get(i);
            if (!rpt.endsWith(".wls")) {
                if (!rpt.equals(currentRpt)) {
                    arra.put(StringUtil.escapeJSONString(rpt));
                }
            }
        }
        String jsonStr = arra.toString();

        Hashtable retParams = new Hashtable();
        retParams.put("treeResult", jsonStr);
        return retParams;
    }

    /**
     * Returns the names of the crosstab, chart, table and section-object containers bound to the
     * given query. Other container kinds are filtered out.
     */
    private Hashtable getDataContainersOnQuery(DHTMLRptSet dRptSet,
                                               DHTMLRptSheet dRptSheet, String dataSourceName, String queryName) throws JDException {
        Hashtable returnParams = new Hashtable();
        String rptSetId = dRptSet.getRptSetId();
        String rptName = dRptSheet.getRptId();
        String engineKeyWord = dRptSheet.getCurrentSubEngineKey();
        try {
            JetRptReport rpt = ds.getReport(rptSetId, rptName, engineKeyWord);
            String[] dcNames = ds.getDataContainerNames(rptSetId, rptName, engineKeyWord, dataSourceName, queryName);
            JSONArray arra = new JSONArray();
            // A null name array from the service yields an empty JSON array.
            int len = dcNames == null ? 0 : dcNames.length;
            for (int i = 0; i < len; i++) {
                // The cast throws ClassCastException if a returned name refers to a non-container
                // object. A missing object gives null and is skipped by the instanceof checks.
                JetRptDataContainer dc = (JetRptDataContainer) rpt.nameToObject(dcNames[i]);
                if (dc instanceof JetRptCTCrossTab || dc instanceof JetRptChartPlatform || dc instanceof JetRptNewTable
                        || dc instanceof JetRptSectionObject) {
                    arra.put(dcNames[i]);
                }
            }

            returnParams.put("names", arra.toString());
        } catch (JRScheduleException e) {
            throw new JDException(e);
        }
        return returnParams;
    }

    /**
     * Returns the on-screen definition of the filter control named by "inst_name" as a JSON
     * string.
     */
    private Hashtable getFilterControlDef(DHTMLRptSet dRptSet, DHTMLRptSheet dRptSheet,
                                          Hashtable oriParams) throws JDException {
        Hashtable returnParams = new Hashtable();
        String rptSetId = dRptSet.getRptSetId();
        String rptName = dRptSheet.getRptId();
        String engineKeyWord = dRptSheet.getCurrentSubEngineKey();
        String inst = (String) oriParams.get("inst_name");
        try {
            JetRptReport rpt = ds.getReport(rptSetId, rptName, engineKeyWord);
            // The named object must be a filter control, or the cast throws ClassCastException.
            JetRptFilterControl jfc = (JetRptFilterControl) rpt.nameToObject(inst);
            FilterControlInfo fcInfo = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterInfo(jfc);
            FilterControlDef fcDef = TemplateKit.convertFilterControlInfo(fcInfo, rpt);
            returnParams.put("fc", fcDef.toJSONObject().toString());
        } catch (JRScheduleException e) {
            throw new JDException(e);
        } catch (JSONException e) {
            throw new JDException(e);
        }
        return returnParams;
    }

    /**
     * Moves the report view by resubmitting the navigate action.
     */
    private Hashtable doNavigator(Hashtable oriParams) throws JDException {
        Hashtable returnParams = new Hashtable();
        Hashtable param = new Hashtable();
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        DHTMLRptSheet dRptSheet = (DHTMLRptSheet) oriParams.get("rptsheet");
        // When resuming an action, the request parameters are not rebuilt, and submitAction
        // receives an empty map together with the resume token.
        if (oriParams.get("resumeAction") == null) {
            param.put("rpt_set_id", oriParams.get("rptsetid"));
            param.put("rpt_name", oriParams.get("rptname"));
            String dsid = (String) oriParams.get("dsid");
            String subRptKey = null;
            // engine_keyword is sent only when dsid maps to a subreport key. Otherwise the action
            // applies to the main report.
            if (dsid != null) {
                subRptKey = DToolkit.getSubReportKey(dRptSheet, dsid);
                if (subRptKey != null) {
                    param.put("engine_keyword", subRptKey);
                }
            }
            param.put("navigate_type", oriParams.get("navigator_type"));
        }
        submitAction(sessionid, rptsetid, rptname, 132, param, returnParams, (String) oriParams.get("resumeAction"));
        returnParams.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
        returnParams.put("targeturi", "actionjsp/refresh.jsp");
        return returnParams;
    }


}
