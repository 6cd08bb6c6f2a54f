/*
 * Prepares the parameter data behind a report's parameter page. It gathers the report's parameter
 * descriptions, counts the ones that will be displayed, and wraps each one in a ParamModel. The
 * report-info constructor works on the caller's request Properties in a fixed order:
 * collectCrdParams writes stored CRD values into it, initParamInfos reads it to choose sheets and
 * parameters, and removeReferedParams deletes values that depend on a changed parameter. The list
 * constructor takes a ready-made list and leaves the map untouched. Callers then read prompt text,
 * the field-name prefix and the save-preference flags.
 */
package jet.server.ui;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import jet.cs.util.APIUtil;
import jet.server.api.ParamInfo;
import jet.server.api.ReportInfo;
import jet.server.api.ReportSheetInfo;
import jet.server.api.RptServerException;
import jet.server.api.crd.CRDInfoKey;
import jet.server.api.crd.CRDManageException;
import jet.server.api.crd.CRDManager;
import jet.server.api.http.HttpRptServer;
import jet.server.log.ServiceLogger;
import jet.server.util.SavedParamValues;
import jet.server.util.ServerUtil;

/**
 * It is not thread safe.
 */
public class ParamsController {

    /**
     * MODE_SCHEDULE_BURSTING switches the field prefix to the recipient form. MODE_SCHEDULE_CRD
     * skips CRD value collection and turns off both auto and manual saving.
     */
    public final static int MODE_DIRECT = 0;
    public final static int MODE_ADVANCED = 1;
    public final static int MODE_SCHEDULE = 2;
    public final static int MODE_SCHEDULE_BURSTING = 3;
    public final static int MODE_SCHEDULE_CRD = 4;

    HttpRptServer server;
    private Properties userPreference;
    /**
     * The request map held by reference, so putValue and the removals in removeReferedParams
     * change the caller's map. A value may be a String or, for a multiple-value CRD parameter, a
     * String[].
     */
    Properties parameters;
    String reportPath;
    /**
     * Stays null when initParamInfos fails; getParamSize treats that as zero.
     */
    List<ParamInfo> paramInfos;  //only report param
    List<String> crdParamNames;
    /**
     * Counted once at construction, skipping parameters for which isSingleValueHidden is true.
     */
    private int shownParamCount = 0;
    Locale locale;
    long id;
    private String paramSuffix = "";
    private List<SavedParamValues> autoSavedParamValues;
    int mode = MODE_DIRECT;

    public static ParamsController make(HttpRptServer server, ReportInfo reportInfo, int version, Locale locale, String reportPath, Properties parameters, long id, int mode) throws Exception{
        return new ParamsController(server, reportInfo, version, locale, reportPath, parameters, id, mode);
    }

    public static ParamsController make(HttpRptServer server, List<ParamInfo> paramInfos, Locale locale, String reportPath, Properties parameters, long id, int mode, String paramSuffix) throws Exception{
        ParamsController paramsController = new ParamsController(server, paramInfos, locale, reportPath, parameters, id, mode);
        // Assigned after construction because only getParamPrefix reads it, and it is never called
        // from the constructor.
        paramsController.paramSuffix = paramSuffix;
        return paramsController;
    }

    public static ParamsController make(HttpRptServer server, List<ParamInfo> paramInfos, Locale locale, String reportPath, Properties parameters, long id, int mode) throws Exception{
        return new ParamsController(server, paramInfos, locale, reportPath, parameters, id, mode);
    }

    private ParamsController(HttpRptServer server, ReportInfo reportInfo, int version, Locale locale, String reportPath, Properties parameters, long id, int mode) throws Exception{
        this.server = server;
        this.parameters = parameters;
        this.locale = locale;
        this.reportPath = reportPath;
        this.id = id;
        this.mode = mode;
        this.userPreference = this.server.getUserPreferenceManager().getUserPreference(reportPath);
        // In CRD schedule mode crdParamNames stays null and no stored values are copied into the
        // request.
        if(mode != MODE_SCHEDULE_CRD)
            collectCrdParams(reportInfo);
        // Must follow collectCrdParams so the CRD values it put are visible to getParamInfos, and
        // must precede removeReferedParams, which searches paramInfos.
        initParamInfos(reportInfo, version);
        removeReferedParams();
    }

