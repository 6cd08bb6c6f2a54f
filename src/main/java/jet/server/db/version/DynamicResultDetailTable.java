package jet.server.db.version;

public class DynamicResultDetailTable {

	public void delRecord(String name, int version) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addRecord(String string, int i, String string2, String string3, String string4, long lValue, long lValue2) {
		throw new UnsupportedOperationException("not written yet");
	}
}
