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
import java.util.Arrays;
import java.util.Date;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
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
import jet.rptservice.api.infocenter.IDataSetCenter;
import jet.rptservice.api.infocenter.IReportCenter;
import jet.rptservice.api.infocenter.IReportSetCenter;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.api.infocenter.InfoCenterProvider;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.engine.infocenter.SubReportInfo;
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

	/** The information center of the run: the report set, its reports, views and data sets. */
	private ReportSetCenter rptSetCenter;

	/** The engine of each report that runs, by report name. */
	private Hashtable<String, JRSReportEngine> htReportEngine = new Hashtable<String, JRSReportEngine>();

	private int threadPriority = Thread.NORM_PRIORITY;

	/** The parameter values in the form of the report bean's ParamValues property. */
	private String paramValues;

	private Map<String, ParameterValueDesc> paramValueDescs;

	/** The parameters of the run, by name, shared by the engines of the views. */
	private Hashtable<String, ParamDesc> paramsBuffer = new Hashtable<String, ParamDesc>();

	private JetRptSystemVariable sysVariable = new JetRptSystemVariable();

	private boolean dhtml;

	private Vector<ScheduleListener> scheduleListeners = new Vector<ScheduleListener>();

	/** The caller whose functions the reports' before- and after-run URLs call. */
	private EngineExecuter engineExecuter;

	private boolean stopping;

	private NLSApplyParam noNLSParam;

	/** The engines of the views that were preinitialized, then started by the last run. */
	private Vector<JReportEngine> preinited = new Vector<JReportEngine>();

	private Vector<JReportEngine> started = new Vector<JReportEngine>();

	/** The RSD info, or the bursting RSD provider, the engines were prepared from; null for a run on live data. */
	private RSDInfo rsdInfo;

	private RSDBurstingProvidor burstingRSDProvidor;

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
		rptSetCenter = new ReportSetCenter(this);
		// the data sets read their resources from the catalog the set runs on, as an RSD run binds them
		jet.reportset.DataSet[] dataSets = reportSet == null ? null : reportSet.getAllDataSet();
		for (int i = 0; dataSets != null && i < dataSets.length; i++)
			dataSets[i].setCurrentUniverse(universe);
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
		Vector engines = getAllReportViewEngines();
		for (int i = 0; i < engines.size(); i++)
			((JReportEngine) engines.get(i)).addListener(listener);
	}

	/** Listens to the refreshes of the engine of the report's view. */
	public void addEngineRefreshListner(String rptName, String viewName, EngineRefreshListener listener) {
		getReportViewEngine(rptName, viewName).addRefreshListener(listener);
	}

	private DashboardEnv dashboardEnv;

	private LinkInfo linkInfo;

	private MasterDetailInfo masterDetailInfo;

	private boolean onDemandReport;

	private JReportEngine parentEngine;

	private ReportSetProvider reportSetProvider;

	private int sortMemorySize;

	private int type;

	public boolean afterInitParameter(String[] rptNames, Vector[] viewNames, JREngine jrEngine) throws Exception {
		engineExecuter = jrEngine;
		JReportEngine[] engines = getViewEngines(rptNames, viewNames);
		for (int i = 0; i < engines.length; i++)
			if (!engines[i].afterInitParameter(jrEngine))
				return false;
		return true;
	}

	public boolean beforeRun(String[] rptNames, Vector[] viewNames, JREngine jrEngine) throws Exception {
		return beforeRun(rptNames, viewNames, (EngineExecuter) jrEngine);
	}

	public boolean beforeRun(String[] rptNames, Vector[] viewNames, EngineExecuter executer) throws Exception {
		engineExecuter = executer;
		JReportEngine[] engines = getViewEngines(rptNames, viewNames);
		for (int i = 0; i < engines.length; i++)
			if (!engines[i].beforeRun(executer))
				return false;
		return true;
	}

	/**
	 * The raw data query of the data set (of the subreport when one is given: the set engine of a
	 * subreport's report set runs for it, the data sets are its own).
	 */
	public JRawDataQuery getRawDataQuery(String dataSetName, JetRptSubReport subReport) throws JRScheduleException {
		DataSetCenter center = rptSetCenter.getDataSetCenter(dataSetName);
		return center == null ? null : center.getRawDataQuery();
	}

	public void applyStyleNls(String rptName, String viewName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void clear() {
		Vector engines = getAllReportViewEngines();
		for (int i = 0; i < engines.size(); i++)
			((JReportEngine) engines.get(i)).clear();
	}

	public void clearMem() {
		JRSReportEngine[] engines = htReportEngine.values().toArray(new JRSReportEngine[0]);
		for (int i = 0; i < engines.length; i++)
			engines[i].clearMem();
		htReportEngine.clear();
		rptSetCenter.clearMem();
		paramsBuffer.clear();
	}

	public void clearMem(String rptName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void closeUnusedRawQueries() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The report set of the file (the report set of a subreport), on the catalog of this set. */
	public JetRptReportSet createSubReportSet(String subRptFullPath) throws jet.jetc.ReadFailureException {
		return jet.rptservice.util.ReportTools.loadReportSet(subRptFullPath, null, false, universe);
	}

	public void doRequestRunBurstingReport(DataBlock[] dataBlocks, String burstingSchemaName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void doRequestRunReport(String rptName, String viewName) {
		runReport(rptName, viewName);
	}

	/** Ends the run: the engines of the reports and their views let go of their results. */
	public void free() {
		clearMem();
	}

	public void free(String rptName, String viewName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RSDBurstingInfo genRSDBurstingInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * What a result data file (.rsd) keeps of the run, to make its pages again: the report set
	 * and its catalog, the views of each report that run, the parameters' values and the records
	 * of each data set they use (the data set's raw data); after it (index 1 on) the report set of
	 * each subreport of those views, the loader finding it by its parent's index, report, view and
	 * subreport name (the index infos), with the records its data sets gave for each parameter values
	 * the parent rows linked (DataSetCenter). The set's images, bind infos and column level security
	 * are not kept yet: their tables are empty.
	 */
	public RSDInfo genRSDInfo() {
		RSDInfo info = new RSDInfo(false);
		Vector<SubReportInfo> subs = new Vector<SubReportInfo>();
		Vector<Integer> parents = new Vector<Integer>();
		Vector engines = getAllReportViewEngines();
		for (int i = 0; i < engines.size(); i++)
			addSubReports(((JReportEngine) engines.get(i)).getReportViewCenter().getSubReportRoot(), 0, subs, parents);
		info.setRptSetSize(1 + subs.size());
		info.setRptSetName(name, 0);
		info.setRptSet(reportSet, 0);
		info.setUniverse(universe);
		info.setUserId(uid);
		info.setImgMappingTable(new Hashtable());
		String[] rptNames = getReportNames();
		Vector<String>[] views = getViewNames(rptNames);
		Hashtable reports = new Hashtable();
		for (int i = 0; i < rptNames.length; i++)
			reports.put(rptNames[i], views[i]);
		info.setReportInfo(reports, 0);
		Hashtable params = new Hashtable();
		for (Enumeration e = paramsBuffer.keys(); e.hasMoreElements();) {
			ParamDesc param = paramsBuffer.get(e.nextElement());
			if (param.getMultiStrValue() != null)
				params.put(param.getName(), param.getMultiStrValue());
		}
		info.setParameter(params);
		Vector dataSets = rptSetCenter.getUsedDataSet(rptNames, views);
		Hashtable results = new Hashtable();
		for (int i = 0; i < dataSets.size(); i++) {
			try {
				results.put(dataSets.get(i), dataService.getDataResult(
						rptSetCenter.getDataSetCenter((String) dataSets.get(i)).getRawDataQueryId().intValue()));
			} catch (Exception e) {
				noteError(e, "Failed to get the records of the data set " + dataSets.get(i) + "!");
			}
		}
		info.setDataSetInfo(dataSets, 0);
		info.setResultSet(results, 0);
		info.setBindInfo(new Hashtable(), 0);
		info.setCLSInfo(new Hashtable(), 0);
		for (int i = 1; i <= subs.size(); i++) {
			SubReportInfo sub = subs.get(i - 1);
			// under the names the subreport gives (SubRptLoader looks it up by them, "" for the set's current view)
			info.addIndexOfParentIndex(parents.get(i - 1), sub.getSubReport().report.toString(), sub.getSubReport().view.toString(),
					sub.getSubReport().getInstName(), i);
			info.setRptSetName(sub.getSubRptSetFullPath(), i);
			info.setRptSet(sub.getRptSet(), i);
			Vector<String> view = new Vector<String>();
			view.add(sub.getSubRptViewName());
			Hashtable report = new Hashtable();
			report.put(sub.getSubRptName(), view);
			info.setReportInfo(report, i);
			ReportSetCenter center = sub.getSubRptSetEngine().getReportSetCenter();
			Vector subDataSets = center.getUsedDataSet(new String[] { sub.getSubRptName() }, new Vector[] { view });
			Hashtable records = new Hashtable();
			for (int j = 0; j < subDataSets.size(); j++)
				center.getDataSetCenter((String) subDataSets.get(j)).putRunRecords(records);
			info.setDataSetInfo(subDataSets, i);
			info.setResultSet(records, i);
			info.setBindInfo(new Hashtable(), i);
			info.setCLSInfo(new Hashtable(), i);
		}
		return info;
	}

	/** The subreports under root (of the view of the set at index parent), each followed by its own. */
	private static void addSubReports(SubReportInfo root, int parent, Vector<SubReportInfo> subs, Vector<Integer> parents) {
		for (int i = 0; root != null && i < root.getChildrenCount(); i++) {
			SubReportInfo sub = (SubReportInfo) root.getChildAt(i);
			subs.add(sub);
			parents.add(parent);
			addSubReports(sub.getSubRptSetEngine().getReportViewEngine(sub.getSubRptName(), sub.getSubRptViewName())
					.getReportViewCenter().getSubReportRoot(), subs.size(), subs, parents);
		}
	}

	public AccessController getAccessController() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object[] getAllAvailableGroupFieldName(JetRptDataSet dataSet) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Enumeration getAllDataSetName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ParamDesc[] getAllParameters(ParamDesc[] params) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllReportViewEngines() {
		Vector<JReportEngine> v = new Vector<JReportEngine>();
		JRSReportEngine[] engines = htReportEngine.values().toArray(new JRSReportEngine[0]);
		for (int i = 0; i < engines.length; i++)
			v.addAll(engines[i].getViewEngines());
		return v;
	}

	public Thread[] getAllThreads() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String[] getAvailableDrillMappingName(String rptName, JetRptObject rptObject) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RSDBurstingProvidor getBurstingRSDProvidor() {
		return burstingRSDProvidor;
	}

	public CatalogKey getCatalogKey() {
		return catalogKey;
	}

	public String getClientName() {
		return clientName;
	}

	public int getConvertFromEncoding() {
		return fromEncoding;
	}

	public int getConvertToEncoding() {
		return toEncoding;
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

	public String[] getDbFieldPass1FormulaNames(String dataSetName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JReportEngine getDetailReportViewEngine() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getEncoding() {
		return engineEnv.getEncoding();
	}

	public EngineEnv getEngineEnv() {
		return engineEnv;
	}

	public EngineExecuter getEngineExecuter() {
		return engineExecuter;
	}

	public int getFromEncoding() {
		return fromEncoding;
	}

	public IDynamicQueryInfoProvider getIDynamicQueryInfoProvider() {
		return engineEnv.getDynamicQueryInfoProvider();
	}

	/** The information centers of the engine's report set, as its report set center keeps them. */
	public InfoCenterProvider getInfoCenterProvider() {
		final ReportSetCenter center = getReportSetCenter();
		return new InfoCenterProvider() {
			public IReportSetCenter getRptSetCenter() {
				return center;
			}

			public IDataSetCenter getDataSetCenter(String dataSetName) {
				return center.getDataSetCenter(dataSetName);
			}

			public IReportCenter getReportCenter(String rptName) {
				return center.getReportCenter(rptName);
			}

			public IReportViewCenter getReportViewCenter(String rptName, String viewName) {
				return center.getReportViewCenter(rptName, viewName);
			}
		};
	}

	public ParamDesc[] getInteractParameters() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JdbcDriversConfig getJdbcDriversCfg() {
		return engineExecuter instanceof JREngine ? ((JREngine) engineExecuter).getJdbcDriversCfg() : null;
	}

	public int getLimitedRecNum() {
		return engineEnv.getLimitedRecordNumber();
	}

	public LinkInfo getLinkInfo() {
		return linkInfo;
	}

	public Locale getLocale() {
		return engineEnv.getLocale();
	}

	public JRptSetEngine getMainRptSetEngine() {
		return this;
	}

	public MasterDetailInfo getMasterDetailInfo() {
		return masterDetailInfo;
	}

	public Date getModifyDate() {
		// the modified date of the catalog or report file, as the run's system variable holds it
		return sysVariable.getModifiedDate();
	}

	public JFieldValueNLSManager getNLSManager(String rptName, String viewName) {
		// the field values' NLS manager the view engine gave its result
		JReportEngine engine = getReportViewEngine(rptName, viewName);
		return engine == null || engine.getCommunicator() == null ? null
				: ((jet.rptengine.JCommunicator) engine.getCommunicator()).getFieldNLSManager();
	}

	public NLSApplyParam getNLSParam() {
		// a run given no NLS settings translates nothing, as the server sets it for a user without NLS
		if (engineEnv.getNLSParam() != null)
			return engineEnv.getNLSParam();
		if (noNLSParam == null) {
			noNLSParam = new NLSApplyParam();
			noNLSParam.setNLSModel(NLSApplyParam.NLSAPPLY_DISABLE);
		}
		return noNLSParam;
	}

	public PageACL getPageACL(String rptName, String viewName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ParameterAdapter getParamAdapter() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getParamNamesUsedInQuery(String dataSourceName, String queryName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector<ParamDesc> getParameters() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The parameters of the reports in the buffer, each once, report by report in each report's order. */
	public Vector<ParamDesc> getParameters(String[] rptNames) {
		Vector<ParamDesc> v = new Vector<ParamDesc>();
		for (int i = 0; rptNames != null && i < rptNames.length; i++)
			for (ParamDesc param : getParameters(rptNames[i]))
				if (!v.contains(param))
					v.add(param);
		return v;
	}

	/** The parameters of the report in the buffer, in the order of getParametersInRpt. */
	public Vector<ParamDesc> getParameters(String rptName) {
		Vector<ParamDesc> v = new Vector<ParamDesc>();
		String[] names = getParametersInRpt(rptName);
		for (int i = 0; i < names.length; i++)
			if (paramsBuffer.get(names[i]) != null)
				v.add(paramsBuffer.get(names[i]));
		return v;
	}

	/** The names, upper-cased as the buffer keeps them, of the parameters the report rptName and its data sets use, in the report set's order. */
	public String[] getParametersInRpt(String rptName) {
		List names = jet.reportLogic.objectLogic.ObjectLogicFactory.getReportSetLogic().getSortParameters(reportSet,
				new Vector<String>(Arrays.asList(rptName)));
		String[] ret = new String[names.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = ((String) names.get(i)).toUpperCase();
		return ret;
	}

	public Hashtable getParamsBuffer() {
		return paramsBuffer;
	}

	public JReportEngine getParentEngine() {
		return parentEngine;
	}

	public int getPriority() {
		return threadPriority;
	}

	public RSDInfo getRSDInfo() {
		return rsdInfo;
	}

	/** This set's part of the result data (RSD) it runs on: its report set, report infos, data sets' records and bind infos. */
	public RSDInfoForSingleRptSet getRSDInfoForRptSet() {
		return getRSDInfo().getRSDInfoForRptSet(getRSDKey());
	}

	/** The index of the set in the result data (RSD) it runs on: the main set is the first. */
	public int getRSDKey() {
		return 0;
	}

	public RawDataQueryCreator getRawDataQueryCreator(String dataSetName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptReport getReport(String rptName) {
		return reportSet.getReport(rptName);
	}

	public JRSReportEngine getReportEngine(String rptName) {
		return rptName == null ? null : htReportEngine.get(rptName);
	}

	public String[] getReportNames() {
		return htReportEngine.keySet().toArray(new String[htReportEngine.size()]);
	}

	public JetRptReportSet getReportSet() {
		return reportSet;
	}

	public ReportSetCenter getReportSetCenter() {
		return rptSetCenter;
	}

	public ReportSetProvider getReportSetProvider() {
		return reportSetProvider;
	}

	public JReportEngine getReportViewEngine(String rptName, String viewName) {
		JRSReportEngine rptEngine = getReportEngine(rptName);
		return rptEngine == null ? null : rptEngine.getViewEngine(viewName);
	}

	public RuntimeInfo getRuntimeInfo(String rptName, String viewName) {
		return engineEnv.getRuntimeInfo(rptName);
	}

	public SecurityContext getSecurityContext() {
		return engineEnv.getSecurityContext();
	}

	public SecurityData getSecurityData() {
		return engineEnv.getSecurityData();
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

	public SpecialFields getSpecialFields(String dataSetName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetRptSystemVariable getSysVariable() {
		return sysVariable;
	}

	public TimeZone getTimeZone() {
		return engineEnv.getTimeZone();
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
		Vector v = rptSetCenter.getUsedDataSet(2);
		return (String[]) v.toArray(new String[v.size()]);
	}

	public String getUserName() {
		return engineEnv.getUserName();
	}

	public Map getValidParamValues() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JReportEngine getViewEngine(String rptName, String viewName) {
		return getReportViewEngine(rptName, viewName);
	}

	public Vector<String>[] getViewNames(String[] rptNames) {
		Vector<String>[] views = new Vector[rptNames.length];
		for (int i = 0; i < rptNames.length; i++) {
			views[i] = new Vector<String>();
			JRSReportEngine rptEngine = getReportEngine(rptNames[i]);
			if (rptEngine != null)
				views[i].addAll(Arrays.asList(rptEngine.getViewNames()));
		}
		return views;
	}

	public boolean hasReportViewEngine(String rptName, String viewName) {
		return getReportViewEngine(rptName, viewName) != null;
	}

	public boolean hasSecurity(String rptName, String viewName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void ignoreRequestRunReport(String rptName, String viewName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The parameters the queries of the views' data sets and the reports (their formulas too) use
	 * join the buffer with their catalog values (a result data file's run: the values it ran with), then take the values the caller gave
	 * (setParamValues as text, setParamValueDescs).
	 */
	public void importParamValues(boolean needReparse, String[] rptNames, Vector<String>[] viewNames) throws JRScheduleException {
		Vector dataSets = rptSetCenter.getUsedDataSet(rptNames, viewNames);
		Vector<String> rptParams = new Vector<String>();
		for (int i = 0; rptNames != null && i < rptNames.length; i++)
			rptParams.addAll(Arrays.asList(getParametersInRpt(rptNames[i])));
		for (int i = 0; i < dataSets.size(); i++) {
			jet.reportset.DataSet dataSet = reportSet.getDataSet((String) dataSets.get(i));
			String source = dataSet == null ? null : dataSet.getDataSourceName();
			if (source == null || universe.getDatabase(source) == null)
				continue;
			Vector<String> names = new Vector<String>(rptParams);
			names.addAll(Arrays.asList(jet.universe.tools.ParseParametersForQueryFactory.CreateParseParametersForQuery(universe, source,
					dataSet.getQueryName()).getParameterNamesInQuery()));
			for (String name : names) {
				// a parameter bound to a column comes pseudo (4), its value list loaded through its runtime
				ParamDesc param = jet.universe.UniverseToolkit.getParamDesc(name, universe, source);
				if (param != null && !paramsBuffer.containsKey(name.toUpperCase())) {
					paramsBuffer.put(name.toUpperCase(), param);
					initParamRuntimeEnv(param);
				}
			}
		}
		// a result data file's run takes the values it ran with
		if (rsdInfo != null && rsdInfo.getParameter() != null)
			setParamValues(rsdInfo.getParameter());
		// the values given in a parameter file (ParamFile) or as text (ParamValues: a line name=value a parameter, as the file holds them)
		if (paramFile != null && paramFile.length() > 0 || paramValues != null && paramValues.length() > 0) {
			try (java.io.InputStream in = paramValues != null && paramValues.length() > 0
					? new java.io.ByteArrayInputStream(paramValues.getBytes()) : new java.io.FileInputStream(paramFile)) {
				setParamValues(jet.cs.CSUtil.parseParamValues(in));
			} catch (java.io.IOException e) {
				throw new JRScheduleException(e);
			}
		}
		if (paramValueDescs != null && !paramValueDescs.isEmpty())
			setParamValues(paramValueDescs);
	}

	/**
	 * Gives the parameter's runtime (a parameter bound to a column has one) the fetcher of its value
	 * list on this set's catalog and data service, with the buffer's parameters it imports.
	 */
	public void initParamRuntimeEnv(ParamDesc param) {
		jet.parameter.runtime.ParameterRuntime runtime = param.getParameterRuntime();
		if (runtime == null)
			return;
		jet.util.ValueListFetcherContextImpl context = new jet.util.ValueListFetcherContextImpl();
		context.setUniverse(universe);
		Hashtable related = new Hashtable();
		for (int i = 0; i < param.getImportParams().size(); i++) {
			ParamDesc p = paramsBuffer.get(param.getImportParams().get(i).toString().toUpperCase());
			if (p != null)
				related.put(p.getName().toUpperCase(), p);
		}
		context.setRelatedParameters(related);
		runtime.createValueListFetcher(dataService, catalogKey, context);
	}

	public void initParamRuntimeEnv(Hashtable<String,ParamDesc> params) {
		for (ParamDesc param : params.values())
			initParamRuntimeEnv(param);
	}

	public void initRunEngine(String[] rptNames, Vector<String>[] viewNames, boolean needReparse) {
		JReportEngine[] engines = getViewEngines(rptNames, viewNames);
		for (int i = 0; i < engines.length; i++)
			engines[i].initRun();
	}

	public void initRunEngineAbsolute(String[] rptNames, Vector[] viewNames) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isAllowFFP() {
		return allowFFP;
	}

	public boolean isBurstingFunction() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the set runs on the saved data of a bursting RSD provider. */
	public boolean isBurstingRsd() {
		return burstingRSDProvidor != null;
	}

	public boolean isCacheZip() {
		// as the properties of the report bean that runs the set say
		return engineExecuter instanceof JREngine && ((JREngine) engineExecuter).isCacheZip();
	}

	public boolean isDHTML() {
		return dhtml;
	}

	public boolean isDhtmlInteract() {
		return dhtmlInteract;
	}

	public boolean isDhtmlPipeline() {
		return dhtmlPipeline;
	}

	public boolean isOnDemandReport() {
		return onDemandReport;
	}

	public boolean isPipe() {
		return pipe;
	}

	/** Whether the set runs on the data saved in an RSD file (its engines prepared from an RSD info). */
	public boolean isRsd() {
		return rsdInfo != null;
	}

	public boolean isRunning() {
		for (int i = 0; i < started.size(); i++)
			if (!started.get(i).isEngineFinished())
				return true;
		return false;
	}

	public boolean isSingleThread() {
		return singleThread;
	}

	/** Whether a stop was asked and the engines told have not all finished. */
	public boolean isStopping() {
		return stopping && isRunning();
	}

	public void notifyChangedParameter(String[] paramNames) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void preinitEngine(String[] rptNames, Vector<String>[] viewNames, boolean needReparse) throws EngingPreinitException, JRScheduleException {
		// an engine is preinitialized once, again only when its template must be parsed again
		JReportEngine[] engines = getViewEngines(rptNames, viewNames);
		for (int i = 0; i < engines.length; i++) {
			if (needReparse || !preinited.contains(engines[i])) {
				engines[i].getReportViewCenter().initSubReportEngines();
				engines[i].preinitEngine(false);
				rptSetCenter.refreshDataSetCenter(engines[i].getReportViewCenter());
				if (!preinited.contains(engines[i]))
					preinited.add(engines[i]);
			}
		}
	}

	public void preinitEngineAbsolute(String[] rptNames, Vector[] viewNames) throws EngingPreinitException, JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The parameter stage: the main engines, those of the views themselves, are preinitialized and
	 * their data sets' centers refreshed; the engines of their subreports are made when the run
	 * preinitializes the views (preinitEngine), so they are not counted as preinitialized here.
	 */
	public void preinitMainEngine(String[] rptNames, Vector<String>[] viewNames, boolean needReparse) throws EngingPreinitException, JRScheduleException {
		JReportEngine[] engines = getViewEngines(rptNames, viewNames);
		for (int i = 0; i < engines.length; i++) {
			if (needReparse || !preinited.contains(engines[i])) {
				engines[i].preinitEngine(false);
				rptSetCenter.refreshDataSetCenter(engines[i].getReportViewCenter());
			}
		}
	}

	public void prepareParamBuff(Hashtable htViewNames) throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void prepareReportEngines(String rptName, String viewName) {
		JRSReportEngine rptEngine = htReportEngine.get(rptName);
		if (rptEngine == null) {
			rptEngine = new JRSReportEngine(this, rptName);
			htReportEngine.put(rptName, rptEngine);
		}
		rptEngine.prepareViewEngine(viewName);
	}

	public void prepareReportEngines(String[] rptNames, Vector[] viewNames) {
		for (int i = 0; i < rptNames.length; i++)
			for (int j = 0; viewNames[i] != null && j < viewNames[i].size(); j++)
				prepareReportEngines(rptNames[i], (String) viewNames[i].get(j));
	}

	public void prepareReportEngines() {
		String[] rptNames = reportSet.getAllReportsName();
		for (int i = 0; rptNames != null && i < rptNames.length; i++) {
			String[] views = reportSet.getReport(rptNames[i]).getAllViewName();
			for (int j = 0; views != null && j < views.length; j++)
				prepareReportEngines(rptNames[i], views[j]);
		}
	}

	/** Prepares the engines of the views a result data file (.rsd) ran; the run reads its records from the file. */
	public void prepareReportEngines(RSDInfo info) {
		rsdInfo = info;
		Map reports = info.getMainReportInfos();
		for (Object rptName : reports.keySet())
			prepareReportEngines(new String[] { (String) rptName }, new Vector[] { (Vector) reports.get(rptName) });
	}

	public void prepareReportEngines(RSDBurstingProvidor provider) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void prepareRunningEnv(ParamDesc[] params, String[] rptNames, Vector<String>[] viewNames) throws EngingPreinitException, JRScheduleException {
		// the parameters the caller gives join the run's buffer, by upper-case name, then those the views' queries use with the values given
		for (int i = 0; params != null && i < params.length; i++)
			paramsBuffer.put(params[i].getName().toUpperCase(), params[i]);
		importParamValues(false, rptNames, viewNames);
	}

	public void prepareRunningEnv(String[] rptNames, Vector<String>[] viewNames) throws EngingPreinitException, JRScheduleException {
		prepareRunningEnv(null, rptNames, viewNames);
	}

	public void processEngineForClosedRpt(String rptName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean requestRunBurstingReport(BurstingSchema[] schemas, DataBlock[] dataBlocks, boolean isBurstingFunction) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean requestRunReport(String[] rptNames, Vector<String>[] viewNames) {
		// each view then runs when it is asked to (doRequestRunReport); refused while a run goes on
		return getViewEngines(rptNames, viewNames).length > 0 && !isRunning();
	}

	public void runReport(String[] rptNames, Vector<String>[] viewNames, int level, Map params) {
		// the values the caller gives for this run go to the parameters first
		if (params != null && !params.isEmpty()) {
			try {
				setParamValues(params);
			} catch (JRScheduleException e) {
				noteError(e, "Failed to set the parameter values!");
				return;
			}
		}
		runReport(rptNames, viewNames);
	}

	public void runReport(String rptName, String viewName) {
		Vector<String> views = new Vector<String>();
		views.add(viewName);
		runReport(new String[] { rptName }, new Vector[] { views });
	}

	public void runReport(String[] rptNames, Vector[] viewNames) {
		stopping = false;
		started.clear();
		JReportEngine[] engines = getViewEngines(rptNames, viewNames);
		for (int i = 0; i < engines.length; i++) {
			started.add(engines[i]);
			// the template as it stands, changed by an action since the preinit too (a group inserted): its fields the engine reads
			jet.rptengine.util.EngineTools.setPrimFields(engines[i].getReport());
			engines[i].start();
		}
	}

	public void setDashboardEnv(DashboardEnv dashboardEnv) {
		this.dashboardEnv = dashboardEnv;
	}

	public void setIsDHTML(boolean isDHTML) {
		dhtml = isDHTML;
	}

	public void setLinkInfo(LinkInfo linkInfo) {
		this.linkInfo = linkInfo;
	}

	public void setLinkInfos(List<LinkInfo> linkInfos) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMasterDetailInfo(MasterDetailInfo masterDetailInfo) {
		this.masterDetailInfo = masterDetailInfo;
	}

	public void setOnDemandReport(boolean onDemandReport) {
		this.onDemandReport = onDemandReport;
	}

	/** Takes the parameters of a view after a design action changed the report. */
	/** Takes into the buffer of the set's parameters those of a view (its engine's buffer, by upper-case name). */
	public void refreshParameter(Object parameters) {
		if (parameters instanceof Hashtable && parameters != paramsBuffer)
			paramsBuffer.putAll((Hashtable) parameters);
	}

	public void setParamValueDescs(Map<String,ParameterValueDesc> descs) {
		paramValueDescs = descs;
	}

	/**
	 * Sets the values of the buffer's parameters by name (any case): a value, a user's text or
	 * texts, or a user's input; a value that is not one of the parameter's type stops with the
	 * parameter's message.
	 */
	public void setParamValues(Map valueMap) throws JRScheduleException {
		for (Object o : valueMap.entrySet()) {
			Map.Entry e = (Map.Entry) o;
			ParamDesc p = paramsBuffer.get(e.getKey().toString().toUpperCase());
			Object v = e.getValue();
			if (p == null || v == null)
				continue;
			try {
				if (v instanceof jet.connect.DbValue)
					p.setValue((jet.connect.DbValue) v, getLocale());
				else if (v instanceof String[] && p.isMultipleValue())
					p.setValue((String[]) v, getLocale());
				else if (v instanceof String[])
					p.setValue(((String[]) v)[0], getLocale());
				else if (v instanceof ParameterValueDesc) {
					ParameterValueDesc d = (ParameterValueDesc) v;
					if (p.isMultipleValue())
						p.setValue(d.getUserInputValue(), d.getTimeBaseline(), getLocale());
					else
						p.setValue(d.getUserInputValue()[0], d.getTimeBaseline(), getLocale());
				} else
					p.setValue(v.toString(), getLocale());
			} catch (jet.exception.InvalidParameterException ex) {
				throw new JRScheduleException(ex);
			}
		}
	}

	/** The parameter values in the form of the report bean's ParamValues property. */
	public void setParamValues(String paramValues) {
		this.paramValues = paramValues;
	}

	public void setParentEngine(JReportEngine parentEngine) {
		this.parentEngine = parentEngine;
	}

	public void setReportSetProvider(ReportSetProvider reportSetProvider) {
		this.reportSetProvider = reportSetProvider;
	}

	public void setRuntimeInfo(String rptName, String viewName, RuntimeInfo info) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setScheduleListener(ScheduleListener listener) {
		if (!scheduleListeners.contains(listener))
			scheduleListeners.add(listener);
	}

	public void setSortMemorySize(int sortMemorySize) {
		this.sortMemorySize = sortMemorySize;
	}

	public void setStreamFactory(String dataSetName, InputStreamFactory factory) throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setStreamFactory(String dataSetName, String queryName, InputStreamFactory factory) throws JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setStyleGroup(String rptName, String viewName, String styleGroup) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setThreadPriority(int priority) {
		threadPriority = priority;
		Vector engines = getAllReportViewEngines();
		for (int i = 0; i < engines.size(); i++)
			((JReportEngine) engines.get(i)).setThreadPriority(priority);
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean stop() {
		// every view's engine is told to stop
		stopping = true;
		Vector engines = getAllReportViewEngines();
		for (int i = 0; i < engines.size(); i++)
			((JReportEngine) engines.get(i)).stop();
		return true;
	}

	public boolean stop(String[] rptNames, Vector<String>[] viewNames) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean stop(String rptName, String viewName) {
		throw new UnsupportedOperationException("not written yet");
	}


	/** The information center of the report set run. */
	public ReportSetCenter getRptSetCenter() {
		return rptSetCenter;
	}

	public String getRptSetName() {
		return name;
	}

	CPUToken getCPUToken() {
		return cpuToken;
	}

	/** The set's error listeners also listen to the engine of a view. */
	void addListeners(JReportEngine engine) {
		for (int i = 0; i < engineListeners.size(); i++)
			engine.addListener(engineListeners.get(i));
	}

	/** The engines of the views of the reports, those that exist. */
	private JReportEngine[] getViewEngines(String[] rptNames, Vector[] viewNames) {
		Vector<JReportEngine> v = new Vector<JReportEngine>();
		for (int i = 0; rptNames != null && i < rptNames.length; i++)
			for (int j = 0; viewNames[i] != null && j < viewNames[i].size(); j++) {
				JReportEngine engine = getReportViewEngine(rptNames[i], (String) viewNames[i].get(j));
				if (engine != null)
					v.add(engine);
			}
		return v.toArray(new JReportEngine[v.size()]);
	}

	/** Tells the set's error listeners of the error e of the running thread. */
	private void noteError(Throwable e, String msg) {
		for (int i = 0; i < engineListeners.size(); i++)
			engineListeners.get(i).noteError(Thread.currentThread(), e, 1, msg);
	}
}
