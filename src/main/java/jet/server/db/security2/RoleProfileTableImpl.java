package jet.server.db.security2;

import java.util.Hashtable;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;

/**
 * The table of the roles in roles.
 */
public class RoleProfileTableImpl extends SecurityTable implements RoleProfileTable {

	private static final String TABLE = "JR_SEC_ROLE_ROLE";

	private RoleProfileTableImpl(Database db) {
		super(db, TABLE, "PARENT_ROLE VARCHAR(255) NOT NULL, SUB_ROLE VARCHAR(255) NOT NULL, PRIMARY KEY (PARENT_ROLE, SUB_ROLE)");
	}

	public static RoleProfileTable newInstance(Database db, UpdateDetailsTable updateDetailsTable) {
		return new RoleProfileTableImpl(db);
	}

	/** @return [0] a role's sub roles, [1] a role's parent roles. */
	public Hashtable[] getAllRecords() {
		return getRelations("PARENT_ROLE", "SUB_ROLE");
	}

	public void addRecord(String parentRole, String subRole) {
		update("INSERT INTO " + TABLE + " (PARENT_ROLE, SUB_ROLE) VALUES (?, ?)", parentRole, subRole);
	}

	public void deleteRecord(String parentRole, String subRole) {
		update("DELETE FROM " + TABLE + " WHERE PARENT_ROLE = ? AND SUB_ROLE = ?", parentRole, subRole);
	}

	/** Removes every row that names the principal in the first column (side 0) or in the second (side 1). */
	public void deleteRecords(int side, String name) {
		update("DELETE FROM " + TABLE + " WHERE " + (side == 0 ? "PARENT_ROLE" : "SUB_ROLE") + " = ?", name);
	}
}
