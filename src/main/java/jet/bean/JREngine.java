package jet.bean;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.common.api.JdbcDriversConfig;

import java.io.File;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaTray;

import jet.cs.jacl.SecurityData;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.dataservice.api.JDataService;
import jet.datasource.InputStreamFactory;
import jet.datasource.JRExternalQueryRunner;
import jet.datastream.Communicator;
import jet.export.ExpException;
import jet.export.ExportEngine;
import jet.ie.RSDSaveControler;
import jet.export.pdf.ExportToPDF;
import jet.export.print.JReportPrintListener;
import jet.export.print.NoSuchPrintAttributeException;
import jet.export.xml.ExportToXML;
import jet.formula.ParamDesc;
import jet.jetc.ReadFailureException;
import jet.controls.JetString;
import jet.ie.RSDLoadControler;
import jet.ie.VersionException;
import jet.rptservice.pub.RSDInfo;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineRefreshListener;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.JCommunicator;
import jet.rptservice.api.DashboardEnv;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.BreakPoint;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.util.ReportTools;
import jet.server.api.SecurityContext;
import jet.server.api.ServerInfo;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUDatabase;
import jet.universe.JetUUniverse;
import jet.universe.exception.UniverseFileException;
import jet.util.CPUToken;
import jet.util.EngineErrorListener;
import jet.util.EngineExecuter;
import jet.util.JFieldValueNLSManager;
import jet.util.ParameterValueDesc;
import jet.util.RuntimeInfo;
import jet.util.nls.NLSApplyParam;

/**
 * Report engine bean: holds the settings of a run (report set, catalog, user, locale, connections,
 * parameters, runtime infos), runs the report set through a JRSetEngine and exports its result.
 * The bean properties are those listed by JREngineBeanInfo.
 */
public class JREngine implements EngineExecuter {
	// licence and caller settings, as given to the constructor
	private String uid;
	private String key;
	private String callerId;
	private JdbcDriversConfig jdbcDriversCfg;
	private boolean isCacheZip;

	// bean properties
	private String reportHome;
	private String reportName;
	private String catName;
	private String tempPath;
	private String templatePath;
	private String helpPath;
	private boolean singleThread;
	private String paramValues;
	private String paramFile;
	private String resultFile;
	private boolean loadReport;

	/** The engine of the whole report set, which this bean delegates its runs to. */
	private JRSetEngine setEngine = new JRSetEngine(this);
	/** Records the errors of the run and passes them to the added listeners. */
	private EngineErrorImpl errorListener = new EngineErrorImpl();

	/** The error that stopped the last run; null when none. */
	Throwable threadError;
	/** The user the report runs for. */
	String userName;
	/** The named where portion and the where portion of the SQL query. */
	String whereName;
	String wherePortion;
	/** Data source name to data driver, where each data set has its own. */
	HashMap<String, String> datasetNames;
	/** True when the engine runs a saved result (RSD). */
	boolean isRsd;

	private String dataDriver;
	private HashMap<String, HashMap<String, String>> wherePortions;
	private HashMap<String, HashMap<String, String>> wherePortionNames;

	private CatalogKey catalogKey;
	private JetUUniverse catalog;
	private JDataService dataService;
	private JRCatalog catalogBean;

	private Locale locale = Locale.getDefault();
	private TimeZone timeZone;
	private String encoding = System.getProperty("file.encoding");
	private int convertFromEncoding;
	private int convertToEncoding;
	private NLSApplyParam nlsApplyParam;
	private String clientName;
	private int limitedRecNum = -1;
	private int priority;
	private String logFile;
	private int logLevel;
	private String styleGroup;
	private String exportStyle;
	private boolean ignoreExportStyle;

	private boolean dhtml;
	private boolean dhtmlInteract;
	private boolean dhtmlPipe;
	private boolean pipe;
	private boolean allowFFP;
	private boolean regUdo;

	private ServerInfo serverInfo;
	private ConnectionInfoProvider connectionInfoProvider;
	private ReportSetProvider rptSetProvider;
	private EngineRefreshListener engineRefreshListener;
	private BreakPoint breakPoint;

