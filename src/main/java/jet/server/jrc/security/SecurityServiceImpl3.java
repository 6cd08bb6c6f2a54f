/*
 * Implements SecurityService on top of a single UserAuthenticator, scoped by the realm fixed at
 * construction. User validation, the admin check, password lookup and change, audit state, user
 * listing and permission checks all go to the authenticator. Roles and groups are never looked up:
 * the single getters wrap the given name, and every role and group listing is an empty Vector.
 * Permissions are converted to the authenticator's command form with JSPermissionImpl.getCmd. A
 * Node check is reduced to a path and version number and then routed through the String overload.
 */
package jet.server.jrc.security;

import java.security.acl.NotOwnerException;
import java.security.acl.Permission;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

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
import jet.server.userman.UserAuthenticator;

public class SecurityServiceImpl3 implements SecurityService {
	private String realm;
	/**
	 * The only back end for users, passwords, audit state and permission checks; every call passes
	 * the realm.
	 */
	private UserAuthenticator authenticator;
	private UserFolderListener userFolderListener;
	private ExSecurityData securityData;
	
	public SecurityServiceImpl3(String realm, UserAuthenticator authenticator) {
		this.realm = realm;
		this.authenticator = authenticator;
		securityData = new SecurityDataImplForAPI(this);
	}
	
	public boolean isValidUser(String userName, String password) {
		return authenticator.isValidUser(realm, userName, password);
	}

	public boolean isAdminUser(String userName) {
		// The stored password is fetched and handed back, so the result depends on the stored
		// credentials and the user's admin status, not on any password supplied by a caller.
		String password = authenticator.getPassword(realm, userName);
		return authenticator.isValidAdminUser(realm, userName, password);
	}

	public User getUser(String userName) throws NoSuchUserException {
		// Wraps the name in a UserImpl without asking the authenticator whether the user exists.
		return new UserImpl(userName);
	}

	public User getIntegrityUser(String userName) throws NoSuchUserException {
		return new UserImpl(userName);
	}

	public Vector getAllUsers() {
		Vector ret = new Vector();
		Enumeration names = authenticator.getUserNames(realm);
		while(names.hasMoreElements()){
			// Each element is cast to String, so a non-String name from the authenticator throws
			// ClassCastException.
			ret.addElement(new UserImpl((String)names.nextElement()));
		}
		return ret;
	}

	public Vector getUsersNameByRole(String roleID) throws NoSuchRoleException {
		return new Vector(0);
	}

	public Role getRole(String roleName) throws NoSuchRoleException {
		// Wraps the given name without any lookup; getGroup does the same with GroupImpl.
		return new RoleImpl(roleName);
	}

	public Vector getAllRoles() {
		return new Vector(0);
	}

	public Vector getRolesNameByUser(String userID) throws NoSuchUserException {
		return new Vector(0);
	}

	public Group getGroup(String groupName) throws NoSuchGroupException {
		return new GroupImpl(groupName);
	}

	public Vector getAllGroups() {
		return new Vector(0);
	}

	public Vector getGroupsNameByUser(String userName)
			throws NoSuchUserException {
		return new Vector(0);
	}

	public Vector getUsersNameByGroup(String groupName)
			throws NoSuchGroupException {
		return new Vector(0);
	}

	public String changePassword(boolean isAdmin, String caller,
			String excutorPw, String userName, String newPassword)
			throws NoSuchUserException {
		// Passes the caller, the target user, the caller's password and the new password straight
		// to the authenticator and returns its string unchanged; no check is done in this method.
		return authenticator.changePassword(realm, caller, userName, excutorPw, newPassword);
	}

	public boolean getAuditState(String userName, int type, boolean success)
			throws NoSuchUserException {
		// The user, event type and success flag go to the authenticator, which decides the audit
		// state.
		return authenticator.getAuditState(realm, userName, type, success);
	}

	public Vector getAllUsersName() {
		Vector ret = new Vector();
		Enumeration e = authenticator.getUserNames(realm);
		while(e.hasMoreElements()){
			// Names are added as returned, without the String cast used by getAllUsers.
			ret.addElement(e.nextElement());
		}
		return ret;
	}

	public Vector getAllRolesName() {
		return new Vector(0);
	}

	public Vector getAllGroupsName() {
		return new Vector(0);
	}

	public void addUserFolderListener(UserFolderListener userFolderListener) {
		this.userFolderListener = userFolderListener;
	}

