/*
 * Keeps the server-side state of one report set opened in the DHTML web layer: a private working
 * directory, a table of report sheets keyed by report id, parameter descriptors, an undo/redo
 * stack, panel and grid layout values, feature and visibility maps, and timeouts. The constructor
 * creates the directory and registers the set as alive, and destroy reverses both and destroys
 * every sheet. Sheets made by addDHTMLRptSheet copy the browser type, report timeout, NLS fields
 * and a clone of usedToolbars from the set, so those must be set before sheets are added. The
 * per-name parameter lookups read the table that getParametersInfo fills, so that call has to come
 * first.
 */
package jet.web.dhtml;

import com.mirevo.util.JDLog;

import java.awt.Color;
import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.JDException;
import jet.api.CatalogAPI;
import jet.api.Designer;
import jet.formula.ParamDesc;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.design.DesignService;
import jet.web.dhtml.noise.DataContainerWizardInformation;
import jet.web.dhtml.task.CloseReport;
import jet.web.dhtml.task.Worker;
import jet.webreport.ParametersInfo;
import jet.webreport.beans.Parameter;
import jet.webreport.service.DataKit;
import jet.webreport.service.ParameterKit;
import jet.webreport.service.ParametersInfoImpl;
import jet.webreport.service.provider.RSDBurstingProviderImpl;

public class DHTMLRptSet {
    /**
     * Keys are the report ids given to addDHTMLRptSheet. The field is public, and destroy,
     * removeRptSheet and the grid setters all walk or change this same table.
     */
    public Hashtable dhtmlRptSheets = null; // hashtable of DHTMLSheet
    private JetRptReportSet originRptReportSet = null; // Jet's original RTPSet object
    private List filterParam = null; // filterParams
    private List sortParam = null; // sortParam

    /**
     * Also the key used with the register, the design service and the open-task manager.
     * setRptSetId changes only this field: the working path and the registration made in the
     * constructor keep the old id.
     */
    private String rptSetId = null;
    private String sessionId = null;
    /**
     * After construction this is the base path plus the separator plus rptSetId. Every sheet is
     * created under it, and destroy deletes it.
     */
    private String path = null;
    private String tagsetid = null;

    // enable features for filter option
    // 	FILTER_OPTION_ENABLE_ALL 0x01
    //		FILTER_OPTION_ENABLE_TOP 0x02
    //		FILTER_OPTION_ENABLE_BOTTOM 0x04
    //		FILTER_OPTION_ENABLE_MORE 0x08
    public int filterOptionEnable = 0;

    // the shortcut menu's mask of this report set, which DHTMLConfigImpl.setShortcutMenu sets
    public int shortcutMenuEnable = 0xffffffff;

    /**
     * Starts true. setNewReport(true) and setUndoStack clear it, and setPathAfterSaveAs sets it
     * back to true.
     */
    private boolean Saved = true;
    boolean canSaved = false;

    private boolean rsdFile = false; // Rsd file 
    private boolean isNew = false;
    private boolean isFirstOpen = true;
    private boolean isModified = false;

    // fullpath for a new report "Save as ..." store
    private String RptSetFullPath = "";

    /**
     * Undo bookkeeping defaults to -1 and false. The stack itself is created in the constructor
     * and emptied by setPathAfterSaveAs.
     */
    public int currentUndoOp = -1;
    public boolean currentUndoValid = false;
    public boolean currentUndoIsSubReport = false;
    public int currentUndoPageNum = -1;
    public DHTMLUndoRedoStack undoRedoStack;

    private List toolbarItems = null;
    private List simpleViewAndPageControlItems = null;

    private List ToolbarsInfo = null;
    private String SkinName = "standard";

    private int BROWSER_TYPE = 0;
    public boolean isAdvanceUser = false;

    // support for NLS
    public boolean enableNLS = false;
    public String encoding = null;
    public String country = null;
    public String language = null;

    private boolean destroyed = false;
    /**
     * Creation time in milliseconds, reset by updateTimer. isTimeout measures idle time from this
     * value.
     */
    private long timer = System.currentTimeMillis();

    // parameter support
    public Hashtable parameters = null; // parameters

    /**
     * When non-empty, getParametersInfo builds parameters from this list instead of asking the
     * design service, and getParameterNames prefers it over parametersList.
     */
    List tmp_paramsList = null;
    public List parametersList = null;
    public String sceneId;
    public List joinPath;
    public Hashtable backupParams;
    public Exception exception;

    private String m_catalog_name = null; // the selected data source
    private String m_rpt_name = null;
    private int leftPanelWidth = 220; //the width of the left panel
    private int tocPanelHeight = 250; //the height of the TOC panel
    private int toolboxPanelHeight = 140; //the height of the toolbox panel
    private int dsoPanelHeight = 230; //the height of the DSO panel
    public int closeMode = 0;

    public String DHTMLtitle = "Powered by JReport";
    public boolean isNoFrame = true;
    public boolean isAdhoc = false;
    public int zoomValue = 100;//the report zoom value

