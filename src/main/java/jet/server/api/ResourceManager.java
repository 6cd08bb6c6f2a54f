package jet.server.api;

import java.io.InputStream;
import java.security.acl.Permission;
import java.util.Hashtable;
import java.util.Vector;

import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.exception.UnknownResource;

/**
 * Repository access keyed by a user name string and a repository path. Permission checks surface
 * as NoPrivilegeException and missing nodes as UnknownResource; some methods declare neither and
 * return plain values.
 */
public interface ResourceManager {

	/**
	 * get the mime type of the specified file.
	 * 
	 * @param file :the specified file.
	 * @return the MIME type of the file.
	 */
	public String getMIMEType(String file);

	/**
	 * get the file extensions by node type
	 * 
	 * @param filetype - the node type.
	 * 
	 * @return String[] - array of extensions
	 */
	public String[] getExtensions(final String filetype);

	/**
	 * get the location where catalogs reside.
	 * 
	 * @return the repository root.
	 */
	public String getRealm();

	/**
	 * get the location where each user resides.
	 * 
	 * @return the parent directory of user directory.
	 */
	public String getRealmDir();

	/**
	 * get the working location for each user.
	 * 
	 * @return the parent directory of working directory.
	 */
	public String getTempDir();

	/**
	 * get the location where report results reside.
	 * 
	 * @return the parent directory of result directory.
	 */
	public String getHistDir();

	/**
	 * get the root path.
	 * 
	 * @return repository root path.
	 */
	public String getRoot();

	/**
	 * get the node info by Path.
	 * 
	 * @param user : the session user.
	 * @param path : the path of the resource.
	 * @return PathInfo the resource of the specified path.
	 * @throws RptServerException
	 */
	public PathInfo getPathInfo(String user, String path)
			throws RptServerException;

	/**
	 * get all sub-paths.
	 * 
	 * @param user : the session user.
	 * @param path : the path of the resource.
	 * @return the list of subpaths with specified catalog path.
	 * @throws RptServerException
	 */
	public Vector getSubpaths(String user, String path)
			throws RptServerException;

	/**
	 * get all sub-paths.
	 * 
	 * @param user : the session user.
	 * @param path : the path of the resource.
	 * @return the list of subpathinfos with specified catalog path.
	 * @throws RptServerException
	 */
	public Vector<PathInfo> getSubpathsAndCatalogs(String user, String path)
			throws RptServerException;

	/**
	 * get all sub-nodes.
	 * 
	 * @param user : the session user.
	 * @param path : the path of the resource.
	 * @return the sub-nodes of the path.
	 * @throws RptServerException
	 */
	public Vector<PathInfo> getSubnodes(String user, String path)
			throws RptServerException;

	/**
	 * get all catalogs in the path.
	 * 
	 * @param user : the session user.
	 * @param path : the path of the resource.
	 * @return the list of catalogs with specified catalog path that user can
	 *         access.
	 * @throws RptServerException
	 */
	public Vector<PathInfo> getCatalogsInPath(String user, String path)
			throws RptServerException;

	/**
	 * get all logical catalogs in the path. If path is linkedCatalog, return
	 * the sub lc.
	 * 
	 * @param user : the session user.
	 * @param path : the path of the resource.
	 * @return the list of catalogs with specified catalog path that user can
	 *         access.
	 * @throws RptServerException
	 */
	public Vector<PathInfo> getLCsInPath(String user, String path)
			throws RptServerException;

	/**
	 * get all directorys in the path.
	 * 
	 * @param user : the session user.
	 * @param path : the path of the resource.
	 * @return the list of strings with specified catalog path.
	 * @throws RptServerException
	 */
	public Vector getFileSysDirsInPath(String user, String path)
			throws RptServerException;

	/**
	 * get result files in the path.
	 * 
	 * @param user : the session user.
	 * @param path : the path of the resource.
	 * @return the list of strings with specified catalog path.
	 * @throws RptServerException
	 */
	public Vector getFileSysFilesInPath(String user, String path)
			throws RptServerException;

	/**
	 * get all reports in the path.
	 * 
	 * @param user : the session user.
	 * @param path : the path of the resource.
	 * @return the list of strings with specified catalog path.
	 * @throws RptServerException
	 */
	public Vector getReports(String user, String path)
			throws RptServerException;

