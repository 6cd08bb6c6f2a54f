/*
 * Turns a report template into per-run data needs: for each data container it gathers the column
 * names (mapping names) the data must supply, resolves formulas, summaries and measures into
 * runtime column names, and applies row and column security. preinitEngine resets per-run state
 * and calls prepareMappingFlds, which starts parsing at the report body. parseContainer registers
 * a node and a ContainerInfo in rptViewCenter, parseComponent walks the container's objects, and
 * initDataContainer validates the names and builds the parse engine. Containers that need their
 * own node are stacked during a walk and parsed after it, as children. Other members serve
 * parameters, security flags, links and filter controls.
 */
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
import java.sql.Types;
import java.util.Locale;
import jet.JResource;
import jet.connect.DbValue;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptDBField;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptParameterField;
import jet.rptservice.util.ParameterSortor;
import jet.udos.JHyperLinkTmpl;
import jet.universe.JetUDBField;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.businesslogic.BLNode;
import jet.universe.dsdriver.UDSDriverManager;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.InvalidEntityException;
import jet.util.TreeIterater;
import chart.ChartDefinition;
import java.util.Date;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptMap;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptSection;
import jet.report.JetRptTextBox;
import jet.report.chart.JetChartGroupInfo;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptTableCell;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.MapGroupInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.universe.businesslogic.DataElementInfo;
import java.util.ArrayList;
import jet.controls.JetProperty;
import jet.dataengine.api.expression.ConditionException;
import jet.report.JetRptCTAggSpecialField;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptReportBody;
import jet.report.JetRptSubLink;
import jet.report.dhtmlView.JetRptBLNameNode;
import jet.report.dhtmlView.JetRptCategoryNode;
import jet.report.dhtmlView.JetRptDHTMLView;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.rptservice.engine.accessor.cube.DimensionNameManager;
import jet.rptservice.engine.infocenter.CubeViewInfo;
import jet.rptservice.engine.infocenter.DimensionDesc;
import jet.rptservice.engine.infocenter.MDimensionDesc;
import jet.rptservice.util.GroupStructionInfo;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUSummary;
import jet.universe.businesslogic.MeasureInfo;
import java.security.acl.NotOwnerException;
import java.util.Collection;
import java.util.Map;
import java.util.Stack;
import jet.acl.JetPolicy;
import jet.acl.PermissionManager;
import jet.controls.ColumnableMapping;
import jet.controls.JetBLColumnName;
import jet.controls.JetBLColumnable;
import jet.controls.JetColumnName;
import jet.controls.JetColumnable;
import jet.controls.JetQualifyReference;
import jet.controls.JetVector;
import jet.cs.jacl.JPermissionLinkException;
import jet.cs.jacl.JPolicyLinkException;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.exception.UserException;
import jet.formula.JetRptFormula;
import jet.report.JRObjectTemplate;
import jet.report.JetLink;
import jet.report.JetRptAreaDBText;
import jet.report.JetRptAreaText;
import jet.report.JetRptCTAggField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptField;
import jet.report.JetRptGroupFilter;
import jet.report.JetRptParallelDetailPanel;
import jet.report.JetRptParallelGroupPanel;
import jet.report.JetRptParamForm;
import jet.report.JetRptParamLink;
import jet.report.JetRptPicture;
import jet.report.JetRptQueryComponent;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionHeader;
import jet.report.JetRptSort;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReport;
import jet.report.JetRptSubReturnValue;
import jet.report.JetRptSystemField;
import jet.report.OnScreenFilter;
import jet.report.SubReportLinks;
import jet.report.chart.JetRptChartShValExpCtrlItem;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.variable.JetFilterQueryInfoProperty;
import jet.report.filter.variable.JetFormulaExpression;
import jet.report.filter.variable.JetReferenceExpression;
import jet.report.filter.variable.JetVariableExpression;
import jet.report.specialFunc.SpecialFunction;
import jet.report.table.JetRptTableHeader;
import jet.reportLogic.objectLogic.JetFilterExpressionToolKit;
import jet.reportLogic.objectLogic.SubReportLogic;
import jet.rptservice.pub.ColumnNameDataResourceTypeInfo;
import jet.universe.JetUDatabase;
import jet.universe.JetUParameter;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.exception.SecurityEntryException;
import jet.universe.tools.QueryInfo;
import jet.util.IntKeyHashtable;
import jet.util.IntVector;
import jet.util.RLSTools;
import jet.util.StringTools;
import java.io.IOException;
import java.text.ParseException;
import jet.acl.ACLException;
import jet.acl.JetAcl;
import jet.exception.FormulaSyntaxErrorException;
import jet.report.conditionalFormatting.ConditionalFormattingManager;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.JSecurityEntryException;
import jet.rptservice.engine.infocenter.DataContainerNode;
import jet.rptservice.pub.JRecordSecurityContainer;
import jet.dataengine.api.expression.IExpression;
import jet.exception.FormulaRingException;
import jet.exception.ParseFormulaFailedException;
import jet.rptservice.pub.MappingFieldContainer;
import jet.rptservice.util.Tools;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.CannotUseGlobalVarInFrmlWhere;
import jet.universe.exception.FldNotFoundInQuery;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.QueryWhereFormulaGrammarError;
import jet.universe.exception.SubLinkError;
import jet.util.HashVector;
import jet.report.JetRptColumn;
import jet.report.conditionalFormatting.JetRptReportUFormulaSet;
import jet.report.gmap.JetRptGMarker;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic;
import com.mirevo.util.loader.DynamicClassManager;
import java.io.FileNotFoundException;
import jet.jetc.ReadFailureException;
import jet.report.conditionalFormatting.JetRptReportFormulaClass;
import jet.report.conditionalFormatting.JetRptReportFormulaClassSet;
import jet.report.onTheFlyFormula.JetRptFlyFormulaClass;
import jet.reportLogic.objectLogic.ControlObjectLogic;
import jet.rptengine.util.DataChannelManager;
import jet.rptengine.util.FcWithDcManager;
import jet.rptengine.util.OnScreenFilterTool;
import jet.universe.exception.GenerateFormulasCodeException;
import jet.universe.exception.LoadJavaFormulaException;
import jet.controls.JetContainable;
import jet.reportLogic.objectInfo.SubRptParamInfo;
import jet.universe.JetUFileQuery;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUUserDataSource;

import timer.Clocker;

/**
 * This class will finish the initialization of JRptEngine. It take the result
 * of JRptSetEngine and deliver it to JRptEngine. It also provide some other
 * methods to prepare the engine to run.
 *
 * Prepares, for report data containers, the mapping fields, dynamic summaries and cube view
 * descriptions used at run time.
 *
 * Collects what a report needs before it runs. It walks report objects and records, for each data
 * container, the column mapping names the data must supply, along with sub-report, link and filter
 * details. Most of that goes into the container's ContainerInfo, held by rptViewCenter.
 *
 * Builds the per-run container tree and per-container info (mapping fields, formula classes, row
 * and column security) for a report. All collections below are per-run state and are cleared at
 * the start of prepareMappingFlds.
 *
 * Initialize the engine.
 */
public class JEngineInitializer implements EngineInitializer, RecordLocation {
    /**
     * Cache for getDirectlyUsedBlNames, keyed by data container instance name. preinitEngine
     * clears it, so names collected in one run are not reused in the next.
     */
    Hashtable<String, List<String>> dcUsedBlNames = new Hashtable<String, List<String>>();
    public static final String RuntimeColName_DELIMITER = "@_@";
    /**
     * Joins the name of a formula that depends on a dynamic summary to the instance name of its
     * scope, for example "F1#_#DETAIL1". addMappingFld adds it when forceUseRuntimeColumnName is
     * true, and several methods below search for the same literal.
     */
    public static final String RuntimeColName_DELIMITER_FOR_FORMULA_REF_DYNAMIC_SUM = "#_#";
	/**
	 * The JetRptReport this engine will print !
	 */
	//Reference
	/**
	 * Instance of JetRptReport
	 */
  /** A reference to the report. */
	protected JetRptReport rptReport = null;
    protected JDataService dataService;
	/**
	 * The ReportViewCenter has all the info for a Report to run, it save the info
	 * about datacontainers/dataquery/mapping names etc...
	 */
	/**
	 * Instance of the ReportViewCenter which store all crosstab view and activeReport view informations.
	 */
  /** Store all DataContainer related info. */
	protected ReportViewCenter rptViewCenter = null;
  /** Store all sub-reports. */
    protected Vector vecSubReports = new Vector();
    protected String rptPath;
	/**
	 * Universe is the data source currently connecting to !
	 */
  /** A reference to the Jet Universe */
	protected JetUUniverse universe = null;
  /** name of the JetUQuery. */
    protected String uQueryName;
  /** name of the physical DataSource. */
    protected String dataSourceName;
    protected String driverUrl = null;
    protected String whereName = null; // None => no where name
    protected String whereString = null; // Null = no portion string
	// Engine elements
    private JetRptSystemVariable sysVariable = new JetRptSystemVariable();
  // data sources whose java formulas have already been loaded
    private Vector<String> ds_javaFormula = new Vector<String>();
  // data source name -> runtime formula class info of that data source
    private Hashtable<String, RptRuntimeDataSourceInfo> htRptRuntimeDSInfo = new Hashtable<String, RptRuntimeDataSourceInfo>();

    /**
     * Replaces the whole table rather than merging into it. prepareMappingFlds clears whichever
     * table is held at the start of each run, so a table handed in here is emptied by the next
     * run.
     */
    public void setRptRuntimeDataSourceInfo(Hashtable dsInfo)
    {
        this.htRptRuntimeDSInfo = dsInfo;
    }

    /**
     * Returns the live table, so callers see the formula classes that parseContainer caches per
     * data source.
     */
    public Hashtable<String, RptRuntimeDataSourceInfo> getRptRuntimeDataSourceInfo()
    {
        return this.htRptRuntimeDSInfo;
    }

    /**
     * Connection supplied through setConnection(Connection); this class only stores it and returns
     * it.
     */
    private Connection userDbConnection = null;
    private ResultSet userResultSet = null;
    private EngSInfo engsinfo = null;

    /**
     * Set through setFetchSupportInfo; in this class it is only read back by getFetchSupportInfo.
     */
    private boolean fetchSupportInfo = false;
    protected JRExternalQueryRunner jreqRunner = null;
    protected Vector subLink = null;
	/**
	 * This hashtable contain all parameter desc used by the Report. Used to store
	 * the result of getParamDescs();
	 */
    protected Hashtable paramDescs = null;


    protected JavaFormula javaFormula = null;
    protected String strURL = null;
    protected String strUID = null;
    protected String strPSWD = null;
    protected String strJdbcDriver = null;

    /**
     * When true, isFFP is false whatever the report's settings are.
     */
    public boolean singleThread;

    public Hashtable<String, String> paramInSubSec = new Hashtable<>();    //<param, sub-report data source name>

    public int id;
    /**
     * start is set by the no-argument constructor when trace level 5 is on; estart is set by
     * setStart.
     */
    protected long start, startRun, estart;

	/**
	 * Maps a chart instance name to the group panels that canMergeInfoIntoParent found for a chart
	 * that cannot share its parent's groups. parseComponent reads it to take series and category
	 * special functions from those panels. Cleared in prepareMappingFlds.
	 */
	private Hashtable htInheritChartGroupInfo = new Hashtable();

    /**
     * Static, so calling setSecurityData on any instance changes the value that every engine of
     * this class uses for row and column security.
     */
    static SecurityData secData;
    /**
     * When non-null, PermissionManager instances are built from this context instead of from the
     * user name and secData.
     */
    public SecurityContext secCxt = null;
    /**
     * Separates the engine part of the logging context from the report part; see the no-argument
     * constructor.
     */
    public static final String IDSeperator = "*";

    /**
     * Set by setDHTML; a DHTML engine never takes the fast pass in isFFP.
     */
    public boolean isDHTML;

    /**
     * Filled by parseComponent only for main columns given as BL names. The outer key is the
     * instance name of the nearest data container that does not inherit data, or "" when there is
     * none.
     */
    protected Hashtable<String, Hashtable<String, String>> linkMainColNameMap = new Hashtable<>(); //<DC name or "", <BL column name, mappingName>>
    protected Hashtable<String, Hashtable<String, String>> linkSubColNameMap = new Hashtable<String, Hashtable<String, String>>();

    /**
     * Link infos keyed by the instance name of the linking object.
     */
    protected Hashtable<String, LinkInfo> htLinkObjectLinkInfos = new Hashtable<>();

