/*
 * Shared SQL for the result version tables. Subclasses pass the table name and the name of the key
 * column, then call these package-private helpers with a key value. Every read selects COLUMNS,
 * sorts by VERSION_ID and turns each row into a ResultVersionRecord through toRecord, so the
 * column order, the INSERT values and the row indexes must stay aligned. add numbers versions per
 * key starting at 1, and update rewrites every column except the key and VERSION_ID. The key
 * column's name is concatenated into the SQL, while key values are bound as parameters.
 */
package jet.server.db.version;

import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.db.DBTable;

/**
 * The versions of results, a row each, found by a key column (the result's resource ID, or the
 * name of a report run from a real path) and the version number.
 */
abstract class ResultVersionRows extends DBTable {

	/**
	 * 21 columns, where index i is r[i] in toRecord. REPORT_AMOUNT comes last because it is not a
	 * constructor argument of ResultVersionRecord.
	 */
	private static final String COLUMNS = "VERSION_ID, VERSION_NAME, RESOURCE_ID, CREATOR, CREATED_TIME, MODIFIER, MODIFIED_TIME, CAT_VERSION, CAT_RESOURCE_ID, RPT_VERSION, RPT_RESOURCE_ID, PARAM_FILE, RESULT_FILE, RESULT_FORMATS, LAUNCH_TYPE, TASK_ID, EXPIRATION_TIME, EXPIRE, EXPIRATION_METHOD, SPECIFIED_FOLDER, REPORT_AMOUNT";

	private final String key;

	ResultVersionRows(Database db, String name, String key) {
		// The definition declares no primary key. Uniqueness of (key, VERSION_ID) depends only on
		// how add numbers the rows.
		super(db, name, "VERSION_ID INT NOT NULL, VERSION_NAME VARCHAR(1024), RESOURCE_ID INT NOT NULL, CREATOR VARCHAR(255), CREATED_TIME BIGINT, MODIFIER VARCHAR(255), MODIFIED_TIME BIGINT, CAT_VERSION INT, CAT_RESOURCE_ID INT, RPT_VERSION INT, RPT_RESOURCE_ID INT, PARAM_FILE VARCHAR(1024), RESULT_FILE VARCHAR(1024), RESULT_FORMATS BIGINT, LAUNCH_TYPE INT, TASK_ID VARCHAR(255), EXPIRATION_TIME BIGINT, EXPIRE INT, EXPIRATION_METHOD INT, SPECIFIED_FOLDER VARCHAR(1024), REPORT_AMOUNT INT");
		// Holds a column name that is pasted into every statement as SQL text;
		// DynamicResultVersionTableImpl, for example, passes VERSION_NAME.
		this.key = key;
	}

	/**
	 * r[17], the INT column EXPIRE, becomes a boolean through toBoolean, and the times come back
	 * as long values through toLong.
	 */
	private static ResultVersionRecord toRecord(Object[] r) {
		ResultVersionRecord rec = new ResultVersionRecord(toInt(r[0]), (String) r[1], toInt(r[2]), (String) r[3], toLong(r[4]), (String) r[5], toLong(r[6]),
				toInt(r[7]), toInt(r[8]), toInt(r[9]), toInt(r[10]), (String) r[11], (String) r[12], toLong(r[13]), toInt(r[14]), (String) r[15],
				toLong(r[16]), toBoolean(r[17]), toInt(r[18]), (String) r[19]);
		// REPORT_AMOUNT is set after construction because the constructor has no parameter for it.
		rec.setReportAmount(toInt(r[20]));
		return rec;
	}

	/** @return the records of the rows that the condition selects, by version number. */
	Vector records(String where, Object... args) {
		// where is a raw SQL fragment placed before the ORDER BY, and args bind to its
		// placeholders in order. The Vector is empty when no row matches.
		Vector ret = new Vector();
		for (Object[] r : query("SELECT " + COLUMNS + " FROM " + table + " " + where + " ORDER BY VERSION_ID", args))
			ret.addElement(toRecord(r));
		return ret;
	}

	ResultVersionRecord record(String where, Object... args) {
		Vector v = records(where, args);
		// Returns null when nothing matches. When several rows match, it returns the one with the
		// lowest VERSION_ID, since records sorts ascending.
		return v.isEmpty() ? null : (ResultVersionRecord) v.firstElement();
	}

