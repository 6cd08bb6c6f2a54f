/*
 * Declares the resource row operations that ResourceNodeTableImpl provides over the node table:
 * adding a record, changing status, version limit and settings, deleting, refreshing the shared
 * record map, listing all resources, and mergeOldInformation, which takes the version service.
 */
package jet.server.db.resource;

import java.sql.SQLException;
import jet.server.jrc.JRVersionService;

import java.util.Date;
import java.util.Vector;

public interface ResourceNodeTable {

	/**
	 * The fourth argument, named id, is stored as the parent node's ID by the implementation, and
	 * the last argument is the linked catalog ID.
	 */
	ResourceNodeRecord addRecord(String name, String userName, Date date, int id, int aclID, String description, byte rscType, byte rscSubType, String realPath, int maxVersion, boolean archiveNewVersion, boolean enableArchivePolicy, boolean isEnableDefaultLinkedCatalog, String defaultLinkedCatalog, boolean isUsingInherited, String profileName, boolean isEnableNLS, byte status, int i);

	void updateStatus(int id, byte status);

	void updateAll(int id, String realPath, int maxVersion, boolean archiveNewVersion, boolean enableArchivePolicy, String profileName, boolean bValue, byte status);

	void deleteRecord(int resourceID);

	void updateMaxVersionAmount(int id, int i);

	void updateNodeRecord(int id, Object object) throws SQLException;

	Vector<NodeRecord> getAllResources();

	void mergeOldInformation(JRVersionService versionService) throws SQLException;
}
