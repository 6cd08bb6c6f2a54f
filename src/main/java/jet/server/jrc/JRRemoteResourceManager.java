package jet.server.jrc;

import java.security.acl.Permission;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;
import jet.JSException;
import jet.server.api.CatalogVersionRecord;
import jet.server.api.LCVersionRecord;
import jet.server.api.PathInfo;
import jet.server.api.ReportVersionRecord;
import jet.server.api.ResultVersionRecord;
import jet.server.api.RptServerException;
import jet.server.api.VersionRecord;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.exception.UnknownResource;
import jet.server.intf.resource.Folder;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.Resource;
import jet.server.intf.resource.ResourceInfo;
import jet.server.intf.resource.Version;
import jet.server.jrc.resource.ResourceToolkit;
import jet.server.jrc.resource.PathInfoImpl;
import jet.server.jrc.resource.VersionRecordImpl;
import jet.server.util.ui.UITree;

import java.util.Vector;

import jet.server.resource.RptResourceManager;

import jet.server.jrc.resource.ResourceTreeManagerImpl;
import jet.server.jrc.security.SecurityServiceImpl;

import jet.server.intf.jrs.RemoteResourceManager;

public class JRRemoteResourceManager implements RemoteResourceManager {

	private final String realm;

	private final String histDir;

	private final ResourceTreeManagerImpl treeManager;

	/** @return the folder at the path, as the user may see it. */
	private Folder folder(String path, String userID) throws NoPrivilegeException, UnknownResource {
		Node node = treeManager.getNodeByPath(path, userID);
		if (node == null || node.getNodeType() != 1)
			throw new UnknownResource(620002, new Object[] { path }, null);
		return (Folder) node;
	}


	public JRRemoteResourceManager(String activeRealm, String tempDir, String histDir, ResourceTreeManagerImpl resourceTreeManager) {
		this.realm = activeRealm;
		this.histDir = histDir;
		this.treeManager = resourceTreeManager;
	}

	public RptResourceManager getRptResourceManager() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getEnabledCustomFieldNames() {
		return treeManager.getEnabledCustomFieldNames();
	}

	public void setResultVersionViewed(String userID, String resourcePath, int versionNumber, String reportSheet, int viewType) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isCatalogLinked(String userID, String path) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isNodeExist(String path, String userName) {
		return treeManager.isNodeExist(path, userName);
	}

	public String getInheritedLinkedCatalog(String userID, String path) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void rmUserResAliasFromMem(String userID) {
		treeManager.getResourceAliasManager().removeUserAliasFromMem(userID);
	}

	public void loadUserResAliasToMem(String userID) {
		treeManager.getResourceAliasManager().loadUserAliasToMem(userID);
	}

	/** The MIME type of the extension (with its dot) from the server's table (mime.properties over the built-in types). */
	public String getMIMEType(String extName) {
		return jet.server.ServerEnv.getMimeTypeTable().getMimeType(extName);
	}

	public String[] getExtensions(String mimieType) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getRealm() {
		return realm;
	}

	public String getRealmDir() {
		throw new UnsupportedOperationException("not written yet");
	}

	public PathInfo getPathInfo(String userID, String path) throws RptServerException {
		try {
			return treeManager.getNodeByPath(path, userID).toPathInfo(userID);
		} catch (NoPrivilegeException e) {
			throw new RptServerException(e);
		} catch (UnknownResource e) {
			throw new RptServerException(e);
		}
	}

	public Vector<PathInfoImpl> getSubpathsAndCatalogs(String userID, String path) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector<PathInfoImpl> getSubnodes(String userID, String path) throws RptServerException {
		try {
			Vector<PathInfoImpl> ret = new Vector<PathInfoImpl>();
			for (Object child : treeManager.getChildren(folder(path, userID), userID))
				ret.addElement((PathInfoImpl) ((Node) child).toPathInfo(userID));
			return ret;
		} catch (NoPrivilegeException e) {
			throw new RptServerException(e);
		} catch (UnknownResource e) {
			throw new RptServerException(e);
		}
	}

	/** @return the catalogs (node type 2) of the folder path that the user sees. */
	public Vector<PathInfoImpl> getCatalogsInPath(String userID, String path) throws RptServerException {
		Vector<PathInfoImpl> ret = new Vector<PathInfoImpl>();
		for (PathInfoImpl info : getSubnodes(userID, path))
			if (info.getNodeType() == 2)
				ret.addElement(info);
		return ret;
	}

