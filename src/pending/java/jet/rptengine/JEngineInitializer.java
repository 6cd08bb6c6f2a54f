package jet.rptengine;

import com.mirevo.util.JRLog;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.EngSInfo;
import jet.controls.JetBoolean;
import jet.controls.JetObject;
import jet.cs.jacl.SecurityData;
import jet.dataservice.api.JDataService;
import jet.datasource.JRExternalQueryRunner;
import jet.datastream.RecordLocation;
import jet.exception.EngingPreinitException;
import jet.formula.JavaFormula;
import jet.ie.CLSInfo;
import jet.log.JRLoggingUtil;
import jet.report.JetRptArea;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemVariable;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptHDSDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.util.EngineTools;
import jet.rptservice.api.DashboardEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.engine.infocenter.SortInfo;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.util.ReportTools;
import jet.server.api.SecurityContext;
import jet.server.api.ServerInfo;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUUniverse;

import timer.Clocker;

public class JEngineInitializer implements EngineInitializer, RecordLocation {
    Hashtable<String, List<String>> dcUsedBlNames = new Hashtable<String, List<String>>();
    public static final String RuntimeColName_DELIMITER = "@_@";
    public static final String RuntimeColName_DELIMITER_FOR_FORMULA_REF_DYNAMIC_SUM = "#_#";
    protected JetRptReport rptReport;
    protected JDataService dataService;
    protected ReportViewCenter rptViewCenter;
    protected Vector vecSubReports = new Vector();
    protected String rptPath;
    protected JetUUniverse universe;
    protected String uQueryName;
    protected String dataSourceName;
    protected String driverUrl = null;
    protected String whereName = null;
    protected String whereString = null;
    private JetRptSystemVariable sysVariable = new JetRptSystemVariable();
    private Vector<String> ds_javaFormula = new Vector<String>();
    private Hashtable<String, RptRuntimeDataSourceInfo> htRptRuntimeDSInfo = new Hashtable<String, RptRuntimeDataSourceInfo>();

    public void setRptRuntimeDataSourceInfo(Hashtable dsInfo)
    {
        this.htRptRuntimeDSInfo = dsInfo;
    }

    public Hashtable<String, RptRuntimeDataSourceInfo> getRptRuntimeDataSourceInfo()
    {
        return this.htRptRuntimeDSInfo;
    }

    private Connection userDbConnection = null;
    private ResultSet userResultSet = null;
    private EngSInfo engsinfo = null;

    private boolean fetchSupportInfo = false;
    protected JRExternalQueryRunner jreqRunner = null;
    protected Vector subLink = null;
    protected Hashtable paramDescs = null;


    protected JavaFormula javaFormula = null;
    protected String strURL = null;
    protected String strUID = null;
    protected String strPSWD = null;
    protected String strJdbcDriver = null;

    public boolean singleThread;

    public Hashtable<String, String> paramInSubSec = new Hashtable<String, String>();

    public int id;
    protected long start, startRun, estart;

    static SecurityData secData;
    public SecurityContext secCxt = null;
    public static final String IDSeperator = "*";

    public boolean isDHTML;

    protected Hashtable<String, Hashtable<String, String>> linkMainColNameMap = new Hashtable<String, Hashtable<String, String>>();
    protected Hashtable<String, Hashtable<String, String>> linkSubColNameMap = new Hashtable<String, Hashtable<String, String>>();

    /**
     * Link infos keyed by the instance name of the linking object.
     */
    protected Hashtable<String, LinkInfo> htLinkObjectLinkInfos = new Hashtable<String, LinkInfo>();

    /**
     * A custom area whose UseDefault property is set looks up the link of the area it is based on,
     * so it shares the report-level link. Default areas and non-area objects use their own
     * instance name as the key.
     */
    public LinkInfo getLinkInfo(String strObjInstName) {
        String key = strObjInstName;
        JetObject obj = rptReport.nameToObject(strObjInstName);
        if (obj instanceof JetRptArea) {
            JetRptArea area = (JetRptArea) obj;
            if (area.isDefaultTypeArea() == false) {
                //if area's custom, see if it use default(report)'s property settings
                if (((JetBoolean) area.getPropertyByName("UseDefault")).booleanValue()) {
                    area = (JetRptArea) area.getBasedArea();
                    key = area.getInstName();
                }
            }
        }
        return (LinkInfo) htLinkObjectLinkInfos.get(key);
    }

