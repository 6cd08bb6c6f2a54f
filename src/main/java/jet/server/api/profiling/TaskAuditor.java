/*
 * Declares a record of task lifecycles keyed by a task ID that generateTaskID supplies: calls for
 * submission, start, parameter changes, parameter refreshes, and finish or failure each carry that
 * ID and a time as a long. The records can then be listed all together or by state (waiting,
 * running, finished, failed).
 */
package jet.server.api.profiling;

import java.util.List;
import java.util.Map;

public interface TaskAuditor {
	public String generateTaskID();

	public void taskSubmitted(String taskID, int taskType, long submitTime, String user, Map parameters);

	public void taskStarted(String taskID, long startRunTime);

	public void setTaskReport(String taskID, String reportName);

	public void setTaskCatalog(String taskID, String catalogName);

	public void taskParametersChanged(String taskID, long changeTime, int reportPages, Map parameters);

	public void refreshParametersStarted(String taskID, long startTime);

	public void refreshParametersFinished(String taskID, long finishTime);

	public void taskFinished(String taskID, long completeTime, int reportPages);

	/**
	 * This overload also carries a reason, the result file's name and engine information, beside
	 * the completion time and page count.
	 */
	public void taskFinished(String taskID, long completeTime, int reportPages, String reason, String resultFileName, String engineInfo);

	public void taskFailed(String taskID, long completeTime, String failReason);

	public void addTaskCatalog(String taskID, String catalogName);

	public List<AuditTaskRecord> getAllAuditTasks();

	/**
	 * Each listing has an overload that takes a begin and an end time as bounds.
	 */
	public List<AuditTaskRecord> getAllAuditTasks(long beginTime, long endTime);

	public List<AuditTaskRecord> getWaitingAuditTasks();

	public List<AuditTaskRecord> getWaitingAuditTasks(long beginTime, long endTime);

	public List<AuditTaskRecord> getRunningAuditTasks();

	public List<AuditTaskRecord> getRunningAuditTasks(long beginTime, long endTime);

	public List<AuditTaskRecord> getFinishedAuditTasks();

	public List<AuditTaskRecord> getFinishedAuditTasks(long beginTime, long endTime);

	public List<AuditTaskRecord> getFailedAuditTasks();

	public List<AuditTaskRecord> getFailedAuditTasks(long beginTime, long endTime);
}
