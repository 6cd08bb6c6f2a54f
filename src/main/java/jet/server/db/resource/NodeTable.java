package jet.server.db.resource;

import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import jet.JSRuntimeException;
import jet.server.api.cluster.ClusterException;
import jet.server.api.db.Database;
import jet.server.cluster.blocks.ClusterMap;
import jet.server.cluster.blocks.MapAttr;
import jet.server.cluster.blocks.MapFactory;
import jet.server.db.DBTable;

/**
 * The nodes of the resource tree (folders, resources and their versions), one row each in the
 * server's database; the columns that a node type does not have stay empty.
 */
public class NodeTable extends DBTable {

	static final String COLUMNS = "ID, NODE_TYPE, NAME, CREATOR, CREATE_TIME, PARENT_ID, ACL_ID, DESCRIPTION, REAL_PATH, OWNER_NAME, MAX_VERSION, ARCHIVE_NEW_VERSION, ENABLE_ARCHIVE_POLICY, SHARED, ENABLE_DYNAMIC, ENABLE_LINKED_CATALOG, LINKED_CATALOG, USE_INHERITED, LINKED_CATALOG_ID, RSC_TYPE, RSC_SUB_TYPE, PROFILE_NAME, ENABLE_NLS, STATUS, RESOURCE_ID, VERSION_NUMBER, EXPIRATION_TIME, AUTHOR, AUTHOR_EMAIL, BUILDIN_DESC";

	public NodeTable(Database db, String realmName) {
		super(db, "JR_NODE", "ID INT NOT NULL PRIMARY KEY, NODE_TYPE INT, NAME VARCHAR(255), CREATOR VARCHAR(255), CREATE_TIME TIMESTAMP, PARENT_ID INT, ACL_ID INT, DESCRIPTION VARCHAR(1024), REAL_PATH VARCHAR(1024), OWNER_NAME VARCHAR(255), MAX_VERSION INT, ARCHIVE_NEW_VERSION INT, ENABLE_ARCHIVE_POLICY INT, SHARED INT, ENABLE_DYNAMIC INT, ENABLE_LINKED_CATALOG INT, LINKED_CATALOG VARCHAR(1024), USE_INHERITED INT, LINKED_CATALOG_ID INT, RSC_TYPE INT, RSC_SUB_TYPE INT, PROFILE_NAME VARCHAR(255), ENABLE_NLS INT, STATUS INT, RESOURCE_ID INT, VERSION_NUMBER INT, EXPIRATION_TIME BIGINT, AUTHOR VARCHAR(255), AUTHOR_EMAIL VARCHAR(255), BUILDIN_DESC VARCHAR(1024)");
		this.realmName = realmName;
	}

	/** The realm whose shared map of node records (folders, resources) this table keeps up to date. */
	private final String realmName;

	private ClusterMap<Integer, NodeRecord> recordMap() {
		try {
			return MapFactory.getMapForRealm(realmName, MapAttr.RESOURCE_NODE_RECORD_MAP);
		} catch (ClusterException e) {
			throw new JSRuntimeException(e);
		}
	}

	/** Puts the record of a folder or resource into the realm's shared map. */
	NodeRecord publish(NodeRecord record) {
		recordMap().put(Integer.valueOf(record.getID()), record);
		return record;
	}

	/**
	 * Adds a row of the given node type; the values follow COLUMNS after ID and NODE_TYPE. Returns
	 * the new ID, unique among the nodes of every type.
	 */
	int insert(int nodeType, Object... values) {
		synchronized (NodeTable.class) {
			return insertRow(nextID("ID"), nodeType, values);
		}
	}

	private int insertRow(int id, int nodeType, Object[] values) {
		Object[] args = new Object[values.length + 2];
		args[0] = Integer.valueOf(id);
		args[1] = Integer.valueOf(nodeType);
		System.arraycopy(values, 0, args, 2, values.length);
		StringBuffer marks = new StringBuffer("?");
		for (int i = 1; i < args.length; i++)
			marks.append(", ?");
		String cols = COLUMNS;
		for (int i = 0, n = 0; i < cols.length(); i++)
			if (cols.charAt(i) == ',' && ++n == args.length) {
				cols = cols.substring(0, i);
				break;
			}
		update("INSERT INTO " + table + " (" + cols + ") VALUES (" + marks + ")", args);
		return id;
	}

	Vector<Object[]> select(String where, Object... args) {
		return query("SELECT " + COLUMNS + " FROM " + table + " WHERE " + where + " ORDER BY ID", args);
	}

	public void updateDescription(int id, String verDesc) {
		update("UPDATE " + table + " SET DESCRIPTION = ? WHERE ID = ?", verDesc, id);
	}

	public void updateLinkedCatalogProps(int id, boolean enableLinkedCatalog, String linkedCatalog, boolean useInherited, int linkedCatalogID) {
		update("UPDATE " + table + " SET ENABLE_LINKED_CATALOG = ?, LINKED_CATALOG = ?, USE_INHERITED = ?, LINKED_CATALOG_ID = ? WHERE ID = ?",
				bit(enableLinkedCatalog), linkedCatalog, bit(useInherited), linkedCatalogID, id);
	}

	public void deleteRecord(int resourceID) {
		update("DELETE FROM " + table + " WHERE ID = ?", resourceID);
		recordMap().remove(Integer.valueOf(resourceID));
	}

	/** A version is replaced: it takes the new name, user, time and ACL. */
	public boolean updateForReplace(int latestVerID, String versionName, String userName, Date date, int aclID) {
		return update("UPDATE " + table + " SET NAME = ?, CREATOR = ?, CREATE_TIME = ?, ACL_ID = ? WHERE ID = ?", versionName, userName, date, aclID,
				latestVerID) > 0;
	}

	/** Deletes the node and every node below it. */
	public void deleteRecordAndChildren(int id) {
		for (Object[] r : query("SELECT ID FROM " + table + " WHERE PARENT_ID = ? AND ID <> ?", id, id))
			deleteRecordAndChildren(toInt(r[0]));
		deleteRecord(id);
	}

	public void updateNameAndDesc(int id, String name, String desc) {
		update("UPDATE " + table + " SET NAME = ?, DESCRIPTION = ? WHERE ID = ?", name, desc, id);
	}

	public void updateAcl(int id, int aclID) {
		update("UPDATE " + table + " SET ACL_ID = ? WHERE ID = ?", aclID, id);
	}

	/** @return the IDs (Integer) of the nodes linked to the catalog of the given node ID. */
	public Vector getAllNodeIDsByLinkCatalogID(int id) throws SQLException {
		Vector ret = new Vector();
		for (Object[] r : query("SELECT ID FROM " + table + " WHERE LINKED_CATALOG_ID = ? ORDER BY ID", id))
			ret.addElement(Integer.valueOf(toInt(r[0])));
		return ret;
	}
}
