package jet.dataengine8.core.queryengine.atapter;

public class QueryOption {
	private long maxDuration;
	private long maxRows;

	public long getMaxDuration() {
		return maxDuration;
	}

	public long getMaxRecords() {
		throw new UnsupportedOperationException("not written yet");
	}

	public long getMaxRows() {
		return maxRows;
	}

	public boolean isDistinct() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isFastPass() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isNoRecrod() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setMaxDuration(long l) {
		this.maxDuration = l;
	}

	public void setMaxRows(long l) {
		this.maxRows = l;
	}
}