	private Vector<ParamDesc> paramDescs;
	private Properties paramProperties;
	private Map<String, ParameterValueDesc> paramValueDescs;

	private HashMap<String, RuntimeInfo> runtimeInfos = new HashMap<String, RuntimeInfo>();
	/** The runtime info of every report that has none of its own. */
	private RuntimeInfo runtimeInfo;

	private Vector<ScheduleListener> scheduleListeners;

	private Hashtable<String, InputStreamFactory> xmlStreams = new Hashtable<String, InputStreamFactory>();
	private Hashtable<String, Hashtable<String, InputStreamFactory>> hdsStreams =
		new Hashtable<String, Hashtable<String, InputStreamFactory>>();

	// files written by the last export of each format
	private Vector<String> htmlFiles;
	private Vector<String> pdfFiles;
	private Vector<String> rtfFiles;
	private Vector<String> xlsFiles;
	private Vector<String> xmlFiles;

	public JREngine() {
	}

	/**
	 * @param uid the user id of the licence
	 * @param key the key of the licence
	 * @param callerId the id of the caller
	 */
	public JREngine(String uid, String key, String callerId) {
		this.uid = uid;
		this.key = key;
		this.callerId = callerId;
	}

	public JREngine(EngineProperties props) {
		if (props != null) {
			uid = props.uid;
			key = props.key;
			callerId = props.callerid;
			jdbcDriversCfg = props.jdc;
			isCacheZip = props.isCacheZip;
		}
	}

	/** Whether the results are cached zipped, as the engine properties say. */
	public boolean isCacheZip() {
		return isCacheZip;
	}

	public JdbcDriversConfig getJdbcDriversCfg() {
		return jdbcDriversCfg;
	}

	/** The properties this engine was made with, to make another engine like it. */
	public EngineProperties getEngineProperties() {
		return new EngineProperties(uid, key, callerId, jdbcDriversCfg, isCacheZip);
	}

	// ---- bean properties

	public String getReportHome() {
		return reportHome;
	}

	public void setReportHome(String reportHome) {
		this.reportHome = reportHome;
	}

	public String getUID() {
		return uid;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCallerId() {
		return callerId;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getTempPath() {
		return tempPath;
	}

	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}

	public String getTemplatePath() {
		return templatePath;
	}

	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}

	public String getHelpPath() {
		return helpPath;
	}

	public void setHelpPath(String helpPath) {
		this.helpPath = helpPath;
	}

	public boolean getSingleThread() {
		return singleThread;
	}

	public void setSingleThread(boolean singleThread) {
		this.singleThread = singleThread;
	}

	public String getParamValues() {
		return paramValues;
	}

	public void setParamValues(String paramValues) {
		this.paramValues = paramValues;
	}

	public String getParamFile() {
		return paramFile;
	}

	public void setParamFile(String paramFile) {
		this.paramFile = paramFile;
	}

	public String getResultFile() {
		return resultFile;
	}

	public void setResultFile(String resultFile) {
		this.resultFile = resultFile;
	}

	public boolean getLoadReport() {
		return loadReport;
	}

	public void setLoadReport(boolean loadReport) {
		this.loadReport = loadReport;
	}

	// ---- report set, catalog and data

	public JRptSetEngine getRptSetEngine() {
		return setEngine.getRptSetEngine();
	}

	/** The report set's engine for a scheduled run: its reports run and their results saved (RST, RSD). */
	public ReportSetEngineAPI getReportSetEngineAPI() {
		return setEngine;
	}

	public JetRptReportSet getReportSet() {
		return setEngine.getReportSet();
	}

	public void setReportSet(JetRptReportSet rptSet) {
		setEngine.setReportSet(rptSet);
	}

	/** True when the report set is loaded. */
	public boolean bLoadReportSuccess() {
		return setEngine.getReportSet() != null;
	}

	public void setUniverse(JetUUniverse unv) {
		catalog = unv;
	}

	public void setUnvAndRptSet(JetUUniverse unv, JetRptReportSet rptSet) {
		setUniverse(unv);
		setReportSet(rptSet);
	}

