/*
 * Records the lifecycle of report tasks by turning each callback (submit, start, report and
 * catalog set, parameter changes, finish, failure) into a Properties bag and posting it on the
 * server event queue under the TaskAuditor topic. It answers audit queries by reading the task
 * audit table. For tasks of types 5 to 7 it also keeps the submit-time bag in an in-memory table.
 * Once both report name and catalog are known, that bag is handed to the statistic recorder, which
 * later receives the page count at finish. The expected order for those tasks is taskSubmitted,
 * then setTaskReport, then setTaskCatalog, then taskFinished or taskFailed. Remote errors from the
 * queue are logged, not thrown.
 */
package jet.server.jrserver;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import jet.server.ServerEnv;
import jet.server.api.profiling.AuditTaskRecord;
import jet.server.api.profiling.TaskAuditor;
import jet.server.jrc.TaskStatisticRecorder;
import jet.server.log.ServiceLogger;
import jet.server.profiling.jreport.TaskAuditTable;
import jet.server.schedule.SchdTools;

public class JRTaskAuditor implements TaskAuditor {
	public static final int ON_DEMAND = 1; // Task type: JRServer on demand.
	public static final int SCHEDULED = 2; // Task type: Schedule.
	public static final int BURSTING_MAIN = 3; // Task type: Main burst task.
	public static final int BURSTING_SUB = 4; // Task type: Sub burst task.
	public static final int DHTML = 5; // Task type: DHTML
	public static final int JREPORT_STUDIO = 6; // Task type: Jetreport Studio.
	public static final int DASHBOARD = 7;

	public static final String TASK_TOPIC = "TaskAuditor";
	public static final String TOPIC_TYPE = "TopicType";

	/**
	 * Topic types, passed both as the event's type argument and, as a string, under TOPIC_TYPE
	 * inside the event's properties.
	 */
	public static final int SUBMIT_TASK = 0;
	public static final int START_TASK = 1;
	public static final int FINISH_TASK = 2;
	public static final int FAILED_TASK = 3;
	public static final int SET_REPORT = 5;
	public static final int SET_CATALOG = 6;
	public static final int ADD_CATALOG = 7;
	public static final int SET_PARAMETERS = 8;
	public static final int CHANGE_PARAMETERS = 9;
	public static final int START_REFRESH_PARAMETERS = 10;
	public static final int FINISH_REFRESH_PARAMETERS = 11;

	// Task status.
	public static final int SUBMITED = 1;
	public static final int UNLAUNCH = 2;
	public static final int TASK_QUEUE = 3;
	public static final int RUNNING = 4;
	public static final int INIT_ENGINE = 5;
	public static final int LOAD_REPORT = 6;
	public static final int EXPORTING = 7;
	public static final int EXIT_ENGINE = 8;
	public static final int COMPLETED = 9;
	public static final int FAILED = 10;

	/**
	 * Keyed by task ID and holds only task types 5 to 7. An entry is removed when setTaskCatalog
	 * finds no report name, or when the three-argument taskFinished or taskFailed runs.
	 */
	private Hashtable<String, Properties> tasksHashtable = new Hashtable<String, Properties>();

	/**
	 * Property keys shared by the posted event bags and the in-memory task bags.
	 */
	public static final String TASK_ID = "taskID";
	public static final String RPT_NAME = "rptName";
	public static final String TASK_TYPE = "taskType";
	public static final String TASK_STATUS = "taskStatus";
	public static final String SERVER_NAME = "serverName";
	public static final String RUN_HOST = "runHost";
	public static final String RUN_PORT = "runPort";
	public static final String SUBMIT_TIME = "submitTime";
	public static final String START_TIME = "startTime";
	public static final String FINISH_TIME = "finishTime";
	public static final String RPT_PAGES = "rptPages";
	public static final String RPT_SOURCE = "rptSource";
	public static final String RST_FILE_NAME = "rstFileName";
	public static final String USER_NAME = "userName";
	public static final String REASON = "reason";
	public static final String ENGINE_INFO = "engineInfo";
	public static final String FAILED_INFO = "failedInfo";
	public static final String FIRST_SUBMIT_TIME = "firstSubmitTime";
	public static final String RUN_TIMES_NUMBER = "runTimesNumber";
	public static final String PARAMETER = "parameter";
	public static final String CHANGE_TIME = "changeTime";
	/** How long the task's engine ran its reports (ms), and the engines that ran when it started, its own one with them. */
	public static final String ENGINE_TIME = "engineTime";
	public static final String CONCURRENT_ENGINES = "concurrentEngines";
	/**
	 * Backs every get*AuditTasks method; obtained once in the constructor.
	 */
	private TaskAuditTable taskAuditTable = null;

