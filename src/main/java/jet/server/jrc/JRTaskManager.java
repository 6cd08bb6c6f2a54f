package jet.server.jrc;

import jet.server.cluster.ClusterListener;
import jet.server.schedule.jrtasks.PublishRptTask;

import jet.server.monitor.ReportMonitor;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import java.util.Properties;
import jet.server.api.ExportedFileList;

import java.util.List;

import jet.connect.DbChar;
import jet.dataservice.api.JDataService;
import jet.cs.CSUtil;
import jet.server.api.RptServerException;
import jet.server.api.SecurityContext;
import jet.server.db.CompletedRecord;
import jet.server.db.CompletedTable;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.server.intf.jrs.SchedulingService;
import jet.server.jrserver.JROndemandReportManager;
import jet.server.jrserver.JRResourceManager;
import jet.server.jrserver.JRRptServer;
import jet.server.log.ServiceLogger;
import jet.server.profiling.ProfilingService;
import jet.server.ServerEnv;
import jet.server.jrserver.JRTaskAuditor;
import java.rmi.RemoteException;
import jet.server.schedule.JRServerEnv;
import jet.server.service.ManagedService;
import jet.server.schedule.SchdTools;

import jet.server.intf.jrs.TaskManager;

public class JRTaskManager implements TaskManager, ClusterListener {

	private JRRptServer rptServer;

	private JRClusterService clusterServ;

	private JROndemandReportManager ondemandManager;

	private JRResourceManager rscMan;

	private JRDataService dataServ;

	private ConnectionInfoProvider connectionInfoProvider;

	private SchedulingService schdServ;

	private final TaskStatisticRecorder taskStatRecorder = new TaskStatisticRecorder();

	/** The tasks that runTask runs now, by task ID. */
	private final Hashtable activeTasks = new Hashtable();

	public JRTaskManager(JRRptServer jRRptServer, JRClusterService clusterServ) {
		this.rptServer = jRRptServer;
		this.clusterServ = clusterServ;
	}

	public ConnectionInfoProvider getConnectionInfoProvider() {
		return connectionInfoProvider;
	}

	/** The security context of the user's run of the report: the user's name. */
	public SecurityContext getSecurityContext(String realm, final String user_id, String rptsetName, int rptVersion) {
		return new SecurityContext() {
			public String getUserName() {
				return user_id;
			}
		};
	}

	public void setOndemandReportManager(JROndemandReportManager ondemandManager) {
		this.ondemandManager = ondemandManager;
	}

	public void setResourceManager(JRResourceManager rscMan) {
		this.rscMan = rscMan;
	}

	public JRResourceManager getResourceManager() {
		return rscMan;
	}

	/** The server's data service that reports run on, as the web viewer's runs get it: the first its service manager lists without a summary. */
	public JDataService getReportDataService() {
		for (Object s : rptServer.getServiceManager().listServices(JDataService.class.getName()))
			if (((ManagedService) s).getSummary() == null)
				return (JDataService) s;
		return null;
	}

	public void setDataService(JRDataService dataServ) {
		this.dataServ = dataServ;
	}

	public void setConnectionInfoProvider(ConnectionInfoProvider connectionInfoProvider) {
		this.connectionInfoProvider = connectionInfoProvider;
	}

	public TaskStatisticRecorder getTaskStatRecorder() {
		return taskStatRecorder;
	}

	public int getConCurrentReports() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Whether the task queue takes tasks: from start to quit. */
	private volatile boolean runningQueue;

	public void start() {
		runningQueue = true;
	}

	public void setSchedulingService(SchedulingService schdServ) {
		this.schdServ = schdServ;
	}

	public void quit() {
		runningQueue = false;
	}

