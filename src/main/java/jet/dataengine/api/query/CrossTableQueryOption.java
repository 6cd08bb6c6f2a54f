package jet.dataengine.api.query;

public class CrossTableQueryOption {
	private String dmtFile;
	private int maxDuration;
	private boolean needCountTotalRecord;
	private String reportName;
	private boolean singleThread;


	public long getMaxRecords() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDmtFile(String s) {
		this.dmtFile = s;
	}

	public void setMaxDuration(int i) {
		this.maxDuration = i;
	}

	public void setNeedCountTotalRecord(boolean b) {
		this.needCountTotalRecord = b;
	}

	public void setReportName(String s) {
		this.reportName = s;
	}

	public void setSingleThread(boolean b) {
		this.singleThread = b;
	}
}
