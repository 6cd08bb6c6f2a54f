package jet.server.db.security2;

import java.util.Hashtable;

import jet.server.api.db.Database;

public class RGProfileTableImpl implements RGProfileTable {

	public static RGProfileTable newInstance(Database db) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable[] getAllRecords() {
		throw new UnsupportedOperationException("not written yet");
	}
}
