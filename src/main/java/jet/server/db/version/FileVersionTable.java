/*
 * Shared SQL for one version table per resource kind. Each row is keyed by the pair (RESOURCE_ID,
 * VERSION_ID), and subclasses only name the table and turn a row into their own record type
 * through the abstract toRecord. Reads select COLUMNS in a fixed order. The private toRecord maps
 * positions to arguments, and first serves both the latest and the earliest lookup by choosing the
 * sort direction.
 */
package jet.server.db.version;

import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.db.DBTable;

/**
 * The versions of the resources of one kind whose version is one archived file (reports,
 * catalogs), numbered per resource from 1.
 */
abstract class FileVersionTable extends DBTable {

	/**
	 * Position i here is r[i] in toRecord(Object[]) and the i-th value of the INSERT in addRecord.
	 */
	private static final String COLUMNS = "VERSION_ID, VERSION_NAME, RESOURCE_ID, CREATOR, CREATED_TIME, MODIFIER, MODIFIED_TIME, FILE_PATH";

	FileVersionTable(Database db, String name) {
		// With this composite primary key, a version number can repeat across resources but not
		// within one resource.
		super(db, name, "RESOURCE_ID INT NOT NULL, VERSION_ID INT NOT NULL, VERSION_NAME VARCHAR(255), CREATOR VARCHAR(255), CREATED_TIME BIGINT, MODIFIER VARCHAR(255), MODIFIED_TIME BIGINT, FILE_PATH VARCHAR(1024), PRIMARY KEY (RESOURCE_ID, VERSION_ID)");
	}

	abstract Object toRecord(int version, String versionName, int resID, String creator, long createdTime, String modifier, long modifiedTime, String file);

	private Object toRecord(Object[] r) {
		return toRecord(toInt(r[0]), (String) r[1], toInt(r[2]), (String) r[3], toLong(r[4]), (String) r[5], toLong(r[6]), (String) r[7]);
	}

	/**
	 * order is pasted into the SQL text, and its callers pass only "ASC" or "DESC". The method
	 * returns null when queryRow finds no row.
	 */
	private Object first(String order, int resID) {
		Object[] r = queryRow("SELECT " + COLUMNS + " FROM " + table + " WHERE RESOURCE_ID = ? ORDER BY VERSION_ID " + order, resID);
		return r == null ? null : toRecord(r);
	}

	public void delRecord(int verNum, int resID) {
		update("DELETE FROM " + table + " WHERE VERSION_ID = ? AND RESOURCE_ID = ?", verNum, resID);
	}

	public void delRecords(int resID) {
		update("DELETE FROM " + table + " WHERE RESOURCE_ID = ?", resID);
	}

	public int getVersionAmount(int resID) {
		// COUNT(*) always yields one row, so indexing [0] is sound, and the result is 0 when the
		// resource has no versions.
		return toInt(queryRow("SELECT COUNT(*) FROM " + table + " WHERE RESOURCE_ID = ?", resID)[0]);
	}

	public void delEarliestVersion(int resID) {
		// The cast holds because each subclass's toRecord builds an AbstractVersionRecord subtype.
		// When the resource has no versions, rec is null and nothing is deleted.
		AbstractVersionRecord rec = (AbstractVersionRecord) getEarliestVerRec(resID);
		if (rec != null)
			delRecord(rec.getVersionID(), resID);
	}

	/** Adds the resource's next version; returns its number. */
	public synchronized int addRecord(String versionName, int resID, String creator, long createdTime, String modifier, int modifiedTime, String file) {
		// MAX is taken per resource, so each resource's numbering is independent of the others.
		// synchronized stops two callers on this instance from reading the same maximum.
		Object[] r = queryRow("SELECT MAX(VERSION_ID) FROM " + table + " WHERE RESOURCE_ID = ?", resID);
		// For example, existing versions 1, 2 and 5 give 6; with no rows, MAX is null and the
		// first version is 1. Numbers freed by deletions are not reused.
		int version = r == null || r[0] == null ? 1 : toInt(r[0]) + 1;
		// modifiedTime arrives as an int and is widened to long for the BIGINT column.
		update("INSERT INTO " + table + " (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?)", version, versionName, resID, creator, createdTime,
				modifier, (long) modifiedTime, file);
		return version;
	}

	void updateRecord(AbstractVersionRecord rec, String file) {
		// The row is found by rec's version and resource ID, so those two values cannot be changed
		// through this method.
		update("UPDATE " + table + " SET VERSION_NAME = ?, CREATOR = ?, CREATED_TIME = ?, MODIFIER = ?, MODIFIED_TIME = ?, FILE_PATH = ? WHERE VERSION_ID = ? AND RESOURCE_ID = ?",
				rec.getVersionName(), rec.getCreator(), rec.getCreatedTime(), rec.getModifier(), rec.getModifiedTime(), file, rec.getVersionID(), rec.getResourceID());
	}

	public Object getRecord(int verNum, int resID) {
		Object[] r = queryRow("SELECT " + COLUMNS + " FROM " + table + " WHERE VERSION_ID = ? AND RESOURCE_ID = ?", verNum, resID);
		return r == null ? null : toRecord(r);
	}

	public Object getLatestVerRec(int resID) {
		return first("DESC", resID);
	}

	public Object getEarliestVerRec(int resID) {
		return first("ASC", resID);
	}

	/**
	 * Sorted by VERSION_ID ascending, oldest first; the Vector is empty when the resource has no
	 * versions.
	 */
	public Vector getAllRecords(int resID) {
		Vector ret = new Vector();
		for (Object[] r : query("SELECT " + COLUMNS + " FROM " + table + " WHERE RESOURCE_ID = ? ORDER BY VERSION_ID", resID))
			ret.addElement(toRecord(r));
		return ret;
	}
}