	/**
	 * get the KEY_SCHEDULE directory path.
	 * 
	 * @return the KEY_SCHEDULE directory path.
	 */
	public String getSchedulePath();

	/**
	 * get result file with the relative path.
	 * 
	 * @param file : the relative path of the result file.
	 * @return result file with the given relative path.
	 */
	public String getHistFile(String file);

	/**
	 * get all reports in the path.
	 * 
	 * @param path : the path of the folder.
	 * @return the reports in the path.
	 * @throws NoPrivilegeException
	 * @throws UnknownResource
	 */
	public Vector<PathInfo> getReportsInPath(String user, String path)
			throws NoPrivilegeException, UnknownResource;

	/**
	 * get all dashboard paths from a folder.
	 * 
	 * @param path : the path of the folder.
	 * @return the dashboards in the path.
	 * @throws NoPrivilegeException
	 * @throws UnknownResource
	 */
	public Vector<PathInfo> getDashboardsInPath(String user, String path)
			throws NoPrivilegeException, UnknownResource;

	/**
	 * get all images resources in the path.
	 * 
	 * @param path : the path of the report.
	 * @return the list of strings with specified catalog path.
	 * @throws NoPrivilegeException
	 *             user need specified privileges.
	 */
	public Vector getImagesByCatalog(String user, String path)
			throws NoPrivilegeException, UnknownResource;

	/**
	 * get all results in the path.
	 * 
	 * @param path : the path of the report.
	 * @return all results in the path.<br>
	 *         Note: this can not tell if a result file is used by schedule or
	 *         history if it also exists under history directory.
	 * @throws NoPrivilegeException
	 *             user need specified privileges.
	 */
	public Vector getResultsInPath(String user, String path)
			throws NoPrivilegeException, UnknownResource;

	/**
	 * get all sub-directories in the path.
	 * 
	 * @param Path : the path of the resource.
	 * @return Vector - the list of strings with specified catalog path.
	 * @throws NoPrivilegeException
	 *             : user need specified privileges.
	 */
	public Vector<PathInfo> getFoldersInPath(String user, String Path)
			throws NoPrivilegeException, UnknownResource;

	/**
	 * Get version records of given node.
	 * 
	 * @param user : the user.
	 * @param path : the path of the node.
	 * @return Vector - the list of version records with specified node path.
	 * @throws NoPrivilegeException
	 *             : user need specified privileges.
	 */
	public Vector<CatalogVersionRecord> getCatalogVersions(String user,
			String path) throws NoPrivilegeException, UnknownResource;

	/**
	 * Get version records of the node.
	 * 
	 * @param user : the user.
	 * @param path : the path of the node.
	 * @return Vector - the list of version records with specified node path.
	 * @throws NoPrivilegeException
	 *             : user need specified privileges.
	 */
	public Vector<LCVersionRecord> getLCVersions(String user, String path)
			throws NoPrivilegeException, UnknownResource;

	/**
	 * Get version records of the report.
	 * 
	 * @param user the user.
	 * @param path the path of report.
	 * @return the list of version information for the report.
	 * @throws NoPrivilegeException user need specified privileges.
	 */
	public Vector<ReportVersionRecord> getReportVersions(String user,
			String path) throws NoPrivilegeException, UnknownResource;

	/**
	 * Get version records of the result folder.
	 * 
	 * @param user       the user.
	 * @param resultPath the path of result folder
	 * @return the list of version information for the result folder.
	 * @throws NoPrivilegeException user need specified privileges.
	 */
	public Vector<ResultVersionRecord> getResultVersions(String user,
			String resultPath) throws NoPrivilegeException, UnknownResource;

	/**
	 * Get version records of the result document.
	 * 
	 * @param user       the user.
	 * @param resultPath the path of result document file.
	 * @return the list of version information for the result document.
	 * @throws NoPrivilegeException user need specified privileges.
	 */
	public Vector<ResultVersionRecord> getResultDocVersions(String user,
			String resultPath) throws NoPrivilegeException, UnknownResource;

	/**
	 * get version information of the given catalog.
	 * 
	 * @param user    the user.
	 * @param path    the path of the catalog.
	 * @param version the version number.
	 * @return the version information of the catalog.
	 * @throws NoPrivilegeException
	 * @throws UnknownResource
	 */
	public CatalogVersionRecord getCatalogVersion(String user, String path,
			int version) throws NoPrivilegeException, UnknownResource;