    private ParamsController(HttpRptServer server, List<ParamInfo> paramInfos, Locale locale, String reportPath, Properties parameters, long id, int mode) throws Exception{
        this.server = server;
        this.parameters = parameters;
        this.locale = locale;
        this.reportPath = reportPath;
        this.id = id;
        this.mode = mode;
        this.userPreference = this.server.getUserPreferenceManager().getUserPreference(reportPath);
        this.paramInfos = paramInfos;
        for(ParamInfo paramInfo : paramInfos){
            paramInfo.setLocale(locale);
            if(!isSingleValueHidden(paramInfo)){
                shownParamCount++;
            }
        }
    }

    public String getParamPrefix(){
        if(this.mode == MODE_SCHEDULE_BURSTING){
            return "jrs.recipient_param$";
        }else{
            // A null suffix counts as empty. For example, suffix "_2" gives "jrs.param$_2".
            return "jrs.param$" + (paramSuffix == null ? "" : paramSuffix);
        }
    }

    public List<ParamModel> getParamModels(){
        List<ParamModel> paramModels = new LinkedList<ParamModel>();
        for(ParamInfo paramInfo : this.paramInfos){
            paramModels.add(new ParamModel(this, paramInfo));
        }
        return paramModels;
    }

    /**
     * Sheets come from the request unless none are named and "changeres" is absent. In that case
     * standard sheets are chosen, except for a new-schedule command on a report that has only
     * bursting sheets. For example, bursting sheets A and B with jrs.get_new_schd_page select only
     * A. If there are no sheets of either kind, the vector is empty.
     */
    private void initParamInfos(ReportInfo reportInfo, int version){
        try{
            boolean changedpressed = (getValue("changeres") != null);
            Vector<String> vSheetParamNames  = ServerUtil.parseSheetNames(parameters);

            if (vSheetParamNames.size() == 0 && !changedpressed) {
                boolean schdInit = "jrs.get_new_schd_page".equals(getValue("jrs.cmd")); // create-new-schedule command

                List<ReportSheetInfo> reportSheetInfos = reportInfo.getReportSheetInfos(version);
                Vector<String> vStdSheetParamNames  = new Vector<String>();  // standard report names
                Vector<String> vBurstingSheetParamNames = new Vector<String>();  // bursting report names

                for (ReportSheetInfo sheetInfo : reportSheetInfos) {
                    if (sheetInfo.isBurstingReport()) {
                        vBurstingSheetParamNames.add(sheetInfo.getName());
                    }
                    else {
                        vStdSheetParamNames.add(sheetInfo.getName());
                    }
                }

                if (schdInit && vStdSheetParamNames.isEmpty()) { // only bursting reports
                    if (!vBurstingSheetParamNames.isEmpty()) {
                        vSheetParamNames.add(vBurstingSheetParamNames.get(0)); //select first name
                    }
                }
                else {
                    vSheetParamNames = vStdSheetParamNames;
                }
            }

            this.paramInfos = reportInfo.getParamInfos(vSheetParamNames, this.parameters);
        }catch(Exception e){
            ServiceLogger.logError(e);
        }
        if(paramInfos == null)
            return;
        for(ParamInfo paramInfo : paramInfos){
            paramInfo.setLocale(locale);
            if(!isSingleValueHidden(paramInfo)){
                shownParamCount++;
            }
        }
    }

    /**
     * A parameter is hidden only when it is a column parameter set to hide on a single value,
     * takes part in no reference chain in either direction, and has exactly one value option.
     */
    boolean isSingleValueHidden(ParamInfo paramInfo){
        return paramInfo.isHideParameterWhenSingleValueReturn() && paramInfo.isColumn()
                && !paramInfo.isReferedBy() && !paramInfo.isReferOther() && paramInfo.getValueOptions().size() == 1;
    }

