/*
 * Keeps one privilege code per principal in JR_SEC_PRIVILEGE, keyed by name and type together,
 * through the query and update helpers inherited via SecurityTable. Every read goes through
 * records, which turns each row into an ExtendAclEntryRecord.
 */
package jet.server.db.security2;

import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;

/**
 * The privileges of the principals (type 1 user, 2 role, 3 group), each a privilege code.
 */
public class ExtendAclEntryTableImpl extends SecurityTable implements ExtendAclEntryTable {

	private static final String TABLE = "JR_SEC_PRIVILEGE";

	private ExtendAclEntryTableImpl(Database db) {
		super(db, TABLE, "PRINCIPAL_NAME VARCHAR(255) NOT NULL, PRINCIPAL_TYPE INT NOT NULL, PERMISSIONS INT, PRIMARY KEY (PRINCIPAL_NAME, PRINCIPAL_TYPE)");
	}

	public static ExtendAclEntryTable newInstance(Database db, UpdateDetailsTable updateDetailsTable) {
		return new ExtendAclEntryTableImpl(db);
	}

	public void addRecord(String name, byte type, int permissions) {
		// The primary key on name and type means the database rejects a second add for the same
		// principal rather than replacing its code.
		update("INSERT INTO " + TABLE + " (PRINCIPAL_NAME, PRINCIPAL_TYPE, PERMISSIONS) VALUES (?, ?, ?)", name, (int) type, permissions);
	}

	private Vector records(String where, Object... args) {
		Vector ret = new Vector();
		// The where text is appended straight after the table name, so it must start with a space,
		// as in " WHERE ...", or be empty to select all rows.
		for (Object[] r : query("SELECT PRINCIPAL_NAME, PRINCIPAL_TYPE, PERMISSIONS FROM " + TABLE + where, args))
			ret.addElement(new ExtendAclEntryRecord((String) r[0], (byte) toInt(r[1]), toInt(r[2])));
		return ret;
	}

	public ExtendAclEntryRecord getExtendAclEntryRecord(String name, byte type) {
		Vector v = records(" WHERE PRINCIPAL_NAME = ? AND PRINCIPAL_TYPE = ?", name, (int) type);
		// The key allows at most one matching row, so the first element is the only one; the
		// result is null when there is none.
		return v.isEmpty() ? null : (ExtendAclEntryRecord) v.firstElement();
	}

	public Vector getExtendAclEntryRecords() {
		return records("");
	}

	public void deleteRecord(String name, byte type) {
		update("DELETE FROM " + TABLE + " WHERE PRINCIPAL_NAME = ? AND PRINCIPAL_TYPE = ?", name, (int) type);
	}
}