	/**
	 * Receives tracked tasks from setTaskCatalog and their page counts from the three-argument
	 * taskFinished.
	 */
	private TaskStatisticRecorder taskStatRecorder = null;

	public JRTaskAuditor(TaskStatisticRecorder taskStatRecorder) {
		super();
		this.taskStatRecorder = taskStatRecorder;
		this.taskAuditTable = TaskAuditTable.getInstance(null);
	}

	@Override
	public String generateTaskID() {
		String taskID = null;
		// Delegates to SchdTools.getIdBase and returns the value as is.
		taskID = SchdTools.getIdBase();
		return (taskID);
	}

	@Override
	public void taskSubmitted(String taskID, int taskType, long submitTime, String user, Map parameters) {
		// Properties is a Hashtable, so every value put here must be non-null: a null user or
		// parameters map makes put throw NullPointerException before anything is posted. Numbers
		// are stored as strings, while the parameter map is stored as an object.
		Properties prop = new Properties();
		prop.put(TASK_ID, taskID);
		prop.put(TASK_TYPE, String.valueOf(taskType));
		prop.put(USER_NAME, user);
		prop.put(TASK_STATUS, String.valueOf(SUBMITED));
		prop.put(SUBMIT_TIME, String.valueOf(submitTime));
		prop.put(PARAMETER, parameters);
		prop.put(TOPIC_TYPE, String.valueOf(SUBMIT_TASK));

		// Only DHTML, Studio and dashboard tasks (5 to 7) are kept in memory; e.g. a SCHEDULED
		// task (2) is posted but never stored, so later setTaskCatalog and taskFinished calls find
		// nothing for it.
		if (DHTML <= taskType && taskType <= DASHBOARD) {
			tasksHashtable.put(taskID, prop);
		}

		try {
			ServerEnv.getEventQueue().postEvent(TASK_TOPIC, SUBMIT_TASK, prop, 1);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}

		ServiceLogger.logDebug(
				"Task submitted, taskID=" + taskID + ", taskType=" + taskType + ", submitTime=" + submitTime + ", user=" + user, 6);
	}

	@Override
	public void taskStarted(String taskID, long startRunTime) {
		// Carries only ID, RUNNING status and start time; the in-memory bag is not touched, so its
		// status stays SUBMITED.
		Properties prop = new Properties();
		prop.put(TASK_ID, taskID);
		prop.put(TASK_STATUS, String.valueOf(RUNNING));
		prop.put(START_TIME, String.valueOf(startRunTime));
		prop.put(TOPIC_TYPE, String.valueOf(START_TASK));

		try {
			ServerEnv.getEventQueue().postEvent(TASK_TOPIC, START_TASK, prop, 1);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}

		ServiceLogger.logDebug("Task started, taskID=" + taskID + ", startRunTime=" + startRunTime, 6);
	}

	/**
	 * Gives the task a report name, generating one when none is passed, stores it in the tracked
	 * bag and posts it. A generated name is "New_" plus a random number from 0 to 999999 and an
	 * extension chosen by the tracked task type; e.g. a Studio task drawing 4821 gets
	 * "New_4821.wls", while untracked tasks get ".cls".
	 */
	@Override
	public void setTaskReport(String taskID, String reportName) {
		Properties prop = new Properties();
		prop.put(TASK_ID, taskID);

		Properties oProperties = tasksHashtable.get(taskID);
		// A new Random per call; it is used only when reportName is null.
		Random random = new Random();

		if (null != oProperties) {
			if (null == reportName) {
				// taskSubmitted stored the type as String.valueOf(int), so parseInt gets the same
				// number back.
				int taskType = Integer.parseInt(oProperties.getProperty(TASK_TYPE));
				switch (taskType) {

				case DHTML:
					reportName = "New_" + random.nextInt(1000000) + ".cls";
					break;

				case JREPORT_STUDIO:
					reportName = "New_" + random.nextInt(1000000) + ".wls";
					break;

				case DASHBOARD:
					reportName = "New_" + random.nextInt(1000000) + ".dsh";
					break;

				default:
					reportName = "New_" + random.nextInt(1000000) + ".cls";
					ServiceLogger.logDebug(
							"Set task report, taskID=" + taskID + ", taskType=" + taskType + ", reportName=" + reportName, 6);
					break;
				}
			}

			// Stored on the shared bag, so setTaskCatalog's check for a report name passes from
			// now on.
			oProperties.put(RPT_NAME, reportName);
		} else if (null == reportName) {
			reportName = "New_" + random.nextInt(1000000) + ".cls";
			ServiceLogger.logDebug("Set task report, taskID=" + taskID + ", reportName=" + reportName, 6);
		}

		// reportName is non-null here on every path, which Properties.put requires.
		prop.put(RPT_NAME, reportName);
		prop.put(TOPIC_TYPE, String.valueOf(SET_REPORT));

		try {
			ServerEnv.getEventQueue().postEvent(TASK_TOPIC, SET_REPORT, prop, 1);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}

		ServiceLogger.logDebug("Set task report, taskID=" + taskID + ", reportName=" + reportName, 6);
	}