    /**
     * Whitespace-only strings count as empty as well as null.
     */
    static boolean isEmpty(String str){
        return str == null || str.trim().length() == 0;
    }

    /**
     * Records every CRD parameter name and copies its stored values into the request under
     * "jrs.param$" plus the name, ignoring paramSuffix.
     */
    private void collectCrdParams(ReportInfo reportInfo) throws RptServerException {
        crdParamNames = new LinkedList<String>();
        Vector queryInfos = reportInfo.getQueryInfos();
        CRDManager crdMgr = server.getCRDManager();
        for (int i = 0; i < queryInfos.size(); i++) {
            CRDInfoKey crdInfoKey = (CRDInfoKey) queryInfos.elementAt(i);
            // query type 6 carries no CRD parameters
            if (crdInfoKey.getQueryType() == 6) {
                continue;
            }

            String catalog = (String) getValue("jrs.catalog");
            // A missing or unparsable version parses to 0, which skips the obsolete check and uses
            // the CRD.
            int catalogVersion = APIUtil.parseInt((String) getValue("jrs.cat_version"), 0); // Catalog Version Number

            // Obsolete Report check
            if (catalogVersion > 0) {
                // Evaluated for each query, so a mismatch skips every remaining query the same
                // way.
                int latestVersion = server.getResourceManager().getPathInfo(reportPath, catalog).getLatestVersionNumber();
                if (catalogVersion != latestVersion) { // user requested older report version
                    continue;
                }
            }

            try {
                List paramInfos = crdMgr.getParamInfos(this.reportPath, crdInfoKey);
                if(paramInfos != null){
                    for (int j = 0; j < paramInfos.size(); j++) {
                        ParamInfo paramInfo = (ParamInfo)paramInfos.get(j);
                        String paramName = paramInfo.getName();
                        crdParamNames.add(paramName);
                        String[] paramVals = (String[])crdMgr.getCRD(this.reportPath, crdInfoKey).getParamValues().get(paramName);

                        // The name is already recorded in crdParamNames even when there is no
                        // stored value, and the request value is then left as it was.
                        if(paramVals == null || paramVals.length <= 0)
                            continue;

                        // A multiple-value parameter receives the whole array; a single-value
                        // parameter receives only the first element.
                        if (paramInfo.isMultiple())
                            this.putValue("jrs.param$" + paramName, paramVals);
                        else
                            this.putValue("jrs.param$" + paramName, paramVals[0]);
                    }
                }
            } catch (CRDManageException ex) {
                // A failure on one query is logged and the loop moves on to the next.
                ServiceLogger.logError(ex, 3);
            }
        }
    }

    /**
     * When "change_value" names a parameter, the request values of every parameter listed in its
     * getReferedBy are removed. The search runs from the end, so among duplicate names the last
     * one wins. A name that is not found removes nothing.
     */
    private void removeReferedParams(){
        String changedName = (String)getValue("change_value");
        if(changedName != null && changedName.trim().length() > 0){
            ParamInfo changedParam = null;
            if(paramInfos != null && paramInfos.size() > 0){
                for(int i = paramInfos.size() - 1; i >= 0; i--){
                    ParamInfo pinfo = paramInfos.get(i);
                    if(changedName.equals(pinfo.getName())){
                        changedParam = pinfo;
                        break;
                    }
                }
            }
            if(changedParam != null){
                Vector referedParams = changedParam.getReferedBy();
                if(referedParams != null && referedParams.size() > 0){
                    for(int i = referedParams.size() - 1; i >= 0; i--){
                        String referedParam =  (String)referedParams.get(i);
                        parameters.remove("jrs.param$" + referedParam);
                    }
                }
            }
        }
    }

    /**
     * Get value from properties parameters, so it will return null when no key input parameter in properties parameters
     */
    <T> T getValue(String key){
        return (T)parameters.get(key);
    }

    void putValue(String key, Object value){
        parameters.put(key, value);
    }