    public int recordNumber = -1;

    private boolean showGrids = false;
    private boolean snapGrids = false;
    private int gridSize = 7;
    private Color gridColor = Color.DARK_GRAY;

    public int rptNum = -1;
    public boolean hasExceedingMaxReports = false;
    public Hashtable htEnableFeatures = null;
    public Hashtable htComponentVisible = null;
    public Hashtable htContextMenuVisble = null;

    public boolean showPopupMenu = true;
    private boolean pipeLineMode = false;
    private boolean onDemandMode = false;

    public boolean popupDetailLink = false;
    public boolean isRsdViewMode = true; // support the report view mode of RSD file, 
    // true will show all panel of the report, false only show report context panel
    private int[] openStates = null;

    private boolean isRsd = false;

    private boolean isRefreshAll = false;

    // <DHTML:time out>
    public int reportSetTimeOut = 0;
    public int reportTimeOut = 0;
    public int lockScrTimeOut = 0;
    public int autoRefreshInterval = 0;
    public boolean isCheckAllReportTimout = true;
    // </DHTML:time out>

    private Boolean hasBusinessView = null;
    /**
     * null means business view presence has not been computed yet. hasBusinessView(DesignService)
     * fills it once, and hasBusinessView(String) overwrites it on every call.
     */
    private DHTMLErrorListener dErrorListener = null;
    private boolean isTaglib = false;
    private boolean isHighPrecision = false;
    private int defResolution = -1;
    private String nlsLocaleStr = null;
    private Hashtable usedToolbars = null;
    private String rptSetParameterFile = null;

    /**
     * Id of the CloseReport task started last, or null when none is pending.
     */
    private String closeReportTaskId = null;
    private boolean isSimpleView = true;

    private boolean isVisibleMenu = true;

    private boolean isAutoRefreshALLData = false;
    private int autoRefreshALLDataTime = 30;

    public boolean isUseDyFormula = true;
    /**
     * setReportSetName and setCatalogName copy the name into these fields and reset the matching
     * version to -1.
     */
    public String rptName = null;
    public int rptVersion = -1;
    public String catName = null;
    public int catVersion = -1;
    private boolean isLinkRpt;
    private boolean isDetailRpt;
    private RSDBurstingProviderImpl rsdProvider;

    public int[] getOpenStates() {
        return openStates;
    }

    public void setOpenStates(int[] openStates) {
        this.openStates = openStates;
    }

    /**
     * Creates the working directory before anything is registered, so a failed constructor leaves
     * no alive entry in the register. mainRptSetId starts equal to the set's own id.
     */
    public DHTMLRptSet(String path, String sessionId, String rptSetId) throws JDException {
        undoRedoStack = new DHTMLUndoRedoStack();
        dhtmlRptSheets = new Hashtable();
        this.rptSetId = rptSetId;
        this.sessionId = sessionId;
        this.mainRptSetId = rptSetId;
        this.path = path + File.separator + rptSetId;
        File _path = new File(this.path);
        // The mkdirs result is ignored. The isDirectory test below catches both a failed create
        // and a path that already exists as a plain file.
        _path.mkdirs();

        if (!_path.isDirectory()) {
            if (JDLog.isError(2))
                JDLog.error(2, 2910029, this.path);
            throw new JDException(910006, new Object[]{this.path});
        }
        DHTMLService.getInstance().getRegister().addAliveReportSet(rptSetId);
    }

    /**
     * Copies the locale, encoding, NLS flag, browser type and report set name onto the given set.
     * Timeouts, toolbars and feature maps are not copied.
     */
    public void initDetailRptSet(DHTMLRptSet detailRptSet) {
        detailRptSet.country = this.country;
        detailRptSet.language = this.language;
        detailRptSet.encoding = this.encoding;
        detailRptSet.enableNLS = this.enableNLS;
        detailRptSet.BROWSER_TYPE = this.BROWSER_TYPE;
        detailRptSet.setReportSetName(getReportSetName());
    }