    /**
     * Returns the other link infos that target the same report set, report and view
     * as the given object's link; empty when that link has parameter links.
     */
    public List<LinkInfo> getAssistLinkInfos(String strObjInstName, JetRptReportSet linkRptSet) {
        Vector<LinkInfo> ret = new Vector<LinkInfo>();

        JetRptObject linkObj = (JetRptObject) rptReport.nameToObject(strObjInstName);
        LinkInfo mainLinkInfo = getLinkInfo(strObjInstName);

        // Only other objects' links that point to the same report set, report and view are
        // collected. Report set names match when both are null or equal ignoring case.
        if (mainLinkInfo != null) {
            boolean isBl = false;
            DataSet dataset = ReportTools.getDataSet(linkObj);
            // Data resource types 1 and 2 mark a business-view data set, and that choice is passed
            // on inverted to the parameter-link check.
            if (dataset != null && (dataset.getDataResourceType() == 2 || dataset.getDataResourceType() == 1)) {
                isBl = true;
            }

            boolean hasPLink = EngineTools.hasParameterLinks(mainLinkInfo.getParamLinks(), !isBl);
            // Any parameter link on the main link leaves the result empty.
            if (hasPLink) {
                return ret;
            }

            String strRptSetName = mainLinkInfo.getRptSetName();
            String strRptName = mainLinkInfo.getRptName(linkRptSet);
            String strRptViewName = mainLinkInfo.getViewName(linkRptSet);

            Enumeration e1 = htLinkObjectLinkInfos.keys();
            while (e1.hasMoreElements()) {
                String key = (String) e1.nextElement();
                // The object's own entry is skipped; the match ignores case, like the other name
                // comparisons.
                if (strObjInstName.equalsIgnoreCase(key)) {
                    continue;
                }
                LinkInfo linkInfo = (LinkInfo) htLinkObjectLinkInfos.get(key);

                boolean sameTmp = false;
                if (strRptSetName == null && linkInfo.getRptSetName() == null
                        || (strRptSetName != null) && strRptSetName.equalsIgnoreCase(linkInfo.getRptSetName())) {
                    sameTmp = true;
                }
                if (sameTmp && strRptName.equalsIgnoreCase(linkInfo.getRptName(linkRptSet))
                        && strRptViewName.equalsIgnoreCase(linkInfo.getViewName(linkRptSet))) {
                    ret.addElement(linkInfo);
                }
            }
        }

        return ret;
    }

    /**
     * Volatile because a stop request may come from a thread other than the one running the
     * engine.
     */
    protected volatile boolean isStopping = false;

    public boolean isStopping() {
        return isStopping;
    }

    public void setDHTML(boolean b) {
        this.isDHTML = b;
    }

    public boolean isDHTML() {
        return isDHTML;
    }

    boolean bAllowFFP = false;

    public void setAllowFFP(boolean bAFFP) {
        bAllowFFP = bAFFP;
    }

    /**
     * Fast pass requires the allowance flag, a columned report with fast pass on, multi-threaded
     * running and non-DHTML output, all at once.
     */
    public boolean isFFP() {
        return bAllowFFP && rptReport.columned.get()
                && rptReport.fastPass.get()
                && (!singleThread) && (!isDHTML());
    }

    private boolean bFFP = false;

