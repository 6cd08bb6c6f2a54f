package jet.server.db;

import jet.connect.DbValue;

public class VersionRecord {

	public Object getRelationData(int columnIndex) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DbValue[] getValues() {
		throw new UnsupportedOperationException("not written yet");
	}
}