    /**
     * Returns the existing sheet for a known id, so repeated calls with one id create only one
     * sheet. usedToolbars must be non-null before this call. It is cloned so that later
     * setUsedToolbar calls on the set do not reach sheets that already exist. Any failure,
     * including the clone, is logged and rethrown as a JDException.
     */
    public DHTMLRptSheet addDHTMLRptSheet(String rptId) throws JDException {
        try {
            if (getDHTMLRptSheet(rptId) != null)
                return getDHTMLRptSheet(rptId);
            DHTMLRptSheet dhtmlRptSheet = new DHTMLRptSheet(path, this, rptId);
            dhtmlRptSheet.setBrowserType(BROWSER_TYPE);
            dhtmlRptSheet.reportTimeOut = this.reportTimeOut;
            dhtmlRptSheet.enableNLS = this.enableNLS;
            dhtmlRptSheet.encoding = this.encoding;
            dhtmlRptSheet.country = this.country;
            dhtmlRptSheet.language = this.language;
            dhtmlRptSheet.setUsedToolbars((Hashtable) (this.usedToolbars.clone()));
            dhtmlRptSheets.put(rptId, dhtmlRptSheet);
            return dhtmlRptSheet;
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, e);
            throw new JDException(e);
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public DHTMLRptSheet getDHTMLRptSheet(String rptId) {
        return (DHTMLRptSheet) dhtmlRptSheets.get(rptId);
    }

    /**
     * Later calls return at once because of the destroyed flag. The set is unregistered first.
     * Each sheet is then removed from the table and destroyed, and the working directory is
     * deleted only after that.
     */
    public void destroy() {
        if (destroyed)
            return;

        DHTMLService.getInstance().getRegister().killReportSet(rptSetId, 2);

        Enumeration keys = dhtmlRptSheets.keys();
        DHTMLRptSheet dhtmlRptSheet = null;

        while (keys.hasMoreElements()) {
            dhtmlRptSheet = (DHTMLRptSheet) dhtmlRptSheets.remove(keys.nextElement());
            if (dhtmlRptSheet != null)
                dhtmlRptSheet.destroy();
        }
        if (dErrorListener != null)
            dErrorListener.clearErrors();
        dErrorListener = null;
        // From here on, isTimeout reports true, but only when reportSetTimeOut is positive,
        // because that test runs first.
        destroyed = true;
        DToolkit.deleteFile(path);
        rsdProvider = null;
    }

    /**
     * An unknown id does nothing. A known id is removed from the table and its sheet is destroyed.
     */
    public void removeRptSheet(String rptId) {
        DHTMLRptSheet dhtmlRptSheet = (DHTMLRptSheet) dhtmlRptSheets.remove(rptId);
        if (dhtmlRptSheet != null)
            dhtmlRptSheet.destroy();
    }

    /**
     * A filter bit is turned on when its property is missing, empty or exactly "true". Any other
     * value, such as "false" or "TRUE", leaves the bit off. Example: with only filter_menu_topn
     * set to "false", the result is 1|4|8 = 13.
     */
    public void setFeatures(Properties features) {
        String filter_menu_all = features.getProperty("dhtml.report.filter_menu_all");
        String filter_menu_topn = features.getProperty("dhtml.report.filter_menu_topn");
        String filter_menu_bottomn = features.getProperty("dhtml.report.filter_menu_bottomn");
        String filter_menu_more = features.getProperty("dhtml.report.filter_menu_more");
        if (filter_menu_all == null || (filter_menu_all.equals("true") || filter_menu_all.equals(""))) {
            filterOptionEnable |= 1;
        }

        if (filter_menu_topn == null || (filter_menu_topn.equals("true") || filter_menu_topn.equals(""))) {
            filterOptionEnable |= 2;
        }
        if (filter_menu_bottomn == null || (filter_menu_bottomn.equals("true") || filter_menu_bottomn.equals(""))) {
            filterOptionEnable |= 4;
        }
        if (filter_menu_more == null || (filter_menu_more.equals("true") || filter_menu_more.equals(""))) {
            filterOptionEnable |= 8;
        }
    }

    /**
     * Returns the items of the given toolbar, or null if there is no such toolbar.
     *
     * @param toolbarNo index of the toolbar
     * @return the toolbar items
     */
    public Vector getToolbarItems(int toolbarNo) {
        // The check only guards the upper bound, so toolbarNo must not be negative.
        if (toolbarItems != null && toolbarItems.size() > toolbarNo)
            return (Vector) toolbarItems.get(toolbarNo);
        else
            return null;
    }

    public String getSkinName() {
        return SkinName;
    }

    public void setSkinName(String skinName) {
        SkinName = skinName;
    }

    public List getToolbarItems() {
        return toolbarItems;
    }

    public void setToolbarItems(List toolbarItems) {
        this.toolbarItems = toolbarItems;
    }

    public List getToolbarsInfo() {
        return ToolbarsInfo;
    }

    public void setToolbarsInfo(List toolbarsInfo) {
        this.ToolbarsInfo = toolbarsInfo;
    }

    public int getBROWSER_TYPE() {
        return BROWSER_TYPE;
    }

    public void setBROWSER_TYPE(int browser_type) {
        this.BROWSER_TYPE = browser_type;
    }

    public String getRptSetId() {
        return rptSetId;
    }

    public void setRptSetId(String rptSetId) {
        this.rptSetId = rptSetId;
    }

    public Hashtable getDhtmlRptSheets() {
        return this.dhtmlRptSheets;
    }

    /**
     * Example: with reportSetTimeOut = 600, an idle time of 600999 ms gives 600 after integer
     * division, which is not greater than 600, so the result is false. At 601000 ms the result
     * becomes true.
     */
    public boolean isTimeout() {
        if (reportSetTimeOut <= 0) {
            return false;
        }

        if (destroyed) {
            return true;
        }

        return ((System.currentTimeMillis() - timer) / 1000) > reportSetTimeOut;
    }

    public void updateTimer() {
        timer = System.currentTimeMillis();
    }

    public String getTagsetid() {
        return tagsetid;
    }

    public void setTagsetid(String tagsetid) {
        this.tagsetid = tagsetid;
    }

    /**
     * Rebuilds parameters from scratch on every call, so earlier descriptors are dropped. The
     * descriptors come from tmp_paramsList when it has entries, and otherwise from the design
     * service, sheet by sheet. A failure while querying the service is logged and swallowed. In
     * that case the result holds only what was gathered before the failure.
     */
    public ParametersInfo getParametersInfo(Locale locale, long time) {
        ParametersInfoImpl params = new ParametersInfoImpl();
        params.setCountry(country);
        params.setLanguage(language);
        if (parameters == null) {
            parameters = new Hashtable();
        } else
            parameters.clear();

        if (tmp_paramsList != null && tmp_paramsList.size() > 0) {
            for (int i = 0; i < tmp_paramsList.size(); ++i) {
                ParamDesc pdc = (ParamDesc) tmp_paramsList.get(i);
                Parameter param = ParameterKit.getParameter(pdc, locale, time);
                params.addParameter(param);
                // If a name appears more than once, the table keeps the descriptor that was put
                // last.
                parameters.put(pdc.getName(), pdc);
            }
        } else {
            DesignService ds = DHTMLService.getInstance().ds;
            try {
                Map pMap = ds.getParameters(rptSetId);
                Iterator it = pMap.keySet().iterator();
                while (it.hasNext()) {
                    String sheet = (String) it.next();
                    // Each sheet's list is sorted for the locale before it is converted, so
                    // parameters are added in that order within a sheet.
                    List pdcs = ParamDescTool.getSortParameters((List) pMap.get(sheet), locale, false);
                    ParamDesc pdc;
                    Parameter param;
                    for (int i = 0, len = pdcs.size(); i < len; ++i) {
                        pdc = (ParamDesc) pdcs.get(i);
                        param = ParameterKit.getParameter(pdc, locale, time);
                        params.addParameter(param);
                        parameters.put(pdc.getName(), pdc);
                    }
                }
            } catch (Throwable e) {
                JDLog.error(2, e);
            }

        }

        // Whatever order the descriptors were gathered in, the returned object has its names
        // sorted.
        params.sortNames();
        return params;
    }

    public Hashtable getParameters() {
        return parameters;
    }

    /**
     * Returns an empty array until getParametersInfo has filled parameters. List order is used
     * only when the list size equals the table size. Otherwise the names come in the Hashtable's
     * key order, which is not defined. Example: a list of 3 descriptors that share 2 names gives
     * sizes 3 and 2, so hash order is used.
     */
    public String[] getParameterNames() {
        if (parameters == null) {
            return new String[0];
        }
        List params = tmp_paramsList == null ? parametersList : tmp_paramsList;
        String[] names = null;
        if (params == null || parameters.size() != params.size()) {
            names = new String[parameters.size()];
            Enumeration keys = parameters.keys();
            int i = 0;
            while (keys.hasMoreElements()) {
                names[i++] = (String) keys.nextElement();
            }
        } else {
            names = new String[params.size()];
            for (int i = 0; i < params.size(); i++) {
                names[i] = ((ParamDesc) params.get(i)).getName();
            }
        }
        return names;
    }

    /**
     * This lookup and the ones below need parameters to be filled by getParametersInfo, or the get
     * call fails on null. An unknown name passes a null descriptor on to ParamDescTool.
     */
    public String[] getParameterDefaultValues(String paramName, Locale locale) {
        ParamDesc paramDesc = (ParamDesc) parameters.get(paramName);
        return ParamDescTool.getDispalyValues(paramDesc, locale);
    }

    public String getParameterDefaultValue(String paramName, Locale locale, long currTime) {
        ParamDesc paramDesc = (ParamDesc) parameters.get(paramName);
        return ParamDescTool.getValue(paramDesc, locale, currTime);
    }

    public String getParameterFormat(String paramName) {
        ParamDesc paramDesc = (ParamDesc) parameters.get(paramName);
        return ParamDescTool.getFormat(paramDesc);
    }

    public String getParameterType(String paramName) {
        ParamDesc paramDesc = (ParamDesc) parameters.get(paramName);
        return ParamDescTool.getType(paramDesc);
    }

    public String getParameterPrompt(String paramName) {
        ParamDesc paramDesc = (ParamDesc) parameters.get(paramName);
        return ParamDescTool.getPrompt(paramDesc);
    }

    public boolean getParameterIsRequired(String paramName) {
        ParamDesc paramDesc = (ParamDesc) parameters.get(paramName);
        return ParamDescTool.getIsRequired(paramDesc);
    }

    public boolean getParameterIsReferedBy(String paramName) {
        ParamDesc paramDesc = (ParamDesc) parameters.get(paramName);
        return ParamDescTool.getIsReferedBy(paramDesc);
    }

    public String[][] getParameterDisplayAndRealValues(String paramName, Locale locale) {
        ParamDesc paramDesc = (ParamDesc) parameters.get(paramName);
        return ParamDescTool.getDisplayAndRealValues(paramDesc, locale);
    }

    public boolean getParameterIsOnlySelect(String paramName) {
        ParamDesc paramDesc = (ParamDesc) parameters.get(paramName);
        return ParamDescTool.getIsOnlySelect(paramDesc);
    }

    /**
     * joinPath must be non-null, and each of its elements is cast to String.
     */
    public String[] getJoinPathList() {
        String[] joinPathList = new String[joinPath.size()];
        int i = 0;
        while (i < joinPathList.length) {
            joinPathList[i] = (String) joinPath.get(i++);
        }
        return joinPathList;
    }

    /**
     * Calls destroy on each sheet whose own isTimeout reports true, then returns the table size.
     * This method removes no entries itself.
     */
    public int getActiveRptSheetNumber() {
        Enumeration enDhtmlRptSheets = this.dhtmlRptSheets.elements();
        while (enDhtmlRptSheets.hasMoreElements()) {
            DHTMLRptSheet dRptSheet = (DHTMLRptSheet) enDhtmlRptSheets.nextElement();
            if (dRptSheet.isTimeout())
                dRptSheet.destroy();
        }
        return this.dhtmlRptSheets.size();
    }

    public boolean getSaved() {
        return Saved;
    }

    public void setSaved(boolean aSaved) {
        this.Saved = aSaved;
    }

    public boolean isNewReport() {
        return isNew;
    }

    public boolean getIsFirstOpen() {
        return isFirstOpen;
    }

    public void setIsFirstOpen(boolean aFirstOpen) {
        this.isFirstOpen = aFirstOpen;
    }

    /**
     * A new report starts unsaved, and an existing one is marked saved.
     */
    public void setNewReport(boolean isNew) {
        this.isNew = isNew;
        setSaved(!isNew);
    }

    public synchronized String getRptSetFullPath() {
        return RptSetFullPath;
    }

    public synchronized void setRptSetFullPath(String rptSetFullPath) {
        RptSetFullPath = rptSetFullPath;
    }

    public String getCatalogName() {
        return m_catalog_name;
    }

    public void setCatalogName(String catalogName) {
        m_catalog_name = catalogName;
        catName = catalogName;
        catVersion = -1;
    }

    /**
     * An explicit name always wins. For an RSD file without one, the name is built from the
     * runtime info's jrs.resource_path and jrs.file, and a slash is added only when the path lacks
     * one. Example: "/r" with "a.rsd" gives "/r/a.rsd", and so does "/r/". A missing resource path
     * gives null. This branch expects runtime info to exist for this set's id.
     */
    public String getReportSetName() {
        if (isRsdFile() && m_rpt_name == null) {
            Hashtable h = DHTMLService.getInstance().openTaskManager.getRunTimeReportInfoByReportSetId(getRptSetId()).params;
            String jrs_resource_path = (String) h.get("jrs.resource_path");
            String jrs_file = (String) h.get("jrs.file");
            if (jrs_resource_path == null)
                return null;
            return jrs_resource_path + (jrs_resource_path.endsWith("/") ? "" : "/") + jrs_file;
        }
        return m_rpt_name;
    }

    public void setReportSetName(String name) {
        m_rpt_name = name;
        rptName = name;
        rptVersion = -1;
    }

    public void setLeftPanelWidth(int width) {
        this.leftPanelWidth = width;
    }

    public int getLeftPanelWidth() {
        return this.leftPanelWidth;
    }

    public void setToolBoxPanelHeight(int height) {
        this.toolboxPanelHeight = height;
    }

    public void setTocPanelHeight(int height) {
        this.tocPanelHeight = height;
    }

    public void setDSOPanelHeight(int height) {
        this.dsoPanelHeight = height;
    }

    public int getToolBoxPanelHeight() {
        return this.toolboxPanelHeight;
    }

    public int getTocPanelHeight() {
        return this.tocPanelHeight;
    }

    public int getDSOPanelHeight() {
        return this.dsoPanelHeight;
    }

    public void setOriginRptReportSet(JetRptReportSet jetRptSet) {
        originRptReportSet = jetRptSet;
    }

    public JetRptReportSet getOriginRptReportSet() {
        return originRptReportSet;
    }

    public void setFilterParam(List filterlist) {
        filterParam = filterlist;
    }

    public List getFilterParam() {
        return filterParam;
    }

    public void setSortParam(List sortlist) {
        sortParam = sortlist;
    }

    public List getSortParam() {
        return sortParam;
    }

    public boolean isRsd() {
        return isRsd;
    }

    /**
     * Turning RSD on forces pipeline mode off. Turning it off leaves pipeline mode as it was.
     */
    public void setRsd(boolean isRsd) {
        this.isRsd = isRsd;
        if (isRsd) { // rsd cannot support pipLine mode 
            setPipeLineMode(false);
        }
    }

    /**
     * Pushing an undo entry marks the set unsaved. setRedoStack below does not.
     */
    public void setUndoStack(DHTMLUndoResult aUndoResult) {
        undoRedoStack.setUndoStack(aUndoResult);
        setSaved(false);
    }

    public void setRedoStack(DHTMLUndoResult aUndoResult) {
        undoRedoStack.setRedoStack(aUndoResult);
    }

    /**
     * Returns false when the map is null or holds no entry for the name. The two lookup methods
     * below follow the same rule.
     */
    public boolean isFeatureEnabled(String featureName) {
        if (htEnableFeatures != null) {
            Boolean isFeatureEnabled = (Boolean) htEnableFeatures.get(featureName);
            if (isFeatureEnabled != null)
                return isFeatureEnabled.booleanValue();
        }
        return false;
    }

    /**
     * Returns true only when the name already had a value. A new name is still stored but gives
     * false. With a null map nothing is stored at all. The two setters below behave the same way.
     */
    public boolean setFeatureEnabled(String featureName, boolean enable) {
        if ((htEnableFeatures != null) && (htEnableFeatures.put(featureName, new Boolean(enable)) != null)) {
            return true;
        }
        return false;
    }

    public boolean isComponentVisible(String compName) {
        if (htComponentVisible != null) {
            Boolean isComponentVisible = (Boolean) htComponentVisible.get(compName);
            if (isComponentVisible != null) {
                return isComponentVisible.booleanValue();
            }
        }
        return false;
    }

    public boolean setComponentVisible(String compName, boolean enable) {
        if ((htComponentVisible != null) && (htComponentVisible.put(compName, new Boolean(enable)) != null)) {
            return true;
        }
        return false;
    }

    public boolean isContextMenuItemVisible(String itemName) {
        if (htContextMenuVisble != null) {
            Boolean isContextMenuVisble = (Boolean) htContextMenuVisble.get(itemName);
            if (isContextMenuVisble != null) {
                return isContextMenuVisble.booleanValue();
            }
        }
        return false;
    }

    public boolean setContextMenuItemVisible(String itemName, boolean enable) {
        if ((htContextMenuVisble != null) && (htContextMenuVisble.put(itemName, new Boolean(enable)) != null)) {
            return true;
        }
        return false;
    }

    /**
     * for Debug
     */
    public void PrintPath() {
        if (JDLog.isAd())
            JDLog.print("path=" + path);
        if (JDLog.isAd())
            JDLog.print("RptSetFullPath=" + RptSetFullPath);
        if (JDLog.isAd())
            JDLog.print("isNew=" + isNew);
        if (JDLog.isAd())
            JDLog.print("m_catalog_name=" + m_catalog_name);
        if (JDLog.isAd())
            JDLog.print("m_rpt_name=" + m_rpt_name);
        for (int i = 0; joinPath != null && i < joinPath.size(); i++) {
            if (JDLog.isAd())
                JDLog.print("joinPath[" + i + "]=" + (String) joinPath.get(i));
        }
    }

    /**
     *
     * @param aFullPath	repository full path
     * @param aCatalog	current catalog name
     * @param aReportName		current report name
     *
     */
    public void setPathAfterSaveAs(String aFullPath, String aCatalog, String aReportName) {
        // The name and catalog are set before the notification, so the runtime info receives the
        // new values. The undo history is cleared because the saved copy is now the baseline, and
        // both version fields go back to -1.
        setRptSetFullPath(aFullPath);
        setCatalogName(aCatalog);
        setReportSetName(aReportName);
        setNewReport(false);
        setSaved(true);
        undoRedoStack.clearAll();

        DHTMLService service = DHTMLService.getInstance();
        RunTimeReportInfo info = service.openTaskManager.getRunTimeReportInfoByReportSetId(getRptSetId());

        if (info != null) {
            info.notifyChangeReportPatch(getRptSetId(), getReportSetName(), getCatalogName());
        }
    }

    /**
     * Return true if this report set contains business logic. The result is
     * computed once and cached.
     *
     * @param ds the design service to query
     * @return true if the report set contains business logic
     */
    public boolean hasBusinessView(DesignService ds) {
        // Computed on the first call and cached. The cache is shared with, and can be overwritten
        // by, the String overload below.
        if (hasBusinessView == null) {
            boolean b = DataKit.hasBusinessLogic(ds, this.getRptSetId());
            hasBusinessView = Boolean.valueOf(b);
        }
        return hasBusinessView.booleanValue();
    }

    /**
     * Recomputes on every call and replaces the cached value. The result is true as soon as any
     * data source has at least one business view handle. Any exception gives false.
     */
    public boolean hasBusinessView(String catalogFile) {
        hasBusinessView = Boolean.FALSE;
        try {
            Designer designer = null;
            designer = DHTMLService.getDesigner(catalogFile);
            CatalogAPI catalog = designer.getCatalogAPI();
            String[] dataSource = catalog.getDataSources();
            int len = dataSource.length;
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    if (catalog.getBLViewHandles(dataSource[i]).length > 0) {
                        hasBusinessView = Boolean.TRUE;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            if (JDLog.isError(2))
                JDLog.error(2, e);
            hasBusinessView = Boolean.FALSE;
        }
        return hasBusinessView.booleanValue();
    }

    public boolean getIsModified() {
        return isModified;
    }

    public void setIsModified(boolean isModified) {
        this.isModified = isModified;
    }

    public boolean isTaglib() {
        return this.isTaglib;
    }

    public void setTaglib(boolean isTaglib) {
        this.isTaglib = isTaglib;
    }

    protected void setPipeLineMode(boolean pipeLineMode) {
        this.pipeLineMode = pipeLineMode;
    }

    public boolean isPipeLineMode() {
        return this.pipeLineMode;
    }

    public boolean isRsdFile() {
        return rsdFile;
    }

    public void setRsdFile(boolean rsdFile) {
        this.rsdFile = rsdFile;
    }

    public DHTMLErrorListener getDErrorListener() {
        return this.dErrorListener;
    }

    public DHTMLErrorListener removeDErrorListener() {
        DHTMLErrorListener l = this.dErrorListener;
        this.dErrorListener = null;
        return l;
    }

    public void setDErrorListener(DHTMLErrorListener errorListener) {
        this.dErrorListener = errorListener;
    }

    public boolean isHighPrecision() {
        return this.isHighPrecision;
    }

    public void setHighPrecision(boolean isHighPrecision) {
        this.isHighPrecision = isHighPrecision;
    }

    public boolean isRsdViewMode() {
        return this.isRsdViewMode;
    }

    public void setRsdViewMode(boolean rsdViewMode) {
        this.isRsdViewMode = rsdViewMode;
    }

    public int getDefResolution() {
        return this.defResolution;
    }

    public void setDefResolution(int defResolution) {
        this.defResolution = defResolution;
    }

    public Color getGridColor() {
        return gridColor;
    }

    public void setGridColor(Color gridColor) {
        // Also clears each current sheet's stored grid image path. The same happens in
        // setGridSize.
        this.gridColor = gridColor;
        clearGridImagePath();
    }

    public int getGridSize() {
        return gridSize;
    }

    public void setGridSize(int gridSize) {
        this.gridSize = gridSize;
        clearGridImagePath();
    }

    /**
     * Reaches only the sheets in the table right now.
     */
    private void clearGridImagePath() {
        Enumeration er = this.dhtmlRptSheets.elements();
        while (er.hasMoreElements()) {
            DHTMLRptSheet rptSheet = (DHTMLRptSheet) er.nextElement();
            rptSheet.setGridImagePath(null);
        }
    }

    public boolean isShowGrids() {
        return showGrids;
    }

    public void setShowGrids(boolean showGrid) {
        this.showGrids = showGrid;
    }

    public boolean isSnapGrids() {
        return snapGrids;
    }

    public void setSnapGrids(boolean snapGrid) {
        this.snapGrids = snapGrid;
    }

    public boolean isRefreshAll() {
        return this.isRefreshAll;
    }

    public void setRefreshAll(boolean isRefreshAll) {
        this.isRefreshAll = isRefreshAll;
    }

    public String getNlsLocaleStr() {
        return nlsLocaleStr;
    }

    public void setNlsLocaleStr(String nlsLocaleStr) {
        this.nlsLocaleStr = nlsLocaleStr;
    }

    /**
     * Stores "true" only as a presence marker, and false removes the name. usedToolbars must be
     * non-null. Existing sheets hold their own clones, so this change reaches only sheets added
     * later.
     */
    public void setUsedToolbar(String toolbarName, boolean isUsed) {
        if (isUsed) {
            this.usedToolbars.put(toolbarName, "true");
        } else {
            this.usedToolbars.remove(toolbarName);
        }
    }

    public Hashtable getUsedToolbars() {
        return usedToolbars;
    }

    public void setUsedToolbars(Hashtable usedToolbars) {
        this.usedToolbars = usedToolbars;
    }

    public String getRptSetParameterFile() {
        return rptSetParameterFile;
    }

    public void setRptSetParameterFile(String rptSetParameterFile) {
        this.rptSetParameterFile = rptSetParameterFile;
    }

    public boolean isSimpleView() {
        return this.isSimpleView;
    }

    public void setSimpleView(boolean isSimpleView) {
        this.isSimpleView = isSimpleView;
    }

    /**
     * Cancels any pending task first, so only one task id is tracked. The preference value is
     * parsed as whole seconds and multiplied by 1000: "300" gives 300000. A non-integer value
     * throws NumberFormatException. Only the new task's id is kept.
     */
    public void startCloseReportTask(String sessionId, String userName) {
        cancelCloseReportTask();
        String times = DToolkit.getPreferenceValue(userName, "dhtml.close.report.task.timeout");
        int s = Integer.parseInt(times);
        CloseReport task = new CloseReport(s * 1000, sessionId, getRptSetId());
        this.closeReportTaskId = task.getTaskId();
    }

    /**
     * Does nothing when no task is pending. Otherwise it cancels the worker found under the stored
     * id and forgets that id.
     */
    public void cancelCloseReportTask() {
        if (this.closeReportTaskId == null) {
            return;
        }
        Worker task = Worker.getWorker(this.closeReportTaskId);
        task.cancel();
        this.closeReportTaskId = null;
    }

    /**
     * Returns the simple view and page control items of the given toolbar,
     * or null if there is no such toolbar.
     *
     * @param toolbarNo index of the toolbar
     * @return the toolbar items
     */
    public Vector getSimpleViewAndPageControlItems(int toolbarNo) {
        // As with getToolbarItems, toolbarNo must not be negative.
        if (simpleViewAndPageControlItems != null && simpleViewAndPageControlItems.size() > toolbarNo)
            return (Vector) simpleViewAndPageControlItems.get(toolbarNo);
        else
            return null;
    }

    public List getSimpleViewAndPageControlItems() {
        return simpleViewAndPageControlItems;
    }

    public void setSimpleViewAndPageControlItems(List simpleViewToolbarItems) {
        this.simpleViewAndPageControlItems = simpleViewToolbarItems;
    }

    public boolean isVisibleMenu() {
        return this.isVisibleMenu;
    }

    public void setVisibleMenu(boolean isVisibleMenu) {
        this.isVisibleMenu = isVisibleMenu;
    }

    public String getMainRptSetId() {
        return mainRptSetId;
    }

    public void setMainRptSetId(String mainRptSetId) {
        this.mainRptSetId = mainRptSetId;
    }

    /**
     * Package-private, and set to the set's own id by the constructor until setMainRptSetId
     * changes it.
     */
    String mainRptSetId;

    public String getMainRptSheetId() {
        return mainRptSheetId;
    }

    public void setMainRptSheetId(String mainRptSheetId) {
        this.mainRptSheetId = mainRptSheetId;
    }

    private String mainRptSheetId;

    public boolean isOnDemandMode() {
        return onDemandMode;
    }

    public void setOnDemandMode(boolean onDemandMode) {
        this.onDemandMode = onDemandMode;
    }

    /**
     * null gives false. Otherwise the result is true below version 8.2: 8.1 and 7.5 give true,
     * while 8.2 and 9.0 give false.
     */
    public boolean isOldRptVersion(JetRptReportSet jRptSet) {
        if (jRptSet == null)
            return false;
        else
            return (jRptSet.major.get() < 8 || (jRptSet.major.get() == 8 && jRptSet.minor.get() < 2));
    }

    public boolean isAutoRefreshALLData() {
        return isAutoRefreshALLData;
    }

    public void setAutoRefreshALLData(boolean isAutoRefreshALLData) {
        this.isAutoRefreshALLData = isAutoRefreshALLData;
    }

    public int getAutoRefreshALLDataTime() {
        return autoRefreshALLDataTime;
    }

    public void setAutoRefreshALLDataTime(int autoRefreshALLDataTime) {
        this.autoRefreshALLDataTime = autoRefreshALLDataTime;
    }

    public boolean isLinkRpt() {
        return isLinkRpt;
    }

    public void setLinkRpt(boolean isLinkRpt) {
        this.isLinkRpt = isLinkRpt;
    }

    public boolean isDetailRpt() {
        return isDetailRpt;
    }

    public void setDetailRpt(boolean isDetailRpt) {
        this.isDetailRpt = isDetailRpt;
    }

    public RSDBurstingProviderImpl getRsdProvider() {
        return rsdProvider;
    }

    public void setRsdProvider(RSDBurstingProviderImpl rsdProvider) {
        this.rsdProvider = rsdProvider;
    }

    HashMap backupUrlParams = null;
    boolean needPopParamDlg = true;

    /**
     * A Hashtable, so a null name or uri passed to setCatalogImagePath throws
     * NullPointerException.
     */
    Hashtable<String, String> catalogImagePaths = new Hashtable<String, String>();

    public String getCatalogImagePath(String name) {
        return catalogImagePaths.get(name);
    }

    public void setCatalogImagePath(String name, String uri) {
        catalogImagePaths.put(name, uri);
    }

    DataContainerWizardInformation previousWizardInfomation;


    public DataContainerWizardInformation getPreviousWizardInfomation() {
        return previousWizardInfomation;
    }

    public void setPreviousWizardInfomation(DataContainerWizardInformation previousWizardInfomation) {
        this.previousWizardInfomation = previousWizardInfomation;
    }
}
