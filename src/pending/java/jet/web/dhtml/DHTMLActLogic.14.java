package jet.web.dhtml;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import guitools.toolkit.Unit;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jet.JDException;
import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.datastream.DSFilterControl;
import jet.datastream.DSParameterForm;
import jet.datastream.JRObjectResult;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptParamForm;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.JCommunicator;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.util.ParameterValueDesc;
import jet.webreport.beans.Name;
import jet.webreport.service.ComponentKit;

public class DHTMLActLogic {

    /**
     * Every action method calls ds, so it must be non-null before any of them runs.
     */
    private DesignService ds = null;

    /**
     * Resumes the engine run for one filter control, then blocks until its value list exists, so
     * the refresh that follows can render it. Only the report area is refreshed.
     */
    private Hashtable getFilterControlMoreValueList(Hashtable oriParams) throws JDException {
        Hashtable returnParams = new Hashtable();
        DHTMLRptSheet dRpt = (DHTMLRptSheet) oriParams.get("rptsheet");
        String dsid = (String) oriParams.get("dsid");
        DSFilterControl dsFilterControl = (DSFilterControl) dRpt.getRstObj(dsid);
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        String filterControlInstName = (String) oriParams.get("inst_name");
        String subRptKey = DToolkit.getSubReportKey(dRpt, dsid);
        try {
            ds.continueRunForFilterControl(rptsetid, rptname, subRptKey, filterControlInstName);
        }
        catch (JRScheduleException e) {
            throw new JDException(e);
        }
        // wait until the engine has produced the value list of the filter control
        while (!((JCommunicator) ds.getCommunicator(rptsetid, rptname)).isValueListReady(dsFilterControl)) {
            try {
                Thread.sleep(300);
            }
            catch (InterruptedException e) {
                throw new JDException(e);
            }
        }
        // Area names are pipe-delimited. Filter changes elsewhere refresh menus and trees as well,
        // but here only the report is refreshed.
        returnParams.put("refreshDIVs", "|report|");
        returnParams.put("targeturi", "actionjsp/refresh.jsp");
        return returnParams;
    }

    private Hashtable onScreenFilter(Hashtable oriParams) throws JDException {
        Hashtable returnParams = new Hashtable();
        Hashtable param = new Hashtable();
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        DHTMLRptSheet dRptSheet = (DHTMLRptSheet) oriParams.get("rptsheet");
        // A null resumeAction means a fresh request, and only then is param filled. On resume,
        // param stays empty and submitAction receives the resume token instead.
        if (oriParams.get("resumeAction") == null) {
            param.put("rpt_set_id", oriParams.get("rptsetid"));
            param.put("rpt_name", oriParams.get("rptname"));
            String dsid = (String) oriParams.get("dsid");
            String subRptKey = null;
            String compName = (String) oriParams.get("inst_name");
            param.put("comp_name", compName);
            if (dsid != null) {
                subRptKey = DToolkit.getSubReportKey(dRptSheet, dsid);
                if (subRptKey != null) {
                    param.put("engine_keyword", subRptKey);
                }
            }
            String expStr = (String) oriParams.get("exp");
            // "exp" arrives base64 encoded. A blank result after decoding leaves "value" unset and
            // pushes no current values.
            expStr = com.mirevo.web.util.StringUtil.base64Decode(expStr);
            if (expStr != null && expStr.trim().length() != 0) {
                List<String> values = convertExpression(expStr);
                param.put("value", values);
                try {
                    // The current values are stored in the design service before the action is
                    // submitted.
                    ds.setCurrentValues(rptsetid, rptname, subRptKey, compName, values);
                }
                catch (JRScheduleException e) {
                    throw new JDException(e);
                }
            }
        }
        submitAction(sessionid, rptsetid, rptname, 133, param, returnParams, (String) oriParams
                .get("resumeAction"));
        returnParams.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
        returnParams.put("targeturi", "actionjsp/refresh.jsp");
        return returnParams;
    }

