package jet.server.schedule.jrtasks;

import java.io.File;
import java.util.Hashtable;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import com.mirevo.api.objectmanager.CatalogKey;

import jet.JSException;
import jet.bean.ReportEngineAPI;
import jet.bean.ReportSetEngineAPI;
import jet.cs.CSUtil;
import jet.dataengine.api.DSException;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.rptservice.util.ReportTools;
import jet.server.jrserver.JRResourceManager;
import jet.webreport.service.CatalogKeyImpl;

import jet.bean.JREngine;
import jet.bean.JRSetEngine;
import jet.server.ServerEnv;
import jet.server.log.ServiceLogger;
import jet.server.schedule.JRServerEnv;
import jet.server.schedule.SchdTools;
import jet.server.schedule.bursting.BurstingExecutor;
import jet.server.util.ServerUtil;
import jet.universe.JetUUniverse;
import jet.web.dhtml.ParamDescTool;

import jet.server.jrc.JRTaskManager;
import jet.server.jrc.quartz.JRTrigger;
import jet.server.jrserver.JRTaskAuditor;

/**
 * A report task of a user: runs the report (jrs.report) on its catalog (jrs.catalog), both
 * resource paths whose files the server's environment gives.
 */
public class PublishRptTask {

	private final String userID;

	private final Properties task;

	private final JRTaskManager taskMan;

	private final JRServerEnv env;

	private String errorMsg;

	/** When the task was made, started and ended, and how long its engine ran the reports (ms). */
	private final long submitTime = System.currentTimeMillis();

	private long startTime, finishTime, engineTime;

	/** The pages of the reports' results; the engines that ran when the task started, its own one with them. */
	private int pages, concurrentEngines;

	/** The engine of the run; whether the task was stopped (stopExec), and whether the run is past the point where a stop ends it (its result published or its error kept). */
	private volatile JREngine engine;

	private volatile boolean stopped;

	private boolean ended;

	/** The engines of the report tasks running now. */
	private static final AtomicInteger running = new AtomicInteger();

	public PublishRptTask(String userID, Properties task, JRTaskManager taskMan, JRServerEnv env) {
		this.userID = userID;
		this.task = task;
		this.taskMan = taskMan;
		this.env = env;
	}

	public JRTaskManager getJRTaskManager() {
		return taskMan;
	}

	public Object getSequenceID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getId() {
		return task.getProperty("jrs.task_id");
	}

	public String getUserID() {
		return userID;
	}

	public Properties getTask() {
		return task;
	}

	/**
	 * Stops the run: its engine stops running the reports, and the task ends as canceled, its
	 * result not published; a stop that comes once the run publishes its result or failed does
	 * nothing (isStopped stays false).
	 */
	public void stopExec() {
		synchronized (this) {
			if (ended)
				return;
			stopped = true;
		}
		JREngine e = engine;
		if (e != null)
			((JRSetEngine) e.getReportSetEngineAPI()).stopReportSet();
	}

	/** Whether the run was stopped: it ends as canceled. */
	public boolean isStopped() {
		return stopped;
	}

