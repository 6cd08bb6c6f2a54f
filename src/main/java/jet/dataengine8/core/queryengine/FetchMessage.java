/*
 * Holds the statistics of one fetch: its date and time, input/output time, the SQL statement run
 * and the number of records fetched. Each field is set through its own setter with no checks, so a
 * value never set reads as 0 or null.
 */
package jet.dataengine8.core.queryengine;

public class FetchMessage {
	private boolean beginGetResultSet;
	private long fetchDate;
	private long fetchEndTime;
	private long fetchStartTime;
	private long fetchTime;
	private boolean hasGottenResultSet;
	private long ioTime;
	private long resultSetTime;
	private String sqlStatement;
	private long totalFetchedRecord;
	private int totalRecord;

	public long getFetchDate() {
		return fetchDate;
	}

	public long getFetchStartTime() {
		return fetchStartTime;
	}

	public long getFetchTime() {
		return fetchTime;
	}

	public long getIoTime() {
		return ioTime;
	}

	public String getSqlStatement() {
		return sqlStatement;
	}

	public long getTotalFetchedRecord() {
		return totalFetchedRecord;
	}

	public void setBeginGetResultSet(boolean b) {
		this.beginGetResultSet = b;
	}

	public void setFetchDate(long l) {
		this.fetchDate = l;
	}

	public void setFetchEndTime(long l) {
		this.fetchEndTime = l;
	}

	public void setFetchStartTime(long l) {
		this.fetchStartTime = l;
	}

	public void setFetchTime(long l) {
		this.fetchTime = l;
	}

	public void setHasGottenResultSet(boolean b) {
		this.hasGottenResultSet = b;
	}

	/**
	 * The int overload widens to long; both overloads store the same field.
	 */
	public void setIoTime(int i) {
		this.ioTime = i;
	}

	public void setIoTime(long l) {
		this.ioTime = l;
	}

	public void setResultSetTime(int i) {
		this.resultSetTime = i;
	}

	public void setResultSetTime(long l) {
		this.resultSetTime = l;
	}

	public void setSqlStatement(String s) {
		this.sqlStatement = s;
	}

	/**
	 * The same widening as for the I/O time; the count is kept as a long.
	 */
	public void setTotalFetchedRecord(int i) {
		this.totalFetchedRecord = i;
	}

	public void setTotalFetchedRecord(long l) {
		this.totalFetchedRecord = l;
	}

	/**
	 * Unlike the fetched count, the total record count stays an int.
	 */
	public void setTotalRecord(int i) {
		this.totalRecord = i;
	}
}