	public JetUUniverse getCatalog() {
		return catalog;
	}

	public JetUUniverse getCurUniverse() {
		return catalog;
	}

	public void setCatalogBean(JRCatalog catalogBean) {
		this.catalogBean = catalogBean;
	}

	/**
	 * Loads the catalog: the one of the catalog bean when set, else the file catName. Returns
	 * whether a catalog is loaded; a failed load is kept as the thread error.
	 */
	public boolean loadCurUnv() {
		if (catalog != null)
			return true;
		if (catalogBean != null) {
			catalog = catalogBean.getCatalog();
		} else if (catName != null && catName.length() > 0) {
			try {
				catalog = JetUUniverse.LoadUniverse(catName);
			} catch (Exception e) {
				setThreadError(e);
				return false;
			}
		}
		return catalog != null;
	}

	public void setDataService(CatalogKey catKey, JetUUniverse unv, JDataService dataService) {
		this.catalogKey = catKey;
		this.catalog = unv;
		this.dataService = dataService;
	}

	public CatalogKey getCatalogKey() {
		return catalogKey;
	}

	public JDataService getDataService() {
		return dataService;
	}

	public ReportSetProvider getRptSetProvider() {
		return rptSetProvider;
	}

	public void setReportSetProvider(ReportSetProvider rptSetProvider) {
		this.rptSetProvider = rptSetProvider;
	}

	public String getDataDriver() {
		return dataDriver;
	}

	public void setConnection(Connection conn) {
		setEngine.setConnection(conn);
	}

	public void setConnection(String dataSourceName, Connection conn) {
		setEngine.setConnection(dataSourceName, conn);
	}

	public void setConnection(String url, String uid, String pswd, String jdbcDriver) {
		setEngine.setConnection(url, uid, pswd, jdbcDriver);
	}

	public void setConnection(String dataSourceName, String url, String uid, String pswd, String jdbcDriver) {
		setEngine.setConnection(dataSourceName, url, uid, pswd, jdbcDriver);
	}

	public void setConnection(String url, String uid, String pswd, String jdbcDriver, boolean fetchSupportInfo) {
		setEngine.setConnection(url, uid, pswd, jdbcDriver, fetchSupportInfo);
	}

	public void setUserResultSet(ResultSet rs) {
		setEngine.setUserResultSet(rs);
	}

	public void setUserResultSet(String dataSourceName, ResultSet rs, MappingNameBindInfo[] bindInfos) {
		setEngine.setUserResultSet(dataSourceName, rs, bindInfos);
	}

	public void setExternalQueryRunner(String dataSourceName, JRExternalQueryRunner runner) {
		setEngine.setExternalQueryRunner(dataSourceName, runner);
	}

	public ConnectionInfoProvider getConnectionInfoProvider() {
		return connectionInfoProvider;
	}

	public void setConnectionInfoProvider(ConnectionInfoProvider provider) {
		this.connectionInfoProvider = provider;
	}

	public Hashtable<String, InputStreamFactory> getXmlStreams() {
		return xmlStreams;
	}

	public InputStreamFactory getXmlStreamFactory(String dataSourceName) {
		return xmlStreams.get(dataSourceName);
	}

	public Hashtable<String, Hashtable<String, InputStreamFactory>> getHDSStreams() {
		return hdsStreams;
	}

	public InputStreamFactory getHDSStreamFactory(String dataSourceName, String queryName) {
		Hashtable<String, InputStreamFactory> h = hdsStreams.get(dataSourceName);
		return h == null ? null : h.get(queryName);
	}

	// ---- user, locale and environment

	public String getSID() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setSecurityContext(SecurityContext secCxt) {
		setEngine.setSecurityContext(secCxt);
	}

	/** Sets the security data of every engine. */
	public static void setSecurityData(SecurityData data) {
		JRSetEngine.setSecurityData(data);
	}

	public ServerInfo getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setConvertEncoding(int from, int to) {
		convertFromEncoding = from;
		convertToEncoding = to;
	}

	public int getConvertFromEncoding() {
		return convertFromEncoding;
	}

