package jet.server.db.model;

/**
 * What the server's database keeps of a CRD in use: also its task, its result version and its
 * configuration file.
 */
public class CRDInfoModel extends AbstractCRDInfoModel {

	private String taskId;
	private int resultVersion;
	private String configFile;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public int getResultVersion() {
		return resultVersion;
	}

	public void setResultVersion(int resultVersion) {
		this.resultVersion = resultVersion;
	}

	public String getConfigFile() {
		return configFile;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}
}
