package jet.server.jrc.resource;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;
import jet.cs.CSUtil;
import jet.cs.jacl.JPermissionImpl;
import jet.server.ServerEnv;
import jet.server.api.crd.CRDManageException;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.crd.ExtCRDManager;
import jet.server.db.core.trans.ExecuteCallbackEx;
import jet.server.db.core.trans.TransExecutor;
import jet.server.db.resource.DynamicNodeTable;
import jet.server.db.resource.NodeTable;
import jet.server.db.resource.ResourceNodeRecord;
import jet.server.db.resource.ResourceNodeTable;
import jet.server.db.resource.VersionNodeTable;
import jet.server.intf.resource.Folder;
import jet.server.intf.resource.LCInfo;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.Resource;
import jet.server.intf.resource.ResourceInfo;
import jet.server.intf.resource.ResourceTreeManager;
import jet.server.intf.resource.ResultInfo;
import jet.server.intf.resource.Version;
import jet.server.intf.security.SecurityService;
import jet.server.intf.security.User;
import jet.server.intf.security.UserFolderListener;
import jet.server.jrc.resource.nls.NLSUtil;
import jet.server.log.ServiceLogger;

/**
 * Manages the resource tree over the node, dynamic, resource and version tables. It keeps an
 * upper-cased path map of cached nodes.
 */
public class ResourceTreeManagerImpl implements ResourceTreeManager, UserFolderListener, Runnable {
	private SecurityService securityService;
	
	public NodeTable nodeTable = null;
	private DynamicNodeTable dynamicNodeTable = null;
	private ResourceNodeTable resourceNodeTable = null;
	public VersionNodeTable versionNodeTable = null;
	
	private TransExecutor resourceTransExecutor;
	
	/**
	 * Keys are absolute paths upper-cased by toUpperCasePath.
	 */
	private Hashtable<String, Node> nodeAbsPathMap;

