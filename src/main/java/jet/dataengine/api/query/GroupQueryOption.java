/*
 * Settings for a group query: a report name, a file name, page and per-page limits, a time limit,
 * a total-count flag and a single-thread flag, each stored as given with no range checks. Until
 * they are set, numeric fields read as 0, flags as false and strings as null.
 */
package jet.dataengine.api.query;

public class GroupQueryOption {
	private String dmtFile;
	private long maxDuration;
	private long maxPageNumber;
	private boolean needCountTotalRecord;
	private long recordsPerPage;
	private String reportName;
	private boolean singleThread;

	public String getDmtFile() {
		return dmtFile;
	}

	public long getMaxDuration() {
		return maxDuration;
	}

	public long getMaxPageNumber() {
		return maxPageNumber;
	}

	public long getRecordsPerPage() {
		return recordsPerPage;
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
		// The int argument widens into the long field without loss, so getMaxDuration returns
		// exactly the value passed; values outside the int range cannot be set through this
		// method.
		this.maxDuration = i;
	}

	public void setMaxPageNumber(long l) {
		this.maxPageNumber = l;
	}

	public void setNeedCountTotalRecord(boolean b) {
		this.needCountTotalRecord = b;
	}

	public void setRecordsPerPage(long l) {
		this.recordsPerPage = l;
	}

	public void setReportName(String s) {
		this.reportName = s;
	}

	public void setSingleThread(boolean b) {
		this.singleThread = b;
	}
}
