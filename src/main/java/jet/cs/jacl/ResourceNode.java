package jet.cs.jacl;

/**
 * A node of a ResourceTree: a resource, by its id, with its parent's id and its access control
 * list.
 */
public interface ResourceNode {
	public String getNodeId();

	public String getNodeParentId();

	public void setParentNodeId(String parentId);

	/** Adds child under this node; returns the node added. */
	public ResourceNode addChild(ResourceNode child);

	/** Removes the child of id nodeId; true when there was one. */
	public boolean removeChild(String nodeId);

	public void rename(String newName);

	/** The access control list of the resource, or null when it has none of its own. */
	public JAcl getJAcl();
}
