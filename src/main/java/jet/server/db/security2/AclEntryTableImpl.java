/*
 * Stores ACL entries in JR_SEC_ACL_ENTRY through the query and update helpers inherited via
 * SecurityTable. An entry is matched by ACL ID, principal type and principal name. The schema
 * declares no primary key, so repeating addRecord adds a second row, and deleteRecord then removes
 * both.
 */
package jet.server.db.security2;

import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;

/**
 * The entries of the ACLs: an ACL's ID, a principal (type 1 user, 2 role, 3 group), whether the
 * entry grants or denies, and its permission code.
 */
public class AclEntryTableImpl extends SecurityTable implements AclEntryTable {

	private static final String TABLE = "JR_SEC_ACL_ENTRY";

	private AclEntryTableImpl(Database db) {
		super(db, TABLE, "ACL_ID INT NOT NULL, PRINCIPAL_TYPE INT NOT NULL, PRINCIPAL_NAME VARCHAR(255) NOT NULL, IS_POSITIVE INT, PERMISSIONS INT");
	}

	/**
	 * Each call returns a new instance bound to the given database.
	 */
	public static AclEntryTable newInstance(Database db, UpdateDetailsTable updateDetailsTable) {
		return new AclEntryTableImpl(db);
	}

	public Vector getAclEntryRecords(int aclID) {
		Vector ret = new Vector();
		for (Object[] r : query("SELECT ACL_ID, PRINCIPAL_TYPE, PRINCIPAL_NAME, IS_POSITIVE, PERMISSIONS FROM " + TABLE + " WHERE ACL_ID = ?", aclID))
			ret.addElement(new AclEntryRecord(toInt(r[0]), toInt(r[1]), (String) r[2], toBoolean(r[3]), toInt(r[4])));
		return ret;
	}

	public void addRecord(int aclID, byte type, String name, boolean isPositive, int permissions) {
		// The byte type is widened to int for the INT column, and the grant flag is stored through
		// bit().
		update("INSERT INTO " + TABLE + " (ACL_ID, PRINCIPAL_TYPE, PRINCIPAL_NAME, IS_POSITIVE, PERMISSIONS) VALUES (?, ?, ?, ?, ?)", aclID, (int) type,
				name, bit(isPositive), permissions);
	}

	public void deleteRecord(int aclID, byte type, String name) {
		// Removes every row of this principal in the ACL, whatever its permissions or sign.
		update("DELETE FROM " + TABLE + " WHERE ACL_ID = ? AND PRINCIPAL_TYPE = ? AND PRINCIPAL_NAME = ?", aclID, (int) type, name);
	}

	/** Removes the principal's entries from every ACL. */
	public void deleteRecords(byte type, String name) {
		update("DELETE FROM " + TABLE + " WHERE PRINCIPAL_TYPE = ? AND PRINCIPAL_NAME = ?", (int) type, name);
	}
}
