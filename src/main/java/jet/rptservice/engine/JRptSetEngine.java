package jet.rptservice.engine;

import jet.exception.EngingPreinitException;
import java.util.Enumeration;
import jet.rptengine.EngineRefreshListener;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.CPUToken;
import jet.util.EngineErrorListener;

import jet.util.nls.NLSApplyParam;

import jet.util.EngineExecuter;

import com.mirevo.common.api.JdbcDriversConfig;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import com.mirevo.api.objectmanager.CatalogKey;
import jet.bean.JREngine;
import jet.cs.jacl.SecurityData;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.JDataService;
import jet.report.JetRptSubReport;
import jet.report.JetRptSystemVariable;
import jet.dataengine.api.DataBlock;
import jet.dataengine.api.query.SpecialFields;
import jet.datasource.InputStreamFactory;
import jet.formula.ParamDesc;
import jet.report.JetRptObject;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.DashboardEnv;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.RawDataQueryCreator;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.api.infocenter.InfoCenterProvider;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.pub.ParameterAdapter;
import jet.rptservice.pub.RSDBurstingInfo;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.pub.RSDInfoForSingleRptSet;
import jet.rptservice.security.AccessController;
import jet.security.PageACL;
import jet.server.api.SecurityContext;
import jet.server.api.ServerInfo;
import jet.universe.JetUUniverse;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSBundleInfo;
import jet.util.ParameterValueDesc;
import jet.util.RuntimeInfo;

public class JRptSetEngine {

	/** The name the report set runs under. */
	private String name;

	private JetRptReportSet reportSet;

	private JetUUniverse universe;

	private JDataService dataService;

	private CatalogKey catalogKey;

	private EngineEnv engineEnv;

	/** Whether the report set runs as a bursting one. */
	private boolean bursting;

	private String clientName;

	private int fromEncoding;

	private int toEncoding;

	private ServerInfo serverInfo;

	private String callerId;

	private String key;

	private String uid;

	private String paramFile;

	private boolean allowFFP;

	private boolean dhtmlInteract;

	private boolean dhtmlPipeline;

	private boolean pipe;

	private boolean singleThread;

	private CPUToken cpuToken;

	/** The data driver of each data source (key null: of all). */
	private Hashtable<String, String> dataDrivers = new Hashtable<String, String>();

	private Vector<EngineErrorListener> engineListeners = new Vector<EngineErrorListener>();

	protected JRptSetEngine() {
	}

	public JRptSetEngine(String name, JetRptReportSet reportSet, JetUUniverse universe, JDataService dataService,
			CatalogKey catalogKey, EngineEnv engineEnv) throws JRScheduleException {
		this(name, reportSet, universe, dataService, catalogKey, engineEnv, false);
	}

	public JRptSetEngine(String name, JetRptReportSet reportSet, JetUUniverse universe, JDataService dataService,
			CatalogKey catalogKey, EngineEnv engineEnv, boolean bursting) throws JRScheduleException {
		this.name = name;
		this.reportSet = reportSet;
		this.universe = universe;
		this.dataService = dataService;
		this.catalogKey = catalogKey;
		this.engineEnv = engineEnv;
		this.bursting = bursting;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	/** The encodings the character values are converted from and to. */
	public void setConvertEncoding(int fromEncoding, int toEncoding) {
		this.fromEncoding = fromEncoding;
		this.toEncoding = toEncoding;
	}

	public void setServerInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}

	public void setCallerId(String callerId) {
		this.callerId = callerId;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}

	public void setParamFile(String paramFile) {
		this.paramFile = paramFile;
	}

	public void setAllowFFP(boolean allowFFP) {
		this.allowFFP = allowFFP;
	}

	public void setDhtmlInteract(boolean dhtmlInteract) {
		this.dhtmlInteract = dhtmlInteract;
	}

	public void setIsDhtmlPipeline(boolean dhtmlPipeline) {
		this.dhtmlPipeline = dhtmlPipeline;
	}

	public void setPipe(boolean pipe) {
		this.pipe = pipe;
	}

	public void setSingleThread(boolean singleThread) {
		this.singleThread = singleThread;
	}

	public void setCPUToken(CPUToken cpuToken) {
		this.cpuToken = cpuToken;
	}

	/** The data driver of all data sources. */
	public void setDataDriver(String driver) {
		setDataDriver(null, driver);
	}

	/** The data driver of the data source (null: of all). */
	public void setDataDriver(String dataSourceName, String driver) {
		String k = dataSourceName == null ? "" : dataSourceName;
		if (driver == null)
			dataDrivers.remove(k);
		else
			dataDrivers.put(k, driver);
	}

