package jet.server.api.profiling;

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

	public void taskFinished(String taskID, long completeTime, int reportPages, String reason, String resultFileName, String engineInfo);

	public void taskFailed(String taskID, long completeTime, String failReason);
}
