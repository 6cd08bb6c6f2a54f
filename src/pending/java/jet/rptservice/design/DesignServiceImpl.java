package jet.rptservice.design;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.util.JRLog;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import jet.bean.EngineProperties;
import jet.bean.JREngine;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.exception.JRExitFunctionException;
import jet.report.JetRptView;
import jet.reportLogic.service.ActionManagerForService;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRInteractionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.RptSetIdGenerator;
import jet.rptservice.util.Tools;
import jet.server.api.SecurityContext;
import jet.server.api.ServerInfo;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUUniverse;
import jet.util.EngineErrorListener;
import jet.util.ParameterValueDesc;
import jet.util.RuntimeInfo;
import jet.util.VersionTools;
import jet.util.nls.NLSApplyParam;

/**
 *
 * The class is an implementation of the DesignService interface.
 *
 */
public class DesignServiceImpl implements DesignService {

	private final int DISPLAY_NAME_SORT = 0;
	private final int DISPLAY_NAME_SEARCH = 1;
	private final int DISPLAY_NAME_FILTER = 2;
	private final int DISPLAY_NAME_DRILL = 3;

	/**
	 * The Engine Hashtable.
	 */
	private Hashtable<String, JREngine> htEngine = new Hashtable();

	/**
	 * The rpt set ID list.
	 */
	private Vector vRptSetId = new Vector();

	/**
	 * For some key resource.
	 */
	private Object locker = new Object();

	/**
	 * Serial number counter.
	 */
	private int serialNo = 0;

	/**
	 * Break points created when interaction is needed, keyed by scene id.
	 */
	private Hashtable htBreakPoint = new Hashtable();

	private static final int DBFIELD = 0;
	private static final int FORMULA = 1;

	/**
	 * @return a unique identifier string. That stands for a transaction.
	 */
	public String getReportId() {
		// The id is recorded so that openReport will accept it later.
		String rptSetId = RptSetIdGenerator.getRptSetId();
		this.vRptSetId.addElement(rptSetId);

		return rptSetId;
	}

	/**
	 * @return the Engine instance of a report.
	 */
	public JREngine getJREngine(String rptSetId) {
		// Returns null if no report was opened under this id.
		return (JREngine) htEngine.get(rptSetId);
	}

	/**
	 * @return the JRptSetEngine instance.
	 */
	private JRptSetEngine getRptSetEngine(String rptSetId) {
		JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
		if (jrEngine == null) {
			return null;
		} else {
			return jrEngine.getRptSetEngine();
		}
	}

	/**
	 * @return the Communicator of the report, or null if no engine exists for
	 *         the report set.
	 */
	public Communicator getCommunicator(String rptSetId, String rptName) {

		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"DesignService.getCommunicator()..., rptSetId: " + rptSetId
							+ " rptName: " + rptName);

		JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
		if (jrEngine == null) {
			return null;
		}

