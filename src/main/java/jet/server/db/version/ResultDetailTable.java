package jet.server.db.version;

public class ResultDetailTable {

	public void delRecord(int version, int resID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addRecord(int i, int i2, String string, String string2, String string3, long lValue, long lValue2) {
		throw new UnsupportedOperationException("not written yet");
	}
}
