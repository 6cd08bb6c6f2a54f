/*
 * Holds the per-session state of one open report and answers the reporting engine's environment
 * queries from it. It keeps a reference-counted WebReport, the current parameter engine, the named
 * parameter form engines, and a string-keyed map (xmap) that backs the security, NLS,
 * where-clause, runtime-info and dynamic-query lookups. buildEngineEnv fills that map from the
 * server's task manager and a JSON list of data sources, and copyEngineEnv pushes its entries into
 * another engine. Both doAction overloads create an action by name, run it inside the Critical
 * section and turn any failure into an error result. registerTask and finishTask report the task's
 * start and end to the server's TaskAuditor; closeEngine must run before destroy, because destroy
 * nulls the wrpt and formMap that closeEngine uses.
 */
package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DataSourceDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.component.service.ParameterEngine;
import com.mirevo.web.modules.component.service.ParameterFormEngine;
import com.mirevo.web.modules.component.service.StructuredEngine;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.error.Description;
import com.mirevo.web.modules.webreport.service.action.WRPTSActionFactory;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.ManagedObject;
import com.mirevo.web.util.concurrent.Critical;
import com.mirevo.web.util.concurrent.Executor;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jet.cs.jacl.SecurityData;
import jet.dataengine.api.expression.IExpression;
import jet.dataservice.api.JDataService;
import jet.formula.ParamDesc;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener;
import jet.rptservice.api.EngineEnv;
import jet.rptservice.api.ExternalEnv;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.server.ServerEnv;
import jet.server.api.SecurityContext;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.api.profiling.TaskAuditor;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.server.jrc.JRTaskManager;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.jrserver.JRResourceManager;
import jet.server.jrserver.JRRptServer;
import jet.util.EngineRuntimeInfo;
import jet.util.RuntimeInfo;
import jet.util.nls.NLSApplyParam;