	/**
	 * Get version information of the given resource.
	 * 
	 * @param path - the path of the node.
	 * @param version - version number.
	 * @return a VersionRecord contains version info for the node for input
	 *         version number.
	 * @throws NoPrivilegeException - user need specified privileges.
	 */
	public VersionRecord getVersion(String user, String path, int version)
			throws NoPrivilegeException, UnknownResource;

	/**
	 * get version information of the given LC.
	 * 
	 * @param user    the user.
	 * @param path    the path of the LC.
	 * @param version the version number.
	 * @return the version information of the LC.
	 * @throws NoPrivilegeException
	 * @throws UnknownResource
	 */
	public LCVersionRecord getLCVersion(String user, String path, int version)
			throws NoPrivilegeException, UnknownResource;

	/**
	 * get version information of the given report.
	 * 
	 * @param user    the user.
	 * @param rptPath the path of the report.
	 * @param version the version number.
	 * @return the version information of the report.
	 * @throws NoPrivilegeException user need specified privileges.
	 */
	public ReportVersionRecord getReportVersion(String user, String rptPath,
			int version) throws NoPrivilegeException, UnknownResource;

	/**
	 * get version information of the given report result folder.
	 * 
	 * @param rptID    the report ID of result.
	 * @param resultID the result ID.
	 * @param version  the version number.
	 * @return the version information of the report result folder.
	 * @throws NoPrivilegeException user need specified privileges.
	 */
	public ResultVersionRecord getResultVersion(String rptID, String resultID,
			int version) throws NoPrivilegeException, UnknownResource;

	/**
	 * Gets result version record with given nodeID(result document ID).
	 * 
	 * @param nodeID result document node ID
	 * @return a result version record.
	 * @throws NoPrivilegeException if user doesn't have enough privilege.
	 * @throws UnknownResource      if version doesn't exist.
	 */
	public ResultVersionRecord getResultVersionByNodeID(String nodeID)
			throws NoPrivilegeException, UnknownResource;

	/**
	 * get a VersionRecord for Result
	 * 
	 * @param rptID    the report ID of result.
	 * @param resultID result document.
	 * @param version  version
	 * @return VersionRecord for the specific version
	 * @throws NoPrivilegeException user doesn't have permission.
	 */
	public ResultVersionRecord getResultDocVersion(String rptID,
			String resultID, int version) throws NoPrivilegeException,
			UnknownResource;

	/**
	 * Set max version amount that can be kept in history for a result folder.
	 * This method will keep the amount of history version can not exceed amount
	 * version.If current version amount more than amount, countor amount
	 * version will be deleted.
	 * 
	 * @param user       : The user.
	 * @param resultPath : The path of result folder.
	 * @param version    : version amount will be set.
	 * @throws NoPrivilegeException : user need specified privileges 
	 * @throws UnknownResource
	 */
	public void setResultMaxVersionAmount(String user, String resultPath,
			int version) throws NoPrivilegeException, UnknownResource;

	/**
	 * Get max version amount that can be kept in history for a result folder.
	 * This method will get max version amount setted on a result.
	 * 
	 * @param user       : The user.
	 * @param resultPath : The path of result folder.
	 * @return max version amount that can be kept.
	 * @throws NoPrivilegeException : user doesn't have permission.
	 * @throws UnknownResource
	 */
	public int getResultMaxVersionAmount(String user, String resultPath)
			throws NoPrivilegeException, UnknownResource;

	/**
	 * Remove a node and its' descendents.If the node is a folder, this method
	 * will remove the whole folder and all subfolder, all files.If is the
	 * schedule folder, this method will delete all schedule and its' files.
	 * 
	 * @param user that user must have WRITE, EXECUTE, SCHEDULE permission
	 *             otherwise an exception will be throw and operation will
	 *             terminate.
	 * @param path input path of node.
	 * @throws NoPrivilegeException if the user lacks a required permission.
	 * @throws UnknownResource
	 */
	public void removeNode(String user, String path)
			throws NoPrivilegeException, UnknownResource;