    /**
     * Looks up an object's link info by instance name. A custom area whose UseDefault property is
     * true carries no link of its own, so the lookup uses the instance name of the area it is
     * based on. Default areas and other objects use their own name. Returns null when
     * parseComponent recorded no link under that key.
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
        return htLinkObjectLinkInfos.get(key);
    }

    /**
     * Returns the other link infos that target the same report set, report and view
     * as the given object's link; empty when that link has parameter links.
     */
    public List<LinkInfo> getAssistLinkInfos(String strObjInstName, JetRptReportSet linkRptSet) {
        // Collects every other recorded link that opens the same report set, report and view as
        // the given object's link. Report set names match when both are null or when they are
        // equal ignoring case; report and view names are compared ignoring case. Nothing is
        // returned when the object has no link or when its link carries parameter links.
        Vector<LinkInfo> ret = new Vector<LinkInfo>();

        JetRptObject linkObj = (JetRptObject) rptReport.nameToObject(strObjInstName);
        LinkInfo mainLinkInfo = getLinkInfo(strObjInstName);

        if (mainLinkInfo != null) {
            boolean isBl = false;
            DataSet dataset = ReportTools.getDataSet(linkObj);
            // Data resource types 1 and 2 are business logic and business view (see
            // getBusinessLogic). For these, parameter links are checked as BL names, so
            // hasParameterLinks gets false.
            if (dataset != null && (dataset.getDataResourceType() == 2 || dataset.getDataResourceType() == 1)) {
                isBl = true;
            }

            boolean hasPLink = EngineTools.hasParameterLinks(mainLinkInfo.getParamLinks(), !isBl);
            if (hasPLink) {
                return ret;
            }

            String strRptSetName = mainLinkInfo.getRptSetName();
            String strRptName = mainLinkInfo.getRptName(linkRptSet);
            String strRptViewName = mainLinkInfo.getViewName(linkRptSet);

            Enumeration e1 = htLinkObjectLinkInfos.keys();
            while (e1.hasMoreElements()) {
                String key = (String) e1.nextElement();
                // The object's own entry is skipped; names are compared ignoring case.
                if (strObjInstName.equalsIgnoreCase(key)) {
                    continue;
                }
                LinkInfo linkInfo = htLinkObjectLinkInfos.get(key);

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
   * The stop flag may be set from another thread, so <code>isStopping</code> is volatile.
   */
    protected volatile boolean isStopping = false;
	
	/**
	 * Returned as the live table, so callers see and make changes in the same instance.
	 */
	// field -> summary info
	// summary info: 0 summary field, 1 function, 2 group by field, 3 special function key
	Hashtable htFldSummaryInfo = new Hashtable();
	
	// chart -> key -> vector of summary info
    Hashtable htChartSummaryInfo = new Hashtable();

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
     * The fast pass needs all of these: permission from setAllowFFP, a columned report with
     * fastPass on, a multi-threaded engine and a non-DHTML run. Example: allowed, columned and
     * fastPass all true but singleThread true gives false.
     */
    public boolean isFFP() {
        return bAllowFFP && rptReport.columned.get()
                && rptReport.fastPass.get()
                && (!singleThread) && (!isDHTML());
    }

    /**
     * Holds the value of isDbBufferFast computed in preinitEngine before parsing starts. While it
     * is true, canBeSharedInTempl returns false for every container.
     */
    private boolean bFFP = false;

    /*
     * Same as isFFP(), but additionally requires a report without temp files.
     */
    public boolean isDbBufferFast() {
        boolean isDbBufferFast = false;
        isDbBufferFast = isFFP() && rptReport.noTempFile.get();
        return isDbBufferFast;
    }
    /**
     * The three checks below ask the report set engine, reached through rptViewCenter, its report
     * center and its report set center. getRptSetEngine is null if any of those links is missing.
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
     * Decides whether a container's data can be shared with its template parent. A container that
     * inherits data only needs the fast-pass flag off. Otherwise two things must hold. First, its
     * own cache property (for tables, crosstabs, section objects and charts) or a caching
     * sub-report engine must allow caching. Second, its query must be cacheable by default; HDS
     * data sets never are. Example: bFFP false, dataInherit false, cache true and query not
     * cacheable by default gives false.
     */
    protected boolean canBeSharedInTempl(JetRptDataContainer container) {
        long begin = 0;
        long curTime = 0;

        if (JRLog.isTrace(5)) {
            begin = System.currentTimeMillis();
        }

        // Both flags start true, so a container of any other type with no data set counts as
        // cacheable.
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
            // A sub-report engine whose isCache is true makes any container cacheable.
            if (this instanceof JSubReportEngine) {
                bCached = bCached || ((JSubReportEngine) this).isCache();
            }

            JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(container);
            if (dataSet != null) {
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
     * Sets the logging context for this engine. The part of the current context before "*" is
     * kept, and this object's hash code replaces the rest. Example: context "E7*111" becomes "E7*"
     * followed by the hash code; an absent context gives "*" followed by the hash code.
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

    /**
     * Same as the two-argument constructor, but also sets singleThread, which isFFP checks.
     */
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
     * Each step in this chain returns null when the link before it is missing, so getRptSetEngine
     * is null until a ReportViewCenter with a report center is set.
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
     * Returns the browse sort info recorded in the view center for a group panel instance name.
     * Returns null when there is no view center, no table or no entry.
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

    /**
     * The three no-argument forms below answer for the report body container.
     */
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
     * Reads column security from the RSD info of the main report set engine; used only when the
     * report set engine runs in RSD mode. A sub report set engine looks up its own RSD key, while
     * the main engine uses index 0. The entry is found by the name of the container's data set;
     * the result is null when the container has no data set.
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

        int index = 0;
        if (rptSetEngine instanceof JSubRptSetEngine) {
            index = ((JSubRptSetEngine) rptSetEngine).getRSDKey();
        }

        return rptSetEngine.getMainRptSetEngine().getRSDInfo().getCLSInfo(index, dataSet.getName());
    }

    /**
     * Same lookup as getCLSInfoFromRSDInfo, but it goes through the main engine's bursting RSD
     * provider, whose report set environment at that index holds the entry.
     */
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
     * Answers whether column security applies to a container. RSD and bursting RSD runs take the
     * flag from their CLS info, and false when that info is missing. Otherwise the flag computed
     * by initDataContainer is read from the ContainerInfo of the nearest container that has its
     * own node. A container with no such node is logged and reported as false.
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

    /**
     * Uses the same three sources as getDoCLS; true means every column is denied.
     */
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
     * Uses the same three sources as getDoCLS. From RSD info, the denied columns are copied into a
     * new Vector. From a ContainerInfo, the stored Vector itself is returned, and it may be null.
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

    /**
     * Sub-report objects that parseComponent found in this run. This is the live Vector, cleared
     * in prepareMappingFlds.
     */
    public Vector getRptSubReports() {
        return vecSubReports;
    }

    ServerInfo serverInfo;

    public void setServerInfo(ServerInfo serverInfo) {
        this.serverInfo = serverInfo;
    }

    public ServerInfo getServerInfo() {
        JRptSetEngine rptSetEngine = getRptSetEngine();
        return rptSetEngine.getServerInfo();
    }

    /**
     * Writes the static field, so the value applies to every instance.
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

    public boolean preinitEngine(boolean bAction) throws EngingPreinitException {
        // Names cached in an earlier run could be stale once the template is parsed again.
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

                // Thrown inside the try block, so the caller receives it wrapped in
                // EngingPreinitException, like every other failure here.
                throw new JRStopEngineException(225026, new String[]{"engine is stopped when preinitEngine."}, null);
            }

            // Filter-control caches are rebuilt first, because parseComponent asks them which
            // controls apply to each container.
            clearhtDcToFilterControls();
            EngineTools.setPrimFields(rptReport);
            bCompressNoRecord = rptReport.bNCompressIfNoRecord;
            norRecordTip=rptReport.sNNoRecordTip;
            // Must come before prepareMappingFlds, because canMergeInfoIntoParent reaches
            // canBeSharedInTempl during parsing and that method reads bFFP.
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
            JRLog.trace(4, 5225002, new Object[]{name, new Long(curTime - start).toString()});
        }

        // Action runs keep the filter-control values they already have; only other runs may reset
        // them from the template.
        if (!bAction) {
            // Without a dashboard environment, the current selections stored in the template
            // become the initial values of the filter controls.
            DashboardEnv dashboardEnv = this.getRptSetEngine().getDashboardEnv();
            if (dashboardEnv == null) {
                HashMap<JetRptFilterControl, List<String>> initValues = new HashMap<JetRptFilterControl, List<String>>();
                for (JetRptFilterControl fc : getAllFilterControl()) {
                    String[] currentValues = fc.getCurrentSelects();
                    // Controls with no current selection get no entry, so the map passed on holds
                    // only controls with at least one value.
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

    /**
     * Both values are copied from the report in preinitEngine.
     */
    public boolean bCompressNoRecord;
    public String norRecordTip;

	/**
	 * Prefix of every trace and error line this class writes; setNameInfo replaces it and ignores
	 * null.
	 */
	private String nameInfo = "JEngineInitializer: "; // the default value

	/**
	 * Filter-control caches: one maps a data container name to the controls applied to it, the
	 * other maps a control name to the containers it applies to. initFilterContainerCacheInfo
	 * builds both together, and the getters rebuild them when either one is null.
	 */
	protected Hashtable<String, List<JetRptFilterControl>> htDcToFilterControls = null;
	protected Hashtable<String, List<JetRptDataContainer>> htFcToDataContainers = null;
	private List<JetRptFilterControl> allFilterControls = null;
	protected FcWithDcManager fcWithDcManager = null;
	protected DataChannelManager dataChannelManager = null;
	
	private final String FilterControlLogTitle = "[FilterControl]"; 

	/**
	 * Copies the parameter buffer into paramDescs at the end of prepareMappingFlds.
	 * Hashtable.clone is shallow, so both tables share the same ParamDesc objects. With no buffer,
	 * paramDescs becomes an empty table.
	 */
	protected void initParamWherePreinit() {
		Hashtable params = getParameters();
		if (params == null) {
			paramDescs = new Hashtable();
		} else {
			// init paramDescs
			paramDescs = (Hashtable) params.clone();
		}
	}

	@Override
	public Hashtable getParamDescs() {
		return paramDescs;
	}

	/**
	 * Get parameters from JRptEngine, those parameters are in JRptEngine's
	 * paramDesc Hashtable.
	 * 
	 * @return JRptEngine hold params
	 */
	@Override
	public Hashtable getParameters() {
		// Returns the report set engine's buffer itself, so the init methods below change the
		// descriptors the engine uses.
		JRptSetEngine rptSetEngine = getRptSetEngine();
		return rptSetEngine.getParamsBuffer();
	}

	/**
	 * This method sets JRptEngine's paramaterDesc values with the parameter strings.
	 * 
	 * @param params
	 *            are string in encoding context
	 */
	@Override
	public void initParamsWithString(Hashtable params, Locale locale)
			throws InvalidParameterException {
		// Sets parameter values from strings keyed like the buffer. Nothing happens when the
		// buffer is empty. The copy tmpHash ends up holding the parameters that got no value;
		// those are logged as an error rather than thrown. Example: buffer {A, B} with input
		// {A="1"} sets A from "1" and logs B as left over.
		Hashtable paramsBuff = getParameters();

		// Whether need set the ParamsBuffer in JRptEngine...
		if (!paramsBuff.isEmpty()) {
			Hashtable tmpHash = (Hashtable) paramsBuff.clone();
			if (params != null) {
				// Set the parameter desc
				Enumeration e = tmpHash.keys();
				while (e.hasMoreElements()) {
					Object key = e.nextElement();
					// The input values must be Strings; any other type fails the cast.
					String value = (String) params.get(key);
					if (value != null) {
						tmpHash.remove(key);
						ParamDesc p = (ParamDesc) paramsBuff.get(key);
						p.setValue(value, locale);
					}
				}
			}
			if (JRLog.isTrace(5)) {
				String name = this.name();
				JRLog.trace(5, name + " (for link report) initParamsWithString"
						+ " finish. paramsBuff = " + paramsBuff + ", the input params"
						+ " is: " + params);
			}

			if (tmpHash.size() != 0) {
				if (JRLog.isError(2)) {
					String name = this.name();
					JRLog.error(2, JResource.getMessage("ENG_LOSEPARAM") + ", left "
							+ "param is : " + tmpHash + ", on " + name);
				}
			}
		}
	}

	// This interface will allow the engine interpret the params with the
	// given encoding.
	public void initParamsWithString(Hashtable params, Locale locale,
			String encoding) throws InvalidParameterException {
		// Same as the two-argument form, except that the encoding is set on each descriptor before
		// its value is parsed.
		Hashtable paramsBuff = getParameters();

		// Whether need set the ParamsBuffer in JRptEngine...
		if (!paramsBuff.isEmpty()) {
			Hashtable tmpHash = (Hashtable) paramsBuff.clone();
			if (params != null) {
				// Set the parameter desc
				Enumeration e = tmpHash.keys();
				while (e.hasMoreElements()) {
					Object key = e.nextElement();
					String value = (String) params.get(key);
					if (value != null) {
						tmpHash.remove(key);
						ParamDesc p = (ParamDesc) paramsBuff.get(key);
						// Add the place to specify the encoding for the params.
						p.setEncoding(encoding);
						p.setValue(value, locale);
					}
				}
			}
			if (JRLog.isTrace(5)) {
				String name = this.name();
				JRLog.trace(5, name + " (for link report) "
						+ "initParamsWithString with encoding"
						+ " finish. paramsBuff = " + paramsBuff + ", the input "
						+ "params is: " + params + ", encoding = " + encoding);
			}
			if (tmpHash.size() != 0) {
				if (JRLog.isError(2)) {
					String name = this.name();
					JRLog.error(2, JResource.getMessage("ENG_LOSEPARAM") + ", left"
							+ " param is : " + tmpHash + ", on " + name);
				}
			}
		}
	}

	/**
	 * This interface will allow the engine interpret the params as display
	 * value. The params key are param name, the params' values are ParamDesc
	 * whose display values are set to the engine's parameters.
	 */
	@Override
	public void initParamsWithDesc(Hashtable params, Locale locale)
			throws InvalidParameterException {
		// Takes ParamDesc values from another engine and passes their display text to this
		// engine's descriptors, so each value is parsed again in this engine's terms. A
		// multi-valued descriptor gives the display form of its whole array. When the buffer is
		// not empty and the input is non-null, paramDescs then refers to the input table itself.
		Hashtable paramsBuff = getParameters();

		// Whether need set the ParamsBuffer in JRptEngine...
		if (!paramsBuff.isEmpty()) {
			Hashtable tmpHash = (Hashtable) paramsBuff.clone();
			if (params != null) {
				// set the parameter desc
				// the params are reordered according to their dependency.
				ParameterSortor sorter = new ParameterSortor((String[]) tmpHash.keySet().toArray(new String[0]), tmpHash);
		        // Only names in the buffer are sorted, so input entries for parameters the buffer
		        // does not know are ignored.
		        String[] orderNames = sorter.sort();
		        for(String key: orderNames) {
		        	ParamDesc value = (ParamDesc) params.get(key);
		            if (value != null) {
		                tmpHash.remove(key);
		                ParamDesc p = (ParamDesc) paramsBuff.get(key);
		                if (value.isMultipleValue()) {
		                	DbValue v = value.getValue();
		                    p.setValue(value.getMultiDisplayValue((fArray)v, locale),
		                            locale);
		                } else {
		                    p.setValue(
		                            value.getDisplayValue(value.getValue(),
		                                    locale), locale);
		                }
		            }
		        }
				// set paramDescs, keeping all the info.
				paramDescs = params;
			}
			if (JRLog.isTrace(5)) {
				String name = this.name();
				JRLog.trace(5, name + " (for link report) "
						+ "initParamsWithDesc" + " finish. paramsBuff = "
						+ paramsBuff + ", the input params" + " is: " + params);
			}

			if (tmpHash.size() != 0) {
				if (JRLog.isError(2)) {
					String name = this.name();
					JRLog.error(2, JResource.getMessage("ENG_LOSEPARAM") + ", left"
							+ " param is : " + tmpHash + ", on " + name);

				}
			}
		}
	}

	/**
	 * This method sets JRptEngine's paramaterDesc values with the parameter values.
	 * The params's values are DbValue.
	 * 
	 * @param params
	 *            parameter values keyed by parameter name
	 */
	public void initParamsWithValues(Hashtable params, Locale locale)
			throws InvalidParameterException {
		// Like initParamsWithString, but the input values are DbValue objects set directly, with
		// no parsing from text. paramDescs then refers to the input table.
		Hashtable paramsBuff = getParameters();

		// Whether need set the ParamsBuffer in JRptEngine...
		if (!paramsBuff.isEmpty()) {
			Hashtable tmpHash = (Hashtable) paramsBuff.clone();
			if (params != null) {
				// Set the parameter desc
				Enumeration e = tmpHash.keys();
				while (e.hasMoreElements()) {
					Object key = e.nextElement();
					DbValue value = (DbValue) params.get(key);
					if (value != null) {
						tmpHash.remove(key);
						ParamDesc p = (ParamDesc) paramsBuff.get(key);
						p.setValue(value, locale);
					}
				}
				// set paramDescs, keeping all the info.
				paramDescs = params;
			}
			if (JRLog.isTrace(5)) {
				String name = this.name();
				JRLog.trace(5, name + " (for link report) "
						+ "initParamsWithValues" + " finish. paramsBuff = "
						+ paramsBuff + ", the input params" + " is: " + params);
			}
			if (tmpHash.size() != 0) {
				if (JRLog.isError(2)) {
					String name = this.name();
					JRLog.error(2, JResource.getMessage("ENG_LOSEPARAM") + ", left"
							+ " param is : " + tmpHash + ", on " + name);
				}
			}
		}
	}

	/**
	 * Same as initParamsWithDesc with a locale, except that the encoding is set first and names
	 * are visited in the table's order, not in dependency order.
	 */
	public void initParamsWithDesc(Hashtable params, Locale locale,
			String encoding) throws InvalidParameterException {
		Hashtable paramsBuff = getParameters();
		// Whether need set the ParamsBuffer in JRptEngine...
		if (!paramsBuff.isEmpty()) {
			Hashtable tmpHash = (Hashtable) paramsBuff.clone();
			if (params != null) {
				// set the parameter desc
				Enumeration e = tmpHash.keys();
				while (e.hasMoreElements()) {
					Object key = e.nextElement();
					ParamDesc value = (ParamDesc) params.get(key);
					if (value != null) {
						tmpHash.remove(key);
						ParamDesc p = (ParamDesc) paramsBuff.get(key);
						p.setEncoding(encoding);
						if (value.isMultipleValue()) {
							DbValue v = value.getValue();
							p
									.setValue(value.getMultiDisplayValue((fArray)v,
											locale), locale);
						} else {
							p.setValue(value.getDisplayValue(value.getValue(),
									locale), locale);
						}

					}
				}
				// set paramDescs, keeping all the info.
				paramDescs = params;
			}
			if (JRLog.isTrace(5)) {
				String name = this.name();
				JRLog.trace(5, name + " (for link report) "
						+ "initParamsWithDesc with encoding"
						+ " finish. paramsBuff = " + paramsBuff + ", the input "
						+ "params is: " + params + ", encoding = " + encoding);
			}

			if (tmpHash.size() != 0) {
				if (JRLog.isError(2)) {
					String name = this.name();
					JRLog.error(2, JResource.getMessage("ENG_LOSEPARAM") + ", left"
							+ " param is : " + tmpHash + ", on " + name);
				}
			}
		}
	}

	/**
	 * Get the JDBC driver strings registered for the given scheme.
	 * 
	 * @return the driver strings
	 */
	@Override
	public Vector getDrivers(String scheme) {
		return UDSDriverManager.getDriverStringsByScheme(scheme);
	}

	/**
	 * Store the JDBC driver URL to use before the report run.
	 * 
	 * @param url
	 *            the JDBC Driver URL
	 */
	@Override
	public void initDriver(String url) {
		this.driverUrl = url;
	}

	/**
	 * Get all the available boolean Fields
	 * 
	 * @return The group mapping names of boolean fields.
	 */
	public Vector getAvlBooleanFields() {
		return getAvlGroupFields(true);
	}

	@Override
	public Vector getAvlGroupFields() {
		return getAvlGroupFields(false);
	}

	/**
	 * Adds the group-by candidates of every registered container in turn. Nothing is removed
	 * between containers, so a column used by two containers appears twice.
	 */
	public Vector getAvlGroupFields(boolean needBoolean) {

		Vector vecColumns = new Vector();
		if (rptViewCenter != null) { // if there are
										// query/universe...
			String[] containerNames = getAllDataContainerNodes();
			for (int i = 0; i < containerNames.length; i++) {
				ContainerInfo containerInfo = rptViewCenter
						.getContainerInfo(containerNames[i]);
				if (containerInfo != null) {
					getAvlGroupFields(needBoolean, vecColumns,
							containerInfo.dataSourceName,
							containerInfo.uQueryName, containerInfo.mappingFlds);
				}
			}
		}

		return vecColumns;
	}

	/**
	 * Looks only at the report body's container info.
	 */
	public Vector getAvlGroupFields(boolean needBoolean, String dataSourceName) {

		Vector vecColumns = new Vector();
		if (rptViewCenter != null && rptReport != null) { // if there are
															// query/universe...
			ContainerInfo containerInfo = rptViewCenter.getContainerInfo(rptReport
					.getRptBody().getInstName());
			if (containerInfo != null) {
				getAvlGroupFields(needBoolean, vecColumns,
						containerInfo.dataSourceName, containerInfo.uQueryName,
						containerInfo.mappingFlds);
			}
		}

		return vecColumns;
	}

	/**
	 * Collect the columns available for grouping into vecColumns. If
	 * needBoolean is true, just collect mapped boolean (BIT) columns.
	 * 
	 * @param needBoolean
	 */
	private void getAvlGroupFields(boolean needBoolean, Vector vecColumns,
			String dataSourceName, String uQueryName, Vector mappingFlds) {

		// Walks every resource the universe offers for the query. With needBoolean, only BIT
		// columns already in mappingFlds pass, compared in upper case. After that, DB fields and
		// query formula fields are always added, formulas only when they can be summarized, and
		// other kinds never. Example: a BIT column ACTIVE is counted only if "ACTIVE" is in
		// mappingFlds.
		Vector vecAvailableColumns = universe.getAvailableResourceEntitys(
				dataSourceName, uQueryName);
		// we just use the resource entity's name which is managed by the
		// universe, the mappingFlds stored a resEntity name.
		int iSize = vecAvailableColumns.size();
		for (int i = 0; i < iSize; i++) {
			JetUResourceEntity re = (JetUResourceEntity) vecAvailableColumns
					.elementAt(i);

			if (needBoolean) {
				if (re.getColDesc().getSqlType() != Types.BIT
						|| !mappingFlds.contains(re.getResourceName().toUpperCase())) {
					continue;
				}
			}

			if (re instanceof JetUDBField) {
				vecColumns.addElement(re.getResourceName());
			} else if (re instanceof JetUFmlQueryField) {
				vecColumns.addElement(re.getResourceName());
			} else if (re instanceof JetUFormula) {
				if (((JetUFormula) re).canSummary()) {
					vecColumns.addElement(re.getResourceName());
				}
			}

		}
	}

	/**
	 * Set the where conditon name to query
	 * 
	 * @param name
	 *            The where condition's name
	 */
	@Override
	public void setWherePortionName(String name) {
		this.whereName = name;
	}

	/**
	 * Set the where string
	 * 
	 * @param where
	 *            The where string
	 */
	@Override
	public void setWherePortionString(String where) {
		this.whereString = where;
	}

	public void setConnection(String strURL, String strUID, String strPSWD,
			String strJdbcDriver) {

	}
	
	/**set result set set by user
	 * 
	 * @param userResultSet
	 */
	public void setUserResultSet(ResultSet userResultSet){
		this.userResultSet = userResultSet;
	}
	
	/**
	 * indicate fetch data for preview
	 * @param fetchSupportInfo
	 */
	public void setFetchSupportInfo(boolean fetchSupportInfo) {
		this.fetchSupportInfo = fetchSupportInfo;
	}
	
	public boolean getFetchSupportInfo(){
		return fetchSupportInfo;
	}

	/**
	 * set user connection
	 * 
	 * @param userDbConnection
	 */
	public void setConnection(Connection userDbConnection) {
		this.userDbConnection = userDbConnection;
	}

	/**
	 * get user set / create connection.
	 * 
	 * @return
	 */
	public Connection getConnection() {
		return userDbConnection;
	}

	/**
	 * check the container's query and the query's mapping fields for
	 * consistence.
	 * 
	 * @throws JRScheduleException
	 */
	private void reportValidationCheck(ContainerInfo containerInfo)
			throws JRScheduleException {
		// Validates a container's names against its query. getOriMappingName strips runtime
		// suffixes and drops names that are not query columns, for both the base and the
		// additional name lists; the query is checked only when something remains. Each of these
		// ends in a JRScheduleException naming the container: names but no data set, a missing
		// query, or a name the query lacks.
		String dataSourceName = containerInfo.dataSourceName;
		String uQueryName = containerInfo.uQueryName;
		JetRptDataContainer container = containerInfo.container;
		if (JRLog.isTrace(5)) {
			String name = this.name();
			JRLog.trace(5, name + " JEngineInitializer.reportValidationCheck"
					+ " for" + EngineTools.printContainerInfor(container) + "begin...");
		}

		try {

			// check query is valid or not
			Vector mappFlds = getOriMappingName(containerInfo.mappingFlds,
					containerInfo.htDynamicSummary,
					containerInfo.pNameInParamLink,
					getHtJetRptFlyFormulaCollection(containerInfo),
					containerInfo.rptUFmls,
					containerInfo.getRefDynamicSummaryFormula());
			Vector addMappFlds = getOriMappingName(containerInfo.addMappFlds,
					containerInfo.htDynamicSummary,
					containerInfo.pNameInParamLink,
					getHtJetRptFlyFormulaCollection(containerInfo),
					containerInfo.rptUFmls,
					containerInfo.getRefDynamicSummaryFormula());
			if (mappFlds.size() != 0 || addMappFlds.size() != 0) {
				// Only the container has mapping field , the engine will check
				// the query.
				JetRptDataSet dataSet = (JetRptDataSet) ReportTools
						.getDataSet(container);
				if (dataSet == null) {
					throw new JRScheduleException(225018,
							new String[] {
									container.getInstName(),
									"basedMappingNames: " + mappFlds.toString() + "; "
											+ "additionalMappingNames: "
											+ containerInfo.addMappFlds.toString() }, null);
				} else {
					// check consistency...
					checkMappingNames(dataSourceName, uQueryName, mappFlds);
					checkMappingNames(dataSourceName, uQueryName, addMappFlds);
				}
			}

		} catch (CannotFindQuery e) {
			throw new JRScheduleException(225003, new String[] {
					container.getInstName() }, e);
		} catch (InvalidEntityException e) {
			throw new JRScheduleException(225003, new String[] {
					container.getInstName() }, e);
		}

		if (JRLog.isTrace(5)) {
			String name = this.name();
			JRLog.trace(5, name + " JEngineInitializer.reportValidationCheck"
					+ " for" + EngineTools.printContainerInfor(container) + "end.");
		}
	}

	/**
	 * Make sure the mappingfiled set is correct.
	 * 
	 * @param dataSourceName
	 * @param uQueryName
	 * @param vecMappingNames
	 * @throws CannotFindQuery
	 * @throws InvalidEntityException
	 */
	private void checkMappingNames(String dataSourceName, String uQueryName,
			Vector vecMappingNames) throws CannotFindQuery, InvalidEntityException {
		// check the mappingFlds
		if (uQueryName == null || uQueryName.equals("")) {
			// an empty query name cannot be found
			if (uQueryName != null) {
				throw new CannotFindQuery("");
			}
		} else {
			// A null query name skips the check altogether, and an empty one throws above.
			// Otherwise the names are checked against the query, within the given data source when
			// there is one. An empty name list is not checked.
			if (vecMappingNames != null && vecMappingNames.size() > 0) {
				// consistence...
				Vector temp = vecMappingNames;
				if (dataSourceName != null) {
					universe.checkIfMappingFldsValidToQuery(dataSourceName,
							uQueryName, temp);
				} else {
					universe.checkIfMappingFldsValidToQuery(uQueryName, temp);
				}
			}
		}
	}

	private Vector getOriMappingName(Vector vec, Hashtable htDynamicSummary,
			Vector pLink, Hashtable htOnTheFlyFlms, Hashtable htRptUFlms,
			Hashtable<String, JetUFormula> htRefDymSumFormulas) {
		Vector ret = new Vector();
		for (int i = 0; i < vec.size(); i++) {
			String mappingName = (String) vec.elementAt(i);

			// a mapping name may carry "#_#Formula name" information when a
			// dynamic summary is modified to other column type.
			if (htRefDymSumFormulas != null) {
				// Example: "F1#_#DETAIL1" maps to the upper-cased name of the formula registered
				// for that runtime name, or else to "F1".
				int runColNameIndex = mappingName.indexOf("#_#");
				if (runColNameIndex > 0) {
					// the special column name is run time special, so also
					// need judge by the user formula.
					JetUFormula uFml = htRefDymSumFormulas.get(mappingName);
					if (uFml != null) {
						mappingName = uFml.getResourceName().toUpperCase();
					} else {
						mappingName = mappingName.substring(0, runColNameIndex);
					}
				}
			}

			if (htDynamicSummary != null) {
				int runColNameIndex = mappingName.indexOf("@_@");
				// Only names registered as dynamic summaries are rewritten; "AMT@_@GROUP1" with a
				// formula behind it becomes "AMT".
				if (runColNameIndex > 0 && htDynamicSummary.containsKey(mappingName)) {
					Object o = htDynamicSummary.get(mappingName);
					if (o instanceof BLNode) {
						continue;
					} else {
						mappingName = mappingName.substring(0, runColNameIndex);
					}
				}
			}
			if (pLink != null && pLink.contains(mappingName)) {
				continue;
			}
			if (htOnTheFlyFlms != null && mappingName != null) {
				if (htOnTheFlyFlms.containsKey(mappingName)) {
					continue;
				}
			}
			// Report formula keys are matched exactly or by their part before "#_#", so "RF1"
			// matches a key "RF1#_#GROUP1".
			if (htRptUFlms != null && mappingName != null) {
				String key = null;
				boolean find = false;
				Enumeration e = htRptUFlms.keys();
				while (e.hasMoreElements()) {
					key = (String) e.nextElement();
					// need compare with key and key.substring(0,
					// key.indexOf("#_#"))
					if (key.equals(mappingName)) {
						find = true;
						break;
					} else {
						int dex = key.indexOf("#_#");
						if (dex != -1 && mappingName.equals(key.subSequence(0, dex))) {
							find = true;
							break;
						}
					}
				}
				if (find) {
					continue;
				}
			}
			if (mappingName != null && !ret.contains(mappingName)) {
				ret.addElement(mappingName);
			}
		}
		return ret;
	}

	/**
	 * Any mappingname existed in the datacontainer should be deny, cause it
	 * have be used by the parameter/formula/select/group/create query for
	 * parameter.
	 * 
	 * @param rptDataContainer
	 * @return the denied mapping names
	 */
	protected Vector getDeniedFieldNames(JetRptDataContainer rptDataContainer) {
		// Gathers every mapping name the container's own subtree uses. Sources are parameter
		// fields, DB field columns, names controlling an area's name and colors, a hyperlink's
		// display value, group-by fields, a chart's mapping names and a crosstab's aggregate
		// fields. initDataContainer passes this list to PermissionManager to learn which of these
		// names are denied.
		Vector allFlds = new Vector();
		TreeIterater iterater = new TreeIterater(rptDataContainer, false);
		JetObject o;
		while ((o = (JetObject) iterater.next()) != null) {
			String mappingName = null;
			if (o instanceof JetRptParameterField) {
				JetRptParameterField paramfld = (JetRptParameterField) o;
				mappingName = paramfld.sNParameter;
			} else if (o instanceof JetRptDBField) {
				JetRptDBField dbfld = (JetRptDBField) o;
				mappingName = dbfld.sNColumnName;
			} else if (o instanceof JetRptArea) {
				JetRptArea area = (JetRptArea) o;
				if (area.name.isChangeByOther()) {
					mappingName = area.name.getChangeByObjectName();
					ReportTools.addMappingNames(allFlds, mappingName);
				}
				if (area.boundaryColor.isChangeByOther()) {
					mappingName = area.boundaryColor.getChangeByObjectName();
					ReportTools.addMappingNames(allFlds, mappingName);
				}
				if (area.fillColor.isChangeByOther()) {
					mappingName = area.fillColor.getChangeByObjectName();
					ReportTools.addMappingNames(allFlds, mappingName);
				}
			} else if (o instanceof JHyperLinkTmpl) {
				JHyperLinkTmpl hlt = (JHyperLinkTmpl) o;
				if (hlt.displayValue.isChangeByOther()) {
					String display = hlt.displayValue.getChangeByObjectName().toUpperCase()
							.trim();
					if (display.length() > 0) {
						mappingName = display;
					}
				}
			} else if (o instanceof JetRptGroupPanel) {
				// the GroupPanel can use the mappingName
				JetRptGroupPanel grp = (JetRptGroupPanel) o;
				mappingName = grp.sNGroupBy.toUpperCase();
			}
			ReportTools.addMappingNames(allFlds, mappingName);
		}

		String mappingName = null;
		if (rptDataContainer instanceof JetRptChartPlatform) {
			JetRptChartPlatform chartPlat = (JetRptChartPlatform) rptDataContainer;
			String[] mappingNames = chartPlat.getMappingNames();
			if (mappingNames != null) {
				for (int i = 0; i < mappingNames.length; i++) {
					ReportTools.addMappingNames(allFlds, mappingNames[i].toUpperCase());
				}
			}
		} else if (rptDataContainer instanceof JetRptCTCrossTab) {
			JetRptCTCrossTab cross = (JetRptCTCrossTab) rptDataContainer;
			Vector children = cross.getChildren();
			for (int i = 0; i < children.size(); i++) {
				JetObject child = (JetObject) children.elementAt(i);
				if (child instanceof JetRptCTAggInfo) {
					mappingName = ((JetRptCTAggInfo) child).sNRelativeField;
				}
				ReportTools.addMappingNames(allFlds, mappingName);
			}
		}

		return allFlds;
	}
	
	// The given runner is ignored.
	public void setExternalQueryRunner(JRExternalQueryRunner jreqRunner) {
	}
	
	public JRExternalQueryRunner getExternalQueryRunner() {
		return jreqRunner;
	}

	public String getSqlStatement() throws JRStopEngineException {
		return "";
	}

	/**
	 * Get a parameter from parameter set
	 * 
	 * @param name
	 *            parameter name
	 * @return parameter
	 */
	public ParamDesc getParameter(String name) {
		// Names are upper-cased before the lookup, so the buffer is expected to use upper-case
		// keys. A null name or a null buffer gives null.
		Hashtable paramsBuff = getParameters();
		if (paramsBuff == null || name == null)
			return null;
		return (ParamDesc) paramsBuff.get(name.toUpperCase());
	}

	public JetRptSystemVariable getSystemVariable() { return sysVariable; }

	/**
	* Set current value of "Username" system variable
	*/
	public void setUserName(String name) { sysVariable.setUserName(name); }

	/**
	* Get current value of "Username" system variable
	*/
	public String getUserName() { 
		JRptSetEngine rptSetEngine = getRptSetEngine();
		return rptSetEngine.getUserName(); 
	}

	/**
	* Get modification date of current report
	*/
    public Date getModifiedDate() {
    	JRptSetEngine rptSetEngine = getRptSetEngine();
        return rptSetEngine.getModifyDate();
    }

	/**
	* Property SubRptParams
	*/
	public Hashtable<String, List<String>> getSubRptParams() { 
		// The sub-report getters below return the live tables of the view center's
		// SubRptParamInfo, which parseComponent fills while it walks sub-report parameter links.
		return rptViewCenter.getSubRptParamInfo().getSubRptParams(); 
	}

	public List<String>  getSubRptLinkParams() { 
		return rptViewCenter.getSubRptParamInfo().getSubRptLinkParams(); 
	}
	public List<String>  getSubRptReturnValues() { 
		return rptViewCenter.getSubRptParamInfo().getSubRptReturnValues(); 
	}

    public Hashtable getSubRptAvlGrp() { 
    	return rptViewCenter.getSubRptParamInfo().getSubRptAvlGrp(); 
	}
	
	public Hashtable getParamToSubRpt() { 
    	return rptViewCenter.getSubRptParamInfo().getParamToSubRpt(); 
	}
	
	public Hashtable getSubRptImpParmVal() { 
    	return rptViewCenter.getSubRptParamInfo().getSubRptImpParmVal(); 
	}	

	private Hashtable getSubRptParmLAuto() { 
    	return rptViewCenter.getSubRptParamInfo().getSubRptParmLAuto(); 
	}

	public Vector getGroupParams() {     
    	return rptViewCenter.getGroupParams(); 
	}

	/**
	* Set start time of the engine
	*/
	public void setStart(long start) {
	    estart = start;
	}

	/**
	* Set serial number of this engine instance
	*/
	public void setID(int id) {
	    this.id = id;
	}

	public String toString() {
	    return super.toString() + '@' + id;
	}

	/**
	* Get path to the report
	*/
	public String getRptPath() {
        return getReportSetCenter().getRptSet().getPath();
    }

	public void setRptPath(String reportPath) { rptPath = reportPath; }

	/**
	* Check whether engine can get datacontainer's sql by itself
	*/
	public boolean canGetQueryForSelf(JetRptDataContainer rptDataContainer){
		// True once parseContainer has registered a node for this container in the view center,
		// meaning the container has its own query. Merged containers are never registered.
		boolean ret = false;
		ret = rptViewCenter.containDataContainer(rptDataContainer.getInstName());
		return ret;
	}

	/**
	 * True when the container must get its own node: it is a bound container, tabular cell or text
	 * box that cannot merge its data into its parent. With bCheck true the method only asks,
	 * without recording chart group panels.
	 */
	boolean checkDataContainerNode(JetRptDataContainer rptDataContainer,boolean bAction,boolean bCheck){
		boolean ret = false;
		if (rptDataContainer != null 
		    && (ObjectLogicFactory.getDataContainerLogic().isBindDataContainer(rptDataContainer)
			|| rptDataContainer instanceof JetRptTabularCell || rptDataContainer instanceof JetRptTextBox)) 
		{
			boolean bCanShareParentRD = canMergeInfoIntoParent(rptDataContainer,bAction,bCheck);
			ret = !bCanShareParentRD;
		}
		return ret;
	}

	//
	// Checking whether current container can inherit parent's queries after several checking 
	// 
	private boolean canMergeInfoIntoParent(JetRptDataContainer rptDataContainer, boolean bAction, boolean bCheck) {
        // Only containers that really inherit data can merge. Paragraphs, tabulars, tabular cells
        // and text boxes always merge. Crosstabs, maps and multi-value containers merge when they
        // are shareable and free of filters, and a map also needs its parent's group. A chart
        // needs matching groups, no motion, shareability and no filters. Any other inheriting
        // container does not merge.
        long begin = 0;
        long curTime = 0;
        if (JRLog.isTrace(5)) {
            begin = System.currentTimeMillis();
        }
        boolean ret = false;

		if (ReportTools.isRealDataInherit(rptDataContainer)) {
			if (rptDataContainer instanceof JetRptParagraph
				|| rptDataContainer instanceof JetRptTabular 
                || rptDataContainer instanceof JetRptTabularCell
			    || rptDataContainer instanceof JetRptTextBox) {
				ret = true;
			} else if ((rptDataContainer instanceof JetRptCTCrossTab) || (rptDataContainer instanceof JetRptMap) || (rptDataContainer instanceof JetRptMultiValueContainer)) {
				if ((!canBeSharedInTempl(rptDataContainer)) || (hasFilterInfo(rptDataContainer) || hasActionFilterInfo(rptDataContainer, bAction))) {
					ret = false;
				} else {
					if(rptDataContainer instanceof JetRptMap) {
						if(canShareGroupInfo((JetRptMap)rptDataContainer)) {
							ret = true;
						} else {
							ret = false;
						}
					} else {
						ret = true;
					}						
				}
		    } else if (rptDataContainer instanceof JetRptChartPlatform) {
			    JetRptChartPlatform chart = (JetRptChartPlatform) rptDataContainer;
                
                Vector vecGroupPanels = new Vector();
                boolean bCanShareGroupInfo = canShareGroupInfo(chart, vecGroupPanels);
				if (!bCanShareGroupInfo) {
		            // The matching group panels are kept for parseComponent, which takes the
		            // chart's special functions from them. Calls with bCheck true leave no trace.
		            if (vecGroupPanels.size() > 0 && !bCheck) {
		                this.htInheritChartGroupInfo.put(chart.getInstName(), vecGroupPanels);
		            }
					ret = false;
				} else if (!((JetRptChartPlatform) rptDataContainer).getDefinition().isMotionChart() 
                        && canBeSharedInTempl(rptDataContainer) 
                        && !hasFilterInfo(rptDataContainer) 
                        && !hasActionFilterInfo(rptDataContainer, bAction)) {
					ret = true;
				} else {
		            if (vecGroupPanels.size() > 0 && !bCheck) {
		                this.htInheritChartGroupInfo.put(chart.getInstName(), vecGroupPanels);
		            }
					ret = false;
				}
		    }
        }
        if (JRLog.isTrace(5)) {
            curTime = System.currentTimeMillis();
            String name = this.name();
            JRLog.trace(5,   name + " JEngineInitializer.canMergeInfoIntoParent " + "is " + ret + ", ( " + EngineTools.printContainerInfor(rptDataContainer) + ", bAction = " + bAction + ", bCheck = " + bCheck + " ),  [ELAPSED]: " + Long.valueOf(curTime - begin).toString() + " ms");
        }
		return ret;
	}

    //
    // It always happens in JetRptChartPlatform
    //
    // Checking whether the chart can share the data from parent by groups information
    // current logic: 
    // FACTS: * chart's definitions
    //        * group info of parent
    // LOGIC: True will be returned when 
    //            * the group by of the parent's group panels matches the chart's category and series
    //            * category and series have no special settings
    //            * category and series have no group info 
    // Matching group panels are collected into vecGroupPanels.
    // DEPENDENCY: JGroupInitializer.getBasedGroupByInfofromGroupPanel()
    //
    private boolean canShareGroupInfo(JetRptChartPlatform chart, Vector vecGroupPanels) {
	    if (JRLog.isTrace(5)) {	    	
        	String name = this.name();
	        JRLog.trace(5, name + " JEngineInitializer.canShareGroupInfo begin... ( chart = " 
	    		+ EngineTools.printContainerInfor(chart) + ")");
	    }
		
		boolean ret = false;

		JetObject parent = (JetObject) chart.getParent();

        boolean bBL = chart.isBVData.get();
        
		ChartDefinition def = chart.getChartDefinition();
		String seriesName = def.getSeries();
		String categoryName = def.getCategory();
		// For BL charts, the series and category names are turned into the mapping names they
		// refer to, so they can be compared with the group-by fields of the panels.
		if (bBL) {
			JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(chart);
			if (null != dataSet) {
				if (null != seriesName) {
					BLNode blSeries = ReportTools.getBLNode(rptReport, universe, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName(),dataSet.getDataResourceType(), seriesName);
					if (null != blSeries) {
						seriesName = ((DataElementInfo)blSeries).getRefMappingName();
					}
				}
				if (null != categoryName) {
					BLNode blCategory = ReportTools.getBLNode(rptReport, universe, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName(),dataSet.getDataResourceType(), categoryName); 
					if (null != blCategory) {
						categoryName = ((DataElementInfo)blCategory).getRefMappingName();
					}
				}
			}
		}
		boolean bSameGroupBy = false;
		Vector groupBy = new Vector();

		// groupBy holds "" for the whole-report level, followed by series then category, or by
		// category alone; series S and category C give ["", S, C]. A detail chart with no category
		// group info and no special function shares at once. Other detail charts keep groupBy
		// empty and cannot match below.
		if (!def.isDetail()) {
			groupBy.addElement("");
			if (null != categoryName) {
				if (null != seriesName) {
					groupBy.addElement(seriesName);
					groupBy.addElement(categoryName);
				} else {
					groupBy.addElement(categoryName);
				}				
			}			
		} else if (!chart.categoryGroupInfo.hasGroupInfo()
				   && chart.getCategorySpecialFunction() == null) {
		    return true;
		}

        String groupName = "";
        int iSize = groupBy.size();
        if (parent instanceof JetRptTableCell) {
            parent = (JetObject) parent.getParent();
        }
        // The chart must sit in a section, counting a table cell's section. The section's parent
        // is where its group context is looked up.
        if (parent == null ||
            !(parent instanceof JetRptSection)) {
            return ret;
        }
        parent = (JetObject) parent.getParent();
        if (parent == null) {
            return ret;
        }
        //check current chart can be merged into its parent
        JetRptDataSet dataSet = null;
        if (!(parent instanceof JetRptSection) && parent instanceof JetRptDataContainer) { // for abnormal box
            dataSet = (JetRptDataSet)ReportTools.getDataSet((JetRptDataContainer)parent);
        } else {
	        JetRptDataContainer con = ObjectLogicFactory.getDataContainerLogic().getDataContainer((JetRptObject)parent, true);
	        dataSet = (JetRptDataSet)ReportTools.getDataSet(con);
        }
        JetRptBreakContainer child = null;
        JetRptBreakContainer breaker = null;

        if (parent instanceof JetRptBreakContainer) {
            breaker = (JetRptBreakContainer) parent;
        } else if (parent instanceof JetRptSectionObject) {
            breaker = ((JetRptSectionObject)parent).getPage();
		} else if (parent instanceof JetRptNewTable) {
 			Vector groups = ((JetRptNewTable)parent).getGroups();
 			if (null != groups && groups.size() > 0) {
				child = (JetRptBreakContainer)groups.firstElement();
			}
        } 

        JetRptGroupPanel gp = null;
        if (breaker instanceof JetRptGroupPanel) {
            // A category-only chart in a group panel's section shares when that panel itself
            // groups by the category.
            if(iSize == 2) {
    			gp = (JetRptGroupPanel)breaker;
    			groupName = JGroupInitializer.getBasedGroupByInfofromGroupPanel(gp, universe, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName());
    			if (groupName.equalsIgnoreCase((String)groupBy.elementAt(1)) 
                    && !(chart.categoryGroupInfo.hasGroupInfo())   
                    && chart.getCategorySpecialFunction() == null ) {
    				return true;
    			}      				 
            }
            if (def.isDetail()) {
                vecGroupPanels.addElement(breaker);
                return false; // can't be share
            }
		} 
		else if (iSize == 1){
			// A summary chart with no category whose section is not in a group panel aggregates
			// the whole data, so it shares.
			String ele = (String)groupBy.elementAt(0);
			if (ele != null && ele.equals("")) {
				return true;
			}
		}

		if (null != breaker) {
		    child = breaker.nextBreakContainer();
		}
        
        // The panels after the holding panel must group by the groupBy entries in order. Example:
        // a chart in GROUP0's header with ["", S, C], where GROUP1 groups by S and then GROUP2 by
        // C, is a match, and both panels are collected.
        if (child != null && child instanceof JetRptGroupPanel) {
			if (iSize == 1) {
				String ele = (String)groupBy.elementAt(0);
				if (ele != null && ele.equals("")) return false;
			}
            gp = (JetRptGroupPanel)child;
			groupName = JGroupInitializer.getBasedGroupByInfofromGroupPanel(gp, universe, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName());
			for (int i = 1; i < groupBy.size(); i++) {
				if (groupName.equalsIgnoreCase((String)groupBy.elementAt(i))) {
					vecGroupPanels.addElement(gp);
					if (i == (groupBy.size()-1)) {
						bSameGroupBy = true;
						break;
					} else {
						child = gp.nextBreakContainer();
						if (null == child || !(child instanceof JetRptGroupPanel)) {
							bSameGroupBy = false;
							break;
						}
						gp = (JetRptGroupPanel)child;
						groupName = JGroupInitializer.getBasedGroupByInfofromGroupPanel(gp, universe, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName());
					}
				} else {
					bSameGroupBy = false;
					break;
				}
			}

			if (bSameGroupBy) {
                // both category and series must be free of group info and special functions
                if(chart.categoryGroupInfo.hasGroupInfo() ||
                   chart.seriesGroupInfo.hasGroupInfo() ||
                   (chart.getCategorySpecialFunction() != null) || 
                   (chart.getSeriesSpecialFunction() != null)) {
                    return false; // can't be share
                }
				ret = true;
			} else {
    			// A partial match leaves no panels recorded.
    			vecGroupPanels.clear();
			}      		
	    } else {
		ret = false;
        }
    
    	
		return ret;
    }

    //
    // It always happens in JetRptMap
    //
    // Checking whether the map can share the data from parent by groups information
    // current logic: 
    // FACTS: * map's definitions
    //        * group info of parent
    // LOGIC: True will be returned when 
    //            * map has no group by info, or
    //            * the group by and group ident of the map and a group panel of its parent are the same
    // DEPENDENCY: JGroupInitializer.getBasedGroupByInfofromGroupPanel()
    //             JGroupInitializer.getBasedGroupByInfofromMap()
 	private boolean canShareGroupInfo(JetRptMap map) {
 		 if(JRLog.isTrace(5)){
     		 String name = this.name();
     		 JRLog.trace(5,   name + " JEngineInitializer.canShareGroupInfo begin... ( map = " + EngineTools.printContainerInfor(map) + ")");
 		 }
         // The map shares when it has no group-by field. It also shares when the panel holding its
         // section groups by the same field with the same group identity as the map, or, failing
         // that, when the next break container does.
         JetObject parent = (JetObject) map.getParent();
         JetRptDataSet dataSet = (JetRptDataSet)ReportTools.getDataSet(map);		
         //1.get map's group by field
         String mapGrpFld = "";
         if(dataSet != null) {
         	mapGrpFld = JGroupInitializer.getBasedGroupByInfofromMap(map, universe, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName());
         }
         //2.if map has no group by info, return true directly without comparison.
         boolean bHasGroupInfo = false;
         if(mapGrpFld != "") {
         	bHasGroupInfo = true;
         } else {
         	return true;
         }
         //check whether map can be merged into its parent
         if (parent instanceof JetRptTableCell) {
             parent = (JetObject) parent.getParent();
	     }
	     if (parent == null || !(parent instanceof JetRptSection)) {
	         return false;
	     }
	     parent = (JetObject) parent.getParent();
	     if (parent == null) {
	         return false;
	     }
	     
	     if (!(parent instanceof JetRptSection) && parent instanceof JetRptDataContainer) { // for abnormal box
	         dataSet = (JetRptDataSet)ReportTools.getDataSet((JetRptDataContainer)parent);
	     } else {
	 	    JetRptDataContainer con = ObjectLogicFactory.getDataContainerLogic().getDataContainer((JetRptObject)parent, true);
		    dataSet = (JetRptDataSet)ReportTools.getDataSet(con);
	     }
	     	     
	     JetRptBreakContainer child = null;
	     JetRptBreakContainer breaker = null;
	
	     if (parent instanceof JetRptBreakContainer) {
	         breaker = (JetRptBreakContainer) parent;
	     } else if (parent instanceof JetRptSectionObject) {
	         breaker = ((JetRptSectionObject)parent).getPage();
		 } else if (parent instanceof JetRptNewTable) {
			Vector groups = ((JetRptNewTable)parent).getGroups();
			if (null != groups && groups.size() > 0) {
				child = ((JetRptBreakContainer)groups.firstElement());
			}
	     } 
	     //Judge whether map can share the same group by with its parent
		 JetRptGroupPanel gp = null;
		 String gpGrpFld = null;
		 if (breaker instanceof JetRptGroupPanel) {
		 	gp = (JetRptGroupPanel)breaker;
		 	gpGrpFld = JGroupInitializer.getBasedGroupByInfofromGroupPanel(gp, universe, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName());
		 	//a.check map'group by and group panel's group by, then the group ident
		 	if(gpGrpFld.equalsIgnoreCase(mapGrpFld)) { 
	            GroupInfo gpGroupInfo = ObjectLogicFactory.getSectionObjectLogic().getGroupInfo(gp, dataSet);
	            MapGroupInfo mapGroupInfo = ObjectLogicFactory.getMapLogic().getGroupInfo(map);
	            if (gpGroupInfo.isGroupIdentEquals(mapGroupInfo)) {
	            	if(JRLog.isTrace(5)){
		                JRLog.trace(5, this.name() 
		                    + " *** check whether inherit map can share the same group with its parent in report enigne:  when runReport is: isGroupIdentEquals(.. ) = true, gpGrpFld = " + gpGrpFld);
	            	}                	
		 			return true; // can be share the same groupInfo
	            }
		 	} 
		 } 
	
		 if (null != breaker) {
		     child = breaker.nextBreakContainer();
		 }
		 if (child != null && child instanceof JetRptGroupPanel) {
		 	gp = (JetRptGroupPanel)child;
		 	gpGrpFld = JGroupInitializer.getBasedGroupByInfofromGroupPanel(gp, universe, dataSet.getDataSourceName(), dataSet.getQueryName(), dataSet.getBlName());
		 	if(gpGrpFld.equalsIgnoreCase(mapGrpFld)) { 
	            GroupInfo gpGroupInfo = ObjectLogicFactory.getSectionObjectLogic().getGroupInfo(gp, dataSet);
	            MapGroupInfo mapGroupInfo = ObjectLogicFactory.getMapLogic().getGroupInfo(map);
	            if (gpGroupInfo.isGroupIdentEquals(mapGroupInfo)) {	            	
	            	if(JRLog.isTrace(5)){
		                JRLog.trace(5, this.name() 
		                    + " *** check whether inherit map can share the same group with its parent in report enigne:  when runReport is: isGroupIdentEquals(.. ) = true, gpGrpFld = " + gpGrpFld);
	            	}
		 			return true; // can be share the same groupInfo
	            } else {
	            	if(JRLog.isTrace(5)){
		                JRLog.trace(5, this.name() 
		                    + " *** check whether inherit map can share the same group with its parent in report enigne:  when runReport is: isGroupIdentEquals(.. ) = false, gpGrpFld = " + gpGrpFld);
	            	}
	            }
		 	} 
		 }
		 return false; // not share the same groupInfo
	}

	private boolean hasApplyGroupOtherInfo(JetChartGroupInfo chartGroupInfo) {
		boolean ret = false;
		if (chartGroupInfo == null) {
			return ret;
		}
		Vector vSortBy = chartGroupInfo.sortBy.get();
		if (vSortBy != null && vSortBy.size() > 0) {
			String sortFld = (String)vSortBy.firstElement();
			if (sortFld != null && !sortFld.equals("")) {
				ret = true; //current chart has sort info
			}
		}
		return ret;
	}
	
	
	/*
	 * Registers the sort fields of a group as mapping fields; formula and measure
	 * sort fields are also recorded as dynamic summaries where needed.
	 */
	private void dealSortInfo(GroupStructionInfo groupSInfo,ContainerInfo containerInfo,boolean isBL){
		// Each sort field, upper-cased, is resolved through BL when isBL is true. Node types 7 and
		// 4 are replaced by the mapping name they refer to, and type 5 is a measure. A
		// dynamic-summary formula or a measure gets "@_@" plus the group key, for example
		// "AMT@_@CHART1_CATEGORY", and is recorded in htDynamicSummary. Every formula or measure
		// is tied to the group in fmlWithoutSec. The first sort field becomes the group's sort
		// field.
		Vector vct = groupSInfo.sortBy.get();
		for (int i = 0; i < vct.size(); i++)
		{
			String sSort = vct.elementAt(i).toString().toUpperCase();
			String runtimeColName = sSort;
			JetUResourceEntity urs = null;
			Object entity = getResourceEntity(containerInfo,sSort,isBL);
			boolean bMeasure = false;
			BLNode blNode = null;
			if(entity instanceof BLNode){
				blNode = (BLNode)entity;
				int blType = blNode.getElementType();
				if(blType==7||blType==4){
					if(entity instanceof JetRptFlyFormula){
						runtimeColName = ((JetRptFlyFormula)entity).getMappingName().toUpperCase(); 
						entity = ((JetRptFlyFormula)entity).getJetUFormula();
					}else{
						runtimeColName = ((DataElementInfo)blNode).getRefMappingName();
						entity = getResourceEntity(containerInfo, runtimeColName,false);						
					}
				}else if(blType==5){
					bMeasure = true;
				}
			}
			
			if(entity instanceof JetUResourceEntity)
				urs = (JetUResourceEntity)entity;
			if ((urs != null && urs instanceof JetUFormulaInterface) || bMeasure)
			{
				if (ReportTools.isUseDynamicSummary((JetUFormulaInterface)urs) || bMeasure)
				{
					runtimeColName = runtimeColName + "@_@" + (groupSInfo.getKeyName()).toUpperCase();
					runtimeColName = runtimeColName.toUpperCase();
					if (containerInfo.htDynamicSummary == null)
					{
						containerInfo.htDynamicSummary = new Hashtable();
					}
					containerInfo.htDynamicSummary.put(runtimeColName, entity);
				}
				if (containerInfo.fmlWithoutSec == null)
				{
					containerInfo.fmlWithoutSec = new Hashtable();
				}

				containerInfo.fmlWithoutSec.put(runtimeColName, groupSInfo);
			}

			ReportTools.addMappingNames(containerInfo.mappingFlds, runtimeColName);

			if (i == 0)
			{
				groupSInfo.setSortFld(runtimeColName);
			}
		}
	}
	

	/**
	 * Judge whether the container has filter information, given the criteria:
	 * a)has expression or drill expression set
	 * b)has subLink inside the data container.
	 * This method does not take inherit into consideration.
	 * @param rptDataContainer
	 * @return true or false
	 */
	protected boolean hasFilterInfo(JetRptDataContainer rptDataContainer){
		if(JRLog.isTrace(5))
		{
			String name = name();
			JRLog.trace(5, name+" JEngineInitializer.hasFilterInfo begin... " +
				EngineTools.printContainerInfor(rptDataContainer));
		}
		boolean ret = false;			
		// check the expression
		try
		{
			// A condition error is only logged, and the check goes on to the drill expression and
			// sub-links.
			if (ReportTools.getDataContainerLogic(rptDataContainer).getIExpression(rptDataContainer) != null)
			{
				return true;
			}
		}
		catch(ConditionException ce)
		{
			if (JRLog.isError(2))
				JRLog.error(2, ce);
		}

		if (ReportTools.getDataContainerLogic(rptDataContainer).getDrillIExpression(rptDataContainer) != null)
		{
			return true;
		}

		// check the sublink inside container
		Vector children = rptDataContainer.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			Object o = children.elementAt(i);
			if (o instanceof JetRptSubLink)
			{
				return true;
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns true if this data container has browse action filter
	 * @param rptDataContainer
	 * @param bAction If this parameter is true, check whether the data container has filter action, else check whether the data 
	 * container has a browse field.
	 * @return true if a browse action filter is found
	 */
	protected boolean hasActionFilterInfo(JetRptDataContainer rptDataContainer, boolean bAction)
	{
		if (JRLog.isTrace(5))
		{
			String name = name();
			JRLog.trace(5, name+" JEngineInitializer.hasActionFilterInfo begin... (" +
					EngineTools.printContainerInfor(rptDataContainer) + ", bAction = " + bAction + ")");
		}
		boolean ret = false;			
		if (ReportTools.supportBrowseAction(rptDataContainer))	
		{
			// Without an action, the template's browse expression decides; 4098 is the same mask
			// as the 0x1002 used in parseComponent. During an action, the browse filter already
			// stored in the view center decides.
			if (!bAction)
			{
				DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
				if (dcLogic.getBrowserIExpression(rptDataContainer, 4098) != null)
				{
					return true;
				}

			}
			else
			{
				if (rptViewCenter.getBrowseFilter(rptDataContainer.getInstName()) != null)
				{
					return true;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Return the nearest data container node which has relative query.
	 * This method has 2 step:
	 * a) Get the fit data container node for its self;
	 * b) If can not find one node for query, its parent will be checked.
	 * @param rptDataContainer the container to be checked.
	 * @return the data container node which can be used for getting query.
	 * @throws JRScheduleException the exception will be thrown when can not get one if criterias above are not satisfied.
	 */
	public JetRptDataContainer checkDataContainer(JetRptDataContainer rptDataContainer) throws JRScheduleException
	{
		JetRptDataContainer ret = getfitDataContainerNode(rptDataContainer, false);
		
		if(ret == null)
		{
			//throw exception
			throw new JRScheduleException(225004,
				new String[]{rptDataContainer.getInstName()}, null);
		}
		
		return ret;
	}

	/**
	 * Walks up from the given container to the first one that can get a query for itself.
	 * @param rptDataContainer the container to start from
	 * @param bConsiderInherit whether the found container must also really inherit data
	 * @return the fitting data container, or null if none is found
	 */
	protected JetRptDataContainer getfitDataContainerNode(
		JetRptDataContainer rptDataContainer, boolean bConsiderInherit)
	{
		// Walks up through data containers until one has its own node; with bConsiderInherit, that
		// node must also really inherit data.
		JetRptDataContainer container = rptDataContainer;
		
		while (container != null)
		{
			if (canGetQueryForSelf(container))
			{
				if (bConsiderInherit)
				{
					if (ReportTools.isRealDataInherit(container))
					{
						break;
					}
				}
				else
				{
					break;
				}
			}
			
			container = ObjectLogicFactory.getDataContainerLogic().getDataContainer(container, true);
		}
		
		// When no ancestor is registered, a container inside a page panel borrows the data
		// container of the page panel's first referenced object, if that object is a page start or
		// page end. Otherwise the result is null.
		if(container == null)
		{
			JetObject ancestor = ObjectLogicFactory.getBasicComponentLogic().getAncestorComponentByClass(rptDataContainer, "jet.report.JetRptPagePanel");
			
			if(ancestor != null && ancestor instanceof JetRptPagePanel)
			{		
				Vector ref = ((JetRptPagePanel)ancestor).getRefObjects();
				
				JetObject refObj = null;

				if(ref != null && ref.size() > 0)
					refObj = (JetObject)ref.elementAt(0);
												
				if(refObj!=null && (refObj instanceof JetRptPageStart || refObj instanceof JetRptPageEnd))
				{	
					container = ObjectLogicFactory.getDataContainerLogic().getDataContainer((JetRptObject)refObj, true);
				}
			}
		}
		
		return container;
	}

	/**
	 * Re-parses the part of the tree that holds a container, as an action run (bAction true). A
	 * container with no registered ancestor falls back to the enclosing report body, and having no
	 * body at all is an error. Otherwise the fitting node is re-parsed under its own parent, which
	 * replaces that node and everything below it.
	 */
	public JetRptDataContainer prepareMappingFlds(JetRptDataContainer dataContainer) throws JRScheduleException, JRStopEngineException
	{
		/*Get the data container node. The mapping fields will be get from this node.*/
		JetRptDataContainer container = getfitDataContainerNode(dataContainer, false);

		JetRptDataContainer parentContainer = null;
		String containerName = dataContainer.getInstName();
		
		if(container == null)
		{
			// fall back to the enclosing report body
			while(dataContainer != null)
			{
				if(dataContainer instanceof JetRptReportBody)
					break;
				
				dataContainer = ObjectLogicFactory.getDataContainerLogic().getDataContainer(dataContainer, true);
			}
			
			if(dataContainer == null)
			{
				throw new JRScheduleException( 225005, new String[]{containerName}, null);
			}
			
			container = dataContainer;
			
		}
		else
		{
			parentContainer = (ObjectLogicFactory.getDataContainerLogic().getDataContainer(container, true));
			parentContainer = getfitDataContainerNode(parentContainer, false);
			// getfitDataContainerNode stops only at registered containers, so this loop moves up
			// only when its fallback returned an unregistered page start or page end container.
			while(parentContainer != null)
			{
				if(!(rptViewCenter.containDataContainer(parentContainer.getInstName()))){	
					container = parentContainer;
					parentContainer = getfitDataContainerNode(parentContainer, false);
				}else{
					break;
				}
			}
		}

		parseContainer(parentContainer, container, true);
	
		return container;
	}

	/**
	 * Returns is current layout editable. 
	 * @return is current layout editable.
	 */
	public boolean isEditable()
	{
		return rptReport.isEditable();
	}

	
	/**
	 * Describes a crosstab as a cube view, with one dimension per header field and one measure per
	 * aggregate. Names come from the data set's shared DimensionNameManager, so an equal
	 * descriptor in another crosstab reuses its name. For example, if the manager stands at index
	 * 3, a new header REGION becomes "dim3" and the index moves on, while an earlier descriptor
	 * keeps its name. BL names are turned into mapping names, and summaries are described by their
	 * base field.
	 */
	private  void collectCubeInfo(JetRptCTCrossTab crosstab, ContainerInfo containerInfo, JetRptDataSet dataSet)
	{
		ReportViewCenter rptViewCenter = getReportViewCenter();
		
		DimensionNameManager dimNameManager = rptViewCenter.getDimensionNameManager(dataSet.getName());
		
		Vector children = crosstab.getChildren();
		
		List RowDimDescs = new ArrayList();
		List ColDimDescs = new ArrayList();
		List MDimDescs = new ArrayList();
		
		HashMap specfunindexs = new HashMap();
		this.prepareSpecFunIndex(children,specfunindexs);
		
		int size =  children.size();
		
		for(int i=0;i<size;i++)
		{
			Object obj = children.elementAt(i);
			
			if(obj instanceof JetRptCTHdDBField)
			{
				JetRptCTHdDBField hdDBField = (JetRptCTHdDBField)obj;
				int depth = hdDBField.depth.get();
				String BasedFieldName = hdDBField.sNColumnName;
				JetProperty p = ReportTools.getBLPropertyUseColumnName(hdDBField,"ColumnName");
				JRLog.trace(6,"collectCubeInfo(..)--ReportTools.getBLPropertyUseColumnName(..): hdDBField: "+hdDBField+"  return JetProperty: "+p);
				if(p!=null && ReportTools.useProperty(p))
				{
					String value = p.toString();
					Object entity = getResourceEntity(containerInfo,value,true);
					if(entity instanceof DataElementInfo){
						BasedFieldName = ((DataElementInfo)entity).getRefMappingName();
					}
				}
				int sortType = hdDBField.sortOrder.get();
				String DimensionName = "dim"+dimNameManager.getCurDimIndex();
				DimensionDesc des = new DimensionDesc(DimensionName,BasedFieldName,sortType,depth);
				String orDimName = null;
				if(dimNameManager.containsKey(des))
				{
					orDimName = (String)dimNameManager.getDimName(des);
				}
					
				// X-headers become column dimensions; the other headers become row dimensions.
				if(hdDBField.isXheader.get())
				{
					if(orDimName!=null)
					{
						ColDimDescs.add(new DimensionDesc(orDimName,BasedFieldName,sortType,depth));
					}
					else
					{
						
						ColDimDescs.add(des);
						dimNameManager.addDimIndex();
						dimNameManager.put(des,DimensionName);
					}
					
				}
				else
				{
					if(orDimName!=null)
					{
						RowDimDescs.add(new DimensionDesc(orDimName,BasedFieldName,sortType,depth));
					}
					else
					{
						
						RowDimDescs.add(des);
						dimNameManager.addDimIndex();
						dimNameManager.put(des,DimensionName);
					}
				}
				
			}
			else if(obj instanceof JetRptCTAggInfo)
			{
				
				// A crosstab with a blank measure contributes no measures at all.
				if(ObjectLogicFactory.getCrosstabLogic().isBlankMeasure(crosstab))
				{
					continue;
				}
				
				JetRptCTAggInfo aggInfo = (JetRptCTAggInfo)obj;
				// Aggregates whose index belongs to a special field are left out.
				if(specfunindexs.containsKey(new Integer(aggInfo.index.intValue())))
				{
					continue;
				}				
				String MdimensionName = "measure"+dimNameManager.getCurMdimIndex();
				String AggFieldName = aggInfo.getRelativeField();
				String FunctionTypeStr = aggInfo.sNFunction;
				int index = aggInfo.iNIndex;
				JetProperty p = ReportTools.getBLPropertyUseColumnName(aggInfo,"RelativeField");
				if(p!=null && ReportTools.useProperty(p))
				{
					String value = p.toString();
					Object entity = getResourceEntity(containerInfo,value,true);
					if(entity instanceof DataElementInfo){
						AggFieldName = ((DataElementInfo)entity).getRefMappingName();
					}
					if(entity instanceof MeasureInfo){
						FunctionTypeStr = ((MeasureInfo)entity).getAggFunction();
					}
					
				}
				// The function name is mapped to a numeric function type through
				// MDimensionDesc.FunTypeMap.
				Integer FType = (Integer)MDimensionDesc.FunTypeMap.get(FunctionTypeStr);
				int FunctionType = FType.intValue();
				int caculateType = 0;
				String BasedFieldName = AggFieldName;
				DataSetLogic dataSetLogic = ObjectLogicFactory.getDataSetLogic();
				JetUResourceEntity resourceEntity = dataSetLogic.getResourceByName(dataSet,AggFieldName);
				if(resourceEntity instanceof JetUSummary)
				{
					JetUSummary summary = (JetUSummary)resourceEntity;
					BasedFieldName = summary.getFieldName();
				}				
				MDimensionDesc mdes = new MDimensionDesc(MdimensionName,BasedFieldName,FunctionType,caculateType);
				if(dimNameManager.containsKey(mdes))
				{
					String orMdimName = dimNameManager.getDimName(mdes);
					// Measures are inserted at their aggregate index while the list is long
					// enough, and appended otherwise. With three measures present, index 1 goes
					// before the second measure and index 3 goes last.
					if(MDimDescs.size() > index)
					{
						MDimDescs.add(index,new MDimensionDesc(orMdimName,BasedFieldName,FunctionType,caculateType));
					}
					else
					{
						MDimDescs.add(new MDimensionDesc(orMdimName,BasedFieldName,FunctionType,caculateType));
					}
						
				}
				else
				{
					if(MDimDescs.size() > index)
					{
						MDimDescs.add(index,mdes);
					}
					else
					{
						MDimDescs.add(mdes);	
					}
					
					dimNameManager.addMdimIndex();
					dimNameManager.put(mdes,MdimensionName);
				}
			}		
		}
		
		List AddDimDescs = this.collectAddDimDescs(dataSet,dimNameManager, containerInfo);
		
		containerInfo.setCubeViewInfo(new CubeViewInfo(RowDimDescs,ColDimDescs,MDimDescs,AddDimDescs));
	}
	
	/**
	 * Adds dimensions for the cube-flagged BL name nodes of the data set's DHTML views, searching
	 * category nodes at any depth. Only descriptors new to the name manager are listed, each with
	 * sort type 0 and depth 0.
	 */
	private List collectAddDimDescs(JetRptDataSet dataSet, DimensionNameManager dimNameManager, 
		ContainerInfo containerInfo)
	{
		List addList =  new ArrayList();
		Vector dhtmlViews = dataSet.getDHTMLViews();
		int size = dhtmlViews==null?0:dhtmlViews.size();
		for(int i = 0; i < size; i++)
		{
			JetRptDHTMLView dhtmlView = (JetRptDHTMLView) (dhtmlViews.get(i));
			Vector children = dhtmlView.getChildren();
			int size1 = children==null?0:children.size();
			for(int j = 0; j < size1; j++)
			{
				Object o = children.get(j);
				if(o instanceof JetRptCategoryNode)
				{
					collectCatNodeInfo(dataSet,(JetRptCategoryNode)o,dimNameManager, addList, containerInfo);
				}
				else if(o instanceof JetRptBLNameNode)
				{
					JetRptBLNameNode blNode = ((JetRptBLNameNode)o);					
					if(blNode.cubeFlag.get())
						collectBLNodeInfo(dataSet,blNode,dimNameManager, addList, containerInfo);
				}
			}
		}
		return addList;
	}
	
	private void collectBLNodeInfo(JetRptDataSet dataSet, JetRptBLNameNode blNode,  
			DimensionNameManager dimNameManager, List addList, ContainerInfo containerInfo)
	{
		
		// A node whose cube flag is off adds nothing.
		if(blNode != null && blNode.cubeFlag != null)
		{
			if(!blNode.cubeFlag.get())
				return;
		}
			
		String blName = blNode.blColumnName.get();
		String mappingName = dataSet.getRefMappingName(blName);
		String BasedFieldName = mappingName;
		
		DataSetLogic dataSetLogic = ObjectLogicFactory.getDataSetLogic();
		JetUResourceEntity resourceEntity = dataSetLogic.getResourceByName(dataSet, BasedFieldName);
		
		if(resourceEntity instanceof JetUSummary)
		{
			JetUSummary summary = (JetUSummary)resourceEntity;
			BasedFieldName = summary.getFieldName();
		}				
		String DimensionName = "dim"+dimNameManager.getCurDimIndex();
		DimensionDesc des = new DimensionDesc(DimensionName, BasedFieldName, 0, 0);
		if(dimNameManager.containsKey(des))
		{
			DimensionName = (String)dimNameManager.getDimName(des);
		}
		else
		{	
			dimNameManager.addDimIndex();
			dimNameManager.put(des, DimensionName);
			addList.add(new DimensionDesc(DimensionName, BasedFieldName, 0, 0));
		}
		
	}

	private void collectCatNodeInfo(JetRptDataSet dataSet, JetRptCategoryNode catNode, 
			DimensionNameManager dimNameManager, List addList, ContainerInfo containerInfo)
	{
		Vector children = catNode.getChildren();
		int size = children==null?0:children.size();
		for(int i = 0; i < size; i++)
		{
			Object o = children.get(i);
			if(o instanceof JetRptCategoryNode)
			{
				collectCatNodeInfo(dataSet,(JetRptCategoryNode)o,dimNameManager, addList, containerInfo);
			}
			else if(o instanceof JetRptBLNameNode)
			{
				JetRptBLNameNode blNode = ((JetRptBLNameNode)o);
				if(blNode.cubeFlag.get())
					collectBLNodeInfo(dataSet,blNode, dimNameManager, addList, containerInfo);
			}
		}
	}

	/**
	 * Only the keys are used: they are the indexes of special fields, which collectCubeInfo skips.
	 * HashMap accepts the null values.
	 */
	private void prepareSpecFunIndex(Vector ctchildren,HashMap specfunindexs)
	{
		int size = ctchildren.size();
		for(int i=0;i<size;i++)
		{
			Object obj = ctchildren.elementAt(i);
			if(obj instanceof JetRptCTAggSpecialField)
			{
				JetRptCTAggSpecialField specfield = (JetRptCTAggSpecialField)obj;
				specfunindexs.put(new Integer(specfield.index.intValue()),null);
			}
		}
	}
	public Hashtable getFldSummaryInfo()
	{
		return htFldSummaryInfo;
	}
    public Hashtable getChartSummaryInfo()
	{
		return htChartSummaryInfo;
	}	

    /**
     * Walks a component's subtree and records into containerInfo every name the data must supply,
     * setting runtime column names on the objects. Nested containers that need their own node are
     * stacked and their branches skipped. After the walk, the container's filters are collected
     * when the component is the container itself, and then the stacked containers are parsed as
     * its children.
     */
    private void parseComponent(JetRptDataContainer parentContainer, ContainerInfo parentContainerInfo, JetRptDataContainer container, ContainerInfo containerInfo, JetObject component, boolean bAction) throws JRScheduleException, JRStopEngineException {
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, this.name() + " JEngineInitializer.parseComponent...begin*************. " + "(For component = " + EngineTools.printObject(component) + ", " + "container = " + EngineTools.printContainerInfor(container) + ", " + "parentContainer = " + EngineTools.printContainerInfor(parentContainer) + ")");
        }
        // Callers may pass null infos; these are looked up by instance name, so parseContainer
        // must store the container's info first.
        if (containerInfo == null) {
            containerInfo = this.rptViewCenter.getContainerInfo(container.getInstName());
        }
        if (parentContainerInfo == null) {
            parentContainerInfo = parentContainer == null ? null : this.rptViewCenter.getContainerInfo(parentContainer.getInstName());
        }
        JetRptDataSet dataSet = (JetRptDataSet)ReportTools.getDataSet(container);
        Stack containerStack = new Stack();
        TreeIterater iterater = new TreeIterater(component, false);
        Vector subCols = containerInfo.getSubCols();
        Vector subRptInstNames = containerInfo.getSubRptInstNames();
        boolean bEditable = this.isEditable();
        JetObject o = null;
        try {
            long bT = 0;
            long cT = 0;
            if (JRLog.isTrace(5)) {
                bT = System.currentTimeMillis();
            }
            if (JRLog.isTrace(5)) {
                String name = this.name();
                JRLog.trace(5, name + " JEngineInitializer.parseComponent when do iterater begin...  root = " + EngineTools.printObject(component));
            }
            while ((o = (JetObject)iterater.next()) != null) {
                // Without a dashboard environment, each filter entry gets the name used at run
                // time. A plain column (resource type 0) keeps its name; a BL column is resolved
                // through the business logic to its mapping name. The branch is skipped, so
                // nothing under a filter control is collected.
                if (o instanceof JetRptFilterControl) {

                    DashboardEnv dashboardEnv = this.getRptSetEngine().getDashboardEnv();
                    if (dashboardEnv == null)
                    {
                        JetRptFilterControl fc = (JetRptFilterControl)o;
                        List<OnScreenFilter.OSFEntry> entries = fc.getFilterEntries();
                        for (OnScreenFilter.OSFEntry entry : entries) {

                            if (entry.getDataResourceType() == 0)
                            {
                                entry.setRuntimeColumnName(entry.getColumnName());
                            }
                            else
                            {
                                JBusinessLogic bl = this.getBusinessLogic(entry.getDataSourceName(), entry.getQueryName(), entry.getDataResourceType());
                                BLNode blnode = bl.get(entry.getBLColumnName());
                                String runName = ((DataElementInfo)blnode).getRefMappingName();
                                entry.setRuntimeColumnName(runName);
                            }
                        }
                    }
                    iterater.skipBranch();
                    continue;
                }
                // Parameter forms are only listed in the view center; their content is not
                // collected.
                if (o instanceof JetRptParamForm) {
                    this.rptViewCenter.addParamFormInstName(((JetRptParamForm)o).getInstName());
                    iterater.skipBranch();
                    continue;
                }
                // Skips only this object; its children, if any, are still visited.
                if (o instanceof JetRptRefParameterField) continue;
                boolean bDC = false;
                boolean bRootDC = false;
                if (o instanceof JetRptDataContainer) {
                    bDC = true;
                    // A nested container that needs its own node is stacked and its branch
                    // skipped. One that merges is listed as included in this container and, unless
                    // it is a section, recorded on this container's node.
                    if (o != container) {
                        if (this.checkDataContainerNode((JetRptDataContainer)o, bAction, false)) {
                            containerStack.push(o);
                            iterater.skipBranch();
                            continue;
                        }
                        if (!(o instanceof JetRptSection)) {
                            containerInfo.includingDC.addElement(((JetRptDataContainer)o).getInstName());
                            // merged into this container's node, as the structure engine's tree holds it
                            rptViewCenter.getRootDataContainer().getNode(container.getInstName()).addMergedSubDcInstName(((JetRptDataContainer)o).getInstName());
                        }
                    } else {
                        bRootDC = true;
                        containerInfo.includingDC.addElement(((JetRptDataContainer)o).getInstName());
                    }
                }
                // In a non-editable layout, properties controlled by a formula carry one mapping
                // name per property id, and each is resolved. For a DB field's ColumnName or an
                // aggregate's RelativeField, the result also becomes the object's runtime column
                // name. On the root container, properties of data control type 0 send their names
                // to the parent container's info.
                if (!bEditable) {
                    IntKeyHashtable htP = o.getChangByF();
                    if (htP != null) {
                        IntVector ee = htP.keys();
                        if (ee != null) {
                            int propID;
                            int isize = ee.size();
                            Integer key = null;
                            String keyName = null;
                            if (o instanceof JetRptDBField) {
                                keyName = "ColumnName";
                                key = (Integer)((JetRptDBField)o).getPrimProp().get(keyName);
                            } else if (o instanceof JetRptCTAggInfo) {
                                keyName = "RelativeField";
                                key = (Integer)((JetRptCTAggInfo)o).getPrimProp().get(keyName);
                            }
                            ContainerInfo data = containerInfo;
                            for (int i = 0; i < isize; ++i) {
                                propID = ee.elementAt(i);
                                String mappingName = (String)htP.get(propID);
                                if (bDC) {
                                    int type = ReportTools.getDataContainerLogic((JetRptDataContainer)o).getDataControlType((JetRptDataContainer)o, propID);
                                    if (type == 0 && bRootDC) {
                                        data = parentContainerInfo;
                                    }
                                }
                                String pName = null;
                                if (key != null && key == propID) {
                                    pName = keyName;
                                }
                                String runtimeColName = this.addMappingFld(o, mappingName.toUpperCase(), data, false, pName);
                                // When resolution changed the name, for example by adding
                                // "@_@GROUP1", the property's controlling name is rewritten to the
                                // runtime name.
                                if (o instanceof JetRptObject && !runtimeColName.equalsIgnoreCase(mappingName)) {
                                    ((JetRptObject)o).setChangeBy(propID, runtimeColName);
                                }
                                if (key == null || key != propID) continue;
                                this.setRuntimeColumnName(o, runtimeColName);
                            }
                        }
                    }
                }
                Hashtable props = o.getProperties();
                // This is a clone, so removing paired properties from values below leaves the
                // object's own property table untouched.
                props = (Hashtable)props.clone();
                // The main column of a sub-report return value is listed as a return value and as
                // having a data provider, in the parent's info when there is one.
                if (o instanceof JetRptSubReturnValue) {
                    String mainColumn = ((JetRptSubReturnValue)o).sNMainColumn.toUpperCase();
                    this.getSubRptReturnValues().add(mainColumn);
                    JetRptSubReturnValue retv = (JetRptSubReturnValue)o;
                    if (parentContainerInfo == null) {
                        containerInfo.addparamsHasDataProvider(mainColumn);
                    } else {
                        parentContainerInfo.addparamsHasDataProvider(mainColumn);
                    }
                }
                Collection values = props.values();
                JRObjectTemplate linkObj = null;
                List subLinkContainers = null;
                if (o instanceof JetRptField) {
                    subLinkContainers = ((JetRptField)o).getSubLinkContainers();
                    linkObj = (JRObjectTemplate)o;
                } else if (o instanceof JetRptArea) {
                    JetRptArea area1 = (JetRptArea)o;
                    // An area that uses the default settings takes no part in links here.
                    if (area1.isDefaultTypeArea() || !area1.isDefaultTypeArea() && !((JetBoolean)area1.nameToProperty("UseDefault")).booleanValue()) {
                        subLinkContainers = ((JetRptArea)o).getSubLinkContainers();
                        linkObj = (JRObjectTemplate)o;
                    }
                } else if (o instanceof JetRptPicture) {
                    subLinkContainers = ((JetRptPicture)o).getSubLinkContainers();
                    linkObj = (JRObjectTemplate)o;
                }
                if (linkObj != null) {
                    JetLink link = linkObj.getLinkProperty();
                    // Only non-empty links of type 0 or 2 are recorded, keyed by the object's
                    // instance name for getLinkInfo.
                    if (!link.isEmpty() && (link.getLinkType() == 0 || link.getLinkType() == 2)) {
                        this.htLinkObjectLinkInfos.put(((JetRptObject)o).getInstName(), new LinkInfo((JetRptObject)o));
                    }
                }
                // Main columns of sub-links are grouped under the nearest non-inheriting
                // container. For a BL data set, the BL main column is used when it is set;
                // otherwise the plain column is used.
                if (subLinkContainers != null && subLinkContainers.size() > 0) {
                    // climb to the nearest data container that does not inherit its data
                    JetObject obj_link;
                    for (obj_link = o; obj_link != null && (!(obj_link instanceof JetRptDataContainer) || ReportTools.isRealDataInherit((JetRptDataContainer)obj_link)); obj_link = ObjectLogicFactory.getDataContainerLogic().getDataContainer((JetRptObject)obj_link, true)) {
                    }
                    String key = "";
                    if (obj_link != null) {
                        key = obj_link.getInstName();
                    } else if (JRLog.isTrace(6)) {
                        JRLog.trace(6, "Can not find root non-dataInherit data container when collecting mappingName in link report's main column. Link object is: " + EngineTools.printObject(o));
                    }
                    Hashtable<String, String> htBlMappingNameMap = this.linkMainColNameMap.get(key);
                    if (htBlMappingNameMap == null) {
                        htBlMappingNameMap = new Hashtable<>();
                        this.linkMainColNameMap.put(key, htBlMappingNameMap);
                    }
                    boolean isBL = false;
                    int type = containerInfo.getDataResourceType();
                    if (type == 2 || type == 1) {
                        isBL = true;
                    }
                    for (int i = 0; i < subLinkContainers.size(); ++i) {
                        JetRptSubLinkContainer lc = (JetRptSubLinkContainer)subLinkContainers.get(i);
                        List subLinks = lc.getSubLinks();
                        for (int j = 0; j < subLinks.size(); ++j) {
                            String mainColumn = null;
                            boolean isBLColName = false;
                            JetRptSubLink sub = (JetRptSubLink)subLinks.get(j);
                            if (!isBL) {
                                mainColumn = sub.sNMainColumn;
                                isBLColName = false;
                            } else {
                                isBLColName = true;
                                mainColumn = sub.blMainColumn.get();
                                if (StringTools.nullOrAllSpaces(mainColumn)) {
                                    mainColumn = sub.sNMainColumn;
                                    isBLColName = false;
                                }
                            }
                            if (o instanceof JetRptCTAggField || o instanceof JetRptCTHdDBField) {
                                // The skip needs a "][" after position 0, so "[A][B]" is skipped
                                // while "[A]" is added.
                                if (mainColumn.startsWith("[") && mainColumn.endsWith("]") && mainColumn.indexOf("][") > 0) {
                                    JRLog.trace(6, "[CrosstableLink] skip addMappingFld mainColumn=" + mainColumn);
                                    continue;
                                }
                                JRLog.trace(6, "[CrosstableLink] addMappingFld mainColumn=" + mainColumn + " (should be parameter)");
                            }
                            String mappingName = this.addMappingFld(o, mainColumn, containerInfo, isBLColName, null);
                            if (!isBLColName) continue;
                            htBlMappingNameMap.put(mainColumn.toUpperCase(), mappingName);
                        }
                    }
                }
                // Columns used by filters on this container are added. They come from the
                // dashboard's expression for the container when a dashboard environment exists,
                // and otherwise from the filter controls applied to it.
                if (o instanceof JetRptDataContainer && dataSet != null) {
                    List<ColumnNameDataResourceTypeInfo> mappingNameResourceTypeInfos = null;
                    String dcInstName = o.getInstName();

                    DashboardEnv dashboardEnv = this.getRptSetEngine().getDashboardEnv();
                    if (dashboardEnv != null)
                    {
                        mappingNameResourceTypeInfos = ReportTools.getColNameResouceInfoByIExpression(dashboardEnv.getFilterControlExpression(dcInstName));
                    }
                    else
                    {
                        mappingNameResourceTypeInfos = getAdditionalFieldIntrocudedByFilterControl((JetRptDataContainer)o);
                    }
                    if (JRLog.isTrace(6)) {
                        JRLog.trace(6, "[OnScreenFilter][For FilterControl] collect mappingNames for dc:" + dcInstName + "\t" + mappingNameResourceTypeInfos);
                    }
                    if (mappingNameResourceTypeInfos != null) {
                        for (ColumnNameDataResourceTypeInfo cdp : mappingNameResourceTypeInfos) {
                            boolean isBl = cdp.getDataResourceType() != 0;
                            this.addMappingFld(o, cdp.getColumnName(), containerInfo, isBl, null);
                        }
                    }
                }
                Enumeration e1 = props.keys();
                while (e1.hasMoreElements()) {
                    JetProperty prop = (JetProperty)props.get(e1.nextElement());
                    // Query components contribute only properties controlled by another object, a
                    // BL name or a formula.
                    if (o instanceof JetRptQueryComponent && !prop.isChangeByOther() && !prop.isChangeByBL() && !prop.isChagneByFmtt()) continue;
                    String pName = prop.getName();
                    // Properties that a UseDefault setting takes from the default are skipped, so
                    // only the object's own settings add names.
                    if (o instanceof JetRptArea) {
                        if (!((JetRptArea)o).isDefaultTypeArea()) {
                            JetBoolean b = (JetBoolean)((JetRptArea)o).nameToProperty("UseDefault");
                            if (b.booleanValue()) {
                                List<String> useDefPropNames = JetRptArea.getUseDefaultCtrlPropNames();
                                if (useDefPropNames.contains(pName)) {
                                    continue;
                                }
                            }
                        }
                    } else if (o instanceof JetRptAreaDBText) {
                        JetBoolean b = (JetBoolean)((JetRptAreaDBText)o).nameToProperty("UseDefault");
                        if (b.booleanValue()) {
                            List<String> useDefPropNames = JetRptAreaDBText.getUseDefaultCtrlPropNames();
                            if (useDefPropNames.contains(pName)) {
                                continue;
                            }
                        }
                    } else if (o instanceof JetRptAreaText) {
                        JetBoolean b = (JetBoolean)((JetRptAreaText)o).nameToProperty("UseDefault");
                        if (b.booleanValue()) {
                            List<String> useDefPropNames = JetRptAreaText.getUseDefaultCtrlPropNames();
                            if (useDefPropNames.contains(pName)) {
                                continue;
                            }
                        }
                    }
                    // Uncontrolled properties add names only when they hold column names. A page
                    // start's qualify reference instead parses its page panel into the same
                    // container.
                    if (!prop.isChangeByOther() && !prop.isChangeByBL() && !prop.isChagneByFmtt()) {
                        if (!(prop instanceof JetColumnable) && !(prop instanceof JetBLColumnable)) {
                            if (prop instanceof JetQualifyReference && o instanceof JetRptPageStart) {
                                JetObject o1 = ((JetRptPageStart)o).getPagePanel();
                                this.parseComponent(parentContainer, parentContainerInfo, container, containerInfo, o1, bAction);
                            }
                            continue;
                        }
                        Vector vecFirstCheck;
                        boolean needFirstCheck = false;
                        boolean needAdded = true;
                        // These link properties may name columns the query lacks, so they are
                        // validated before being added.
                        if ((o instanceof JetRptField || o instanceof JetRptPicture) && (pName.equals("MasterJoin") || pName.equals("MasterCols") || pName.equals("ParaValueInMaster"))) {
                            needFirstCheck = true;
                        }
                        boolean bBL = false;
                        JetProperty tempProp = null;
                        // A column property that has a BL counterpart in use is handled through
                        // the BL property, and the pair is removed from the cloned values.
                        if (prop instanceof JetColumnable) {
                            tempProp = ReportTools.getBLPropertyUseColumnName(o, prop.getName());
                            if (tempProp != null) {
                                bBL = true;
                                prop = tempProp;
                                values.remove(prop);
                                pName = prop.getName();
                            }
                        } else if (prop instanceof JetBLColumnable) {
                            if (!ReportTools.useProperty(prop)) continue;
                            bBL = true;
                            String name = ColumnableMapping.getColumnNameByBLColumnName(o, pName);
                            if (name != null && (tempProp = o.nameToProperty(name)) != null) {
                                values.remove(tempProp);
                            }
                        }
                        if (prop instanceof JetColumnName || prop instanceof JetBLColumnName) {
                            String s = prop.toString();
                            String runtimeColName = s;
                            if (s == null || s.length() == 0) continue;
                            Object pParent = o.getParent();
                            boolean isPlinkCase = false;
                            if (o instanceof JetRptSubLink) {
                                // A sub-link inside a data container filters that container by the
                                // parent's column. The main column goes to the parent's info and
                                // the sub column to subCols, which are later read as the sub-link
                                // filter names.
                                if (pParent instanceof JetRptDataContainer && !(pParent instanceof JetRptSubReport)) {
                                    this.addMappingFld(o, s, parentContainerInfo);
                                    needAdded = false;
                                    String subColumn = ((JetRptSubLink)o).sNSubColumn;
                                    if (subCols == null) {
                                        subCols = new Vector();
                                        containerInfo.setSubCols(subCols);
                                    }
                                    ReportTools.addMappingNames(subCols, subColumn);
                                    containerInfo.addparamsHasDataProvider(subColumn);
                                } else {
                                    needFirstCheck = true;
                                    // A sub-report parameter link records which report set the
                                    // parameter feeds (except when iNIsColumn is 5). It also
                                    // merges the sub-report's group field mapping, keeping
                                    // existing keys, and lists the main and sub column names.
                                    if (pParent instanceof JetRptSubReport && o instanceof JetRptParamLink) {
                                        Object tmp;
                                        String subRptSetName = ((JetRptSubReport)pParent).reportSet.get();
                                        int isCol = ((JetRptParamLink)o).iNIsColumn;
                                        if (isCol > 0) {
                                            tmp = this.getParamToSubRpt().get(s);
                                            if (tmp == null && isCol != 5) {
                                                this.getParamToSubRpt().put(s, subRptSetName);
                                            }
                                            SubReportLogic subRptLogic = ObjectLogicFactory.getSubReportLogic();
                                            Map subRptAvlGrp = subRptLogic.getSubreportGroupFieldMapping((JetRptSubReport)pParent);
                                            tmp = this.getSubRptAvlGrp().get(subRptSetName);
                                            if (tmp == null) {
                                                this.getSubRptAvlGrp().put(subRptSetName, new Hashtable(subRptAvlGrp));
                                                this.getSubRptParmLAuto().put(subRptSetName, ((JetRptSubReport)pParent).paramListAuto);
                                                this.getSubRptImpParmVal().put(subRptSetName, ((JetRptSubReport)pParent).importParamValues.get());
                                            } else {
                                                Map mField = (Map)tmp;
                                                Object[] keys = subRptAvlGrp.keySet().toArray(new Object[0]);
                                                for (int i = 0; i < keys.length; ++i) {
                                                    if (mField.containsKey(keys[i])) continue;
                                                    mField.put(keys[i], subRptAvlGrp.get(keys[i]));
                                                }
                                            }
                                        }
                                        Vector params = (Vector)this.getSubRptParams().get(subRptSetName);
                                        if (params == null) {
                                            params = new Vector();
                                            this.getSubRptParams().put(subRptSetName, params);
                                        }
                                        params.addElement(((JetRptParamLink)o).sNMainColumn.toUpperCase());
                                        String subColName = ((JetRptParamLink)o).sNSubColumn.toUpperCase();
                                        if (!this.getSubRptLinkParams().contains(subColName)) {
                                            this.getSubRptLinkParams().add(subColName);
                                        }
                                        // isPlinkCase marks a name that is the parameter on the
                                        // sub side of the link.
                                        if (subColName != null && subColName.equalsIgnoreCase(s)) {
                                            isPlinkCase = true;
                                        }
                                    }
                                }
                            }
                            // A name the query lacks is skipped and logged. The exception is a
                            // universe parameter named by a parameter link: it is listed in
                            // pNameInParamLink and still added, and getOriMappingName later leaves
                            // such names out of the query check.
                            if (needFirstCheck && !bBL) {
                                Exception checkExcep;
                                vecFirstCheck = new Vector();
                                if (s != null && !s.trim().equals("")) {
                                        vecFirstCheck.addElement(s);
                                }
                                if (vecFirstCheck == null || vecFirstCheck.size() <= 0) {
                                    needAdded = false;
                                } else {
                                    checkExcep = null;
                                    try {
                                        this.checkMappingNames(containerInfo.dataSourceName, containerInfo.uQueryName, vecFirstCheck);
                                        if (dataSet == null) {
                                            throw new JRScheduleException(225018, new String[]{containerInfo.container.getInstName(), "mappingName: " + s}, null);
                                        }
                                    }
                                    catch (CannotFindQuery e) {
                                        checkExcep = e;
                                    }
                                    catch (InvalidEntityException e) {
                                        checkExcep = e;
                                    }
                                    catch (JRScheduleException e) {
                                        checkExcep = e;
                                    }
                                    if (checkExcep != null) {
                                        if (isPlinkCase) {
                                            JetUResourceEntity en = this.universe.getAnyResourceByName(s);
                                            if (en != null && en instanceof JetUParameter) {
                                                if (containerInfo.pNameInParamLink == null) {
                                                    containerInfo.pNameInParamLink = new Vector();
                                                }
                                                if (!containerInfo.pNameInParamLink.contains(s)) {
                                                    containerInfo.pNameInParamLink.addElement(s);
                                                }
                                            } else {
                                                needAdded = false;
                                                if (JRLog.isError(3)) {
                                                    JRLog.error(3, "Deal with mappingName information on DataContainer [" + container.getInstName() + "] error !  " + "Objectject: " + o.getInstName() + ", prop: " + pName + ". Info: " + checkExcep.getMessage());
                                                }
                                            }
                                        } else {
                                            needAdded = false;
                                            if (JRLog.isError(3)) {
                                                JRLog.error(3, "Deal with mappingName information on DataContainer [" + container.getInstName() + "] error !  " + "Objectject: " + o.getInstName() + ", prop: " + pName + ". Info: " + checkExcep.getMessage());
                                            }
                                        }
                                    }
                                }
                            }
                            if (needAdded) {
                                runtimeColName = this.addMappingFld(o, s, containerInfo, bBL, pName);
                            }
                            // The column properties of DB fields and crosstab aggregates decide
                            // their runtime column names.
                            if (o instanceof JetRptDBField && (pName.equals("ColumnName") || pName.equals("BLColumnName"))) {
                                this.setRuntimeColumnName((JetRptDBField)o, runtimeColName);
                            }
                            if (!(o instanceof JetRptCTAggInfo) || !pName.equals("RelativeField")) continue;
                            this.setRuntimeColumnName((JetRptCTAggInfo)o, runtimeColName);
                            continue;
                        }
                        if (prop instanceof JetVector) {

                            Vector value = ((JetVector)prop).get();
                            // SortBy vectors of group panels, charts and maps are not added here;
                            // the group handling below builds their runtime names.
                            if (o instanceof JetRptGroupPanel || o instanceof JetRptChartPlatform || o instanceof JetRptMap) {
                                String name = "SortBy";
                                if (bBL) {
                                    name = ColumnableMapping.getBLColumnNameByColumnName(o, name);
                                }
                                if (prop.getName().equals(name) || prop.getName().endsWith(name)) {
                                    needAdded = false;
                                }
                            }
                            if (needFirstCheck) {
                                vecFirstCheck = value;
                                if (vecFirstCheck == null || vecFirstCheck.size() <= 0) {
                                    needAdded = false;
                                } else {
                                    try {
                                        this.checkMappingNames(containerInfo.dataSourceName, containerInfo.uQueryName, vecFirstCheck);
                                    }
                                    catch (CannotFindQuery e) {
                                        needAdded = false;
                                        if (JRLog.isError(3)) {
                                            JRLog.error(3, "Deal with mappingName infomation on DataContainer [" + container.getInstName() + "] error !  " + "Objectject: " + o.getInstName() + ", prop: " + pName + e.getMessage());
                                        }
                                    }
                                    catch (InvalidEntityException e) {
                                        needAdded = false;
                                        if (JRLog.isError(3)) {
                                            JRLog.error(3, "Deal with mappingName infomation on DataContainer [" + container.getInstName() + "] error !  " + "Objectject: " + o.getInstName() + ", prop: " + pName + e.getMessage());
                                        }
                                    }
                                }
                            }
                            if (!needAdded) continue;
                            String name = "Value";
                            if (bBL) {
                                name = ColumnableMapping.getBLColumnNameByColumnName(o, name);
                            }
                            // Entries of the Value property are added together with the object, so
                            // section and dynamic-summary handling apply to them; other vectors
                            // add plain names.
                            for (int i = 0; i < value.size(); ++i) {
                                String cName = value.elementAt(i).toString().toUpperCase();
                                if (cName == null || cName.length() == 0) continue;
                                if (prop.getName().equals(name)) {
                                    this.addMappingFld(o, cName, containerInfo, bBL, pName);
                                    continue;
                                }
                                this.addMappingFld(null, cName, containerInfo, bBL, pName);
                            }
                            continue;
                        }
                        if (prop instanceof JetLink) {
                            // A link to another report adds its main columns in the same way as
                            // the sub-link containers above. Any other link adds its single column
                            // name when that name is set.
                            if (((JetLink)prop).linkReport()) {
                                SubReportLinks l = ((JetLink)prop).getLink();
                                if (l == null || l.links == null || l.links.size() <= 0) continue;
                                // climb to the nearest data container that does not inherit its data
                                JetObject obj_link;
                                for (obj_link = o; obj_link != null && (!(obj_link instanceof JetRptDataContainer) || ReportTools.isRealDataInherit((JetRptDataContainer)obj_link)); obj_link = ObjectLogicFactory.getDataContainerLogic().getDataContainer((JetRptObject)obj_link, true)) {
                                }
                                String key = "";
                                if (obj_link != null) {
                                    key = obj_link.getInstName();
                                } else if (JRLog.isTrace(6)) {
                                    JRLog.trace(6, "Can not find root non-dataInherit data container when collecting mappingName in link report's main column. Link object is: " + EngineTools.printObject(o));
                                }
                                Hashtable<String, String> htBlMappingNameMap = this.linkMainColNameMap.get(key);
                                if (htBlMappingNameMap == null) {
                                    htBlMappingNameMap = new Hashtable<>();
                                    this.linkMainColNameMap.put(key, htBlMappingNameMap);
                                }
                                boolean isBL = false;
                                int type = containerInfo.getDataResourceType();
                                if (type == 2 || type == 1) {
                                    isBL = true;
                                }
                                boolean isBLColName = false;
                                for (int i = 0; i < l.links.size(); ++i) {
                                    JetRptSubLink sub = (JetRptSubLink)l.links.elementAt(i);
                                    String mainColumn2 = null;
                                    if (!isBL) {
                                        mainColumn2 = sub.sNMainColumn;
                                        isBLColName = false;
                                    } else {
                                        isBLColName = true;
                                        mainColumn2 = sub.blMainColumn.get();
                                        if (StringTools.nullOrAllSpaces(mainColumn2)) {
                                            mainColumn2 = sub.sNMainColumn;
                                            isBLColName = false;
                                        }
                                    }
                                    if (o instanceof JetRptCTAggField || o instanceof JetRptCTHdDBField) {
                                        if (mainColumn2.startsWith("[") && mainColumn2.endsWith("]") && mainColumn2.indexOf("][") > 0) {
                                            JRLog.trace(6, "[CrosstableLink] skip addMappingFld mainColumn=" + mainColumn2);
                                            continue;
                                        }
                                        JRLog.trace(6, "[CrosstableLink] addMappingFld mainColumn=" + mainColumn2 + " (should be parameter)");
                                    }
                                    String mappingName = this.addMappingFld(o, mainColumn2, containerInfo, isBLColName, pName);
                                    if (!isBLColName) continue;
                                    htBlMappingNameMap.put(mainColumn2.toUpperCase(), mappingName);
                                }
                                continue;
                            }
                            String columnName = ((JetLink)prop).getColumnName();
                            if (columnName.length() <= 0) continue;
                            this.addMappingFld(o, columnName, containerInfo, false, pName);
                            continue;
                        }
                        continue;
                    }
                    // A controlled property adds its controlling name, which is a formatting
                    // formula, a BL name or another object's name. On the root container, data
                    // control type 0 sends the name to the parent's info.
                    ContainerInfo data = containerInfo;
                    if (bDC) {
                        int type = ReportTools.getDataContainerLogic((JetRptDataContainer)o).getDataControlType((JetRptDataContainer)o, pName);
                        if (type == 0 && bRootDC) {
                            data = parentContainerInfo;
                        }
                    }
                    String runtimeColName = null;
                    if (prop.isChagneByFmtt()) {
                        runtimeColName = this.addMappingFld(o, prop.getChangeByFmttName().toUpperCase(), data, false, pName);
                        // Formatting formulas of crosstab fields are also listed per field;
                        // initParseEngine turns these lists into formula queues.
                        if (o instanceof JetRptCTAggField || o instanceof JetRptCTHdDBField) {
                            Vector fmls = (Vector)containerInfo.ctFldToFml.get(o);
                            if (fmls == null) {
                                fmls = new Vector();
                                containerInfo.ctFldToFml.put(o, fmls);
                            }
                            if (!fmls.contains(prop.getChangeByFmttName())) {
                                fmls.add(prop.getChangeByFmttName());
                            }
                        }
                    } else if (prop.isChangeByBL()) {
                        runtimeColName = this.addMappingFld(o, ((String)prop.getChangeByBL()).toUpperCase(), data, true, pName);
                    } else if (prop.isChangeByOther()) {
                        runtimeColName = this.addMappingFld(o, ((String)prop.getChangeByObject()).toUpperCase(), data, false, pName);
                    }
                    if (runtimeColName == null) continue;
                    this.setRuntimeColumnName(prop, runtimeColName);
                }
                // Outside actions, a sort container that has sorts under a browse-capable object
                // is registered; initDataContainer later adds its sort columns.
                if (!bAction && o instanceof JetRptSortContainer) {
                    long begin = 0;
                    long curTime = 0;
                    if (JRLog.isTrace(5)) {
                        begin = System.currentTimeMillis();
                    }
                    JetObject p = (JetObject)o.getParent();
                    if (ReportTools.supportBrowseAction(p)) {
                        JetRptSortContainer sortContainer = (JetRptSortContainer)o;
                        Vector rptSorts = sortContainer.getChildren();
                        JetRptSort rSort = null;
                        String name = null;
                        int rSize = rptSorts.size();
                        if (rSize > 0) {
                            this.rptViewCenter.setBrowsSortContainer(p.getInstName(), sortContainer);
                        }
                    }
                    if (JRLog.isTrace(5)) {
                        curTime = System.currentTimeMillis();
                        String name = this.name();
                        JRLog.trace(5, name + " JEngineInitializer.parseComponent, special deal for JetRptSortContainer. " + "o = " + EngineTools.printObject(o) + ", [ELAPSED]: " + new Long(curTime - begin).toString() + " ms");
                    }
                }

                // For a DB field, the entity behind the runtime column decides whether the field's
                // value can be saved, and the field is listed for summary info.
                if (o instanceof JetRptDBField) {
                    JetUResourceEntity urs = null;
                    JetRptDBField dbfield = (JetRptDBField)o;
                    String runtimeColName = dbfield.runtimeColumnName.get();
                    Object entity = this.getResourceEntityByRuntimeColName(containerInfo, runtimeColName);
                    if (entity instanceof JetUResourceEntity) {
                        urs = (JetUResourceEntity)entity;
                    }
                    if (dbfield.sNFormat.toUpperCase().startsWith("UTF8")) {
                        containerInfo.vUTF8Col.addElement(runtimeColName);
                    }
                    boolean cache = false;
                    // A detail panel's recycle status is set once per run, guarded by its
                    // refreshed flag. The field caches only when that panel can be recycled.
                    if (dbfield.cacheValue.get() && !(this instanceof JSubReportEngine) && o.getParent() instanceof JetRptDetailPanel && o.getParent() != null && o.getParent() instanceof JetRptDetailPanel) {
                        JetRptDetailPanel detail = (JetRptDetailPanel)o.getParent();
                        if (!detail.isRefreshed()) {
                            DSObjectRecycler.setRecycleStatus(detail);
                            detail.setRefreshed(true);
                        }
                        cache = detail.canBeRecycled();
                    }
                    // Fields whose value cannot be kept are marked not saved, except in report
                    // bodies, paragraphs, text boxes, tabulars and tabular cells. A cached formula
                    // field is also marked not saved when the formula is global, a sum, uses page
                    // variables, uses next or previous values, or uses the no-record call.
                    if (cache || !dbfield.cacheValue.get() || dbfield.bFFormat) {
                        if (!(container instanceof JetRptReportBody || container instanceof JetRptParagraph || container instanceof JetRptTextBox || container instanceof JetRptTabular || container instanceof JetRptTabularCell)) {
                            ((JetRptDBField)o).setSaved(false);
                        }
                    } else if (urs != null && urs instanceof JetUFormula) {
                        boolean theIfCondition = false;
                        try {
                            JetRptFormula formula = new JetRptFormula();
                            formula.setDataSource(((JetUFormula)urs).getDatabase());
                            formula.setName(((JetUFormula)urs).getResourceName());
                            formula.setExpression(((JetUFormula)urs).getExpression());
                            formula.setFormulaInfo(((JetUFormula)urs).formulainfo);
                            formula.setColDesc(((JetUFormula)urs).getColDesc());
                            theIfCondition = formula.isGlobal() || formula.isSumFormula() || formula.usePageVars() || formula.isNextPrev() || formula.isNoRecordCalled();
                        }
                        catch (NullPointerException e) {
                            if (JRLog.isError(3)) {
                                JRLog.error(3, "The formula [" + runtimeColName + "] has syntax errors when processing setBeSave for formula.");
                            }
                        }
                        if (theIfCondition) {
                            ((JetRptDBField)o).setSaved(false);
                        }
                    } else if (urs != null && urs instanceof JetUParameter) {
                        // A parameter bound to a DB field is an error, which parseComponent turns
                        // into a JRScheduleException.
                        throw new UserException(225017, new String[]{urs.getResourceName()}, null);
                    }
                    Hashtable htFldSummaryInfo_DC = containerInfo.getFldSummaryInfo();
                    if (htFldSummaryInfo_DC == null) {
                        htFldSummaryInfo_DC = new Hashtable();
                        containerInfo.setFldSummaryInfo(htFldSummaryInfo_DC);
                    }
                    // Maps the field to its runtime name. initParseEngine replaces this entry with
                    // summary info in htFldSummaryInfo and then clears the table.
                    htFldSummaryInfo_DC.put(o, ((JetRptDBField)o).runtimeColumnName.get());
                } else if (o instanceof JetRptParameterField) {
                    JetUResourceEntity urs = null;
                    Object entity = this.getResourceEntity(containerInfo, ((JetRptParameterField)o).sNParameter);
                    if (entity instanceof JetUResourceEntity) {
                        urs = (JetUResourceEntity)entity;
                    }
                    if (urs != null && urs instanceof JetUFormula) {
                        // A formula bound to a parameter field is an error as well.
                        throw new UserException(225017, new String[]{urs.getResourceName()}, null);
                    }
                    if (JRLog.isTrace(5)) {
                        String name = this.name();
                        JRLog.trace(5, name + " JEngineInitializer.parseComponent, special deal for " + "JetRptParameterField. o = " + EngineTools.printObject(o));
                    }
                } else if (o instanceof JetRptGroupFilter) {
                    long begin = 0;
                    long curTime = 0;
                    if (JRLog.isTrace(5)) {
                        begin = System.currentTimeMillis();
                    }
                    String value = ((JetRptGroupFilter)o).exp2.get();
                    // Strips a leading "@" or ":" and any surrounding quotes, so :"TOTAL" becomes
                    // TOTAL. The name is added only when it resolves to a resource.
                    if (value.startsWith("@") || value.startsWith(":")) {
                        value = value.substring(1);
                        if (value.startsWith("\"") && value.endsWith("\"")) {
                            value = value.substring(1, value.length() - 1);
                        }
                    }
                    JetUResourceEntity urs = null;
                    Object entity = this.getResourceEntity(containerInfo, value);
                    if (entity instanceof JetUResourceEntity) {
                        urs = (JetUResourceEntity)entity;
                    }
                    if (urs != null) {
                        this.addMappingFld(o, value, containerInfo);
                    }
                    if (JRLog.isTrace(5)) {
                        curTime = System.currentTimeMillis();
                        String name = this.name();
                        JRLog.trace(5, name + " JEngineInitializer.parseComponent, special deal" + " for JetRptGroupFilter. o = " + EngineTools.printObject(o) + ", [ELAPSED]: " + new Long(curTime - begin).toString() + " ms");
                    }
                } else if (o instanceof JetRptGroupPanel) {
                    long begin = 0;
                    long curTime = 0;
                    if (JRLog.isTrace(5)) {
                        begin = System.currentTimeMillis();
                    }
                    JetRptGroupPanel g = (JetRptGroupPanel)o;
                    // A valid browse sort on this panel adds its sort column.
                    SortInfo sortInfo_Browser = this.getSortInfoByOther(g.getInstName());
                    if (sortInfo_Browser != null && sortInfo_Browser.isValid()) {
                        String sortFld = sortInfo_Browser.getSortBy();
                        this.addMappingFld(o, sortFld, containerInfo);
                    }
                    // A group-by field that is a parameter is listed in groupParams for the parse
                    // engine.
                    if (!(g instanceof JetRptReportPanel)) {
                        JetUResourceEntity urs = null;
                        String grpFld = JGroupInitializer.getBasedGroupByInfofromGroupPanel(g, this.universe, containerInfo.dataSourceName, containerInfo.uQueryName, containerInfo.blName);
                        Object entity = this.getResourceEntity(containerInfo, grpFld);
                        if (entity instanceof JetUResourceEntity) {
                            urs = (JetUResourceEntity)entity;
                        }
                        if (urs != null && urs instanceof JetUParameter) {
                            containerInfo.groupParams.addElement(grpFld);
                        }
                    }
                    JetProperty p = g.nameToProperty("SortBy");
                    Vector vct = ((JetVector)p).get();
                    // Sort fields that are dynamic-summary formulas get the panel's name appended,
                    // so "SUM_AMT" in GROUP1 becomes "SUM_AMT@_@GROUP1". Formulas are tied to the
                    // panel's first header.
                    for (int i = 0; i < vct.size(); ++i) {
                        String sSort = vct.elementAt(i).toString().toUpperCase();
                        String runtimeColName = sSort;
                        JetUResourceEntity urs = null;
                        Object entity = this.getResourceEntity(containerInfo, sSort);
                        if (entity instanceof JetUResourceEntity) {
                            urs = (JetUResourceEntity)entity;
                        }
                        if (urs != null && urs instanceof JetUFormulaInterface) {
                            if (ReportTools.isUseDynamicSummary((JetUFormulaInterface)urs)) {
                                runtimeColName = runtimeColName + "@_@" + g.getInstName().toUpperCase();
                                runtimeColName = runtimeColName.toUpperCase();
                                if (containerInfo.htDynamicSummary == null) {
                                    containerInfo.htDynamicSummary = new Hashtable();
                                }
                                containerInfo.htDynamicSummary.put(runtimeColName, urs);
                            }
                            this.addFormulaGuiInfo(runtimeColName, (JetRptSection)g.getHeaders().elementAt(0), containerInfo);
                        }
                        ReportTools.addMappingNames(containerInfo.mappingFlds, runtimeColName);
                    }
                    // The BL sort property, when present, is resolved the way dealSortInfo does
                    // it; measures also become dynamic summaries of this panel.
                    JetBLColumnable blProp = ColumnableMapping.getBLColumnNameByColumnName(g, (JetColumnable)p);
                    if (blProp != null) {
                        vct = ((JetVector)blProp).get();
                        for (int i = 0; i < vct.size(); ++i) {
                            String sSort = vct.elementAt(i).toString().toUpperCase();
                            String runtimeColName = sSort;
                            JetUResourceEntity urs = null;
                            Object entity = this.getResourceEntity(containerInfo, sSort, true);
                            boolean bMeasure = false;
                            BLNode blNode = null;
                            if (entity instanceof BLNode) {
                                blNode = (BLNode)entity;
                                int blType = blNode.getElementType();
                                if (blType == 7 || blType == 4) {
                                    if (entity instanceof JetRptFlyFormula) {
                                        runtimeColName = ((JetRptFlyFormula)entity).getMappingName().toUpperCase();
                                        entity = ((JetRptFlyFormula)entity).getJetUFormula();
                                    } else {
                                        runtimeColName = ((DataElementInfo)blNode).getRefMappingName();
                                        entity = this.getResourceEntity(containerInfo, runtimeColName, false);
                                    }
                                } else if (blType == 5) {
                                    bMeasure = true;
                                }
                            }
                            if (entity instanceof JetUResourceEntity) {
                                urs = (JetUResourceEntity)entity;
                            }
                            if (urs != null && urs instanceof JetUFormulaInterface || bMeasure) {
                                if (ReportTools.isUseDynamicSummary((JetUFormulaInterface)urs) || bMeasure) {
                                    runtimeColName = runtimeColName + "@_@" + g.getInstName().toUpperCase();
                                    runtimeColName = runtimeColName.toUpperCase();
                                    if (containerInfo.htDynamicSummary == null) {
                                        containerInfo.htDynamicSummary = new Hashtable();
                                    }
                                    containerInfo.htDynamicSummary.put(runtimeColName, entity);
                                }
                                this.addFormulaGuiInfo(runtimeColName, (JetRptSection)g.getHeaders().elementAt(0), containerInfo);
                            }
                            ReportTools.addMappingNames(containerInfo.mappingFlds, runtimeColName);
                        }
                    }
                    if (JRLog.isTrace(5)) {
                        curTime = System.currentTimeMillis();
                        String name = this.name();
                        JRLog.trace(5, name + " JEngineInitializer.parseComponent, special deal" + " for JetRptGroupPanel. o = " + EngineTools.printObject(o) + ", [ELAPSED]: " + new Long(curTime - begin).toString() + " ms");
                    }
                } else if (o instanceof JetRptMap) {
                    long begin = 0;
                    long curTime = 0;
                    if (JRLog.isTrace(5)) {
                        begin = System.currentTimeMillis();
                    }
                    // Builds the map's group structure: an empty root and, when the map groups,
                    // one group whose sort fields go through dealSortInfo.
                    JetRptMap map = (JetRptMap)o;
                    JetUResourceEntity urs = null;
                    String grpFld = JGroupInitializer.getBasedGroupByInfofromMap(map, this.universe, containerInfo.dataSourceName, containerInfo.uQueryName, containerInfo.blName);
                    boolean bHasGroupInfo = false;
                    if (grpFld != "") {
                        bHasGroupInfo = true;
                    }
                    if (bHasGroupInfo) {
                        Object entity = this.getResourceEntity(containerInfo, grpFld);
                        if (entity instanceof JetUResourceEntity) {
                            urs = (JetUResourceEntity)entity;
                        }
                        if (urs != null && urs instanceof JetUParameter) {
                            containerInfo.groupParams.addElement(grpFld);
                        }
                    }
                    SpecialFunction groupSF = null;
                    if (map.getSpecialFunction() != null) {
                        groupSF = map.getSpecialFunction();
                    }
                    JetRptMap groupSource = null;
                    GroupStructionInfo groupInfo = new GroupStructionInfo("", groupSource, null, "", null);
                    GroupStructionInfo subGroup = null;
                    if (bHasGroupInfo) {
                        subGroup = new GroupStructionInfo(grpFld, map, groupSF, map.getInstName(), groupInfo);
                        boolean bBL = false;
                        JetProperty p = null;
                        p = ReportTools.getBLPropertyUseColumnName(map, "SortBy");
                        if (p != null) {
                            bBL = true;
                        }
                        this.dealSortInfo(subGroup, containerInfo, bBL);
                    }
                    // Only a map that is itself the container being parsed keeps this structure.
                    if (containerInfo.container.getInstName().equals(map.getInstName())) {
                        containerInfo.setGroupInfo(groupInfo);
                    }
                    if (JRLog.isTrace(5)) {
                        curTime = System.currentTimeMillis();
                        String name = this.name();
                        JRLog.trace(5, name + " JEngineInitializer.parseComponent, special deal" + " for JetRptMap. o = " + EngineTools.printObject(o) + ", [ELAPSED]: " + new Long(curTime - begin).toString() + " ms");
                    }
                } else if (o instanceof JetRptSubReport) {
                    long begin = 0;
                    long curTime = 0;
                    if (JRLog.isTrace(5)) {
                        begin = System.currentTimeMillis();
                    }
                    // Sub-reports are listed for the run and on the container's node. When the
                    // sub-report's data source has a valid row-level policy for this user, the
                    // parameters that policy uses are added as names. Each parameter is mapped to
                    // the first data source name seen for it.
                    JetRptSubReport subReport = (JetRptSubReport)o;
                    this.vecSubReports.addElement(subReport);
                    if (subRptInstNames == null) {
                        subRptInstNames = new Vector();
                        containerInfo.setSubRptInstNames(subRptInstNames);
                    }
                    subRptInstNames.addElement(subReport.getInstName());
                    String sourceName = subReport.sourceName.get();
                    String subQueryName = subReport.queryName.get();
                    String security = subReport.security.get();
                    String username = this.getUserName();
                    JetUDatabase udb = null;
                    if (StringTools.nullOrAllSpaces(sourceName)) {
                        udb = this.universe.getDatabase();
                    } else {
                        udb = this.universe.getDatabase(sourceName);
                    }
                    JetPolicy subPolicy = null;
                    PermissionManager pm = null;
                    try {
                        // With a security context, the permission manager is built from it.
                        // Otherwise it needs a user name, a security setting and a database.
                        if (this.secCxt == null) {
                            if (!StringTools.nullOrAllSpaces(username) && security != null && security.trim().length() > 0 && udb != null) {
                                pm = new PermissionManager(udb, username, security, secData);
                            }
                        } else {
                            pm = new PermissionManager(udb, security, this.secCxt);
                        }
                        if (pm != null && pm.isValidRLS()) {
                            subPolicy = pm.getRLSPolicy();
                        }
                    }
                    catch (JPermissionLinkException e) {
                        if (JRLog.isError(3)) {
                            JRLog.error(3, e);
                        }
                    }
                    catch (JPolicyLinkException e) {
                        if (JRLog.isError(3)) {
                            JRLog.error(3, e);
                        }
                    }
                    catch (NotOwnerException e) {
                        if (JRLog.isError(3)) {
                            JRLog.error(3, e);
                        }
                    }
                    catch (SecurityEntryException e) {
                        if (JRLog.isError(3)) {
                            JRLog.error(3, e);
                        }
                    }
                    // Security failures above are only logged; without a policy, no parameters are
                    // added.
                    if (subPolicy != null) {
                        String param;
                        Vector vecSubParams = RLSTools.getParamsInPolicy(udb, subQueryName, subPolicy);
                        int pSize = vecSubParams.size();
                        for (int i = 0; i < pSize; ++i) {
                            param = (String)vecSubParams.elementAt(i);
                            this.addMappingFld(o, param, containerInfo);
                            if (this.paramInSubSec.containsKey(param)) continue;
                            this.paramInSubSec.put(param, sourceName);
                        }
                    }
                    if (JRLog.isTrace(5)) {
                        curTime = System.currentTimeMillis();
                        String name = this.name();
                        JRLog.trace(5, name + " JEngineInitializer.parseComponent, special deal" + " for JetRptSubReport. o = " + EngineTools.printObject(o) + ", [ELAPSED]: " + new Long(curTime - begin).toString() + " ms");
                    }
                } else if (o instanceof JetRptChartPlatform) {
                    long begin = 0;
                    long curTime = 0;
                    if (JRLog.isTrace(5)) {
                        begin = System.currentTimeMillis();
                    }
                    // For charts, the series, category and motion fields are resolved to runtime
                    // names, and any of them that is a parameter goes to groupParams. Each runtime
                    // vector is set only when it differs, and cleared when the field is absent.
                    JetRptChartPlatform chart1 = (JetRptChartPlatform)o;
                    boolean bBL = chart1.isBVData.get();
                    ChartDefinition def = chart1.getChartDefinition();
                    String seriesName = def.getSeries();
                    String categoryName = def.getCategory();
                    String[] field = def.getIndexedFieldNames();
                    int primarySize = def.getY1Datasets().size();
                    String motionName = def.getMotionField();
                    boolean hasGroupParam = false;
                    Vector sers = null;
                    if (seriesName != null) {
                        seriesName = this.addMappingFld(o, seriesName.toUpperCase(), containerInfo, bBL);
                        sers = new Vector();
                        sers.addElement(seriesName);
                        if (seriesName != null && !seriesName.trim().equals("")) {
                            JetUResourceEntity urs = null;
                            Object entity = this.getResourceEntity(containerInfo, seriesName);
                            if (entity instanceof JetUResourceEntity) {
                                urs = (JetUResourceEntity)entity;
                            }
                            if (urs != null && urs instanceof JetUParameter) {
                                containerInfo.groupParams.addElement(seriesName.toUpperCase());
                                if (!hasGroupParam) {
                                    hasGroupParam = true;
                                }
                            }
                        }
                    }
                    if (sers != null) {
                        if (!sers.equals(chart1.runtimeSeries.get())) {
                            chart1.runtimeSeries.set(sers);
                        }
                    } else {
                        chart1.runtimeSeries.clear();
                    }
                    Vector cats = null;
                    if (categoryName != null) {
                        categoryName = this.addMappingFld(o, categoryName.toUpperCase(), containerInfo, bBL);
                        cats = new Vector();
                        cats.addElement(categoryName);
                        if (categoryName != null && !categoryName.trim().equals("")) {
                            JetUResourceEntity urs = null;
                            Object entity = this.getResourceEntity(containerInfo, categoryName);
                            if (entity instanceof JetUResourceEntity) {
                                urs = (JetUResourceEntity)entity;
                            }
                            if (urs != null && urs instanceof JetUParameter) {
                                containerInfo.groupParams.addElement(categoryName.toUpperCase());
                                if (!hasGroupParam) {
                                    hasGroupParam = true;
                                }
                            }
                        }
                    }
                    if (cats != null) {
                        if (!cats.equals(chart1.runtimeCategory.get())) {
                            chart1.runtimeCategory.set(cats);
                        }
                    } else {
                        chart1.runtimeCategory.clear();
                    }
                    Vector mots = null;
                    if (motionName != null) {
                        motionName = this.addMappingFld(o, motionName.toUpperCase(), containerInfo, bBL);
                        mots = new Vector();
                        mots.addElement(motionName);
                        if (motionName != null && !motionName.trim().equals("")) {
                            JetUResourceEntity urs = null;
                            Object entity = this.getResourceEntity(containerInfo, motionName);
                            if (entity instanceof JetUResourceEntity) {
                                urs = (JetUResourceEntity)entity;
                            }
                            if (urs != null && urs instanceof JetUParameter) {
                                containerInfo.groupParams.addElement(motionName.toUpperCase());
                                if (!hasGroupParam) {
                                    hasGroupParam = true;
                                }
                            }
                        }
                    }
                    if (mots != null) {
                        if (!mots.equals(chart1.runtimeMotion.get())) {
                            chart1.runtimeMotion.set(mots);
                        }
                    } else {
                        chart1.runtimeMotion.clear();
                    }
                    SpecialFunction seriesSF = null;
                    SpecialFunction categorySF = null;
                    // An inheriting chart that is its own container takes special functions from
                    // the group panels recorded for it. With two or more panels, the first gives
                    // the series and the second the category; with one panel, it gives the
                    // category.
                    if (ReportTools.isRealDataInherit(chart1) && containerInfo.container.getInstName().equals(chart1.getInstName())) {
                        Vector vecGroupPanel = null;
                        if (this.htInheritChartGroupInfo != null && (vecGroupPanel = (Vector)this.htInheritChartGroupInfo.get(chart1.getInstName())) != null && vecGroupPanel.size() > 0) {
                            if (vecGroupPanel.size() > 1) {
                                seriesSF = ((JetRptGroupPanel)vecGroupPanel.elementAt(0)).getSpecialFunction();
                                categorySF = ((JetRptGroupPanel)vecGroupPanel.elementAt(1)).getSpecialFunction();
                            } else {
                                categorySF = ((JetRptGroupPanel)vecGroupPanel.elementAt(0)).getSpecialFunction();
                            }
                        }
                    }
                    // The chart's own special functions replace both of those together when either
                    // one is set.
                    if (chart1.getSeriesSpecialFunction() != null || chart1.getCategorySpecialFunction() != null) {
                        categorySF = chart1.getCategorySpecialFunction();
                        seriesSF = chart1.getSeriesSpecialFunction();
                    }
                    SpecialFunction motionSF = chart1.getMotionFieldSpecialFunction();
                    JetChartGroupInfo groupSource = null;
                    // The group chain runs root, then motion, series and category groups, each the
                    // child of the previous one. A detail chart keeps only a root that holds the
                    // category group info.
                    GroupStructionInfo rootGroupInfo = new GroupStructionInfo("", groupSource, null, "", null);
                    if (categoryName != null) {
                        GroupStructionInfo subGroupInfo = null;
                        if (!def.isDetail()) {
                            if (motionName != null) {
                                subGroupInfo = new GroupStructionInfo(motionName, chart1.motionGroupInfo, motionSF, chart1.getInstName() + "_motion", rootGroupInfo);
                                this.dealSortInfo(subGroupInfo, containerInfo, bBL);
                            } else {
                                subGroupInfo = rootGroupInfo;
                            }
                            if (seriesName != null) {
                                subGroupInfo = new GroupStructionInfo(seriesName, chart1.seriesGroupInfo, seriesSF, chart1.getInstName() + "_series", subGroupInfo);
                                this.dealSortInfo(subGroupInfo, containerInfo, bBL);
                                subGroupInfo = new GroupStructionInfo(categoryName, chart1.categoryGroupInfo, categorySF, chart1.getInstName() + "_category", subGroupInfo);
                                this.dealSortInfo(subGroupInfo, containerInfo, bBL);
                            } else {
                                subGroupInfo = new GroupStructionInfo(categoryName, chart1.categoryGroupInfo, categorySF, chart1.getInstName() + "_category", subGroupInfo);
                                this.dealSortInfo(subGroupInfo, containerInfo, bBL);
                            }
                        } else {
                            rootGroupInfo = new GroupStructionInfo("", chart1.categoryGroupInfo, null, "", null);
                        }
                    }
                    if (containerInfo.container.getInstName().equals(chart1.getInstName())) {
                        containerInfo.setGroupInfo(rootGroupInfo);
                    }
                    // Fields are split by axis. The first primarySize fields go to key 0 and the
                    // rest to key 1, which exists only when there are more fields. Example: four
                    // fields with primarySize 2 give {0=[f0, f1], 1=[f2, f3]}.
                    Vector prim_Axis = null;
                    Vector sec_Axis = null;
                    Vector fs = null;
                    String val = null;
                    Hashtable axisMap = new Hashtable();
                    prim_Axis = new Vector();
                    sec_Axis = new Vector();
                    axisMap.put(new Integer(0), prim_Axis);
                    if (field.length > primarySize) {
                        axisMap.put(new Integer(1), sec_Axis);
                    }
                    for (int i = 0; i < field.length; ++i) {
                        if (field[i] != null) {
                            val = this.addMappingFld(o, field[i].toUpperCase(), containerInfo, bBL);
                        } else {
                            val = null;
                        }
                        if (fs == null) {
                            fs = new Vector();
                        }
                        fs.addElement(val);
                        if (i <= primarySize - 1) {
                            prim_Axis.addElement(val);
                            continue;
                        }
                        sec_Axis.addElement(val);
                    }
                    Hashtable htChartSummaryInfo_DC = containerInfo.getChartSummaryInfo();
                    if (htChartSummaryInfo_DC == null) {
                        htChartSummaryInfo_DC = new Hashtable();
                        containerInfo.setChartSummaryInfo(htChartSummaryInfo_DC);
                    }
                    // initParseEngine turns each axis list into summary info in
                    // htChartSummaryInfo.
                    htChartSummaryInfo_DC.put(o, axisMap);
                    if (fs != null) {
                        if (!fs.equals(chart1.runtimeValue.get())) {
                            chart1.runtimeValue.set(fs);
                        }
                    } else {
                        chart1.runtimeValue.clear();
                    }
                    if (JRLog.isTrace(5)) {
                        curTime = System.currentTimeMillis();
                        String name = this.name();
                        JRLog.trace(5, name + " JEngineInitializer.parseComponent, special deal" + " for chart. o = " + EngineTools.printObject(o) + ", [ELAPSED]: " + new Long(curTime - begin).toString() + " ms");
                    }
                } else if (!containerInfo.hasSpecFldsForTotal() && o instanceof JetRptSystemField) {
                    // Fields of type 17 or 18 flag the container once; the check is skipped after
                    // that.
                    int type = ((JetRptSystemField)o).fieldType.intValue();
                    if (type == 17 || type == 18) {
                        containerInfo.setHasSpecFldsForTotal(true);
                    }
                } else if (o instanceof JetRptChartShValExpCtrlItem) {
                    // Show-value expressions add the columns they reference, treating the
                    // REF_DBFIELD_QUALIFED group as BL names. Formula variables (type 32896) also
                    // add the formula's parameters and its query's parameters. Reference variables
                    // (type 32800) add the query's parameters.
                    JetFilterExpression shValExp = ((JetRptChartShValExpCtrlItem)o).getJFilterExpression();
                    if (shValExp != null) {
                        List<JetVariableExpression> varExpList = JetFilterExpressionToolKit.getAllVariableExpressions(shValExp);
                        boolean isBL = false;
                        List<String>[] mappingNameList = JetFilterExpressionToolKit.getFilterGroupedResourceListDetail(shValExp);
                        for(int i=0; i< mappingNameList.length; i++){
                            List<String> list = mappingNameList[i];
                            if(i == JetFilterExpressionToolKit.REF_DBFIELD_QUALIFED)
                            {
                                isBL = true;
                            }
                            else
                            {
                                isBL = false;
                            }
                            for(int j=0; j<list.size(); j++){
                                this.addMappingFld(o, list.get(j).toUpperCase(), containerInfo, isBL);
                            }
                        }
                        JetVariableExpression varExp = null;
                        String refName = null;
                        JetFilterQueryInfoProperty queryInfoProp = null;
                        if(varExpList!=null){
                            for(int i=0; i<varExpList.size(); i++){
                                varExp = varExpList.get(i);
                                if(varExp.getType() == 32896)
                                {
                                    JetFormulaExpression fmlQInfoExp = (JetFormulaExpression)varExp;
                                    refName = fmlQInfoExp.getFormulaName();
                                    queryInfoProp = fmlQInfoExp.getQueryInfoProperty();
                                    QueryInfo queryInfo = queryInfoProp.convertToQueryInfo();
                                    Object ref = ReportTools.getResourceEntity(this.universe, queryInfo.getDSName(), queryInfo.getQueryName(), refName, null, false);
                                    if(ref instanceof JetUFormulaInterface){
                                        List params = ReportTools.getParamNameList(this.universe, queryInfo.getDSName(), (JetUFormulaInterface)ref);
                                        for(int j=0; j< params.size(); j++){
                                            this.addMappingFld(o, (String)params.get(j), containerInfo, false);
                                        }
                                    }
                                    String[] paramsInQuery = this.getReportSetCenter().getQueryParamsWithCache(queryInfo.getDSName(), queryInfo.getQueryName());
                                    for(int m=0; paramsInQuery!=null && m<paramsInQuery.length; m++){
                                        this.addMappingFld(o, paramsInQuery[m], containerInfo, false);
                                    }
                                }
                                else if(varExp.getType() == 32800)
                                {
                                    JetReferenceExpression refQInfoExp = (JetReferenceExpression)varExp;
                                    refName = refQInfoExp.getAtrributeName();
                                    queryInfoProp = refQInfoExp.getQueryInfoProperty();
                                    QueryInfo queryInfo = queryInfoProp.convertToQueryInfo();
                                    String[] paramsInQuery = this.getReportSetCenter().getQueryParamsWithCache(queryInfo.getDSName(), queryInfo.getQueryName());
                                    for(int m=0; paramsInQuery!=null && m<paramsInQuery.length; m++){
                                        this.addMappingFld(o, paramsInQuery[m], containerInfo, false);
                                    }
                                }
                            }
                        }
                    }
                }

                // For section objects and tables, sort fields that are parameters go to
                // groupParams, and formula sort fields are tied to the first section or table
                // header.
                if (o instanceof JetRptSectionObject || o instanceof JetRptNewTable) {
                    Vector vct = ((JetVector)o.nameToProperty("SortBy")).get();
                    JetRptSection sec = null;
                    Vector children = o.getChildren();
                    for (int i = 0; i < children.size(); ++i) {
                        if (children.elementAt(i) instanceof JetRptSectionHeader) {
                            sec = (JetRptSectionHeader)children.elementAt(i);
                            break;
                        }
                        if (!(children.elementAt(i) instanceof JetRptTableHeader)) continue;
                        sec = (JetRptTableHeader)children.elementAt(i);
                        break;
                    }
                    if (vct != null) {
                        for (int i = 0; i < vct.size(); ++i) {
                            String sSort = vct.elementAt(i).toString().toUpperCase();
                            JetUResourceEntity urs = null;
                            Object df = this.getResourceEntity(containerInfo, sSort);
                            if (df instanceof JetUResourceEntity) {
                                urs = (JetUResourceEntity)df;
                            }
                            if (urs != null && urs instanceof JetUParameter) {
                                containerInfo.groupParams.addElement(sSort);
                                continue;
                            }
                            if (urs == null || !(urs instanceof JetUFormulaInterface) || sec == null) continue;
                            this.addFormulaGuiInfo(sSort, sec, containerInfo);
                        }
                    }
                }
                // Any parallel detail or group panel marks the container as parallel.
                if (!(o instanceof JetRptParallelDetailPanel) && !(o instanceof JetRptParallelGroupPanel)) continue;
                containerInfo.bParallel = true;
            }
            if (JRLog.isTrace(5)) {
                cT = System.currentTimeMillis();
                String name = this.name();
                JRLog.trace(5, name + " JEngineInitializer.parseComponent when do iterater end...  root = " + EngineTools.printObject(component) + ",  [ELAPSED]: " + new Long(cT - bT).toString() + " ms");
            }
        } catch (UserException e) {
            throw new JRScheduleException(
                    225006, new String[]
                            {
                                container.getInstName(),
                            }, e);
        }
        // Deal with all of the mappingNames in all kinds of filter
        if (component == container) {
            // Filters are collected only at the container's root, in a fixed order. The browse
            // filter is stored in the view center before its names are read, because
            // getAllMappNamesInFilter reads it from there. Sub-link names come from the subCols
            // filled during the walk.
            int filterType = 0;
            if (container instanceof JetRptCTCrossTab && containerInfo.isCubeAble()) {
                long begin = 0;
                long curTime = 0;
                if (JRLog.isTrace(5)) {
                    begin = System.currentTimeMillis();
                }
                JetRptCTCrossTab crosstab = (JetRptCTCrossTab)container;
                this.collectCubeInfo(crosstab, containerInfo, dataSet);
                if (JRLog.isTrace(5)) {
                    curTime = System.currentTimeMillis();
                    String name = this.name();
                    JRLog.trace(5, name + " JEngineInitializer.parseComponent" + " for collectCubeInfo, o = " + EngineTools.printObject(o) + ",  [ELAPSED]: " + new Long(curTime - begin).toString() + " ms");
                }
            }
            if (JRLog.isTrace(5)) {
                String name = this.name();
                JRLog.trace(5, name + " JEngineInitializer.parseComponent: " + "deal with all of the mappingNames in all kinds of filter begin... " + "container = " + EngineTools.printContainerInfor(container));
            }
            filterType = RptFilterInfoContainer.TYPE_CONTAINER_FILTER_IEXPRESSION;
            this.collectMappingNameInFilter(containerInfo, filterType);
            filterType = RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL;
            this.collectMappingNameInFilter(containerInfo, filterType);
            filterType = RptFilterInfoContainer.TYPE_CONTAINER_FILTER_SUBLINK;
            this.collectMappingNameInFilter(containerInfo, filterType);
            if (!bAction && ReportTools.supportBrowseAction(container)) {
                IBooleanExpression browserIe = null;
                DataContainerLogic dcLogic = ObjectLogicFactory.getDataContainerLogic();
                browserIe = (IBooleanExpression)dcLogic.getBrowserIExpression(container, 0x1002);
                if (browserIe != null) {
                    this.rptViewCenter.setBrowseFilter(container.getInstName(), browserIe);
                }
            }
            filterType = RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER;
            this.collectMappingNameInFilter(containerInfo, filterType);
            if (JRLog.isTrace(5)) {
                String name = this.name();
                JRLog.trace(5, name + " JEngineInitializer.parseComponent: " + "collect mappingNames in browser filter about rptDataContainer end. " + "container = " + EngineTools.printContainerInfor(container));
            }
            filterType = RptFilterInfoContainer.TYPE_REPORT_FILTER;
            this.collectMappingNameInFilter(containerInfo, filterType);
            if (JRLog.isTrace(5)) {
                String name = this.name();
                JRLog.trace(5, name + " JEngineInitializer.parseComponent: " + "deal with all of the mappingNames in all kinds of filter end. " + " container = " + EngineTools.printContainerInfor(container));
            }
        }
        // Children are parsed only after this container's filters are collected, because an
        // inheriting child merges its parent's filter names. Popping the stack gives the reverse
        // order of discovery.
        while (!containerStack.empty()) {
            JetRptDataContainer nextContainer = (JetRptDataContainer)containerStack.pop();
            if (nextContainer == container) continue;
            this.parseContainer(container, containerInfo, nextContainer, bAction);
        }
    }

  /**
   * Parses the container and then the report configuration, if there is one.
   * @param parentContainer - JetRptDataContainer, the parent container of container.
   * @param container - JetRptDataContainer. parsed JetRptDataContainer
   * @exception JRScheduleException
   * @exception JRStopEngineException
   */
  void parseContainer(JetRptDataContainer parentContainer, JetRptDataContainer container, boolean bAction)
  throws JRScheduleException, JRStopEngineException
  {
    // The report configuration is parsed under the report body after every call, including the
    // re-parses from prepareMappingFlds(container).
    parseContainer(parentContainer, null, container, bAction);

    JetRptDataContainer configuration = rptReport.getConfiguration();
    if (configuration != null)
    {
      parseContainer(rptReport.getRptBody(), rptViewCenter.getContainerInfo(rptReport.getRptBody().getInstName()), configuration, bAction);
    }
  }

  /**
   * @param parentContainer - JetRptDataContainer, the parent container of container.
   * @param parentContainerInfo - ContainerInfo of the parent container, may be null.
   * @param container - JetRptDataContainer. parsed JetRptDataContainer
   * @exception JRStopEngineException if the engine is stopping.
   */
  private void parseContainer(JetRptDataContainer parentContainer, ContainerInfo parentContainerInfo,
                              JetRptDataContainer container, boolean bAction)
  throws JRScheduleException, JRStopEngineException
  {
    // Registers the container, fills its ContainerInfo from its data set, and then walks and
    // initializes it. A stop request fails fast with JRStopEngineException.
    long curTime;
    long start = 0;
    if (JRLog.isTrace(5))
    {
      start = System.currentTimeMillis();
      String name = name();
      JRLog.trace(5, 5225004,
      new Object[]{
        name,
        EngineTools.printContainerInfor(container),
        EngineTools.printContainerInfor(parentContainer)
      });
    }

    if (isStopping())
    {
      if (JRLog.isTrace(5))
      {
        JRLog.trace(5, name() + " STOP In JEngineInitializer.parseContainer for"
                           + EngineTools.printContainerInfor(container) + ".");
      }
      throw new JRStopEngineException(225026, new String[]{
                                                                        "engine is stopped when parseContainer for"
                                                                        + EngineTools.printContainerInfor(container)
                                                                        + "."}, null);
    }

    //add the container into containerNodes
    JetRptDataSet dataSet = (JetRptDataSet)ReportTools.getDataSet(container);
    // An existing node is removed first, so a re-parse replaces it.
    if (rptViewCenter.containDataContainer(container.getInstName()))
    {
      rptViewCenter.removeDataContainer(container.getInstName());
    }
    DataContainerNode dcNode =
    this.rptViewCenter.addDataContainerNode(
                 parentContainer == null ? null : parentContainer.getInstName(),//parentInstName
                 container.getInstName());//containerInstName
    dcNode.setDataSet(dataSet);

    //set containerInfo in viewCenter.
    ContainerInfo containerInfo =
    new ContainerInfo(container);

    if (JRLog.isTrace(5))
    {
      String name = name();
      JRLog.trace(5, name + " JEngineInitializer.parseContainer: setContainerInfo into rptViewCenter... for" +
       EngineTools.printContainerInfor(container));
    }
    // Stored before parsing, because parseComponent and the lookups it triggers find the info by
    // instance name.
    rptViewCenter.setContainerInfo(container.getInstName(),
                                      containerInfo);

    if (dataSet != null)
    {
      containerInfo.dataSourceName = dataSet.getDataSourceName();
      containerInfo.uQueryName = dataSet.getQueryName();
      containerInfo.blName = dataSet.getBlName();
      if (containerInfo.dataSourceName != null)
      {
        // Java formulas are loaded once per data source per run; ds_javaFormula remembers which
        // data sources are done.
        if (!ds_javaFormula.contains(containerInfo.dataSourceName))
        {
          loadJavaFormula(containerInfo.dataSourceName);
          ds_javaFormula.addElement(containerInfo.dataSourceName);
        }

        //runtime memory
        RptRuntimeDataSourceInfo dsRunInfo = htRptRuntimeDSInfo.get(containerInfo.dataSourceName);
        // For each data source, on-the-fly formula classes are cached per query and BL name, and
        // one conditional-format class is kept.
        if (dsRunInfo == null)
        {
          dsRunInfo = new RptRuntimeDataSourceInfo(containerInfo.dataSourceName);
          htRptRuntimeDSInfo.put(containerInfo.dataSourceName, dsRunInfo);
        }

        Class theFlyClass = dsRunInfo.getFlyJavaFormulaClass(containerInfo.uQueryName, containerInfo.blName);
        if (theFlyClass == null)
        {
          Scope scope = getScope(rptReport, universe, containerInfo);
          theFlyClass = loadOnTheFlyJavaFormulaClass(scope);
          dsRunInfo.setFlyJavaFormulaClass(containerInfo.uQueryName, containerInfo.blName, theFlyClass);
        }

        Class theCFClass = dsRunInfo.getCFJavaFormulaClass();
        if (theCFClass == null)
        {
          theCFClass = loadRptFormulaClass(containerInfo.dataSourceName);
          dsRunInfo.setCFJavaFormulaClass(theCFClass);
        }
      }

      // The data set's mapping list source and resource type decide later lookups, such as whether
      // BL names are resolved.
      containerInfo.setDataSetType(dataSet.getMappingListSrc());
      containerInfo.setDataResourceType(dataSet.getDataResourceType());
    }
    else
    {
      // With the type unknown, getResourceEntity skips the universe and looks only at report
      // formulas.
      containerInfo.setDataSetType(ContainerInfo.DATASET_UNKNOWN);//fake data set;
    }
    containerInfo.parentContainer = parentContainer;

    //parse the members(components) of the container.
    if (container instanceof JetRptReportBody)
    {
      // The engine's own data source and query follow the report body.
      this.dataSourceName = containerInfo.dataSourceName;
      this.uQueryName = containerInfo.uQueryName;
    }
    parseComponent(parentContainer, parentContainerInfo, container, containerInfo, container, bAction);

    initDataContainer(containerInfo);

    // Sub-report names move from the info to the node, and the info's list is dropped.
    Vector subRptInstNames = containerInfo.getSubRptInstNames();
    String[] names = subRptInstNames == null ? null : (String[])subRptInstNames.toArray(new String[]{});
    dcNode.setSubRptInstNames(names);
    containerInfo.setSubRptInstNames(null);

    if (JRLog.isTrace(5))
    {
      curTime = System.currentTimeMillis();
      String name = name();
      JRLog.trace(5, 5225016,
      new Object[]{
        name,
        EngineTools.printContainerInfor(container),
        new Long(curTime - start).toString()
      });
      containerInfo.printInfo();
     }
  }

  /**
   * Runs the whole preparation. It clears all per-run state, compiles conditional-format formulas
   * (errors are only logged), parses from the report body, stops if asked, and copies the
   * parameter buffer into paramDescs.
   */
  private void prepareMappingFlds(boolean bAction)
  throws JRScheduleException, JRStopEngineException
  {
    long curTime;
    long start = 0;
    if (JRLog.isTrace(5))
    {
      start = System.currentTimeMillis();
    }

    if (rptReport == null)
    {
      throw new JRScheduleException(225014);
    }

    try
    {
      //reset the state of any previous run
      ds_javaFormula.clear();
      htRptRuntimeDSInfo.clear();
      rptViewCenter.clear();
      paramInSubSec.clear();
      vecSubReports.clear();
      htInheritChartGroupInfo.clear();
      htChartSummaryInfo.clear();
      htFldSummaryInfo.clear();
      linkMainColNameMap.clear();
      linkSubColNameMap.clear();
      htLinkObjectLinkInfos.clear();

      long cfT = 0;
      if (JRLog.isTrace(5))
      {
        cfT = System.currentTimeMillis();
      }
      //for conditional format
      ConditionalFormattingManager manager = rptReport.getConditionalFormattingManager();
      // Compiled before parsing; each compile error is logged and the run continues.
      manager.compileCfFormula();

      if (manager.hasErrorDuringCompile())
      {
        Vector vError = manager.getCompileError();
        for (int i = 0; i < vError.size(); i++)
        {
          if (JRLog.isError(2))
          {
            JRLog.error(2, (FormulaSyntaxErrorException)vError.get(i));
          }
        }
      }
      if (JRLog.isTrace(5))
      {
        curTime = System.currentTimeMillis();
        String name = name();
          JRLog.trace(5,
                    name + ", Compile Conditional Format Formula. [ELAPSED]: " + new Long(curTime - cfT).toString() + " ms");
      }

    }
    catch (IOException io)
    {
      throw new JRScheduleException(io);
    }

    // The report body has no parent container; every other container is reached from it.
    parseContainer(null, rptReport.getRptBody(), bAction);

    if (isStopping())
    {
      if (JRLog.isTrace(5))
      {
        JRLog.trace(5, name() + " STOP In JEngineInitializer.prepareMappingFlds.");
      }
      throw new JRStopEngineException(225026, new String[]{
                                                                        "engine is stopped when prepareMappingFlds."}, null);
    }

    initParamWherePreinit();

    // Emptied again so that a later prepareMappingFlds(container) reloads Java formulas for the
    // data sources it meets.
    ds_javaFormula.clear();
    if (JRLog.isTrace(5))
    {
      curTime = System.currentTimeMillis();

      String name = name();
      JRLog.trace(5, 5225003,
      new Object[]{
        name,
        new Long(curTime - start).toString()
      });

      //show the struct of the nodes
      String[] conInstname = this.getAllDataContainerNodes();
      JRLog.trace(5, 5225015,
      new Object[]{
        name,
        ContainerInfo.printArray(conInstname)
      });
    }

  }

  /**
   * @param containerInfo - ContainerInfo of the container to be initialized.
   * @exception - JRScheduleException.
   */
  private void initDataContainer(ContainerInfo containerInfo)
  throws JRScheduleException, JRStopEngineException
  {
    // Handles one container: adds the names used by row security, filters and browse sorts,
    // validates all names, builds the parse engine and computes column security.
    JetRptDataContainer container = containerInfo.container;

    long begin = 0;
    long curTime = 0;
    if (JRLog.isTrace(5))
    {
      begin = System.currentTimeMillis();
    }

    if (JRLog.isTrace(5))
    {
      String name = name();
      JRLog.trace(5, name + " JEngineInitializer.initDataContainer for" +
                                              EngineTools.printContainerInfor(container) + "begin...");
    }

    if (isStopping())
    {
      if (JRLog.isTrace(5))
      {
        JRLog.trace(5, name() + " STOP In JEngineInitializer.initDataContainer for"
                           + EngineTools.printContainerInfor(container) + ".");
      }
      throw new JRStopEngineException(225026, new String[]{
                                                                        "engine is stopped when initDataContainer for"
                                                                        + EngineTools.printContainerInfor(container)
                                                                        + "."}, null);
    }

    //column-based and row-based security
    JetRptDataSet dataSet = (JetRptDataSet)ReportTools.getDataSet(container);
    //Initialize the JRecordSecurityContainer
    String userName = getUserName();
    Vector mappFldsInRLS = null;
    try
    {
      if (dataSet != null)
      {
        JRecordSecurityContainer rlsContainer =
        new JRecordSecurityContainer(universe, dataSet, userName, secData, secCxt);
        if (rlsContainer != null)
        {
          mappFldsInRLS = rlsContainer.getMappingNamesInRLS();
        }
        containerInfo.rlsContainer = rlsContainer;
      }
    }
    catch (ParseException pe)
    {
      throw new JRScheduleException(225008, new String[]{
        container.getInstName()
      }, pe);
    }

    Vector addMappFlds = containerInfo.getAllMappingNamesInFilter();
    // When the filters add no names, the row-security list itself becomes the additional list.
    if (mappFldsInRLS != null && mappFldsInRLS.size() > 0)
    {
      if (addMappFlds == null)
      {
        addMappFlds = mappFldsInRLS;
      }
      else
      {
        for (int i = 0; i < mappFldsInRLS.size(); i++)
        {
          ReportTools.addMappingNames(addMappFlds, (String)mappFldsInRLS.elementAt(i));
        }
      }
    }

    //get the group parameters if it has browse
    if (ReportTools.supportBrowseAction(container))
    {
      JetRptSortContainer sortContainer = rptViewCenter.getBrowseSortContainer(container.getInstName());
      if (sortContainer != null)
      {
         Vector rptSorts = sortContainer.getChildren();
         JetRptSort rSort = null;
         String name = null;
         int rSize = rptSorts.size();
         JetUResourceEntity urs = null;
         try
         {
           /**
             * contain sortColumn name: groupParams or others
             */
           for (int i = 0; i < rSize; i++)
           {
             // Each browse sort column is added; for BL containers it is first resolved to the
             // mapping name it refers to. A sort column that is a parameter is also listed in
             // groupParams.
             rSort = (JetRptSort)rptSorts.elementAt(i);
             name = rSort.getColumn();
             // A non-zero resource type means the sort column is a BL qualified name; it is
             // resolved to its mapping name, upper-cased as the engine knows the formulas on the fly. Otherwise the column is used as the mapping name
             // directly.
             if(containerInfo.getDataResourceType() != 0)
             {
               BLNode blNode = getScope(rptReport, getUniverse(), containerInfo).getBLNodeByBLQualifyName(name);
               if(blNode instanceof DataElementInfo)
               {
                 addMappingFld(null, ((DataElementInfo)blNode).getRefMappingName().toUpperCase(), containerInfo);
               }
               else
               {
                 // a name the view does not hold is checked against the query as given
                 addMappingFld(null, name, containerInfo);
               }
             }else
             {
                addMappingFld(null, name, containerInfo);
             }
             Object entity = getResourceEntity(containerInfo, name);
             if ( entity instanceof JetUResourceEntity)
             {
               urs = (JetUResourceEntity)entity;
             }

             if (urs != null && urs instanceof JetUParameter)
             {
               containerInfo.groupParams.addElement(name);
             }

           }
        }
        catch (UserException e)
        {
          throw new JRScheduleException(225022,
          new String[]{
            container.getInstName()
          }, e);
        }
      }
    }

    if (addMappFlds != null && addMappFlds.size() > 0)
    {
      for (int i = 0; i < addMappFlds.size(); i++)
      {
        String mappingName = (String)addMappFlds.elementAt(i);
        // Blank names are dropped, and the rest are upper-cased without duplicates.
        if (mappingName != null && mappingName.trim().length() > 0 &&
            !containerInfo.addMappFlds.contains(mappingName.toUpperCase()))
        {
          containerInfo.addMappFlds.add(mappingName.toUpperCase());
        }
      }
    }

    reportValidationCheck(containerInfo);

     // Containers with no names at all get no parse engine and keep column security off.
     if (containerInfo.mappingFlds.size() != 0 || containerInfo.addMappFlds.size() != 0)
     {
       initParseEngine(containerInfo);

       //column-based security
       Exception aclException = null;
       try
       {
         JetAcl acl = null;
         if (dataSet != null)
         {
           acl = dataSet.getAcl();
         }

         // Column security applies only when the data set's ACL is valid, and admins are exempt.
         // With a user, PermissionManager picks the denied columns from the names the container's
         // own subtree uses. doCLS is set when any column is denied or all are. With no user name,
         // or with a context that has none, every column is denied.
         if (acl != null && acl.isValidCLS())
         {
           if (!StringTools.nullOrAllSpaces(userName)
               && (secCxt == null || (!StringTools.nullOrAllSpaces(secCxt.getUserName()))))
           {
             PermissionManager pm = null;
             if ( secCxt == null)
             {
               if (!StringTools.nullOrAllSpaces(userName))
               {
                 if (!acl.isAdminUser(userName)) // admins are not restricted by column-based security
                 {
                   pm = new PermissionManager(acl, userName, secData);

                 }
               }
             }
             else
             {
               if (!acl.isAdmin(secCxt))
               {
                 pm = new PermissionManager(acl, secCxt);
               }
             }

             if (pm != null)
             {
               containerInfo.isDenyAll = pm.isDenyAllColumns();
               if (!pm.isAllowAllColumns() && !containerInfo.isDenyAll)
               {
                 containerInfo.deniedFlds = pm.getDeniedColumns(getDeniedFieldNames(container));
               }

               // Example: two used columns denied with allow-all false gives doCLS true.
               containerInfo.doCLS = ((containerInfo.deniedFlds.size() > 0 || containerInfo.isDenyAll)
                            &&
                            !pm.isAllowAllColumns());
             }
           }
           else
           {
             //no user to check: deny all columns
             containerInfo.doCLS = true;
             containerInfo.isDenyAll = true;
           }
         }
       }
       catch (ACLException ae)
       {
         aclException = ae;
       }
       catch (JPolicyLinkException ple)
       {
         aclException = ple;
       }
       catch (JSecurityEntryException se){
         aclException = se;
       }
       catch (NotOwnerException noe){
         aclException = noe;
       }
       catch (JPermissionLinkException pe){
         aclException = pe;
       }
       finally
       {
           // Any ACL failure is rethrown from here as a JRScheduleException naming the container.
           if (aclException != null)
           {
             throw new JRScheduleException(225007, new String[]{
                                                                             container.getInstName()}, aclException);
           }
       }
     }
    if (JRLog.isTrace(5))
    {
      curTime = System.currentTimeMillis();
      String name = name();
      JRLog.trace(5, name + " JEngineInitializer.initDataContainer for" +
                                               EngineTools.printContainerInfor(container) + "end." +
                                               "  [ELAPSED]: " + new Long(curTime - begin).toString() + " ms");
    }

  }


	/**
	 * Prepare the parse engine for the container and set the related infos into the parse engine.
	 *
	 * @param containerInfo
	 * @throws JRScheduleException
	 */
	private void initParseEngine(ContainerInfo containerInfo) throws JRScheduleException
	{
		// Builds the MappingFldsParseTool from the container's names and settings, initializes it,
		// and moves the container's summary tables into the engine-wide ones.
		JetRptDataContainer container = containerInfo.container;
		JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(container);

		boolean ret = false;
		long begin = 0, curTime = 0;
		if (JRLog.isTrace(5))
			begin = System.currentTimeMillis();

		if (JRLog.isTrace(5))
		{
			String name = name();
			JRLog.trace(5, name + " JEngineInitializer.initParseEngine for" + EngineTools.printContainerInfor(container) + "begin...");
		}

		Exception initException = null;
		try
		{
			MappingFldsParseTool parseEngine = new MappingFldsParseTool(universe, containerInfo.dataSourceName, containerInfo.uQueryName, containerInfo.mappingFlds,
				containerInfo.groupParams, containerInfo.addMappFlds, containerInfo.dataSetType, containerInfo.rptUFmls);
			if (container instanceof jet.report.chart.JetRptChartPlatform)
			{
				Vector vecSummary = ((JetRptChartPlatform) container).getUserDefinedSummary();
				if (vecSummary != null && vecSummary.size() > 0)
					parseEngine.setUsedDefinedFormula(vecSummary);
			}
			parseEngine.setAllGroupParams(getGroupParams());
			parseEngine.setDynamicSummary(containerInfo.htDynamicSummary);
			parseEngine.setRefDymSumFormulas(containerInfo.getRefDynamicSummaryFormula());
			parseEngine.setAllRefDymSumFormulaRuntimeColumnNames(containerInfo.getAllRefDymSumFormulaRuntimeColumnNames());
			parseEngine.setEnhanceMeasure(containerInfo.getEnhanceMeasure());
			parseEngine.setHtOnTheFlyFlms(getHtJetRptFlyFormulaCollection(containerInfo));
			parseEngine.setIgnoreParaRefPara(true);
			containerInfo.parseEngine = parseEngine;

			// formula wheres and field-to-branch map of the HDS data set
			if (containerInfo.dataSetType == ContainerInfo.DATASET_HDS)
			{
				// HDS data sets also pass their formula wheres, and their field-to-branch map is
				// kept with upper-cased field names.
				if (dataSet instanceof JetRptHDSDataSet)
				{
					JetRptHDSDataSet hdsDS = (JetRptHDSDataSet) dataSet;
					Hashtable formulaW;
					if ((formulaW = hdsDS.getFormulaWheres()) != null && formulaW.size() > 0)
						containerInfo.parseEngine.setFormulaWhere(formulaW);
					Hashtable temp = hdsDS.getFields();
					if (temp != null && temp.size() > 0)
					{
						containerInfo.fldToBranch = new Hashtable();
						Enumeration e = temp.keys();
						while (e.hasMoreElements())
						{
							String fname = (String) e.nextElement();
							Object bname = temp.get(fname);
							containerInfo.fldToBranch.put(fname.toUpperCase(), bname);
						}
					}
				}
			}

			// The parse tool is initialized only after all the settings above, so it sees every
			// one of them.
			containerInfo.parseEngine.initialize();

			MappingFieldContainer mfContainer = rptViewCenter.getMappingFieldContainer(container.getInstName());
			if (mfContainer == null)
			{
				mfContainer = new MappingFieldContainer();
				rptViewCenter.setMappingFieldContainer(container.getInstName(), mfContainer);
			}
			if (containerInfo.parseEngine != null)
				mfContainer.setParamBuff(containerInfo.parseEngine.paramsBuff);

			// prepare the formula queue for CT field
			prepareFormulaQueueForCTFld(containerInfo, containerInfo.parseEngine.getFormulaContainer());

			// Each field or chart axis whose runtime name the parse tool reports as a summary gets
			// summary info; the others are dropped. Example: axes {0=[A, B], 1=[C]} where A and C
			// are summaries become {0=[info(A)], 1=[info(C)]}. The per-container tables and the
			// tool's table are cleared afterwards.
			Hashtable htUSummaryInfo = containerInfo.parseEngine.getSummaryInfo();

			if (htUSummaryInfo != null)
			{
				String name = null;
				Object resource = null;

				// container summary info
				Hashtable summaryHashTabe = null;
				Hashtable htFldSummaryInfo_DC = containerInfo.getFldSummaryInfo();
				if (htFldSummaryInfo_DC != null)
				{
					JetRptDBField fld = null;
					Enumeration e = htFldSummaryInfo_DC.keys();
					while (e.hasMoreElements())
					{
						fld = (JetRptDBField) e.nextElement();
						name = (String) htFldSummaryInfo_DC.get(fld);
						if (htUSummaryInfo.containsKey(name))
						{
							resource = htUSummaryInfo.get(name);
							summaryHashTabe = getSummaryInfo(resource);

							htFldSummaryInfo.put(fld, summaryHashTabe);
						}

					}
					htFldSummaryInfo_DC.clear();
					containerInfo.setFldSummaryInfo(null);
				}

				// chart summary info
				Hashtable htChartSummaryInfo_DC = containerInfo.getChartSummaryInfo();
				if (htChartSummaryInfo_DC != null)
				{
					JetRptChartPlatform chart = null;
					Hashtable chartSummaryHashTabe = null;
					Object key = null;
					Vector values = null;
					Vector vSummaryInfo = null;
					Enumeration e = htChartSummaryInfo_DC.keys();
					while (e.hasMoreElements())
					{
						chart = (JetRptChartPlatform) e.nextElement();

						chartSummaryHashTabe = (Hashtable) htChartSummaryInfo_DC.get(chart);
						Hashtable htChartAixsSumInfo = new Hashtable();
						Enumeration c = chartSummaryHashTabe.keys();
						while (c.hasMoreElements())
						{
							key = c.nextElement();
							values = (Vector) chartSummaryHashTabe.get(key);
							vSummaryInfo = new Vector();
							for (int k = 0; k < values.size(); k++)
							{
								name = (String) values.elementAt(k);
								if (htUSummaryInfo.containsKey(name))
								{
									resource = htUSummaryInfo.get(name);
									summaryHashTabe = getSummaryInfo(resource);
									vSummaryInfo.addElement(summaryHashTabe);

								}
							}
							values.clear();
							if (vSummaryInfo.size() > 0)
								htChartAixsSumInfo.put(key, vSummaryInfo);
						}
						chartSummaryHashTabe.clear();
						if (htChartAixsSumInfo.size() > 0)
							htChartSummaryInfo.put(chart, htChartAixsSumInfo);
					}
					htChartSummaryInfo_DC.clear();
					containerInfo.setChartSummaryInfo(null);
				}

				htUSummaryInfo.clear();
				containerInfo.parseEngine.setSummaryInfo(null);
			}
		}
		catch (CannotFindEntity ce)
		{
			initException = ce;
		}
		catch (CannotFindFrmlRefFld cef)
		{
			initException = cef;
		}
		catch (FormulaHasGrammarError fe)
		{
			initException = fe;
		}
		catch (CannotUseGlobalVarInFrmlWhere cufe)
		{
			initException = cufe;
		}
		catch (FormulaRingException fre)
		{
			initException = fre;
		}
		catch (ParseFormulaFailedException pe)
		{
			initException = pe;
		}
		catch (QueryWhereFormulaGrammarError qe)
		{
			initException = qe;
		}
		catch (FldNotFoundInQuery fqe)
		{
			initException = fqe;
		}
		catch (SubLinkError se)
		{
			initException = se;
		}
		catch (FormulaSyntaxErrorException fse)
		{
			initException = fse;
		}
		finally
		{
			// Any of the listed failures is rethrown as a JRScheduleException naming the
			// container.
			if (initException != null)
				throw new JRScheduleException(225011, new String[]
				{
					container.getInstName()
				}, initException);
		}

		if (JRLog.isTrace(5))
		{
			curTime = System.currentTimeMillis();
			String name = name();
			JRLog.trace(5, name + "JEngineInitializer.initParseEngine for" + EngineTools.printContainerInfor(container) + "end." + "  [ELAPSED]: "
				+ new Long(curTime - begin).toString() + " ms");
		}
	}

	/**
	 * Prepare the formula queue for CT field.
	 *
	 * @param containerInfo
	 * @param rfc
	 * @throws JRScheduleException
	 */
	private void prepareFormulaQueueForCTFld(ContainerInfo containerInfo, RptFormulaContainer rfc) throws JRScheduleException
	{
		if (JRLog.isTrace(5))
		{
			String name = name();
			JRLog.trace(5, name + " JEngineInitializer.prepareFormulaQueueForCTFld begin...");
		}

		// For each crosstab field, looks up its formatting formulas by upper-cased name in the
		// formula container, skipping names it does not hold. All names are also passed to the
		// container as formulas to ignore.
		Hashtable ctFldtoFml = containerInfo.ctFldToFml;
		if (ctFldtoFml.size() > 0)
		{
			Hashtable ret = new Hashtable();
			Enumeration e = ctFldtoFml.keys();
			HashVector frmlsBuff = rfc.getReportFormulas();
			Object o = null;
			Vector fmls = null, rptFmls = null;
			JetRptFormula formula = null;
			Vector vecCFFlmsForIgnore = new Vector();
			while (e.hasMoreElements())
			{
				o = e.nextElement();
				fmls = (Vector) ctFldtoFml.get(o);
				rptFmls = new Vector();
				for (int i = 0, size = fmls.size(); i < size; i++)
				{
					String name = ((String) fmls.get(i)).toUpperCase();
					formula = (JetRptFormula) frmlsBuff.get(name);
					if (formula != null)
						rptFmls.add(formula);
					if (!vecCFFlmsForIgnore.contains(name))
						vecCFFlmsForIgnore.addElement(name);
				}

				ret.put(o, rptFmls);
			}

			if (vecCFFlmsForIgnore.size() > 0)
				rfc.setCFFlmsForIgnore(vecCFFlmsForIgnore);

			containerInfo.setCTFldFmlQueue(ret);
		}
	}

	/**
	 * Get the whole summary info.
	 *
	 * @param resource object of JetUSummary or MeasureInfo
	 */
	private Hashtable getSummaryInfo(Object resource)
	{
		// The result always has keys 0 to 3 in the layout described on htFldSummaryInfo. A
		// resource of any other type yields four empty strings. Hashtable rejects null values: a
		// summary of no group-by field (the report's) has the empty one.
		String strSumOn = "";
		String strFunction = "";
		String strGroupBy = "";
		String specialfunction_Key = "";

		Hashtable summaryHashTabe = null;

		if (resource instanceof JetUSummary)
		{
			final JetUSummary summary = (JetUSummary) resource;
			// Example: a summary on AMOUNT with function f, grouped by REGION, gives {0=AMOUNT,
			// 1=f, 2=REGION, 3=its special function key}.
			strSumOn = summary.getFieldName();
			strFunction = summary.getFunction();
			strGroupBy = summary.getGroupByFld() == null ? "" : summary.getGroupByFld();
			specialfunction_Key = summary.getSpecFuncKey();
		}
		else if (resource instanceof MeasureInfo)
		{
			// A measure fills keys 0 and 1 only; keys 2 and 3 stay empty.
			final MeasureInfo measureInfo = (MeasureInfo) resource;
			strSumOn = measureInfo.getRefMappingName();
			strFunction = measureInfo.getAggFunction();
			// special function key is not used here
		}

		summaryHashTabe = new Hashtable();

		summaryHashTabe.put(new Integer(0), strSumOn);
		summaryHashTabe.put(new Integer(1), strFunction);
		summaryHashTabe.put(new Integer(2), strGroupBy);
		summaryHashTabe.put(new Integer(3), specialfunction_Key);

		return summaryHashTabe;
	}

	/**
	 * Parse report filter of current data container.
	 *
	 * @param rptDataContainer Data container
	 * @return mapping names used by the report filter, or null
	 */
	protected Vector parseRptFilter(JetRptDataContainer rptDataContainer)
	{
		return null;
	}

	/**
	 * Collect all mapping names which are used by report or container filter.
	 *
	 * @param containerInfo
	 * @param type
	 * @see RptFilterInfoContainer.TYPE_REPORT_FILTER
	 * @see RptFilterInfoContainer.TYPE_CONTAINER_FILTER_IEXPRESSION
	 * @see RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL
	 * @see RptFilterInfoContainer.TYPE_CONTAINER_FILTER_SUBLINK
	 * @see RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER
	 */
	protected void collectMappingNameInFilter(ContainerInfo containerInfo, int type)
	{
		// Creates the filter container on first use, then stores the names for this filter type,
		// or null when there are none.
		RptFilterInfoContainer filterContainer = containerInfo.getFilterContainer();
		if (filterContainer == null)
		{
			filterContainer = new RptFilterInfoContainer();
			containerInfo.setFilterContainer(filterContainer);
		}
		filterContainer.createFilterInfo(type);

		Vector vecMappFldsInFilter = getAllMappNamesInFilter(containerInfo, type);
		filterContainer
			.setMappingNames(type, vecMappFldsInFilter == null ? null : (String[]) vecMappFldsInFilter.toArray(new String[0]));
	}

	/**
	 * Get all mapping names which are used by report or container filter, including those inherited
	 * from the parent container when the data is inherited.
	 *
	 * @param containerInfo Current container info
	 * @param type
	 * @return mapping names
	 * @see collectMappingNameInFilter
	 */
	private Vector getAllMappNamesInFilter(ContainerInfo containerInfo, int type)
	{
		long start = 0;
		if (JRLog.isTrace(5))
			start = System.currentTimeMillis();

		// Names come from the container according to the type: the report filter (not in
		// sub-report engines), the expression, the drill expression, the sub-link sub columns or
		// the browse filter. A container that really inherits data also adds its parent's names
		// for the same type.
		Vector ret = null;

		JetRptDataContainer container = containerInfo.getContainer();

		Vector mappForSelf = null;
		if (type == RptFilterInfoContainer.TYPE_REPORT_FILTER && !(this instanceof JSubReportEngine))
			mappForSelf = parseRptFilter(container);
		else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_IEXPRESSION)
		{
			java.util.List list = ReportTools.getDataContainerLogic(container).getUsedMappingNamesInIExpression(container);
			if (list != null && list.size() > 0)
			{
				mappForSelf = new Vector();
				mappForSelf.addAll(list);
			}
		}
		else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL)
		{
			java.util.List list = ReportTools.getDataContainerLogic(container).getUsedMappingNamesInDrillIExpression(container);
			if (list != null && list.size() > 0)
			{
				mappForSelf = new Vector();
				mappForSelf.addAll(list);
			}
		}
		else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_SUBLINK)
			mappForSelf = containerInfo.getSubCols();
		else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER
				&& ReportTools.supportBrowseAction(container))
		{
			IExpression exp = rptViewCenter.getBrowseFilter(container.getInstName());
			mappForSelf = ReportTools.getMappingNameByIExpression(exp, rptReport, universe, containerInfo.getDataSourceName(), containerInfo.getQueryName(),
					containerInfo.getDataResourceType(), containerInfo.getBLName());
		}

		String[] mappForInherit = null;
		if (ReportTools.isRealDataInherit(container))
		{
			JetRptDataContainer parent = containerInfo.getParentContainer();
			if (parent != null)
			{
				// The parent's names are already present, because parseComponent collects a
				// container's filters before parsing its stacked children.
				ContainerInfo pContainerInfo = ((JReportEngine) this).getContainerInfo(parent.getInstName());
				if (pContainerInfo != null)
					mappForInherit = pContainerInfo.getMappingNameInFilter(type);
			}
		}

		if (mappForSelf != null)
		{
			ret = mappForSelf;
			if (mappForInherit != null)
				Tools.merge(ret, Tools.toVector(mappForInherit));
		}
		else
			ret = Tools.toVector(mappForInherit);

		if (JRLog.isTrace(5))
		{
			long curTime = System.currentTimeMillis();
			String name = name();
			JRLog.trace(5, name + ", JEngineInitializer.getAllMappNamesInFilter, ("
					+ EngineTools.printContainerInfor(container) + ", type = " + type + " ), [ELAPSED]: " + new Long(curTime - start).toString() + " ms."
					+ "  ret = " + ret);
		}

		return ret;
	}

	/**
	 * Resolve the mapping name
	 *
	 * @param o
	 * @param mappingName
	 * @param containerInfo
	 * @return runtime column name
	 * @throws UserException
	 */
	private final String addMappingFld(JetObject o, String mappingName, ContainerInfo containerInfo) throws UserException
	{
		// The short forms resolve the name without BL and without a property name.
		return addMappingFld(o, mappingName, containerInfo, false);
	}

	/**
	 * Resolve the mapping name using business logic layer.
	 *
	 * @param o
	 * @param mappingName
	 * @param containerInfo
	 * @param isBL Indicate whether the container is using business logic
	 * @return runtime column name
	 * @throws UserException
	 */
	private final String addMappingFld(JetObject o, String mappingName, ContainerInfo containerInfo, boolean isBL) throws UserException
	{
		return addMappingFld(o, mappingName, containerInfo, isBL, null);
	}

	/**
	 * Resolve the mapping name using business logic layer.
	 *
	 * @param o Object in report structure
	 * @param mappingName
	 * @param containerInfo
	 * @param isBL Indicate whether the container is using business logic
	 * @param pName Parameter name if current mapping name or formula references parameter mapping name.
	 * @return runtime column name
	 * @throws UserException
	 */
	private final String addMappingFld(JetObject o, String mappingName, ContainerInfo containerInfo, boolean isBL, String pName) throws UserException
	{
		// Dispatches on what the name resolves to. Universe formulas, on-the-fly formulas and
		// measures have their dependencies registered first; any other name goes straight to the
		// six-argument form.
		Object entity = getResourceEntity(containerInfo, mappingName, isBL);
		if (entity instanceof JetUFormula)
		{
			String runColName = addMappingNameForJetUFormula(o, mappingName, (JetUFormula) entity, containerInfo, isBL, pName);

			// a runtime column name containing the separator marks the field as not saved
			if (runColName.indexOf("#_#") != -1 && o instanceof JetRptDBField)
				((JetRptDBField) o).setSaved(false);

			return runColName;
		}
		else if (entity instanceof BLNode)
		{
			BLNode blNode = (BLNode) entity;

			if (blNode instanceof JetRptFlyFormula)
			{
				String runColName = addMappingNameForFlyFormula((JetRptFlyFormula) blNode, o, mappingName, containerInfo, isBL, pName);

				// a runtime column name containing the separator marks the field as not saved
				if (runColName.indexOf("#_#") != -1 && o instanceof JetRptDBField)
					((JetRptDBField) o).setSaved(false);

				return runColName;
			}

			int blType = blNode.getElementType();

			// measure
			if (blType == 5)
			{
				String runColName = addMappingNameForMeasure((MeasureInfo) blNode, o, mappingName, containerInfo, pName);

				// a runtime column name containing the separator marks the field as not saved
				if (runColName.indexOf("#_#") != -1 && o instanceof JetRptDBField)
					((JetRptDBField) o).setSaved(false);

				return runColName;
			}
		}

		// for field etc
		return addMappingFld(o, mappingName, containerInfo, isBL, pName, false);
	}

	/**
	 * Resolve mapping name which points to fly formula. The fly formulas and measures it references
	 * are resolved before the fly formula itself.
	 *
	 * @param flyFormula
	 * @param o Object in report structure
	 * @param mappingName
	 * @param containerInfo
	 * @param isBL Indicate whether the container is using business logic
	 * @param pName
	 * @return runtime column name
	 * @throws UserException
	 */
	private String addMappingNameForFlyFormula(JetRptFlyFormula flyFormula, JetObject o, String mappingName, ContainerInfo containerInfo, boolean isBL, String pName)
			throws UserException
	{
		String ret = null;

		// Only a formula whose chain reaches a measure needs this. Its referenced on-the-fly
		// formulas other than itself, and the measures, are registered first. Each runtime name,
		// its own included, is listed as referencing dynamic summaries.
		Vector v = parseFlyFormula(containerInfo, isBL, flyFormula);
		if (v != null)
		{
			Vector<String> flyFormulas = (Vector<String>) v.get(0);
			Vector<String> measures = (Vector<String>) v.get(1);

			String runName, fName, mName;
			Object en;

			runName = "";
			for (int i = 0; i < flyFormulas.size(); i++)
			{
				fName = flyFormulas.get(i);

				if (mappingName.equalsIgnoreCase(fName))
					continue;

				runName = addMappingFld(o, fName, containerInfo, isBL, pName, true);
				containerInfo.addRefDymSumFormulaRuntimeColumnName(runName);
			}

			for (int i = 0; i < measures.size(); i++)
			{
				mName = measures.get(i);
				en = getResourceEntity(containerInfo, mName, isBL);

				if (en instanceof BLNode)
				{
					BLNode blNode = (BLNode) en;
					int blType = blNode.getElementType();
					// measure
					if (blType == 5)
					{
						runName = addMappingNameForMeasure((MeasureInfo) blNode, o, mName, containerInfo, pName);
						containerInfo.addRefDymSumFormulaRuntimeColumnName(runName);
					}
				}
			}
			ret = addMappingFld(o, mappingName, containerInfo, isBL, pName, true);
			containerInfo.addRefDymSumFormulaRuntimeColumnName(ret);
		}
		else
		{
			ret = addMappingFld(o, mappingName, containerInfo, isBL, pName, false);
		}

		return ret;
	}

	/**
	 * Resolve mapping name which points to measure.
	 * A referenced formula that references a summary is resolved first.
	 *
	 * @param measure
	 * @param o Object in report structure
	 * @param measureName
	 * @param containerInfo
	 * @param pName
	 * @return runtime column name
	 * @throws UserException
	 */
	private String addMappingNameForMeasure(MeasureInfo measure, JetObject o, String measureName, ContainerInfo containerInfo, String pName) throws UserException
	{
		String ret;

		// The measure's own formula is registered first when it references a summary.
		String refName = measure.getRefMappingName().toUpperCase();
		Object ref = getResourceEntity(containerInfo, refName, false);
		if (ref instanceof JetUFormula)
		{
			JetRptFormula fml = ((JetUFormula) ref).createNewJetRptFmlInstance();
			if (ReportTools.isSummaryRefernced(fml, universe, containerInfo.dataSourceName, containerInfo.uQueryName))
			{
				String runName = addMappingNameForJetUFormula(o, refName, (JetUFormula) ref, containerInfo, false, pName);
				containerInfo.addRefDymSumFormulaRuntimeColumnName(runName);
			}
		}

		// The measure itself is always resolved through BL.
		ret = addMappingFld(o, measureName, containerInfo, true, pName, false);

		return ret;
	}

	private final String addMappingFld(JetObject o, String mappingName, ContainerInfo containerInfo, boolean isBL, String pName,
			boolean forceUseRuntimeColumnName) throws UserException  {

		// Core resolution; a blank name comes back unchanged. Any existing suffix is cut first, so
		// "AMT@_@GROUP1" and "AMT#_#DETAIL1" both become "AMT".
		if (mappingName != null && mappingName.trim().length() > 0) {

			int runColNameIndex = mappingName.indexOf("@_@");
			if (runColNameIndex > 0) { // Use dynamic summary
				mappingName = mappingName.substring(0, runColNameIndex);
			} else {
				runColNameIndex = mappingName.indexOf("#_#");
				if (runColNameIndex > 0) {
					mappingName = mappingName.substring(0, runColNameIndex);
				}
			}

			if (o != null && o instanceof JetRptObject) {
				JetUResourceEntity urs = null;
				BLNode blNode = null;
				Object entity = getResourceEntity(containerInfo, mappingName, isBL);
				boolean bMeasure = false;
				boolean bRptFlyFlm = false;
				boolean bEnhanceMeasure = false;

				// BL nodes of types 7 and 4 are replaced by the mapping name they refer to. For a
				// crosstab aggregate, a measure (type 5) is replaced by its referenced name and
				// its function is copied to the aggregate. Other objects keep the measure as a
				// dynamic summary.
				if (entity instanceof BLNode) {
					blNode = (BLNode) entity;
					int blType = blNode.getElementType();
					if (blType == 7 || blType == 4) {
						if (entity instanceof JetRptFlyFormula) {
							mappingName = ((JetRptFlyFormula) entity).getMappingName().toUpperCase();
							entity = (Object) ((JetRptFlyFormula) entity).getJetUFormula();
							bRptFlyFlm = true;
						} else {
							mappingName = ((DataElementInfo) blNode).getRefMappingName().toUpperCase();
							entity = getResourceEntity(containerInfo, mappingName);
						}
						if (o instanceof JetRptCTAggInfo)
							setRuntimeColumnName((JetRptCTAggInfo) o, mappingName);
					} else if (blType == 5) {
						if (o instanceof JetRptCTAggInfo) {
							mappingName = ((MeasureInfo) blNode).getRefMappingName().toUpperCase();
							entity = getResourceEntity(containerInfo, mappingName);
							// A referenced name the universe lacks that starts with "FY_" is
							// looked up among the on-the-fly formulas.
							if (entity == null && mappingName.startsWith("FY_")) {
								bRptFlyFlm = true;
								entity = (Object) getOnTheFlyFormulaByMappingName(containerInfo, mappingName);
								if (entity instanceof JetRptFlyFormula)
									entity = (Object) ((JetRptFlyFormula) entity).getJetUFormula();
							}
							setRuntimeColumnName((JetRptCTAggInfo) o, mappingName);

							String strFunctionType = ((MeasureInfo) blNode).getAggFunction();
							if (((JetRptCTAggInfo) o).aggFunc != null
									&& !((JetRptCTAggInfo) o).aggFunc.get().equals(strFunctionType))
								((JetRptCTAggInfo) o).aggFunc.set(strFunctionType);
							else
								((JetRptCTAggInfo) o).sNFunction = strFunctionType;
						} else {
							bMeasure = true;
							if (entity instanceof JetRptFlyMeasure)
								bRptFlyFlm = true;
							if (isEnhanceMeasure((MeasureInfo) blNode, universe, containerInfo))
								bEnhanceMeasure = true;
						}
					}
				}
				if (entity instanceof JetUResourceEntity)
					urs = (JetUResourceEntity) entity;

				JetRptSection pageHeader = null;
				JetRptSection pageFooter = null;
				// The page header and footer of a section object serve objects placed at page
				// locations.
				if (containerInfo.container instanceof JetRptSectionObject) {
					JetRptPagePanel page = ((JetRptSectionObject) containerInfo.container).getPage();
					Vector v = page.getHeaders();
					if (v.size() > 0)
						pageHeader = (JetRptSection) v.firstElement();
					v = page.getFooters();
					if (v.size() > 0)
						pageFooter = (JetRptSection) v.firstElement();
				}

				// check the formula to add the GUI information.
				if (urs instanceof JetUFormula || urs instanceof JetUFmlQueryField || bMeasure) {
					boolean bDynamicSummary = ReportTools.isUseDynamicSummary((JetUFormulaInterface) urs) || bMeasure;

					boolean bUseDymSumFormula = false;

					// Record location 1 is the page header and 2 is the page footer; any other
					// value uses the section that holds the object.
					int loc = -1;
					if (o instanceof JRObjectTemplate && !(o instanceof JetRptChartPlatform)) {
						JRObjectTemplate jo = (JRObjectTemplate) o;
						loc = jo.iNRecordLocation;
					}

					JetRptSection sec = null;
					switch (loc) {
					case 1:
						sec = pageHeader;
						break;
					case 2:
						sec = pageFooter;
						break;
					default:
						sec = getSectionByObject(o);

					}

					// Example: formula SUMAMT in a field of GROUP1's header becomes
					// "SUMAMT@_@GROUP1". With no section, the object's own instance name is used.
					if (bDynamicSummary) { // Add dynamic summary to a hashtable
						String strPostfix = "";
						if (sec != null)
							strPostfix = ((JetObject) ((sec.getParent()))).getInstName();
						else
							strPostfix = o.getInstName();
						mappingName = mappingName + "@_@" + strPostfix;
						mappingName = mappingName.toUpperCase();

						if (containerInfo.htDynamicSummary == null)
							containerInfo.htDynamicSummary = new Hashtable<>();
						containerInfo.htDynamicSummary.put(mappingName, entity);
						if (bEnhanceMeasure) {
							containerInfo.addEnhanceMeasure(mappingName);
						}
					} else if (forceUseRuntimeColumnName) {
						// A formula that depends on dynamic summaries gets the "#_#" form, and the
						// formula is kept under that name.
						String strPostfix = "";

						if (sec != null)
							strPostfix = ((JetObject) ((sec.getParent()))).getInstName();
						else
							strPostfix = o.getInstName();

						mappingName = mappingName + "#_#" + strPostfix;
						mappingName = mappingName.toUpperCase();
						containerInfo.addRefDynamicSummaryFormula(mappingName, (JetUFormula) urs);
					}

					// Add GUI information for formula.
					// 1. get the object's container if summary use it data
					// container.
					JetRptDataContainer parentContainer = null;
					if (o instanceof JetRptDataContainer) {
						parentContainer = (JetRptDataContainer) o;
					} else
						parentContainer = ObjectLogicFactory.getDataContainerLogic().getDataContainer((JetRptObject) o, true);

					if (parentContainer instanceof JetRptArea) {
						parentContainer = ObjectLogicFactory.getDataContainerLogic().getDataContainer(parentContainer, true);
					}

					if ((urs instanceof JetUSummary || bMeasure) && o instanceof JetRptChartPlatform) { // collect the formula
						JetRptChartPlatform chart = (JetRptChartPlatform) o;
						ChartDefinition def = chart.getChartDefinition();
						String seriesName = def.getSeries();
						String categoryName = def.getCategory();

						// A chart's summary level picks which group header gets the formula. A
						// dynamic summary's group-by must be a non-negative integer, capped at 2:
						// "3" gives 2, while "-1" or "x" fails. Otherwise the level is 0 when the
						// chart's level flag is set, 1 for a summary chart with a category only,
						// and 2 in all other cases.
						int level = 0;
						if (bDynamicSummary) {
							if (urs instanceof JetUSummary) {
								JetUSummary usummary = (JetUSummary) urs;
								String grpby = usummary.getGroupByFld();
								try {
									int step = Integer.parseInt(grpby);
									if (step < 0)
										throw new UserException(225029, new String[] {
												mappingName,
												"To go up the step of dynamic summary can not be used in chart."
										}, null);
									level = Math.abs(step);
									if (level > 2)
										level = 2;
								} catch (NumberFormatException e) {
									throw new UserException(225029, new String[] {
											mappingName, " Group by value error. It is not integer value for dynamic summary."
									}, null);
								}
							} else
								level = 0;
						} else if (chart.level.get())
							level = 0;
						else if (!def.isDetail() && seriesName == null && categoryName != null)
							level = 1;
						else
							level = 2;

						if (!containerInfo.container.getInstName().equals(chart.getInstName())) {
							JetRptBreakContainer temp = null;
							if (level != 0 && sec != null && !def.isDetail()) {
								JetObject p = (JetObject) (sec.getParent());
								if (p instanceof JetRptBreakContainer)
									temp = (JetRptBreakContainer) p;
								else if (p instanceof JetRptSectionObject)
									temp = ((JetRptSectionObject) p).getPage();
							}

							// Starting from the chart's group, level 1 uses the next break
							// container's header and level 2 the one after that, stopping at
							// parallel group panels.
							if (temp != null && !(temp instanceof JetRptParallelGroupPanel)) {
								temp = temp.nextBreakContainer();
								if (level == 1) {
									if (temp != null && !(temp instanceof JetRptParallelGroupPanel)) {
										Vector hs = temp.getHeaders();
										if (hs != null && hs.size() > 0)
											sec = (JetRptSection) hs.elementAt(0);
									}
								} else {
									if (temp != null && !(temp instanceof JetRptParallelGroupPanel)) {
										Vector hs = temp.getHeaders();
										if (hs != null && hs.size() > 0)
											sec = (JetRptSection) hs.elementAt(0);
										temp = temp.nextBreakContainer();
									}

									if (temp != null && !(temp instanceof JetRptParallelGroupPanel)) {
										Vector hs = temp.getHeaders();
										if (hs != null && hs.size() > 0)
											sec = (JetRptSection) hs.elementAt(0);
									}
								}
							}

							if (sec != null) {
								addFormulaGuiInfo(mappingName, sec, containerInfo);
							}
						} else {
							// When the chart is its own container, the formula belongs to the
							// innermost group of its group structure.
							GroupStructionInfo groupInfo = containerInfo.getGroupInfo();
							if (groupInfo != null) {
								while (groupInfo != null && groupInfo.getChild() != null)
									groupInfo = groupInfo.getChild();
								if (containerInfo.fmlWithoutSec == null)
									containerInfo.fmlWithoutSec = new Hashtable<>();
								containerInfo.fmlWithoutSec.put(mappingName, (Object) groupInfo);
							}

						}

					} else if ((urs instanceof JetUSummary || bMeasure) && parentContainer instanceof JetRptMap) {
						// Maps follow the same rule. When the map is not the container, the
						// section is recorded, or failing that the container itself.
						if (containerInfo.container.getInstName().equals(parentContainer.getInstName())) {
							GroupStructionInfo groupInfo = containerInfo.getGroupInfo();
							if (groupInfo != null) {
								while (groupInfo != null && groupInfo.getChild() != null)
									groupInfo = groupInfo.getChild();
								if (containerInfo.fmlWithoutSec == null)
									containerInfo.fmlWithoutSec = new Hashtable<>();
								containerInfo.fmlWithoutSec.put(mappingName, (Object) groupInfo);
							}
						} else if (sec != null) {
							addFormulaGuiInfo(mappingName, sec, containerInfo);
						} else {
							if (containerInfo.fmlWithoutSec == null)
								containerInfo.fmlWithoutSec = new Hashtable<>();
							containerInfo.fmlWithoutSec.put(mappingName, (Object) containerInfo.getContainer());
						}

					} else if (sec != null) {
						addFormulaGuiInfo(mappingName, sec, containerInfo);
					} else {
						/*
						 * We can't find the section for the object: keep the container object in a hashtable so the section can be
						 * looked up again later.
						 */
						if (o instanceof JetRptGMarker) {
							addFormulaGuiInfo(mappingName, (JetRptGMarker) o, containerInfo);
						} else {
							if (containerInfo.fmlWithoutSec == null)
								containerInfo.fmlWithoutSec = new Hashtable<>();
							containerInfo.fmlWithoutSec.put(mappingName, (Object) containerInfo.getContainer());
						}

					}
				}
			}

			// Every resolved name ends up in mappingFlds exactly once, even when o is null.
			if (!containerInfo.mappingFlds.contains(mappingName)) {
				containerInfo.mappingFlds.addElement(mappingName);
			}

			// A crosstab maps to a cube only while every name comes from a header's column name or
			// an aggregate's relative field. Any other name, or a name with no property name,
			// turns cube mapping off.
			if (containerInfo.isCubeAble()) {// check whether a crosstab can be mapped to cube
				if (pName != null) {
					if (!((o instanceof JetRptCTHdDBField) && pName.endsWith("ColumnName"))
							&& !((o instanceof JetRptCTAggInfo) && pName.endsWith("RelativeField")))
						containerInfo.setCubeAble(false);
				} else
					containerInfo.setCubeAble(false);
			}
		}

		return mappingName;
	}

	/**
	 * Example: ("S", a dynamic-summary formula, "detail1") gives "S@_@DETAIL1"; other formulas
	 * leave the name as it is.
	 */
	protected String getRuntimeColumnName(String mappingName, JetUFormulaInterface uf, String strRuntimeInfo) {
		String ret = mappingName;
		if (uf != null && ReportTools.isUseDynamicSummary(uf)) {
			ret += "@_@" + strRuntimeInfo.toUpperCase();
			ret = ret.toUpperCase();
		}
		return ret;
	}

	/**
	 * Synchronized on this engine. DB fields and crosstab aggregates change only when the name
	 * differs ignoring case; a property always records the runtime name.
	 */
	protected synchronized void setRuntimeColumnName(Object o, String runtimeColumnName) {
		String strOrinal = "";
		if (o instanceof JetRptDBField) {
			strOrinal = ((JetRptDBField) o).runtimeColumnName.get();
			if (!strOrinal.equalsIgnoreCase(runtimeColumnName))
				((JetRptDBField) o).runtimeColumnName.set(runtimeColumnName);
		} else if (o instanceof JetProperty) {
			JetProperty p = (JetProperty) o;
			p.setRuntimeChangeBy(runtimeColumnName);
		} else if (o instanceof JetRptCTAggInfo) {
			strOrinal = ((JetRptCTAggInfo) o).getBasedField();
			if (!strOrinal.equalsIgnoreCase(runtimeColumnName))
				((JetRptCTAggInfo) o).setBasedField(runtimeColumnName);
		}
	}

	protected JetRptSection getSectionByObject(JetObject o) {
		JetRptSection ret = null;

		boolean bContinue = true; // it is false when the data container is not be inherited by engine.

		// Climbs to the first section, break container or column. Climbing stops after reaching a
		// container that does not really inherit data, and that container counts only if it is a
		// section or a break container. A break container gives its first header; a column gives
		// null.
		JetObject o1 = o;
		while (o1 != null && !(o1 instanceof JetRptSection) && !(o1 instanceof JetRptBreakContainer) && !(o1 instanceof JetRptColumn)
				&& bContinue) {
			o1 = (JetObject) (o1.getParent());
			if (o1 instanceof JetRptDataContainer && !(o1 instanceof JetRptSection)
					&& !ReportTools.isRealDataInherit((JetRptDataContainer) o1))
				bContinue = false;
		}

		if (o1 != null) {
			if (o1 instanceof JetRptSection) {
				ret = (JetRptSection) o1;
			} else if (o1 instanceof JetRptBreakContainer) {
				Vector headers = ((JetRptBreakContainer) o1).getHeaders();
				if (headers != null && headers.size() > 0)
					ret = (JetRptSection) headers.elementAt(0);
			} else if (o1 instanceof JetRptColumn) {
				ret = null;
			}
		}

		return ret;
	}

	// Get binded data container of a object.
	protected JetRptDataContainer getContainerByObject(JetObject o) {
		JetRptDataContainer ret = null;

		boolean bContinue = true;

		// Finds the first data container that is not a section, starting from o itself, then
		// returns the nearest container with its own node.
		JetObject o1 = o;
		while (o1 != null
				&& (!(o1 instanceof JetRptDataContainer) || o1 instanceof JetRptSection)
				) {
			o1 = (JetObject) (o1.getParent());
		}

		if (o1 != null) {
			JetRptDataContainer container = (JetRptDataContainer) o1;
			ret = getfitDataContainerNode(container, false);
		}

		return ret;
	}

	/**
	 * A formula's sections are kept as one section, or as a Vector once there are two; the same
	 * section may be added twice.
	 */
	private final void addFormulaGuiInfo(String fName, JetRptSection sec, ContainerInfo containerInfo) {
		fName = fName.toUpperCase(); // as the formula container names its formulas
		Object o =  containerInfo.formulaToSection.get(fName);
		if (o == null)
			containerInfo.formulaToSection.put(fName, (Object) sec);
		else {
			Vector v = null;
			if (!(o instanceof Vector)) {
				v = new Vector();
				containerInfo.formulaToSection.put(fName, (Object) v);
				v.addElement(o);
			} else
				v = (Vector) o;
			v.addElement(sec);
		}
	}

	/**
	 * Same scheme, keyed by break container and with the table created on first use; here the name
	 * is not upper-cased.
	 */
	private final void addFormulaGuiInfo(String fName, JetRptBreakContainer obj, ContainerInfo containerInfo) {
		Hashtable formulaToBreakContainer = containerInfo.getFormulaToBreakContainer();
		if (formulaToBreakContainer == null) {
			formulaToBreakContainer = new Hashtable<Object, Object>();

			containerInfo.setFormulaToBreakContainer(formulaToBreakContainer);
		}
		Object o = formulaToBreakContainer.get(fName);
		if (o == null)
			formulaToBreakContainer.put(fName, (Object) obj);
		else {
			Vector v = null;
			if ((o instanceof Vector))
				v = (Vector) o;
			else {
				v = new Vector();
				formulaToBreakContainer.put(fName, v);
				v.addElement(o);
			}

			v.addElement(obj);
		}
	}

	protected Object getResourceEntity(ContainerInfo containerInfo, String mappingName) {
		return getResourceEntity(containerInfo, mappingName, false);
	}

	/**
	 * Lookup order: the universe (unless the data set type is unknown), then the cached report
	 * formulas, then the report's formula set for the data source (a hit is cached under its
	 * upper-cased name), then, for BL names, the on-the-fly scope.
	 */
	protected Object getResourceEntity(ContainerInfo containerInfo, String mappingName, boolean isBL) {
		Object ret = null;
		if (containerInfo.dataSetType != ContainerInfo.DATASET_UNKNOWN)
			ret = ReportTools.getResourceEntity(universe, containerInfo.dataSourceName, containerInfo.uQueryName, mappingName,
					containerInfo.getBLName(), isBL);

		if (ret == null) {

			Object cf = containerInfo.rptUFmls.get(mappingName.toUpperCase());
			if (cf != null)
				ret = cf;
			else {
				JetRptReportUFormulaSet rptFmlSet = rptReport.getUFormulaSet(containerInfo.dataSourceName);
				if (rptFmlSet != null) {
					Vector children = rptFmlSet.getChildren();
					for (int i = 0; i < children.size(); i++) {
						Object obj = children.get(i);
						if (obj instanceof JetUFormula
								&& ((JetUFormula) obj).getResourceName().equalsIgnoreCase(mappingName)) {

							containerInfo.rptUFmls.put(((JetUFormula) obj).getResourceName().toUpperCase(), obj);
							ret = obj;

							break;
						}
					}
				}
			}
		}

		if (ret == null && isBL) {
			OnTheFlyFormulaMeasureLogic onTheFlyFLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
			Scope scope = getScope(rptReport, universe, containerInfo);
			ret = onTheFlyFLogic.getBLNodeByBLQualifyName(scope, mappingName);
		}

		return ret;
	}

	protected JetRptFlyFormula getOnTheFlyFormulaByMappingName(ContainerInfo containerInfo, String mappingName) {
		OnTheFlyFormulaMeasureLogic onTheFlyFLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		Scope scope = getScope(rptReport, universe, containerInfo);

		return onTheFlyFLogic.getOnTheFlyFormulaByMappingName(scope, mappingName);
	}
	
	/**
	 * this method is used for getting some IDE specific model entity, except entity
	 * which is stored in the container directly
	 * @param containerInfo - the container contains columns and measure information
	 * @param runtimeColName - name of the column
	 * @return the bl node or measure
	 */
	private Object getResourceEntityByRuntimeColName(ContainerInfo containerInfo, String runtimeColName){

		// Lookup order: the universe by the plain name, report formulas by the name as given,
		// on-the-fly formulas by mapping name, and finally formulas registered under "#_#" runtime
		// names.
		Object ret = null;
		//get column/measure from iDE data model, depend on the container is BL or BV type
		if (containerInfo.dataSetType != ContainerInfo.DATASET_UNKNOWN){
			ret = ReportTools.getResourceEntity(universe,
				containerInfo.dataSourceName,
				containerInfo.uQueryName,
				runtimeColName,
				containerInfo.getBLName(), false);
		}
		//get measure from the report formulas of the container
		if (ret == null) {
			ret = containerInfo.rptUFmls.get(runtimeColName);
		}
		//get ondTheFlyFormula by mapping name
		if (ret == null) {
			JetRptFlyFormula flyFormula = getOnTheFlyFormulaByMappingName(containerInfo, runtimeColName);
			if (flyFormula != null){
				ret = flyFormula.getJetUFormula();
			}else if (containerInfo.getRefDynamicSummaryFormula() != null) {
				ret = containerInfo.getRefDynamicSummaryFormula().get(runtimeColName);
			}
		}
		return ret;
	}

	protected String[] getAllDataContainerNodes(){
		return rptViewCenter.getAllDataContainerNames();
	}

	protected JetRptDataContainer[] getAllDataContainerInCenter(){

		// Names without an info leave null entries, so the array has the same length as the name
		// list.
		String[] conInstName = getAllDataContainerNodes();
		int size = (conInstName == null ? 0 : conInstName.length);
		JetRptDataContainer[] ret = new JetRptDataContainer[size];
		for (int i = 0; i < size; i++){
			String dataContainerName = conInstName[i];
			if (rptViewCenter.containDataContainer(dataContainerName) &&
				rptViewCenter.getContainerInfo(dataContainerName) != null){
				ret[i] = rptViewCenter.getContainerInfo(dataContainerName).container;
			}
		}
		return ret;
	}
	
	/**
	 * Any failure, or a null result, becomes a JRScheduleException for the data source. The loaded
	 * formulas are returned, not stored.
	 */
	protected JavaFormula loadJavaFormula(String dataSourceName) throws JRScheduleException{
		long start = 0;
		if (JRLog.isTrace(5)){
			start = System.currentTimeMillis();
		}
		JavaFormula javaFormula = null;
		Throwable jfException = null;
		try{
			javaFormula = universe.loadJavaFormula(dataSourceName);
		}catch(GenerateFormulasCodeException ge){
				 jfException = ge;
		}catch(ReadFailureException re){
				 jfException = re;
		}catch(ClassNotFoundException ce){
			 jfException = ce;
		}catch(FileNotFoundException fe){
			 jfException = fe;
		}catch(IOException ioe){
			jfException = ioe;
		}catch(InstantiationException ie){
			jfException = ie;
		}catch(IllegalAccessException iae){
			jfException = iae;
		}catch(LoadJavaFormulaException lfe){
			jfException = lfe;
		}catch(Throwable the){
			jfException = the;
		}finally{
			if (javaFormula == null){
				throw new JRScheduleException(225010,new String[]{dataSourceName},jfException);
			}
		}
		if (JRLog.isTrace(5)){
			String name = name();
			long curTime = System.currentTimeMillis();
			JRLog.trace(5, name + ", rptEngine load JavaFormula for dataSource: " + dataSourceName+
							 ", [ELAPSED]: " +new Long(curTime - start).toString() + " ms.");
		}
		return javaFormula;
	}
	
	/**
	 * Returns null when the scope has no on-the-fly formula class; a class that cannot be defined
	 * from its bytes is an error.
	 */
	protected Class loadOnTheFlyJavaFormulaClass(Scope scope) throws JRScheduleException{
		
		long start = 0;
		if (JRLog.isTrace(5)){
			start = System.currentTimeMillis();
		}
		Class theClass = null;

		OnTheFlyFormulaMeasureLogic onTheFlyFLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		//return class via the byteArray
		JetRptFlyFormulaClass flyFormulaClass = onTheFlyFLogic.getJetRptFlyFormulaClass(scope);
		Throwable jfException = null;
		if (flyFormulaClass != null) {
			try{
				DynamicClassManager dc = DynamicClassManager.getInstance();
				theClass = dc.bytesToClass(flyFormulaClass.getClassName(), flyFormulaClass.getClassBytes());
			}catch(Throwable the){
				jfException = the;
			}finally{
				if (theClass == null){
					String strScope = scope.toString();
					throw new JRScheduleException(225030, new String[]{strScope}, jfException);
				}
			}
		}
		if (JRLog.isTrace(5)) {
			String name = name();
			long curTime = System.currentTimeMillis();
			JRLog.trace(5, name + ", rptEngine get JavaFormula for on the fly formula: " +
				"dataSourceName = " + scope.getDataSourceName() +
				", uQueryName = " + scope.getQueryName() + 
				", blName = " + scope.getRCName() +
				", [ELAPSED]: " + new Long(curTime - start).toString() + " ms.");
		}
		return theClass;
	}

	BLNode getBLNode(ContainerInfo containerInfo, String qualifyName) {
		return ReportTools.getBLNode(rptReport, universe, containerInfo.dataSourceName, containerInfo.uQueryName,
				containerInfo.blName, containerInfo.getDataResourceType(), qualifyName);
	}

	/**
	 * this interface will delivery the class which the report formula
	 * according to the param dataSoureName
	 */
	protected Class loadRptFormulaClass(String dataSourceName) throws JRScheduleException{

		// Finds the conditional-format class for the data source by exact name and defines it from
		// its bytes; returns null when the report has none.
		Class ret = null;

		long start = 0;
		if (JRLog.isTrace(5)){
			start = System.currentTimeMillis();
		}
		//get the rptFormulaClass by dataSourceName
		JetRptReportFormulaClass rptClass = null;
		JetRptReportFormulaClassSet classSet = rptReport.getConditionalFormatClassSet();
		if (classSet != null){
			Vector v = classSet.getChildren();
			for (int i = 0; i< v.size(); i++){
				if (((JetRptReportFormulaClass)v.get(i)).getdataSourceName().equals(dataSourceName)){
					rptClass = (JetRptReportFormulaClass)v.get(i);
					break;
				}
			}
		}
		if (rptClass != null) {
			Throwable jfException = null;
			try{
				DynamicClassManager dc = DynamicClassManager.getInstance();
				ret = dc.bytesToClass(rptClass.getClassName(), rptClass.getClassBytes());
			}catch(Throwable the){
				jfException = the;
			}finally{
				if (ret == null){
					throw new JRScheduleException(225010,new String[]{dataSourceName},jfException);
				}
			}
		}
		if (JRLog.isTrace(5)) {
			String name = name();
			long curTime = System.currentTimeMillis();
			JRLog.trace(5, name + ", rptEngine load ReportFormula for dataSource: " + dataSourceName +
					", [ELAPSED]: " +new Long(curTime - start).toString() + " ms.");
		}
		
		return ret;
	}

	protected void setNameInfo(String s) {
		if (s != null) {
			nameInfo = s;
		}
	}

	String name() {
		return nameInfo;
	}
	
	/**
	 * Returns [fly formulas, measures] when the formula's chain reaches any measure, and null
	 * otherwise.
	 */
	private Vector parseFlyFormula(ContainerInfo containerInfo, boolean isBL, JetRptFlyFormula f){
		
		Vector<String> flyFormulas = new Vector<String>();
		Vector<String> measures = new Vector<String>();
		parseFlyFormual(containerInfo, isBL, f, flyFormulas, measures);
		if (measures.size() > 0){
			Vector ret = new Vector();
			ret.add(flyFormulas);
			ret.add(measures);
			return ret;
		}
		return null;
	}
	
	private boolean parseFlyFormual(ContainerInfo containerInfo, boolean isBL, 
									JetRptFlyFormula f, Vector<String> flyFormulas,  
									Vector<String> measures){
		
		// Works depth first, so referenced formulas are listed before the formula that uses them.
		// Example: F1 uses F2, which uses measure M; this gives measures [M] and formulas [F2,
		// F1].
		boolean bRefMeasures = false;
		Vector<String> refMeasures = f.getJetUFormula().formulainfo.refMeasure;
		for (String m : refMeasures){
			if (!measures.contains(m)) measures.add(m);
		}
		if (refMeasures.size() > 0) bRefMeasures = true;
		
		Vector refFormulas = f.getJetUFormula().getRefFormuFld();
		for (int i = 0; i < refFormulas.size(); i++){
			String fName = (String)refFormulas.get(i);

			Scope scope = getScope(rptReport, universe, containerInfo);
			Object o = scope.getOnTheFlyFormulaByMappingName(fName);
			if (o instanceof JetRptFlyFormula){
				bRefMeasures |= parseFlyFormual(containerInfo, isBL, (JetRptFlyFormula)o, flyFormulas, measures);
			}
		}
		
		if (bRefMeasures){
			if (!flyFormulas.contains(f.getBLQualifyName())) {
				flyFormulas.add(f.getBLQualifyName());
			}
		} 
		
		return bRefMeasures;
	}
	
	/**
	 * Returns [plain formulas, formulas reaching dynamic summaries, dynamic summaries] for the
	 * formulas this one references. Returns null when none of them reaches a dynamic summary, or
	 * when this formula is itself a dynamic summary.
	 */
	private Vector parseFormula(String mappingName, ContainerInfo containerInfo, boolean isBL){
		
		Object entity = getResourceEntity(containerInfo, mappingName, isBL);
		if (!(entity instanceof JetUFormulaInterface)){
			return null;
		}else{
			JetUFormulaInterface f = (JetUFormulaInterface)entity;
			if (ReportTools.isUseDynamicSummary(f)){
				//current formula is dynamicSummary formula
				return null;
			}else{
				Vector<JetUFormulaInterface> refNormalFormulas = new Vector<JetUFormulaInterface>();
				Vector<JetUFormulaInterface> refRefDynamicSumFormulas = new Vector<JetUFormulaInterface>();
				Vector<JetUFormulaInterface> refDyanmicSummaries = new Vector<JetUFormulaInterface>();
				
				Vector v = f.getRefFormuFld();
				for (int i = 0; i < v.size(); i++){
					String fName = (String)v.get(i);
					Object o = getResourceEntity(containerInfo, fName, isBL);
					if (o instanceof JetUFormulaInterface){
						parseFormula(containerInfo, isBL, (JetUFormulaInterface)o, refNormalFormulas, refRefDynamicSumFormulas, refDyanmicSummaries);
					}
				}
				
				if (refDyanmicSummaries.size() > 0){
					Vector ret = new Vector();
					ret.add(refNormalFormulas);
					ret.add(refRefDynamicSumFormulas);
					ret.add(refDyanmicSummaries);
					return ret;
				}
				return null;
			}
		}
	}
	
	private boolean parseFormula(ContainerInfo containerInfo, boolean isBL, 
			JetUFormulaInterface f, Vector<JetUFormulaInterface> refNormalFormulas, 
			Vector<JetUFormulaInterface> refRefDynamicSumFormulas, 
			Vector<JetUFormulaInterface> refDyanmicSummaries){
		
		// Example: F uses G and H; G uses dynamic summary D; H uses nothing. The result is plain
		// [H], reaching [G] and summaries [D]; F itself appears in none of the lists.
		if (ReportTools.isUseDynamicSummary(f)){
			refDyanmicSummaries.add(f);
			return true;
		}
		
		Vector v = f.getRefFormuFld();
		if (v.size() == 0){
			//if the f is no dependence formula, put it in the refNormalFormulas vector
			refNormalFormulas.add(f);
			return false;
		}
		
		boolean bfIsUseDymSum = false;
		for (int i = 0; i < v.size(); i++){
			String fName = (String)v.get(i);
			Object o = getResourceEntity(containerInfo, fName, isBL);
			if (o instanceof JetUFormulaInterface){
				bfIsUseDymSum |= parseFormula(containerInfo, isBL, (JetUFormulaInterface)o, refNormalFormulas, refRefDynamicSumFormulas, refDyanmicSummaries);
			}
		}
		
		if (bfIsUseDymSum){
			refRefDynamicSumFormulas.add(f);
		}
		
		return bfIsUseDymSum;
	}
	
	public JetUUniverse getUniverse(){
		return this.universe;
	}
	
	public static Scope getScope(JetRptReport jetRptReport, 
								 JetUUniverse universe,
								 ContainerInfo containerInfo){
		
		// Types 1 and 2 are used as given; any other type, or a missing data set, falls back to
		// type 1.
		DataSet dst = containerInfo.getContainer().getDataSet();
		if(dst!=null){
			int dsType = dst.getDataResourceType();
			if (dsType != 2 && 
				dsType != 1){
				JRLog.trace(6,
					"getScope: dataContainer(" + containerInfo.getContainer() + 
					")'s dataResourceType=" + dsType + " is neithor BL nor BV, use BL to generate Scope");
				return new Scope(
						jetRptReport, 
						universe, 
						containerInfo.dataSourceName, 
						containerInfo.uQueryName, 
						containerInfo.blName, 
						1);
			}
			return new Scope(
					jetRptReport, 
					universe, 
					containerInfo.dataSourceName, 
					containerInfo.uQueryName, 
					containerInfo.blName, 
					dst.getDataResourceType());
		}else{
			JRLog.trace(6,
				"getScope: dataContainer(" + containerInfo.getContainer() + 
				")'s getDataSet is null, use BL to generate Scope");
			return new Scope(
					jetRptReport, 
					universe, 
					containerInfo.dataSourceName, 
					containerInfo.uQueryName, 
					containerInfo.blName, 
					1);
		}
	}
	
	public Hashtable getHtJetRptFlyFormulaCollection(ContainerInfo containerInfo){
		
		long begin = 0;
		if (JRLog.isTrace(5)){
			begin = System.currentTimeMillis();
		}
		
		// Maps upper-cased mapping names to the formulas of the on-the-fly formulas in scope; the
		// table is built anew on each call.
		Hashtable ret = new Hashtable();
		OnTheFlyFormulaMeasureLogic onTheFlyFLogic = ObjectLogicFactory.getOnTheFlyFormulaMeasureLogic();
		Scope scope = getScope(rptReport, universe, containerInfo);
		Vector list = onTheFlyFLogic.getJetRptFlyFormulaList(scope);
		for (int i = 0; i < list.size(); i++) {
			JetRptFlyFormula fml = (JetRptFlyFormula)list.elementAt(i);
			JetUFormula entity = fml.getJetUFormula();
			String mappingName = fml.getMappingName().toUpperCase();
			ret.put(mappingName, entity);
		}
		
		if (JRLog.isTrace(5)){
			long curTime = System.currentTimeMillis();
			String name = name();
			JRLog.trace(5, name +" JEngineInitializer.getHtJetRptFlyFormulaCollection is " + ret +
					",  [ELAPSED]: " +new Long(curTime - begin).toString() + " ms");
		}
			
		return ret;
	}
	
	protected synchronized void clearhtDcToFilterControls() {
		// Rebuilds the filter-control caches. An existing manager is replaced by one built on the
		// new map, and the data channel manager closes the channels the new one no longer uses.
		htDcToFilterControls = null;
		allFilterControls = null;
		htFcToDataContainers = null;
		
		initFilterContainerCacheInfo();
		
		if (fcWithDcManager != null) {
			FcWithDcManager newfcWithDcManager = new FcWithDcManager(universe, rptReport, htDcToFilterControls);
			if (dataChannelManager != null)
				dataChannelManager.closeAllUnusedDataChannels(newfcWithDcManager);
			fcWithDcManager = newfcWithDcManager;
		}
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, FilterControlLogTitle + " clearhtDcToFilterControls()");
		}
	}
	
