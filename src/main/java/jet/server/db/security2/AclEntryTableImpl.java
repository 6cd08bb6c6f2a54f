package jet.server.db.security2;

import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;

public class AclEntryTableImpl implements AclEntryTable {

	public static AclEntryTable newInstance(Database db, UpdateDetailsTable updateDetailsTable) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAclEntryRecords(int aclID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addRecord(int aclID, byte type, String name, boolean isPositive, int permissions) {
		throw new UnsupportedOperationException("not written yet");
	}
}
