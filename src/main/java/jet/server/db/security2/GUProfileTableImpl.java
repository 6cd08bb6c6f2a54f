package jet.server.db.security2;

import java.util.Hashtable;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;

/**
 * The table of the users in groups.
 */
public class GUProfileTableImpl extends SecurityTable implements GUProfileTable {

	private static final String TABLE = "JR_SEC_GROUP_USER";

	private GUProfileTableImpl(Database db) {
		super(db, TABLE, "GROUP_NAME VARCHAR(255) NOT NULL, USER_NAME VARCHAR(255) NOT NULL, PRIMARY KEY (GROUP_NAME, USER_NAME)");
	}

	public static GUProfileTable newInstance(Database db, UpdateDetailsTable updateDetailsTable) {
		return new GUProfileTableImpl(db);
	}

	/** @return [0] a group's users, [1] a user's groups. */
	public Hashtable[] getAllRecords() {
		return getRelations("GROUP_NAME", "USER_NAME");
	}

	public void addRecord(String groupName, String userName) {
		update("INSERT INTO " + TABLE + " (GROUP_NAME, USER_NAME) VALUES (?, ?)", groupName, userName);
	}

	public void deleteRecord(String groupName, String userName) {
		update("DELETE FROM " + TABLE + " WHERE GROUP_NAME = ? AND USER_NAME = ?", groupName, userName);
	}

	/** Removes every row that names the principal in the first column (side 0) or in the second (side 1). */
	public void deleteRecords(int side, String name) {
		update("DELETE FROM " + TABLE + " WHERE " + (side == 0 ? "GROUP_NAME" : "USER_NAME") + " = ?", name);
	}
}
