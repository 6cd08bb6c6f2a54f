package jet.server.db.version;

import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.db.DBTable;

/**
 * What the versions of results keep of their reports (sheets), a row each, found by the key
 * column of the result (see {@link ResultVersionRows}) and the version number.
 */
abstract class ResultDetailRows extends DBTable {

	private final String key;

	ResultDetailRows(Database db, String name, String key, String keyType) {
		super(db, name, key + " " + keyType + " NOT NULL, VERSION_ID INT NOT NULL, REPORT VARCHAR(255), DISPLAY_NAME VARCHAR(255), RESULT_FILE VARCHAR(1024), PLS_FORMATS BIGINT, SEC_FORMATS BIGINT, VIEWED_FORMATS BIGINT");
		this.key = key;
	}

	void delete(Object k, int version) {
		update("DELETE FROM " + table + " WHERE " + key + " = ? AND VERSION_ID = ?", k, version);
	}

	void add(Object k, int version, String report, String displayName, String result, long plsFormats, long secFormats) {
		update("INSERT INTO " + table + " (" + key + ", VERSION_ID, REPORT, DISPLAY_NAME, RESULT_FILE, PLS_FORMATS, SEC_FORMATS, VIEWED_FORMATS) VALUES (?, ?, ?, ?, ?, ?, ?, 0)",
				k, version, report, displayName, result, plsFormats, secFormats);
	}

	/** @return the rows of the version, each as made by {@link #toRecord}. */
	Vector files(Object k, int version) {
		Vector ret = new Vector();
		for (Object[] r : query("SELECT REPORT, DISPLAY_NAME, RESULT_FILE, VIEWED_FORMATS, PLS_FORMATS, SEC_FORMATS FROM " + table + " WHERE " + key
				+ " = ? AND VERSION_ID = ?", k, version))
			ret.addElement(toRecord((String) r[0], (String) r[1], (String) r[2], toLong(r[3]), toLong(r[4]), toLong(r[5])));
		return ret;
	}

	abstract Object toRecord(String report, String displayName, String result, long viewedFormats, long plsFormats, long secFormats);
}
