package jet.server.db.security2;

import jet.server.api.db.Database;
import jet.server.intf.resource.Folder;
import jet.server.intf.resource.Node;
import jet.server.jrc.resource.ResourceTreeManagerImpl;

import java.util.Date;
import java.util.Vector;

/**
 * The ACLs that protect resources: in the ACL table, each row of a resource names its path and
 * version (-1 for the resource itself).
 */
public class AclsWithResourceTable {

	private final AclTableImpl aclTable;

	public AclsWithResourceTable(Database db) {
		aclTable = new AclTableImpl(db);
	}

	/** Adds the ACL of the resource version; its entries then name it by the record's ACL ID. */
	public AclRecord addRecord(String resourceName, int versionNumber, String aclName, String owner, Date createTime) {
		return aclTable.addRecord(aclName, owner, createTime, false, resourceName, versionNumber);
	}

	/** @return the ACL of the resource version, or null where it has none. */
	public AclRecord getRecord(String resourceName, int versionNumber) {
		return aclTable.getRecord("RESOURCE_PATH = ? AND VERSION_NUMBER = ?", resourceName, versionNumber);
	}

	public void deleteRecord(int aclID) {
		aclTable.deleteRecord(aclID);
	}

	/**
	 * ACLs stored before they named their resources are named by the nodes of the tree that hold
	 * their IDs. The built-in default ACL protects no resource and stays as it is.
	 */
	public void mergeOldInformation(ResourceTreeManagerImpl resourceTreeManager) {
		Vector ids = aclTable.getIDsWithoutResource();
		if (!ids.isEmpty() && resourceTreeManager.getRoot() != null)
			merge(resourceTreeManager.getRoot(), ids);
	}

	private void merge(Node node, Vector ids) {
		if (ids.contains(Integer.valueOf(node.getAclID())))
			aclTable.setResource(node.getAclID(), node.getAbsolutePath(), -1);
		if (!(node instanceof Folder))
			return;
		Vector children = ((Folder) node).getChildren();
		for (int i = 0; children != null && i < children.size(); i++)
			merge((Node) children.elementAt(i), ids);
	}
}
