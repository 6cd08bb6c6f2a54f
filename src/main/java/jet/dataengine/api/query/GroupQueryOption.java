package jet.dataengine.api.query;

public class GroupQueryOption {
	private String dmtFile;
	private int maxDuration;
	private boolean needCountTotalRecord;
	private String reportName;
	private boolean singleThread;


	public String getDmtFile() {
		return dmtFile;
	}

	public int getMaxDuration() {
		return maxDuration;
	}

	public int getMaxPageNumber() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getRecordsPerPage() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getReportName() {
		return reportName;
	}

	public boolean isFastPass() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isLazyRun() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isPushdownFilter() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isPushdownGroup() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isPushdownOrder() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isSingleThread() {
		return singleThread;
	}

	public boolean isValueChange() {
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
