package jet.web.dhtml;

import chart.ChartDefinition;
import com.mirevo.util.JDLog;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import jet.JDException;
import jet.ReportEnv;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.web.dhtml.exception.ConfirmDialog;

public class DHTMLActLogic {

    private DesignService ds = null;

    private Hashtable customAction(Hashtable oriParams, DHTMLSession dSession, DHTMLRptSet dRptSet, DHTMLRptSheet dRpt) throws JDException {
        Hashtable returnParam = new Hashtable();
        return returnParam;
    }

    private Hashtable tableColumnHorizontalToDetail(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) throws JDException {
        Hashtable param = new Hashtable();
        Hashtable returnParam = new Hashtable();

        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");

        if (oriParams.get("resumeAction") == null) {
            param.put("rpt_set_id", oriParams.get("rptsetid"));
            param.put("rpt_name", oriParams.get("rptname"));
            param.put("comp_name", oriParams.get("com_inst_name"));

            // get engine keyword
            String subRptKey = null;
            String dsid = (String) oriParams.get("dsid");
            if (dsid != null) {
                subRptKey = DToolkit.getSubReportKey(rpt, dsid);
                if (subRptKey != null) param.put("engine_keyword", subRptKey);
            }

            param.put("column_index", oriParams.get("columnIdx"));
        }

        submitAction(sessionid, rptsetid, rptname, 117, param, returnParam, (String) oriParams.get("resumeAction"));

        returnParam.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");

        return returnParam;
    }

    private Hashtable tableRowVerticalToDetail(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) throws JDException {
        Hashtable param = new Hashtable();
        Hashtable returnParam = new Hashtable();

        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");

        if (oriParams.get("resumeAction") == null) {
            param.put("rpt_set_id", oriParams.get("rptsetid"));
            param.put("rpt_name", oriParams.get("rptname"));
            param.put("comp_name", oriParams.get("com_inst_name"));

            // get engine keyword
            String subRptKey = null;
            String dsid = (String) oriParams.get("dsid");
            if (dsid != null) {
                subRptKey = DToolkit.getSubReportKey(rpt, dsid);
                if (subRptKey != null) param.put("engine_keyword", subRptKey);
            }

            param.put("row_index", oriParams.get("rowIndex"));
        }

        submitAction(sessionid, rptsetid, rptname, 116, param, returnParam, (String) oriParams.get("resumeAction"));

        returnParam.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");

        return returnParam;
    }

    private Hashtable doConfirm(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) throws JDException {
        ConfirmDialog e = rpt.ungisterConfirmDialog();
        Hashtable engineParams = e.getEngineParams();

        Hashtable returnParam = e.doConfirm(oriParams);
        boolean yes = returnParam != null && returnParam.size() > 0;

        if (yes) {
            submitAction(session.getSessionId(), rptSet.getRptSetId(), rpt.getRptId(), e.getEngineOP(), engineParams, returnParam, (String) oriParams.get("resumeAction"));
            return returnParam;
        } else
            return new Hashtable();
    }

    private Hashtable changeAutoRefeshReportDataMode(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) {
        Hashtable returnParam = new Hashtable();

        String autoRefreshReportDataMode = (String) oriParams.get("setAutoRefreshReportDataMode");
        rpt.setAutoRefreshReportDataMode(Boolean.valueOf(autoRefreshReportDataMode));
        returnParam.put("targeturi", "actionjsp/change_auto_refresh_report_data.jsp");

        return returnParam;
    }

    private Hashtable refreshReportData(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) {
        Hashtable returnParam = new Hashtable();
        returnParam.put("refreshDIVs", "|report||mainmenu||toctree||commontoolbar|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");
        return returnParam;
    }

