package jet.cs.jacl;

import com.mirevo.util.JRLog;

import java.security.Principal;
import java.security.acl.Permission;
import java.util.Hashtable;

/** Resource building tree.
  * It is used to build a tree with the root Node of #ResourceNode.
  * Once the root is given, child nodes can be added for the resources that we create.
  *
  * e.g. ResourceNode root = ...;
  * ResourceTree tree = new ResourceTree(treeId, root);
  */
public class ResourceTree {
    private ResourceNode root;
    /**
     * Maps node id to node. A Hashtable rejects null keys, so a null node id throws
     * NullPointerException in getNode.
     */
    private Hashtable nodeTable;
    private String treeId;
    public static final String ROOT = "RESOURCE_TREE_ROOT";

    public ResourceTree(String treeId, ResourceNode rNode) {
        root = null;
        nodeTable = new Hashtable();
        this.treeId = "";
        this.treeId = treeId;
        this.root = rNode;
        // Same value as ROOT. getJAcl stops climbing at this marker, and removeNode will not
        // detach a node that has it.
        rNode.setParentNodeId("RESOURCE_TREE_ROOT");
        String id = rNode.getNodeId();
        // The table is new and empty here, so the root is always registered.
        if (!nodeTable.containsValue(rNode)) {
            addNodeToHT(id, rNode);
        }
    }

    /**
     * Adds under the root and registers the returned node in the node table, keyed by its id.
     */
    public ResourceNode addChild(ResourceNode childNode) {
        ResourceNode tempNode = root.addChild(childNode);
        nodeTable.put(tempNode.getNodeId(), tempNode);
        return tempNode;
    }

    public ResourceNode getRoot() {
        return root;
    }

    private void addNodeToHT(String id, ResourceNode rNode) {
        nodeTable.put(id, rNode);
    }

    public ResourceNode getNode(String nodeId) {
        if (nodeTable.containsKey(nodeId)) {
            return (ResourceNode) nodeTable.get(nodeId);
        } else {
            return null;
        }
    }

    public ResourceNode addChildToParentNode(String parentNodeId, ResourceNode childNode) {
        ResourceNode parentNode = getNode(parentNodeId);
        if (parentNode == null) {
            return null;
        }
        ResourceNode tempNode = parentNode.addChild(childNode);
        // Registers the node that the parent returns, keyed by its id. A second node with the same
        // id replaces the earlier entry.
        nodeTable.put(tempNode.getNodeId(), tempNode);
        return tempNode;
    }

    public boolean removeNodeFromParent(String parentNodeId, String nodeId) {
        ResourceNode parentNode = getNode(parentNodeId);
        if (parentNode == null) {
            return false;
        }
        // Only the parent's child list changes. The node stays in the table, so getNode still
        // finds it.
        boolean isSuc = parentNode.removeChild(nodeId);
        return isSuc;
    }

    public boolean removeNode(String nodeId) {
        ResourceNode tempNode = getNode(nodeId);
        boolean isSuc = true;
        if (tempNode == null) {
            return false;
        }
        String parentId = tempNode.getNodeParentId();
        // The root, and nodes with no parent id, are reported as removed while nothing changes.
        if (parentId == null || parentId.length() == 0 || parentId.equals("RESOURCE_TREE_ROOT")) {
            return isSuc;
        }
        ResourceNode parentNode = getNode(parentId);
        // A missing parent also returns true with the table unchanged. The table entry is dropped
        // only when the parent actually removed the child.
        if (parentNode != null) {
            isSuc = parentNode.removeChild(nodeId);
            if (isSuc) {
                nodeTable.remove(nodeId);
            }
        }
        return isSuc;
    }

    public boolean rename(String nodeId, String newName) {
        ResourceNode tempNode = getNode(nodeId);
        if (tempNode == null) {
            return false;
        }
        tempNode.rename(newName);
        return true;
    }

    public String getTreeId() {
        return treeId;
    }

    /** get Acl object of this node.
      * if the acl inside the node for current resource is null, the parent resource's acl will be returned.
      */
    public JAcl getJAcl(String nodeId, Principal principal) {
        ResourceNode tempNode = getNode(nodeId);
        if (tempNode == null) {
            return null;
        }
        JAcl res = tempNode.getJAcl();
        if (res == null) {
            String parId = tempNode.getNodeParentId();
            if (parId.equals("RESOURCE_TREE_ROOT")) {
                return null;
            } else {
                return getJAcl(parId, principal);
            }
        } else {
            return res;
        }
    }

    /** check the permission for this node.
      * if the acl for current resource is null, the parent resource will be pushed to do the checkPermission
      * @see JAcl#checkPermission(Principal,Permission)
      */
    public boolean checkPermission(String nodeId, Principal principal, Permission permission) {
        JAcl j = getJAcl(nodeId, principal);
        if (j == null) {
            // No ACL anywhere up the chain means the permission is denied.
            return false;
        } else {
            return j.checkPermission(principal, permission);
        }
    }

    /** get JPermission object with 'name' in Acl of Node('nodeId') for 'principal'
      * if the acl for current resource is null, the parent resource's acl will be used
      * @see JAcl#getPolicyPermission(Principal,String,int)
      */
    public JPermission getPolicyPermission(String nodeId, Principal principal, String name, int permissionType) {
        JAcl j = getJAcl(nodeId, principal);
        if (j == null) {
            return null;
        } else {
            try {
                return j.getPolicyPermission(principal, name, permissionType);
            } catch (JPermissionLinkException jpe) {
                // Link failures are logged and end in null, the same result as finding no ACL.
                JRLog.error(3, jpe);
            } catch (JPolicyLinkException jpe) {
                JRLog.error(3, jpe);
            }
        }
        return null;
    }
}
