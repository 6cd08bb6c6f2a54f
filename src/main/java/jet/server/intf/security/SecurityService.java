/*
 * Local contract for users, roles, groups and Node permissions. It validates users and passwords,
 * checks privileges and Node permissions, looks up users, roles and groups by name, and lists
 * their names as Vectors. It reads, sets, clears and removes a Node's permissions. Lookups by name
 * declare NoSuchUserException, NoSuchRoleException or NoSuchGroupException. It also exposes its
 * ExSecurityData and default ACL ID and accepts UserFolderListeners.
 */
package jet.server.intf.security;

import jet.server.jrc.security.NoSuchAclEntryException;

import java.security.acl.NotOwnerException;
import java.security.acl.Permission;
import java.util.Hashtable;
import java.util.Vector;
import jet.server.api.exception.NoSuchAclException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.intf.resource.Node;
import jet.server.jrc.security.AclExistException;

public interface SecurityService {

	boolean checkPrivilege(String userName, String privilege);
	boolean checkPermission(Node node, String userName, Permission permission);
	boolean isValidUser(String userName, String password);
	boolean isAdminUser(String userName);
	User getUser(String userName) throws NoSuchUserException;
	User getIntegrityUser(String userName) throws NoSuchUserException;
	Vector getAllUsers();
	Vector getUsersNameByRole(String roleName) throws NoSuchRoleException;
	Role getRole(String roleName) throws NoSuchRoleException;
	Vector getAllRoles();
	Vector getRolesNameByUser(String userName) throws NoSuchUserException;
	Group getGroup(String groupName) throws NoSuchGroupException;
	Vector getAllGroups();
	Vector getGroupsNameByUser(String userName) throws NoSuchUserException;
	Vector getUsersNameByGroup(String groupName) throws NoSuchGroupException;
	/**
	 * Permissions come back as an array of Hashtables, the same shape that setPermissions takes.
	 */
	Hashtable[] getPermissions(Node node);
	/**
	 * Returns an int and declares NoSuchAclException, NotOwnerException and AclExistException.
	 */
	int setPermissions(Node node, String creatorName, Hashtable[] permissions) throws NoSuchAclException, NotOwnerException, AclExistException;
	/**
	 * Besides the target user and the new password, it takes an isAdmin flag, the caller's name
	 * and excutorPw.
	 */
	String changePassword(boolean isAdmin, String caller, String excutorPw, String userName, String newPassword) throws NoSuchUserException;
	boolean getAuditState(String userName, int type, boolean success) throws NoSuchUserException;
	Vector getAllUsersName();
	Vector getAllRolesName();
	Vector getAllGroupsName();
	void addUserFolderListener(UserFolderListener userFolderListener);
	void clearPermissions(Node node);
	boolean isExpired(String userName);
	boolean isEditing(int action);
	Vector getReferUsers(String userName) throws NoSuchUserException;
	Vector getReferRoles(String userName) throws NoSuchUserException;
	Vector getReferGroups(String userName) throws NoSuchUserException;
	ExSecurityData getSecurityData();
	int getDefaultAclID();
	String getPassword(String userName) throws NoSuchUserException;
	Vector getAllUserNamesByReferedRole(String roleName) throws NoSuchRoleException, NoSuchGroupException;
	Vector getAllContainedUserNamesByGroup(String groupName) throws NoSuchGroupException;

	/**
	 * Removing a user's, a role's or a group's permissions from a Node each return a boolean and
	 * declare NoSuchAclException and NoSuchAclEntryException.
	 */
	boolean removeUserPermissions(Node node, String userName) throws NoSuchAclException, NoSuchAclEntryException;

	boolean removeRolePermissions(Node node, String roleName) throws NoSuchAclException, NoSuchAclEntryException;

	boolean removeGroupPermissions(Node node, String groupName) throws NoSuchAclException, NoSuchAclEntryException;

	/**
	 * Returns the user's inherited role names as a String array rather than the Vector used by the
	 * other name lookups.
	 */
	String[] getAllInheritRoleNames(String userName) throws NoSuchUserException;

	String[] getAllInheritGroupNames(String userName) throws NoSuchUserException;
}
