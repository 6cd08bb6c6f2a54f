package jet.util;

/**
 * The state of a running report engine, for monitoring.
 */
public class ReportEngineInfo {
	private Thread[] allThreads;
	private int engineID;
	private String engineName;
	private StreamEngineInfo streamEngineInfo;
	private ExportEngineInfo exportEngineInfo;

	public Thread[] getAllThreads() {
		return allThreads;
	}

	public void setAllThreads(Thread[] allThreads) {
		this.allThreads = allThreads;
	}

	public int getEngineID() {
		return engineID;
	}

	public void setEngineID(int engineID) {
		this.engineID = engineID;
	}

	public String getEngineName() {
		return engineName;
	}

	public void setEngineName(String engineName) {
		this.engineName = engineName;
	}

	public StreamEngineInfo getStreamEngineInfo() {
		return streamEngineInfo;
	}

	public void setStreamEngineInfo(StreamEngineInfo streamEngineInfo) {
		this.streamEngineInfo = streamEngineInfo;
	}

	public ExportEngineInfo getExportEngineInfo() {
		return exportEngineInfo;
	}

	public void setExportEngineInfo(ExportEngineInfo exportEngineInfo) {
		this.exportEngineInfo = exportEngineInfo;
	}
}