	/** @return the first (order ASC) or last (DESC) version of the key's result. */
	ResultVersionRecord first(String order, Object k) {
		// order is pasted into the SQL, so callers pass "ASC" for the earliest version or "DESC"
		// for the latest; the method returns null when the key has no rows.
		Object[] r = queryRow("SELECT " + COLUMNS + " FROM " + table + " WHERE " + key + " = ? ORDER BY VERSION_ID " + order, k);
		return r == null ? null : toRecord(r);
	}

	Vector all(Object k) {
		return records("WHERE " + key + " = ?", k);
	}

	ResultVersionRecord get(Object k, int verNum) {
		// Returns null when the key has no version with that number.
		return record("WHERE " + key + " = ? AND VERSION_ID = ?", k, verNum);
	}

	void delete(Object k, int verNum) {
		update("DELETE FROM " + table + " WHERE " + key + " = ? AND VERSION_ID = ?", k, verNum);
	}

	void deleteAll(Object k) {
		update("DELETE FROM " + table + " WHERE " + key + " = ?", k);
	}

	int amount(Object k) {
		// COUNT(*) always returns one row, so this is 0 for a key with no versions.
		return toInt(queryRow("SELECT COUNT(*) FROM " + table + " WHERE " + key + " = ?", k)[0]);
	}

	void deleteEarliest(Object k) {
		// Finds the lowest VERSION_ID for the key and deletes that row; when the key has no
		// versions, nothing is deleted.
		ResultVersionRecord rec = first("ASC", k);
		if (rec != null)
			delete(k, rec.getVersionID());
	}

	/** Adds the key's next version; returns its number. */
	synchronized int add(Object k, String versionName, int resID, String creator, long createdTime, String modifier, long modifiedTime, int catVer,
			int catResID, int rptVer, int rptResID, String paramFile, String resultFile, long formats, int launchType, String taskID, long expirationTime,
			boolean expire, int expirationMethod, String specifiedFolder, int reportAmount) {
		// MAX is taken per key value. synchronized keeps two callers on the same instance from
		// reading the same maximum and inserting a duplicate number.
		Object[] r = queryRow("SELECT MAX(VERSION_ID) FROM " + table + " WHERE " + key + " = ?", k);
		// For example, a key with versions 1 and 3 gets 4, and a key with no rows gets 1, because
		// MAX returns null.
		int version = r == null || r[0] == null ? 1 : toInt(r[0]) + 1;
		// "?" followed by twenty copies of ", ?" gives 21 placeholders, one per entry in COLUMNS;
		// expire is stored as an INT through bit.
		update("INSERT INTO " + table + " (" + COLUMNS + ") VALUES (?" + ", ?".repeat(20) + ")", version, versionName, resID, creator, createdTime, modifier,
				modifiedTime, catVer, catResID, rptVer, rptResID, paramFile, resultFile, formats, launchType, taskID, expirationTime, bit(expire),
				expirationMethod, specifiedFolder, reportAmount);
		return version;
	}

	void update(Object k, ResultVersionRecord rec) {
		// The key value k and rec's VERSION_ID are bound last to fill the WHERE clause.
		// RESOURCE_ID is not in the SET list, so an update keeps the row's resource ID.
		update("UPDATE " + table + " SET VERSION_NAME = ?, CREATOR = ?, CREATED_TIME = ?, MODIFIER = ?, MODIFIED_TIME = ?, CAT_VERSION = ?, CAT_RESOURCE_ID = ?, RPT_VERSION = ?, RPT_RESOURCE_ID = ?, PARAM_FILE = ?, RESULT_FILE = ?, RESULT_FORMATS = ?, LAUNCH_TYPE = ?, TASK_ID = ?, EXPIRATION_TIME = ?, EXPIRE = ?, EXPIRATION_METHOD = ?, SPECIFIED_FOLDER = ?, REPORT_AMOUNT = ? WHERE "
				+ key + " = ? AND VERSION_ID = ?", rec.getVersionName(), rec.getCreator(), rec.getCreatedTime(), rec.getModifier(), rec.getModifiedTime(),
				rec.getCatalogVerNum(), rec.getCatalogResNum(), rec.getReportVerNum(), rec.getReportResNum(), rec.getParamFile(), rec.getResultFile(),
				rec.getResultFmts(), rec.getLaunchType(), rec.getTaskID(), rec.getExpirationTime(), bit(rec.getExpire()), rec.getExpireationMethod(),
				rec.getSpecifiedFolder(), rec.getReportAmount(), k, rec.getVersionID());
	}
}
