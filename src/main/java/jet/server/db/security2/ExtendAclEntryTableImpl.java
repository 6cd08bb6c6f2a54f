package jet.server.db.security2;

import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;

public class ExtendAclEntryTableImpl implements ExtendAclEntryTable {

	public static ExtendAclEntryTable newInstance(Database db, UpdateDetailsTable updateDetailsTable) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addRecord(String user, byte bValue, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ExtendAclEntryRecord getExtendAclEntryRecord(String user, byte bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getExtendAclEntryRecords() {
		throw new UnsupportedOperationException("not written yet");
	}
}
