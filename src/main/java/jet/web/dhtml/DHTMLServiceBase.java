package jet.web.dhtml;

import com.mirevo.report.convert.Converter;
import com.mirevo.report.convert.ConverterFactory;
import com.mirevo.util.JDLog;
import com.mirevo.web.util.concurrent.Critical;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.JDException;
import jet.jetc.JetRptReportIOException;
import jet.rptservice.api.design.DesignService;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.DesignServiceImpl;
import jet.rptservice.design.ReportRst;
import jet.universe.JetUUniverse;
import jet.server.ServerEnv;
import jet.server.api.RptServerException;
import jet.server.api.UserPreferenceManager;
import jet.server.api.http.HttpRptServer;
import jet.server.intf.jrs.ExResourceManager;
import jet.server.jrc.resource.ResourceToolkit;
import jet.server.util.nls.PropertyMessageResourcesFactory;
import jet.webreport.service.ResourceKit;

/**
 * The state shared by the web viewer services: the design service that runs the reports, the
 * sessions with their report sets and sheets, the preferences, and the helpers of the viewer.
 * Runtime ids of the old API are "sessionid-rptsetid-rptname".
 */
public abstract class DHTMLServiceBase {
	/** Length of the queue of restricted actions. */
	protected static final int QUEUE_LENGH = 10;

	/** Runs and edits the reports of the viewer. */
	public DesignService ds;
	/** The sessions by session id. */
	public Hashtable dhtmlSessions = new Hashtable();
	/** The application preferences set through the API; they win over the user preferences. */
	protected Properties reservedPreference = new Properties();
	/** The reports opened as tasks, possibly in the background. */
	public OpenTaskManager openTaskManager = new OpenTaskManager();
	/** The web viewer preferences of the users. */
	public UserPreferenceManager dhtmlupm;
	/** Scans the sessions for timed out report sets. */
	protected DHTMLTimer timer;
	/** Hears the parameter changes of the report sets. */
	protected DHTMLListener listener;
	/** Runs the actions of the viewer. */
	protected DHTMLActLogic actLogic;
	/** The settings of the viewer: concurrency and restricted actions. */
	protected DHTMLProperty dProperty = new DHTMLProperty();
	/** True when the viewer runs inside the designer rather than the server. */
	protected boolean isDesignerViewMode = false;
	/** The main page of the viewer. */
	protected String mainpage = "/index.jsp";
	/** The errors of the report sets, by session id and report set id. */
	protected static Hashtable ErrorExceptions = new Hashtable();

	private String contextPath;
	private String jspPath;
	private boolean ignoreServerSetting;
	private ExResourceManager resourceManager;
	private ReportSetRegister register = new ReportSetRegister();
	private HashMap<String, Critical> criticals = new HashMap<String, Critical>();
	private Hashtable parsedOpenReports = new Hashtable();

	protected DHTMLServiceBase() {
		ds = new DesignServiceImpl();
		actLogic = new DHTMLActLogic(ds);
	}

	// ---- sessions, report sets and sheets

	public DHTMLSession getDHTMLSession(String sessionId) {
		return sessionId == null ? null : (DHTMLSession) dhtmlSessions.get(sessionId);
	}

	/**
	 * Makes the session sessionId of user userName, unless it exists. When its folder cannot be
	 * made, the failure is logged and null is returned.
	 */
	public DHTMLSession createDHTMLSession(String sessionId, String userName) {
		synchronized (dhtmlSessions) {
			DHTMLSession session = getDHTMLSession(sessionId);
			if (session == null) {
				try {
					session = new DHTMLSession(getSessionRootPath(), sessionId, userName);
					HttpRptServer server = DHTMLHttpUtil.getHttpRptServer(null);
					session.initUserPreferences(getUserDHTMLPreferenceManager(), server.getProfileManager(), server.getUserPreferenceManager());
				} catch (IOException | JDException e) {
					if (JDLog.isError(2))
						JDLog.error(2, e);
					return null;
				}
				dhtmlSessions.put(sessionId, session);
			}
			return session;
		}
	}

	/**
	 * The folder the session folders are made in, ending with a separator: the viewer's temp
	 * folder, where the result folders of the sessions' sheets also are.
	 */
	protected String getSessionRootPath() {
		return ResourceKit.getTempPath();
	}

	public DHTMLRptSet getDHTMLRptSet(String sessionId, String rptSetId) {
		DHTMLSession session = getDHTMLSession(sessionId);
		return session == null ? null : session.getDHTMLRptSet(rptSetId);
	}

	public DHTMLRptSheet getDHTMLRptSheet(String sessionId, String rptSetId, String rptName) {
		DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
		return rptSet == null || rptName == null ? null : rptSet.getDHTMLRptSheet(rptName);
	}

