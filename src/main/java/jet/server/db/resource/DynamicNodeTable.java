/*
 * Keeps nodes in JR_DYNAMIC_NODE, keyed by their path rather than by a numeric ID, with columns
 * for root path, real directory, node type, archive and version settings, description, ACL, linked
 * catalog and status; flags are INT columns. isNodeExists is the one member here that reaches the
 * database: it asks queryRow for the NODE_PATH of the given path and reports whether a row came
 * back. The other methods each throw UnsupportedOperationException.
 */
package jet.server.db.resource;

import jet.server.api.db.Database;
import jet.server.db.DBTable;

import java.sql.SQLException;
import java.util.Vector;

public class DynamicNodeTable extends DBTable {

	public DynamicNodeTable(Database db) {
		// NODE_PATH is the primary key and a VARCHAR(700), so each path has at most one row, and a
		// path longer than 700 characters cannot be stored.
		super(db, "JR_DYNAMIC_NODE", "NODE_PATH VARCHAR(700) NOT NULL PRIMARY KEY, ROOT_PATH VARCHAR(1024), REAL_DIR VARCHAR(1024), NODE_TYPE INT, ARCHIVE_NEW_VERSION INT, ENABLE_ARCHIVE_POLICY INT, MAX_VERSION INT, DESCRIPTION VARCHAR(1024), ACL_ID INT, ENABLE_LINKED_CATALOG INT, LINKED_CATALOG VARCHAR(1024), USE_INHERITED INT, ENABLE_NLS INT, STATUS INT, LINKED_CATALOG_ID INT");
	}

	public int getMaxVersionAmount(String absolutePath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getRecord(String nodePath) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isNodeExists(String absolutePath) {
		// The path must equal the stored key; this method does no normalising of separators or
		// case.
		return queryRow("SELECT NODE_PATH FROM JR_DYNAMIC_NODE WHERE NODE_PATH = ?", absolutePath) != null;
	}

	public Object updateDescriptionAndLinkedCatProp(String node, String string, boolean bValue, String string2, boolean bValue2, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateEnableNLS(String absolutePath, boolean bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateStatus(String absolutePath, byte bValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateAcl(String absolutePath, int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void addRecord(String resPath, String root, String realDir, byte bValue, boolean bValue2, boolean bValue3, int i, String string, int i2, boolean bValue4, String string2, boolean bValue5, boolean bValue6, byte bValue7, int i3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void updateMaxVersionAmount(String resPath, int maxVerAmt) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllRecords() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void deleteRecord(String nodePath) {
		throw new UnsupportedOperationException("not written yet");
	}
}
