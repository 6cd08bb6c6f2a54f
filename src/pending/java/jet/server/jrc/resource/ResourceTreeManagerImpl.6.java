package jet.server.jrc.resource;

import java.io.File;
import java.security.acl.NotOwnerException;
import java.security.acl.Permission;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import jet.cs.CSUtil;
import jet.cs.jacl.JPermissionImpl;
import jet.server.ServerEnv;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoSuchAclException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.exception.UnknownResource;
import jet.server.db.resource.DynamicNodeTable;
import jet.server.db.resource.FolderTable;
import jet.server.db.resource.NodeTable;
import jet.server.db.resource.ResourceMapTable;
import jet.server.db.resource.ResourceNodeTable;
import jet.server.db.resource.VersionNodeRecord;
import jet.server.db.resource.VersionNodeTable;
import jet.server.intf.jrs.VersionService;
import jet.server.intf.resource.Folder;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.Resource;
import jet.server.intf.resource.ResourceTreeManager;
import jet.server.intf.resource.Version;
import jet.server.intf.security.SecurityService;
import jet.server.intf.security.User;
import jet.server.intf.security.UserFolderListener;
import jet.server.jrc.security.AclExistException;
import jet.server.log.ServiceLogger;
import jet.server.util.RefResource;

public class ResourceTreeManagerImpl implements ResourceTreeManager,
		UserFolderListener, Runnable {
	
	private VersionService versionService;
	private SecurityService securityService;
	/**
	 * Resource alias manager
	 */
	private ResourceAliasManagerImpl resAliasManager = null;
	public NodeTable nodeTable = null;
	private DynamicNodeTable dynamicNodeTable = null;
	private ResourceMapTable resMapTable = null;
	private FolderTable folderTable = null;
	private ResourceNodeTable resourceNodeTable = null;
	public VersionNodeTable versionNodeTable = null;
	private Map<Integer, Node> nodeIdMap;
	private Hashtable<String, Node> nodeAbsPathMap; // cache map

    private Folder root; 
	private Thread thread = null;

	private boolean stopThread = false;

	/**
	 * Joins with exactly one separator after turning '/' into the platform separator; with '/' as
	 * separator, "/data/" and "rep/x" give "/data/rep/x".
	 */
	private String concatPath(String realPath, String rightStr) {
		String ret = "";
		String rStr = rightStr.replace('/', File.separatorChar);
		if (realPath.endsWith(File.separator))
			ret = realPath.substring(0, realPath.length() - 1);
		else
			ret = realPath;
		if (rStr.startsWith(File.separator))
			ret += rStr;
		else
			ret += File.separator + rStr;
		return ret;
	}

	@Override
	public Node getNodeByID(int nodeID, String userName)
			throws NoPrivilegeException {
		User user = null;
		try {
			user = securityService.getUser(userName);
		} catch (NoSuchUserException ue) {
			// An unknown user is tolerated only when security is off, and then the permission
			// check gets a null user.
			if (ServerEnv.needSecurity()) {
				throw new NoPrivilegeException(ue);
			}
		}

		Node ret = nodeIdMap.get(nodeID);
		if (!checkPermission(ret, user, JPermissionImpl.READ)) {
			throw new NoPrivilegeException(630019, new String[] { userName,
					ret.getAbsolutePath(), String.valueOf(nodeID) }, null);
		}

		return ret;
	}

	@Override
	public Node getNodeByID(int nodeID) {
		Node ret = nodeIdMap.get(nodeID);
		// An ID not in the cache is looked up as a repository node ID through the resource map; if
		// that path cannot be resolved, null is returned.
		if (ret == null) {
			// assume that nodeID is a repository node ID
			String resPath = resMapTable.getResource(nodeID);
			if (resPath != null && resPath.length() > 0) {
				try {
					ret = getNodeByPath(resPath);
				} catch (UnknownResource e) {
				}
			}
		}
		return ret;
	}

	/**
	 * set the amount of max archive versions, version manager may delete some
	 * versions to reach the amount. The earliest version will be
	 * deleted first.
	 * 
	 * @param resource
	 *            the resource
	 * @param maxVersionAmount
	 *            amount of max versions, a value of 0 or less is stored as 0
	 *            and removes no versions
	 */
	@Override
	public void setMaxVersionAmount(Resource resource, int maxVersionAmount) {
		// A value of 0 or less is stored as 0, and adjustVersion then removes nothing.
		if (maxVersionAmount <= 0) {
			maxVersionAmount = 0;
		}

		int storedVersionAmount = resource.getMaxVersionAmount();
		// The database and the resource are written only on a change, but trimming runs on every
		// call.
		if (storedVersionAmount != maxVersionAmount) {
			resourceNodeTable.updateMaxVersionAmount(resource.getID(),
					maxVersionAmount);
			resource.setMaxVersionAmount(maxVersionAmount);
		}

		adjustVersion(resource, maxVersionAmount);
	}
	
	private Folder getUserFolderRoot() {
		Folder userFolderRoot = (Folder) nodeAbsPathMap
				.get("/USERFOLDERPATH");
		// The user folder root is created on first use under the root, ignoring permissions; if
		// that fails, the error is logged and null is returned.
		if (userFolderRoot == null) {
			Hashtable folderProps = new Hashtable();
			folderProps.put("jrs.node_name", "/USERFOLDERPATH".substring(1));
			folderProps.put("jrs.ignore_permissions", "true");
			try {
				userFolderRoot = addSubFolder(root, folderProps,
						"JReport_System_User");
			} catch (NoPrivilegeException e) {
				ServiceLogger.logError(e);
			} catch (NodeExistsException e) {
				ServiceLogger.logError(e);
			}
		}

		return userFolderRoot;
	}

	private Folder getLCUserFolderRoot() {
		Folder userFolderRoot = (Folder) nodeAbsPathMap
				.get("/COMPONENT_LIB/USERFOLDERPATH");
		if (userFolderRoot == null) {
			Hashtable folderProps = new Hashtable();
			folderProps.put("jrs.node_name", "/USERFOLDERPATH".substring(1));
			folderProps.put("jrs.ignore_permissions", "true");
			try {
				// getLCRoot may itself create the component library root first.
				userFolderRoot = addSubFolder(getLCRoot(),
						folderProps, "JReport_System_User");
			} catch (NoPrivilegeException e) {
				ServiceLogger.logError(e);
			} catch (NodeExistsException e) {
				ServiceLogger.logError(e);
			}
		}

		return userFolderRoot;
	}

	/**
	 * This method is used for getting the root of the Component library
	 * 
	 * @return Folder the root of the Component Lib
	 */
	public Folder getLCRoot() {
		Folder lcRoot = (Folder) nodeAbsPathMap
				.get("/COMPONENT_LIB");
		if (lcRoot == null) {
			Hashtable folderProps = new Hashtable();
			folderProps.put("jrs.node_name", "/COMPONENT_LIB".substring(1));
			folderProps.put("jrs.ignore_permissions", "true");
			try {
				lcRoot = addSubFolder(root,
						folderProps, "JReport_System_User");
			} catch (NoPrivilegeException e) {
				ServiceLogger.logError(e);
			} catch (NodeExistsException e) {
				ServiceLogger.logError(e);
			}
		}

		return lcRoot;
	}

	@Override
	public void quit() {
		RefResource.clear();
		// The flag is set before the interrupt so the worker loop ends once its sleep is broken.
		stopThread = true;
		if (thread != null) {
			try {
				thread.interrupt();
			} catch (SecurityException e) {
				ServiceLogger.logError(e, 3);
			}
		}
		nodeIdMap.clear();
		nodeAbsPathMap.clear();
		clearMem();
	}

	/**
	 * Keys are gathered first and rewritten in a second pass because the cache cannot be changed
	 * while its keys are being enumerated.
	 */
	private synchronized void upgradeAbsolutePath(String orgPath, String path) {
		String upOrg = toUpperCasePath(orgPath);
		String upPath = toUpperCasePath(path);

		Vector oldPaths = new Vector(nodeAbsPathMap.size() / 10);
		int len = upOrg.length();
		Enumeration e = nodeAbsPathMap.keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			// Matching the exact path or the path plus "/" keeps siblings out: renaming "/A/B"
			// moves "/A/B/X" but never "/A/BC".
			if (key.equals(upOrg) || key.startsWith(upOrg + "/")) {
				oldPaths.addElement(key);
			}
		}

		int sz = oldPaths.size();
		for (int i = 0; i < sz; i++) {
			String key = (String) oldPaths.elementAt(i);
			NodeImpl node = (NodeImpl) removeCache(key);
			// The tail past the old prefix is kept, so renaming "/R/OLD" to "/R/NEW" turns key
			// "/R/OLD/X" into "/R/NEW/X" and updates the node's own path the same way.
			key = upPath + key.substring(len);
			node.setAbsolutePath(path
					+ node.getAbsolutePath().substring(len));
			cache(key, node);
		}
	}

	@Override
	public void setNodeProperties(Node node, Hashtable htProps,
			Hashtable[] permissions, String userName)
			throws NoPrivilegeException, NodeExistsException {

		ServiceLogger.logDebug(6620006, new Object[] {node.getAbsolutePath(), htProps, permissions, userName}, 6);
		if (permissions != null)
    		for (int i=0;i<permissions.length;i++){
    			ServiceLogger.logDebug(6620010, new Object[] {new Integer(i), permissions[i]}, 6);
    		}
		User user = null;
		try {
			user = securityService.getUser(userName);
		} catch (NoSuchUserException ue) {
			if (ServerEnv.needSecurity()) {
				throw new NoPrivilegeException(ue);
			}
		}
		if (!checkPermission(node, user, JPermissionImpl.WRITE)) {
			throw new NoPrivilegeException(630028, new String[] { userName,
					node.getAbsolutePath() }, null);
		}
		boolean enabledCustomField = true ;
		
		byte nodeType = (byte) CSUtil.parseInt((String) htProps
				.get("jrs.node_type"), -1);
		// Type 4 nodes may only be changed under the component library, and their status property
		// is dropped so it is never applied here.
		if (nodeType == 4) {
			String nodePath = node.getAbsolutePath();
			if (!nodePath.startsWith("/COMPONENT_LIB"))
				throw new NoPrivilegeException(620011, null);
			htProps.remove("jrs.node_status");
		}

		if (node.getNodeType() == 3) {
			Version version = (Version) node;
			Resource parentResource = (Resource) version.getParent();
			if (parentResource.getResourceType() == 3) {
				ResultInfoImpl rstInfo = (ResultInfoImpl) version.getEntity();
				// When no expiry is given, the time is pushed 100 years ahead instead of leaving
				// it unset.
				Date expirationTime = (Date) htProps.get("jrs.expired_time");
				if (expirationTime != null) {
					rstInfo.setExpire(true);
					rstInfo.setExpireationTime(expirationTime);
					rstInfo.setExpireationMethod(CSUtil.parseInt(
							(String) htProps.get("jrs.auto_delete_method"), 0));
				} else {
					GregorianCalendar calendar = new GregorianCalendar();
					calendar.add(GregorianCalendar.YEAR, 100);
					rstInfo.setExpireationTime(calendar.getTime());
				}
				versionService.updateVersion(rstInfo, version.getResourceID(),
						version.getVersionNumber(), userName);

				// Dynamic versions have no row in the version table, so only the result info
				// carries their expiry.
				if (!version.isDynamic()) {
					versionNodeTable.updateExpirationTime(node.getID(), rstInfo
						.getExpireationTime().getTime());
				}
			}
		}

		String nodePath = node.getAbsolutePath();
		String orgName = node.getName();
		String orgPath = node.getAbsolutePath();

		String name = (String) htProps.get("jrs.node_name");
		if ((name == null) || (name.trim().length() == 0)) {
			name = orgName;
		} else {
			name = name.trim();
		}
		// The comparison ignores case, so a case-only change is not a rename: no duplicate check,
		// no path rewrite and no permission swap.
		boolean haveRenamed = !name.equalsIgnoreCase(orgName);
		boolean ignorePers = CSUtil.getBoolean((String) htProps
				.get("jrs.ignore_permissions"), false);
		Hashtable[] orgPers = null;
		// The root, the component library root and the caller's own user folders may not be
		// renamed; an unchanged name passes.
		if (((nodePath.equals("/"))
				|| (nodePath.equals("/USERFOLDERPATH/" + userName)) || (nodePath
				.equals("/COMPONENT_LIB"))
				|| (nodePath.equals("/COMPONENT_LIB/USERFOLDERPATH/" + userName)))
				&& haveRenamed) {
			throw new NoPrivilegeException(630029, new String[] { userName,
					nodePath }, null);
		}

		Node parent = node.getParent();
		if (name.length() > 0 && haveRenamed
				&& parent.getNodeType() == 1
				&& ((Folder) parent).hasChild(name)) {
			throw new NodeExistsException(620001, new Object[] { name,
					parent.getAbsolutePath() }, null);
		}

		// Later steps work on the node returned by upgradeFakeFolder, not on the fake folder
		// passed in.
		if (node.getNodeType() == 1
				&& ((Folder) node).isFakeFolder()) { // fake folder
			node = upgradeFakeFolder((Folder) node);
		}

		// During a rename with permissions ignored, the current permissions are saved and cleared
		// here and put back after the rename.
		if (ignorePers && haveRenamed) {
			try {
				orgPers = securityService.getPermissions(node);
				securityService.setPermissions(node, userName, null);
			} catch (NoSuchAclException e) {
				ServiceLogger.logError(e, 6);
			} catch (NotOwnerException e) {
				ServiceLogger.logError(e, 6);
			} catch (AclExistException e) {
				ServiceLogger.logError(e, 6);
			}
		}

		String orgNodePath = (String) htProps.get("jrs.node_path");
		boolean isAlias = orgNodePath == null ? false : resAliasManager
				.isAliasNode(orgNodePath, userName);
		// The alias flag goes into the property table as the string "true" or "false" so the node
		// sees it.
		htProps.put("jrs.is_alias", new Boolean(isAlias).toString());

		if (node.setNodeProperties(htProps)
				|| isAlias
				|| (node.isDynamic() && setDefaultLinkedCatalogProps(node,
						htProps))) {
			String desc = node.getDescription();
			if (!node.isDynamic()) {
				if (name.length() > 0) {
					// An alias rename changes only the alias path; the node table row is left
					// alone.
					if (isAlias) {
						resAliasManager
								.upgradeAliasPath(
										orgNodePath,
										orgNodePath.substring(0, orgNodePath
												.lastIndexOf("/") + 1)
												+ name, userName);
					} else {
						nodeTable.updateNameAndDesc(node.getID(), name, desc);
						updateNodeRecord(node);

						if (!name.equalsIgnoreCase(orgName)) {
							upgradeAbsolutePath(orgPath, orgPath.substring(0,
									orgPath.lastIndexOf("/") + 1)
									+ name);
							resAliasManager.upgradeAbsolutePathForAlias(
									orgPath, orgPath.substring(0, orgPath
											.lastIndexOf("/") + 1)
											+ name);
						}
					}
				} else {
					nodeTable.updateDescription(node.getID(), desc);
					updateNodeRecord(node);
				}
			} else {
				// Dynamic nodes are stored by absolute path, so a missing row is inserted instead
				// of updated.
				setDefaultLinkedCatalogProps(node, htProps);
				if (dynamicNodeTable.isNodeExists(node.getAbsolutePath()))
					dynamicNodeTable
							.updateDescriptionAndLinkedCatProp(node
									.getAbsolutePath(), desc,
									node.isEnableLinkedCatalog(), node
											.getLinkedCatalog(), node
											.isUseInherited(), node
											.getLinkedCatalogID());
				else
					addDynamicNode(node);
			}

		}

		// For an alias, the linked catalog settings are written to the node the alias points to.
		if (setDefaultLinkedCatalogProps(node, htProps)) {
			if (isAlias) {
				try {
					Node realNode = getNodeByPath(resAliasManager.getAlias(
							node.getAbsolutePath(), user.getName())
							.resourcePath());
					if (realNode != null) {
						nodeTable.updateLinkedCatalogProps(realNode.getID(),
								realNode.isEnableLinkedCatalog(), realNode
										.getLinkedCatalog(), realNode
										.isUseInherited(), realNode
										.getLinkedCatalogID());
						updateNodeRecord(realNode);
					}
				} catch (UnknownResource e) {
					ServiceLogger.logError(e, 6);
				}
			} else {
				nodeTable.updateLinkedCatalogProps(node.getID(), node
						.isEnableLinkedCatalog(), node.getLinkedCatalog(), node
						.isUseInherited(), node.getLinkedCatalogID());
				updateNodeRecord(node);
			}
		}

		// NLS and status changes are stored only for dynamic resources of type 2.
		if (node.isDynamic() && node instanceof Resource) {
			Resource res = (Resource) node;
			boolean isEnableNLS = CSUtil.getBoolean((String) htProps
					.get("jrs.enable_nls"), false);
			if ((res.getResourceType() == 2)
					&& res.isEnableNLS() != isEnableNLS) {
				res.setIsEnableNLS(isEnableNLS);
				if (dynamicNodeTable.isNodeExists(node.getAbsolutePath()))
					dynamicNodeTable.updateEnableNLS(node.getAbsolutePath(),
							isEnableNLS);
				else
					addDynamicNode(node);
			}

			byte status = (byte) CSUtil.parseInt((String) htProps
					.get("jrs.node_status"),
					0);
			if ((res.getResourceType() == 2)
					&& res.getStatus() != status) {
				res.setStatus(status);
				if (dynamicNodeTable.isNodeExists(node.getAbsolutePath()))
					dynamicNodeTable.updateStatus(node.getAbsolutePath(),
							status);
				else
					addDynamicNode(node);
			}
		}

		if (!node.isDynamic() && node.setProperties(htProps)) {
			boolean isEnableNLS = CSUtil.getBoolean((String) htProps
					.get("jrs.enable_nls"), false);
			// maxVersion stays 0 unless the archive policy is enabled and new versions are
			// archived.
			int maxVersion = 0;
			boolean archiveNewVersion = true;
			String realPath = (String) htProps.get("jrs.node_real_path");
			boolean enableArchivePolicy = CSUtil.getBoolean((String) htProps
					.get("jrs.enable_archive_policy"),
					false);
			// archiver policy
			if (enableArchivePolicy) {
				archiveNewVersion = CSUtil.getBoolean((String) htProps
						.get("jrs.archive_new_version"),
						true);
				if (archiveNewVersion) {
					maxVersion = CSUtil.parseInt((String) htProps
							.get("jrs.maxversion"), 0);
				}
			}
			String profileName = (String) htProps
					.get("jrs.profile");
			if (node.getNodeType() == 1) {
				boolean shared = CSUtil.getBoolean((String) htProps
						.get("jrs.node_share"),
						false);
				boolean enableDynamicResource = CSUtil.getBoolean((String) htProps
						.get("jrs.enable_dynamic_resource"),
						false);
				folderTable.updateAll(node.getID(), realPath, maxVersion,
						archiveNewVersion, enableArchivePolicy, shared, enableDynamicResource);
			} else {
				byte status = (byte) CSUtil.parseInt((String) htProps
						.get("jrs.node_status"),
						0);
				resourceNodeTable.updateAll(node.getID(), realPath, maxVersion,
						archiveNewVersion, enableArchivePolicy, profileName,
						isEnableNLS, status);
			}
		}

		// Restores the permissions saved before the rename.
		if (ignorePers && haveRenamed) {
			setPermissions(node, userName, orgPers);
		}
		saveCustomFieldValues(htProps,node);		
		// Without GRANT the call returns quietly here, keeping every change made above but leaving
		// the ACL as it was.
		if (!checkPermission(node, user, JPermissionImpl.GRANT)) {
			return;
		}

		// The node and its table row take the new ACL id only when setPermissions returns a
		// different one.
		if (!ignorePers) { // set permissions
			int orgAclID = node.getAclID();
			int aclID = setPermissions(node, userName, permissions);
			if (orgAclID != aclID) {
				node.setAclID(aclID);
				if (!node.isDynamic()) {
					nodeTable.updateAcl(node.getID(), aclID);
					updateNodeRecord(node);
				} else {
					if (dynamicNodeTable.isNodeExists(node.getAbsolutePath()))
						dynamicNodeTable.updateAcl(node.getAbsolutePath(),
								aclID);
					else
						addDynamicNode(node);
				}
			}
		}

		
	}
	
	private void updateNodeRecord(Node node) {
		byte type = node.getNodeType();
		try {
			// Only folders (1) and resources (2) have records here; other node types are skipped,
			// and SQL errors are logged, not thrown.
			if (type == 1)
				folderTable.updateNodeRecord(node.getID(), null);
			else if (type == 2)
				resourceNodeTable.updateNodeRecord(node.getID(), null);
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}
	}

	@Override
	public void run() {
		// One hour, 1000 * 60 * 60 = 3,600,000 ms, between expiry sweeps.
		long timeout = 1000 * 60 * 60;
		while (!stopThread) {
			try {
				expireDelete();
			} catch (Exception e) {
				ServiceLogger.logError(e);
			}

			Thread.yield();
			try {
				if (!stopThread) {
					Thread.sleep(timeout);
				}
			} catch (Exception e) {
				ServiceLogger.logError(e, 3);
			}
		}
	}

	public void expireDelete() {
		try {
			Vector vt = versionNodeTable.getExpiredVersions();
			VersionNodeRecord verNodRec = null;
			// Each expired version is removed from the version table, the node table and the
			// version service, in that order; an SQLException ends the sweep for the rest.
			for (int i = 0; i < vt.size(); i++) {
				verNodRec = (VersionNodeRecord) vt.elementAt(i);
				versionNodeTable.deleteRecord(verNodRec.getID());
				nodeTable.deleteRecord(verNodRec.getID());
				versionService.removeVersion(verNodRec.getResourceID(),
						verNodRec.getVersionNumber(),
						3);
			}
			// Expired dynamic results are swept after the stored versions.
			versionService.expireDynamicResultDelete();
		} catch (SQLException e) {
			ServiceLogger.logError(e);
		}
	}

	public void adjustVersion(Resource resource, int maxVersionAmount) {
		// The earliest versions are removed until the count fits: with 7 stored and a maximum of
		// 5, the two oldest go.
		if (maxVersionAmount > 0) {
			int verNodAmt = versionNodeTable.getVersionNodeAmount(resource.getID());
			while (verNodAmt > maxVersionAmount) {
				VersionNodeRecord verNodRec = versionNodeTable
						.getEarliestVersion(resource.getID());
				if (verNodRec != null) {
					versionNodeTable.deleteRecord(verNodRec.getID());
					nodeTable.deleteRecord(verNodRec.getID());
					versionService.removeVersion(verNodRec.getResourceID(),
							verNodRec.getVersionNumber(),
							resource.getResourceType());
					--verNodAmt;
				}
			}
		}
	}

	@Override
	public boolean checkPermission(String path, String userName,
			Permission permission) throws NoSuchUserException, UnknownResource {
		Node node = null;
		boolean ret = false;
		// With security off, only folders under another user's user folder are refused; every
		// other path is allowed without a lookup.
		if (!ServerEnv.needSecurity()) {
			String lcUserFolderPath = "/COMPONENT_LIB/USERFOLDERPATH";
			if ((path.startsWith("/USERFOLDERPATH/")
                    && !path.startsWith("/USERFOLDERPATH/" + userName))
                    || (path.startsWith(lcUserFolderPath) && !path
					.startsWith(lcUserFolderPath + "/" + userName))) {
				return false;
			} else {
				return true;
			}
		} 
		try {
			  node = getNodeByPath(path,  userName);
		      ret = checkPermission(node, securityService.getUser(userName), permission);
        } catch (NoPrivilegeException ne) {
        	ServiceLogger.logError(ne.getMessage(), 6);
          	ret = false;
        }
        return ret;
	}

	@Override
	public boolean checkPermission(String path, int versionNumber,
			String userName, Permission permission) throws NoSuchUserException,
			UnknownResource {
		Version version = null;
		if (!ServerEnv.needSecurity()) {
			String lcUserFolderPath = "/COMPONENT_LIB/USERFOLDERPATH";
			if ((path.startsWith("/USERFOLDERPATH/")
                    && !path.startsWith("/USERFOLDERPATH/" + userName))
                    || (path.startsWith(lcUserFolderPath) && !path
					.startsWith(lcUserFolderPath + "/" + userName))) {
				return false;
			} else {
				return true;
			}
		} 
		version = getVersion(path, versionNumber, false, userName);
		// A missing version is raised as UnknownResource instead of returning false.
		if (version == null) {
			throw new UnknownResource(620009, new Object[] { path,
					String.valueOf(versionNumber) }, null);
		}

		return checkPermission(version, securityService.getUser(userName),
				permission);
	}

}