    /**
     * Only a single atom is accepted. A parse failure becomes a JDException, but a compound
     * expression throws an unchecked RuntimeException.
     */
    private List<String> convertExpression(String expStr) throws JDException {
        Expression exp = null;
        try {
            exp = Expression.parse(expStr);
        }
        catch (Exception e) {
            throw new JDException(e);
        }
        List<String> values = null;
        if (exp.isAtom()) {
            Atom o = exp.getAtom();
            values = formatAtom(o);
            return values;
        }
        else {
            throw new RuntimeException("Illegal on screen filter expression [" + expStr + "].");
        }
    }

    /**
     * A null value array gives an empty list. Every element is cast to String, so a non-String
     * value throws ClassCastException.
     */
    private List<String> formatAtom(Atom o) throws JDException {
        List<String> ret = new ArrayList<String>();
        Object[] realValues = o.getRealValue();
        int len = realValues == null ? 0 : realValues.length;
        for (int i = 0; i < len; i++) {
            ret.add((String) realValues[i]);
        }
        return ret;
    }

    private Hashtable clearFilterCtrlSelection(Hashtable oriParams) throws JDException {
        Hashtable returnParams = new Hashtable();
        Hashtable param = new Hashtable();
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        DHTMLRptSheet dRptSheet = (DHTMLRptSheet) oriParams.get("rptsheet");
        if (oriParams.get("resumeAction") == null) {
            param.put("rpt_set_id", oriParams.get("rptsetid"));
            param.put("rpt_name", oriParams.get("rptname"));
            String dsid = (String) oriParams.get("dsid");
            String subRptKey = null;
            if (dsid != null) {
                subRptKey = DToolkit.getSubReportKey(dRptSheet, dsid);
                if (subRptKey != null) {
                    param.put("engine_keyword", subRptKey);
                }
            }
            String comp = (String) oriParams.get("inst_name");
            param.put("comp_name", comp);
        }
        submitAction(sessionid, rptsetid, rptname, 134, param, returnParams,
                (String) oriParams.get("resumeAction"));
        returnParams.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
        returnParams.put("targeturi", "actionjsp/refresh.jsp");
        return returnParams;
    }