	@Override
	public void setTaskCatalog(String taskID, String catalogName) {
		Properties prop = new Properties();
		prop.put(TASK_ID, taskID);
		// A null catalog becomes an empty string because Properties, like any Hashtable, rejects
		// null values.
		prop.put(RPT_SOURCE, null == catalogName ? "" : catalogName);
		prop.put(TOPIC_TYPE, String.valueOf(SET_CATALOG));

		// JRServer task auditor.
		Properties oProperties = tasksHashtable.get(taskID);
		// Tracked task: record the catalog, then either drop the task if no report name was set
		// before this call, or hand the whole bag to the statistic recorder. Calling this before
		// setTaskReport therefore ends tracking of the task.
		if (null != oProperties) {
			oProperties.put(RPT_SOURCE, null == catalogName ? "" : catalogName);
			String reportName = oProperties.getProperty(RPT_NAME);
			if (null == reportName) {
				tasksHashtable.remove(taskID);
			} else {
				taskStatRecorder.addTask(oProperties);
			}

		}

		try {
			ServerEnv.getEventQueue().postEvent(TASK_TOPIC, SET_CATALOG, prop, 1);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}

		ServiceLogger.logDebug("Set task catalog, taskID=" + taskID + ", catalogName=" + catalogName, 6);
	}

	@Override
	public void addTaskCatalog(String taskID, String catalogName) {
		Properties prop = new Properties();
		prop.put(TASK_ID, taskID);
		// Unlike setTaskCatalog, a null catalogName is not replaced, so put throws
		// NullPointerException; the in-memory bag is not updated either.
		prop.put(RPT_SOURCE, catalogName);
		prop.put(TOPIC_TYPE, String.valueOf(ADD_CATALOG));

		try {
			ServerEnv.getEventQueue().postEvent(TASK_TOPIC, ADD_CATALOG, prop, 1);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}

		ServiceLogger.logDebug("Add task catalog, taskID=" + taskID + ", catalogName=" + catalogName, 6);
	}

	/**
	 * Posts the parameter map without touching the in-memory bag; the map must be non-null.
	 */
	public void setTaskParameters(String taskID, Map parameters) {
		Properties prop = new Properties();
		prop.put(TASK_ID, taskID);
		prop.put(PARAMETER, parameters);
		prop.put(TOPIC_TYPE, String.valueOf(SET_PARAMETERS));

		try {
			ServerEnv.getEventQueue().postEvent(TASK_TOPIC, SET_PARAMETERS, prop, 1);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}

		ServiceLogger.logDebug("Set task parameters, taskID=" + taskID + ", parameters=" + parameters, 6);
	}

	/**
	 * Posts the change time, new page count and parameters; neither the in-memory bag nor the
	 * statistic recorder is updated.
	 */
	@Override
	public void taskParametersChanged(String taskID, long changeTime, int reportPages, Map parameters) {
		Properties prop = new Properties();
		prop.put(TASK_ID, taskID);
		prop.put(CHANGE_TIME, String.valueOf(changeTime));
		prop.put(RPT_PAGES, String.valueOf(reportPages));
		prop.put(PARAMETER, parameters);
		prop.put(TOPIC_TYPE, String.valueOf(CHANGE_PARAMETERS));

		try {
			ServerEnv.getEventQueue().postEvent(TASK_TOPIC, CHANGE_PARAMETERS, prop, 1);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}

		ServiceLogger.logDebug("Task parameters changed, taskID=" + taskID + ", changeTime=" + changeTime + ", reportPages=" + reportPages
				+ ", parameters=" + parameters, 6);
	}

