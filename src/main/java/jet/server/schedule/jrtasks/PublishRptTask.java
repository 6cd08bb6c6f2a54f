package jet.server.schedule.jrtasks;

import java.util.Properties;

import jet.bean.JREngine;
import jet.server.ServerEnv;
import jet.server.log.ServiceLogger;
import jet.server.schedule.JRServerEnv;
import jet.server.schedule.SchdTools;
import jet.server.schedule.bursting.BurstingExecutor;
import jet.universe.JetUUniverse;

import jet.server.jrc.JRTaskManager;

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

	public void stopExec() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setSelectedSchemas(String[] selectedSchemas) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Runs the report; a failure is kept as the error message. */
	public void run() {
		JREngine engine = new JREngine();
		try {
			engine.setReportHome(ServerEnv.homePath);
			engine.setUniverse(JetUUniverse.LoadUniverse(env.getRealPath(userID, task.getProperty("jrs.catalog"))));
			engine.setReportName(env.getRealPath(userID, task.getProperty("jrs.report")));
			engine.setSingleThread(true);
			engine.runReport(true);
			if (engine.getThreadError() != null)
				throw engine.getThreadError();
		} catch (Throwable t) {
			ServiceLogger.logError(t);
			errorMsg = SchdTools.getStackTraceString(t);
		} finally {
			engine.exit();
		}
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setBurstingExecutor(BurstingExecutor executor) {
		throw new UnsupportedOperationException("not written yet");
	}
}
