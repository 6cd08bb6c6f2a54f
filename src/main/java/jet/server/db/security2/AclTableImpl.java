package jet.server.db.security2;

import java.util.Date;
import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;

/**
 * The table of ACLs: each has an ID, a name, its owner and, where it protects a resource, the
 * resource's path and version (see {@link AclsWithResourceTable}).
 */
public class AclTableImpl extends SecurityTable implements AclTable {

	static final String TABLE = "JR_SEC_ACL";

	static final String COLUMNS = "ACL_ID INT NOT NULL PRIMARY KEY, ACL_NAME VARCHAR(255), OWNER VARCHAR(255), CREATE_TIME TIMESTAMP, NEGATIVE_ALLOWED INT, RESOURCE_PATH VARCHAR(1024), VERSION_NUMBER INT";

	AclTableImpl(Database db) {
		super(db, TABLE, COLUMNS);
	}

	public static AclTable newInstance(Database db, UpdateDetailsTable updateDetailsTable) {
		return new AclTableImpl(db);
	}

	AclRecord getRecord(String where, Object... args) {
		Vector<Object[]> rows = query("SELECT ACL_ID, ACL_NAME FROM " + TABLE + " WHERE " + where, args);
		return rows.isEmpty() ? null : new AclRecord(toInt(rows.firstElement()[0]), (String) rows.firstElement()[1]);
	}

	public AclRecord getRecordByID(int aclID) {
		return getRecord("ACL_ID = ?", aclID);
	}

	/** @return the IDs of all ACLs, as strings. */
	public Vector getAllAclID() {
		Vector ret = new Vector();
		for (Object[] r : query("SELECT ACL_ID FROM " + TABLE))
			ret.addElement(String.valueOf(toInt(r[0])));
		return ret;
	}

	/** Adds an ACL that protects no resource. */
	public AclRecord addRecord(String name, String owner, Date createTime, boolean negativeAllowed) {
		return addRecord(name, owner, createTime, negativeAllowed, null, -1);
	}

	synchronized AclRecord addRecord(String name, String owner, Date createTime, boolean negativeAllowed, String resourcePath, int versionNumber) {
		int id = nextID("ACL_ID");
		update("INSERT INTO " + TABLE + " (ACL_ID, ACL_NAME, OWNER, CREATE_TIME, NEGATIVE_ALLOWED, RESOURCE_PATH, VERSION_NUMBER) VALUES (?, ?, ?, ?, ?, ?, ?)",
				id, name, owner, createTime, bit(negativeAllowed), resourcePath, versionNumber);
		return new AclRecord(id, name);
	}

	public AclRecord getRecordByName(String name) {
		return getRecord("ACL_NAME = ?", name);
	}

	void deleteRecord(int aclID) {
		update("DELETE FROM " + TABLE + " WHERE ACL_ID = ?", aclID);
	}

	/** @return the IDs of the ACLs, but the default ACL, that name no resource. */
	Vector getIDsWithoutResource() {
		Vector ret = new Vector();
		for (Object[] r : query("SELECT ACL_ID FROM " + TABLE + " WHERE RESOURCE_PATH IS NULL AND ACL_NAME <> ?", "defaultAcl"))
			ret.addElement(Integer.valueOf(toInt(r[0])));
		return ret;
	}

	void setResource(int aclID, String resourcePath, int versionNumber) {
		update("UPDATE " + TABLE + " SET RESOURCE_PATH = ?, VERSION_NUMBER = ? WHERE ACL_ID = ?", resourcePath, versionNumber, aclID);
	}
}