	/** The user of the session; null when no such session. */
	public String getUserName(String sessionId) {
		DHTMLSession session = getDHTMLSession(sessionId);
		return session == null ? null : session.getUserName();
	}

	public Locale getBrowserLocale(String sessionId) {
		return getBrowserLocale(getDHTMLSession(sessionId));
	}

	public Locale getBrowserLocale(DHTMLSession session) {
		return session == null ? null : session.getBrowserLocale();
	}

	/** 1 when the session exists and belongs to userName, else 0. */
	public int checkSession(String sessionId, String userName) {
		DHTMLSession session = getDHTMLSession(sessionId);
		if (session == null)
			return 0;
		return userName != null && userName.equals(session.getUserName()) ? 1 : 0;
	}

	public boolean checkSession(String sessionId) {
		return getDHTMLSession(sessionId) != null;
	}

	/** A new report set id. */
	public String createReportSetId() {
		return ds.getReportId();
	}

	/** The id of the current report of the report set. */
	public String getCurReportId(String rptSetId) {
		return ds.getReportSetById(rptSetId).getCurReportId();
	}

	public boolean isRsdFile(String sessionId, String rptSetId) {
		return getDHTMLRptSet(sessionId, rptSetId).isRsdFile();
	}

	public int getTotalPageNumnber(String sessionId, String rptSetId, String rptName) {
		return getDHTMLRptSheet(sessionId, rptSetId, rptName).getTotalPageNum();
	}

	/**
	 * Closes the report set of the session: drops it from the session, closes its engine and
	 * unregisters its catalog.
	 */
	public void closeReportSet(String sessionId, String rptSetId) throws RptServerException, IOException {
		DHTMLSession session = getDHTMLSession(sessionId);
		if (session != null)
			session.removeRptSet(rptSetId);
		try {
			ds.closeReport(rptSetId);
		} catch (JRScheduleException e) {
			throw new RptServerException("", e);
		} finally {
			ResourceKit.unRegisterCatalog(rptSetId);
		}
	}

	/** Closes the report rptName of the report set of the session; a failure is logged. */
	public void closeRptSheet(String sessionId, String rptSetId, String rptName) {
		DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
		if (rptSet != null)
			rptSet.removeRptSheet(rptName);
		try {
			ds.closeReportSheets(rptSetId, new String[] {rptName});
		} catch (JRScheduleException e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
		}
	}

	/** Ends the session: it is dropped and destroys what it holds. */
	public void expire(String sessionId) {
		DHTMLSession session = (DHTMLSession) dhtmlSessions.remove(sessionId);
		if (session != null)
			session.destroy();
	}

	/** Closes the report sets of the session that timed out; a failure is logged. */
	public void clearTimeoutRptSet(String sessionId) {
		DHTMLSession session = getDHTMLSession(sessionId);
		if (session == null)
			return;
		Object[] ids = session.getDHTMLRptSets().keySet().toArray();
		for (int i = 0; i < ids.length; i++) {
			DHTMLRptSet rptSet = session.getDHTMLRptSet((String) ids[i]);
			if (rptSet != null && rptSet.isTimeout()) {
				try {
					closeReportSet(sessionId, (String) ids[i]);
				} catch (Exception e) {
					if (JDLog.isError(2))
						JDLog.error(2, e);
				}
			}
		}
	}

	/** True when the report set of the session was changed since it was saved. */
	public boolean isModified(String sessionId, String rptSetId) {
		return getDHTMLRptSet(sessionId, rptSetId).getIsModified();
	}

	/**
	 * Splits a runtime id "sessionid-rptsetid-rptname" into its three parts; the report name may
	 * hold "-". Missing parts are null.
	 */
	public String[] parseRuntimeID(String id) {
		String[] ids = new String[3];
		if (id != null) {
			String[] parts = id.split("-", 3);
			System.arraycopy(parts, 0, ids, 0, parts.length);
		}
		return ids;
	}

	/**
	 * Runs the action the parameters name on the session, report set and sheet that their ids
	 * name; returns its return parameters.
	 */
	public Hashtable dispatch(Hashtable params) throws JDException {
		String sessionId = (String) params.get("sessionid"), rptSetId = (String) params.get("rptsetid");
		DHTMLSession session = getDHTMLSession(sessionId);
		DHTMLRptSet rptSet = getDHTMLRptSet(sessionId, rptSetId);
		DHTMLRptSheet rptSheet = getDHTMLRptSheet(sessionId, rptSetId, (String) params.get("rptname"));
		if (session != null)
			params.put("session", session);
		if (rptSet != null)
			params.put("rptset", rptSet);
		if (rptSheet != null)
			params.put("rptsheet", rptSheet);
		return actLogic.dispatch(params);
	}

