package jet.server.db.security2;

import java.util.Hashtable;

import jet.server.api.db.Database;

/**
 * The table of the groups in roles.
 */
public class RGProfileTableImpl extends SecurityTable implements RGProfileTable {

	private static final String TABLE = "JR_SEC_ROLE_GROUP";

	private RGProfileTableImpl(Database db) {
		super(db, TABLE, "ROLE_NAME VARCHAR(255) NOT NULL, GROUP_NAME VARCHAR(255) NOT NULL, PRIMARY KEY (ROLE_NAME, GROUP_NAME)");
	}

	public static RGProfileTable newInstance(Database db) {
		return new RGProfileTableImpl(db);
	}

	/** @return [0] a role's groups, [1] a group's roles. */
	public Hashtable[] getAllRecords() {
		return getRelations("ROLE_NAME", "GROUP_NAME");
	}

	public void addRecord(String roleName, String groupName) {
		update("INSERT INTO " + TABLE + " (ROLE_NAME, GROUP_NAME) VALUES (?, ?)", roleName, groupName);
	}

	public void deleteRecord(String roleName, String groupName) {
		update("DELETE FROM " + TABLE + " WHERE ROLE_NAME = ? AND GROUP_NAME = ?", roleName, groupName);
	}

	/** Removes every row that names the principal in the first column (side 0) or in the second (side 1). */
	public void deleteRecords(int side, String name) {
		update("DELETE FROM " + TABLE + " WHERE " + (side == 0 ? "ROLE_NAME" : "GROUP_NAME") + " = ?", name);
	}
}