	/**
	 * Creates a new node to the repository.The new node will have WRITE,
	 * EXECUTE, GRANT, SCHEDULE, UPDATE_STATUS permission for login user.
	 * 
	 * @param user       must have the Permission.EXECUTE for the parent node
	 *                   (node,which contains current node).
	 * @param path       input the node path.
	 * @param properties input other properties for node.
	 * @return VersionRecord the version record of the resource.
	 * @throws NoPrivilegeException user has no Permission.WRITE for this node.
	 * @throws NodeExistsException
	 * @throws UnknownResource
	 */
	public VersionRecord addResource(String user, String path,
			Hashtable properties) throws NoPrivilegeException,
			NodeExistsException, UnknownResource;

	/**
	 * check user's permission and add the resource with the given permissions.
	 * 
	 * @param user        the user
	 * @param path        the node path
	 * @param properties  the properties of the resource
	 * @param permissions the permissions of the resource
	 * @return the version record of the resource.
	 * @throws NoPrivilegeException
	 * @throws NodeExistsException
	 * @throws UnknownResource
	 */
	public VersionRecord addResource(String user, String path,
			Hashtable properties, Hashtable[] permissions)
			throws NoPrivilegeException, NodeExistsException, UnknownResource;

	/**
	 * add resource to server.
	 * 
	 * @param overwriteReport true which mean to overwrite the report with same name.
	 * 
	 * @return the version record of the added resource.
	 * @throws NoPrivilegeException
	 * @throws NodeExistsException
	 * @throws UnknownResource
	 */
	public VersionRecord addResource(String user, String path,
			boolean overwriteReport, Hashtable properties, Hashtable[] permissions)
			throws NoPrivilegeException, NodeExistsException, UnknownResource;
	
	/**
	 * Adds a result under the report at the given path. Unlike addResource, it does not declare
	 * NodeExistsException.
	 */
	public VersionRecord addResultInReport(String user, String path,
			Hashtable properties) throws NoPrivilegeException,
			UnknownResource;

	/**
	 * add a node to the repository.Forbidden folder names: 1. Any folder's name
	 * begin with '_'. We use it as a system folder prefix. 2. the string saved
	 * in KEY_FORBIDDEN_FOLDER_NAME.txt. The new node will have WRITE, EXECUTE,
	 * GRANT, SCHEDULE, UPDATE_STATUS permission for login user.
	 * 
	 * @param user must have the Permission.EXECUTE for the parent node
	 *             (node,which contains current node).
	 * @param path input the node path.
	 * @param properties the properties of folder.
	 * @return the path of the added folder.
	 * @throws NoPrivilegeException user has no Permission.WRITE for this node.
	 * @throws NodeExistsException
	 * @throws UnknownResource
	 */
	public String addFolder(String user, String path, Hashtable properties)
			throws NoPrivilegeException, NodeExistsException, UnknownResource;

	/**
	 * Creates a folder in the repository.
	 * 
	 * @param user        the user
	 * @param path        the path of the parent folder.
	 * @param folderName  input the folder name.
	 * @param properties  the properties of folder.
	 * @param permissions the permissions of folder.
	 * @throws UnknownResource
	 * @throws NoPrivilegeException
	 * @throws NodeExistsException
	 */
	public String createFolder(String user, String path, String folderName,
			Hashtable properties, Hashtable[] permissions)
			throws NoPrivilegeException, NodeExistsException, UnknownResource;

	/**
	 * add resources in the folder.
	 * 
	 * @param user        the user
	 * @param resRoot     the resource root
	 * @param folderName  the folder name, for example: /public/sub folder
	 * @param overwrite   overwrite all duplicate resources={true,false}
	 * @param properties  the properties of resources
	 * @param permissions the permissions of resources
	 * @throws NoPrivilegeException exception when no privilege
	 * @throws NodeExistsException  exception when resource exist already.
	 * @throws UnknownResource
	 */
	public void addResourcesToFolder(String user, String resRoot,
			String folderName, boolean overwrite, Hashtable properties,
			Hashtable[] permissions) throws NoPrivilegeException,
			NodeExistsException, UnknownResource;

	/**
	 * add resources in the folder.
	 * 
	 * @param user        the user
	 * @param resRoot     the resource root
	 * @param folderName  the folder name
	 * @param overwrite   overwrite all duplicate resources={true,false}
	 * @param extractAll  extract all files/folders or tables/views={true,false}
	 * @param properties  the properties of resources
	 * @param permissions the permissions of resources
	 * @throws NoPrivilegeException exception when no privilege
	 * @throws NodeExistsException  exception when resource exist already.
	 * @throws UnknownResource
	 */
	public String addResourcesToFolder(String user, String resRoot,
			String folderName, boolean overwrite, boolean extractAll,
			Hashtable properties, Hashtable[] permissions)
			throws NoPrivilegeException, NodeExistsException, UnknownResource;

