/*
 * Carries in memory the columns that every node of the resource tree shares, with getters and
 * setters. FolderRecord and ResourceNodeRecord extend it and set node type 1 and 2 in their
 * constructors. NodeTable.publish puts records into a realm's shared map, and clone gives a
 * shallow copy.
 */
package jet.server.db.resource;

import java.util.Date;

public class NodeRecord implements Cloneable {

	private int id;

	private int parentID;

	private String creatorName;

	private Date createTime;

	/**
	 * Neither constructor fills this field; only setIsDynamic sets it, so rows read by FolderTable
	 * or ResourceNodeTableImpl give false.
	 */
	private boolean dynamic;

	private String linkedCatalog;

	/**
	 * Stays -1 until setLinkedCatalog runs, since neither constructor of this class sets it.
	 */
	private int linkedCatalogID = -1;

	private int aclID;

	private String description;

	private boolean enableLinkedCatalog;

	private String name;

	/**
	 * 0 unless a subclass or caller sets it; FolderRecord uses 1 and ResourceNodeRecord uses 2,
	 * matching the NODE_TYPE values the tables select on.
	 */
	private byte nodeType;

	private boolean useInherited;

	public NodeRecord() {
	}

	/** The columns every node shares: ID, name, creator, create time, parent ID (-1 for a root), ACL ID and description. */
	protected NodeRecord(int id, String name, String creatorName, Date createTime, int parentID, int aclID, String description) {
		this.id = id;
		this.name = name;
		this.creatorName = creatorName;
		this.createTime = createTime;
		this.parentID = parentID;
		this.aclID = aclID;
		this.description = description;
	}

	public int getID() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public void setAclID(int aclID) {
		this.aclID = aclID;
	}

	public boolean isDynamic() {
		return dynamic;
	}

	/** Marks a node built from the file system or a dynamic table, not stored in the node tables. */
	public void setIsDynamic(boolean dynamic) {
		this.dynamic = dynamic;
	}

	public int getParentID() {
		return parentID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public byte getNodeType() {
		return nodeType;
	}

	public void setNodeType(byte nodeType) {
		this.nodeType = nodeType;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getAclID() {
		return aclID;
	}

	public boolean isEnableLinkedCatalog() {
		return enableLinkedCatalog;
	}

	public void setEnableLinkedCatalog(boolean enableLinkedCatalog) {
		this.enableLinkedCatalog = enableLinkedCatalog;
	}

	public String getLinkedCatalog() {
		return linkedCatalog;
	}

	public int getLinkedCatalogID() {
		return linkedCatalogID;
	}

	public void setLinkedCatalog(String linkedFilePath, int fileID) {
		// Path and ID are replaced together, so a caller changing one must pass the other as well.
		this.linkedCatalog = linkedFilePath;
		this.linkedCatalogID = fileID;
	}

	public boolean isUseInherited() {
		return useInherited;
	}

	public void setUseInherited(boolean useInherited) {
		this.useInherited = useInherited;
	}

	public Object clone() {
		try {
			// A shallow copy: the copy shares the same Date and strings, so changing createTime's
			// contents through one record shows in the other.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable; wrapping the exception keeps
			// clone free of a checked exception.
			throw new InternalError(e);
		}
	}
}