public abstract class AbstractEngine extends ManagedObject
		implements StructuredEngine, WRPTSActionEnv, EngineEnv, ExternalEnv {
	/**
	 * Engine reference count, guarded by this object's monitor; release clamps it at zero, so
	 * surplus release calls cannot make it negative.
	 */
	private int ref;
	protected WRPTServiceContext context;
	protected ParameterEngine curPE;
	protected Map<String, ParameterFormEngine> formMap;
	protected WebReport wrpt;
	protected ReportChannelImpl channel;
	/**
	 * Supplies the owner's encoding, locale, time zone and user ID, the session ID, the temporary
	 * path, and the single engine listener.
	 */
	protected Coordinator G;
	/**
	 * Environment map whose keys are a prefix plus a name, such as "QueryInfo.ds1"; the key that
	 * is only the bare prefix holds the default that lookups fall back to.
	 */
	private Map<String, Object> xmap;
	/**
	 * Scratch buffer shared by every key-building method; each use resets it with setLength(0)
	 * first, so its content is valid only until the next such call.
	 */
	private StringBuilder sbuf;
	private DataSourceProvider dsProvider;
	private Map<String, IExpression> linkExp;
	private String auditorTaskID;
	/**
	 * Serialises the action body in both doAction overloads; exit runs in a finally block, so the
	 * section is left on every outcome.
	 */
	protected Critical critical;
	public static final int TASK_FLAG_SUCCESS=0;
	public static final int TASK_FLAG_FAILURE=1;
	public static final String TASK_EXCEPTION="exception";
	public Map<String,Object> taskAuditorError=null;//record the value of TaskAuditor Error Message
	/**
	 * The addRef on wrpt here is balanced by the release in closeEngine.
	 */
	public AbstractEngine(Coordinator G, WebReport wrpt) {
		sbuf = new StringBuilder(128);
		ref = 0;
		context = WRPTServiceContext.getInstance();
		this.G = G;
		this.wrpt = wrpt;
		wrpt.addRef();
		xmap = new HashMap<String, Object>();
		dsProvider = new DataSourceProvider();
		formMap = new HashMap<String, ParameterFormEngine>();
		critical = new Critical();
	}

	public final void addRef() {
		synchronized (this) {
			ref++;
		}
	}

	public final void release() {
		synchronized (this) {
			ref--;
			if (ref < 0) {
				ref = 0;
			}
		}
	}

	public final int count() {
		synchronized (this) {
			return ref;
		}
	}

	public WRPTServiceContext getServiceContext() {
		return this.context;
	}

	public Coordinator getCoordinator() {
		return G;
	}

	public StructuredEngine getStructuredEngine() {
		return this;
	}

	public ReportChannelImpl getReportChannel() {
		return channel;
	}

	/**
	 * Closes the current parameter engine, then each form engine, removing each entry through the
	 * iterator before closing it, so formMap ends up empty. The opened-sheet count is read and
	 * taken off the context before wrpt is released, while the report still answers
	 * getOpenedSheetCount.
	 */
	public void closeEngine() {
		if (curPE != null) {
			curPE.closeEngine();
			curPE = null;
		}
		
		for (Iterator<String> pForms = formMap.keySet().iterator(); pForms.hasNext();) {
			String pForm = pForms.next();
			ParameterFormEngine pE = formMap.get(pForm);
			pForms.remove();
			pE.closeEngine();
			pE = null;
		}

		int openedCount = wrpt.getOpenedSheetCount();
		context.decreaseNumber(openedCount);

		wrpt.release();
		if (Logger.T) {
			StringBuilder buf = new StringBuilder("A-*-closeEngine");
			buf.append(" engine=").append(getID());
			Logger.logT(buf.toString());
		}
	}

	/**
	 * Drops every held object; it needs wrpt and formMap to be non-null, so calling it twice
	 * fails.
	 */
	public void destroy() {
		wrpt.destroy();
		wrpt = null;
		xmap.clear();
		xmap = null;
		sbuf = null;
		dsProvider = null;
		context = null;
		curPE = null;
		formMap.clear();
		formMap = null;
		if (linkExp != null) { 
			linkExp.clear();
			linkExp = null;
		}
	}

	public java.util.Collection<Property> getComponentProperties(String subReport, String compName,
			Property... props) {
		JetRptReportSet rptset = wrpt.getJetRptSet();
		return ComponentKit.getComponentProperties(rptset, compName, props);
	}

	public ParameterEngine getParameterEngine() {
		return curPE;
	}

	public Executor getExecutor() {
		return context.getExecutor();
	}

	public Object getObject(String key) {
		return xmap.get(key);
	}

	public void putObject(String key, Object value) {
		xmap.put(key, value);
	}

	public void putParamFormENV(String key, ParameterFormEngine PE) {
		formMap.put(key, PE);
	}

	public Map<String, Object> getEngineEnvMap() {
		return xmap;
	}

	/**
	 * Only a StudioEngine refreshes the report info before returning it; every other engine gets
	 * the stored copy.
	 */
	public ReportInfoImpl getReportInfo() throws WRException {
		if (this instanceof StudioEngine) {
			wrpt.updateReportInfo(this);
		}
		return wrpt.getReportInfo();
	}

	/**
	 * Stores the channel before creating the action, so the action can read it through
	 * getReportChannel. If the factory fails, the error result is returned without running
	 * beforeAction or afterAction. A WRException becomes an error result as it is, and any other
	 * Throwable is wrapped with code 16711681 first. Every path assigns res, so the stamping that
	 * follows always has a result to work on.
	 */
	public ActionResult doAction(ReportChannelImpl channel, ActionParameter param) {
		ActionResultImpl res = null;
		this.channel = channel;
		ID channelID = channel.getID();
		ID terminalID = channel.getTerminalID();
		WRPTSAction action = null;
		try {
			action = WRPTSActionFactory.createAction(param.getActionName(), this);
		} catch (WRException we) {
			Logger.logE(we);
			return new ActionResultImpl(we);
		}
		action.beforeAction(param);
		try {
			critical.enter();
			res = action.doAction(param);
		} catch (WRException we) {
			Logger.logE(we);
			res = new ActionResultImpl(we);
		} catch (Throwable e) {
			WRException we = new WRException(16711681, e);
			Logger.logE(we);
			res = new ActionResultImpl(we);
		} finally {
			critical.exit();
		}
		res.setChannelID(channelID);
		res.setTerminalID(terminalID);
		// The memory version is stamped only while a WebReport is still attached.
		if (wrpt != null) {
			res.setMemoryVersion(wrpt.getMemoryVersion());
		}
		action.afterAction(res);
		return res;
	}

	public String getCurrentReportSheet() {
		// Returns the literal text "null", not a null reference, once the WebReport has been
		// dropped.
		return wrpt == null ? "null" : wrpt.getCurrentReportSheet();
	}

	public String[] getOpenReportSheets() {
		return wrpt.getOpenSheets();
	}

	public int getMemoryVersion() {
		return wrpt.getMemoryVersion();
	}

	public String getEncoding() {
		return G.getOwner().getRptEncoding();
	}

	public Locale getLocale() {
		return G.getOwner().getRptLocale();
	}

	public TimeZone getTimeZone() {
		return G.getOwner().getRptTimeZone();
	}

	public String getUserName() {
		return G.getOwner().getUserID();
	}

	public String getSessionId() {
		return G.getID().toString();
	}

	public String getReportId() {
		return wrpt.getReportInfo().getReportID().toString();
	}

	public IDynamicQueryInfoProvider getDynamicQueryInfoProvider() {
		return dsProvider;
	}

	public jet.server.api.SecurityContext getSecurityContext() {
		return (SecurityContext) getObject("SecurityContext");
	}

	public void setSecurityContext(SecurityContext ctx) {
		if (ctx == null) {
			return;
		}
		putObject("SecurityContext", ctx);
	}

	public SecurityData getSecurityData() {
		return (SecurityData) getObject("SecurityData");
	}

	public void setSecurityData(SecurityData data) {
		if (data == null) {
			return;
		}
		putObject("SecurityData", data);
	}

	public NLSApplyParam getNLSParam() {
		return wrpt.getNLS();
	}

	public void setNLSApplyParam(NLSApplyParam nlsParam) {
		if (nlsParam == null) {
			return;
		}
		putObject("NLSApplyParam", nlsParam);
	}

	public EngineListener[] getListeners() {
		return new EngineListener[] { G };
	}

	public String getStyleGroup(String rptName) {
		return (String) getObject("StyleGroup");
	}

	public String getTemporaryPath() {
		return G.getTemporaryPath();
	}

	public int getLimitedRecordNumber() {
		return -1;
	}

	/**
	 * Tries the specific key first and then the default. For example, dsName "Sales" and queryName
	 * "Q1" look up "WhereRefName.Sales.Q1"; if nothing is stored there, the value saved by
	 * putWhereName(null, ...) under "WhereRefName." is returned.
	 */
	public String getWhereName(String dsName, String queryName) {
		sbuf.setLength(0);
		sbuf.append("WhereRefName.").append(dsName).append(".").append(queryName);
		String tmp = (String) getObject(sbuf.toString());
		if (tmp == null) {
			tmp = (String) getObject("WhereRefName.");
		}
		return tmp;
	}

	/**
	 * A null value is ignored, so an earlier entry survives. A null "what" stores the default
	 * under "WhereRefName."; to match getWhereName, "what" should be "dsName.queryName".
	 */
	public void putWhereName(String what, String whereName) {
		if (whereName == null) {
			return;
		}
		sbuf.setLength(0);
		sbuf.append("WhereRefName.").append(what == null ? "" : what);
		putObject(sbuf.toString(), whereName);
	}

	/**
	 * Same specific-then-default lookup as getWhereName, under the "WherePortion." prefix.
	 */
	public String getWherePortion(String dsName, String queryName) {
		sbuf.setLength(0);
		sbuf.append("WherePortion.").append(dsName).append(".").append(queryName);
		String tmp = (String) getObject(sbuf.toString());
		if (tmp == null) {
			tmp = (String) getObject("WherePortion.");
		}
		return tmp;
	}

	public void putWherePortion(String what, String wherePortion) {
		if (wherePortion == null) {
			return;
		}
		sbuf.setLength(0);
		sbuf.append("WherePortion.").append(what == null ? "" : what);
		putObject(sbuf.toString(), wherePortion);
	}

	public RuntimeInfo getRuntimeInfo(String rptName) {
		sbuf.setLength(0);
		sbuf.append("RuntimeInfo.").append(rptName);
		RuntimeInfo tmp = (RuntimeInfo) getObject(sbuf.toString());
		if (tmp == null) {
			tmp = (RuntimeInfo) getObject("RuntimeInfo.");
		}
		return tmp;
	}

	/**
	 * Builds "RuntimeInfo" plus "." plus the name, which gives the same key format that
	 * getRuntimeInfo reads; a null name stores the default.
	 */
	public void putRuntimeInfo(String rptName, RuntimeInfo info) {
		if (info == null) {
			return;
		}
		sbuf.setLength(0);
		sbuf.append("RuntimeInfo").append(".").append(rptName == null ? "" : rptName);
		putObject(sbuf.toString(), info);
	}

	/**
	 * Returns every parameter description of the current parameter engine unfiltered, or null
	 * after logging if that engine throws.
	 */
	public java.util.Map<String, jet.formula.ParamDesc> getParamBuf() {
		try {
			return curPE.getAllParamDescsNoFilter();
		} catch (WRException e) {
			Logger.logE(e);
		}
		return null;
	}

	/**
	 * Null info is ignored. A null dsName stores the default that DataSourceProvider falls back to
	 * for any data source without its own entry.
	 */
	public void putQueryInfo(String dsName, IDynamicQueryInfo info) {
		if (info == null) {
			return;
		}
		sbuf.setLength(0);
		sbuf.append("QueryInfo.").append(dsName == null ? "" : dsName);
		putObject(sbuf.toString(), info);
	}

	/**
	 * Inner provider that the engine gets from getDynamicQueryInfoProvider; it reads the outer
	 * xmap through the outer sbuf.
	 */
	private class DataSourceProvider implements IDynamicQueryInfoProvider {
		public IDynamicQueryInfo getDynamicQueryInfo(String dsName) {
			sbuf.setLength(0);
			sbuf.append("QueryInfo.").append(dsName);
			IDynamicQueryInfo tmp = (IDynamicQueryInfo) getObject(sbuf.toString());
			if (tmp == null) {
				tmp = (IDynamicQueryInfo) getObject("QueryInfo.");
			}
			return tmp;
		}
	}

	public WebReport getWebReport() {
		return wrpt;
	}

	/**
	 * Fills the environment map for one report in this order: a default query info from the
	 * connection provider, then per-data-source query infos and where entries from
	 * "jrd_datasources", then the security context, the security data and a default runtime info.
	 */
	public void buildEngineEnv(WRPTServiceContext ctx, ReportInfoImpl rptInfo, Map props) throws WRException {
		jet.server.jrserver.JRRptServer server = ctx.getJRRptServer();
		JRTaskManager tm = (JRTaskManager) server.getTaskManager();
		JRResourceManager rm = (JRResourceManager) server.getResourceManager();

		ConnectionInfoProvider cip = tm.getConnectionInfoProvider();
		if (cip != null) {
			// Stored under the bare "QueryInfo." key, so it serves every data source that has no
			// entry of its own.
			putQueryInfo(null, new DynamicQueryInfoImpl(cip));
		}

		String jdsStr = (String) props.get("jrd_datasources");
		JSONArray jds = null;
		try {
			// A missing or blank "jrd_datasources" value skips all per-data-source setup;
			// otherwise it must parse as a JSON array of data-source objects.
			if (jdsStr != null && jdsStr.trim().length() != 0) {
				jds = new JSONArray(jdsStr);
				int len = jds.length();
				for (int i = 0; i < len; i++) {
					JSONObject jdo = jds.optJSONObject(i);
					DataSourceDef dso = DataSourceDef.parse(jdo);

					IDynamicQueryInfo dqInfo = DataKit.getDynamicQueryInfo(dso, props);

					// A query info is registered for the data source only when DataKit builds one
					// for it.
					if (dqInfo != null) {
						putQueryInfo(dso.getDataSourceName(), dqInfo);
					}

					KVMapDef whereName = dso.getWhereName();
					if (whereName != null) {
						// Each where-name entry is saved under its own key, so getWhereName finds
						// it when the key has the form "dataSource.query".
						Iterator<String> listName = whereName.keySet().iterator();
						while (listName.hasNext()) {
							String what = listName.next();
							putWhereName(what, (String) whereName.get(what));
						}
					}

					KVMapDef wherePortion = dso.getWherePortion();
					if (wherePortion != null) {
						Iterator<String> listPortion = wherePortion.keySet().iterator();
						while (listPortion.hasNext()) {
							String what = listPortion.next();
							putWherePortion(what, (String) wherePortion.get(what));
						}
					}
				}
			}
		} catch (JSONException e) {
			// A JSON parse failure is reported as WRException code 196610 with the parse error as
			// its cause.
			throw new WRException(196610, e);
		}
		String user_id = rptInfo.getOwner().getUserID();
		String rptsetName = rptInfo.getReportName();
		int rptVersion = rptInfo.getReportVersion();
		// The security context is looked up by realm, owner user, report name and version; the
		// setter ignores a null result, leaving any earlier value in place.
		SecurityContext sc = tm.getSecurityContext(rm.getRealm(), user_id, rptsetName, rptVersion);
		setSecurityContext(sc);

		SecurityData sd = UserDataToolkit.getSecurityData();
		setSecurityData(sd);

		// Saved as the default runtime info, so getRuntimeInfo returns it for any report name. Its
		// export style group comes from the "style" property of "jrd_userinfo" and is null when no
		// user info was given.
		RuntimeInfo runinfo = EngineRuntimeInfo.createDefaultRuntimeInfo();
		runinfo.setHighPrecision(true);
		UserInfo userInfo = (UserInfo)props.get("jrd_userinfo");
		if(userInfo!=null){
			runinfo.setExportStyleGroup((String) userInfo.getProperty("style"));
		}else{
			runinfo.setExportStyleGroup(null);
		}
		putRuntimeInfo(null, runinfo);
	}

	/**
	 * Copies each entry into subE through its putObject, overwriting subE keys with the same name
	 * and keeping its other keys; the values themselves are shared, not copied.
	 */
	public AbstractEngine copyEngineEnv(AbstractEngine subE) {
		for (Iterator<String> it = xmap.keySet().iterator(); it.hasNext();) {
			String key = it.next();
			Object value = xmap.get(key);
			subE.putObject(key, value);
		}
		return subE;
	}

	/**
	 * A null or blank form name sets the value on the current parameter engine; any other name
	 * must first be registered with putParamFormENV.
	 */
	public java.util.Collection<ReportParameter> setParameter(String paramForm, String paramName,
			String[] paramValues) throws WRException {
		if (paramForm == null || paramForm.trim().length() == 0) {
			return curPE.setParameterValue(paramName, paramValues);
		} else {
			ParameterFormEngine formPE = formMap.get(paramForm);
			return formPE.setParameterValue(paramName, paramValues);
		}
	}

	/**
	 * A null or blank form name returns the current engine's parameters for the current report
	 * sheet; otherwise it returns the named form's report-set parameters.
	 */
	public java.util.Collection<ReportParameter> getParameters(String paramForm) throws WRException {
		if (paramForm == null || paramForm.trim().length() == 0) {
			String curSheet = getCurrentReportSheet();
			return curPE.getReportParameters(curSheet);
		} else {
			ParameterFormEngine formPE = formMap.get(paramForm);
			return formPE.getReportSetParameters();
		}
	}

	public List<String> getSliderBLQualifyNames(Object engineKey, String dcName) {
		return null;
	}

	public IExpression getSliderExpression(Object engineKey, String dcName) {
		return null;
	}

	/**
	 * engineKey is ignored; the lookup uses only dcName, and the result is null until setLinkExp
	 * has supplied a map.
	 */
	public IExpression getLinkExpression(Object engineKey, String dcName) {
		if (linkExp != null) {
			return linkExp.get(dcName);
		}
		return null;
	}

	public void setLinkExp(Map<String, IExpression> linkExp) {
		this.linkExp = linkExp;
	}

	// EngineEnv interface implement
	public boolean isSingleThread() {
		return ServerEnv.getEngineSingleThread();
	}

	/**
	 * Same flow as the channel overload, except that this.channel is left unchanged and the
	 * channel and terminal IDs come from the caller.
	 */
	public ActionResult doAction(ID channelID, ID tid, ActionParameter param) {
		ActionResultImpl res = null;
		WRPTSAction action = null;
		try {
			action = WRPTSActionFactory.createAction(param.getActionName(), this);
		} catch (WRException we) {
			Logger.logE(we);
			return new ActionResultImpl(we);
		}
		action.beforeAction(param);
		try {
			critical.enter();
			res = action.doAction(param);
		} catch (WRException we) {
			Logger.logE(we);
			res = new ActionResultImpl(we);
		} catch (Throwable e) {
			WRException we = new WRException(16711681, e);
			Logger.logE(we);
			res = new ActionResultImpl(we);
		} finally {
			critical.exit();
		}
		res.setChannelID(channelID);
		res.setTerminalID(tid);
		if (wrpt != null) {
			res.setMemoryVersion(wrpt.getMemoryVersion());
		}
		action.afterAction(res);
		return res;
	}

	public java.util.Map<String, java.util.Map> getComponentExpressions(String rptName) {
		return null;
	}

	/**
	 * Backward, forward, undo and redo are all unavailable at this level.
	 */
	public boolean canBckward(int fcType) {
		return false;
	}

	public boolean canForward(int fcType) {
		return false;
	}

	public boolean canUndo() {
		return false;
	}

	public boolean canRedo() {
		return false;
	}

	public void setReportChannel(ReportChannelImpl channel) {
		this.channel = channel;
	}

	public void setAuditorTaskID(String generateTaskID) {
		this.auditorTaskID = generateTaskID;
	}

	public String getAuditorTaskID() {
		return this.auditorTaskID;
	}
	
	public JDataService getDataService(){
		return context.getDataService();
	}

	public Critical getCritical() {
		return critical;
	}

	/**
	 * Generates and stores a new auditor task ID, then gathers the user, start time, catalog path
	 * and, for a saved report only, the report path. Parameters come from getParameters(null), the
	 * current engine on the current sheet. A fully selected parameter is recorded as "All";
	 * otherwise its current values are recorded as an array, and a parameter with null values is
	 * left out. The task is marked submitted, then started at the same timestamp, and only after
	 * that are the report and catalog attached.
	 */
	public void registerTask(){
		HttpRptServer server = HttpUtil.getHttpRptServer();
		TaskAuditor auditor = server.getTaskAuditor();
		setAuditorTaskID(auditor.generateTaskID());
		
		String userName = this.getUserName();
		long startDate = System.currentTimeMillis();
		WebReport WR = this.getWebReport();
		ReportInfoImpl reportInfo = WR.getReportInfo();
		ResourceDef resourceDef = reportInfo.getCatalogResourceDef();
		String report;
		String catalog ;
		
		catalog = resourceDef == null ? null : resourceDef.getPath();
		if (reportInfo.isNewReport()) {
			report = null;
		} else {
			resourceDef = reportInfo.getReportsResourceDef();
			report = resourceDef.getPath();
		}
		
		Collection<ReportParameter> params = this.getParameters(null);
		Map<String,Object> param2Value = new Hashtable<String, Object>();
		if (params != null) {
			for (ReportParameter param : params) {
				String name = param.getName();
				if (param.isAllSelected()) {
					param2Value.put(name, "All");
				} else {
					List<String> vs = param.getCurrentValues();
					if (vs != null)
						param2Value.put(name, vs.toArray(new String[vs.size()]));
				}
			}
		}
		auditor.taskSubmitted(this.getAuditorTaskID(),
				6, startDate, userName, param2Value);
		auditor.taskStarted(this.getAuditorTaskID(), startDate);
		if (report != null)
			auditor.setTaskReport(this.getAuditorTaskID(), report);
		if (catalog != null)
			auditor.setTaskCatalog(this.getAuditorTaskID(), catalog);
	}
	
	/**
	 * A null error map ends the task as finished, with -1 as the last argument. Otherwise the
	 * Throwable under "exception" supplies the failure message, and an empty message is used when
	 * that entry is absent.
	 */
	protected void finishTask(){
		HttpRptServer server = HttpUtil.getHttpRptServer();
		TaskAuditor auditor = server.getTaskAuditor();
		if(taskAuditorError==null)
			auditor.taskFinished(this.getAuditorTaskID(), System.currentTimeMillis(), -1);
		else {
			Throwable te = (Throwable) taskAuditorError.get(TASK_EXCEPTION);
			String msg = te == null ? "" : Description.GetMessage(te);
			auditor.taskFailed(this.getAuditorTaskID(), System.currentTimeMillis(), msg);
		}
		
	}

	public Map<String, Object> getTaskAuditorError() {
		return taskAuditorError;
	}

	/**
	 * Setting a non-null map here makes the next finishTask report the task as failed.
	 */
	public void setTaskAuditorError(Map<String, Object> taskAuditorError) {
		this.taskAuditorError = taskAuditorError;
	}
}