    /**
     * Applies property edits from the request to the filter control and submits them as a new
     * object info.
     */
    private Hashtable changeFilterCtrlColumn(Hashtable oriParams) throws JDException {
        String comp = (String) oriParams.get("inst_name");
        String dsId = (String) oriParams.get("dsid");
        Enumeration e = oriParams.keys();
        String sessionid = (String) oriParams.get("sessionid");
        String rptsetid = (String) oriParams.get("rptsetid");
        String rptname = (String) oriParams.get("rptname");
        DHTMLRptSet dRptSet = (DHTMLRptSet) oriParams.get("rptset");
        DHTMLRptSheet dRpt = (DHTMLRptSheet) oriParams.get("rptsheet");
        String subReportKey = null;
        JetRptFilterControl obj = null;
        if (dsId != null) {
            JRObjectResult tmp = dRpt.getRstObj(dsId);
            obj = (JetRptFilterControl) tmp.getTemplate();
            subReportKey = DToolkit.getSubReportKey(dRpt, dsId);
        }
        Hashtable properties = null;
        Hashtable changeByFlag = new Hashtable();
        FilterControlInfo fcInfo = ObjectLogicFactory.getControlObjectLogic().getOnScreenFilterInfo(obj);
        String fcDefStr = (String) oriParams.get("jrd_fc");
        // When "jrd_fc" is given, its parsed definition replaces the info read from the template,
        // and its properties are the starting point. Otherwise only request values are sent.
        if (fcDefStr != null) {
            FilterControlDef fcDef = null;
            try {
                fcDef = FilterControlDef.parse(fcDefStr);
            }
            catch (JSONException je) {
                throw new JDException(je);
            }
            fcInfo = TemplateKit.convertFilterControlDef(fcDef);
            properties = fcInfo.getProperties();
        }
        else {
            properties = new Hashtable();
        }
        // Only request keys that name a property of the control are used. Each such value is a
        // String[] with the encoded value at [0] and a "true"/"false" flag at [1].
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            String isby = null;
            Boolean canchangeby = null;
            String valuestr = null;
            JetProperty jetProp = obj.nameToProperty(name);
            if (jetProp != null) {
                String[] value = (String[]) (String[]) oriParams.get(name);
                // The decoded value is written back into the request array itself.
                value[0] = DHTMLUtil.decode(value[0]);
                isby = value[1];
                if (isby.equals("true")) {
                    canchangeby = Boolean.TRUE;
                }
                if (isby.equals("false")) {
                    canchangeby = Boolean.FALSE;
                }
                // For property type 2 the value is normalised to a 0x prefix unless the flag is
                // "true". For example "#1A2B3C" becomes "0x1A2B3C", "1A2B3C" also becomes
                // "0x1A2B3C", "Transparent" is kept, and "0xTransparent" is turned back into
                // "Transparent".
                if (jetProp.getPropType() == 2) {
                    value[0] = value[0].replaceFirst("#", "0x");
                    if (!value[0].startsWith("0x") && !value[0].equals("Transparent") && !value[1].equalsIgnoreCase("true")) {
                        value[0] = "0x" + value[0];
                    }
                    if (value[0].equalsIgnoreCase("0xTransparent") && !value[1].equalsIgnoreCase("true")) {
                        value[0] = "Transparent";
                    }
                }
                // A "true" flag skips the rest of the loop body, so neither the property value nor
                // a change-by mark is written for this name.
                if (value[1].equalsIgnoreCase("true")) {
                    valuestr = value[0];
                    continue;
                }
                if (jetProp.canChangeByOthers()) {
                }
                if (jetProp instanceof JetUnitNumber) {
                    Double dvalue = new Double(value[0]);

                    // Names containing "FontSize" arrive in points and are divided by 72 to get
                    // inches before conversion. For example, 12 becomes 12 / 72 = 0.1667 inch.
                    // Other unit numbers are taken as inches already.
                    if (name.indexOf("FontSize") != -1) {
                        int valueunit = Unit.convertInchToUnit(dvalue / 72);
                        valuestr = String.valueOf(valueunit);
                    }
                    else {
                        int valueunit = Unit.convertInchToUnit(dvalue);
                        valuestr = String.valueOf(valueunit);
                    }
                }
                else {
                    valuestr = value[0];
                }
                properties.put(name, valuestr);
                // Mark 2 is used when the report set uses dynamic formulas, otherwise 0. Names
                // without a "true" flag get no mark.
                if (canchangeby) {
                    if (dRptSet.isUseDyFormula) {
                        changeByFlag.put(name, new Integer(2));
                    }
                    else {
                        changeByFlag.put(name, new Integer(0));
                    }
                }
            }
        }
        // Properties and marks replace whatever the info object held before it is submitted.
        fcInfo.setProperties(properties);
        fcInfo.setPropMarks(changeByFlag);
        Hashtable param = new Hashtable();
        param.put("rpt_set_id", oriParams.get("rptsetid"));
        param.put("rpt_name", oriParams.get("rptname"));
        param.put("comp_name", comp);
        param.put("object_info", fcInfo);
        Hashtable returnParams = new Hashtable();
        submitAction(sessionid, rptsetid, rptname, 138, param, returnParams, (String) oriParams.get("resumeAction"));
        returnParams.put("refreshDIVs", "|report||mainmenu||toctree||dsotree||commontoolbar|");
        returnParams.put("targeturi", "actionjsp/refresh.jsp");
        return returnParams;
    }

    private Hashtable cascadingParamChanged(Hashtable oriParams) throws JDException {
        Hashtable returnParams = new Hashtable();
        DHTMLRptSet dRptSet = (DHTMLRptSet) oriParams.get("rptset");
        DHTMLRptSheet dRptSheet = (DHTMLRptSheet) oriParams.get("rptsheet");
        String dsId = (String) oriParams.get("dsid");
        String fieldInst = (String) oriParams.get("inst_name");
        String rptSetId = dRptSet.getRptSetId();
        String rptName = dRptSheet.getRptId();
        JRObjectResult tmp = dRptSheet.getRstObj(dsId);
        String engineKeyWord = DToolkit.getSubReportKey(dRptSheet, dsId);
        // The parameter form is reached as the parent of the field's result object.
        DSParameterForm dsParamForm = (DSParameterForm) tmp.getParent();
        JetRptReport rpt = null;
        try {
            rpt = ds.getReport(rptSetId, rptName, engineKeyWord);
        }
        catch (JRScheduleException e1) {
            throw new JDException(e1);
        }
        JetRptRefParameterField pField = (JetRptRefParameterField) rpt.nameToObject(fieldInst);
        String paramName = pField.param.get();
        JetRptParamForm paramForm = (JetRptParamForm) dsParamForm.getTemplate();
        List<JetRptRefParameterField> params = paramForm.getUsedRefParameterFields();
        // Keys are upper-cased so parameter names returned by the engine match form fields
        // regardless of case. A returned name with no field on this form yields a null "inst".
        Map<String, String> param2Inst = new HashMap<String, String>();
        int size = params.size();
        for (int i = 0; i < size; i++) {
            JetRptRefParameterField o = (JetRptRefParameterField) params.get(i);
            param2Inst.put(o.param.get().toUpperCase(), o.getInstName());
        }
        ParameterFormEnv paramFormEnv = null;
        try {
            paramFormEnv = ds.getParameterFormEnv(rptSetId, rptName, engineKeyWord, paramForm.getInstName());
        }
        catch (JRScheduleException e1) {
            throw new JDException(e1);
        }
        String isMultiple = (String) oriParams.get("isMultiple");
        ParamDesc[] pds = null;
        // A multiple selection arrives as a JSON array of strings. A single value is wrapped in a
        // one-element array, so both paths reach paramValueChanged in the same shape.
        if (isMultiple != null && Boolean.parseBoolean(isMultiple)) {
            String value = (String) oriParams.get("value");
            JSONArray arra = null;
            try {
                arra = new JSONArray(value);
            }
            catch (JSONException e1) {
                throw new JDException(e1);
            }
            String[] values = new String[arra.length()];
            for (int i = 0, len = arra.length(); i < len; i++) {
                try {
                    values[i] = arra.getString(i);
                }
                catch (JSONException e) {
                    throw new JDException(e);
                }
            }
            try {
                ParameterValueDesc pv = TemplateKit.getParamValueDesc(values);
                pds = paramFormEnv.paramValueChanged(paramName, pv);
            }
            catch (InvalidParameterException e) {
                throw new JDException(e);
            }
        }
        else {
            String value = (String) oriParams.get("value");
            try {
                String[] values = new String[]{value};
                ParameterValueDesc pv = TemplateKit.getParamValueDesc(values);
                pds = paramFormEnv.paramValueChanged(paramName, pv);
            }
            catch (InvalidParameterException e) {
                throw new JDException(e);
            }
        }
        // Each entry is {inst, real, disp} for one dependent parameter. If nothing changed, the
        // result is "[]". The result is stored as a string, not as a JSONArray.
        JSONArray ret = new JSONArray();
        if (pds != null && pds.length > 0) {
            for (int i = 0, len = pds.length; i < len; i++) {
                String name = pds[i].getName();
                String inst = param2Inst.get(name.toUpperCase());
                Vector realValue = pds[i].getValues();
                // Every returned parameter is reset to its first value as the default.
                pds[i].setDefaultIndex(0);
                Vector dispValue = null;
                // For getBeColumn() == 4 the show values are sent. Otherwise display values are
                // formatted with the JVM default locale, not the browser locale.
                if (pds[i].getBeColumn() == 4) {
                    dispValue = pds[i].getShowValues();
                }
                else {
                    dispValue = pds[i].getDisplayValues(Locale.getDefault());
                }
                JSONObject o = new JSONObject();
                try {
                    o.put("inst", inst);
                    o.put("real", JSONArray.listToJSONArray(realValue));
                    o.put("disp", JSONArray.listToJSONArray(dispValue));
                }
                catch (JSONException e) {
                    throw new JDException(e);
                }
                ret.put(o);
            }
        }
        returnParams.put("result", ret.toString());
        return returnParams;
    }

    @SuppressWarnings("rawtypes")
    private List getNeedInputParams(List rptParams, DHTMLRptSet rptSet) {
        if (rptSet.backupUrlParams != null && rptSet.backupUrlParams.size() != 0) {
            DHTMLService service = DHTMLService.getInstance();
            Locale loc = service.getDHTMLSession(rptSet.getSessionId()).getBrowserLocale();
            return service.getNeedInputParams(rptParams, rptSet.backupUrlParams, loc, rptSet);
        }
        else {
            return rptParams;
        }
    }

    @SuppressWarnings("unchecked")
    private void genEngineParamHashtable(DHTMLRptSet dRptSet) {
        if (dRptSet.parameters == null) {
            dRptSet.parameters = new Hashtable();
        }
        if (dRptSet.parametersList == null || dRptSet.parametersList.size() == 0) {
            return;
        }
        HashMap<String, ParamDesc> tempRptParams = new HashMap();
        Iterator<ParamDesc> it = dRptSet.parametersList.iterator();
        while (it.hasNext()) {
            ParamDesc param = it.next();
            tempRptParams.put(param.getName(), param);
        }
        if (dRptSet.backupUrlParams != null && dRptSet.backupUrlParams.size() > 0) {
            for (int i = 0; i < dRptSet.parametersList.size(); i++) {
                ParamDesc param = (ParamDesc) dRptSet.parametersList.get(i);
                String name = param.getName();
                if (dRptSet.parameters.get(name) == null && dRptSet.backupUrlParams.get(name) != null) {
                    dRptSet.parameters.put(name, param);
                }
            }
        }
        Set<String> keys = tempRptParams.keySet();
        for (String key : keys) {
            if (dRptSet.parameters.get(key) == null) {
                dRptSet.parameters.put(key, tempRptParams.get(key));
            }
        }
    }

    /**
     * Lists the crosstabs, charts, tables and section objects among the filterable components of
     * the current sub-report. Each is a business node carrying its dataset's business, data
     * source, query and catalog ("cat") names.
     */
    private Hashtable getDataContainers(DHTMLRptSet dRptSet, DHTMLRptSheet dRptSheet) throws JDException {
        Hashtable returnParams = new Hashtable();
        String rptSetId = dRptSet.getRptSetId();
        String rptName = dRptSheet.getRptId();
        // Uses the sheet's current sub-engine key, not one derived from a dsid.
        String engineKeyWord = dRptSheet.getCurrentSubEngineKey();
        JetRptReport report = null;
        try {
            report = ds.getReport(rptSetId, rptName, engineKeyWord);
            List comps = ComponentKit.getMatchedChildComponents(null, report, ComponentKit.canFilterTypes());
            Iterator it = comps.iterator();
            JSONArray array = new JSONArray();
            while (it.hasNext()) {
                Name compName = (Name) it.next();
                JetRptDataContainer dc = (JetRptDataContainer) report.nameToObject(compName.getName());
                if (dc instanceof JetRptCTCrossTab 
                        || dc instanceof JetRptChartPlatform 
                        || dc instanceof JetRptNewTable
                        || dc instanceof JetRptSectionObject) {
                    DataSet dataset = ReportTools.getDataSet(dc);
                    JNodeImpl node = new JNodeImpl(ResourceTypes.BUSINESS.intType());
                    node.setInstName(dc.getInstName());
                    node.setDispName(dc.getDisplayName());
                    node.setBusinessName(dataset.getBlName());
                    node.setDataSourceName(dataset.getDataSourceName());
                    node.setQueryName(dataset.getQueryName());
                    node.setAttribute("cat", dataset.getCatalogName());
                    array.put(node.toJSONObject());
                }
            }
            // Stored as a JSONArray object, not as a string.
            returnParams.put("names", array);
        }
        catch (JRScheduleException e) {
            throw new JDException(e);
        }
        return returnParams;
    }

}
