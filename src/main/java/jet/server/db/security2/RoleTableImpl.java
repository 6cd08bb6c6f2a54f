package jet.server.db.security2;

import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;

public class RoleTableImpl implements RoleTable {

	public static RoleTable newInstance(Database db, UpdateDetailsTable updateDetailsTable) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllRoles() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addRecord(String string, boolean bValue, String string2, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RoleRecord getRole(String string) {
		throw new UnsupportedOperationException("not written yet");
	}
}