    private Hashtable hidenTableColumns(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) throws JDException {
        Hashtable returnParam = new Hashtable();

        Hashtable params = DHTMLAssembler.getHidenTableColumnParams(oriParams);
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");

        // 101 hides the columns, 100 shows them
        int actionKey = 101;
        boolean show = Boolean.valueOf((String) oriParams.get("show")).booleanValue();
        if (show) {
            actionKey = 100;
        }

        submitAction(sessionid, rptsetid, rptname, actionKey, params, returnParam, (String) oriParams.get("resumeAction"));
        returnParam.put("refreshDIVs", "|report||mainmenu||toctree||commontoolbar|");
        returnParam.put("targeturi", "actionjsp/refresh.jsp");

        return returnParam;
    }

    private void save_webcontrol_runtime_values(Hashtable oriParams, DHTMLRptSheet dRpt) throws JRScheduleException {
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        String dsid = (String) oriParams.get("dsid");
        String comp = (String) oriParams.get(DHTMLConstant.URI_COMPONENT);

        String engineKey = null;
        if (dsid != null) {
            engineKey = DToolkit.getSubReportKey(dRpt, dsid);
        }

        List list = new LinkedList();
        Object obj = oriParams.get("selected_values");
        if (obj != null) {
            if (obj instanceof String) {
                list.add(obj);
            } else if (obj instanceof String[]) {
                String[] vs = (String[]) obj;
                for (int i = 0; i < vs.length; i++)
                    list.add(vs[i]);
            }
        }

        ds.setCurrentValues(rptsetid, rptname, engineKey, comp, list);
    }

    private Hashtable taglibAction(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) throws JDException {
        Hashtable returnParam = new Hashtable();
        int taglibOp = Integer.parseInt((String) oriParams.get("taglib_op"));

        // 0 is sort, 1 is filter
        switch (taglibOp) {
            case 0:
                returnParam = taglibSort(oriParams, session, rptSet, rpt);
                break;
            case 1:
                returnParam = taglibFilter(oriParams, session, rptSet, rpt);
                break;
        }

        return returnParam;
    }

    private Hashtable taglibFilter(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) throws JDException {
        Hashtable returnParam = new Hashtable();

        Hashtable params = new Hashtable();
        Hashtable idxHt = new Hashtable();
        Hashtable columnHt = new Hashtable();
        Hashtable logicHt = new Hashtable();

        // get component and dataset information
        String comp = (String) oriParams.get(DHTMLConstant.URI_COMPONENT);
        String isDataSet = (String) oriParams.get(DHTMLConstant.URI_ISDATASET);
        String id = (String) oriParams.get("id");

        Enumeration keys = oriParams.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();

            if (key.startsWith(id) && key.indexOf(".") != -1) {
                // get column and option name from parameter
                int startIdx = id.length();
                int endIdx = key.lastIndexOf(".");
                String columnId = key.substring(startIdx + 1, endIdx);
                String optionName = key.substring(endIdx + 1);
                String optionValue = (String) oriParams.get(key);

                if (optionName.equals("idx")) idxHt.put(columnId, optionValue);
                else if (optionName.equals("bind_column")) columnHt.put(columnId, optionValue);
                else if (optionName.equals("logic")) logicHt.put(columnId, optionValue);
            }
        }

        // format filter condition
        String[] col = new String[idxHt.size()];
        String[] operate = new String[idxHt.size()];
        String[] value = new String[idxHt.size()];
        String[] logic = new String[idxHt.size()];
        keys = idxHt.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();