	public int getConvertToEncoding() {
		return convertToEncoding;
	}

	public NLSApplyParam getNLSApplyParamInfo() {
		return nlsApplyParam;
	}

	public void setNLSApplyParamInfo(NLSApplyParam nlsApplyParam) {
		this.nlsApplyParam = nlsApplyParam;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public int getLimitedRecNum() {
		return limitedRecNum;
	}

	public void setLimitedRecNum(int limitedRecNum) {
		this.limitedRecNum = limitedRecNum;
	}

	public void setPriority(int priority) {
		this.priority = priority;
		setEngine.setThreadPriority(priority);
	}

	public void setLogFile(String logFile) {
		this.logFile = logFile;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public void setSortMemorySize(int size) {
		setEngine.setSortMemorySize(size);
	}

	public void setOnDemandReport(boolean b) {
		setEngine.setOnDemandReport(b);
	}

	public void setEngineType(int type) {
		setEngine.setEngineType(type);
	}

	public void setDashboardEnv(DashboardEnv env) {
		setEngine.setDashboardEnv(env);
	}

	/** The CPU token that shares the processors of the licence among the engines. */
	public CPUToken getToken() {
		return jet.util.CPUTokenImpl.getInstance();
	}

	public String getStyleGroup() {
		return styleGroup;
	}

	public void setStyleGroup(String styleGroup) {
		this.styleGroup = styleGroup;
	}

	public String getExportStyle() {
		return exportStyle;
	}

	public void setExportStyle(String exportStyle) {
		this.exportStyle = exportStyle;
	}

	/** The style group the report rptName names for the export format index format. */
	public String getExportStyle(String rptName, int format) {
		JetRptReport rpt = getReportSet().getReport(rptName);
		return rpt == null || ignoreExportStyle ? null : getReportInformation(rpt, getCatalog()).getExportStyle(format);
	}

	public boolean isIgnoreExportStyle() {
		return ignoreExportStyle;
	}

	public void isIgnoreExportStyle(boolean ignore) {
		ignoreExportStyle = ignore;
	}

	public boolean isDHTML() {
		return dhtml;
	}

	public void setDHTML(boolean dhtml) {
		this.dhtml = dhtml;
	}

	public boolean isDhtmlInteract() {
		return dhtmlInteract;
	}

	public void setDhtmlInteract(boolean dhtmlInteract) {
		this.dhtmlInteract = dhtmlInteract;
	}

	public boolean isDHtmlPipe() {
		return dhtmlPipe;
	}

	public void setIsDHtmlPipe(boolean dhtmlPipe) {
		this.dhtmlPipe = dhtmlPipe;
	}

	public boolean isPipe() {
		return pipe;
	}

	public EngineRefreshListener getEngineRefreshListener() {
		return engineRefreshListener;
	}

	public boolean isAllowFFP() {
		return allowFFP;
	}

	public void setAllowFFP(boolean allowFFP) {
		this.allowFFP = allowFFP;
	}

	/** True once the user defined objects are registered for this engine. */
	public boolean isRegUdo() {
		return regUdo;
	}

	public void setRegUdo() {
		regUdo = true;
	}

	public void setWherePortion(String wherePortion) {
		this.wherePortion = wherePortion;
	}

	public void setNamedWherePortion(String whereName) {
		this.whereName = whereName;
	}

	public HashMap<String, HashMap<String, String>> getWherePortions() {
		return wherePortions;
	}

	public HashMap<String, HashMap<String, String>> getWherePortionNames() {
		return wherePortionNames;
	}

	public Vector<ScheduleListener> getScheduleListeners() {
		return scheduleListeners;
	}

	public void addScheduleListeners(ScheduleListener listener) {
		if (scheduleListeners == null)
			scheduleListeners = new Vector<ScheduleListener>();
		if (!scheduleListeners.contains(listener))
			scheduleListeners.add(listener);
	}

	public BreakPoint getBreakPoint() {
		return breakPoint;
	}

	public void setBreakPoint(BreakPoint bp) {
		breakPoint = bp;
	}

	// ---- parameters

	public void setParamDescs(Vector paramDescs) {
		this.paramDescs = paramDescs;
	}

	/** The parameter descriptions set with setParamDescs; null when none. */
	public Vector<ParamDesc> retrieveParamDescs() {
		return paramDescs;
	}

	public Properties getParamProperties() {
		return paramProperties;
	}

	public Map<String, ParameterValueDesc> getParamValueDescs() {
		return paramValueDescs;
	}

	public void setParamValueDescs(Map<String, ParameterValueDesc> paramValueDescs) {
		this.paramValueDescs = paramValueDescs;
	}

	/** The parameters of the report set. */
	public Vector getReportParams() {
		return setEngine.getParameters();
	}

	public Vector getReportParams(String rptName, String viewName, String paramName, boolean all) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector<ParamDesc> sortParameters(Vector<ParamDesc> params, boolean b1, boolean b2, boolean b3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector<ParamDesc> sortParams(Vector<ParamDesc> params, boolean b1, boolean b2, boolean b3, boolean b4) {
		throw new UnsupportedOperationException("not written yet");
	}

	// ---- runtime infos

	public HashMap<String, RuntimeInfo> getRuntimeInfos() {
		return runtimeInfos;
	}

	public void setRuntimeInfos(HashMap runtimeInfos) {
		this.runtimeInfos = runtimeInfos == null ? new HashMap<String, RuntimeInfo>() : runtimeInfos;
	}

	public void setRuntimeInfo(String rptName, RuntimeInfo info) {
		runtimeInfos.put(rptName, info);
	}

	/** Sets the runtime info of every report that has none of its own. */
	public void setRuntimeInfo(RuntimeInfo info) {
		runtimeInfo = info;
	}

	/** The runtime info of the report rptName, else the one of every report. */
	public RuntimeInfo getRuntimeInfo(String rptName) {
		RuntimeInfo info = runtimeInfos.get(rptName);
		return info != null ? info : runtimeInfo;
	}

	/** The runtime info of every report (setRuntimeInfo(RuntimeInfo)), which a run of named reports (kind 1) gives them all; null when none. */
	public RuntimeInfo getRuntimeInfo(int kind) {
		return runtimeInfo;
	}

	public boolean relayout(String rptName, RuntimeInfo info) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean relayout(String rptName, RuntimeInfo info, boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	// ---- errors

	public EngineErrorListener getErrorListener() {
		return errorListener;
	}

	public void addEngineListener(EngineErrorListener listener) {
		errorListener.addListener(listener);
	}

	public void clearErrorListenerStatus() {
		errorListener.clearStatus();
	}

	/** Keeps e as the error of the run and tells the error listeners of it with msg. */
	public void setErrorToListener(Throwable e, String msg) {
		threadError = e;
		errorListener.noteError(Thread.currentThread(), e, 0, msg);
	}

	public Throwable getThreadError() {
		return threadError;
	}

	public void setThreadError(Throwable e) {
		threadError = e;
	}

	public void clearThreadError() {
		threadError = null;
	}

	/** The status messages of the noted errors. */
	public String getStatus() {
		return errorListener.getStatus();
	}

	/** The last error noted by the error listener. */
	public Throwable getThrowable() {
		return errorListener.getError();
	}

	/** The message of the error of the run; null when none. */
	public String getReason() {
		return threadError == null ? null : threadError.getMessage();
	}

	/** 0 when the current report ran without error, else -1. */
	public int getEngineErrorCode() {
		return setEngine.getEngineErrorCode();
	}

	public int getEngineErrorCode(String rptName) {
		return setEngine.getEngineErrorCode(rptName);
	}

	// ---- running

	/** Runs every report of the set when all, else the current report. */
	public void runReport(boolean all) {
		threadError = null;
		try {
			if (all)
				setEngine.runAllReport();
			else
				setEngine.runCurrentReport();
		} catch (JRScheduleException e) {
			setThreadError(e);
		}
	}

	/** Runs the reports named in rptNames. */
	public void runReport(Vector rptNames) {
		threadError = null;
		try {
			setEngine.runReport(rptNames);
		} catch (Exception e) {
			setThreadError(e);
		}
	}

	/** Opens the saved result file rsdFileName. */
	public void runReport(String rsdFileName) {
		threadError = null;
		// the report set, its catalog, the views that ran and the parameters' values, read from the file as the run asks for them
		try {
			RSDLoadControler loader = new RSDLoadControler(rsdFileName);
			loader.openFile();
			RSDInfo info = new RSDInfo();
			info.setLoader(loader);
			info.setRptSetSize(loader.getReportNames().length);
			info.setRptSetNames(loader.getReportNames());
			info.setMainRptSetName(loader.getReportNames()[0]);
			info.setUniverse(loader.getUniverse());
			info.setMainReportSet(loader.getReportSet(0));
			info.setMainRptInfo(loader.getRptInfo(0));
			info.setParameter(loader.getParameters());
			setEngine.runReport(info);
		} catch (VersionException e) {
			setThreadError(e);
		}
	}

	public void runPLSReportResult(RSDBurstingProvidor providor) {
		threadError = null;
		setEngine.runPLSReportResult(providor);
	}

	/** Saves the result of the run in the result data file (.rsd) fileName, zipped with compress; runReport(fileName) opens it again. */
	public void saveRunnableResult(String fileName, boolean compress) {
		RSDSaveControler saver = new RSDSaveControler(fileName);
		saver.hasToZip(compress);
		setEngine.rsdSaver = new RSDSaveControler[] { saver };
		try {
			try {
				setEngine.saveRSD();
			} finally {
				// the file is closed
				saver.clear();
			}
		} catch (Exception e) {
			setEngine.rsdSaver = null;
			setErrorToListener(e, "Saving the result failed.");
		}
	}

	/** Waits until the engine of the result comm has made all its pages; no result (null), nothing to wait for. */
	public void waitEngineFinish(Communicator comm) {
		if (comm != null)
			comm.waitFinished();
	}

	/** The result of the current view of the current report; null when the report set did not load. */
	public Communicator getCommunicator() {
		if (!bLoadReportSuccess())
			return null;
		String[] names = ReportTools.getCurrentReportName(getReportSet());
		return setEngine.getCommunicator(names[0], names[1]);
	}

	/** The result of the current view of report rptName; null when the set holds no such report. */
	public Communicator getCommunicator(String rptName) {
		JetRptReport rpt = getReportSet().getReport(rptName);
		return rpt == null ? null : setEngine.getCommunicator(rptName, rpt.getCurViewName());
	}

	public Communicator getCommunicator(String rptName, String viewName) {
		return setEngine.getCommunicator(rptName, viewName);
	}

	public String[] getAvailableDrillMappingName(String rptName, JetRptObject o) {
		return setEngine.getAvailableDrillMappingName(rptName, o);
	}

	public Vector getAvlGroupFields() {
		return setEngine.getAvlGroupFields();
	}

	/** Told before the result of the view is handed to a result file's saver; no part listens to it yet. */
	public void notifyExport(String rptName, String viewName) {
	}

	/** Told when the result of the view was handed to a result file's saver; no part listens to it yet. */
	public void notifyExportFinish(String rptName, String viewName) {
	}

	/** Frees the memory of the run and keeps the settings. */
	public void clearEngine() {
		setEngine.clearMem();
		threadError = null;
	}

	/** Stops the run and frees its memory and listeners. */
	public void exit() {
		setEngine.stopReportSet();
		setEngine.clearMem();
		errorListener.clear();
	}

	// ---- exports

	/**
	 * The result of the view that info names, once made. A run that failed in the engine (its result
	 * not a success, or none made: its preparation failed; a run refused before its views started,
	 * JRScheduleException, leaves the view the result of the run before) has nothing to export: its
	 * error (getThrowable()) is thrown, so the export answers false with it as the thread error.
	 */
	private Communicator getExportCommunicator(ExportInfo info) throws Exception {
		Communicator comm = getCommunicator(info.getReportName(), info.getViewName());
		waitEngineFinish(comm);
		if (comm == null && getThrowable() != null || getThrowable() instanceof JRScheduleException
				|| comm instanceof JCommunicator && !((JCommunicator) comm).isSuccess())
			throw getThrowable() instanceof Exception ? (Exception) getThrowable() : new ExpException(getThrowable());
		return comm;
	}

	public boolean exportToHtml(ExportInfo info, HtmlParameter params) {
		try {
			Communicator comm = getExportCommunicator(info);
			// the pages asked for, when the export info names them
			if (info.getPageNums() != null)
				params.setExportPageNumberList(info.getPageNums());
			if (info.getPageRange() != null)
				params.setExportPageNumberRange(info.getPageRange());
			htmlFiles = new Vector<String>(ExportEngine.exportToHtmlFile(comm, info.getFileName(), params, null));
			return true;
		} catch (Exception e) {
			setErrorToListener(e, "Exporting to HTML failed.");
			return false;
		}
	}

	public boolean exportHtmlBodyToStream(ExportInfo info, OutputStream CSSOut, HtmlParameter params, String exportPath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Filenames htmlPipe(JCommunicator comm, ExportInfo info, HtmlParameter params, ExportFinishListener listener) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean exportToPDF(ExportInfo info, PDFParameter params) {
		try {
			Communicator comm = getExportCommunicator(info);
			if (info.getPageNums() != null)
				params.setExportPages(info.getPageNums());
			if (info.getPageRange() != null)
				params.setExportPageRange(info.getPageRange());
			// to the stream the export info gives (printing), else to its file
			if (info.getStream() != null)
				new ExportToPDF(new Communicator[] { comm }, params).exportToStream(info.getStream());
			else
				pdfFiles = new Vector<String>(ExportEngine.exportToPDFFile(comm, info.getFileName(), params, null));
			return true;
		} catch (Exception e) {
			setErrorToListener(e, "Exporting to PDF failed.");
			return false;
		}
	}

	public boolean exportToPS(ExportInfo info, PSParameter params) {
		try {
			Communicator comm = getExportCommunicator(info);
			ExportEngine.exportToPsFile(comm, info.getFileName(), params, null);
			return true;
		} catch (Exception e) {
			setErrorToListener(e, "Exporting to PostScript failed.");
			return false;
		}
	}

	public boolean exportToRtf(ExportInfo info, RtfParameter params) {
		try {
			Communicator comm = getExportCommunicator(info);
			rtfFiles = new Vector<String>(ExportEngine.exportToRtfFile(comm, info.getFileName(), params, null));
			return true;
		} catch (Exception e) {
			setErrorToListener(e, "Exporting to RTF failed.");
			return false;
		}
	}

	public boolean exportToText(ExportInfo info, TextParameter params) {
		try {
			Communicator comm = getExportCommunicator(info);
			ExportEngine.exportToTextFile(comm, info.getFileName(), params, null);
			return true;
		} catch (Exception e) {
			setErrorToListener(e, "Exporting to text failed.");
			return false;
		}
	}

	public boolean exportToXls(ExportInfo info, ExcelParameter params) {
		try {
			Communicator comm = getExportCommunicator(info);
			xlsFiles = new Vector<String>(ExportEngine.exportToExcelFile(comm, info.getFileName(), params, null));
			return true;
		} catch (Exception e) {
			setErrorToListener(e, "Exporting to Excel failed.");
			return false;
		}
	}

	public boolean exportToXML(ExportInfo info, XmlParameter params) throws ClassNotFoundException {
		try {
			Communicator comm = getExportCommunicator(info);
			if (info.getFileName() != null)
				params.setXmlFileName(info.getFileName());
			xmlFiles = new Vector<String>(ExportToXML.export(comm, params));
			return true;
		} catch (Exception e) {
			setErrorToListener(e, "Exporting to XML failed.");
			return false;
		}
	}

	public void exportToMail(Communicator comm, MailInformation params, String rptName, String viewName,
			Hashtable<String, Vector<String[]>> rptInfo, Hashtable<String, Vector<String[]>> attachInfo,
			JFieldValueNLSManager nlsManager) throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}

	public void exportToMultiMail(MailInfoTool tool, ExportInfo info) throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean exportToFaxServer(ExportInfo info, String className, JRFaxServerInfo faxinfo,
			JRCoverInfo coverinfo) throws JRFaxServerException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void printReport(ExportInfo info, Object job, boolean isInteractive, Object pageFormat,
			boolean inBackground, JReportPrintListener listener, int jdk, String jobName,
			Vector<String> attrs, String printer) throws NoSuchPrintAttributeException {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector<String> getAllHtmlFile() {
		return htmlFiles;
	}

	public Vector<String> getAllPdfFile() {
		return pdfFiles;
	}

	public Vector<String> getAllRtfFile() {
		return rtfFiles;
	}

	public Vector<String> getAllXlsFile() {
		return xlsFiles;
	}

	public Vector<String> getAllXMLFile() {
		return xmlFiles;
	}

	// ---- static helpers

	/** The names of the printers this machine knows. */
	public static Vector<String> getAllPrinters(String reportHome) {
		Vector<String> v = new Vector<String>();
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		for (int i = 0; services != null && i < services.length; i++)
			v.add(services[i].getName());
		return v;
	}

	/** The names of the media trays of the printer. */
	public static Vector getAllMediaTray(String printer) throws NoSuchPrintAttributeException {
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		for (int i = 0; services != null && i < services.length; i++) {
			if (!services[i].getName().equals(printer))
				continue;
			Vector<String> trays = new Vector<String>();
			Object values = services[i].getSupportedAttributeValues(Media.class, null, null);
			if (values instanceof Media[]) {
				Media[] media = (Media[]) values;
				for (int j = 0; j < media.length; j++)
					if (media[j] instanceof MediaTray)
						trays.add(media[j].toString());
			}
			return trays;
		}
		throw new NoSuchPrintAttributeException("No such printer: " + printer);
	}

	/** The data sources of the catalog file that have a connection. */
	public static String[] getAllDataSource(String catalogFile) throws ReadFailureException, UniverseFileException {
		File file = new File(catalogFile);
		JetUUniverse unv = JetUUniverse.LoadUniverse(file.getParent(), file.getName());
		try {
			Vector<String> names = new Vector<String>();
			Vector all = unv.getAllDatabaseNames();
			for (int i = 0; all != null && i < all.size(); i++) {
				String name = (String) all.elementAt(i);
				JetUDatabase db = unv.getDatabase(name);
				if (db != null && db.getConnection() != null)
					names.add(name);
			}
			return names.toArray(new String[names.size()]);
		} finally {
			unv.free();
		}
	}

	/** The description of report rpt of a running set, in catalog unv. */
	public static ReportInfo getReportInfo(JetRptReport rpt, JetUUniverse unv) {
		return getReportInformation(rpt, unv);
	}

	public static ReportInfo getReportInformation(JetRptReport rpt, JetUUniverse unv) {
		ReportInfo info = new ReportInfo(rpt.getInstName());
		info.setRptDisplayName(rpt.getDisplayName());
		info.setRptDescription(rpt.getDescription());
		info.setRptStatus(rpt.getStatus());
		info.setPrecisionSensitive(rpt.precisionSense.get());
		info.setExportFormat(rpt.getExportFormat());
		// the style groups by format index, in the order ReportTools.getActualExportStyleGroup gives them
		JetString[] styles = { rpt.stlGrpOfDHTML, rpt.stlGrpOfRST, rpt.stlGrpOfHTML, rpt.stlGrpOfExcel, rpt.stlGrpOfPDF,
				rpt.stlGrpOfText, rpt.stlGrpOfRTF, rpt.stlGrpOfXML, rpt.stlGrpOfPS, rpt.stlGrpOfFax };
		for (int i = 0; i < styles.length; i++)
			info.setExportStyle(i, "".equals(styles[i].get()) ? null : styles[i].get());
		info.setBurstingSchemas(ObjectLogicFactory.getReportLogic().getBurstingSchemas(rpt));
		return info;
	}
}