	/**
	 * Adds a resource under parent, or adds or replaces a version of an existing one. Returns the
	 * version, or null when the node type is unknown or no version was created.
	 */
	private Version doAddResource(Folder parent, Hashtable htResource, ResourceInfo resourceInfo, String userName) throws NoPrivilegeException, NodeExistsException {
		ServiceLogger.logDebug(6620005, 6);

		ServiceLogger.logDebug(6620011,
					new Object[] { parent.getAbsolutePath(), htResource, userName }, 6);
		User user = null;
		// If it is the dynamic folder, no privilege to add the resource.
		if (parent.isDynamic())
			throw new NoPrivilegeException(620010,
					new Object[] { parent.getAbsolutePath() }, null);

		try {
			user = securityService.getUser(userName);
		} catch (NoSuchUserException ue) {
			if (ServerEnv.needSecurity())
				throw new NoPrivilegeException(ue);
		}
		
		String name = (String) htResource.get("jrs.node_name");

		if (name != null) {
			name = name.trim();
		}

		String description = (String) htResource.get("jrs.node_desc");
		String author = "";
		String authorEmail = "";
		String buildinDescription = "";

		boolean isEnableDefaultLinkedCatalog = CSUtil.getBoolean((String) htResource.get("jrs.enable.linked.catalog"), false);
		String defaultLinkedCatalog = (String) htResource.get("jrs.linked.catalog");
		boolean isUsingInherited = CSUtil.getBoolean((String) htResource.get("jrs.is.use.inherited"), false);

		byte nodeType = (byte) CSUtil.parseInt((String) htResource.get("jrs.node_type"), -1);
		byte rscType;
		byte rscSubType = resourceInfo.getResourceSubType();

		boolean enabledCustomField = true;

		String parentFolderPath = parent.getAbsolutePath();

		// Node type maps to resource type as 0→2, 1→3, 2→1 and 4→4. Any other value, including the
		// -1 used for a missing key, is logged and returns null before anything is written.
		switch (nodeType) {
		case 0:
			rscType = 2;
			break;
		case 1:
			rscType = 3;

			ResultInfo rstInfo = (ResultInfo) resourceInfo;

			// -1 means no catalog ID was given. It is then resolved from the catalog path as a
			// dynamic ID.
			if (rstInfo.getCatalogResourceId() == -1) {
				String catalog = (String) htResource.get("jrs.catalog");

				if (catalog != null && !(catalog.length() == 0)) {
					rstInfo.setCatalogReourceId(this.getDynamicResourceID(catalog, (byte) 2));
				}
			}

			if (rstInfo.getReportResourceId() == -1) {
				String report = (String) htResource.get("jrs.report");

				if (report != null && !(report.length() == 0)) {
					rstInfo.setReportResourceId(this.getDynamicResourceID(report, (byte) 1));
				}
			}

			break;
		case 2:
			// Under /COMPONENT_LIB a folder may hold only one report.
			rscType = 1;

			// Another report with a different name blocks the add. A report with the same name
			// passes, so it can still be replaced. The root lists only its public children here.
			if (parentFolderPath.startsWith("/COMPONENT_LIB")) {
				Vector<Node> children;

				if (!parent.isRoot()) {
					children = parent.getChildren();
				} else {
					children = ((FolderImpl) parent).getPublicChildren();
				}

				if (children != null) {
					for (Node node : children) {
						if (node instanceof Resource) {
							Resource res = (Resource) node;

							if (res.getResourceType() == 1 && !res.getName().equals(resourceInfo.getName()))
								throw new NodeExistsException(620012);
						}
					}
				}
			}

			break;
		case 4:
			rscType = 4;

			if (!(parentFolderPath.startsWith("/COMPONENT_LIB"))) {
				throw new NoPrivilegeException(620011, null);
			}

			// The status key is dropped for library components, so a new one gets the default
			// status 0 from the parse further down.
			htResource.remove("jrs.node_status");

			LCInfo lcInfo = (LCInfo) resourceInfo;

			author = lcInfo.getAuthor();
			authorEmail = lcInfo.getAuthorEmail();
			buildinDescription = lcInfo.getBuildinDescription();

			break;
		default:
			ServiceLogger.logError(204806, name, 6);
			return null;
		}

		// Only resource types 1 and 4 may go under /COMPONENT_LIB. Type 4 is additionally required
		// to be there, in case 4 above.
		if (4 != rscType && 1 != rscType) {
			if (parentFolderPath.startsWith("/COMPONENT_LIB"))
				throw new NoPrivilegeException(620011, null);
		}

		String realPath = (String) htResource.get("jrs.node_real_path");
		boolean enableArchivePolicy = CSUtil.getBoolean((String) htResource.get("jrs.enable_archive_policy"), false);

		int maxVersion = 0;
		boolean archiveNewVersion = true;

		// Without an own archive policy, maxVersion stays 0 and archiving stays on. The count is
		// read only when new versions are archived.
		if (enableArchivePolicy) {
			archiveNewVersion = CSUtil.getBoolean((String) htResource.get("jrs.archive_new_version"), true);

			if (archiveNewVersion) {
				maxVersion = CSUtil.parseInt((String) htResource.get("jrs.maxversion"), 0);
			}
		}

		Hashtable[] permissions = (Hashtable[]) ((Hashtable[]) htResource.get("jrs.permission_values"));

		ResourceImpl resource = null;
		boolean isNew = false;

		// An existing child with the same name is treated as an update. It must be a resource
		// (node type 2) of the same resource type. Write permission is checked on that child
		// rather than on the parent.
		if (parent.hasChild(name)) {
			Node childNode = parent.getChild(name);

			if (childNode.getNodeType() != 2 || ((Resource) childNode).getResourceType() != rscType)
				throw new NodeExistsException(620001, new Object[] { name, parent.getAbsolutePath() }, null);

			if (!checkPermission(childNode, user, JPermissionImpl.WRITE)) {
				throw new NoPrivilegeException(630014, new String[] { userName, childNode.getAbsolutePath() }, null);
			}

			resource = (ResourceImpl) childNode;
		} else {
			if (!checkPermission(parent, user, JPermissionImpl.WRITE))
				throw new NoPrivilegeException(630015, new String[] { userName, parent.getAbsolutePath() }, null);

			// Fake folder upgrade to real DB folder.
			if (parent.isFakeFolder()) {
				// The fake folder is upgraded before the path is built and the record inserted,
				// because the record needs the parent's ID.
				parent = upgradeFakeFolder(parent);
			}

			// Root gets no extra slash: "/" + "a" gives "/a", and "/x" + "/" + "a" gives "/x/a".
			String newPath = (parent.isRoot() ? parent.getAbsolutePath() : (parent.getAbsolutePath() + "/")) + name;
			int aclID = -1;
			boolean ignorePers = CSUtil.getBoolean((String) htResource.get("jrs.ignore_permissions"), false);

			// With jrs.ignore_permissions set, the resource is stored with ACL ID -1.
			if (!ignorePers) {
				aclID = setPermissions(new ResourceImpl(newPath), userName, permissions);
			}

			String profileName = (String) htResource.get("jrs.profile");

			boolean isEnableNLS = false;
			if (rscType == 2) {
				isEnableNLS = NLSUtil.isReportNationalLanguageSupport(resourceInfo.getRealPath());
			}

			byte status = (byte) CSUtil.parseInt((String) htResource.get("jrs.node_status"), 0);

			// The record is written before any version exists. If addVersion returns null, the
			// rows are deleted again further down, so a new resource never stays without a
			// version.
			ResourceNodeRecord resourceRecord = resourceNodeTable.addRecord(name, userName, new Date(), parent.getID(), aclID, description, rscType, rscSubType, realPath, maxVersion, archiveNewVersion, enableArchivePolicy, isEnableDefaultLinkedCatalog, defaultLinkedCatalog, isUsingInherited, profileName, isEnableNLS, status, getIDByPath(defaultLinkedCatalog));

			resource = new ResourceImpl(resourceRecord);
			resource.setAbsolutePath(newPath);

			isNew = true;
		}

		Version version = null;

		// A resource with its own policy follows the request. Otherwise the setting is inherited
		// from the ancestors.
		if (!isNew) {
			// Add version controlled.
			if (enableArchivePolicy) {
				if (archiveNewVersion) {
					// Add a new version.
					version = addVersion(resource, resourceInfo, userName, permissions, description, author, authorEmail, buildinDescription);
				} else {
					// Replace the current version.
					version = replaceVersion(resource, resourceInfo, userName, permissions, description, author, authorEmail, buildinDescription);
				}
			} else {
				if (isArchiveNewVersion(resource)) {
					// Add a new version.
					version = addVersion(resource, resourceInfo, userName, permissions, description, author, authorEmail, buildinDescription);
				} else {
					// Replace the current version.
					version = replaceVersion(resource, resourceInfo, userName, permissions, description, author, authorEmail, buildinDescription);
				}
			}

			String verDesc = version.getDescription();
			String rscDesc = resource.getDescription();

			// A non-blank version description overrides a blank or different resource description,
			// in memory and in the table.
			if (verDesc != null && verDesc.trim().length() != 0) {
				if (rscDesc == null || rscDesc.trim().length() == 0 || (!verDesc.equals(rscDesc))) {
					resource.setDescription(verDesc);

					nodeTable.updateDescription(resource.getID(), verDesc);
					updateNodeRecord(resource);
				}
			}

			if (setDefaultLinkedCatalogProps(resource, htResource)) {
				nodeTable.updateLinkedCatalogProps(resource.getID(), resource.isEnableLinkedCatalog(), resource.getLinkedCatalog(), resource.isUseInherited(), resource.getLinkedCatalogID());
				updateNodeRecord(resource);
			}

			if (resource.setStatusProps(htResource)) {
				resourceNodeTable.updateStatus(resource.getID(), resource.getStatus());
				updateNodeRecord(resource);
			}
		} else {
			// Insert a new version directly.
			version = addVersion(resource, resourceInfo, userName, permissions, description, author, authorEmail, buildinDescription);
		}

		int resourceID = resource.getID();

		saveCustomFieldValues(htResource, resource);

		if (version != null) {
			resource.setEntity(resourceInfo);

			// The resource is cached both by ID and by upper-cased path, so path lookups are
			// case-insensitive.
			cache(Integer.valueOf(resourceID), resource);

			FolderImpl parentFolder = (FolderImpl) parent;
			resource.setParent(parentFolder);

			cache(toUpperCasePath(resource.getAbsolutePath()), resource);
			parentFolder.addChild(resource);

			// Without an own archive policy the max version amount is inherited.
			if (!enableArchivePolicy) {
				maxVersion = getMaxVersionAmount(resource);
			} else {
				// Update resource table to store real path.
				if (resource.setProperties(htResource)) {
					// For an existing resource the stored real dir is used instead of the
					// requested real path.
					if (!isNew)
						realPath = resource.getRealDir();

					String profileName = (String) htResource.get("jrs.profile");

					resourceNodeTable.updateAll(resource.getID(), realPath, maxVersion, archiveNewVersion, enableArchivePolicy, profileName, resource.isEnableNLS(), resource.getStatus());
				}
			}

			// Then set max versions count
			setMaxVersionAmount(resource, maxVersion);

			if (enabledCustomField) {
				saveCustomFieldValues(htResource, version);
			}

			ServiceLogger.logEvent(6620014,
					new Object[] { userName, resource.getName(), parent.getAbsolutePath(), String.valueOf(version.getVersionNumber()) }, 5);
		} else {
			// Only a resource created by this call is rolled back. An existing resource keeps its
			// rows when no version was produced.
			if (isNew) {
				resource = null;
				resourceNodeTable.deleteRecord(resourceID);
				nodeTable.deleteRecord(resourceID);
			}
		}

		// update CRD here
		if (!isNew && nodeType == 2) {
			HttpRptServer httpRptServer = HttpUtil.getHttpRptServer();

			if (httpRptServer != null) {
				String catalogPath = resource.getAbsolutePath();
				ExtCRDManager crdManager = (ExtCRDManager) httpRptServer.getCRDManager();

				try {
					if (crdManager != null)
						crdManager.upgradeCRD(catalogPath);
				} catch (CRDManageException e) {
					ServiceLogger.logError(e, 3);
					ServiceLogger.logError("upgrade CRD error! catalogPath=" + catalogPath + ", error: " + e);
				}
			}

		}

		return version;
	}

