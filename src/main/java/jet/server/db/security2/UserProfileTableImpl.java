package jet.server.db.security2;

import java.util.Hashtable;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;

/**
 * The table of the users' memberships of roles.
 */
public class UserProfileTableImpl extends SecurityTable implements UserProfileTable {

	private static final String TABLE = "JR_SEC_USER_ROLE";

	private UserProfileTableImpl(Database db) {
		super(db, TABLE, "USER_NAME VARCHAR(255) NOT NULL, ROLE_NAME VARCHAR(255) NOT NULL, PRIMARY KEY (USER_NAME, ROLE_NAME)");
	}

	public static UserProfileTable newInstance(Database db, UpdateDetailsTable updateDetailsTable) {
		return new UserProfileTableImpl(db);
	}

	/** @return [0] a user's roles, [1] a role's users. */
	public Hashtable[] getAllRecords() {
		return getRelations("USER_NAME", "ROLE_NAME");
	}

	public UserProfileRecord getRecord(String userName, String roleName) {
		return query("SELECT USER_NAME FROM " + TABLE + " WHERE USER_NAME = ? AND ROLE_NAME = ?", userName, roleName).isEmpty() ? null
				: new UserProfileRecord(userName, roleName);
	}

	public void addRecord(String userName, String roleName) {
		update("INSERT INTO " + TABLE + " (USER_NAME, ROLE_NAME) VALUES (?, ?)", userName, roleName);
	}

	public void deleteRecord(String userName, String roleName) {
		update("DELETE FROM " + TABLE + " WHERE USER_NAME = ? AND ROLE_NAME = ?", userName, roleName);
	}

	/** Removes every row that names the principal in the first column (side 0) or in the second (side 1). */
	public void deleteRecords(int side, String name) {
		update("DELETE FROM " + TABLE + " WHERE " + (side == 0 ? "USER_NAME" : "ROLE_NAME") + " = ?", name);
	}
}