    /*
     * Same as isFFP(), but additionally requires a report without temp files.
     */
    public boolean isDbBufferFast() {
        // Adds the no-temp-file condition to isFFP.
        boolean isDbBufferFast = false;
        isDbBufferFast = isFFP() && rptReport.noTempFile.get();
        return isDbBufferFast;
    }
    /**
     * Requires a report set engine; see getRptSetEngine.
     */
    public boolean isPipe() {
        JRptSetEngine rptSetEngine = getRptSetEngine();
        return rptSetEngine.isPipe();
    }
    public boolean isDhtmlOnDemand() {
        JRptSetEngine rptSetEngine = getRptSetEngine();
        return rptSetEngine.isOnDemandReport();
    }
    public boolean isDhtmlPipeLine() {
        JRptSetEngine rptSetEngine = getRptSetEngine();
        return rptSetEngine.isDhtmlPipeline();
    }

    /**
     * Decides whether the container's data may be shared in the template. Caching settings are
     * consulted only when the container does not inherit data.
     */
    protected boolean canBeSharedInTempl(JetRptDataContainer container) {
        long begin = 0;
        long curTime = 0;

        if (JRLog.isTrace(5)) {
            begin = System.currentTimeMillis();
        }

        boolean bCached = true;
        boolean cacheQueryDef = true;

        boolean dataInherit = container.dataInherit.get();
        if (!dataInherit) {
            if (container instanceof JetRptNewTable) {
                bCached = ((JetRptNewTable) container).cache.get();
            } else if (container instanceof JetRptCTCrossTab) {
                bCached = ((JetRptCTCrossTab) container).cache.get();
            } else if (container instanceof JetRptSectionObject) {
                bCached = ((JetRptSectionObject) container).cache.get();
            } else if (container instanceof JetRptChartPlatform) {
                bCached = ((JetRptChartPlatform) container).cache.get();
            }
            // A caching sub report engine forces caching even when the container's own cache flag
            // is off.
            if (this instanceof JSubReportEngine) {
                bCached = bCached || ((JSubReportEngine) this).isCache();
            }

            JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(container);
            if (dataSet != null) {
                // HDS data sets never allow caching of the query definition; other data sets ask
                // the universe by data source and query name.
                if(dataSet instanceof JetRptHDSDataSet)
                {
                    cacheQueryDef = false;
                }
                else
                {
                    cacheQueryDef = ReportTools.canCacheQueryForDefault(universe, dataSet.getDataSourceName(), dataSet.getQueryName());
                }
            }
        }

        // Never shared while the fast pass buffer is on. Inherited data is shareable regardless of
        // caching. Otherwise the container needs both its cache flag and a cacheable query
        // definition; for example, bCached true with an HDS data set (cacheQueryDef false) gives
        // false.
        boolean canBeShared = (!bFFP) && (dataInherit || (bCached && cacheQueryDef));

        if (JRLog.isTrace(5)) {
            curTime = System.currentTimeMillis();
            String name = name();
            String msg = name + " In JEngineInitializer.canBeSharedInTempl..."
                    + " for" + EngineTools.printContainerInfor(container)
                    + ", bFFP = " + bFFP
                    + ", dataInherit = " + dataInherit
                    + ", bCached = " + bCached
                    + ", cacheQueryDef = " + cacheQueryDef
                    + ";\t*********** canBeShared = " + canBeShared + "  [ELAPSED]: " + new Long(curTime - begin).toString() + " ms";
            JRLog.trace(5, msg);
        }
        return canBeShared;
    }

    /**
     * Tags this engine's log context as "<engine id>*<this hash>". The engine id is whatever
     * precedes the first "*" in the current NDC, so a context of "E1*42" becomes "E1*" plus this
     * instance's hash code rather than growing with each report. A missing NDC counts as empty and
     * yields "*" plus the hash.
     */
    protected JEngineInitializer() {
        if (JRLog.isTrace(5)) {
            start = System.currentTimeMillis();
        }
        String oldID = JRLoggingUtil.getNDC();
        if (oldID == null) oldID = "";
        int idx = oldID.indexOf(IDSeperator);
        String engineID = idx == -1 ? oldID : oldID.substring(0, idx);
        String reportID = "" + hashCode();
        String newID = engineID + IDSeperator + reportID;
        JRLoggingUtil.setNDC(newID);
    }

    protected JEngineInitializer(JetUUniverse unv, JetRptReport rpt) {
        this();

        this.universe = unv;
        this.rptReport = rpt;
    }

