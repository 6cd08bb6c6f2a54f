package jet.server.db;

import jet.server.api.db.Database;

public class UpdateDetailsTableImpl implements UpdateDetailsTable {

	public static UpdateDetailsTable newInstance(Database db) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setUpdateDetails(String string, boolean bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isUpdating(String string) {
		throw new UnsupportedOperationException("not written yet");
	}
}
