/*
 * Reads and writes folder rows in the node table that NodeTable manages, always filtering or
 * inserting with node type 1, and keeps the realm's shared record map in step through publish.
 * addRecord inserts the row and publishes a record built from its own arguments. updateAll changes
 * the row alone, so the shared map shows the old values until updateNodeRecord re-reads the row
 * and publishes it. toRecord maps a row in COLUMNS order to a FolderRecord.
 */
package jet.server.db.resource;

import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import jet.server.api.db.Database;

/** The folders of the resource tree: rows of node type 1 of the node table. */
public class FolderTable extends NodeTable {

	public FolderTable(Database db, String realmName) {
		super(db, realmName);
	}

	/**
	 * The indexes follow COLUMNS: r[0] is the ID, and r[2] (name) through r[18]
	 * (LINKED_CATALOG_ID) follow, skipping r[1], the node type. The resource-only columns after
	 * index 18 are ignored.
	 */
	static FolderRecord toRecord(Object[] r) {
		return new FolderRecord(toInt(r[0]), (String) r[2], (String) r[3], toDate(r[4]), toInt(r[5]), toInt(r[6]), (String) r[7], (String) r[8],
				(String) r[9], toInt(r[10]), toBoolean(r[11]), toBoolean(r[12]), toBoolean(r[13]), toBoolean(r[14]), toBoolean(r[15]), (String) r[16],
				toBoolean(r[17]), toInt(r[18]));
	}

	public FolderRecord addRecord(String name, String userName, Date date, int parentID, int aclID, String description, String realPath, String owner, int maxVersion, boolean archiveNewVersion, boolean enableArchivePolicy, boolean shared, boolean enableDynamicResource, boolean enableLinkedCatalog, String linkedCatalog, boolean useInherited, int linkedCatalogID) {
		// The 17 values follow COLUMNS from NAME to LINKED_CATALOG_ID, so with ID and type the
		// insert uses the first 19 columns. Reordering them here would store values under the
		// wrong columns.
		int id = insert(1, name, userName, date, parentID, aclID, description, realPath, owner, maxVersion, bit(archiveNewVersion),
				bit(enableArchivePolicy), bit(shared), bit(enableDynamicResource), bit(enableLinkedCatalog), linkedCatalog, bit(useInherited),
				linkedCatalogID);
		return (FolderRecord) publish(new FolderRecord(id, name, userName, date, parentID, aclID, description, realPath, owner, maxVersion, archiveNewVersion,
				enableArchivePolicy, shared, enableDynamicResource, enableLinkedCatalog, linkedCatalog, useInherited, linkedCatalogID));
	}

	public FolderRecord getFolderByID(int id) throws SQLException {
		// Because of the NODE_TYPE test, an ID that belongs to a resource or version gives null,
		// just as an unknown ID does.
		Vector<Object[]> rows = select("ID = ? AND NODE_TYPE = 1", id);
		return rows.isEmpty() ? null : toRecord(rows.firstElement());
	}

	public void updateAll(int id, String realPath, int maxVersion, boolean archiveNewVersion, boolean enableArchivePolicy, boolean shared, boolean enableDynamicResource) {
		// Name, description, ACL and linked catalog columns are left alone here; NodeTable's own
		// methods change those.
		update("UPDATE " + table + " SET REAL_PATH = ?, MAX_VERSION = ?, ARCHIVE_NEW_VERSION = ?, ENABLE_ARCHIVE_POLICY = ?, SHARED = ?, ENABLE_DYNAMIC = ? WHERE ID = ?",
				realPath, maxVersion, bit(archiveNewVersion), bit(enableArchivePolicy), bit(shared), bit(enableDynamicResource), id);
	}

	/** Puts the folder's record, as its row now stands, into the realm's shared map. */
	public void updateNodeRecord(int id, Object object) throws SQLException {
		FolderRecord r = getFolderByID(id);
		if (r != null)
			publish(r);
	}

	public Vector<NodeRecord> getAllFolders() throws SQLException {
		// select returns the rows in ID order, so the folders come back sorted by ID.
		Vector<NodeRecord> ret = new Vector<NodeRecord>();
		for (Object[] r : select("NODE_TYPE = 1"))
			ret.addElement(toRecord(r));
		return ret;
	}
}