	public void setSelectedSchemas(String[] selectedSchemas) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Runs the reports of the report set (those the task switches on, where it names any by
	 * jrs.report_sheet$<report>) on its catalog's data, through the server's data service
	 * as the web viewer's runs get it, with the task's parameter values (jrs.param$name), saves
	 * their result (a result data file, .rsd: the report set and its records, in the history
	 * folder) and publishes it as a version of the report's result; a failure is kept as the error
	 * message.
	 */
	public void run() {
		startTime = System.currentTimeMillis();
		concurrentEngines = running.incrementAndGet();
		JREngine engine = this.engine = new JREngine(userID, null, null);
		JDataService ds = null;
		CatalogKey key = null;
		try {
			String catalog = task.getProperty("jrs.catalog"), report = task.getProperty("jrs.report");
			String catPath = env.getRealPath(userID, catalog), rptPath = env.getRealPath(userID, report);
			JetUUniverse cat = JetUUniverse.LoadUniverse(catPath);
			ds = taskMan.getReportDataService();
			key = ds.registCatalog(new CatalogKeyImpl(catalog, CSUtil.parseInt(task.getProperty("jrs.cat_version"), -1), new File(catPath).lastModified()), cat);
			engine.setReportHome(ServerEnv.homePath);
			engine.setDataService(key, cat, ds);
			engine.setReportName(rptPath);
			engine.setSingleThread(true);
			// the values of the task's parameters (jrs.param$name), as the web viewer's open gives them
			Properties values = new Properties();
			for (String name : task.stringPropertyNames()) {
				if (name.startsWith("jrs.param$"))
					values.setProperty(name.substring("jrs.param$".length()), task.getProperty(name));
			}
			engine.setParamValueDescs(ParamDescTool.extractParamProps(values));
			engine.setReportSet(ReportTools.loadReportSet(rptPath, null, true, cat));
			String[] names = engine.getReportSet().getAllReportsName();
			// where the task names report sheets (jrs.report_sheet$<report>), only those it switches on run
			if (task.keySet().stream().anyMatch(k -> ((String) k).startsWith("jrs.report_sheet$")))
				names = java.util.Arrays.stream(names).filter(ServerUtil.parseSheetNames(task)::contains).toArray(String[]::new);
			if (names.length == 0)
				throw new JSException("no report of " + report + " is selected");
			JRResourceManager rscMan = taskMan.getResourceManager();
			String result = task.getProperty("jrs.task_id") + "_" + SchdTools.getIdBase() + ".rsd";
			ReportSetEngineAPI set = engine.getReportSetEngineAPI();
			set.initReportSetEngine(names, null, null, new String[] { rscMan.getHistDir() + result }, new boolean[] { false }, null, false);
			long engineStart = System.currentTimeMillis();
			for (int i = 0; i < names.length; i++) {
				if (stopped)
					throw new TaskCanceledException(600032);
				ReportEngineAPI rpt = set.getReportEngineAPI(names[i]);
				rpt.runReport();
				rpt.exportRSD();
				// no pages where the report did not load (its error is thrown below)
				Communicator jc = rpt.getCommunicator();
				if (jc != null)
					pages += jc.getPageNum();
			}
			if (stopped)
				throw new TaskCanceledException(600032);
			if (engine.getThreadError() != null)
				throw engine.getThreadError();
			set.saveRSD();
			engineTime = System.currentTimeMillis() - engineStart;
			// an error that the run only noted (a query that failed, records the save could not get)
			if (engine.getThrowable() != null)
				throw engine.getThrowable();
			Hashtable htResult = new Hashtable(task);
			htResult.put("jrs.node_type", "1");
			htResult.put("jrs.node_name", "result");
			htResult.put("jrs.result", result);
			htResult.put("jrs.rsd_result", result);
			// the last check of the stop: a stop after it comes too late (stopExec)
			synchronized (this) {
				if (stopped)
					throw new TaskCanceledException(600032);
				ended = true;
			}
			if (rscMan.addResultInReport(userID, report, htResult) == null)
				throw new JSException("the result of " + report + " is not published");
		} catch (Throwable t) {
			ServiceLogger.logError(t);
			// a stopped run ends as canceled, whatever its engine threw on the stop; a later stop comes too late
			synchronized (this) {
				errorMsg = SchdTools.getStackTraceString(stopped ? new TaskCanceledException(600032) : t);
				ended = true;
			}
		} finally {
			engine.exit();
			try {
				if (key != null)
					ds.unregistCatalog(key);
			} catch (DSException e) {
				ServiceLogger.logError(e);
			}
			running.decrementAndGet();
			finishTime = System.currentTimeMillis();
		}
	}

	/**
	 * The context of the task that ran, as the server posts it (JRTaskAuditor's names): on demand
	 * where it was run now (launch type 0), else scheduled; completed or failed; its times, pages,
	 * engine time and the engines that ran with it.
	 */
	public Properties getTaskContext() {
		Properties c = new Properties();
		c.put(JRTaskAuditor.TASK_ID, String.valueOf(getId()));
		c.put(JRTaskAuditor.TASK_TYPE, String.valueOf(CSUtil.parseInt(task.getProperty("jrs.launch_type"), 0) == JRTrigger.BASIC_TRIGGER
				? JRTaskAuditor.ON_DEMAND : JRTaskAuditor.SCHEDULED));
		c.put(JRTaskAuditor.TASK_STATUS, String.valueOf(errorMsg == null ? JRTaskAuditor.COMPLETED : JRTaskAuditor.FAILED));
		c.put(JRTaskAuditor.SUBMIT_TIME, String.valueOf(submitTime));
		c.put(JRTaskAuditor.START_TIME, String.valueOf(startTime));
		c.put(JRTaskAuditor.FINISH_TIME, String.valueOf(finishTime));
		c.put(JRTaskAuditor.RPT_PAGES, String.valueOf(pages));
		c.put(JRTaskAuditor.ENGINE_TIME, String.valueOf(engineTime));
		c.put(JRTaskAuditor.CONCURRENT_ENGINES, String.valueOf(concurrentEngines));
		return c;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setBurstingExecutor(BurstingExecutor executor) {
		throw new UnsupportedOperationException("not written yet");
	}
}
