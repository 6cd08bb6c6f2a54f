package jet.server.db.security2;

import java.util.Hashtable;

import jet.server.api.db.Database;

/**
 * The table of the groups in groups.
 */
public class GroupProfileTableImpl extends SecurityTable implements GroupProfileTable {

	private static final String TABLE = "JR_SEC_GROUP_GROUP";

	private GroupProfileTableImpl(Database db) {
		super(db, TABLE, "PARENT_GROUP VARCHAR(255) NOT NULL, SUB_GROUP VARCHAR(255) NOT NULL, PRIMARY KEY (PARENT_GROUP, SUB_GROUP)");
	}

	public static GroupProfileTable newInstance(Database db) {
		return new GroupProfileTableImpl(db);
	}

	/** @return [0] a group's sub groups, [1] a group's parent groups. */
	public Hashtable[] getAllRecords() {
		return getRelations("PARENT_GROUP", "SUB_GROUP");
	}

	public void addRecord(String parentGroup, String subGroup) {
		update("INSERT INTO " + TABLE + " (PARENT_GROUP, SUB_GROUP) VALUES (?, ?)", parentGroup, subGroup);
	}

	public void deleteRecord(String parentGroup, String subGroup) {
		update("DELETE FROM " + TABLE + " WHERE PARENT_GROUP = ? AND SUB_GROUP = ?", parentGroup, subGroup);
	}

	/** Removes every row that names the principal in the first column (side 0) or in the second (side 1). */
	public void deleteRecords(int side, String name) {
		update("DELETE FROM " + TABLE + " WHERE " + (side == 0 ? "PARENT_GROUP" : "SUB_GROUP") + " = ?", name);
	}
}
