/*
 * Reads and writes resource versions as rows of node type 3 in the node table inherited from
 * NodeTable. Each row is tied to its resource by RESOURCE_ID and ordered by VERSION_NUMBER. Rows
 * come back as Object arrays in the column order of COLUMNS, and toRecord maps them to
 * VersionNodeRecord by fixed positions. Lookups give null, -1 or an empty Vector when no row
 * matches.
 */
package jet.server.db.resource;

import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import jet.server.api.db.Database;

/** The versions of the resources: rows of node type 3 of the node table, numbered per resource. */
public class VersionNodeTable extends NodeTable {

	public VersionNodeTable(Database db, String realmName) {
		super(db, realmName);
	}

	static VersionNodeRecord toRecord(Object[] r) {
		// Positions 0 and 2 to 7 fill the node fields, and 24 to 29 fill the version fields.
		// Position 1 and positions 8 to 23 are not read, so these indexes must follow COLUMNS and
		// the argument order of insert in addRecord.
		return new VersionNodeRecord(toInt(r[0]), (String) r[2], (String) r[3], toDate(r[4]), toInt(r[5]), toInt(r[6]), (String) r[7], toInt(r[24]),
				toInt(r[25]), toLong(r[26]), (String) r[27], (String) r[28], (String) r[29]);
	}

	private VersionNodeRecord first(Vector<Object[]> rows) {
		// Only the first row is used, and an empty result gives null.
		return rows.isEmpty() ? null : toRecord(rows.firstElement());
	}

	/** @return the ID of the resource's version of the highest number, -1 when it has none. */
	public int getLatestVersionID(int id) {
		// The descending order puts the highest version number first. A null row means the
		// resource has no version and yields -1.
		Object[] r = queryRow("SELECT ID FROM " + table + " WHERE NODE_TYPE = 3 AND RESOURCE_ID = ? ORDER BY VERSION_NUMBER DESC", id);
		return r == null ? -1 : toInt(r[0]);
	}

	public void updateExpirationTime(int versionID, long expirationTime) {
		update("UPDATE " + table + " SET EXPIRATION_TIME = ? WHERE ID = ?", expirationTime, versionID);
	}

	public VersionNodeRecord getRecord(int versionID) throws SQLException {
		return first(select("ID = ? AND NODE_TYPE = 3", versionID));
	}

	public VersionNodeRecord addRecord(String versionName, String userName, Date createDate, int parentID, int aclID, String description, int resourceID, int versionNumber, long expirationTime, String author, String authorEmail, String buildinDescription) {
		// The sixteen nulls fill the columns between the description and the resource ID, so the
		// version values land at positions 24 to 29, where toRecord reads them. The record
		// returned is built from the arguments, not read back from the table.
		int id = insert(3, versionName, userName, createDate, parentID, aclID, description, null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, resourceID, versionNumber, expirationTime, author, authorEmail, buildinDescription);
		return new VersionNodeRecord(id, versionName, userName, createDate, parentID, aclID, description, resourceID, versionNumber,
				expirationTime, author, authorEmail, buildinDescription);
	}

	/** @return the version records of the resource, by version number. */
	public Vector getRecordsByResource(int id) throws SQLException {
		Vector ret = new Vector();
		// Ascending version order, so element 0 is the earliest version.
		for (Object[] r : query("SELECT " + COLUMNS + " FROM " + table + " WHERE NODE_TYPE = 3 AND RESOURCE_ID = ? ORDER BY VERSION_NUMBER", id))
			ret.addElement(toRecord(r));
		return ret;
	}

	public VersionNodeRecord getRecord(int id, int versionNumber) throws SQLException {
		return first(select("NODE_TYPE = 3 AND RESOURCE_ID = ? AND VERSION_NUMBER = ?", id, versionNumber));
	}

	public void deleteRecordsByResource(int id) {
		update("DELETE FROM " + table + " WHERE NODE_TYPE = 3 AND RESOURCE_ID = ?", id);
	}

	public VersionNodeRecord getVersionByID(int versionID) throws SQLException {
		return getRecord(versionID);
	}

	/** @return the version records whose expiration time has passed. */
	public Vector getExpiredVersions() throws SQLException {
		Vector ret = new Vector();
		// Compares with System.currentTimeMillis, so stored expiration times must be in epoch
		// milliseconds. A time equal to now does not count as expired yet.
		for (Object[] r : select("NODE_TYPE = 3 AND EXPIRATION_TIME < ?", System.currentTimeMillis()))
			ret.addElement(toRecord(r));
		return ret;
	}

	public int getVersionNodeAmount(int id) {
		// COUNT(*) always yields one row, so indexing [0] holds even for a resource with no
		// versions, which gives 0.
		return toInt(queryRow("SELECT COUNT(*) FROM " + table + " WHERE NODE_TYPE = 3 AND RESOURCE_ID = ?", id)[0]);
	}

	public VersionNodeRecord getEarliestVersion(int id) {
		// Same ascending query as getRecordsByResource; only the lowest version number is kept, or
		// null when there is none.
		Vector<Object[]> rows = query("SELECT " + COLUMNS + " FROM " + table + " WHERE NODE_TYPE = 3 AND RESOURCE_ID = ? ORDER BY VERSION_NUMBER", id);
		return first(rows);
	}

	public void deleteRecord(Object id) {
		// Unboxes any Number, such as an Integer or a Long, to int for the int overload. Any other
		// argument throws ClassCastException.
		deleteRecord(((Number) id).intValue());
	}
}
