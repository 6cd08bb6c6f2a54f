/*
 * Implements SecurityService by sending authentication, admin checks and password changes to an
 * AuthenticationProvider, and resource permission and privilege checks to an
 * AuthorizationProvider, always passing the realm fixed at construction. User lookups build a
 * UserImpl from the name alone. Many role, group and ACL methods return fixed values such as null,
 * an empty collection, false, -1 or 0. The constructor builds one SecurityDataImplForAPI over this
 * instance, which getSecurityData returns. The Node permission check turns a version node into its
 * parent's path plus a version number before asking the authorizor.
 */
package jet.server.jrc.security;

import java.security.acl.NotOwnerException;
import java.security.acl.Permission;
import java.util.Hashtable;
import java.util.Vector;

import jet.server.api.custom.security.AuthenticationProvider;
import jet.server.api.custom.security.AuthorizationProvider;
import jet.server.api.exception.NoSuchAclException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.Version;
import jet.server.intf.security.ExSecurityData;
import jet.server.intf.security.Group;
import jet.server.intf.security.Role;
import jet.server.intf.security.SecurityService;
import jet.server.intf.security.User;
import jet.server.intf.security.UserFolderListener;
import jet.server.log.ServiceLogger;

public class SecurityServiceImpl2 implements SecurityService{
	/**
	 * Answers password, admin and password-change questions, always scoped by the realm given to
	 * the constructor.
	 */
	private AuthenticationProvider authenticator;
	/**
	 * Answers resource permission and privilege checks, also scoped by the realm.
	 */
	private AuthorizationProvider authorizor;
	private UserFolderListener userFolderListener;
	private String realm;
	private ExSecurityData securityData;

	public SecurityServiceImpl2(String realm, AuthenticationProvider authenticator,
			AuthorizationProvider authorizor) {
		this.realm = realm;
		this.authenticator = authenticator;
		this.authorizor = authorizor;
		// Created once per service and handed this instance, so getSecurityData always returns the
		// same object, bound to this service.
		securityData = new SecurityDataImplForAPI(this);
	}

	@Override
	public boolean isValidUser(String userName, String password) {
		return authenticator.isValidUser(realm, userName, password);
	}

	@Override
	public boolean isAdminUser(String userName) {
		return authenticator.isAdminUser(realm, userName);
	}

	@Override
	public User getUser(String userName) throws NoSuchUserException {
		// Wraps the name in a UserImpl without asking the authenticator whether such a user
		// exists.
		return new UserImpl(userName);
	}

	@Override
	public User getIntegrityUser(String userName) throws NoSuchUserException {
		return new UserImpl(userName);
	}

	@Override
	public Vector getAllUsers() {
		return null;
	}

	public Vector getUsersByRole(String roleID)
			throws NoSuchRoleException {
		return null;
	}

	@Override
	public Role getRole(String roleName) throws NoSuchRoleException{
		return null;
	}

	@Override
	public Vector getAllRoles() {
		return null;
	}

	public Vector getRolesByUser(String userID)
			throws NoSuchUserException {
		return null;
	}

	/**
	 * Returns an error key string instead of throwing when the caller lacks power. Otherwise it
	 * returns whatever the authenticator returns. Both branches check the caller's password against
	 * the provider; only the admin branch also checks admin status. The isAdmin flag selects which
	 * rule and which error key apply.
	 */
	@Override
	public String changePassword(boolean isAdmin, String caller,
			String excutorPw, String userName, String newPassword)
			throws NoSuchUserException {
		if (!isAdmin) {
			// Short-circuit order means a non-admin may change only their own password, and the
			// password is checked only when caller and target match; a null caller throws
			// NullPointerException. Example: caller "u1" with target "u2" gets SECURITY_ERR_27 and
			// the provider is never called.
			if (caller.equals(userName) && isValidUser(caller, excutorPw)) {
				return authenticator.changePassword(realm, caller, userName, excutorPw, newPassword);
			} else {
				return "SECURITY_ERR_27_USER_NO_POWER_CHANGE_PS";
			}
		} else {
			// The caller's password is validated before admin status, and the target may be any
			// user, including the caller.
			if (isValidUser(caller, excutorPw) && isAdminUser(caller)) {
				return authenticator.changePassword(realm, caller, userName, excutorPw, newPassword);
			} else {
				return "SECURITY_ERR_28_NOT_ADMIN";
			}
		}
	}

	@Override
	public boolean getAuditState(String userName, int type, boolean success)
			throws NoSuchUserException {
		return false;
	}

	@Override
	public Vector getAllUsersName() {
		return new Vector();
	}

	@Override
	public Vector getAllRolesName() {
		return null;
	}

	@Override
	public void addUserFolderListener(UserFolderListener userFolderListener) {
		this.userFolderListener = userFolderListener; 
	}

	@Override
	public Vector getReferUsers(String userName) throws NoSuchUserException {
		return null;
	}

	@Override
	public Vector getReferRoles(String userName) throws NoSuchUserException {
		return null;
	}
	
	public boolean checkPermission(String resourcePath, int verNumber, String userName,Permission permission){
		boolean ret = authorizor.isPermissionOk(realm, userName, resourcePath, verNumber, permission);
		ServiceLogger.logDebug(6630001, 
				new Object[]{resourcePath,String.valueOf(verNumber),userName,permission,String.valueOf(ret)}, 6);
		return ret;
	}