	/**
	 * Posts only ID and start time; no TASK_STATUS is set, so this event carries no status change.
	 */
	@Override
	public void refreshParametersStarted(String taskID, long startTime) {
		Properties prop = new Properties();
		prop.put(TASK_ID, taskID);
		prop.put(START_TIME, String.valueOf(startTime));
		prop.put(TOPIC_TYPE, String.valueOf(START_REFRESH_PARAMETERS));

		try {
			ServerEnv.getEventQueue().postEvent(TASK_TOPIC, START_REFRESH_PARAMETERS, prop, 1);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}

		ServiceLogger.logDebug("Refresh parameters started, taskID=" + taskID + ", startTime=" + startTime, 6);
	}

	/**
	 * Counterpart of refreshParametersStarted, posting the finish time under FINISH_TIME.
	 */
	@Override
	public void refreshParametersFinished(String taskID, long finishTime) {
		Properties prop = new Properties();
		prop.put(TASK_ID, taskID);
		prop.put(FINISH_TIME, String.valueOf(finishTime));
		prop.put(TOPIC_TYPE, String.valueOf(FINISH_REFRESH_PARAMETERS));

		try {
			ServerEnv.getEventQueue().postEvent(TASK_TOPIC, FINISH_REFRESH_PARAMETERS, prop, 1);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}

		ServiceLogger.logDebug("Refresh parameters finished, taskID=" + taskID + ", finishTime=" + finishTime, 6);
	}

	/**
	 * Posts the COMPLETED event and, for a tracked task, passes the page count to the statistic
	 * recorder and stops tracking it.
	 */
	@Override
	public void taskFinished(String taskID, long completeTime, int reportPages) {
		Properties prop = new Properties();
		prop.put(TASK_ID, taskID);
		prop.put(TASK_STATUS, String.valueOf(COMPLETED));
		prop.put(FINISH_TIME, String.valueOf(completeTime));
		prop.put(RPT_PAGES, String.valueOf(reportPages));
		prop.put(TOPIC_TYPE, String.valueOf(FINISH_TASK));

		// JRServer task auditor.
		Properties oProperties = tasksHashtable.get(taskID);
		if (null != oProperties) {
			// Stored as an Integer object, whereas the event bag holds the count as a string.
			oProperties.put(RPT_PAGES, reportPages);
			// Runs whenever the task is still tracked, including when setTaskCatalog was never
			// called and addTask therefore never ran.
			taskStatRecorder.updateTask(taskID, reportPages);
			// After removal, any later call for this ID finds no bag and only posts its event.
			tasksHashtable.remove(taskID);
		}

		try {
			ServerEnv.getEventQueue().postEvent(TASK_TOPIC, FINISH_TASK, prop, 1);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}

		ServiceLogger.logDebug("Task finished, taskID=" + taskID + ", completeTime=" + completeTime + ", reportPages=" + reportPages, 6);
	}

	/**
	 * Adds reason, result file name and engine info to the event. It leaves the in-memory table
	 * and the statistic recorder alone, so a tracked task stays in the table after this call. All
	 * three strings must be non-null for Properties.put.
	 */
	public void taskFinished(String taskID, long completeTime, int reportPages, String reason, String resultFileName,
			String engineInfo) {
		Properties prop = new Properties();
		prop.put(TASK_ID, taskID);
		prop.put(TASK_STATUS, String.valueOf(COMPLETED));
		prop.put(FINISH_TIME, String.valueOf(completeTime));
		prop.put(RPT_PAGES, String.valueOf(reportPages));
		prop.put(TOPIC_TYPE, String.valueOf(FINISH_TASK));

		prop.put(RST_FILE_NAME, resultFileName);
		prop.put(REASON, reason);
		prop.put(ENGINE_INFO, engineInfo);

		try {
			ServerEnv.getEventQueue().postEvent(TASK_TOPIC, FINISH_TASK, prop, 1);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}

		ServiceLogger.logDebug("Task finished, taskID=" + taskID + ", completeTime=" + completeTime + ", reportPages=" + reportPages
				+ ", reason=" + reason + ", resultFileName=" + resultFileName + ", engineInfo=" + engineInfo, 6);
	}

