/*
 * A remote interface over the server's resource tree, called through RMI, where most methods take
 * the calling user's ID first. It covers MIME types, realm and root paths, node listings by kind,
 * and version records of catalogs, reports and results. It also covers adding and removing nodes
 * and versions, permissions, users and roles, UI trees and result version settings. Listings come
 * back as Vectors and permissions as arrays of Hashtables.
 */
package jet.server.intf.jrs;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.acl.Permission;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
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
import jet.server.jrc.resource.PathInfoImpl;
import jet.server.jrc.resource.VersionRecordImpl;
import jet.server.util.ui.UITree;

public interface RemoteResourceManager extends Remote {

	/**
	 * Maps an extension to a MIME type; the method below maps a MIME type back to an array of
	 * extensions.
	 */
	String getMIMEType(String extName) throws RemoteException;

	String[] getExtensions(String mimieType) throws RemoteException;

	String getRealm() throws RemoteException;

	String getRealmDir() throws RemoteException;

	/**
	 * Declares RptServerException besides RemoteException, as getSubnodes, getCatalogsInPath and
	 * isNodeExist do.
	 */
	PathInfo getPathInfo(String userID, String path) throws RemoteException, RptServerException;

	/**
	 * Gives PathInfoImpl elements, where getLCsInPath and getDashboardsInPath give the PathInfo
	 * interface.
	 */
	Vector<PathInfoImpl> getSubpathsAndCatalogs(String userID, String path) throws RemoteException;

	Vector<PathInfoImpl> getSubnodes(String userID, String path) throws RemoteException, RptServerException;

	Vector<PathInfoImpl> getCatalogsInPath(String userID, String path) throws RemoteException, RptServerException;

	Vector<PathInfo> getLCsInPath(String userID, String path) throws RemoteException;

	String getRoot() throws RemoteException;

	String getHistDir() throws RemoteException;

	String getHomePath() throws RemoteException;

	/**
	 * This overload names a version; the one below does not.
	 */
	String getRealPath(String user, String resource, int versionNumber) throws RemoteException;

	String getRealPath(String user, String resource) throws RemoteException;

	/**
	 * getRptRealPath has three forms: by report name, by report name and version, and by catalog
	 * and report name.
	 */
	String getRptRealPath(String user, String rptName) throws RemoteException;

	String getRptRealPath(String user, String rptName, int versionNumber) throws RemoteException;

	String getRptRealPath(String user, String cat, String rptName) throws RemoteException;

	Vector<String> getImagesByCatalog(String userID, String catalog) throws RemoteException;

	Vector<PathInfoImpl> getReportsInPath(String userID, String path) throws RemoteException;

	Vector<PathInfo> getDashboardsInPath(String userID, String path) throws RemoteException;

	Vector<PathInfoImpl> getResultsInPath(String userID, String path) throws RemoteException;

	Vector getFoldersInPath(String userID, String path) throws RemoteException;

	/**
	 * Catalog and report versions come as VersionRecordImpl, LC versions as LCVersionRecord, and
	 * result versions as a raw Vector.
	 */
	Vector<VersionRecordImpl> getCatalogVersions(String userID, String catName) throws RemoteException, NoPrivilegeException, UnknownResource;

	Vector<LCVersionRecord> getLCVersions(String userID, String lcName) throws RemoteException;

	Vector<VersionRecordImpl> getReportVersions(String userID, String rptName) throws RemoteException, NoPrivilegeException, UnknownResource;

	Vector getResultVersions(String userID, String rptName) throws RemoteException;

	ResultVersionRecord getResultVersionByNodeID(String recordID) throws RemoteException;

	Vector getResultDocVersions(String userID, String resultDocName) throws RemoteException;

	/**
	 * Sets the result version amount of a report resource; the method below reads it back.
	 */
	void setResultMaxVersionAmount(String userID, String reportResource, int maxVersionAmount) throws RemoteException;

	int getResultMaxVersionAmount(String userID, String reportResource) throws RemoteException;

	void removeNode(String userID, String path) throws RemoteException, NoPrivilegeException, UnknownResource;

	/**
	 * The three addResource overloads add, one step at a time, a permissions array and then an
	 * isAutoConvert flag. Each takes a memberID and returns a VersionRecord.
	 */
	VersionRecord addResource(String userID, String folderPath, Hashtable htResource, int memberID) throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource;

	VersionRecord addResource(String userID, String folderPath, Hashtable htResource, Hashtable[] permissions, int memberID) throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource;

	VersionRecord addResource(String userID, String folderPath, boolean isAutoConvert, Hashtable htResource, Hashtable[] permissions, int memberID) throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource;

	/**
	 * addFolder declares the resource API's checked exceptions. createFolder also takes a folder
	 * name and permissions, but declares only RemoteException.
	 */
	String addFolder(String userID, String parentPath, Hashtable htFolder) throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource;

	String createFolder(String userID, String parentPath, String folderName, Hashtable htFolder, Hashtable[] permission) throws RemoteException;