	/**
	 * Calls for the same report are serialized on a lock named after its path plus "/result", e.g.
	 * "/a/r.cls/result". Privilege errors propagate; any other failure is logged and yields null.
	 */
	public Resource addResult(final Resource reportResource, final int maxVersionAmount, final String userName) throws NoPrivilegeException {
		try {
			String lock = reportResource.getAbsolutePath() + "/result";
			Object ret = resourceTransExecutor.executeInLockEx(lock, new ExecuteCallbackEx() {
				public Object execute() throws Exception {
					return doAddResult(reportResource, maxVersionAmount, userName);
				}
			});
			return (Resource) ret;
		} catch (NoPrivilegeException e) {
			throw e;
		} catch (Exception e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	/**
	 * Creates the single result node named "result" under the report, with no ACL (-1). If it
	 * already exists, only its max version amount is updated.
	 */
	private synchronized Resource doAddResult(Resource reportResource, int maxVersionAmount, String userName) throws NoPrivilegeException {
		ServiceLogger.logDebug(6620015,
					new Object[] { reportResource.getAbsolutePath(), String.valueOf(maxVersionAmount), userName },
					6);

		User user = null;

		try {
			user = securityService.getUser(userName);
		} catch (NoSuchUserException ue) {
			if (ServerEnv.needSecurity())
				throw new NoPrivilegeException(ue);
		}

		if (!checkPermission(reportResource, user, JPermissionImpl.WRITE)) {
			throw new NoPrivilegeException(630017,
					new String[] { userName, reportResource.getAbsolutePath() }, null);
		}
		byte rscSubType = 0;
		ResourceImpl result = (ResourceImpl) reportResource.getResult();

		if (result == null) {
			ResourceNodeRecord resourceRecord =
					this.resourceNodeTable.addRecord("result", userName, new Date(), reportResource.getID(), -1, null, (byte) 3, rscSubType, null, maxVersionAmount, false, false, false, null, false, null, false, (byte) 0, -1);

			result = new ResourceImpl(resourceRecord);

			((ResourceImpl) reportResource).setResult(result);

			result.setParent(reportResource);

			cache(Integer.valueOf(result.getID()), result);
			cache(toUpperCasePath(result.getAbsolutePath()), result);
		} else setMaxVersionAmount(result, maxVersionAmount);

		ServiceLogger.logEvent(6620016,
				new Object[] { userName, reportResource.getAbsolutePath() }, 5);
		return result;
	}

	/**
	 * Uses the same per-report lock as the other addResult.
	 */
	@Override
	public Version addResult(final Resource reportResource, final Hashtable htResult, final ResourceInfo resultInfo, final String userName) throws NoPrivilegeException {
		try {
			String lock = reportResource.getAbsolutePath() + "/result";
			Object ret = resourceTransExecutor.executeInLockEx(lock, new ExecuteCallbackEx() {
				public Object execute() throws Exception {
					return doAddResult(reportResource, htResult, resultInfo, userName);
				}
			});
			return (Version) ret;
		} catch (NoPrivilegeException e) {
			throw e;
		} catch (Exception e) {
			ServiceLogger.logError(e);
			return null;
		}
	}

	private synchronized Version doAddResult(Resource reportResource, Hashtable htResult, ResourceInfo resultInfo, String userName) throws NoPrivilegeException {
		ServiceLogger.logDebug(6620017,
					new Object[] { reportResource.getAbsolutePath(), htResult, userName }, 6);

		User user = null;

		try {
			user = securityService.getUser(userName);
		} catch (NoSuchUserException ue) {
			if (ServerEnv.needSecurity())
				throw new NoPrivilegeException(ue);
		}

		if (!checkPermission(reportResource, user, JPermissionImpl.WRITE)) {
			throw new NoPrivilegeException(630016,
					new String[] { userName, reportResource.getAbsolutePath() }, null);
		}

		String description = (String) htResult.get("jrs.node_desc");
		String author = "";
		String authorEmail = "";
		String buildinDescription = "";
		byte rscSubType = 0;
		ResourceImpl result = (ResourceImpl) reportResource.getResult();

		// A dynamic report gets a transient result node that is not stored in the tables.
		if (reportResource.isDynamic()) {
			String resPath = (String) htResult.get("jrs.report");

			// Report IDs are looked up by upper-cased path. A report not in the map gets a dynamic
			// ID with version 1.
			if (!nodeAbsPathMap.containsKey(toUpperCasePath(resPath))) {
				int resNum = getDynamicResourceID(resPath, (byte) 1);
				((ResultInfo) resultInfo).setReportResourceId(resNum);
				((ResultInfo) resultInfo).setReportVerNum(1);
			}

			resPath = (String) htResult.get("jrs.catalog");

			if (resPath != null && nodeAbsPathMap.containsKey(toUpperCasePath(resPath))) {
				nodeAbsPathMap.get(toUpperCasePath(resPath)).getID();
			} else {
				int resNum = getDynamicResourceID(resPath, (byte) 2);
				((ResultInfo) resultInfo).setCatalogReourceId(resNum);
				((ResultInfo) resultInfo).setCatalogVerNum(1);
			}

			((ResultInfo) resultInfo).setName(reportResource.getAbsolutePath());

			int rstMaxVerAmt = dynamicNodeTable.getMaxVersionAmount(reportResource.getAbsolutePath());
			ResourceNodeRecord rstRecord = new ResourceNodeRecord(-1, reportResource.getName(), userName, new Date(System.currentTimeMillis()), -1, -1, "result of report from real path", (byte) 3, rscSubType, "", rstMaxVerAmt, true, true, false, null, false, -1);
			rstRecord.setIsDynamic(true);

			result = new ResourceImpl(rstRecord);
			result.setAbsolutePath(reportResource.getAbsolutePath());
		}

		int maxVersion;

		// Integer.parseInt throws NumberFormatException for a missing or non-numeric value. The
		// result's current amount is used then, or 0 when there is no result yet.
		try {
			maxVersion = Integer.parseInt((String) htResult.get("jrs.maxversion"));
		} catch (NumberFormatException nue) {
			if (result != null) {
				maxVersion = result.getMaxVersionAmount();
			} else {
				maxVersion = 0;
			}
		}

		// A persistent result row is created only for a non-dynamic report that has none yet.
		if (result == null && !reportResource.isDynamic()) {
			ResourceNodeRecord resourceRecord =
					this.resourceNodeTable.addRecord("result", userName, new Date(), reportResource.getID(), -1, description, (byte) 3, rscSubType, null, maxVersion, false, false, false, null, false, null, false, (byte) 0, -1);

			result = new ResourceImpl(resourceRecord);
		}

		Version version = null;
		version = addVersion(result, resultInfo, userName, null, description, author, authorEmail, buildinDescription);

		int resultID = result.getID();

		if (version != null) {
			result.setEntity(resultInfo);

			// The result is attached and cached only the first time. A dynamic result is never
			// cached.
			if (reportResource.getResult() == null) {
				reportResource.setResult(result);
				result.setParent(reportResource);

				if (!reportResource.isDynamic()) {
					cache(Integer.valueOf(resultID), result);
					cache(toUpperCasePath(result.getAbsolutePath()), result);
				}
			}

			if (reportResource.isDynamic()) {
				setDynamicResultMaxVersionAmount(reportResource, maxVersion);
			} else {
				setMaxVersionAmount(result, maxVersion);
			}

			ServiceLogger.logEvent(6620018,
					new Object[] { userName, reportResource.getAbsolutePath(), String.valueOf(version.getVersionNumber()) }, 5);
			return version;
		}

		// Reached only when addVersion returned null. The rows under this result ID are deleted.
		resourceNodeTable.deleteRecord(resultID);
		nodeTable.deleteRecord(resultID);
		return null;
	}

	private int getLatestVersionID(Resource resource) {
		return versionNodeTable.getLatestVersionID(resource.getID());
	}

	/**
	 * Walks up through nodes without their own archive policy until one with a policy or the root
	 * is found. Any other node type answers true.
	 */
	private boolean isArchiveNewVersion(Node node) {
		if (node.getNodeType() == 1) {
			Folder folder = (Folder) node;

			if (!folder.isEnableArchivePolicy() && !folder.isRoot())
				return isArchiveNewVersion(folder.getParent());
			return folder.isArchiveNewVersion();
		} else if (node.getNodeType() == 2) {
			Resource resource = (Resource) node;

			if (resource.isEnableArchivePolicy()) {
				return resource.isArchiveNewVersion();
			}
			return isArchiveNewVersion(resource.getParent());
		}

		return true;
	}

	/**
	 * Same walk as isArchiveNewVersion. A folder that is its own parent ends the walk with 0 to
	 * stop the recursion. Other node types give 0.
	 */
	private int getMaxVersionAmount(Node node) {
		if (node.getNodeType() == 1) {
			Folder folder = (Folder) node;

			if (!folder.isEnableArchivePolicy() && !folder.isRoot()) {
				if (!node.equals(folder.getParent()))
					return getMaxVersionAmount(folder.getParent());
				return 0;
			}
			return folder.getMaxVersionAmount();
		} else if (node.getNodeType() == 2) {
			Resource resource = (Resource) node;

			if (resource.isEnableArchivePolicy()) {
				return resource.getMaxVersionAmount();
			}

			return getMaxVersionAmount(resource.getParent());
		}

		return 0;
	}
}