	public String getRunRptErrMsg(String tempResultName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ReportMonitor getMonitorRunning() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isRunningQueue() {
		return runningQueue;
	}

	public boolean isTaskQueueFull(int priority) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getFilenames(String name, int index) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean canAutoRefresh(String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setRefreshed(String name, boolean isRefreshed) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isHtmlPipeLine(String name) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void dumpEnginesInfo() {
		throw new UnsupportedOperationException("not written yet");
	}

	public List getEngineErrors(String resultFile) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removePipelineFilenames(String htmName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteOndemandReport(String ondemandID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ExportedFileList exportResult(String userID, String resultFileName, Properties newProp) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String exportResultToOneFormat(String userID, String resultFileName, Properties newProp) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String waitTempResultReady(String tempResultName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isTempResultReady(String tempResultName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String runReportNotWaitResult(String userID, String catalog, String report, Properties newProp) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Runs the task of a test report (jrs.report on jrs.catalog, as the user jrs.uid) as runTask does; returns its run time in milliseconds. */
	public long runTestReport(Properties ht) throws RptServerException {
		long start = System.currentTimeMillis();
		runTask(ht.getProperty("jrs.uid"), ht);
		return System.currentTimeMillis() - start;
	}

	public String runReportWithTimeouts(String userID, String catalog, String report, Properties newProp, long timeouts) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Runs the task of the user, of its class (jrs.task_class; a report task, PublishRptTask, where
	 * none is named), and records its completion; returns the task's ID, or throws the error of a
	 * failed run. A task of a class that is not a report task is refused.
	 */
	public String runTask(String userID, Properties newProp) throws RptServerException {
		if (newProp.getProperty("jrs.task_id") == null)
			newProp.put("jrs.task_id", SchdTools.getIdBase());
		PublishRptTask task;
		try {
			task = Class.forName(newProp.getProperty("jrs.task_class", PublishRptTask.class.getName())).asSubclass(PublishRptTask.class)
					.getConstructor(String.class, Properties.class, JRTaskManager.class, JRServerEnv.class).newInstance(userID, newProp, this, rscMan);
		} catch (Exception e) {
			throw new RptServerException(e);
		}
		activeTasks.put(task.getId(), task);
		try {
			task.run();
		} finally {
			activeTasks.remove(task.getId(), task);
		}
		sendTaskContext(task);
		if (task.getErrorMsg() != null)
			throw new RptServerException(task.getErrorMsg());
		return (String) task.getId();
	}

	/** The tasks that runTask runs now. */
	public Vector<PublishRptTask> getActiveTasks() {
		return new Vector<PublishRptTask>(activeTasks.values());
	}

	/** Stops the run of the task of the ID that runs now (its stopExec); false where none runs or the stop comes too late (the run publishes its result or failed). */
	public boolean stopTask(String taskID) {
		PublishRptTask task = (PublishRptTask) activeTasks.get(taskID);
		if (task == null)
			return false;
		task.stopExec();
		return task.isStopped();
	}

	public String runReport(String userID, String catalog, String report, Properties newProp) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addFailedTaskToMonitor(Object sequenceID, Object id, String errorMsg) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Records a task that ran as completed, in the completed-task table of the server's database,
	 * and posts its context to the subscribers of the server's events (TaskContext, of the task's
	 * type: the profiling counters).
	 */
	public void sendTaskContext(PublishRptTask task) {
		Properties p = task.getTask();
		try {
			CompletedTable tbl = dataServ.getCompletedTable();
			CompletedRecord rec = tbl.newRecord();
			rec.setRecord(p.getProperty("jrs.task_id"), p.getProperty("jrs.catalog"), p.getProperty("jrs.report"),
					p.getProperty("jrs.param_file"), null, new Date(), task.getUserID(), task.getErrorMsg() == null, null,
					task.getErrorMsg(), task.getClass().getName(), CSUtil.parseInt(p.getProperty("jrs.rpt_version"), -1),
					SchdTools.getIdBase(), CSUtil.parseInt(p.getProperty("jrs.launch_type"), 0), null);
			((DbChar) rec.getValues()[CompletedRecord.TASK_NAME_COL]).set(p.getProperty("jrs.schedule_name", p.getProperty("jrs.task_name")));
			tbl.addCompletedTaskRecord(rec);
		} catch (Exception e) {
			ServiceLogger.logError(e);
		}
		Properties context = task.getTaskContext();
		try {
			ServerEnv.getEventQueue().postEvent(ProfilingService.TOPIC, CSUtil.parseInt(context.getProperty(JRTaskAuditor.TASK_TYPE)), context, 1);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}
}
