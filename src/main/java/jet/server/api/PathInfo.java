/*
 * Describes one node of the server's resource tree: its user, path, parent path, name, description
 * and kind (folder, file, catalog, report), plus version, archive, linked catalog, NLS and status
 * settings. A caller can fill a node piece by piece through the setters and ask its kind through
 * the is-methods. getRealPath is the only member that declares RptServerException.
 */
package jet.server.api;

public interface PathInfo {
	public String getUserID();

	public String getPath();

	public String getName();

	public String getParentPath();

	public String getRealPath() throws RptServerException;

	public String getDescription();

	public boolean isDir();

	public boolean isFile();

	public boolean isCatalog();

	public boolean isReport();

	public boolean isSelfContainReport();

	public boolean isLiveReport();

	public void setIsLiveReport(boolean isLReport);

	public boolean isShared();

	public void setDescription(String description);

	public void setName(String name);

	/**
	 * The node type, resource type, sub type and status are raw byte codes; this interface does
	 * not define their values.
	 */
	public void setNodeType(byte type);

	public void setParentPath(String parentPath);

	public void setPath(String path);

	public void setRealPath(String realPath);

	public void setResourceType(byte resourceType);

	public void setUserID(String userID);

	public int getID();

	public void setID(int nodeID);

	public int getMaxVersionAmount();

	public void setMaxVersionAmount(int maxVersionAmount);

	/**
	 * This flag can be set here, but the interface offers no getter for it.
	 */
	public void setIsFakeNode(boolean isFakeFolder);

	public int getLatestVersionNumber();

	public void setLatestVersionNumber(int aVersionNumber);

	public boolean isArchiveNewVersion();

	public void setArchiveNewVersion(boolean aArchiveNewVersion);

	public boolean isEnableArchivePolicy();

	public void setEnableArchivePolicy(boolean aEnableArchivePolicy);

	public void setShared(boolean shared);

	public byte getNodeType();

	public boolean isDynamic();

	public void setIsDynamic(boolean dynamic);

	public boolean isEnableDynamicResource();

	public void setEnableDynamicResource(boolean enableDynamic);

	public boolean isEnableLinkedCatalog();

	public void setEnableLinkedCatalog(boolean isEnableLinkedCatalog);

	public String getLinkedCatalog();

	public int getLinkedCatalogID();

	/**
	 * The catalog name and its numeric id are set in one call, so they cannot be set apart through
	 * this interface.
	 */
	public void setLinkedCatalog(String linkedCatalog,int linkedCatalogID);

	public boolean isUseInherited();

	public void setUseInherited(boolean isUseInherited);

	public void setProfileName(String name);

	public String getProfileName();

	public long getLastModified();

	public boolean isEnableNLS();

	public void setIsEnableNLS(boolean isEnableNLS);

	public void setStatus(byte status);

	public byte getStatus();

	/**
	 * Takes no arguments and returns nothing, so it works only on the node's own state.
	 */
	public void initCustomFieldValue();

	public String getDisplayName();

	public byte getResourceSubType();

	public void setResourceSubType(byte resourceSubType);

	public boolean isRptReport();

	public boolean isXmlReport();

	public boolean isXmlCatalog();
}