	/**
	 * Removes a version or all versions of a report deliverable from server. the
	 * method will check user's permission.
	 * 
	 * @param user must have Permissions.P_WRITE for the report.
	 * @param path is the Path of the node, maybe Report or Result Catalog
	 * @throws NoPrivilegeException user has no write Permission for this node.
	 */
	public void removeVersion(String user, String path)
			throws NoPrivilegeException;

	/**
	 * get all user names.
	 * 
	 * @param realm the realm.
	 * @return the user vector.
	 */
	public Vector getAllUsers(String realm);

	/**
	 * get the all users which has contain the roles.
	 * 
	 * @param roleName the role's name.
	 * @param realm    the realm.
	 * @return the user vector.
	 * @throws NoSuchRoleException
	 */
	public Vector getUsersByRole(String roleName, String realm)
			throws NoSuchRoleException;

	/**
	 * get all roles.
	 * 
	 * @param realm the realm.
	 * @return the roles list.
	 */
	public Vector getAllRoles(String realm);

	/**
	 * get all the roles for special user.
	 * 
	 * @param userName the user's name.
	 * @param realm    the realm.
	 * @return the roles the the user has.
	 * @throws NoSuchUserException
	 */
	public Vector getRolesByUser(String userName, String realm)
			throws NoSuchUserException;

	/**
	 * get roles from explicit permission.
	 * 
	 * @param path the path of the node.
	 * @return set of principles which are roles.
	 * @throws NoSuchUserException
	 */
	public Vector getReferRoles(String path) throws NoSuchUserException;

	/**
	 * get users from explicit permission.
	 * 
	 * @param path the path of the node.
	 * @return set of principles which are users.
	 * @throws NoSuchUserException
	 */
	public Vector getReferUsers(String path) throws NoSuchUserException;

	/**
	 * get groups from explicit permission.
	 * 
	 * @param path the path of the node.
	 * @return set of principles which are groups.
	 * @throws NoSuchUserException
	 */
	public Vector getReferGroups(String path) throws NoSuchUserException;

	/**
	 * Get all permission of current Resource.
	 * 
	 * @param user    The Session user.
	 * @param path    The path of the node.
	 * @param version The version of the node.
	 * @return the resource's Permission Entries.If the node has no
	 *         PermissionObject , return null.
	 * @throws NoPrivilegeException
	 * @throws UnknownResource
	 */
	public Hashtable[] getPermissions(String user, String path, int version)
			throws NoPrivilegeException, UnknownResource;

	/**
	 * Get all permission for current resource from Parent node.
	 * 
	 * @param user    The Session user.
	 * @param path    The path of the node.
	 * @param version The version of the node.
	 * @return the node's Permission Entries through inherit.If the node has no
	 *         PermissionObject , return null.
	 */
	public Hashtable[] getInheritedPermissions(String user, String path,
			int version) throws NoPrivilegeException, UnknownResource;

	/**
	 * set resource permissions.
	 * 
	 * @param user     the user object
	 * @param path     the resource path
	 * @param version  the version of the resource
	 * @param permEntr the specified permission for the resource.
	 * @throws UnknownResource      exception when resource is inaccessible
	 * @throws NoPrivilegeException exception when no privilege
	 */
	public void setPermissions(String user, String path, int version,
			Hashtable[] permEntr) throws NoPrivilegeException, UnknownResource;

	/**
	 * Sets properties and grants permissions on a node without a version number. Unlike the
	 * versioned overload below, it can also throw NodeExistsException.
	 */
	public void setNodeProperties(String user, String path,
			Hashtable properties, Hashtable[] grantPerm)
			throws NoPrivilegeException, NodeExistsException, UnknownResource;

	/**
	 * set properties.
	 * 
	 * @param user       the user
	 * @param path       the resource path
	 * @param version    the version of the resource
	 * @param properties the specified properties for the resource.
	 * @param grantPerm  the permissions to grant.
	 * @throws UnknownResource      exception when resource is inaccessible
	 * @throws NoPrivilegeException exception when no privilege
	 */
	public void setNodeProperties(String user, String path, int version,
			Hashtable properties, Hashtable[] grantPerm)
			throws NoPrivilegeException, UnknownResource;

