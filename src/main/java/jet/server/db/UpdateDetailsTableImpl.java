/*
 * Keeps one boolean per name in JR_UPDATE_DETAILS, stored as INT 1 or 0; newInstance creates the
 * table if it is missing.
 */
package jet.server.db;

import jet.server.api.db.Database;

/** The one-time upgrades of the server's data, each noted by name once it has run. */
public class UpdateDetailsTableImpl extends DBTable implements UpdateDetailsTable {

	private UpdateDetailsTableImpl(Database db) {
		super(db, "JR_UPDATE_DETAILS", "NAME VARCHAR(255) NOT NULL PRIMARY KEY, UPDATED INT");
	}

	public static UpdateDetailsTable newInstance(Database db) {
		return new UpdateDetailsTableImpl(db);
	}

	public void setUpdateDetails(String name, boolean updated) {
		// If the UPDATE touches no row, the name is new and gets inserted.
		if (update("UPDATE JR_UPDATE_DETAILS SET UPDATED = ? WHERE NAME = ?", bit(updated), name) == 0)
			update("INSERT INTO JR_UPDATE_DETAILS (NAME, UPDATED) VALUES (?, ?)", name, bit(updated));
	}

	public boolean isUpdating(String name) {
		Object[] r = queryRow("SELECT UPDATED FROM JR_UPDATE_DETAILS WHERE NAME = ?", name);
		// A name that was never set reads as false.
		return r != null && toBoolean(r[0]);
	}
}