    protected JEngineInitializer(JetUUniverse unv, JetRptReport rpt, boolean single) {
        this(unv, rpt);
        this.singleThread = single;
    }

    public void setReportViewCenter(ReportViewCenter center) {
        this.rptViewCenter = center;
    }

    public ReportViewCenter getReportViewCenter() {
        return rptViewCenter;
    }

    /**
     * Each accessor in this chain returns null when the level below it is missing.
     */
    public ReportCenter getReportCenter() {
        ReportViewCenter rptViewCenter = getReportViewCenter();
        if (rptViewCenter != null) {
            return rptViewCenter.getRptCenter();
        }
        return null;
    }

    public ReportSetCenter getReportSetCenter() {
        ReportCenter rptCenter = getReportCenter();
        if (rptCenter != null) {
            return rptCenter.getRptSetCenter();
        }
        return null;
    }

    /**
     * Returns null when any link of the view, report and report set chain is missing. The callers
     * below that dereference the result require the chain to be set.
     */
    public JRptSetEngine getRptSetEngine() {
        ReportSetCenter rptSetCenter = getReportSetCenter();
        if (rptSetCenter != null) {
            return rptSetCenter.getRptSetEngine();
        }
        return null;
    }

    public void setSingleThread(boolean single) {
        this.singleThread = single;
    }

    /**
     * Returns null when there is no view center, no sort info table, or no entry for the given
     * panel.
     */
    protected SortInfo getSortInfoByOther(String gPanelInstName) {
        SortInfo ret = null;
        if (rptViewCenter != null) {
            Hashtable infos = rptViewCenter.getSortInfoByOther();
            if (infos != null) {
                ret = (SortInfo) infos.get(gPanelInstName);
            }
        }

        return ret;
    }

    public boolean getDoCLS()
    {
        return getDoCLS(rptReport.getRptBody());
    }

    public boolean getIsDenyAll()
    {
        return getIsDenyAll(rptReport.getRptBody());
    }

    public Vector getDeniedFlds()
    {
        return getDeniedFlds(rptReport.getRptBody());
    }

    /**
     * Returns null unless the report set engine runs with RSD and the container has a data set.
     */
    private CLSInfo getCLSInfoFromRSDInfo(JetRptDataContainer rptDataContainer) {
        JRptSetEngine rptSetEngine = getRptSetEngine();
        if (!rptSetEngine.isRsd()) {
            return null;
        }

        DataSet dataSet = ReportTools.getDataSet(rptDataContainer);
        if (dataSet == null) {
            return null;
        }

        // Index 0 addresses the main report set. A sub report set engine uses its RSD key, and the
        // lookup always goes through the main engine's RSD info by data set name.
        int index = 0;
        if (rptSetEngine instanceof JSubRptSetEngine) {
            index = ((JSubRptSetEngine) rptSetEngine).getRSDKey();
        }

        return rptSetEngine.getMainRptSetEngine().getRSDInfo().getCLSInfo(index, dataSet.getName());
    }

    private CLSInfo getCLSInfoFromBurstingRSDInfo(JetRptDataContainer rptDataContainer) {
        JRptSetEngine rptSetEngine = getRptSetEngine();
        if (!rptSetEngine.isBurstingRsd()) {
            return null;
        }

        DataSet dataSet = ReportTools.getDataSet(rptDataContainer);
        if (dataSet == null) {
            return null;
        }

        //get main rptSet engine's provider.
        int index = 0;
        if (rptSetEngine instanceof JSubRptSetEngine) {
            index = ((JSubRptSetEngine) rptSetEngine).getRSDKey();
        }

        return rptSetEngine.getMainRptSetEngine().getBurstingRSDProvidor()
                .getReportSetEnv(index).getCLSInfo(dataSet.getName());
    }

