/*
 * Stores roles in JR_SEC_ROLE keyed by name. getAllRoles and getRole both read through queryRoles,
 * which maps each row to a RoleRecord.
 */
package jet.server.db.security2;

import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.db.UpdateDetailsTable;

public class RoleTableImpl extends SecurityTable implements RoleTable {

	private static final String TABLE = "JR_SEC_ROLE";

	private RoleTableImpl(Database db) {
		super(db, TABLE, "ROLE_NAME VARCHAR(255) NOT NULL PRIMARY KEY, BUILTIN INT, DESCRIPTION VARCHAR(255), ROLE_TYPE INT");
	}

	public static RoleTable newInstance(Database db, UpdateDetailsTable updateDetailsTable) {
		return new RoleTableImpl(db);
	}

	private Vector queryRoles(String where, Object... args) {
		Vector ret = new Vector();
		// The where text follows the table name directly, so it must start with a space or be
		// empty.
		for (Object[] r : query("SELECT ROLE_NAME, BUILTIN, DESCRIPTION, ROLE_TYPE FROM " + TABLE + where, args))
			ret.addElement(new RoleRecord((String) r[0], toBoolean(r[1]), (String) r[2], toInt(r[3])));
		return ret;
	}

	public Vector getAllRoles() {
		return queryRoles("");
	}

	public RoleRecord getRole(String name) {
		Vector v = queryRoles(" WHERE ROLE_NAME = ?", name);
		// ROLE_NAME is the primary key, so at most one row matches; the result is null when the
		// role does not exist.
		return v.isEmpty() ? null : (RoleRecord) v.firstElement();
	}

	public void addRecord(String name, boolean builtin, String description, int type) {
		// builtin is stored through bit() and read back by toBoolean. The primary key makes the
		// database reject a duplicate name.
		update("INSERT INTO " + TABLE + " (ROLE_NAME, BUILTIN, DESCRIPTION, ROLE_TYPE) VALUES (?, ?, ?, ?)", name, bit(builtin), description, type);
	}

	public void deleteRecord(String name) {
		update("DELETE FROM " + TABLE + " WHERE ROLE_NAME = ?", name);
	}
}
