/*
 * Holds one folder row of the node table in memory: the shared node columns kept in NodeRecord,
 * plus real path, owner, version limit, archive flags, shared flag and dynamic resource flag.
 * FolderTable builds it from rows and from the arguments of addRecord. Both constructors set node
 * type 1, the value that FolderTable's queries select on.
 */
package jet.server.db.resource;

import java.util.Date;

public class FolderRecord extends NodeRecord {

	private boolean archiveNewVersion;

	private boolean enableArchivePolicy;

	private int maxVersionAmount;

	private String ownerName;

	private String realPath;

	private boolean shared;

	private boolean enableDynamicResource;

	/** The columns in the order of FolderTable.addRecord, after the record ID. */
	public FolderRecord(int id, String name, String creatorName, Date createTime, int parentID, int aclID, String description, String realPath, String ownerName, int maxVersionAmount, boolean archiveNewVersion, boolean enableArchivePolicy, boolean shared, boolean enableDynamicResource, boolean enableLinkedCatalog, String linkedCatalog, boolean useInherited, int linkedCatalogID) {
		// The ID comes from the caller; FolderTable passes the ID it got from insert or read from
		// the row.
		super(id, name, creatorName, createTime, parentID, aclID, description);
		setNodeType((byte) 1);
		this.realPath = realPath;
		this.ownerName = ownerName;
		this.maxVersionAmount = maxVersionAmount;
		this.archiveNewVersion = archiveNewVersion;
		this.enableArchivePolicy = enableArchivePolicy;
		this.shared = shared;
		this.enableDynamicResource = enableDynamicResource;
		setEnableLinkedCatalog(enableLinkedCatalog);
		// The linked catalog's path and ID go in through one setter, which overwrites both.
		setLinkedCatalog(linkedCatalog, linkedCatalogID);
		setUseInherited(useInherited);
	}

	public String getRealPath() {
		return realPath;
	}

	public int getMaxVersionAmount() {
		return maxVersionAmount;
	}

	public boolean isArchiveNewVersion() {
		return archiveNewVersion;
	}

	public boolean isEnableArchivePolicy() {
		return enableArchivePolicy;
	}

	public boolean isShared() {
		return shared;
	}

	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public boolean isEnableDynamicResource() {
		return enableDynamicResource;
	}

	public void setMaxVersionAmount(int maxVersionAmount) {
		this.maxVersionAmount = maxVersionAmount;
	}

	public void setArchiveNewVersion(boolean archiveNewVersion) {
		this.archiveNewVersion = archiveNewVersion;
	}

	public void setEnableArchivePolicy(boolean enableArchivePolicy) {
		this.enableArchivePolicy = enableArchivePolicy;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	public void setEnalbeDynamicResource(boolean enableDynamicResource) {
		this.enableDynamicResource = enableDynamicResource;
	}

	/** An empty record, for a virtual folder. */
	public FolderRecord() {
		// The type is the only field set here. Every other field keeps its Java default (null, 0
		// or false), and linkedCatalogID stays -1.
		setNodeType((byte) 1);
	}
}