    /**
     * The source of the CLS settings is chosen in order: RSD info, then bursting RSD info, then
     * the view center's container info. With RSD, missing CLS info means false.
     */
    public boolean getDoCLS(JetRptDataContainer rptDataContainer) {
        JRptSetEngine rptSetEngine = getRptSetEngine();
        if (rptSetEngine.isRsd()) {
            CLSInfo clsInfo = getCLSInfoFromRSDInfo(rptDataContainer);
            return clsInfo == null ? false : clsInfo.isDoCls();
        } else if (rptSetEngine.isBurstingRsd()) {
            CLSInfo clsInfo = getCLSInfoFromBurstingRSDInfo(rptDataContainer);
            return clsInfo == null ? false : clsInfo.isDoCls();
        }

        boolean ret = false;
        try {
            JetRptDataContainer fitContainer = checkDataContainer(rptDataContainer);
            ContainerInfo containerInfo = rptViewCenter.getContainerInfo(fitContainer.getInstName());
            if (containerInfo != null) {
                ret = containerInfo.doCLS;
            }
        } catch (JRScheduleException rse) {
            if (JRLog.isError(2)) {
                JRLog.error(2, rse);
            }
        }

        return ret;
    }

    public boolean getIsDenyAll(JetRptDataContainer rptDataContainer) {
        JRptSetEngine rptSetEngine = getRptSetEngine();
        if (rptSetEngine.isRsd()) {
            CLSInfo clsInfo = getCLSInfoFromRSDInfo(rptDataContainer);
            return clsInfo == null ? false : clsInfo.isDenyAll();
        } else if (rptSetEngine.isBurstingRsd()) {
            CLSInfo clsInfo = getCLSInfoFromBurstingRSDInfo(rptDataContainer);
            return clsInfo == null ? false : clsInfo.isDenyAll();
        }

        boolean ret = false;
        try {
            JetRptDataContainer fitContainer = checkDataContainer(rptDataContainer);
            ContainerInfo containerInfo = rptViewCenter.getContainerInfo(fitContainer.getInstName());
            if (containerInfo != null) {
                ret = containerInfo.isDenyAll;
            }
        } catch (JRScheduleException rse) {
            if (JRLog.isError(2)) {
                JRLog.error(2, rse);
            }
        }

        return ret;
    }

    /**
     * In the RSD paths the denied columns come back as a new Vector built from the array, or null
     * when there is no CLS info or no denied field list. Otherwise the result is the container
     * info's list, or null.
     */
    public Vector getDeniedFlds(JetRptDataContainer rptDataContainer) {
        JRptSetEngine rptSetEngine = getRptSetEngine();
        if (rptSetEngine.isRsd()) {
            CLSInfo clsInfo = getCLSInfoFromRSDInfo(rptDataContainer);
            if (clsInfo == null) {
                return null;
            }

            String[] columns = clsInfo.getDeniedFld();
            return columns == null ? null : new Vector(Arrays.asList(columns));
        } else if (rptSetEngine.isBurstingRsd()) {
            CLSInfo clsInfo = getCLSInfoFromBurstingRSDInfo(rptDataContainer);
            if (clsInfo == null) {
                return null;
            }

            String[] columns = clsInfo.getDeniedFld();
            return columns == null ? null : new Vector(Arrays.asList(columns));
        }

        Vector ret = null;
        try {
            JetRptDataContainer fitContainer = checkDataContainer(rptDataContainer);
            ContainerInfo containerInfo = rptViewCenter.getContainerInfo(fitContainer.getInstName());
            if (containerInfo != null) {
                ret = containerInfo.deniedFlds;
            }
        } catch (JRScheduleException rse) {
            if (JRLog.isError(2)) {
                JRLog.error(2, rse);
            }
        }

        return ret;
    }

    public Vector getRptSubReports() {
        return vecSubReports;
    }

    ServerInfo serverInfo;

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    /**
     * Reads from the report set engine, not from the serverInfo field set above.
     */
    public ServerInfo getServerInfo() {
        JRptSetEngine rptSetEngine = getRptSetEngine();
        return rptSetEngine.getServerInfo();
    }

    /**
     * secData is static, so this replaces the security data for every instance of this class.
     */
    public void setSecurityData(SecurityData data) {
        secData = data;
    }

