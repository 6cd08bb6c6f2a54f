/*
 * Collects the settings for a cross-table query run: report and file names, page, record and time
 * limits, a total-count flag and a threading flag. Setters store values as given, with no range
 * checks, and getMaxRecords is the one value readable here.
 */
package jet.dataengine.api.query;

public class CrossTableQueryOption {
	private String dmtFile;
	private int maxDuration;
	private long maxPageNumber;
	private long maxRecords;
	private boolean needCountTotalRecord;
	private long recordsPerPage;
	private String reportName;
	private boolean singleThread;

	public long getMaxRecords() {
		return maxRecords;
	}

	public void setDmtFile(String s) {
		this.dmtFile = s;
	}

	public void setMaxDuration(int i) {
		this.maxDuration = i;
	}

	public void setMaxPageNumber(long l) {
		this.maxPageNumber = l;
	}

	public void setMaxRecords(long l) {
		this.maxRecords = l;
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
