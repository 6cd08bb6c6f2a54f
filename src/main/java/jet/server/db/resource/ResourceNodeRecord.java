/*
 * Holds one resource row of the node table: the shared node columns in NodeRecord, plus resource
 * type and subtype, real path, version limit, archive flags, profile name, NLS flag and status.
 * ResourceNodeTableImpl builds it from rows and from the arguments of addRecord. The shorter
 * constructor fills profile, NLS and status with null, false and 0 and delegates to the full one,
 * which sets node type 2, the value the table's queries select on.
 */
package jet.server.db.resource;

import java.util.Date;

public class ResourceNodeRecord extends NodeRecord {

	private boolean archiveNewVersion;

	private boolean enableArchivePolicy;

	private int maxVersionAmount;

	private String profileName;

	private String realPath;

	/**
	 * Stored in STATUS as an int and narrowed back to byte when read.
	 */
	private byte status;

	/**
	 * Read from the INT column RSC_TYPE and narrowed to byte by toRecord, so only values in byte
	 * range come back unchanged; for example, a stored 200 reads as -56.
	 */
	private byte resourceType;

	private byte resourceSubType;

	private boolean enableNLS;

	/** A record without profile, NLS and status. */
	public ResourceNodeRecord(int id, String name, String creatorName, Date createTime, int parentID, int aclID, String description, byte resourceType, byte resourceSubType, String realPath, int maxVersionAmount, boolean archiveNewVersion, boolean enableArchivePolicy, boolean enableLinkedCatalog, String linkedCatalog, boolean useInherited, int linkedCatalogID) {
		this(id, name, creatorName, createTime, parentID, aclID, description, resourceType, resourceSubType, realPath, maxVersionAmount, archiveNewVersion, enableArchivePolicy, enableLinkedCatalog, linkedCatalog, useInherited, null, false, (byte) 0, linkedCatalogID);
	}

	/** The columns in the order of ResourceNodeTable.addRecord, after the record ID. */
	public ResourceNodeRecord(int id, String name, String creatorName, Date createTime, int parentID, int aclID, String description, byte resourceType, byte resourceSubType, String realPath, int maxVersionAmount, boolean archiveNewVersion, boolean enableArchivePolicy, boolean enableLinkedCatalog, String linkedCatalog, boolean useInherited, String profileName, boolean enableNLS, byte status, int linkedCatalogID) {
		super(id, name, creatorName, createTime, parentID, aclID, description);
		setNodeType((byte) 2);
		this.resourceType = resourceType;
		this.resourceSubType = resourceSubType;
		this.realPath = realPath;
		this.maxVersionAmount = maxVersionAmount;
		this.archiveNewVersion = archiveNewVersion;
		this.enableArchivePolicy = enableArchivePolicy;
		setEnableLinkedCatalog(enableLinkedCatalog);
		setLinkedCatalog(linkedCatalog, linkedCatalogID);
		setUseInherited(useInherited);
		this.profileName = profileName;
		this.enableNLS = enableNLS;
		this.status = status;
	}

	public byte getResourceType() {
		return resourceType;
	}

	public String getRealPath() {
		return realPath;
	}

	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}

	public int getMaxVersionAmount() {
		return maxVersionAmount;
	}

	public void setMaxVersionAmount(int maxVersionAmount) {
		this.maxVersionAmount = maxVersionAmount;
	}

	public byte getResourceSubType() {
		return resourceSubType;
	}

	public String getProfileName() {
		return profileName;
	}

	public boolean isArchiveNewVersion() {
		return archiveNewVersion;
	}

	public boolean isEnableArchivePolicy() {
		return enableArchivePolicy;
	}

	public boolean isEnableNLS() {
		return enableNLS;
	}

	public byte getStatus() {
		return status;
	}

	public void setArchiveNewVersion(boolean archiveNewVersion) {
		this.archiveNewVersion = archiveNewVersion;
	}

	public void setEnableArchivePolicy(boolean enableArchivePolicy) {
		this.enableArchivePolicy = enableArchivePolicy;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setIsEnableNLS(boolean isEnableNLS) {
		this.enableNLS = isEnableNLS;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
}
