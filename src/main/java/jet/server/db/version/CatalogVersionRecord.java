package jet.server.db.version;

public class CatalogVersionRecord extends AbstractVersionRecord {

	public CatalogVersionRecord(int version, String string, int i, String string2, long lValue, String string3, long lValue2, String string4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getCatalogFile() {
		throw new UnsupportedOperationException("not written yet");
	}
}