		Communicator comm = jrEngine.getCommunicator(rptName);

		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"End of DesignService.getCommunicator(), return: " + comm);
		return comm;
	}

	/**
	 * Set the initial information of the engine.
	 */
	private String initEngine(Hashtable params) {
		// These keys build the engine's properties. When b_cache_zip is absent it is treated as
		// false.
		String rptSetId = (String) params.get("rpt_set_id");
		String userId = (String) params.get("user_id");
		String key = (String) params.get("key");
		String callerId = (String) params.get("caller_id");
		JdbcDriversConfig jdbcDriversCfg = (JdbcDriversConfig) params
				.get("jdbc_drivers_config");
		String bCacheZip = (String) params.get("b_cache_zip");
		EngineProperties engineProps = new EngineProperties(userId, key,
				callerId, jdbcDriversCfg, Tools.parseBoolean(bCacheZip, false));
		JREngine jrEngine = new JREngine(engineProps);
		htEngine.put(rptSetId, jrEngine);
		prepareEngineInfo(rptSetId, params);
		return rptSetId;
	}

	/**
	 * Set the information to the engine.
	 */
	private void prepareEngineInfo(String rptSetId, Hashtable params) {

		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"DesignService.prepareEngineInfo()..., params = "
							+ getSafeParams(params));

		JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
		// This fallback runs only when prepareEngineInfo is reached without initEngine having
		// stored an engine first; on the openReport path one always exists.
		if (jrEngine == null) {
			jrEngine = new JREngine();
			htEngine.put(rptSetId, jrEngine);
		}

		// DHTML mode is set unconditionally, whatever the params hold. setDhtmlInteract below is
		// set the same way.
		jrEngine.setDHTML(true);

		String sLimitedRecNum = (String) params.get("limited_records");
		int limRecNum = -1;
		if (sLimitedRecNum != null) {
			// A non-numeric value throws NumberFormatException out of this method. The same
			// applies to priority, log_level, the two encodings and sort_memory_size.
			limRecNum = Integer.parseInt(sLimitedRecNum);
			jrEngine.setLimitedRecNum(limRecNum);
		}

		String rptSetName = (String) params.get("rpt_set_name");

		// A supplied report_set object takes precedence, and rpt_set_name is used only when it is
		// absent.
		JetRptReportSet rptset = (JetRptReportSet) params.get("report_set");
		if (rptset != null) {
			jrEngine.setReportSet(rptset);
		} else if (rptSetName != null) {
			jrEngine.setReportName(rptSetName);
		}

		JetUUniverse unv = (JetUUniverse) params.get("catalog");
		JDataService dataService = (JDataService) params.get("data_service");
		CatalogKey catKey = (CatalogKey) params.get("catalog_key");
		if (unv != null) {
			jrEngine.setDataService(catKey, unv, dataService);
			IDynamicQueryInfoProvider dqip = (IDynamicQueryInfoProvider) params
					.get("dynamic_query_info_provider");
			if (dqip != null) {
				// Only data sources whose dynamic query type is 4 get a per-source connection.
				// Other types keep the catalog's own connection settings.
				Vector<String> vDataSourceName = unv.getAllDatabaseNames();
				if (vDataSourceName != null && !vDataSourceName.isEmpty()) {
					for (String dataSourceName : vDataSourceName) {
						IDynamicQueryInfo dqi = dqip
								.getDynamicQueryInfo(dataSourceName);
						if (dqi != null
								&& dqi.getQueryType() == 4) {
							jrEngine.setConnection(dataSourceName,
									dqi.getUrl(), dqi.getUserId(),
									dqi.getPassword(), dqi.getJdbcDriver());
						}
					}
				}
			}
		}

		String userId = (String) params.get("user_id");
		if (userId != null) {
			jrEngine.setUID(userId);
		}

		String key = (String) params.get("key");
		if (key != null) {
			jrEngine.setKey(key);
		}

		String userName = (String) params.get("user_name");
		if (userName != null) {
			jrEngine.setUserName(userName);
		}

		SecurityContext secCxt = (SecurityContext) params
				.get("security_context");
		if (secCxt != null) {
			jrEngine.setSecurityContext(secCxt);
		}

		String priority = (String) params.get("priority");
		if (priority != null) {
			jrEngine.setPriority(Integer.parseInt(priority));
		}

		String logLevel = (String) params.get("log_level");
		if (logLevel != null) {
			jrEngine.setLogLevel(Integer.parseInt(logLevel));
		}

		String singleThread = (String) params.get("single_thread");
		if (singleThread != null) {
			if (JRLog.isTrace(6))
				JRLog.trace(6, "singleThread=" + singleThread);
			jrEngine.setSingleThread(Tools.parseBoolean(singleThread, false));
			if (JRLog.isTrace(6))
				JRLog.trace(6,
						"singleThread="
								+ Tools.parseBoolean(singleThread, false));
		}

		// Get the style group.
		String styleGroup = (String) params.get("style_group");
		if (styleGroup != null) {
			jrEngine.setStyleGroup(styleGroup);
		}

		Locale locale = (Locale) params.get("locale");
		if (locale != null) {
			jrEngine.setLocale(locale);
		}

		String encoding = (String) params.get("encoding");
		if (encoding != null) {
			jrEngine.setEncoding(encoding);
		}

		String fromEncoding = (String) params.get("convert_from_encoding");
		String toEncoding = (String) params.get("convert_to_encoding");
		// Encoding conversion is set only when both ends are given, and each must parse as an int.
		if (fromEncoding != null && toEncoding != null) {
			jrEngine.setConvertEncoding(Integer.parseInt(fromEncoding),
					Integer.parseInt(toEncoding));
		}

		TimeZone timeZone = (TimeZone) params.get("timezone");
		if (timeZone != null) {
			jrEngine.setTimeZone(timeZone);
		}

		String clientName = (String) params.get("client_name");
		if (clientName != null) {
			jrEngine.setClientName(clientName);
		}

		String tempPath = (String) params.get("temp_path");
		if (tempPath != null) {
			jrEngine.setTempPath(tempPath);
		}

		String templatePath = (String) params.get("template_path");
		if (templatePath != null) {
			jrEngine.setTemplatePath(templatePath);
		}

		String reportHome = (String) params.get("report_home");
		if (reportHome != null) {
			jrEngine.setReportHome(reportHome);
		}

		String logFile = (String) params.get("log_file");
		if (logFile != null) {
			jrEngine.setLogFile(logFile);
		}

		// init the database connection information.
		String url = (String) params.get("db_url");
		String uid = (String) params.get("db_user_name");
		String upwd = (String) params.get("db_user_password");
		String sDriver = (String) params.get("db_jdbc_driver");
		// This is called even when all four database values are absent, so nulls reach the engine.
		jrEngine.setConnection(url, uid, upwd, sDriver);

		String onDemandReport = (String) params.get("on_demand_report");
		jrEngine.setOnDemandReport(Tools.parseBoolean(onDemandReport, false));

		Map<String, ParameterValueDesc> mpvd = (Map<String, ParameterValueDesc>) params
				.get("param_value_descs");
		// Parameters come from only one source, in this order: param_value_descs, then
		// param_values, then param_file. Empty maps and empty strings fall through to the next
		// source.
		if (mpvd != null && !mpvd.isEmpty()) {
			jrEngine.setParamValueDescs(mpvd);
		} else {
			String paramValues = (String) params.get("param_values");
			if (paramValues != null && paramValues.length() > 0)
				jrEngine.setParamValues(paramValues);
			else {
				String paramFile = (String) params.get("param_file");
				if (paramFile != null && paramFile.length() > 0)
					jrEngine.setParamFile(paramFile);
			}
		}

		ServerInfo serverInfo = (ServerInfo) params.get("server_info");
		if (serverInfo != null) {
			jrEngine.setServerInfo(serverInfo);
		}

		// set the parameter of the Where portion of SQL query.
		String wherePortion = (String) params.get("where_portion");
		// Values that are blank or whitespace-only are ignored.
		if (wherePortion != null && wherePortion.trim().length() > 0) {
			jrEngine.setWherePortion(wherePortion);
		}

		String whereName = (String) params.get("where_name");
		if (whereName != null && whereName.trim().length() > 0) {
			jrEngine.setNamedWherePortion(whereName);
		}

		ConnectionInfoProvider connInfoProvider = (ConnectionInfoProvider) params
				.get("connection_info_provider");
		if (connInfoProvider != null)
			jrEngine.setConnectionInfoProvider(connInfoProvider);

		EngineErrorListener[] engineErrListner = (EngineErrorListener[]) params
				.get("engine_error_listener");
		// A missing listener array adds nothing.
		for (int i = 0; engineErrListner != null
				&& i < engineErrListner.length; i++) {
			jrEngine.addEngineListener(engineErrListner[i]);
		}

		Map mRuntimeInfo = (Map) params.get("runtime_info");
		if (mRuntimeInfo != null && !mRuntimeInfo.isEmpty()) {
			Iterator it = mRuntimeInfo.keySet().iterator();
			while (it.hasNext()) {
				String rptName = (String) it.next();
				jrEngine.setRuntimeInfo(rptName,
						(RuntimeInfo) mRuntimeInfo.get(rptName));
			}
		}

		String sDhtmlPipeline = (String) params.get("is_dhtml_pipeline");
		if (sDhtmlPipeline != null) {
			jrEngine.setIsDHtmlPipe(Tools.parseBoolean(sDhtmlPipeline, false));
		}

		ScheduleListener scheduleListener = (ScheduleListener) params
				.get("schedule_listener");
		if (scheduleListener != null)
			jrEngine.addScheduleListeners(scheduleListener);

		jrEngine.setDhtmlInteract(true);

		Connection conn = (Connection) params.get("connection");
		if (conn != null) {
			jrEngine.setConnection(conn);
		}

		String sortMemorySize = (String) params.get("sort_memory_size");
		if (sortMemorySize != null) {
			jrEngine.setSortMemorySize(Integer.parseInt(sortMemorySize));
		}

		NLSApplyParam nlsParam = (NLSApplyParam) params.get("nls_apply_param");
		if (nlsParam != null) {
			jrEngine.setNLSApplyParamInfo(nlsParam);
		}

		Vector vParamDesc = (Vector) params.get("paramdescs");
		if (vParamDesc != null) {
			jrEngine.setParamDescs(vParamDesc);
		}

		ReportSetProvider rptSetProvider = (ReportSetProvider) params
				.get("rpt_set_provider");
		if (rptSetProvider != null) {
			jrEngine.setReportSetProvider(rptSetProvider);
		}

		Tools.logTrace(6, "End of DesignService.prepareEngineInfo().");
	}

	public ReportRst openReport(Hashtable params) {
		if (JRLog.isTrace(6))
			JRLog.trace(
					4,
					"DesignService.openReport()..., param(s): "
							+ getSafeParams(params));
		long start = System.currentTimeMillis();

		String rptSetId = (String) params.get("rpt_set_id");
		// Only ids issued by getReportId are accepted. Nothing in this class removes an id from
		// vRptSetId, so an issued id stays valid for the life of this service.
		if (rptSetId == null || !this.vRptSetId.contains(rptSetId)) {
			JRLog.error(1, "invalid report set id: " + rptSetId);
			return null;
		}

		// The report set is saved as a template only when the system property is exactly "true".
		if ((System.getProperty("saveTemplate") != null)
				&& (System.getProperty("saveTemplate").equals("true"))) {
			JetRptReportSet rptset = (JetRptReportSet) params.get("report_set");
			if (rptset != null) {
				saveTemplate(rptset, "OpeningReportset_");
			}
		}
		Tools.logTrace(6, "before initEngine.");
		// initEngine always puts a fresh JREngine under rptSetId, replacing any earlier engine for
		// that id, before prepareEngineInfo fills it in.
		this.initEngine(params);

		Tools.logTrace(6, "before get JREngine.");
		JREngine jrEngine = (JREngine) htEngine.get(rptSetId);

		Tools.logTrace(6, "before open report");
		// rpt_name must be a Vector of report-name strings. Only these reports are run, and then
		// they are marked opened in the report set.
		Vector rptSheetNames = (Vector) params.get("rpt_name");
		if (rptSheetNames != null) {
			Tools.logTrace(6, "runreport with report name");
			jrEngine.runReport(rptSheetNames);
			JetRptReportSet rptset = jrEngine.getReportSet();
			if (rptset != null) {
				String[] rptNames = (String[]) rptSheetNames
						.toArray(new String[0]);
				modifyReportSetInfo(rptset, rptNames, getViews(rptset, rptNames));
			}
		} else {
			Tools.logTrace(6, "runreport with open status.");
			jrEngine.runReport(false);
		}

		Tools.logTrace(6, "jrEngine.runReport is over.");
		Throwable ex = jrEngine.getThreadError();
		if (ex != null) {
			// Anything other than an interaction request or the two listed exit-function keys
			// keeps -1. Any other exit key also keeps -1 but is not logged.
			int errorCode = -1;
			if (ex instanceof JRInteractionException) {
				Tools.logTrace(6, "need interaction.");
				// The break point is kept under the scene id as a string, and it carries rptSetId
				// so the engine can be found again when the interaction is answered. The same
				// scene id is also set on the exception so the caller receives it.
				int sceneId = getSerialNo();
				BreakPoint bp = jrEngine.getBreakPoint();
				bp.setRptSetId(rptSetId);
				htBreakPoint.put(String.valueOf(sceneId), bp);
				JRInteractionException ie = (JRInteractionException) ex;
				ie.setSceneId(sceneId);
				errorCode = 4;
			} else if (ex instanceof JRExitFunctionException) {
				int errKey = ((JRExitFunctionException) ex).getErrorKey();
				switch (errKey) {
				case 2230050:
					errorCode = 8;
					break;
				case 2230051:
					errorCode = 9;
					break;
				}
			} else {
				JRLog.error(1, "run report failed. threadError: ", ex);
			}
			// Every failure returns no report or view name, only the code and the cause.
			return new ReportRst(rptSetId, null, null, errorCode, ex, null);
		}

		// create the ReportEngineSet, and report information first.
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		if (rptSetEngine == null) {
			String status = jrEngine.getStatus();
			Throwable throwable = jrEngine.getThrowable();
			return new ReportRst(rptSetId, null, null, -1,
					new JRScheduleException(220072, new String[] { status },
							throwable), null);
		}
		JetRptReportSet rptSet = jrEngine.getRptSetEngine().getReportSet();
		String[] names = ReportTools.getCurrentReportName(rptSet);
		// names[0] is the current report name and names[1] is its current view name.
		String curRptName = names[0];
		String curViewName = names[1];
		JetRptReport rpt = rptSet.getReport(curRptName);
		// Status 0 means opened, the value modifyReportSetInfo gives to opened reports. A current
		// report that isn't open yields code 0 with no names and no error.
		if (rpt.getStatus() != 0) {
			Tools.logTrace(6,
					"The current report isn't opened in the report set.");
			return new ReportRst(rptSetId, null, null, 0, null,
					null);
		}

		// get report names and report views.
		String[] rptNames = rptSetEngine.getReportNames();
		Vector[] vViewNames = new Vector[rptNames.length];
		for (int i = 0; i < rptNames.length; i++) {
			vViewNames[i] = new Vector();
			JRSReportEngine rptEngine = rptSetEngine
					.getReportEngine(rptNames[i]);
			String[] viewNames = rptEngine.getViewNames();
			for (int j = 0; j < viewNames.length; j++) {
				vViewNames[i].addElement(viewNames[j]);
			}
		}

		ReportRst rptRst = getReportRst(rptSetId, curRptName, curViewName);

		// get report names and views.
		String[] openedRptNames = rptSetEngine.getReportNames();
		Vector[] vOpenedViewNames = new Vector[openedRptNames.length];
		for (int i = 0; i < vOpenedViewNames.length; i++) {
			vOpenedViewNames[i] = new Vector();
			JRSReportEngine rptEngine = rptSetEngine
					.getReportEngine(openedRptNames[i]);
			String[] viewNames = rptEngine.getViewNames();
			for (int j = 0; j < viewNames.length; j++) {
				vOpenedViewNames[i].addElement(viewNames[j]);
			}
		}

		// Drill path info is generated for every report and view known to the set engine.
		genAllDrillPathInfo(rptSetEngine, openedRptNames, vOpenedViewNames);

		// Waiting happens only for a report that is neither DHTML-pipelined nor on demand. Those
		// two kinds return before the engine has finished.
		if (!rptSetEngine.isDhtmlPipeline() && !rptSetEngine.isOnDemandReport()) {
			waitEngineFinished(rptSetEngine, rptNames, vViewNames);
		}

		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "time: " + (end - start));

		if (JRLog.isTrace(4))
			JRLog.trace(4,
					"End of DesignService.openReport(). return: " + rptRst);
		return rptRst;
	}

	/**
	 * Saves the report set as a template file.
	 */
	private void saveTemplate(JetRptReportSet destRptSet, String fileNameMsg) {
		VersionTools.saveTemplate(destRptSet, fileNameMsg);
	}

	/**
	 * 
	 * This method filters all params excepting for the sensitive information.
	 * used for log file.
	 */
	private Map getSafeParams(Map map) {
		// The original map is copied, not modified, and user and database credential keys are
		// dropped from the copy before it is logged. A null map returns null.
		if (map == null)
			return map;
		HashMap hm = new HashMap();
		hm.putAll(map);

		hm.remove("user_id");
		hm.remove("key");
		hm.remove("caller_id");
		hm.remove("db_user_name");
		hm.remove("db_user_password");
		return hm;
	}

	/**
	 * Marks the given reports as opened and all others as closed, and makes
	 * the first given report current if the current one isn't among them.
	 */
	private void modifyReportSetInfo(JetRptReportSet rptSet, String[] rptNames,
			Vector[] vRptViews) {
		String curRptName = rptSet.getCurReportId();
		int indx = 0;
		int cutIndex = 0;
		// This is a linear search for the current report among the requested names. rptNames must
		// be non-empty and vRptViews[0] must hold at least one view, because both are read when
		// there is no match. For example, with all reports {A, B, C}, requested {B} and current A,
		// B becomes current, B gets status 0, and A and C get status 1.
		for (indx = 0; indx < rptNames.length; indx++) {
			if (curRptName.equals(rptNames[indx]))
				break;
		}
		if (indx >= rptNames.length) {
			// If current report isn't in the report names Array..
			rptSet.setCurReportId(rptNames[0]);
			JetRptReport curRpt = rptSet.getCurReport();
			String curViewName = curRpt.getCurViewName();
			if (!vRptViews[0].contains(curViewName)) {
				curRpt.setCurViewName((String) vRptViews[0].elementAt(0));
			}
		}

		// It contain all reports that belong to the report set.
		String[] allNames = rptSet.getAllReportsName();
		for (int i = 0; i < allNames.length; i++) {
			int j = 0;
			for (j = 0; j < rptNames.length;) {
				if (!allNames[i].equals(rptNames[j])) { // It's not Opened
														// report.
					j++;
				} else {
					JetRptReport tempRpt = rptSet.getReport(rptNames[j]);
					tempRpt.setStatus(0);
					JetRptView tempView = tempRpt.getCurrentViewObject();
					// Only the current view of an opened report is changed, and only from status 1
					// to 0.
					if (tempView.getStatus() == 1) {
						tempView.setStatus(0);
					}
					break;
				}
			}
			// j reaches rptNames.length only when no requested name matched, so this report is
			// marked closed.
			if (j == rptNames.length) {
				rptSet.getReport(allNames[i]).setStatus(1);
			}
		}
	}

	/**
	 * An entry stays null for a report name the set doesn't contain. Each non-null entry holds
	 * just that report's current view name.
	 */
	private Vector[] getViews(JetRptReportSet rptSet, String[] reports) {
		if (rptSet != null) {
			Vector[] views = new Vector[reports.length];
			for (int i = 0; i < reports.length; i++) {
				JetRptReport rpt = rptSet.getReport(reports[i]);
				if (rpt != null) {
					Vector v = new Vector();
					v.add(rpt.getCurViewName());
					views[i] = v;
				}
			}
			return views;
		}
		return null;
	}

	/**
	 * @return the throwable in the current JREngine.
	 */
	private Throwable getThrowable(String rptSetId, String rptName,
			String viewName) {
		JREngine jrEngine = (JREngine) htEngine.get(rptSetId);

		// rptName and viewName are not used here. The error is the one held by the report set's
		// engine.
		return jrEngine.getThreadError();
	}

	/**
	 * Clears the undo/redo stack of the current view of the current report.
	 */
	public void clearUndoRedoStack(String rptSetId) {
		// This acts on the current view of the current report. It requires an engine that has
		// already opened its report set for rptSetId.
		JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		String rptName = rptSet.getCurReportId();
		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);
		String viewName = rptEngine.getReport().getCurViewName();
		ReportViewCenter viewCenter = rptEngine.getReportCenter()
				.getReportViewCenter(viewName);
		ActionManagerForService am = viewCenter.getActionManager();
		am.clearStack();
	}

	/**
	 * Same as above, but for the current view of the named report instead of the current report.
	 */
	private void clearUndoRedoStack(String rptSetId, String reportName) {
		JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		String rptName = reportName;
		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);
		String viewName = rptEngine.getReport().getCurViewName();
		ReportViewCenter viewCenter = rptEngine.getReportCenter()
				.getReportViewCenter(viewName);
		ActionManagerForService am = viewCenter.getActionManager();
		am.clearStack();
	}

	/**
	 * The answer refers only to the current view of the current report.
	 */
	public boolean canUndo(String rptSetId) {
		JREngine jrEngine = (JREngine) htEngine.get(rptSetId);
		JRptSetEngine rptSetEngine = jrEngine.getRptSetEngine();
		JetRptReportSet rptSet = rptSetEngine.getReportSet();
		String rptName = rptSet.getCurReportId();
		JRSReportEngine rptEngine = rptSetEngine.getReportEngine(rptName);
		String viewName = rptEngine.getReport().getCurViewName();
		ReportViewCenter viewCenter = rptEngine.getReportCenter()
				.getReportViewCenter(viewName);
		ActionManagerForService am = viewCenter.getActionManager();
		return am.canUndo();
	}

}
