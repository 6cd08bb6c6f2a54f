package jet.dataengine.api.query;

public class RawDataQueryOption {
	private boolean cutData;
	private boolean distinct;
	private boolean fastPass;
	private boolean lazyRun;
	private long maxRecords;
	private boolean noRecord;
	private boolean singleThread;
	private boolean useFetchSupportInfo;

	public long getMaxRecords() {
		return maxRecords;
	}

	public Object getjdbcDriversConfig() {
		throw new UnsupportedOperationException("not written yet");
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
