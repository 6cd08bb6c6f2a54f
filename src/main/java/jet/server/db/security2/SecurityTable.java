package jet.server.db.security2;

import java.util.Hashtable;
import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.db.DBTable;

/**
 * One table of the security data in the server's database.
 */
class SecurityTable extends DBTable {

	SecurityTable(Database db, String name, String columns) {
		super(db, name, columns);
	}

	/**
	 * @return both directions of a relation table of two name columns: [0] maps a first-column name
	 *         to the Vector of its second-column names, [1] the other way.
	 */
	Hashtable[] getRelations(String first, String second) {
		Hashtable[] ret = { new Hashtable(), new Hashtable() };
		for (Object[] row : query("SELECT " + first + ", " + second + " FROM " + table)) {
			put(ret[0], (String) row[0], (String) row[1]);
			put(ret[1], (String) row[1], (String) row[0]);
		}
		return ret;
	}

	private static void put(Hashtable ht, String key, String value) {
		Vector v = (Vector) ht.get(key);
		if (v == null)
			ht.put(key, v = new Vector());
		v.addElement(value);
	}
}