	public Vector<PathInfo> getLCsInPath(String userID, String path) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getRoot() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getHistDir() {
		return histDir;
	}

	public String getHomePath() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** @return the file of the resource's version (its latest where versionNumber is below 1). */
	public String getRealPath(String user, String resource, int versionNumber) throws RemoteException {
		try {
			VersionRecord version = getVersion(user, resource, versionNumber);
			return version == null ? null : version.getRealPath();
		} catch (JSException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/** @return the folder of a folder, else the file of the resource's latest version. */
	public String getRealPath(String user, String resource) throws RemoteException {
		try {
			Node node = treeManager.getNodeByPath(resource, user);
			if (node != null && node.getNodeType() == 1)
				return ((Folder) node).getRealPath();
		} catch (JSException e) {
			throw new RemoteException(e.getMessage(), e);
		}
		return getRealPath(user, resource, -1);
	}

	public String getRptRealPath(String user, String rptName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getRptRealPath(String user, String cat, String rptName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getRptRealPath(String user, String rptName, int versionNumber) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector<String> getImagesByCatalog(String userID, String catalog) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector<PathInfoImpl> getReportsInPath(String userID, String path) {
		// the reports (node type 0) of the folder path that the user sees
		try {
			Vector<PathInfoImpl> ret = new Vector<PathInfoImpl>();
			for (PathInfoImpl info : getSubnodes(userID, path))
				if (info.getNodeType() == 0)
					ret.addElement(info);
			return ret;
		} catch (RptServerException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public Vector<PathInfo> getDashboardsInPath(String userID, String path) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** @return the results of the reports in the folder. */
	public Vector<PathInfoImpl> getResultsInPath(String userID, String path) throws RemoteException {
		try {
			Vector<PathInfoImpl> ret = new Vector<PathInfoImpl>();
			for (Object child : treeManager.getResources(folder(path, userID), userID)) {
				Resource result = ((Resource) child).getResult();
				if (result != null)
					ret.addElement((PathInfoImpl) result.toPathInfo(userID));
			}
			return ret;
		} catch (JSException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/** @return the folders of the folder path that the user sees. */
	public Vector getFoldersInPath(String userID, String path) throws RemoteException {
		try {
			Vector<PathInfoImpl> ret = new Vector<PathInfoImpl>();
			for (PathInfoImpl info : getSubnodes(userID, path))
				if (info.isDir())
					ret.addElement(info);
			return ret;
		} catch (RptServerException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public Vector<VersionRecordImpl> getCatalogVersions(String userID, String catName) throws NoPrivilegeException, UnknownResource {
		return getReportVersions(userID, catName);
	}

	public Vector<LCVersionRecord> getLCVersions(String userID, String lcName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector<VersionRecordImpl> getReportVersions(String userID, String rptName) throws NoPrivilegeException, UnknownResource {
		Vector<VersionRecordImpl> ret = new Vector<VersionRecordImpl>();
		for (Object version : treeManager.getVersions((Resource) treeManager.getNodeByPath(rptName, userID), userID))
			ret.addElement((VersionRecordImpl) ((Version) version).toVersionRecord(treeManager, userID));
		return ret;
	}

	/** @return the versions (ResultVersionRecord) of the result of the report. */
	public Vector getResultVersions(String userID, String rptName) throws RemoteException {
		try {
			Vector ret = new Vector();
			Resource result = ((Resource) treeManager.getNodeByPath(rptName, userID)).getResult();
			if (result != null)
				for (Object version : treeManager.getVersions(result, userID))
					ret.addElement(((Version) version).toVersionRecord(treeManager, userID));
			return ret;
		} catch (JSException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/** @return the result version of the version ID its record gives (VersionRecord.getVersionID), null where none. */
	public ResultVersionRecord getResultVersionByNodeID(String recordID) throws RemoteException {
		try {
			return treeManager.getResultVersionRecord(recordID);
		} catch (JSException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public Vector getResultDocVersions(String userID, String resultDocName) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Keeps at most maxVersionAmount versions of the report's result (0: no limit), the result made where none is; needs write on the report. */
	public void setResultMaxVersionAmount(String userID, String reportResource, int maxVersionAmount) throws RemoteException {
		try {
			treeManager.addResult((Resource) treeManager.getNodeByPath(reportResource, userID), maxVersionAmount, userID);
		} catch (JSException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/** @return the amount of versions that the report's result keeps (0: no limit, or no result yet). */
	public int getResultMaxVersionAmount(String userID, String reportResource) throws RemoteException {
		try {
			Resource result = ((Resource) treeManager.getNodeByPath(reportResource, userID)).getResult();
			return result == null ? 0 : result.getMaxVersionAmount();
		} catch (JSException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public void removeNode(String userID, String path) throws NoPrivilegeException, UnknownResource {
		Node node = treeManager.getNodeByPath(path, userID);
		treeManager.removeChild((Folder) node.getParent(), node, userID);
	}

	public VersionRecord addResource(String userID, String folderPath, Hashtable htResource, int memberID) throws NoPrivilegeException, NodeExistsException, UnknownResource {
		return addResource(userID, folderPath, false, htResource, null, memberID);
	}

	public VersionRecord addResource(String userID, String folderPath, Hashtable htResource, Hashtable[] permissions, int memberID) throws NoPrivilegeException, NodeExistsException, UnknownResource {
		return addResource(userID, folderPath, false, htResource, permissions, memberID);
	}

	public VersionRecord addResource(String userID, String folderPath, boolean isAutoConvert, Hashtable htResource, Hashtable[] permissions, int memberID) throws NoPrivilegeException, NodeExistsException, UnknownResource {
		Folder folder = folder(folderPath, userID);
		if (permissions != null)
			htResource.put("jrs.permission_values", permissions);
		ResourceInfo info = ResourceToolkit.createResourceInfo(htResource, userID, folder, isAutoConvert, treeManager);
		if (info == null)
			return null;
		Version version = treeManager.addResource(folder, htResource, info, userID);
		return version == null ? null : version.toVersionRecord(treeManager, userID);
	}

	public String addFolder(String userID, String parentPath, Hashtable htFolder) throws NoPrivilegeException, NodeExistsException, UnknownResource {
		Folder folder = treeManager.addSubFolder(folder(parentPath, userID), htFolder, userID);
		return folder == null ? null : folder.getAbsolutePath();
	}

	/** Adds the folder folderName (its properties htFolder) to the parent folder, with the permissions given (users, roles, groups). */
	public String createFolder(String userID, String parentPath, String folderName, Hashtable htFolder, Hashtable[] permission) throws RemoteException {
		try {
			Hashtable props = htFolder == null ? new Hashtable() : (Hashtable) htFolder.clone();
			props.put("jrs.node_name", folderName);
			Folder folder = treeManager.addSubFolder(folder(parentPath, userID), props, userID);
			if (folder == null)
				return null;
			if (permission != null)
				treeManager.setPermissions(folder.getAbsolutePath(), -1, permission, userID);
			return folder.getAbsolutePath();
		} catch (JSException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public void addResourcesToFolder(String userID, String folderPath, String fromRealDir, boolean includesSubDir, Hashtable htResource, Hashtable[] permissions) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String addResourcesToFolder(String userID, String folderPath, String fromRealDir, boolean bValue, boolean bValue2, Hashtable hashtable, Hashtable[] hashtables) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllUsers(String submitter) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getUsersByRole(String submitter, String roleID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getAllRoles(String submitter) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getRolesByUser(String submitter, String userID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getReferRoles(String userID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getReferGroups(String userID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getReferUsers(String userID) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The permissions of the node's own ACL (users, roles, groups), null where it has none. */
	public Hashtable[] getPermissions(String userID, String path, int versionNumber) throws RemoteException {
		try {
			return treeManager.getPermissions(path, versionNumber, userID);
		} catch (JSException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/**
	 * The permissions the node takes from its folders: those of the folder the server checks in its
	 * stead (SecurityServiceImpl.getNodeNeedCheck of its parent; a version's, of its resource), null
	 * for the root.
	 */
	public Hashtable[] getInheritedPermissions(String userID, String path, int versionNumber) throws RemoteException {
		try {
			Node node = treeManager.getNodeByPath(path, userID);
			if (node.isRoot())
				return null;
			Node from = ((SecurityServiceImpl) treeManager.getSecurityService()).getNodeNeedCheck(versionNumber != 0 && node.getNodeType() == 2 ? node : node.getParent());
			return treeManager.getPermissions(from.getAbsolutePath(), 0, userID);
		} catch (JSException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public void setPermissions(String userID, String path, int versionNumber, Hashtable[] permissions) throws RemoteException {
		try {
			treeManager.setPermissions(path, versionNumber, permissions, userID);
		} catch (JSException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/** Adds a version (htResult, of node type 1) to the result of the report. */
	public VersionRecord addResultInReport(String userID, String reportPath, Hashtable htResult, int memberID) throws RemoteException {
		try {
			Resource report = (Resource) treeManager.getNodeByPath(reportPath, userID);
			ResourceInfo info = ResourceToolkit.createResourceInfo(htResult, userID, (Folder) report.getParent(), false, treeManager);
			if (info == null)
				return null;
			Version version = treeManager.addResult(report, htResult, info, userID);
			return version == null ? null : version.toVersionRecord(treeManager, userID);
		} catch (JSException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public void removeVersion(String userID, int id) throws NoPrivilegeException {
		treeManager.removeVersion(id, userID);
	}

	public String getRealPathOfNode(String userID, String path) {
		return treeManager.getRealPath(userID, path);
	}

	public UITree refreshFolders(String userID) {
		throw new UnsupportedOperationException("not written yet");
	}

	public UITree getUiTree(String userID, String[] pathPrefix) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getLatestVersinNumber(String resourcePath) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** @return the number of the latest version of the resource the user sees. */
	public int getLatestVersinNumber(String resourcePath, String userID) throws RemoteException {
		try {
			return ((Resource) treeManager.getNodeByPath(resourcePath, userID)).getLatestVersionNumber();
		} catch (JSException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public void setNodeProperties(String userID, String path, Hashtable htProps, Hashtable[] permissions) throws NoPrivilegeException, NodeExistsException, UnknownResource {
		treeManager.setNodeProperties(treeManager.getNodeByPath(path, userID), htProps, permissions, userID);
	}

	public void setNodeProperties(String userID, String path, int versionNumber, Hashtable htProps, Hashtable[] permissions) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setResultVersionProperties(String userID, String report, int versionNumber, Hashtable htProps) {
		throw new UnsupportedOperationException("not written yet");
	}

	public CatalogVersionRecord getCatalogVersion(String userID, String catName, int versionNumber) throws NoPrivilegeException, UnknownResource {
		return (CatalogVersionRecord) getVersion(userID, catName, versionNumber);
	}

	public VersionRecord getVersion(String userID, String resourceName, int versionNumber) throws NoPrivilegeException, UnknownResource {
		Version version = treeManager.getVersion(resourceName, versionNumber, userID);
		return version == null ? null : version.toVersionRecord(treeManager, userID);
	}

	public LCVersionRecord getLCVersion(String userID, String lcName, int versionNumber) {
		throw new UnsupportedOperationException("not written yet");
	}

	public ReportVersionRecord getReportVersion(String userID, String rptName, int versionNumber) throws NoPrivilegeException, UnknownResource {
		return (ReportVersionRecord) getVersion(userID, rptName, versionNumber);
	}

	/** @return the version of the result of the report (the latest for a number below 1), null where it has none. */
	public ResultVersionRecord getResultVersion(String userID, String rptName, int versionNumber) throws RemoteException {
		try {
			Resource result = ((Resource) treeManager.getNodeByPath(rptName, userID)).getResult();
			Version version = result == null ? null : treeManager.getVersion(result, versionNumber, userID);
			return version == null ? null : (ResultVersionRecord) version.toVersionRecord(treeManager, userID);
		} catch (JSException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/** @return the version of the result document (a result resource of its own, as a user's folder holds one saved from the viewer), null where it has none. */
	public ResultVersionRecord getResultDocVersion(String userID, String resultDocName, int versionNumber) throws RemoteException {
		try {
			return (ResultVersionRecord) getVersion(userID, resultDocName, versionNumber);
		} catch (JSException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	/** A new folder of the version service for a user's archived files, relative to the history directory (JRResourceManager puts it under its own). */
	public String getArchivePath(String userID) {
		String path = treeManager.getVersionService().getArchivePath(userID);
		return path.startsWith(histDir) ? path.substring(histDir.length()) : path;
	}

	public boolean deleteArchivePath(String path) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isAdminUser(String userID) {
		return treeManager.getSecurityService().isAdminUser(userID);
	}

	public boolean checkPermission(String path, String userID, Permission permission) throws RemoteException {
		try {
			return treeManager.checkPermission(path, userID, permission);
		} catch (JSException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public boolean checkPermission(String path, int versionNumber, String userID, Permission permission) throws RemoteException {
		try {
			return treeManager.checkPermission(path, versionNumber, userID, permission);
		} catch (JSException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}

	public void publishResultToVersion(String cat, String rpt, String tempRst, String tmpDir, String rstDir, Properties properties, Properties properties2, String string, int i) {
		throw new UnsupportedOperationException("not written yet");
	}
}