	/**
	 * add many corresponding properties in result file.
	 * 
	 * @param user              the session user.
	 * @param strResultFileName the ID of the result.
	 * @param version           the version of the result.
	 * @param paraValues        the many parameter values that user's input.
	 * @throws NoPrivilegeException exception when no privilege
	 * @throws UnknownResource
	 */
	public void setResultVersionProperties(String user, String strResultFileName, int version,
			Hashtable paraValues) throws NoPrivilegeException, UnknownResource;

	/**
	 * Get system file real path.
	 * 
	 * @param user The session user.
	 * @param path node path.
	 * @throws NoPrivilegeException
	 * @throws UnknownResource
	 */
	public String getRealPathOfNode(String user, String path)
			throws NoPrivilegeException, UnknownResource;

	/**
	 * refresh repository folders.
	 * 
	 * @param user the session user.
	 */
	public String refreshFolders(String user);

	/**
	 * get input stream which contains tree structrue.
	 * 
	 * @param user         session user.
	 * @param serviceNames the service names.
	 */
	public InputStream getResourceTreeInputStream(String user,
			String... serviceNames);

	/**
	 * Get the path's latest VersionNumber.
	 * 
	 * @param user the session user.
	 * @param path input path.
	 * @return the path's latest VersionNumber.
	 * @throws UnknownResource
	 */
	public int getLatestVersionNumber(String user, String path)
			throws UnknownResource;

	/**
	 * Get the latest version number of the given resource asparameter path.
	 * 
	 * @param path is the resource path.
	 * @return the VersionNumber.
	 * @throws UnknownResource
	 */
	public int getLatestVersionNumber(String path) throws UnknownResource;

	/**
	 * Check whether the user is an administrator.
	 * 
	 * @param user the user.
	 * @return true if the user is an administrator.
	 */
	public boolean isAdminUser(String user);

	/**
	 * Check whether session user has the permission for the node.
	 * 
	 * @param user    the session user
	 * @param path    is the node's path.
	 * @param perm    the permission to be checked.
	 * @return boolean - true if user has permission.
	 * @throws NoSuchUserException
	 * @throws UnknownResource
	 */
	public boolean checkPermission(String user, String path, Permission perm)
			throws NoSuchUserException, UnknownResource;

	/**
	 * Check whether session user has the permission for the node''s specified
	 * version.
	 * 
	 * @param user    the session user
	 * @param path    is the node''s path.
	 * @param version the specified version.
	 * @param perm    the permission to be checked.
	 * @return boolean - true if user has permission.
	 * @exception NoSuchUserException if user not exists, an exception will be
	 *                                thrown.
	 */
	public boolean checkPermission(String user, String path, int version,
			Permission perm) throws NoSuchUserException, UnknownResource;

	/**
	 * Check whether the node exists.
	 * 
	 * @param user the session user
	 * @param path the given node path
	 * @return true if it exists, otherwise it returns false.
	 */
	public boolean isNodeExist(String user, String path);

	/**
	 * Parse /alias folder and load the user's resource aliases into memory.
	 * 
	 * @param user session user
	 */
	public void loadUserResAliasToMem(String user);

	/**
	 * Remove parsed aliases information.
	 * 
	 * @param user session user
	 */
	public void rmUserResAliasFromMem(String user);

	/**
	 * If the input resource path is a folder(or a node under a folder), this
	 * method will return the inheritedCatalog's path,else return null.
	 * 
	 * @param user    session user
	 * @param resPath the resource path
	 * @return inheritedCatalog's absolute path, if no inheritedCatalog, return
	 *         null
	 */
	public String getInheritedLinkedCatalog(String user, String resPath)
			throws NoPrivilegeException, UnknownResource;

	/**
	 * If the input resource path is a lc folder(or a node under a lc), this
	 * method will return true,else return false.
	 * 
	 * @param user    session user
	 * @param resPath the resource path
	 * @return true if the resource path is linked to a catalog.
	 */
	public boolean isCatalogLinked(String user, String resPath)
			throws NoPrivilegeException, UnknownResource;

	/**
	 * Declares no exception and takes no user, so the result is the same for every caller.
	 */
	public Vector getEnabledCustomFieldNames();
}