    /**
     * A cascading parameter first walks back to the first level of its chain, then forward along
     * getNextLevel. It joins the names of levels set as parameters with "/" and notes any level
     * without a prompt. If any level lacks a prompt, the first level (no previous level) gets the
     * joined names and later levels get null. Otherwise the parameter's own prompt is used, even
     * if empty.
     */
    public String getPromptText(ParamInfo info){
        String text = null;
        if(info.isCascading()){
            boolean noPrompts = false;
            for(int i = 0; i < paramInfos.size(); i++){
                ParamInfo pinfo = paramInfos.get(i);
                if(pinfo == info){
                    //find first level.
                    int j = i;
                    // The chain only counts while the levels sit next to each other in paramInfos.
                    // A previous level stored elsewhere in the list stops the walk.
                    while(j > 0){
                        String preLevelParamName = pinfo.getPreviousLevel();
                        ParamInfo preLevelParamInfo = paramInfos.get(j - 1);
                        if(preLevelParamName == null || preLevelParamName.length() == 0
                                || !preLevelParamInfo.getName().equals(preLevelParamName))
                            break;
                        j--;
                        pinfo = preLevelParamInfo;
                    }
                    String nextParamName  = null;
                    // For example, Country then City, both set as parameters and with no prompts:
                    // Country yields "Country/City" and City yields null.
                    do{
                        String prompt = pinfo.getPrompt();
                        noPrompts = noPrompts || (prompt == null || prompt.length() == 0);
                        if(pinfo.isSetAsParameter()){
                            text = (text == null ? pinfo.getName() : text + "/" + pinfo.getName());
                        }
                        nextParamName = pinfo.getNextLevel();
                        j++;
                        if(nextParamName != null && nextParamName.length() > 0 && j < paramInfos.size()){
                            pinfo = paramInfos.get(j);
                        }else{
                            break;
                        }
                    }while(pinfo.getName().equals(nextParamName));
                    break;
                }
            }
            //set prompt content.
            if(noPrompts){
                String referName = info.getPreviousLevel();
                if(!(referName == null || referName.length() <= 0))
                    text = null;
            }else{
                text = info.getPrompt();
            }
        }else{
            // A non-cascading parameter with a blank prompt falls back to its name.
            text  = info.getPrompt();
            if(text == null || text.trim().length() == 0)
                text = info.getName();
        }
        return text;
    }

    public List<ParamInfo> getParamInfos(){
        return paramInfos;
    }

    /**
     * Excludes single-value hidden parameters, unlike getParamSize.
     */
    public int getShownParamSize(){
        return shownParamCount;
    }

    public int getParamSize(){
        if(paramInfos == null)
            return 0;
        return paramInfos.size();
    }

    public Locale getReportLocale(){
        return locale;
    }

    public boolean isEnableSaveParameter(){
        return APIUtil.getBoolean(this.userPreference.getProperty("jrs.enable_save_used_parameter_values"));
    }

    /**
     * When saving is enabled, the auto-save and manual-save flags are each other's opposite. Both
     * are false when saving is disabled or in CRD schedule mode.
     */
    public boolean isAutoSaveParameter(){
        if(mode == MODE_SCHEDULE_CRD)
            return false;
        if(isEnableSaveParameter()){
            return APIUtil.getBoolean(this.userPreference.getProperty("jrs.isAuto_save_used_parameter_values"));
        }
        return false;
    }

    public boolean isManualSaveParameter(){
        if(mode == MODE_SCHEDULE_CRD)
            return false;
        if(isEnableSaveParameter()){
            return !APIUtil.getBoolean(this.userPreference.getProperty("jrs.isAuto_save_used_parameter_values"));
        }
        return false;
    }

    public boolean isUseSavedParameter(){
        // A missing request value defaults to false.
        return APIUtil.getBoolean((String)getValue("useSavedParameter"), false);
    }

    public List<SavedParamValues> getAutoSavedParamValues(){
        // Loaded lazily and cached. After a failure it stays null, so the next call tries again.
        if(autoSavedParamValues == null){
            try {
                autoSavedParamValues = SavedParamValues.getSavedParamList(reportPath, parameters, server, paramInfos);
            } catch (Throwable e) {
                ServiceLogger.logError(e, 2);
            }
        }
        return autoSavedParamValues;
    }
}