    public void setSecurityContext(SecurityContext sc) {
        this.secCxt = sc;
    }

    boolean bBursting = false;
    Vector adminUser;
    Vector grids;
    Hashtable userCond, userCondVec;
    String function;
    private JetUJdbcSupportInfo jdbcSupportInfo;

    public void setBurst(boolean bBurst) {
        bBursting = bBurst;
    }

    @Override
    public boolean preinitEngine() throws EngingPreinitException {
        return preinitEngine(false);
    }

    /**
     * Always returns true or throws. Every failure, including a stop request, is logged and
     * wrapped in EngingPreinitException.
     */
    public boolean preinitEngine(boolean bAction) throws EngingPreinitException {
        // Cleared first so names recorded by an earlier preinit do not carry over.
        dcUsedBlNames.clear();
        long start = 0;
        if (JRLog.isTrace(4)) {
            start = System.currentTimeMillis();
            String name = name();
            String reportName = getReportCenter() == null ? "" : getReportCenter().getRptName();
            String rptSetName = getReportSetCenter() == null ? "" : getReportSetCenter().getRptSetName();
            JRLog.trace(4, name + " [CatalogName] = " + "; [RptSetName] = " + rptSetName + "; [ReportName] = " + reportName + "; rptReport = " + EngineTools.printObject(rptReport));
        }

        Clocker t = new Clocker();
        t.reset();

        boolean ret = false;

        try {
            if (isStopping()) {
                if (JRLog.isTrace(5)) {
                    JRLog.trace(5, name() + " STOP In JEngineInitializer.preinitEngine().");
                }

                // Thrown inside the try, so callers receive it wrapped as EngingPreinitException,
                // not as JRStopEngineException.
                throw new JRStopEngineException(225026, new String[]{"engine is stopped when preinitEngine."}, null);
            }

            clearhtDcToFilterControls();
            bCompressNoRecord = rptReport.bNCompressIfNoRecord;
            norRecordTip=rptReport.sNNoRecordTip;
            // bFFP is set only here, so canBeSharedInTempl sees false until preinitEngine has run.
            // It must be computed before prepareMappingFlds, which runs after it.
            bFFP = isDbBufferFast();
            prepareMappingFlds(bAction);

            ret = true;

        } catch (Throwable e) {
            if (JRLog.isError(1)) {
                JRLog.error(1, e);
            }
            throw new EngingPreinitException(e);
        }

        t.output("Prepare Initializing Engine");

        if (JRLog.isTrace(4)) {
            long curTime = System.currentTimeMillis();
            String name = name();
            // Logs the elapsed preinit time in milliseconds when trace level 4 is on.
            JRLog.trace(4, 5225002, new Object[]{name, new Long(curTime - start).toString()});
        }

        // Filter control initial values are seeded only for a non-action preinit without a
        // dashboard environment. Controls with a null or empty current selection get no entry, and
        // the map is handed over even when empty. This needs a report set engine; a missing view
        // center chain fails here.
        if (!bAction) {
            // Without a dashboard environment, the current selections stored in the template
            // become the initial values of the filter controls.
            DashboardEnv dashboardEnv = this.getRptSetEngine().getDashboardEnv();
            if (dashboardEnv == null) {
                HashMap<JetRptFilterControl, List<String>> initValues = new HashMap<JetRptFilterControl, List<String>>();
                for (JetRptFilterControl fc : getAllFilterControl()) {
                    String[] currentValues = fc.getCurrentSelects();
                    // Only non-empty selections are copied into the initial values.
                    if (currentValues == null || currentValues.length == 0) {
                        continue;
                    }

                    Vector<String> values = new Vector<String>();
                    for (String v : currentValues) {
                        values.add(v);
                    }

                    initValues.put(fc, values);
                }

                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, "[JEngineInitializer]Initialize FilterControls's values from template: " + initValues);
                }

                rptViewCenter.initializeFCValue(initValues);
            }
        }

        return ret;
    }

    public boolean bCompressNoRecord;
    public String norRecordTip;
}
