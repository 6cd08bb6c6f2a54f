/*
 * Stores groups in JR_SEC_GROUP keyed by name. getAllGroups and getGroup both read through
 * queryGroups, which maps each row to a GroupRecord.
 */
package jet.server.db.security2;

import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;

public class GroupTableImpl extends SecurityTable implements GroupTable {

	private static final String TABLE = "JR_SEC_GROUP";

	private GroupTableImpl(Database db) {
		super(db, TABLE, "GROUP_NAME VARCHAR(255) NOT NULL PRIMARY KEY, BUILTIN INT, DESCRIPTION VARCHAR(255), GROUP_TYPE INT");
	}

	public static GroupTable newInstance(Database db, UpdateDetailsTable updateDetailsTable) {
		return new GroupTableImpl(db);
	}

	private Vector queryGroups(String where, Object... args) {
		Vector ret = new Vector();
		// The where text follows the table name directly, so it must start with a space or be
		// empty.
		for (Object[] r : query("SELECT GROUP_NAME, BUILTIN, DESCRIPTION, GROUP_TYPE FROM " + TABLE + where, args))
			ret.addElement(new GroupRecord((String) r[0], toBoolean(r[1]), (String) r[2], toInt(r[3])));
		return ret;
	}

	public Vector getAllGroups() {
		return queryGroups("");
	}

	public GroupRecord getGroup(String name) {
		Vector v = queryGroups(" WHERE GROUP_NAME = ?", name);
		// GROUP_NAME is the primary key, so at most one row matches; the result is null when the
		// group does not exist.
		return v.isEmpty() ? null : (GroupRecord) v.firstElement();
	}

	public void addRecord(String name, boolean builtin, String description, int type) {
		// builtin is stored through bit() and read back by toBoolean. The primary key makes the
		// database reject a duplicate name.
		update("INSERT INTO " + TABLE + " (GROUP_NAME, BUILTIN, DESCRIPTION, GROUP_TYPE) VALUES (?, ?, ?, ?)", name, bit(builtin), description, type);
	}

	public void deleteRecord(String name) {
		update("DELETE FROM " + TABLE + " WHERE GROUP_NAME = ?", name);
	}
}
