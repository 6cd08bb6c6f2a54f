/*
 * Holds mutable settings for a raw data query: flags, a record limit and an opaque driver settings
 * object. Every boolean starts false except cutData, which starts true, and maxRecords starts at
 * zero. Setters store their argument without checks.
 */
package jet.dataengine.api.query;

public class RawDataQueryOption {
	/** Data is cut by default; a parameter's value list turns it off. */
	private boolean cutData = true;
	private boolean distinct;
	private boolean fastPass;
	private boolean lazyRun;
	/**
	 * Both setMaxRecords overloads write here; the int one widens, so setMaxRecords(500) stores
	 * 500L and a negative int stays negative.
	 */
	private long maxRecords;
	private boolean noRecord;
	private boolean singleThread;
	private boolean useFetchSupportInfo;
	/**
	 * Kept as a plain Object; this class never reads into it.
	 */
	private Object jdbcDriversConfig;

	public long getMaxRecords() {
		return maxRecords;
	}

	/**
	 * Spelled with a lower-case j, unlike setJdbcDriversConfig, so it must be called by this exact
	 * name.
	 */
	public Object getjdbcDriversConfig() {
		return jdbcDriversConfig;
	}

	/** The JDBC drivers settings of the data engine the query runs on. */
	public void setJdbcDriversConfig(Object o) {
		this.jdbcDriversConfig = o;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public boolean isFastPass() {
		return fastPass;
	}

	public boolean isCutData() {
		return cutData;
	}

	public boolean isNoRecord() {
		return noRecord;
	}

	public boolean isSingleThread() {
		return singleThread;
	}

	public void setCutData(boolean b) {
		this.cutData = b;
	}

	public void setDistinct(boolean b) {
		this.distinct = b;
	}

	public void setFastPass(boolean b) {
		this.fastPass = b;
	}

	public void setLazyRun(boolean b) {
		this.lazyRun = b;
	}

	public void setMaxRecords(int i) {
		this.maxRecords = i;
	}

	public void setMaxRecords(long l) {
		this.maxRecords = l;
	}

	public void setNoRecord(boolean b) {
		this.noRecord = b;
	}

	public void setSingleThread(boolean b) {
		this.singleThread = b;
	}

	public void setUseFetchSupportInfo(boolean b) {
		this.useFetchSupportInfo = b;
	}
}
