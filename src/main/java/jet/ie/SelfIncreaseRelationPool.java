package jet.ie;

public class SelfIncreaseRelationPool {

	public long getRecordsRead() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void readRecord(long arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