	/** The text of the file params names ("translate") for the report of the session. */
	public char[] copyText(Hashtable params) throws JDException {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The bytes of the file params names ("translate") for the report of the session. */
	public byte[] copyOctet(Hashtable params) throws JDException {
		throw new UnsupportedOperationException("not written yet");
	}

	// ---- opening reports

	/**
	 * Opens the report set of the parsed open parameters (rpt_set_id, rpt_set_name: the report's
	 * file, catalog_path and catalog_ver_num: its catalog's resource) in the design service and
	 * adds it, with its current report, to the session; with jrs.report_sheet only those reports run and each gets its
	 * sheet, the current one of them answered. The answer holds the ids and CheckCode 0, or CheckCode 7 and the
	 * Exception of a failed run.
	 */
	public Map openReport(Hashtable params) throws RptServerException, JDException, IOException {
		String sessionId = (String) params.get("sessionid"), userName = (String) params.get("username");
		Hashtable dsParams = new Hashtable(params);
		if (userName != null)
			dsParams.put("user_name", userName);
		// the sheets the open names (jrs.report_sheet: a Vector of names, or one) are those the design service runs (rpt_name)
		Object sheets = params.get("jrs.report_sheet");
		if (sheets != null)
			dsParams.put("rpt_name", sheets instanceof Vector ? sheets : new Vector(List.of(sheets)));
		// the engine's errors of the run (its layout's too) go to the set's listener, whose errors the viewer's pages show
		DHTMLErrorListener errorListener = new DHTMLErrorListener();
		dsParams.put("engine_error_listener", new jet.util.EngineErrorListener[] { errorListener });
		RunTimeReportInfo info = openTaskManager.getRunTimeReportInfoByReportSetId((String) params.get("rpt_set_id"));
		if (info != null)
			info.setDsRunParameter(dsParams);
		ReportRst rst = ResourceKit.openReport(ds, dsParams, (String) params.get("rpt_set_id"), userName, (String) params.get("report_name"));
		Map returnMap = new HashMap();
		returnMap.put("sessionid", sessionId);
		returnMap.put("rptsetid", params.get("rpt_set_id"));
		if (rst == null || rst.getException() != null) {
			returnMap.put("CheckCode", "7");
			returnMap.put("Exception", rst == null ? new JDException("invalid report set id") : rst.getException());
			return returnMap;
		}
		DHTMLSession session = createDHTMLSession(sessionId, (String) params.get("username"));
		if (session == null) {
			closeReportSet(sessionId, rst.getReportId());
			returnMap.put("CheckCode", "7");
			returnMap.put("Exception", new JDException("cannot create session"));
			return returnMap;
		}
		DHTMLRptSet rptSet = session.addDHTMLRptSet(rst.getReportId());
		rptSet.setCatalogName((String) params.get("catalog_name"));
		rptSet.setReportSetName((String) params.get("jrs.report"));
		rptSet.setRsdFile(params.get("save_file_name") != null);
		rptSet.setDErrorListener(errorListener);
		rptSet.addDHTMLRptSheet(rst.getRptSheetName());
		for (Object name : sheets == null ? List.of() : (Vector) dsParams.get("rpt_name"))
			rptSet.addDHTMLRptSheet((String) name);
		returnMap.put("rptsetid", rst.getReportId());
		returnMap.put("rptname", rst.getRptSheetName());
		returnMap.put("CheckCode", "0");
		return returnMap;
	}

	/**
	 * Opens a report as an open task (RunTimeReportInfo) of the open task manager: at once, or
	 * in its own thread when use_thread_run is "true" (the answer then holds its opentaskid).
	 * With only_get_info "true" it gives the answer of the task opentaskid once it has run.
	 */
	public Map OpenAndGetReportInfo(Hashtable params) throws RptServerException, JDException, IOException {
		if ("true".equals(params.get("only_get_info"))) {
			RunTimeReportInfo task = openTaskManager.getRunTimeReportInfo((String) params.get("opentaskid"));
			if (task == null)
				return null;
			if (!task.runFinish()) {
				Map returnMap = new HashMap();
				returnMap.put("opentaskid", task.getOpenTaskId());
				return returnMap;
			}
			if (task.e != null)
				throw new JDException(task.e);
			return task.map;
		}
		RunTimeReportInfo info = new RunTimeReportInfo(params);
		openTaskManager.registerRunTimeReportInfo(info);
		if ("true".equals(params.get("use_thread_run"))) {
			info.start();
			Map returnMap = new HashMap();
			returnMap.put("opentaskid", info.getOpenTaskId());
			return returnMap;
		}
		info.run();
		if (info.e != null)
			throw new JDException(info.e);
		return info.map;
	}

	/** Keeps the parsed open parameters of the report set until the report is opened. */
	public void setParsedOpenreport(String sessionId, String rptSetId, Hashtable params) {
		parsedOpenReports.put(sessionId + "-" + rptSetId, params);
	}

	public Hashtable getParsedOpenreport(String sessionId, String rptSetId) {
		return (Hashtable) parsedOpenReports.get(sessionId + "-" + rptSetId);
	}

	public void removeParsedOpenreportParameter(String sessionId, String rptSetId) {
		parsedOpenReports.remove(sessionId + "-" + rptSetId);
	}

	public void initRptSet(DHTMLRptSet rptSet, Hashtable params) throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable changeRptSheet(Hashtable params, DHTMLSession session, DHTMLRptSet rptSet) throws Exception {
		throw new UnsupportedOperationException("not written yet");
	}

	/** True when the report file is of the previous report schema (the converter tells). */
	public boolean isOldReport(String reportPath) {
		Converter converter = ConverterFactory.getConverter();
		try {
			return converter.isPreviousReportSchema(reportPath);
		} catch (JetRptReportIOException e) {
			if (JDLog.isError(2))
				JDLog.error(2, e);
			return false;
		} finally {
			ConverterFactory.destroy();
		}
	}

	/**
	 * Converts the old report reportPath of catalog catPath (ResourceToolkit, into the report home's
	 * temp folder); returns the path of the new one. A failed conversion is thrown with its cause.
	 */
	public String convertingOldReport(String catPath, String reportPath) {
		try {
			return ResourceToolkit.convertingOldReport(catPath, reportPath);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// ---- parameters

	public List getNeedInputParams(List rptParams, HashMap urlParams, Locale locale, DHTMLRptSet rptSet) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String handleParameters(Hashtable rptParams, Hashtable params, Locale locale,
			PropertyMessageResourcesFactory msgFactory) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable setCascadingParamValue(String paramName, Object paramValue, DHTMLRptSet rptSet) {
		throw new UnsupportedOperationException("not written yet");
	}

	// ---- viewer parts

	/** The shared configuration of the viewer. */
	public DHTMLConfig getDHTMLConfig() {
		return DHTMLConfigImpl.getInstance((DHTMLService) this);
	}

	/** The shared data information of the viewer. */
	public DHTMLDataInfo getDHTMLDataInfo() {
		return DHTMLDataInfoImpl.getInstance((DHTMLService) this);
	}

	/** A writer of the report set of the session. */
	public DHTMLWriter getDHTMLWriter(String sessionId, String rptSetId) {
		return DHTMLWriterImpl.getInstance((DHTMLService) this, sessionId, rptSetId);
	}

	public DHTMLAction getDHTMLAction() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The styles the viewer offers: name and display name of each. */
	public String[][] getStyleList() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getMainPage() {
		return mainpage;
	}

	/** The home folder of the report server. */
	public String getHomePath() {
		return ServerEnv.homePath;
	}

	/** The folder of the result files of the report sheet, ending with a separator. */
	public String getResultTempPath(String sessionId, String rptSetId, String rptName) {
		return ResourceKit.getResultTempPath(getUserName(sessionId), sessionId, rptSetId, rptName);
	}

	public ReportSetRegister getRegister() {
		return register;
	}

	/** The section that serializes the exports of the report set. */
	public Critical getCritical(String rptSetId) {
		synchronized (criticals) {
			Critical c = criticals.get(rptSetId);
			if (c == null) {
				c = new Critical();
				criticals.put(rptSetId, c);
			}
			return c;
		}
	}

	// ---- settings

	/** The application preference key: the one set through the API, else the users' default. */
	public String getAppPrefrenceValue(String key) {
		String value = reservedPreference.getProperty(key);
		if (value == null && dhtmlupm != null) {
			Properties def = dhtmlupm.getDefaultUserPreference();
			if (def != null)
				value = def.getProperty(key);
		}
		return value;
	}

	public String getContextPath() {
		return contextPath;
	}

	public void setContextPath(String contextPath) {
		this.contextPath = contextPath;
	}

	public String getJspPath() {
		return jspPath;
	}

	public void setJspPath(String jspPath) {
		this.jspPath = jspPath;
	}

	public boolean isIgnoreServerSetting() {
		return ignoreServerSetting;
	}

	public void setIgnoreServerSetting(boolean b) {
		ignoreServerSetting = b;
	}

	public void setResourceManager(ExResourceManager rmg) {
		resourceManager = rmg;
	}

	public UserPreferenceManager getUserDHTMLPreferenceManager() {
		return dhtmlupm;
	}

	public void setUserDHTMLPreferenceManager(UserPreferenceManager upm) {
		dhtmlupm = upm;
	}

	/** Stops the timer and ends every session. */
	public void destroy() {
		if (timer != null)
			timer.cancel();
		Object[] ids = dhtmlSessions.keySet().toArray();
		for (int i = 0; i < ids.length; i++)
			expire((String) ids[i]);
	}
}
