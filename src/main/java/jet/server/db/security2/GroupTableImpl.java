package jet.server.db.security2;

import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;

public class GroupTableImpl implements GroupTable {

	public static GroupTable newInstance(Database db, UpdateDetailsTable updateDetailsTable) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllGroups() {
		throw new UnsupportedOperationException("not written yet");
	}
}