	/**
	 * This overload returns nothing; the one below takes a second flag and returns a String.
	 */
	void addResourcesToFolder(String userID, String folderPath, String fromRealDir, boolean includesSubDir, Hashtable htResource, Hashtable[] permissions) throws RemoteException;

	String addResourcesToFolder(String userID, String folderPath, String fromRealDir, boolean bValue, boolean bValue2, Hashtable hashtable, Hashtable[] hashtables) throws RemoteException;

	/**
	 * Users and roles are listed for a submitter, while the Refer methods further down take only a
	 * user ID.
	 */
	Vector getAllUsers(String submitter) throws RemoteException;

	Vector getUsersByRole(String submitter, String roleID) throws RemoteException;

	Vector getAllRoles(String submitter) throws RemoteException;

	Vector getRolesByUser(String submitter, String userID) throws RemoteException;

	Vector getReferRoles(String userID) throws RemoteException;

	Vector getReferGroups(String userID) throws RemoteException;

	Vector getReferUsers(String userID) throws RemoteException;

	/**
	 * Permissions of one node version come as an array of Hashtables, the same form that
	 * setPermissions and addResource take.
	 */
	Hashtable[] getPermissions(String userID, String path, int versionNumber) throws RemoteException;

	Hashtable[] getInheritedPermissions(String userID, String path, int versionNumber) throws RemoteException;

	void setPermissions(String userID, String path, int versionNumber, Hashtable[] permissions) throws RemoteException;

	VersionRecord addResultInReport(String userID, String reportPath, Hashtable htResult, int memberID) throws RemoteException;

	/**
	 * Names the version by a numeric id rather than by a path and a version number.
	 */
	void removeVersion(String userID, int id) throws RemoteException, NoPrivilegeException;

	String getRealPathOfNode(String userID, String path) throws RemoteException;

	UITree refreshFolders(String userID) throws RemoteException;

	UITree getUiTree(String userID, String[] pathPrefix) throws RemoteException;

	int getLatestVersinNumber(String resourcePath) throws RemoteException;

	/**
	 * In this form, and in isNodeExist and checkPermission, the user comes after the path, unlike
	 * most methods here.
	 */
	int getLatestVersinNumber(String resourcePath, String userID) throws RemoteException;

	void setNodeProperties(String userID, String path, Hashtable htProps, Hashtable[] permissions) throws RemoteException, NoPrivilegeException, NodeExistsException, UnknownResource;

	void setNodeProperties(String userID, String path, int versionNumber, Hashtable htProps, Hashtable[] permissions) throws RemoteException;

	void setResultVersionProperties(String userID, String report, int versionNumber, Hashtable htProps) throws RemoteException;

	CatalogVersionRecord getCatalogVersion(String userID, String catName, int versionNumber) throws RemoteException, NoPrivilegeException, UnknownResource;

	VersionRecord getVersion(String userID, String resourceName, int versionNumber) throws RemoteException, NoPrivilegeException, UnknownResource;

	LCVersionRecord getLCVersion(String userID, String lcName, int versionNumber) throws RemoteException;

	ReportVersionRecord getReportVersion(String userID, String rptName, int versionNumber) throws RemoteException, NoPrivilegeException, UnknownResource;

	ResultVersionRecord getResultVersion(String userID, String rptName, int versionNumber) throws RemoteException;

	ResultVersionRecord getResultDocVersion(String userID, String resultDocName, int versionNumber) throws RemoteException;

	String getArchivePath(String userID) throws RemoteException;

	boolean deleteArchivePath(String path) throws RemoteException;

	boolean isAdminUser(String userID) throws RemoteException;

	/**
	 * Checks a java.security.acl.Permission; the overload below also names a version.
	 */
	boolean checkPermission(String path, String userID, Permission permission) throws RemoteException;

	boolean checkPermission(String path, int versionNumber, String userID, Permission permission) throws RemoteException;

	/**
	 * Has the same leading parameters as ExResourceManager.publishResultToVersion plus a trailing
	 * int, and declares only RemoteException.
	 */
	void publishResultToVersion(String cat, String rpt, String tempRst, String tmpDir, String rstDir, Properties properties, Properties properties2, String string, int i) throws RemoteException;

	/**
	 * Loads a user's resource aliases into memory; the method below removes them.
	 */
	void loadUserResAliasToMem(String userID) throws RemoteException;

	void rmUserResAliasFromMem(String userID) throws RemoteException;

	String getInheritedLinkedCatalog(String userID, String path) throws RemoteException;

	boolean isNodeExist(String path, String userName) throws RemoteException, RptServerException;

	boolean isCatalogLinked(String userID, String path) throws RemoteException;

	/**
	 * Records a viewing of one result version for a report sheet and a view type.
	 */
	void setResultVersionViewed(String userID, String resourcePath, int versionNumber, String reportSheet, int viewType) throws RemoteException;

	/**
	 * Returns a raw Vector of the enabled custom field names.
	 */
	Vector getEnabledCustomFieldNames() throws RemoteException;
}
