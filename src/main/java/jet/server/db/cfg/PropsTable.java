/*
 * Keeps named groups of string properties in one table, one row per group key and property key.
 * queryProp rebuilds a group as a Properties object. doUpdateProp writes one back and, when asked,
 * deletes the whole group first. updateProp upserts a single key: it tries an UPDATE and inserts
 * only when no row changed.
 */
package jet.server.db.cfg;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

import jet.server.api.db.Database;
import jet.server.db.DBTable;

/** Sets of properties kept in the server's database, each under its own key. */
public class PropsTable extends DBTable {

	public PropsTable(Database db) {
		super(db, "JR_PROPS", "PREF_KEY VARCHAR(255) NOT NULL, PROP_KEY VARCHAR(255) NOT NULL, PROP_VALUE VARCHAR(4000), PRIMARY KEY (PREF_KEY, PROP_KEY)");
	}

	public Properties queryProp(String prefKey) throws SQLException {
		Properties ret = new Properties();
		// A NULL PROP_VALUE comes back as an empty string, because Properties does not accept null
		// values.
		for (Object[] r : query("SELECT PROP_KEY, PROP_VALUE FROM JR_PROPS WHERE PREF_KEY = ?", prefKey))
			ret.setProperty((String) r[0], r[1] == null ? "" : (String) r[1]);
		return ret;
	}

	/** Writes the properties of prefKey; with replace, those not in pref are removed. */
	public void doUpdateProp(String prefKey, Properties pref, boolean replace) throws SQLException {
		if (replace)
			deleteProp(prefKey);
		for (Enumeration e = pref.propertyNames(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			updateProp(prefKey, key, pref.getProperty(key));
		}
	}

	public void deleteProp(String prefKey) throws SQLException {
		update("DELETE FROM JR_PROPS WHERE PREF_KEY = ?", prefKey);
	}

	public void updateProp(String prefKey, String key, String value) throws SQLException {
		if (update("UPDATE JR_PROPS SET PROP_VALUE = ? WHERE PREF_KEY = ? AND PROP_KEY = ?", value, prefKey, key) == 0)
			update("INSERT INTO JR_PROPS (PREF_KEY, PROP_KEY, PROP_VALUE) VALUES (?, ?, ?)", prefKey, key, value);
	}
}
