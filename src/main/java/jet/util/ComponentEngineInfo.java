package jet.util;

/**
 * The state of the engine of one component (a data container) of a report, for monitoring.
 */
public class ComponentEngineInfo {
	private String engineName;
	private String datasetName;
	private int groupQueryID;

	public String getEngineName() {
		return engineName;
	}

	public void setEngineName(String engineName) {
		this.engineName = engineName;
	}

	public String getDatasetName() {
		return datasetName;
	}

	public void setDatasetName(String datasetName) {
		this.datasetName = datasetName;
	}

	public int getGroupQueryID() {
		return groupQueryID;
	}

	public void setGroupQueryID(int groupQueryID) {
		this.groupQueryID = groupQueryID;
	}
}
