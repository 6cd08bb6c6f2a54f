package jet.server.db.security2;

import java.util.Hashtable;

import jet.server.api.db.Database;

public class GroupProfileTableImpl implements GroupProfileTable {

	public static GroupProfileTable newInstance(Database db) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable[] getAllRecords() {
		throw new UnsupportedOperationException("not written yet");
	}
}
