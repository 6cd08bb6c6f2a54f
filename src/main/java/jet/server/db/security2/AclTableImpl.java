package jet.server.db.security2;

import java.util.Date;

import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;

public class AclTableImpl implements AclTable {

	public static AclTable newInstance(Database db, UpdateDetailsTable updateDetailsTable) {
		throw new UnsupportedOperationException("not written yet");
	}

	public AclRecord getRecordByID(int aclID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllAclID() {
		throw new UnsupportedOperationException("not written yet");
	}

	public AclRecord addRecord(String string, String string2, Date date, boolean bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public AclRecord getRecordByName(String string) {
		throw new UnsupportedOperationException("not written yet");
	}
}
