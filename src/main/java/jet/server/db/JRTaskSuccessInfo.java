package jet.server.db;

import jet.cs.TaskSuccInfo;
import jet.server.api.TaskSuccessInfo;

/**
 * How a completed task went (which of its steps succeeded), as the completed tasks record it.
 */
public class JRTaskSuccessInfo implements TaskSuccessInfo {

	private final TaskSuccInfo succInfo;

	public JRTaskSuccessInfo(TaskSuccInfo succInfo) {
		this.succInfo = succInfo;
	}

	/** @return the success information of the task. */
	public TaskSuccInfo getTaskSuccInfo() {
		return succInfo;
	}
}