	public void addEngineListener(EngineErrorListener listener) {
		if (!engineListeners.contains(listener))
			engineListeners.addElement(listener);
	}

	/** Listens to the refreshes of the engine of the report's view. */
	public void addEngineRefreshListner(String rptName, String viewName, EngineRefreshListener listener) {
		throw new UnsupportedOperationException("not written yet");
	}

	private DashboardEnv dashboardEnv;

	private LinkInfo linkInfo;

	private MasterDetailInfo masterDetailInfo;

	private boolean onDemandReport;

	private JReportEngine parentEngine;

	private ReportSetProvider reportSetProvider;

	private int sortMemorySize;

	private int type;

	public boolean afterInitParameter(String[] rptNames, Vector[] viewNames, JREngine jrEngine) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean beforeRun(String[] rptNames, Vector[] viewNames, JREngine jrEngine) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean beforeRun(String[] rptNames, Vector[] viewNames, EngineExecuter executer) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The raw data query of the data set (of the subreport when one is given). */
	public JRawDataQuery getRawDataQuery(String dataSetName, JetRptSubReport subReport) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void applyStyleNls(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clear() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearMem() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clearMem(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void closeUnusedRawQueries() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptReportSet createSubReportSet(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void doRequestRunBurstingReport(DataBlock[] arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void doRequestRunReport(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void free() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void free(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RSDBurstingInfo genRSDBurstingInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RSDInfo genRSDInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public AccessController getAccessController() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object[] getAllAvailableGroupFieldName(JetRptDataSet arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Enumeration getAllDataSetName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ParamDesc[] getAllParameters(ParamDesc[] arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllReportViewEngines() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Thread[] getAllThreads() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getAvailableDrillMappingName(String arg0, JetRptObject arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RSDBurstingProvidor getBurstingRSDProvidor() {
		throw new UnsupportedOperationException("not written yet");
	}

	public CatalogKey getCatalogKey() {
		return catalogKey;
	}

	public String getClientName() {
		return clientName;
	}

	public int getConvertFromEncoding() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getConvertToEncoding() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getCurrentBurstingSchemaName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public DashboardEnv getDashboardEnv() {
		return dashboardEnv;
	}

	public JDataService getDataService() {
		return dataService;
	}

	public String[] getDbFieldPass1FormulaNames(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JReportEngine getDetailReportViewEngine() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getEncoding() {
		throw new UnsupportedOperationException("not written yet");
	}

	public EngineEnv getEngineEnv() {
		return engineEnv;
	}

	public EngineExecuter getEngineExecuter() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getFromEncoding() {
		return fromEncoding;
	}

	public IDynamicQueryInfoProvider getIDynamicQueryInfoProvider() {
		throw new UnsupportedOperationException("not written yet");
	}

	public InfoCenterProvider getInfoCenterProvider() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ParamDesc[] getInteractParameters() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JdbcDriversConfig getJdbcDriversCfg() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getLimitedRecNum() {
		throw new UnsupportedOperationException("not written yet");
	}

	public LinkInfo getLinkInfo() {
		return linkInfo;
	}

	public Locale getLocale() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRptSetEngine getMainRptSetEngine() {
		throw new UnsupportedOperationException("not written yet");
	}

	public MasterDetailInfo getMasterDetailInfo() {
		return masterDetailInfo;
	}

	public Date getModifyDate() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JFieldValueNLSManager getNLSManager(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public NLSApplyParam getNLSParam() {
		throw new UnsupportedOperationException("not written yet");
	}

	public PageACL getPageACL(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ParameterAdapter getParamAdapter() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getParamNamesUsedInQuery(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector<ParamDesc> getParameters() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector<ParamDesc> getParameters(String[] arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector<ParamDesc> getParameters(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getParametersInRpt(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable getParamsBuffer() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JReportEngine getParentEngine() {
		return parentEngine;
	}

	public int getPriority() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RSDInfo getRSDInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RSDInfoForSingleRptSet getRSDInfoForRptSet() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getRSDKey() {
		throw new UnsupportedOperationException("not written yet");
	}

	public RawDataQueryCreator getRawDataQueryCreator(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptReport getReport(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRSReportEngine getReportEngine(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getReportNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptReportSet getReportSet() {
		return reportSet;
	}

	public ReportSetCenter getReportSetCenter() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ReportSetProvider getReportSetProvider() {
		return reportSetProvider;
	}

	public JReportEngine getReportViewEngine(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RuntimeInfo getRuntimeInfo(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public SecurityContext getSecurityContext() {
		throw new UnsupportedOperationException("not written yet");
	}

	public SecurityData getSecurityData() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ServerInfo getServerInfo() {
		return serverInfo;
	}

	public int getSortMemorySize() {
		return sortMemorySize;
	}

	public SpecialFields getSpecialFields() {
		throw new UnsupportedOperationException("not written yet");
	}

	public SpecialFields getSpecialFields(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptSystemVariable getSysVariable() {
		throw new UnsupportedOperationException("not written yet");
	}

	public TimeZone getTimeZone() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getToEncoding() {
		return toEncoding;
	}

	public int getType() {
		return type;
	}

	public JetUUniverse getUniverse() {
		return universe;
	}

	public String[] getUsedDataSetNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getUserName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Map getValidParamValues() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JReportEngine getViewEngine(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector<String>[] getViewNames(String[] arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasReportViewEngine(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasSecurity(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void ignoreRequestRunReport(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void importParamValues(boolean arg0, String[] arg1, Vector<String>[] arg2) throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void initParamRuntimeEnv(ParamDesc arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void initParamRuntimeEnv(Hashtable<String,ParamDesc> arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void initRunEngine(String[] arg0, Vector<String>[] arg1, boolean arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void initRunEngineAbsolute(String[] arg0, Vector[] arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isAllowFFP() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isBurstingFunction() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isBurstingRsd() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isCacheZip() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isDHTML() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isDhtmlInteract() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isDhtmlPipeline() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isOnDemandReport() {
		return onDemandReport;
	}

	public boolean isPipe() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isRsd() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isRunning() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isSingleThread() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isStopping() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void notifyChangedParameter(String[] arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void preinitEngine(String[] arg0, Vector<String>[] arg1, boolean arg2) throws EngingPreinitException, JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void preinitEngineAbsolute(String[] arg0, Vector[] arg1) throws EngingPreinitException, JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void preinitMainEngine(String[] arg0, Vector<String>[] arg1, boolean arg2) throws EngingPreinitException, JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void prepareParamBuff(Hashtable arg0) throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void prepareReportEngines(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void prepareReportEngines(String[] arg0, Vector[] arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void prepareReportEngines() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void prepareReportEngines(RSDInfo arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void prepareReportEngines(RSDBurstingProvidor arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void prepareRunningEnv(ParamDesc[] arg0, String[] arg1, Vector<String>[] arg2) throws EngingPreinitException, JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void prepareRunningEnv(String[] arg0, Vector<String>[] arg1) throws EngingPreinitException, JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void processEngineForClosedRpt(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean requestRunBurstingReport(BurstingSchema[] arg0, DataBlock[] arg1, boolean arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean requestRunReport(String[] arg0, Vector<String>[] arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void runReport(String[] arg0, Vector<String>[] arg1, int arg2, Map arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void runReport(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void runReport(String[] arg0, Vector[] arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDashboardEnv(DashboardEnv dashboardEnv) {
		this.dashboardEnv = dashboardEnv;
	}

	public void setIsDHTML(boolean arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setLinkInfo(LinkInfo linkInfo) {
		this.linkInfo = linkInfo;
	}

	public void setLinkInfos(List<LinkInfo> arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMasterDetailInfo(MasterDetailInfo masterDetailInfo) {
		this.masterDetailInfo = masterDetailInfo;
	}

	public void setOnDemandReport(boolean onDemandReport) {
		this.onDemandReport = onDemandReport;
	}

	/** Takes the parameters of a view after a design action changed the report. */
	public void refreshParameter(Object parameters) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setParamValueDescs(Map<String,ParameterValueDesc> arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setParamValues(Map arg0) throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The parameter values in the form of the report bean's ParamValues property. */
	public void setParamValues(String paramValues) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setParentEngine(JReportEngine parentEngine) {
		this.parentEngine = parentEngine;
	}

	public void setReportSetProvider(ReportSetProvider reportSetProvider) {
		this.reportSetProvider = reportSetProvider;
	}

	public void setRuntimeInfo(String arg0, String arg1, RuntimeInfo arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setScheduleListener(ScheduleListener arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSortMemorySize(int sortMemorySize) {
		this.sortMemorySize = sortMemorySize;
	}

	public void setStreamFactory(String arg0, InputStreamFactory arg1) throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setStreamFactory(String arg0, String arg1, InputStreamFactory arg2) throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setStyleGroup(String arg0, String arg1, String arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setThreadPriority(int arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean stop() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean stop(String[] arg0, Vector<String>[] arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean stop(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}


	/** The information center of the report set run. */
	public ReportSetCenter getRptSetCenter() {
		throw new UnsupportedOperationException("not written yet");
	}
}
