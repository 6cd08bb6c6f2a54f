/*
 * Wraps a report-set parameter environment and turns its per-sheet parameter descriptors into
 * ReportParameter beans for the stored locale. Every read starts from getAllParamDescsEx, which
 * returns a map from sheet name to descriptors; the other readers flatten that map, filter it to
 * one sheet, or re-key it by upper-case name. Values are applied through setParameter0, which
 * either sets a descriptor in place or passes the change to the environment and gets back the
 * descriptors it affected. initParameters and interactive apply whole name-to-value maps this way,
 * and closeEngine clears the environment and sets the field to null, ending the engine's use.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ParameterInfo;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.ReportParameterImpl;
import com.mirevo.web.beans.StringArray;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.connect.DbValue;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.rptservice.api.ReportSetParameterEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.impl.ReportSetParameterEnvInfo;

public class ParameterEngineImpl implements ParameterEngine {
    private ReportSetParameterEnv paramEnv;
    private Locale locale;
    /**
     * One-character marker a client sends as the first value to choose every option; isAllValue
     * compares against it, and setParameter0 forwards it to the environment when the parameter
     * cascades.
     */
    private static String ALL = String.valueOf((char) 7);

    public static String JRS_PARAM_EXP = "exp";
    public static String JRS_PARAM_EXP_SDATE = "selectedDate";
    public static String JRS_PARAM_EXP_SDATE_FORMAT = "MM/dd/yyyy";

    public ParameterEngineImpl(ReportSetParameterEnv paramEnv, Locale locale) {
        this.paramEnv = paramEnv;
        this.locale = locale;
    }

    /**
     * A JRScheduleException from the environment is swallowed, so a failed check reads as false.
     */
    public boolean hasParameters() {
        boolean ret = false;

        try {
            ret = paramEnv.haveParameters();
        } catch (JRScheduleException e) {
        }

        return ret;
    }

    /**
     * Returns the parameters of all sheets in map iteration order, with duplicates across sheets
     * kept. The default index is reset to 0 only when the getValues call here is what loaded the
     * value list, so a descriptor loaded earlier keeps its current selection.
     */
    public Collection<ReportParameter> getReportSetParameters() throws WRException {
        Locale lc = locale;
        List<ReportParameter> list = new ArrayList<ReportParameter>();

        Map<String, Collection<ParamDesc>> map0 = getAllParamDescsEx();
        Collection<ParamDesc> params = getReportSetParameters0(map0);
        for (ParamDesc paramDesc : params) {
            // b is true while the list is still unloaded; true before getValues and false after
            // means this call loaded it, e.g. b=true, then needLoadValueList()=false, gives
            // hasLoaded=true.
            boolean b = paramDesc.needLoadValueList();
            paramDesc.getValues();
            boolean hasLoaded = b && !paramDesc.needLoadValueList();
            if (hasLoaded) {
                paramDesc.setDefaultIndex(0);
            }
            ReportParameter p = TemplateKit.makeReportParameter(paramDesc, lc);
            list.add(p);
        }

        return list;
    }

    /**
     * Flattens the sheet map into one list; a null map gives an empty list.
     */
    private Collection<ParamDesc> getReportSetParameters0(
            Map<String, Collection<ParamDesc>> map) throws WRException {
        List<ParamDesc> list = new ArrayList<ParamDesc>();
        if (map != null) {
            Iterator<String> it = map.keySet().iterator();
            while (it.hasNext()) {
                String sheetName = it.next();
                Collection<ParamDesc> params = map.get(sheetName);
                for (ParamDesc paramDesc : params) {
                    list.add(paramDesc);
                }
            }
        }
        return list;
    }

    /**
     * Same loading and reset rule as getReportSetParameters, limited to one sheet; an unknown
     * sheet gives an empty collection.
     */
    public Collection<ReportParameter> getReportParameters(String sheetName)
            throws WRException {
        Locale lc = locale;
        List<ReportParameter> list = new ArrayList<ReportParameter>();

        Map<String, Collection<ParamDesc>> map1 = getAllParamDescsEx();
        Collection<ParamDesc> params = getReportParameters0(map1, sheetName);
        for (ParamDesc param : params) {
            boolean b = param.needLoadValueList();
            param.getValues();
            boolean hasLoaded = b && !param.needLoadValueList();
            if (hasLoaded) {
                param.setDefaultIndex(0);
            }
            ReportParameter p = TemplateKit.makeReportParameter(param, lc);
            list.add(p);
        }
        return list;
    }

    /**
     * Returns the collection held in the map for that sheet, or a new empty list when the map is
     * null or lacks the key.
     */
    private Collection<ParamDesc> getReportParameters0(
            Map<String, Collection<ParamDesc>> map, String sheetName) {
        if (map != null && map.containsKey(sheetName)) {
            return map.get(sheetName);
        }
        return new ArrayList<ParamDesc>();
    }

    /**
     * Re-keys descriptors from all sheets by upper-case name so lookups ignore case; when two
     * sheets share a parameter name, the one visited last wins. A null map from the environment is
     * passed on as null.
     */
    public Map<String, ParamDesc> getAllParamDescs() throws WRException {
        Map<String, Collection<ParamDesc>> map = getAllParamDescsEx();
        if (map == null) {
            return null;
        }

        Map<String, ParamDesc> ret = new Hashtable<String, ParamDesc>();
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String sheetName = it.next();
            Collection<ParamDesc> params = map.get(sheetName);
            for (ParamDesc paramDesc : params) {
                ret.put(paramDesc.getName().toUpperCase(), paramDesc);
            }
        }
        return ret;
    }

    /**
     * Environment failures become a WRException; the map itself may still be null, which callers
     * check.
     */
    public Map<String, Collection<ParamDesc>> getAllParamDescsEx()
            throws WRException {
        Map<String, Collection<ParamDesc>> map = null;

        try {
            map = paramEnv.getReportParameters();
        } catch (JRScheduleException e) {
            throw new WRException(393218, e);
        }

        return map;
    }

    /**
     * Looks up the descriptor by upper-case name and applies the values. An unknown name, or a
     * descriptor set in place (setParameter0 returns null then), gives an empty list; otherwise
     * one bean is built for each descriptor the environment reported as affected.
     */
    public Collection<ReportParameter> setParameterValue(String paramName,
                                                         String[] values) throws WRException {
        Locale lc = locale;
        Map<String, ParamDesc> map = getAllParamDescs();
        ParamDesc paramDesc = map == null ? null : map.get(paramName.toUpperCase());
        ParamDesc[] cascadings = null;
        if (paramDesc != null) {
            cascadings = setParameter0(paramDesc, values, locale);
        }

        List<ReportParameter> list = new ArrayList<ReportParameter>();
        if (cascadings != null) {
            ReportParameter p = null;
            for (ParamDesc desc : cascadings) {
                String pname = desc.getName();
                // A returned descriptor skips the reload only when it is the changed parameter
                // itself and is parameters-type; every other one reloads its list and resets to
                // the first entry.
                if (!desc.IsParameters() || !pname.equalsIgnoreCase(paramName)) {
                    desc.getValues();
                    desc.setDefaultIndex(0);
                }
                p = TemplateKit.makeReportParameter(desc, lc);
                // Beans whose parameter allows all are marked all-selected after the reset.
                if (p.allowAll()) {
                    ((ReportParameterImpl) p).setIsAllSelected(true);
                }
                list.add(p);
            }
        }

        return list;
    }

    /**
     * Sets a descriptor in place, returning null, when nothing refers to it and it is not
     * parameters-type; otherwise paramValueChanged applies the value and returns the affected
     * descriptors. values must hold at least one element, since values[0] is read on every path,
     * and an InvalidParameterException becomes a WRException.
     */
    private ParamDesc[] setParameter0(final ParamDesc paramDesc,
                                      final String[] paramValue, Locale locale) throws WRException {
        String[] values = paramValue;
        ParamDesc[] ret = null;

        String paramName = paramDesc.getName();
        try {
            boolean isCascading = false;
            // A non-empty list of referring parameters marks this one as cascading.
            Vector refers = TemplateKit.getReferedBy(paramDesc);
            if (refers != null && refers.size() > 0) {
                isCascading = true;
            }
            boolean isParameters = paramDesc.IsParameters();
            if (paramDesc.isMultipleValue()) {
                // On a multi-value parameter that allows all, the marker in the first slot selects
                // everything and any later entries are ignored.
                if (paramDesc.isAllowAll() && isAllValue(values[0])) {
                    if (!isCascading && !isParameters) {
                        paramDesc.setAllSelected(true);
                    } else {
                        // The marker is forwarded alone, as a one-element array.
                        values = new String[]{ALL};
                        ret = paramEnv.paramValueChanged(paramName, values);
                    }
                } else {
                    // The raw strings are converted into a value description whose user input and
                    // time baseline are what setValue receives.
                    ParamValueDescImpl pv = TemplateKit.getParamValueDesc(values);
                    if (!isCascading && !isParameters) {
                        paramDesc.setValue(pv.getUserInputValue(),
                                pv.getTimeBaseline(), locale);
                    } else {
                        ret = paramEnv.paramValueChanged(paramName, pv);
                    }
                }
            } else {
                // Single-value parameters use only the first string, e.g. {"A","B"} sets "A".
                String vals[] = {values[0]};
                ParamValueDescImpl pv = TemplateKit.getParamValueDesc(vals);
                if (!isCascading && !isParameters) {
                    paramDesc.setValue(pv.getUserInputValue()[0],
                            pv.getTimeBaseline(), locale);
                } else {
                    ret = paramEnv.paramValueChanged(paramName, pv);
                }
            }
        } catch (InvalidParameterException e) {
            throw new WRException(393219, e);
        }
        return ret;
    }

    /**
     * Looks up by upper-case name; an absent name passes null on to makeReportParameter.
     */
    public ReportParameter getParameter(String paramName) throws WRException {
        Map<String, ParamDesc> map = getAllParamDescs();
        ParamDesc paramDesc = map == null ? null : map.get(paramName.toUpperCase());

        return TemplateKit.makeReportParameter(paramDesc, locale);
    }

    /**
     * Applies supplied values to all parameters, sheet by sheet, and returns the names and values
     * it recorded, keyed by upper-case name. A parameter with no supplied value keeps whatever its
     * list load gives it, or falls back to its default value when it is still empty. No
     * environment map gives an empty result.
     */
    public Map<String, Object> initParameters(KVMapDef kvMap) throws WRException {
        Map<String, Object> finalParameters = new Hashtable<String, Object>();

        Map<String, Collection<ParamDesc>> map = getAllParamDescsEx();
        if (map == null) {
            return finalParameters;
        }

        Locale lc = locale;

        // Keys are upper-cased to match the upper-cased parameter names; two keys differing only
        // in case collapse to the one iterated last.
        KVMapDef upperKVMap = new KVMapDef();
        for (String pk : kvMap.keySet()) {
            Object v = kvMap.get(pk);
            upperKVMap.put(pk.toUpperCase(), v);
        }

        Collection<ParamDesc> params = null;
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String sheetName = it.next();
            params = map.get(sheetName);

            // Parameters are applied in the order sortParamDescs gives; a null result returns what
            // was collected so far and skips any remaining sheets.
            params = TemplateKit.sortParamDescs(params);

            if (params == null) {
                return finalParameters;
            }

            for (ParamDesc paramDesc : params) {
                String paramName = paramDesc.getName().toUpperCase();

                Object v = upperKVMap.get(paramName);
                // JSON arrays become String arrays so the branches below see only String or
                // String[].
                if (v instanceof JSONArray) {
                    v = StringArray.parse((JSONArray) v).getStringArray();
                }
                if (v == null) {
                    boolean b = paramDesc.needLoadValueList();
                    Vector Vvalues = paramDesc.getValues();
                    boolean hasLoaded = b && !paramDesc.needLoadValueList();
                    if (hasLoaded) {
                        paramDesc.setDefaultIndex(0);

                        // When the list was just loaded but came back empty while the descriptor
                        // still displays a non-empty value, that value is overwritten with an
                        // empty string, or a one-element empty array for multi-value parameters.
                        if (Vvalues.isEmpty()) {
                            String val = paramDesc.getDisplayValue(paramDesc.getValue(), Locale.getDefault());
                            if (val != null && val.length() > 0) {
                                try {
                                    if (paramDesc.isMultipleValue()) {
                                        paramDesc.setValue(new String[]{""}, lc);
                                    } else {
                                        paramDesc.setValue("", lc);
                                    }
                                } catch (InvalidParameterException e) {
                                    throw new WRException(393219, e);
                                }
                            }
                        }
                    }

                    DbValue dbValue = paramDesc.getValue();
                    // The default is applied only when no value is left after loading. It is
                    // recorded only when it is not null.
                    if (dbValue == null || dbValue.isNull()) {
                        String defaultValue = paramDesc.getDefaultValue();
                        // setParameter0 runs even for a null default, receiving a one-element
                        // array that holds null.
                        setParameter0(paramDesc, new String[]{defaultValue}, lc);
                        if (defaultValue != null) {
                            finalParameters.put(paramName, defaultValue);
                        }
                    }
                } else {
                    // A supplied value must be a String or, after JSON conversion, a String[],
                    // since anything else fails the cast; any descriptors returned by
                    // setParameter0 are not used here.
                    if (v instanceof String) {
                        setParameter0(paramDesc, (new String[]{(String) v}), lc);
                        finalParameters.put(paramName, (String) v);
                    } else {
                        setParameter0(paramDesc, (String[]) v, lc);
                        finalParameters.put(paramName, (String[]) v);
                    }
                }
            }
        }

        return finalParameters;
    }

    /**
     * Runs initParameters with an empty map first so every parameter has its loaded or default
     * value, then applies the values in kvMap over it. Names are tried exactly and then
     * upper-cased. Returns the names set from kvMap plus the dependents reset along the way, so a
     * name can appear more than once.
     */
    public String[] interactive(KVMapDef kvMap) throws WRException {
        initParameters(new KVMapDef());

        Locale lc = locale;

        List<ParamDesc> params = new ArrayList<ParamDesc>();
        Map<String, Collection<ParamDesc>> map1 = getAllParamDescsEx();
        if (map1 == null) {
            return new String[0];
        }
        Iterator<String> it = map1.keySet().iterator();
        while (it.hasNext()) {
            String sheetName = it.next();
            Collection<ParamDesc> c = map1.get(sheetName);
            for (ParamDesc paramDesc : c) {
                params.add(paramDesc);
            }
        }

        ParamDesc pd;
        String pn;
        Object v;
        List<String> modifiedParams = new ArrayList<String>();
        int size = params.size();
        for (int i = 0; i < size; i++) {
            pd = params.get(i);
            pn = pd.getName();
            v = kvMap.get(pn);
            if (v == null) {
                v = kvMap.get(pn.toUpperCase());
            }

            ParamDesc[] cascadings = null;

            if (v != null) {
                modifiedParams.add(pn);

                if (v instanceof JSONArray) {
                    v = StringArray.parse((JSONArray) v).getStringArray();
                }

                if (v instanceof String) {
                    cascadings = setParameter0(pd, (new String[]{(String) v}), lc);
                } else {
                    cascadings = setParameter0(pd, (String[]) v, lc);
                }
                if (cascadings != null) {
                    int len = cascadings.length;
                    for (int j = 0; j < len; j++) {
                        String next = cascadings[j].getName();
                        // A dependent is reset only when kvMap has no entry under its exact name,
                        // e.g. with kvMap {"B":"x"}, dependent B is not reset or listed here and
                        // takes "x" on its own turn.
                        if (kvMap.get(next) == null) {
                            cascadings[j].getValues();
                            cascadings[j].setDefaultIndex(0);
                            modifiedParams.add(next);
                        }
                    }
                }
            }
        }

        return modifiedParams.toArray(new String[modifiedParams.size()]);
    }

    /**
     * Any exception from clear is ignored, and the null check makes a second call harmless.
     */
    public void closeEngine() {
        if (paramEnv != null) {
            try {
                paramEnv.clear();
            } catch (Exception e) {

            }
        }
        paramEnv = null;
    }

    /**
     * Reads the "jrd_param$" request entry as JSON text, a ready KVMapDef returned as is, or a
     * JSONObject; malformed JSON raises a WRException, and an absent entry or any other type gives
     * an empty map.
     */
    public static KVMapDef extractParams(ActionParameter param) throws WRException {
        KVMapDef ret = null;

        Object rptParam = param.getParameter("jrd_param$");
        if (rptParam instanceof String) {
            try {
                ret = KVMapDef.parse((String) rptParam);
            } catch (JSONException e) {
                throw new WRException(196610, e);
            }
        } else if (rptParam instanceof KVMapDef) {
            ret = (KVMapDef) rptParam;
        } else if (rptParam instanceof JSONObject) {
            try {
                ret = KVMapDef.parse((JSONObject) rptParam);
            } catch (JSONException e) {
                throw new WRException(196610, e);
            }
        } else {
            ret = new KVMapDef();
        }

        return ret;
    }

    /**
     * A null value gives false, since the comparison is made on the marker.
     */
    public static boolean isAllValue(String value) {
        return ALL.equals(value);
    }

    /**
     * Refreshes the environment; failures are rethrown with the same code used for reads.
     */
    public void updateEngine() {
        try {
            paramEnv.update();
        } catch (JRScheduleException e) {
            throw new WRException(393218, e);
        }
    }

    /**
     * Refreshes the environment from the supplied info, with the same error handling.
     */
    public void updateEngine(ReportSetParameterEnvInfo envInfo) {
        try {
            paramEnv.update(envInfo);
        } catch (JRScheduleException e) {
            throw new WRException(393218, e);
        }
    }

    /**
     * Returns the map straight from the environment's getAllParameters rather than building it
     * from the per-sheet map, so its keys are not upper-cased here.
     */
    public Map<String, ParamDesc> getAllParamDescsNoFilter() throws WRException {
        try {
            return paramEnv.getAllParameters();
        } catch (JRScheduleException e) {
            throw new WRException(327682, e);
        }
    }

    /**
     * Uses the same sheet lookup as getReportParameters but builds ParameterInfo objects without
     * loading value lists or resetting defaults.
     */
    @Override
    public Collection<ParameterInfo> getReportParamInfos(String sheetName)
            throws WRException {
        List<ParameterInfo> list = new ArrayList<ParameterInfo>();

        Map<String, Collection<ParamDesc>> map1 = getAllParamDescsEx();
        Collection<ParamDesc> params = getReportParameters0(map1, sheetName);
        for (ParamDesc param : params) {
            ParameterInfo p = TemplateKit.extractParameterInfo(param);
            list.add(p);
        }
        return list;
    }

}