	@Override
	public boolean checkPermission(Node node, String userName,
			Permission permission) {
		// -1 is the version passed for any node that is not a version node.
		int versionNumber = -1;
		boolean isVersionNode = false;
		// node type 3 is a version node
		if(node.getNodeType() == 3){
			isVersionNode = true;
			versionNumber = ((Version)node).getVersionNumber();
		}
		boolean ret = false;
		if(isVersionNode){
			// A version is checked on its parent's absolute path with its own number; for example,
			// version 4 whose parent path is /r/a gives isPermissionOk(realm, user, "/r/a", 4,
			// permission).
			ret = authorizor.isPermissionOk(realm, userName, 
					node.getParent().getAbsolutePath(), versionNumber, permission);
			// Logged under 6630002 with the path but without the version number.
			ServiceLogger.logDebug(6630002, 
					new Object[]{node.getParent().getAbsolutePath(),userName,permission,String.valueOf(ret)}, 6);
		}else{
			ret = authorizor.isPermissionOk(realm, userName, 
					node.getAbsolutePath(), versionNumber, permission);
			ServiceLogger.logDebug(6630002, 
					new Object[]{node.getAbsolutePath(),userName,permission,String.valueOf(ret)}, 6);
		}
		return ret;
	}

	@Override
	public boolean checkPrivilege(String userName, String privilege) {
		// Privilege checks involve no node or version and go straight to the authorizor.
		return authorizor.checkPrivilege(realm, userName, privilege);
	}

	@Override
	public void clearPermissions(Node node) {		
	}

	@Override
	public Hashtable[] getPermissions(Node node) {
		return null;
	}

	public Hashtable[] getAccessPermissions(Node node)
			throws NotOwnerException, NoSuchAclException {
		// Returns an empty array while getPermissions returns null, so callers of the two must
		// handle different empty results.
		return new Hashtable[0];
	}

	@Override
	public int setPermissions(Node node, String creatorName,
			Hashtable[] permissions) throws NoSuchAclException,
			NotOwnerException, AclExistException {
		// Reports -1 and stores nothing from the given tables.
		return -1;
	}

	public void setAccessPermissions(Node node, String creatorName,
			Hashtable[] permissions) throws NoSuchAclException {		
	}

	@Override
	public boolean removeUserPermissions(Node node, String userName)
			throws NoSuchAclException, NoSuchAclEntryException {
		return false;
	}

	@Override
	public boolean removeRolePermissions(Node node, String roleName)
			throws NoSuchAclException, NoSuchAclEntryException {
		return false;
	}

	@Override
	public boolean removeGroupPermissions(Node node, String groupName)
			throws NoSuchAclException, NoSuchAclEntryException {
		return false;
	}

	@Override
	public int getDefaultAclID() {
		return 0;
	}

	@Override
	public ExSecurityData getSecurityData() {
		// The same instance that was created in the constructor.
		return securityData;
	}

	@Override
	public Vector getUsersNameByRole(String roleID) throws NoSuchRoleException {
		return null;
	}

	@Override
	public Vector getRolesNameByUser(String userID) throws NoSuchUserException {
		return null;
	}

	@Override
	public Group getGroup(String groupName) throws NoSuchGroupException {
		return null;
	}

	@Override
	public Vector getAllGroups() {
		return null;
	}

	@Override
	public Vector getGroupsNameByUser(String userName)
			throws NoSuchUserException {
		return null;
	}

	@Override
	public Vector getUsersNameByGroup(String groupName) throws NoSuchGroupException {
		return null;
	}

	@Override
	public Vector getAllGroupsName() {
		return null;
	}

	@Override
	public Vector getReferGroups(String userName) throws NoSuchUserException {
		return null;
	}

	@Override
	public String getPassword(String userName) throws NoSuchUserException {
		return null;
	}

	@Override
	public boolean isExpired(String userName) {
		return false;
	}
	
	@Override
	public boolean isEditing(int action){
		// Every action is reported as editable, whatever its code.
		return true;
	}

	@Override
	public String[] getAllInheritRoleNames(String userName)
			throws NoSuchUserException {
		// This method and the inherit and contained lookups below return empty results rather than
		// null, so callers can iterate them directly.
		return new String[0];
	}

	/**
	 * @see jet.server.intf.security.SecurityService#getAllInheritGroupNames(java.lang.String)
	 */
	@Override
	public String[] getAllInheritGroupNames(String userName) throws NoSuchUserException {
		return new String[0];
	}

	/**
	 * @see jet.server.intf.security.SecurityService#getAllUserNamesByReferedRole(java.lang.String)
	 */
	@Override
	public Vector getAllUserNamesByReferedRole(String roleName)
			throws NoSuchRoleException, NoSuchGroupException {
		return new Vector();
	}

	/**
	 * @see jet.server.intf.security.SecurityService#getAllContainedUserNamesByGroup(java.lang.String)
	 */
	@Override
	public Vector getAllContainedUserNamesByGroup(String groupName)
			throws NoSuchGroupException {
		return new Vector();
	}

}
