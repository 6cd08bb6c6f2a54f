package jet.server.jrc;

import java.util.Hashtable;
import java.util.Properties;

import jet.server.jrserver.JRTaskAuditor;

/** Records the tasks that ran (their auditor properties), by task ID, with their page counts. */
public class TaskStatisticRecorder {
	private final Hashtable<String, Properties> tasks = new Hashtable<String, Properties>();

	public void addTask(Properties oProperties) {
		String taskID = oProperties.getProperty(JRTaskAuditor.TASK_ID);
		if (taskID != null)
			tasks.put(taskID, (Properties) oProperties.clone());
	}

	public void updateTask(String taskID, int reportPages) {
		Properties task = tasks.get(taskID);
		if (task != null)
			task.put(JRTaskAuditor.RPT_PAGES, String.valueOf(reportPages));
	}
}
