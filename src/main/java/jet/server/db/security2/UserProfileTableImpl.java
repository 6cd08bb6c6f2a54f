package jet.server.db.security2;

import java.util.Hashtable;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;

public class UserProfileTableImpl implements UserProfileTable {

	public static UserProfileTable newInstance(Database db, UpdateDetailsTable updateDetailsTable) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addRecord(String string, String string2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public UserProfileRecord getRecord(String string, String string2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable[] getAllRecords() {
		throw new UnsupportedOperationException("not written yet");
	}
}
