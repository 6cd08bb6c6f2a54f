package jet.server.db.security2;

import java.util.Hashtable;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;

public class GUProfileTableImpl implements GUProfileTable {

	public static GUProfileTable newInstance(Database db, UpdateDetailsTable updateDetailsTable) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Hashtable[] getAllRecords() {
		throw new UnsupportedOperationException("not written yet");
	}
}