	private void initFilterContainerCacheInfo() {
		
		// Builds both maps together from the controls in the report and the containers each
		// control applies to.
		htDcToFilterControls = new Hashtable<>();
		htFcToDataContainers = new Hashtable<>();
		ControlObjectLogic ctLogic = ObjectLogicFactory.getControlObjectLogic();
		
		List<JetRptFilterControl> fcs = getAllFilterControl();
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0, count = fcs.size(); i < count; i++){
			JetRptFilterControl fc = fcs.get(i); 
			sb.append(fc.getInstName() + " : ");
			List<JetRptDataContainer> dcs = ctLogic.getOnScreenFilterAppliedTo(fc, rptReport, true);
			htFcToDataContainers.put(fc.getInstName(), dcs);

			for(JetRptDataContainer dc : dcs) {
				String dcName = dc.getInstName();
				sb.append(dcName + "; ");
				List<JetRptFilterControl> controls = htDcToFilterControls.get(dcName);
				if(controls == null) {
					controls = new Vector<>();
					htDcToFilterControls.put(dcName, controls);
				}
				controls.add(fc);
			}
			sb.append("\r\n");
		}
		
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, FilterControlLogTitle + " initFilterContainerCacheInfo()\r\n" +
							sb.toString());
		}
	}

	public synchronized List<JetRptDataContainer> getFitlerControlAppliedTo(String fcInstName) {
		// Rebuilds the caches if either one is missing; returns null for an unknown control.
		if(htDcToFilterControls == null || htFcToDataContainers == null) {
			initFilterContainerCacheInfo();
		}
		List<JetRptDataContainer> ret = htFcToDataContainers.get(fcInstName); 
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, FilterControlLogTitle + 
					" getFitlerControlAppliedTo(" + fcInstName + ") = " + ret);
		}
		return ret;
	}
	
	public synchronized List<JetRptFilterControl> getFilterControl(String dcInstName) {
		if(htDcToFilterControls == null || htFcToDataContainers == null) {
			initFilterContainerCacheInfo();
		}
		List<JetRptFilterControl> ret = htDcToFilterControls.get(dcInstName); 
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, FilterControlLogTitle + 
					" getFilterControl(" + dcInstName + ") = " + ret);
		}
		return ret;
	}
	
	public synchronized List<JetRptFilterControl> getAllFilterControl() {
		// Walks the whole report once; clearhtDcToFilterControls drops the list, so the next call
		// walks again.
		if(allFilterControls == null) {
			allFilterControls = new Vector<>(0);
			TreeIterater iterater = new TreeIterater(rptReport, false);
			JetObject o;
			while((o = (JetObject) iterater.next()) != null) {
				if (o instanceof JetRptFilterControl) {
					allFilterControls.add((JetRptFilterControl)o);
				}
			}
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, FilterControlLogTitle + " getAllFilterControl() = " + allFilterControls);
		}
		return allFilterControls;
	}

	private List<ColumnNameDataResourceTypeInfo> getAdditionalFieldIntrocudedByFilterControl(JetRptDataContainer dataContainer) {
		String dcInstName = dataContainer.getInstName();

		// Empty when no control applies to the container.
		List<ColumnNameDataResourceTypeInfo> ret = new Vector<>(0); 
		List<JetRptFilterControl> fcs = getFilterControl(dcInstName);
		if(fcs == null) return ret;
		List<OnScreenFilter> onScreenFilters = new Vector<>();
		for (JetRptFilterControl fc : fcs) {
			onScreenFilters.add(fc);
		}
		ret =  OnScreenFilterTool.getColumnNameForOnScreenFilter(onScreenFilters, dataContainer);	
		return ret;
	}

    protected JBusinessLogic getBusinessLogic(String dataSoureceName, String queryName, int DataResourceType) {
        // Returns the business logic (1) or business view (2) of the queriable. Other type values
        // give null, and other queriable kinds throw.
        JetUQueriable queriable = universe.getQueriableByResourceName(dataSoureceName, queryName);
        // 1: business logic, 2: business view
        if (DataResourceType == 1) {
            if (queriable instanceof JetUQuery) {
                JetUQuery q = (JetUQuery) queriable;
                return q.getBL();
            } else if (queriable instanceof JetUProcedure) {
                JetUProcedure q = (JetUProcedure) queriable;
                return q.getBL();
            } else if (queriable instanceof JetUFileQuery) {
                JetUFileQuery q = (JetUFileQuery) queriable;
                return q.getBL();
            } else if (queriable instanceof JetUUserDataSource) {
                JetUUserDataSource q = (JetUUserDataSource) queriable;
                return q.getBL();
            } else
                throw new RuntimeException("Does not support JetUHDSTable(" + queriable + ")");
        } else if (DataResourceType == 2) {
            if (queriable instanceof JetUQuery) {
                JetUQuery q = (JetUQuery) queriable;
                return q.getBV();
            } else if (queriable instanceof JetUProcedure) {
                JetUProcedure q = (JetUProcedure) queriable;
                return q.getBV();
            } else if (queriable instanceof JetUFileQuery) {
                JetUFileQuery q = (JetUFileQuery) queriable;
                return q.getBV();
            } else if (queriable instanceof JetUUserDataSource) {
                JetUUserDataSource q = (JetUUserDataSource) queriable;
                return q.getBV();
            } else
                throw new RuntimeException("Does not support JetUHDSTable(" + queriable + ")");
        }
        return null;
    }

    /**
     * Merges sub-report parameter infos in list order. For the maps filled with putAll, later
     * infos win; return values and link parameters are appended, duplicates included. A report set
     * seen for the first time copies its group fields, auto parameter list and import values.
     */
    public static SubRptParamInfo mergeSubRptParamInfos(List<SubRptParamInfo> list) {
        SubRptParamInfo ret = new SubRptParamInfo();
        for (SubRptParamInfo inf : list) {
            ret.getParamToSubRpt().putAll(inf.getParamToSubRpt());
            Enumeration e = inf.getSubRptAvlGrp().keys();
            while (e.hasMoreElements()) {
                String subRptSetName = (String) e.nextElement();
                Object tmp = ret.getSubRptAvlGrp().get(subRptSetName);
                if (tmp == null) {
                    ret.getSubRptAvlGrp().put(subRptSetName,
                            inf.getSubRptAvlGrp().get(subRptSetName));
                    ret.getSubRptParmLAuto().put(subRptSetName,
                            inf.getSubRptParmLAuto().get(subRptSetName));
                    ret.getSubRptImpParmVal().put(subRptSetName,
                            inf.getSubRptImpParmVal().get(subRptSetName));
                } else {
                    Map mField = (Map) tmp;
                    Object[] keys = inf.getSubRptAvlGrp().keySet()
                            .toArray(new Object[] {});
                    for (int i = 0; i < keys.length; i++) {
                        if (!mField.containsKey(keys[i])) {
                            mField.put(keys[i], inf.getSubRptAvlGrp().get(keys[i]));
                        }
                    }

                }

            }

            ret.getSubRptParams().putAll(inf.getSubRptParams());
            ret.getSubRptReturnValues().addAll(inf.getSubRptReturnValues());
            ret.getSubRptLinkParams().addAll(inf.getSubRptLinkParams());
        }
        return ret;

    }

    /**
     * Returns the BL names a data container uses directly; they are collected once per run and
     * cached.
     */
    public List<String> getDirectlyUsedBlNames(String dcInstname) {
        // 过程1、查找以前是否存储exprnames//
        if (!dcUsedBlNames.containsKey(dcInstname)) {
            List<String> blNames = new Vector<String>();
            JetObject dc = rptReport.nameToObject(dcInstname);// 如果没有存储上次的记录//
            collectDirectlyUsedBlNames(dc, blNames);// 放入上次的纪录//
            dcUsedBlNames.put(dcInstname, blNames);
        }
        return dcUsedBlNames.get(dcInstname);
    }

    private void addUniqueBlName(String blName, List<String> blNames) {
        if (blName != null && !blName.equals("")) {
            if (!blNames.contains(blName)) {
                blNames.add(blName);
            }
        }
    }

    /**
     * Gathers the names of properties controlled by BL (upper-cased) and the values of BL column
     * properties, plus a chart's series, category, value and motion fields. Blank names and
     * duplicates are skipped. Children are searched, except nested data containers of the listed
     * kinds.
     */
    private void collectDirectlyUsedBlNames(JetObject o, List<String> blNames) {
        // 检查属性属性中是否包含BL或BV//
        Hashtable props = o.getProperties();
        Enumeration e1 = props.keys();
        while (e1.hasMoreElements()) {
            JetProperty prop = (JetProperty) props.get(e1.nextElement());
            if (prop.isChangeByBL()) { // 属性值是否是BV控制//
                String blChangeBy = prop.getChangeByBLName().toUpperCase();
                addUniqueBlName(blChangeBy, blNames);
            } else if (prop instanceof JetBLColumnable) {
                String name = prop.toString();
                addUniqueBlName(name, blNames);
            }
        }
        // 对chart进行特殊处理//
        if (o instanceof JetRptChartPlatform) {
            JetRptChartPlatform chart1 = (JetRptChartPlatform) o;
            chart1.isBVData.get();
            ChartDefinition def = chart1.getChartDefinition();
            String seriesName = def.getSeries();
            String categoryName = def.getCategory();
            String[] field = def.getIndexedFieldNames();
            addUniqueBlName(seriesName, blNames);
            addUniqueBlName(categoryName, blNames);
            for (String showValues : field) {
                addUniqueBlName(showValues, blNames);
            }

            String motionName = def.getMotionField();
            // 对Motion对象处理//
            addUniqueBlName(motionName, blNames);
        }

        // 使用递归搜索子节点//
        if (o instanceof JetContainable) {
            for (Object child : ((JetContainable) o).getChildren()) {
                ObjectLogicFactory.getDataContainerLogic();
                if (!((child instanceof JetRptSectionObject) || (child instanceof JetRptNewTable)
                        || (child instanceof JetRptChartPlatform)
                        || (child instanceof JetRptTabular)
                        || (child instanceof JetRptReportBody)
                        || (child instanceof JetRptCTCrossTab)
                        || (child instanceof JetRptMap) || (child instanceof JetRptMultiValueContainer))) {
                    if (child instanceof JetObject) {
                        collectDirectlyUsedBlNames((JetObject) child, blNames);
                    }
                }
            }
        }

    }

    /**
     * True when the measure's referenced formula references a summary.
     */
    private boolean isEnhanceMeasure(MeasureInfo blNode, JetUUniverse universe,
                                     ContainerInfo containerInfo) {
        String name = blNode.getRefMappingName().toUpperCase();
        Object entity = getResourceEntity(containerInfo, name, false);
        if (entity instanceof JetUFormula) {
            JetRptFormula fml = ((JetUFormula) entity).createNewJetRptFmlInstance();
            if (ReportTools.isSummaryRefernced(fml, universe, containerInfo.dataSourceName,
                    containerInfo.uQueryName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers a universe formula and what it depends on. When it reaches dynamic summaries
     * through other formulas, its own name takes the "#_#" form; plain dependencies stay plain,
     * intermediate ones take "#_#", and summaries get their dynamic-summary form. Otherwise its
     * referenced on-the-fly formulas and BL measures are registered. In that case its own name
     * takes the "#_#" form only if one of those formulas did, or if any measure was found.
     */
    private String addMappingNameForJetUFormula(JetObject o,
                                                String mappingName, JetUFormula formula,
                                                ContainerInfo containerInfo,
                                                boolean isBL,
                                                String pName) throws UserException {

        Vector ret = parseFormula(mappingName,
                containerInfo,
                isBL);

        if (ret != null) {
            Vector<JetUFormulaInterface> refNormalFormulas = (Vector<JetUFormulaInterface>) ret
                    .get(0);
            Vector<JetUFormulaInterface> refRefDynamicSumFormulas = (Vector<JetUFormulaInterface>) ret
                    .get(1);
            Vector<JetUFormulaInterface> refDyanmicSummaries = (Vector<JetUFormulaInterface>) ret
                    .get(2);
            String runColName = addMappingFld(o, mappingName, containerInfo, isBL, pName, true);
            containerInfo.addRefDymSumFormulaRuntimeColumnName(runColName);
            for (int i = 0; i < refNormalFormulas.size(); i++) {
                Object obj = refNormalFormulas.get(i);
                String fName = ((JetUFormula) obj).name.get().toUpperCase();
                addMappingFld(o, fName, containerInfo, isBL, pName, false);
            }
            for (int i = 0; i < refRefDynamicSumFormulas.size(); i++) {
                Object obj = refRefDynamicSumFormulas.get(i);
                String fName = ((JetUFormula) obj).name.get().toUpperCase();
                String runName = addMappingFld(o, fName, containerInfo, isBL, pName, true);
                containerInfo.addRefDymSumFormulaRuntimeColumnName(runName);
            }
            for (int i = 0; i < refDyanmicSummaries.size(); i++) {
                Object obj = refDyanmicSummaries.get(i);
                String fName = ((JetUFormula) obj).name.get().toUpperCase();
                String runName = addMappingFld(o, fName, containerInfo, isBL, pName, false);
                containerInfo.addRefDymSumFormulaRuntimeColumnName(runName);
            }
            return runColName;
        } else {// 不是Enhance的匹配表达式
            boolean bRefDynamicSummaryMeasure = false;// 是否有Dynamic Summary
            // BL
            String runColName = null;
            Vector refFormulas = formula.getFormulaInfo().refFormula;
            Vector refMeasures = formula.getFormulaInfo().refMeasure;
            // 1、对引用的表达式进行遍历//
            for (int i = 0; i < refFormulas.size(); i++) {
                String fMName = (String) refFormulas.get(i);
                // 添加名字映射关系，同时判断他有没有dynamic enhanceMeasure//
                Object en = getScope(rptReport, universe, containerInfo)
                        .getOnTheFlyFormulaByMappingName(fMName);
                if (en instanceof JetRptFlyFormula) {
                    String s = addMappingNameForFlyFormula((JetRptFlyFormula) en,
                            o,
                            ((JetRptFlyFormula) en).getBLQualifyName(),
                            containerInfo,
                            true,
                            pName);
                    if (!bRefDynamicSummaryMeasure) {
                        if (s.indexOf("#_#") != -1) {
                            bRefDynamicSummaryMeasure = true;
                        }

                    }
                }
            }

            // 2、对引用的Measure进行遍历//
            for (int i = 0; i < refMeasures.size(); i++) {
                String mName = (String) refMeasures.get(i);
                // 添加名字映射关系，同时判断他有没有dynamic enhanceMeasure//
                Object entity = getResourceEntity(containerInfo, mName, true);
                if (entity instanceof BLNode) {
                    BLNode blNode = (BLNode) entity;
                    int blType = blNode.getElementType();
                    // 5: measure element
                    if (blType == 5) {
                        String runName = addMappingNameForMeasure((MeasureInfo) blNode,
                                o,
                                mName,
                                containerInfo,
                                pName);
                        containerInfo.addRefDymSumFormulaRuntimeColumnName(runName);
                        if (!bRefDynamicSummaryMeasure) {
                            bRefDynamicSummaryMeasure = true;
                        }

                    }

                }
            }

            // 3、将自己的名字注入//
            if (bRefDynamicSummaryMeasure) {
                runColName = addMappingFld(o, mappingName, containerInfo, isBL, pName, true);
                containerInfo.addRefDymSumFormulaRuntimeColumnName(runColName);
            } else {
                runColName = addMappingFld(o, mappingName, containerInfo, isBL, pName, false);
            }

            return runColName;
        }
    }
}
