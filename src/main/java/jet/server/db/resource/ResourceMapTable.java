/*
 * Maps resource paths to numbers in JR_RESOURCE_MAP, one row per number, with the path and a
 * resource type. getResNumber and getResource look a mapping up in either direction, and addRecord
 * hands out new numbers. The remaining methods throw UnsupportedOperationException.
 */
package jet.server.db.resource;

import jet.server.api.db.Database;
import jet.server.db.DBTable;

import java.sql.SQLException;
import java.util.Vector;

public class ResourceMapTable extends DBTable {

	public ResourceMapTable(Database db) {
		super(db, "JR_RESOURCE_MAP", "RES_NUMBER INT NOT NULL PRIMARY KEY, RES_PATH VARCHAR(1024), RES_TYPE INT");
	}

	public int getResNumber(String resPath) {
		Object[] r = queryRow("SELECT RES_NUMBER FROM JR_RESOURCE_MAP WHERE RES_PATH = ?", resPath);
		// -1 means that no row has this exact path.
		return r == null ? -1 : toInt(r[0]);
	}

	public String getResource(int nodeID) {
		Object[] r = queryRow("SELECT RES_PATH FROM JR_RESOURCE_MAP WHERE RES_NUMBER = ?", nodeID);
		// nodeID is matched against RES_NUMBER; the result is null when no row has that number.
		return r == null ? null : (String) r[0];
	}

	public int addRecord(String resPath, byte resType) {
		// the numbers of dynamic resources are below -1, apart from the IDs of the node table
		synchronized (this) {
			Object[] r = queryRow("SELECT MIN(RES_NUMBER) FROM JR_RESOURCE_MAP");
			// Example: in an empty table MIN is null, so the new number is -2; a lowest number of
			// -5 gives -6; a lowest of 3 gives min(-2, 2) = -2. The lock is on this instance, so
			// two instances over one database do not exclude each other.
			int n = r == null || r[0] == null ? -2 : Math.min(-2, toInt(r[0]) - 1);
			update("INSERT INTO JR_RESOURCE_MAP (RES_NUMBER, RES_PATH, RES_TYPE) VALUES (?, ?, ?)", n, resPath, (int) resType);
			return n;
		}
	}

	public Vector getAllResources() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getRecord(String nodePath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRecord(Object resNumber) {
		throw new UnsupportedOperationException("not written yet");
	}
}