	public Vector getReferUsers(String userName) throws NoSuchUserException {
		return new Vector(0);
	}

	public Vector getReferRoles(String userName) throws NoSuchUserException {
		return new Vector(0);
	}

	public Vector getReferGroups(String userName) throws NoSuchUserException {
		return new Vector(0);
	}
	
	/**
	 * Converts the Permission with JSPermissionImpl.getCmd, asks the authenticator for the path
	 * and version, and logs the inputs and result under 6630001.
	 */
	public boolean checkPermission(String resourcePath, int verNumber, String userName,Permission permission){
		boolean ret = false;
		if(verNumber > 0){
			ret = authenticator.isPermissionOk(realm, userName, resourcePath,verNumber, JSPermissionImpl.getCmd(permission));
		}else{
			ret = authenticator.isPermissionOk(realm, userName, resourcePath,verNumber, JSPermissionImpl.getCmd(permission));
		}
		ServiceLogger.logDebug(6630001, 
				new Object[]{resourcePath,String.valueOf(verNumber),userName,permission,String.valueOf(ret)}, 6);
		return ret;
	}

	public boolean checkPermission(Node node, String userName,
			Permission permission) {
		// -1 stands for no version when the node is not a version node.
		int verNumber = -1;
		String path = null;
		// node type 3 is a version node; its permissions are checked on the parent path
		if(node.getNodeType() == 3){
			path = node.getParent().getAbsolutePath();
			verNumber = ((Version)node).getVersionNumber();
		}else{
			path = node.getAbsolutePath();
		}
		// Goes through the String overload, so one node check writes two debug entries: 6630001
		// inside that call and 6630002 below.
		boolean ret = this.checkPermission(path, verNumber, userName, permission);
		ServiceLogger.logDebug(6630002, 
				new Object[]{path,userName,permission,String.valueOf(ret)}, 6);
		return ret;
	}

	public boolean checkPrivilege(String userName, String privilege) {
		// Privileges are checked as permissions on the one fixed resource path given here, with
		// the privilege name as the command and no version number.
		return authenticator.isPermissionOk(realm, userName, "jrs.p_r_i_v_i_l_e_g_e_uri", privilege);
	}

	public void clearPermissions(Node node) {
	}

	public Hashtable[] getPermissions(Node node) {
		// Returns null, whereas getAccessPermissions returns an empty array.
		return null;
	}

	public Hashtable[] getAccessPermissions(Node node)
			throws NotOwnerException, NoSuchAclException {
		return new Hashtable[0];
	}

	public int setPermissions(Node node, String creatorName,
			Hashtable[] permissions) throws NoSuchAclException,
			NotOwnerException, AclExistException {
		// -1 is returned and nothing is stored.
		return -1;
	}

	public void setAccessPermissions(Node node, String creatorName,
			Hashtable[] permissions) throws NoSuchAclException {
	}

	public boolean removeUserPermissions(Node node, String userName)
			throws NoSuchAclException, NoSuchAclEntryException {
		return false;
	}

	public boolean removeRolePermissions(Node node, String roleName)
			throws NoSuchAclException, NoSuchAclEntryException {
		return false;
	}

	public boolean removeGroupPermissions(Node node, String groupName)
			throws NoSuchAclException, NoSuchAclEntryException {
		return false;
	}

	public int getDefaultAclID() {
		return 0;
	}

	public ExSecurityData getSecurityData() {		
		return securityData;
	}

	public String getPassword(String userName) throws NoSuchUserException {
		// Reads the stored password from the authenticator, the same call that isAdminUser uses.
		return authenticator.getPassword(realm, userName);
	}

	public boolean isExpired(String userName) {
		// No user is ever reported as expired.
		return false;
	}	
	public boolean isEditing(int action){
		// Every action is reported as editable.
		return true;
	}

	/**
	 * @see jet.server.intf.security.SecurityService#getAllInheritRoleNames(java.lang.String)
	 */
	@Override
	public String[] getAllInheritRoleNames(String userName) throws NoSuchUserException {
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
	public Vector getAllUserNamesByReferedRole(String roleName)throws NoSuchRoleException, NoSuchGroupException {
		return new Vector();
	}

	/**
	 * @see jet.server.intf.security.SecurityService#getAllContainedUserNamesByGroup(java.lang.String)
	 */
	@Override
	public Vector getAllContainedUserNamesByGroup(String groupName) throws NoSuchGroupException {
		return new Vector();
	}
}
