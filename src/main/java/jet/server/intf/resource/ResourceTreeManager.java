/*
 * Contract for the server's tree of folders and resources. It loads or reloads the tree, finds
 * Nodes by path or ID, and adds folders, resources, versions and results. It also removes entries
 * and reads or sets their permissions. Many calls take the acting user's name and declare
 * NoPrivilegeException. It hands out its VersionService and SecurityService and takes a
 * SchedulingService.
 */
package jet.server.intf.resource;

import jet.server.util.ui.UITree;

import java.security.acl.Permission;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import jet.server.api.exception.NoPrivilegeException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.NodeExistsException;
import jet.server.api.exception.UnknownResource;
import jet.server.intf.jrs.SchedulingService;
import jet.server.intf.jrs.VersionService;
import jet.server.intf.security.SecurityService;
import jet.server.intf.security.User;

public interface ResourceTreeManager {

	void upgradeDashboardPermission();
	void upgradeLinkedCatalogIDForLC();
	void setResultVersionViewed(String userID, String resourcePath, int versionNumber, String reportSheet, int format) throws NoPrivilegeException, UnknownResource;
	Vector getEnabledCustomFieldNames();
	void cleanupUserFolder();
	String getInheritedLinkedCatalog(Node node,String userName);
	boolean isCatalogLinked(String userID,String path);
	/**
	 * Checks a permission by path. The overload on the later line adds a version number. Both
	 * declare NoSuchUserException and UnknownResource, which callers must catch alongside the
	 * boolean answer.
	 */
	boolean checkPermission(String path, String userName, Permission permission) throws NoSuchUserException, UnknownResource;
	String getRealPath(String userName,String path);
	/**
	 * Permissions travel as an array of Hashtables and are tied to a version number as well as a
	 * path.
	 */
	void setPermissions(String path,int versionNumber,Hashtable[] permissions,String userName) throws NoPrivilegeException,UnknownResource;
	Hashtable[] getPermissions(String path,int versionNumber,String userName) throws NoPrivilegeException,UnknownResource;
	void setSchedulingService(SchedulingService schdServ, boolean isPromote);
	void clearMem();
	void removeUserFolder(String user, String submitter);
	/**
	 * Of the two getNodeByID overloads, the one taking a userName declares NoPrivilegeException,
	 * while the one without a user declares nothing.
	 */
	Node getNodeByID(int nodeID, String userName) throws NoPrivilegeException;
	Node getNodeByID(int nodeID);
	void setMaxVersionAmount(Resource resource, int maxVersionAmount);
	Folder getLCRoot();
	void quit();
	void setNodeProperties(Node node, Hashtable htProps, Hashtable[] permissions, String userName) throws NoPrivilegeException, NodeExistsException;
	boolean checkPermission(String path, int versionNumber, String userName, Permission permission) throws NoSuchUserException, UnknownResource;
	Folder getRoot();
	boolean checkPermission(Node node, User user, Permission permission);
	VersionService getVersionService();
	boolean isNodeExist(String path, String userName);
	/**
	 * The two-argument getNodeByPath declares NoPrivilegeException and UnknownResource, while the
	 * path-only form below declares only UnknownResource.
	 */
	Node getNodeByPath(String path, String userName) throws NoPrivilegeException, UnknownResource;
	Node getNodeByPath(String path) throws UnknownResource;
	Version getVersion(String path, int versionNumber, String userName) throws NoPrivilegeException, UnknownResource;
	/**
	 * Adds the needEntity flag, which the three-argument getVersion does not expose.
	 */
	Version getVersion(String path, int versionNumber, String userName, boolean needEntity) throws NoPrivilegeException, UnknownResource;
	void removeChild(Folder parent, Node child, String userName) throws NoPrivilegeException;
	void removeVersion(int versionID, String userName) throws NoPrivilegeException;
	void loadDefaultTree();
	void reloadTree() throws SQLException;
	void initTreeWhenPromote();
	void initTree() throws SQLException;
	Vector getChildren(Folder parent, String userName) throws NoPrivilegeException;
	Vector getResources(Folder parent, String userName) throws NoPrivilegeException;
	/**
	 * There are two addResult forms. This one takes a max version amount and returns a Resource.
	 * The next builds a Version from a Hashtable and a ResourceInfo.
	 */
	Resource addResult(Resource reportResource, int maxVersionAmount, String userName) throws NoPrivilegeException;
	Version addResult(Resource reportResource, Hashtable htResult, ResourceInfo resultInfo, String userName) throws NoPrivilegeException;
	SecurityService getSecurityService();
	Folder addSubFolder(Folder parent, Hashtable htFolder, String userName) throws NoPrivilegeException, NodeExistsException;
	/**
	 * Returns the new Version and, like addSubFolder, declares NodeExistsException as well as
	 * NoPrivilegeException.
	 */
	Version addResource(Folder parent, Hashtable htResource, ResourceInfo resourceInfo, String userName) throws NoPrivilegeException, NodeExistsException;

	/**
	 * The one add method here that declares no checked exception. It takes permissions,
	 * description, author, author email and Buildin description directly.
	 */
	Version addVersion(Resource resource, ResourceInfo resourceInfo, String userName,Hashtable[] permissions,String description,String author,String authorEmail,String buildinDescription);

	Vector getSubFolders(Folder parent, String userName) throws NoPrivilegeException;

	Vector getVersions(Resource resource, String userName) throws NoPrivilegeException;

	/**
	 * pathPrefix is varargs, so callers may pass zero or more strings or an array.
	 */
	UITree getUITree(String userName, String... pathPrefix);

	String convertReports(String userID, boolean isConvertPublicReports, boolean isCovertUserReports, boolean isReplaceOldReports);

}
