/*
 * Reads and writes resource rows of the node table, filtering and inserting with node type 2, and
 * keeps the realm's shared record map current through publish. addRecord inserts the row and
 * publishes a record built from its arguments. updateAll, updateStatus and updateMaxVersionAmount
 * change only the row, so callers refresh the map through updateNodeRecord, which re-reads the row
 * and publishes it. toRecord maps a row in COLUMNS order to a ResourceNodeRecord.
 */
package jet.server.db.resource;

import java.util.Date;
import java.util.Vector;

import jet.server.api.db.Database;
import jet.server.jrc.JRVersionService;

/** The resources of the resource tree: rows of node type 2 of the node table. */
public class ResourceNodeTableImpl extends NodeTable implements ResourceNodeTable {

	public ResourceNodeTableImpl(Database db, String realmName) {
		super(db, realmName);
	}

	/**
	 * The indexes follow COLUMNS: r[19] and r[20] are type and subtype, r[8] is the real path,
	 * r[21] to r[23] are profile, NLS and status, and r[18] is the catalog ID. The folder columns
	 * for owner, shared and dynamic (r[9], r[13], r[14]) are skipped, and so is r[24] onward.
	 */
	static ResourceNodeRecord toRecord(Object[] r) {
		return new ResourceNodeRecord(toInt(r[0]), (String) r[2], (String) r[3], toDate(r[4]), toInt(r[5]), toInt(r[6]), (String) r[7],
				(byte) toInt(r[19]), (byte) toInt(r[20]), (String) r[8], toInt(r[10]), toBoolean(r[11]), toBoolean(r[12]), toBoolean(r[15]),
				(String) r[16], toBoolean(r[17]), (String) r[21], toBoolean(r[22]), (byte) toInt(r[23]), toInt(r[18]));
	}

	/** The rows of this table keep no information of an older layout: nothing to merge. */
	public void mergeOldInformation(JRVersionService versionService) {
	}

	/**
	 * Returns every type-2 row as a ResourceNodeRecord, in ID order.
	 */
	public Vector<NodeRecord> getAllResources() {
		Vector<NodeRecord> ret = new Vector<NodeRecord>();
		for (Object[] r : select("NODE_TYPE = 2"))
			ret.addElement(toRecord(r));
		return ret;
	}

	/** Puts the resource's record, as its row now stands, into the realm's shared map. */
	public void updateNodeRecord(int id, Object object) {
		// An ID with no type-2 row leaves the map as it is, without removing any entry.
		Vector<Object[]> rows = select("ID = ? AND NODE_TYPE = 2", id);
		if (!rows.isEmpty())
			publish(toRecord(rows.firstElement()));
	}

	public void updateMaxVersionAmount(int id, int maxVersionAmount) {
		update("UPDATE " + table + " SET MAX_VERSION = ? WHERE ID = ?", maxVersionAmount, id);
	}

	public void updateAll(int id, String realPath, int maxVersion, boolean archiveNewVersion, boolean enableArchivePolicy, String profileName, boolean enableNLS, byte status) {
		// Status is widened to int for the INT column, and the booleans go through bit.
		update("UPDATE " + table + " SET REAL_PATH = ?, MAX_VERSION = ?, ARCHIVE_NEW_VERSION = ?, ENABLE_ARCHIVE_POLICY = ?, PROFILE_NAME = ?, ENABLE_NLS = ?, STATUS = ? WHERE ID = ?",
				realPath, maxVersion, bit(archiveNewVersion), bit(enableArchivePolicy), profileName, bit(enableNLS), (int) status, id);
	}

	public void updateStatus(int id, byte status) {
		update("UPDATE " + table + " SET STATUS = ? WHERE ID = ?", (int) status, id);
	}

	public ResourceNodeRecord addRecord(String name, String userName, Date date, int parentID, int aclID, String description, byte rscType, byte rscSubType, String realPath, int maxVersion, boolean archiveNewVersion, boolean enableArchivePolicy, boolean isEnableDefaultLinkedCatalog, String defaultLinkedCatalog, boolean isUsingInherited, String profileName, boolean isEnableNLS, byte status, int linkedCatalogID) {
		// The 22 values follow COLUMNS from NAME to STATUS, so the insert names the first 24
		// columns. The nulls fill OWNER_NAME, SHARED and ENABLE_DYNAMIC, and RESOURCE_ID and later
		// columns stay unset.
		int id = insert(2, name, userName, date, parentID, aclID, description, realPath, null, maxVersion, bit(archiveNewVersion),
				bit(enableArchivePolicy), null, null, bit(isEnableDefaultLinkedCatalog), defaultLinkedCatalog, bit(isUsingInherited), linkedCatalogID,
				(int) rscType, (int) rscSubType, profileName, bit(isEnableNLS), (int) status);
		// The published record is built from the arguments, not from re-reading the row.
		return (ResourceNodeRecord) publish(new ResourceNodeRecord(id, name, userName, date, parentID, aclID, description, rscType, rscSubType, realPath, maxVersion,
				archiveNewVersion, enableArchivePolicy, isEnableDefaultLinkedCatalog, defaultLinkedCatalog, isUsingInherited, profileName,
				isEnableNLS, status, linkedCatalogID));
	}
}