            int idx = Integer.parseInt((String) idxHt.get(key));
            col[idx] = (String) columnHt.get(key);
            operate[idx] = DHTMLConstant.EQUALS;
            value[idx] = (String) oriParams.get(key);
            logic[idx] = (String) logicHt.get(key);
        }
        logic[logic.length - 1] = DHTMLConstant.END;

        // format parameters
        params.put(DHTMLConstant.URI_ISDATASET, isDataSet);
        params.put(DHTMLConstant.URI_COMPONENT, comp);
        params.put(DHTMLConstant.URI_COLUMN, col);
        params.put(DHTMLConstant.URI_OPERATE, operate);
        params.put(DHTMLConstant.URI_VALUE, value);
        params.put(DHTMLConstant.URI_LOGIC, logic);
        params.put("sessionid", session.getSessionId());
        params.put("rptsetid", rptSet.getRptSetId());
        params.put("rptname", rpt.getRptId());

        String subRptKey = null;
        if (subRptKey != null) params.put(DHTMLConstant.URI_SUBREPORTKEY, subRptKey);

        // call engine to do filter
        doFilter(params, session, rptSet, rpt);

        // get the page to forward to
        String taget_uri = (String) oriParams.get("forward");

        returnParam.put("refreshDIVs", "|report||commontoolbar||toctree|");
        returnParam.put("targeturi", taget_uri);

        return returnParam;
    }

    private Hashtable taglibSort(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) throws JDException {
        Hashtable returnParam = new Hashtable();
        Hashtable params = new Hashtable();
        Hashtable idxHt = new Hashtable();
        Hashtable columnHt = new Hashtable();

        // get component and dataset information
        String comp = (String) oriParams.get(DHTMLConstant.URI_COMPONENT);
        String isDataSet = (String) oriParams.get(DHTMLConstant.URI_ISDATASET);
        String id = (String) oriParams.get("id");

        Enumeration keys = oriParams.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();

            if (key.startsWith(id) && key.indexOf(".") != -1) {
                // get column and option name from parameter
                int startIdx = id.length();
                int endIdx = key.lastIndexOf(".");
                String columnId = key.substring(startIdx + 1, endIdx);
                String optionName = key.substring(endIdx + 1);
                String optionValue = (String) oriParams.get(key);

                if (optionName.equals("idx")) idxHt.put(columnId, optionValue);
                else if (optionName.equals("bind_column")) columnHt.put(columnId, optionValue);
            }
        }

        // format sort condition
        String[] org_col = new String[idxHt.size()];
        String[] org_ord = new String[idxHt.size()];
        int size = 0;
        keys = idxHt.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();

            int idx = Integer.parseInt((String) idxHt.get(key));

            // convert the order
            String temp_ord = (String) oriParams.get(key);
            if (temp_ord.toUpperCase().equals("ASCENDING") || temp_ord.toUpperCase().equals("TRUE"))
                temp_ord = "true";
            else if (temp_ord.toUpperCase().equals("DESCENDING") || temp_ord.toUpperCase().equals("FALSE"))
                temp_ord = "false";
            else
                temp_ord = "";

            org_col[idx] = (String) columnHt.get(key);
            org_ord[idx] = temp_ord;

            if (!temp_ord.equals("")) size++;
        }

        // reformat the sort condition
        String[] col = new String[size];
        String[] ord = new String[size];
        int j = 0;
        for (int i = 0; i < org_col.length; i++) {
            if (!org_ord[i].equals("")) {
                col[j] = org_col[i];
                ord[j] = org_ord[i];
                j++;
            }
        }

        // format parameters
        params.put(DHTMLConstant.URI_ISDATASET, isDataSet);
        params.put(DHTMLConstant.URI_COMPONENT, comp);
        params.put(DHTMLConstant.URI_COLUMN, col);
        params.put(DHTMLConstant.URI_ORDER, ord);
        params.put("sessionid", session.getSessionId());
        params.put("rptsetid", rptSet.getRptSetId());
        params.put("rptname", rpt.getRptId());

        String subRptKey = null;
        if (subRptKey != null) params.put(DHTMLConstant.URI_SUBREPORTKEY, subRptKey);

        // call engine to do sort
        doSort(params, session, rptSet, rpt);

        // get the page to forward to
        String taget_uri = (String) oriParams.get("forward");

        returnParam.put("refreshDIVs", "|report||commontoolbar||toctree|");
        returnParam.put("targeturi", taget_uri);

        return returnParam;
    }

    private Hashtable chartFormat(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet rpt) throws JDException {
        Hashtable returnParam = new Hashtable();

        try {
            Hashtable engineParams = new Hashtable();

            String actionType = (String) oriParams.get("actionType");
            String dsid = (String) oriParams.get("dsid");
            String instName = (String) oriParams.get("inst_name");

            ChartDefinition definition = null;
            JetRptChartPlatform platform = null;
            if (dsid != null || instName != null) {
                Object object = DHTMLAssembler.getComponent(ds, rpt, instName, dsid);
                platform = (object != null ? (JetRptChartPlatform) object : null);
            }

            if (actionType.equals("type")) {
                boolean isCombo = Boolean.valueOf((String) oriParams.get("combo")).booleanValue();
                String type = (String) oriParams.get("type");
                String oldType = null;

                definition = platform.getChartDefinition().getCopyInstance();
                definition.setBVData(platform.getChartDefinition().isBVData());
                List list = definition.getChartDatasetSequence();
                int axis = Integer.parseInt((String) oriParams.get("axis"));

                if (isCombo) {
                    int typeidx = Integer.parseInt((String) oriParams.get("typeidx"));
                    oldType = (String) list.get(typeidx);
                    definition.changeType(oldType, type, axis != 0);
                } else {
                    oldType = (String) list.get(0);
                    definition.changeType(oldType, type, axis != 0);
                }
            } else if (actionType.equals("format")) {
                definition = DHTMLAssembler.getChartDefinition(oriParams);

                String chartStyle = platform.styleName.get();
                String style = (String) oriParams.get("cstyle");
                if (style != null) {
                    String tempStyle = style;
                    if (!style.endsWith(".css")) tempStyle += ".css";

                    if (!tempStyle.equals(chartStyle)) {
                        if (style.indexOf("Custom") < 0 && !style.equals("")) {
                            if (!isInStyleFolder(style + ".css"))
                                throw new IllegalArgumentException("Invalid chart style: " + style);
                            style = ReportEnv.stylePath + style + ".css";
                        } else
                            style = "<Custom>.css";

                        engineParams.put("style_name", style);
                    }
                }

                GroupInfo groupInfo = DHTMLAssembler.getGroupInfo(oriParams, true);
                if (groupInfo != null) engineParams.put("chart_category_group_info", groupInfo);

                groupInfo = DHTMLAssembler.getGroupInfo(oriParams, false);
                if (groupInfo != null) engineParams.put("chart_series_group_info", groupInfo);
            }

            if (definition != null) {
                // get engine keyword
                String subRptKey = DToolkit.getSubReportKey(rpt, dsid);

                String rptsetId = rptSet.getRptSetId();
                String rptId = rpt.getRptId();
                String compName = platform.getInstName();
                if (subRptKey != null) engineParams.put("engine_keyword", subRptKey);

                engineParams.put("rpt_set_id", rptsetId);
                engineParams.put("rpt_name", rptId);
                engineParams.put("comp_name", compName);
                engineParams.put("chart_infomation", definition);
                if (subRptKey != null) engineParams.put("engine_keyword", subRptKey);
                String sessionid = (String) oriParams.get("sessionid");
                String rptsetid = (String) oriParams.get("rptsetid");
                String rptname = (String) oriParams.get("rptname");

                engineParams.put("modify_pre_expression", "false");
                submitAction(sessionid, rptsetid, rptname, 97, engineParams, returnParam, (String) oriParams.get("resumeAction"));
            }
            returnParam.put("refreshDIVs", "|report||mainmenu||mainmenu||commontoolbar||toctree|");
            returnParam.put("targeturi", "actionjsp/refresh.jsp");
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, e);
            throw new JDException(e);
        }
        return returnParam;

    }

    private static boolean isInStyleFolder(String fileName) throws IOException {
        String basePath = ReportEnv.stylePath;
        File base = new File(basePath == null || basePath.length() == 0 ? "." : basePath).getCanonicalFile();
        File target = new File(base, fileName).getCanonicalFile();
        for (File p = target.getParentFile(); p != null; p = p.getParentFile()) {
            if (p.equals(base)) return true;
        }
        return false;
    }

    private Hashtable doFiledSortable(Hashtable oriParams, DHTMLSession session, DHTMLRptSet rptSet, DHTMLRptSheet dRpt) throws JDException {
        Hashtable returnParam = new Hashtable();
        try {
            String instName = (String) oriParams.get("inst_name");
            String bindColumn = (String) oriParams.get("col");
            int order = Integer.parseInt((String) oriParams.get(DHTMLConstant.URI_ORDER));

            JetRptReportSet dsRptset = ds.getReportSetById(rptSet.getRptSetId());
            JetRptReport rpt = dsRptset.getReport(dRpt.getRptId());
            String subRptKey = null;
            String dsid = (String) oriParams.get("dsid");
            if (dsid != null) {
                subRptKey = DToolkit.getSubReportKey(dRpt, dsid);
            }
            if (subRptKey != null)
                rpt = ds.getReport(rptSet.getRptSetId(), dRpt.getRptId(), subRptKey);
            JetRptObject compObj = RptToolkit.getComponentByName(rpt, instName);
            compObj = RptToolkit.getCrosstabLevelComponentBySubObject(
                    compObj,
                    new String[]{
                            "CrossTab",
                            "Chart",
                            "NewTable",
                            "GroupPanel",
                            "SectionObject"}
            );
            String[][] sc = RptToolkit.getSortConditions(ds, dRpt.getSessionId(), rptSet.getRptSetId(), dRpt.getRptId(), subRptKey, compObj.getInstName());
            int index = -1;
            String[] col = null;
            String[] ord = null;

            if (sc != null) {
                int i = 0, j = 0;

                // get column index
                for (i = 0; i < sc.length; i++)
                    if (sc[i][0].equals(bindColumn)) {
                        index = i;
                        break;
                    }

                // format the sort column and sort order
                if (order != 2) {
                    if (index == -1) {
                        col = new String[sc.length + 1];
                        ord = new String[sc.length + 1];
                    } else {
                        col = new String[sc.length];
                        ord = new String[sc.length];
                    }
                    i = 1;
                } else {
                    if (index != -1) {
                        col = new String[sc.length - 1];
                        ord = new String[sc.length - 1];
                    } else {
                        col = new String[sc.length];
                        ord = new String[sc.length];
                    }
                    i = 0;
                }

                for (; i < col.length; i++) {
                    if (j == index && j < sc.length - 1)
                        j++;

                    col[i] = sc[j][0];
                    ord[i] = sc[j][1];
                    j++;
                }
            } else {
                if (order != 2) {
                    col = new String[1];
                    ord = new String[1];
                }
            }

            // add the sort column and sort order
            if (order != 2) {
                col[0] = bindColumn;
                ord[0] = (order == 0) ? DHTMLConstant.ASCENDING : DHTMLConstant.DESCENDING;
            }

            // call doSort
            Hashtable params = new Hashtable();
            params.put(DHTMLConstant.URI_ISDATASET, "false");
            params.put(DHTMLConstant.URI_COMPONENT, instName);
            params.put(DHTMLConstant.URI_COLUMN, col);
            params.put(DHTMLConstant.URI_ORDER, ord);
            params.put("sessionid", session.getSessionId());
            params.put("rptsetid", rptSet.getRptSetId());
            params.put("rptname", dRpt.getRptId());
            if (subRptKey != null) params.put(DHTMLConstant.URI_SUBREPORTKEY, subRptKey);

            // call engine method to do sort
            doSort(params, session, rptSet, dRpt);

            // refresh the toc and report
            returnParam.put("refreshDIVs", "|report||mainmenu||mainmenu||commontoolbar||toctree|");
            returnParam.put("targeturi", "actionjsp/refresh.jsp");
        } catch (Exception e) {
            throw new JDException(e);
        }
        return returnParam;
    }

}
