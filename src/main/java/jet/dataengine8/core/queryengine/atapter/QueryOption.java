/*
 * Carries one query's limits and flags: duration and row limits set after construction, and a
 * record limit with distinct, fast-pass and no-record flags fixed when the object is built.
 */
package jet.dataengine8.core.queryengine.atapter;

public class QueryOption {
	private long maxDuration;
	private long maxRows;
	private long maxRecords;
	private boolean distinct;
	private boolean fastPass;
	private boolean noRecord;

	/**
	 * Leaves every limit at zero and every flag false.
	 */
	public QueryOption() {
	}

	/** The options of a raw data query: its record limit, distinct rows, fast pass and no record. */
	public QueryOption(long maxRecords, boolean distinct, boolean fastPass, boolean noRecord) {
		this.maxRecords = maxRecords;
		this.distinct = distinct;
		this.fastPass = fastPass;
		this.noRecord = noRecord;
	}

	public long getMaxDuration() {
		return maxDuration;
	}

	public long getMaxRecords() {
		return maxRecords;
	}

	public long getMaxRows() {
		return maxRows;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public boolean isFastPass() {
		return fastPass;
	}

	public boolean isNoRecrod() {
		return noRecord;
	}

	/**
	 * No range check is made; setMaxRows behaves the same way.
	 */
	public void setMaxDuration(long l) {
		this.maxDuration = l;
	}

	public void setMaxRows(long l) {
		this.maxRows = l;
	}
}