	/**
	 * Posts a FAILED event and removes the task from the in-memory table without calling the
	 * statistic recorder, so a task added there by setTaskCatalog gets no page update. failReason
	 * must be non-null.
	 */
	@Override
	public void taskFailed(String taskID, long completeTime, String failReason) {
		Properties prop = new Properties();
		prop.put(TASK_ID, taskID);
		prop.put(TASK_STATUS, String.valueOf(FAILED));
		prop.put(FINISH_TIME, String.valueOf(completeTime));
		prop.put(REASON, failReason);
		prop.put(TOPIC_TYPE, String.valueOf(FAILED_TASK));

		// JRServer task auditor.
		tasksHashtable.remove(taskID);

		try {
			ServerEnv.getEventQueue().postEvent(TASK_TOPIC, FAILED_TASK, prop, 1);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}

		ServiceLogger.logDebug("Task failed, taskID=" + taskID + ", completeTime=" + completeTime + ", failReason=" + failReason, 6);
	}

	/**
	 * Each query method forwards to the audit table and returns its list, or null when the table
	 * throws SQLException (which is logged), so callers must handle null.
	 */
	@Override
	public List<AuditTaskRecord> getAllAuditTasks() {
		// Get and return all the audit tasks information.
		List<AuditTaskRecord> records = null;
		try {
			records = taskAuditTable.getAllAuditTasks();
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}

		return records;
	}

	/**
	 * Passes beginTime and endTime unchanged to the table, which decides how the range is applied.
	 */
	@Override
	public List<AuditTaskRecord> getAllAuditTasks(long beginTime, long endTime) {
		// Get and return all the audit tasks information.
		List<AuditTaskRecord> records = null;
		try {
			records = taskAuditTable.getAllAuditTasks(beginTime, endTime);
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}
		return records;
	}

	/**
	 * Returns the table's waiting tasks, or null after logging an SQLException.
	 */
	@Override
	public List<AuditTaskRecord> getWaitingAuditTasks() {
		List<AuditTaskRecord> records = null;
		try {
			records = taskAuditTable.getWaitingAuditTasks();
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}
		return records;
	}

	@Override
	public List<AuditTaskRecord> getWaitingAuditTasks(long beginTime, long endTime) {
		List<AuditTaskRecord> records = null;
		try {
			records = taskAuditTable.getWaitingAuditTasks(beginTime, endTime);
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}
		return records;
	}

	/**
	 * Returns the table's running tasks, or null after logging an SQLException.
	 */
	@Override
	public List<AuditTaskRecord> getRunningAuditTasks() {
		List<AuditTaskRecord> records = null;
		try {
			records = taskAuditTable.getRunningAuditTasks();
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}
		return records;
	}

	@Override
	public List<AuditTaskRecord> getRunningAuditTasks(long beginTime, long endTime) {
		List<AuditTaskRecord> records = null;
		try {
			records = taskAuditTable.getRunningAuditTasks(beginTime, endTime);
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}
		return records;
	}

	/**
	 * Returns the table's finished tasks, or null after logging an SQLException.
	 */
	@Override
	public List<AuditTaskRecord> getFinishedAuditTasks() {
		List<AuditTaskRecord> records = null;
		try {
			records = taskAuditTable.getFinishedAuditTasks();
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}
		return records;
	}

	@Override
	public List<AuditTaskRecord> getFinishedAuditTasks(long beginTime, long endTime) {
		List<AuditTaskRecord> records = null;
		try {
			records = taskAuditTable.getFinishedAuditTasks(beginTime, endTime);
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}
		return records;
	}

	/**
	 * Returns the table's failed tasks, or null after logging an SQLException.
	 */
	@Override
	public List<AuditTaskRecord> getFailedAuditTasks() {
		List<AuditTaskRecord> records = null;
		try {
			records = taskAuditTable.getFailedAuditTasks();
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}
		return records;
	}

	@Override
	public List<AuditTaskRecord> getFailedAuditTasks(long beginTime, long endTime) {
		List<AuditTaskRecord> records = null;
		try {
			records = taskAuditTable.getFailedAuditTasks(beginTime, endTime);
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}
		return records;
	}

	/**
	 * Post messages to message queue.
	 * 
	 * @param type
	 *            TopicType. Submit and start events are posted with priority 0, all others with 1.
	 * @param taskProps
	 *            the task properties to post.
	 */
	public void postEventToQueue(int type, Properties taskProps) {
		// The bag is posted as given; its TOPIC_TYPE entry is neither set nor checked against
		// type.
		int priority = (type == SUBMIT_TASK || type == START_TASK) ? 0 : 1;

		try {
			ServerEnv.getEventQueue().postEvent(TASK_TOPIC, type, taskProps, priority);
		} catch (RemoteException e) {
			ServiceLogger.logError(e);
		}
	}
}
