/*
 * Wraps user, role, group and ACL management for one realm behind the SecurityService and
 * SecurityProvider interfaces. Both constructors build data managers over one shared
 * ExCachedSecurityDataImpl and wrap them in managers. They also take the authentication and
 * authorization providers from that data and register a listener with the authenticator.
 * Permission checks and login checks go through those providers. Membership queries and edits
 * resolve names through the managers, and most lookup loops skip names that no longer resolve. The
 * methods that remove inherit relations copy membership lists before detaching each link, because
 * each removal edits the lists being walked.
 */
package jet.server.jrc.security;

import java.security.Principal;
import java.security.acl.NotOwnerException;
import java.security.acl.Permission;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import jet.JSvrResource;
import jet.cs.jacl.JAcl;
import jet.server.ServerEnv;
import jet.server.api.admin.cfg.ConfigService;
import jet.server.api.admin.cfg.ConfigurationLDAP;
import jet.server.api.custom.security.AuthenticationProvider;
import jet.server.api.custom.security.AuthorizationProvider;
import jet.server.api.custom.security.SecurityListener;
import jet.server.api.exception.GroupExistsException;
import jet.server.api.exception.InUseException;
import jet.server.api.exception.NoSuchAclException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.RoleExistsException;
import jet.server.api.exception.UserExistsException;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;
import jet.server.intf.resource.Node;
import jet.server.intf.resource.Version;
import jet.server.intf.security.ExSecurityData;
import jet.server.intf.security.Group;
import jet.server.intf.security.Role;
import jet.server.intf.security.SecurityProvider;
import jet.server.intf.security.SecurityService;
import jet.server.intf.security.SecurityWebUIController;
import jet.server.intf.security.User;
import jet.server.intf.security.UserFolderListener;
import jet.server.jrc.resource.VersionImpl;
import jet.server.jrc.security.cache.CachedSecurityDataImpl;
import jet.server.jrc.security.custom.SecurityListenerSynImpl;
import jet.server.jrc.security.ldap.LDAPData;
import jet.server.jrc.security.ldap.intf.LDAPGroup;
import jet.server.jrc.security.ldap.intf.LDAPUser;
import jet.server.log.ServiceLogger;
import jet.util.MiscTools;

/**
 * Each instance is bound to one realm name, and every authenticator and authorizor call passes
 * that name first.
 */
public class SecurityServiceImpl implements SecurityService, SecurityProvider {
	
	/**
	 * The four managers are created once in the constructor over the same secData, and every
	 * membership and ACL edit below goes through them.
	 */
	UserManager userManager = null;
	RoleManager roleManager = null;
	AclManager aclManager = null;
	GroupManagerImpl groupManager = null;
	/**
	 * Holds the ExCachedSecurityDataImpl given to the constructor. getUser reads users from it
	 * directly, and it also supplies both providers and is returned by getSecurityData.
	 */
	CachedSecurityDataImpl secData = null;
	/**
	 * Stays null when the two-argument constructor is used, and isEditing then answers false.
	 */
	SecurityWebUIController securityWebUIController = null;
	
	/**
	 * Static, so one table is shared by every instance; within this class only removeKey touches
	 * it.
	 */
	private static Hashtable userHt = new Hashtable();//<userName, Object>
	
	/**
	 * Passed as the realm argument to every provider call, so the providers can separate realms.
	 */
	private String realmName;
	/**
	 * Taken from secData at construction. Password checks, admin checks and password changes are
	 * all delegated to it.
	 */
	private AuthenticationProvider authenticator;
	private AuthorizationProvider authorizor;

	/**
	 * Wires the data managers with the UI controller so that edits can consult it. AclManager is
	 * the only manager that also receives secData directly.
	 */
	public SecurityServiceImpl(String realmName, ExCachedSecurityDataImpl secData, SecurityWebUIController securityWebUIController) {
		this.realmName = realmName;
		this.secData = secData;
		this.securityWebUIController = securityWebUIController;

		// The listener is built over the same secData and registered with the authentication
		// provider at the end of the constructor.
		SecurityListener securityListener = new SecurityListenerSynImpl(secData);
		
		UserDataManager userDataManager = new UserDataManager(secData, securityWebUIController);
		RoleDataManager roleDataManager = new RoleDataManager(secData, securityWebUIController);
		AclDataManager aclDataManager = new AclDataManager(secData, securityWebUIController);
		GroupDataManager groupDataManager = new GroupDataManager(secData, securityWebUIController);
		
		this.groupManager = new GroupManagerImpl(groupDataManager);

		this.userManager = new UserManager(userDataManager);
		this.roleManager = new RoleManager(roleDataManager);
		
		this.aclManager = new AclManager(aclDataManager, secData);
			
		// getAuthenticationProvider must return non-null here, or the addSecurityListener call
		// below throws and construction fails.
		authenticator = secData.getAuthenticationProvider();
		authorizor = secData.getAuthorizationProvider();
		authenticator.addSecurityListener(securityListener);
	}
	/**
	 * Same wiring as the three-argument constructor, except that the data managers get only
	 * secData and securityWebUIController is left null.
	 */
	public SecurityServiceImpl(String realmName, ExCachedSecurityDataImpl secData) {
	    this.realmName = realmName;
	    this.secData = secData;

	    SecurityListener securityListener = new SecurityListenerSynImpl(secData);
	    
	    UserDataManager userDataManager = new UserDataManager(secData);
	    RoleDataManager roleDataManager = new RoleDataManager(secData);
		AclDataManager aclDataManager = new AclDataManager(secData);
		GroupDataManager groupDataManager = new GroupDataManager(secData);
		this.groupManager = new GroupManagerImpl(groupDataManager);
	    this.userManager = new UserManager(userDataManager);
	    this.roleManager = new RoleManager(roleDataManager);
	    this.aclManager = new AclManager(aclDataManager, secData);	
	    authenticator = secData.getAuthenticationProvider();
	    authorizor = secData.getAuthorizationProvider();
	    authenticator.addSecurityListener(securityListener);
	}
	
	/**
	 * Goes straight to the authorization provider, without the ServerEnv.needSecurity switch that
	 * checkPermission honours.
	 */
	public boolean checkPrivilege(String userName, String privilege) {
		return authorizor.checkPrivilege(realmName, userName, privilege);
	}

	/**
	 * Returns true at once when security is off or the user is an admin, owner or creator.
	 * Otherwise it finds the node whose ACL governs and asks the authorization provider.
	 */
	public boolean checkPermission(Node node, String userName, Permission permission) {
	    if (ServerEnv.needSecurity()) {
	        // Admins and the node's owner or creator are allowed without any ACL lookup.
	        if (isAdminUser(userName) || node.isOwnerOrCreator(userName)) {
	        	return true;
	        } 
	        Node checkNode = node;
	        // Redirects to the node whose ACL actually applies, which can be an ancestor; see
	        // getNodeNeedCheck.
	        checkNode = getNodeNeedCheck(checkNode);

	        int versionNumber = -1;
	        boolean isVersionNode = false;
	        // Type 3 nodes are handled as Version objects. Their ACL is addressed by the parent's
	        // path plus the version number, while other nodes use their own path with version -1.
	        if (checkNode.getNodeType() == 3) {
	        	isVersionNode = true;
	        	versionNumber = ((Version) checkNode).getVersionNumber();
	        } 
	        boolean ret = false;
	        if (isVersionNode) {
	        	// For example, version 4 under /reports/r1 is checked as isPermissionOk(realm,
	        	// user, "/reports/r1", 4, permission).
	        	ret =  authorizor.isPermissionOk(realmName, userName, checkNode.getParent().getAbsolutePath(), versionNumber, permission);
	            ServiceLogger.logDebug(6630002, new Object[] { node.getParent().getAbsolutePath(), userName, permission, String.valueOf(ret) }, 6);
	        } else {
	        	ret =  authorizor.isPermissionOk(realmName, userName, checkNode.getAbsolutePath(), versionNumber, permission);
	            ServiceLogger.logDebug(6630002, new Object[] { checkNode.getAbsolutePath(), userName, permission, String.valueOf(ret) }, 6);
	        }
	        return ret;
	    } else {
	        return true;
	    }
	}

	/**
	 * Climbs the parent chain recursively until a node that carries its own rule is found. For
	 * example, with the built-in provider, /a/b/r having no ACL and /a/b having one, the result is
	 * /a/b.
	 */
	public Node getNodeNeedCheck(Node node) {
	    // Only under the built-in authorization provider does a node without its own ACL (id -1)
	    // defer to its parent. The climb stops at the root or at /COMPONENT_LIB, so those two are
	    // returned even when they have no ACL.
	    if (UserDataToolkit.useBuiltinAuthorizationProvider() && node.getAclID() == -1 
	            && !node.isRoot() && !node.getAbsolutePath().equals("/COMPONENT_LIB")) {
	        return getNodeNeedCheck(node.getParent());
	    }
	    // Dynamic version nodes always defer to their parent, even when they have their own ACL.
	    // The parent is then re-examined by the ACL rule above.
	    if (node.getNodeType() == 3) {
	    	if (node.isDynamic()) {
				return getNodeNeedCheck(node.getParent());
	    	}
	    }
	    
	    return node;
	}
	
	/**
	 * Chooses how to verify a login from the stored user's auth type. Types 0 and -1 go to the
	 * authentication provider, and type 1 goes to LDAP when LDAP support is on. An unknown user
	 * can instead be imported from LDAP within the same call.
	 */
	public boolean isValidUser(String userName, String password) {
	    // The LDAP configuration is resolved on every call, even for users that never reach an
	    // LDAP branch, so the HTTP report server and its admin service must already exist.
	    HttpRptServer httpRptServer = HttpUtil.getHttpRptServer();
	    ConfigService sConf = httpRptServer.getAdminService().getConfigService();
	    ConfigurationLDAP confL = sConf.getConfigurationLDAP();
	    
	    boolean isEnableLDAP = false;
	    // Both LDAP flags are read as strings and count as on only when they equal "true" exactly;
	    // a missing property means off.
	    String enableLDAP = LDAPData.getProperty("enableLDAPSupport");
	    if (enableLDAP != null && enableLDAP.equals("true")) {
	        isEnableLDAP = true;
	    }
	    
	    boolean isAutoImport = false;
	    String autoImport = LDAPData.getProperty("enableAutoImportLDAPUser");
	    if (autoImport != null && autoImport.equals("true")) {
	        isAutoImport = true;
	    }
	    
	    try {
            // Reads the user through userManager rather than the cached secData that getUser uses.
            User user = getIntegrityUser(userName);
            int authType = user.getAuthType();
            if (authType == 0 || authType == -1) {
                return isValidByAuthentication(userName, password);
            } else if (authType == 1 && isEnableLDAP) {
                // For LDAP users the password field holds the DN, as addLDAPUser stores it there.
                // With no DN stored, LDAP checks the user by name instead of binding by DN.
                String dn = user.getPassword();
                if (dn == null || dn.length() == 0)
                    return confL.isValidLDAPUser(userName, password);
                else 
                    return confL.isValidLDAPUserByDN(userName, dn, password);
                
            } else {
                // Type 1 with LDAP disabled, and any other auth type, is refused.
                return false;
            }
        } catch (NoSuchUserException e) {
            // Only with both LDAP support and auto-import on does an unknown user get imported. A
            // null message from autoImportLDAPUser counts as success, so the login is accepted on
            // that same call.
            if (isEnableLDAP && isAutoImport) {
                String errMsg = confL.autoImportLDAPUser(userName, password);
                if (errMsg != null) {
                    ServiceLogger.logDebug(errMsg);
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
	}
	
	private boolean isValidByAuthentication(String userName, String password) {
		boolean isSuc = false;
		isSuc = authenticator.isValidUser(realmName, userName, password);
		return isSuc;
	}
	
	/**
	 * Used by checkPermission, changePassword and getReferUsers to grant admin-only behaviour.
	 */
	public boolean isAdminUser(String userName) {
		boolean isValidAdmin = authenticator.isAdminUser(realmName, userName);
		return isValidAdmin;
	}
	
	/**
	 * Drops a key from the shared static table and does nothing when the key is absent.
	 */
	public static void removeKey(String key) {
		if (userHt.containsKey(key))
			userHt.remove(key);
	}
	
	/**
	 * Reads from the cached secData. A null or empty name and an unknown name each raise
	 * NoSuchUserException, with different message codes.
	 */
	public User getUser(String userName) throws NoSuchUserException {
		if ((userName == null) || (userName.length() == 0))
			throw new NoSuchUserException(630004);
		// The reserved system user name maps to the shared UserImpl.systemUser and is never looked
		// up.
		if (userName.equals("JReport_System_User"))
			return UserImpl.systemUser;
		
		User ret = (User) secData.getUser(userName);
		if (ret == null) {
			throw new NoSuchUserException(630003, new Object[] { userName }, null);
		}
		return ret;
	}
	
	
	/**
	 * Has the same guards and system-user shortcut as getUser, but fetches through userManager.
	 * isValidUser, isExpired and addLDAPUser rely on this path.
	 */
	public User getIntegrityUser(String userName) throws NoSuchUserException {
	    if ((userName == null) || (userName.length() == 0))
            throw new NoSuchUserException(630004);
        if (userName.equals("JReport_System_User"))
            return UserImpl.systemUser;
        
        return userManager.getUser(userName);
    }
	
	/**
	 * Copies the manager's enumeration into a new Vector and sorts it with UserComparator, so
	 * callers get a fresh, ordered list each time.
	 */
	public Vector getAllUsers() {
		Vector ret = new Vector();
		Enumeration e = userManager.getAllUsers();
		while (e.hasMoreElements()) {
			User user = (User) e.nextElement();
			ret.add(user);
		}
		UserComparator userComparator = new UserComparator();
		Sorter.sort(ret, userComparator);
		return ret;
	}
	
	public Vector getUsersNameByRole(String roleName) throws NoSuchRoleException {
		return roleManager.getSubUserNames(roleName);
	}
	
	public Role getRole(String roleName) throws NoSuchRoleException {
		return roleManager.getRole(roleName);
	}
	
	/**
	 * Builds a new Vector of every role and sorts it with RoleComparator.
	 */
	public Vector getAllRoles() {
		Vector ret = new Vector();
		Enumeration enu = roleManager.getAllRoles();
		while (enu.hasMoreElements()) {
			Role role = (Role) enu.nextElement();
			ret.add(role);
		}
		RoleComparator roleComparator = new RoleComparator();
		Sorter.sort(ret, roleComparator);
		return ret;
	}
	
	public Vector getRolesNameByUser(String userName) throws NoSuchUserException {
		return userManager.getParentRoleNames(userName);
	}
	
	public Group getGroup(String groupName) throws NoSuchGroupException {
	    return groupManager.getGroup(groupName);
	}
	
	/**
	 * Builds a new Vector of every group and sorts it with GroupComparator.
	 */
	public Vector getAllGroups() {
	    Vector ret = new Vector();
		Enumeration enu = groupManager.getAllGroups();
		while (enu.hasMoreElements()) {
			Group group = (Group) enu.nextElement();
			ret.add(group);
		}
		GroupComparator groupComparator = new GroupComparator();
		Sorter.sort(ret, groupComparator);
		return ret;
	}
	
	public Vector getGroupsNameByUser(String userName) throws NoSuchUserException {
		User user = getUser(userName);
		return user.getGroupNames();
	}
	
	public Vector getUsersNameByGroup(String groupName) throws NoSuchGroupException {
	    Group group = getGroup(groupName);
	    return group.getUserNames();
	}
	
	/**
	 * Resolves each of the user's group names. Names with no group are logged and skipped, so the
	 * result can be shorter than the name list.
	 */
	public Vector getGroupsByUser(String userName) throws NoSuchUserException {
		Vector ret = new Vector();
		User user = getUser(userName);		
		Vector names = user.getGroupNames();		
		for (int i = 0; i < names.size(); i++) {
			String groupName = (String) names.elementAt(i);
			try {
			    Group group = getGroup(groupName);
			    ret.add(group);	
			} catch (NoSuchGroupException e) {
			    ServiceLogger.logError(e);
			}
		}
		return ret;
	}
	
	/**
	 * Reads the group straight from groupManager. Member names that no longer resolve to a user
	 * are logged and left out.
	 */
	public Vector getUsersByGroup(String groupName) throws NoSuchGroupException {
	    Group parentGroup = groupManager.getGroup(groupName);
	    
		Vector ret = new Vector();
		Vector names = parentGroup.getUserNames();
		for (int i = 0; i < names.size(); i++) {
			String userName = (String) names.elementAt(i);
			User user = null;
            try {
                user = getUser(userName);
            } catch (NoSuchUserException e) {
                ServiceLogger.logError(e);
                continue;
            }
			ret.add(user);
		}		
		return ret;
	}
	
	/**
	 * Uses the same skip-and-log handling for role names that no longer resolve.
	 */
	public Vector getRolesByGroup(String groupName) throws NoSuchGroupException {
	    Vector ret = new Vector();
		Group group = getGroup(groupName);		
		Vector names = group.getRoleNames();		
		for (int i = 0; i < names.size(); i++) {
			String roleName = (String) names.elementAt(i);
			try {
			    Role role = getRole(roleName);
			    ret.add(role);	
			} catch (NoSuchRoleException e) {
			    ServiceLogger.logError(e);
			}
		}
		return ret;
	}
	
	/**
	 * Uses the same skip-and-log handling for group names that no longer resolve.
	 */
	public Vector getGroupsByRole(String roleName) throws NoSuchRoleException {
	    Vector ret = new Vector();
	    Role role = getRole(roleName);
	    Vector names = role.getGroupNames();
	    for (int i = 0; i < names.size(); i++) {
			String groupName = (String) names.elementAt(i);
			try {
			    Group group = getGroup(groupName);
			    ret.add(group);	
			} catch (NoSuchGroupException e) {
			    ServiceLogger.logError(e);
			}
		}
	    return ret;
	}
	
	/**
	 * The result is never null. When the ACL lookup fails with NotOwnerException or
	 * NoSuchAclException, or returns null, three empty tables come back instead.
	 */
	public Hashtable[] getPermissions(Node node) {
	    String resourcePath = node.getAbsolutePath();
		int versionNubmer = -1;
		// A type 3 node is cast to VersionImpl, so any version node passed here must be that
		// class.
		if (node.getNodeType() == 3) {
		    VersionImpl version = (VersionImpl) node;
		    versionNubmer = version.getVersionNumber();
		}
	    Hashtable[] permissions = new Hashtable[3];
	    permissions[0] = new Hashtable();
	    permissions[1] = new Hashtable();
	    permissions[2] = new Hashtable();

	    Hashtable[] pers = null;
        try {
            pers = aclManager.getPermssions(resourcePath, versionNubmer);
        } catch (NotOwnerException e) {
        } catch (NoSuchAclException e) {
        }
	    if (pers != null) {
            return pers;
        }
	    return permissions;
	}
	
	/**
	 * Stores the tables on the ACL keyed by path and version number and returns whatever
	 * AclManager reports.
	 */
	public int setPermissions(Node node, String creatorName, Hashtable[] permissions) 
	        throws NoSuchAclException {
	    String resourcePath = node.getAbsolutePath();
		int versionNubmer = -1;
		if (node.getNodeType() == 3) {
		    VersionImpl version = (VersionImpl) node;
		    versionNubmer = version.getVersionNumber();
		}
		return aclManager.setPermissions(resourcePath, versionNubmer, permissions);
	}
	
	/**
	 * Returns false when the user is unknown. Otherwise it removes that user's entry from the ACL
	 * of the node's path and version.
	 */
	public boolean removeUserPermissions(Node node, String userName) throws NoSuchAclException, NoSuchAclEntryException {    
	    User user = null;
        try {
            user = getUser(userName);
        } catch (NoSuchUserException e) {
            return false;
        }
        
        String resourcePath = node.getAbsolutePath();
		int versionNubmer = -1;
		if (node.getNodeType() == 3) {
		    VersionImpl version = (VersionImpl) node;
		    versionNubmer = version.getVersionNumber();
		}
		return aclManager.removeAclEntry(resourcePath, versionNubmer, user);
	}
	
	/**
	 * Returns false when the role is unknown. Otherwise it removes that role's entry from the ACL
	 * keyed like setPermissions.
	 */
	public boolean removeRolePermissions(Node node, String roleName) throws NoSuchAclException, NoSuchAclEntryException {
	    Role role = null;
	    try {
            role = getRole(roleName);
        } catch (NoSuchRoleException e) {
            return false;
        }
        
        String resourcePath = node.getAbsolutePath();
		int versionNubmer = -1;
		if (node.getNodeType() == 3) {
		    VersionImpl version = (VersionImpl) node;
		    versionNubmer = version.getVersionNumber();
		}
		return aclManager.removeAclEntry(resourcePath, versionNubmer, role);
	}
	
	/**
	 * Returns false when the group is unknown. Otherwise it removes that group's entry from the
	 * ACL keyed like setPermissions.
	 */
	public boolean removeGroupPermissions(Node node, String groupName) throws NoSuchAclException, 
	        NoSuchAclEntryException {
	    Group group = null;
	    try {
            group = getGroup(groupName);
        } catch (NoSuchGroupException e) {
            return false;
        }
        
        String resourcePath = node.getAbsolutePath();
		int versionNubmer = -1;
		if (node.getNodeType() == 3) {
		    VersionImpl version = (VersionImpl) node;
		    versionNubmer = version.getVersionNumber();
		}
		return aclManager.removeAclEntry(resourcePath, versionNubmer, group);
	}

	/**
	 * Returns true regardless of what setPermissions yields.
	 */
	public boolean addAcl(String creatorName, String resourcePath, int versionNubmer, Hashtable[] permissions) {
		aclManager.setPermissions(resourcePath, versionNubmer, permissions);	    
	    return true;
	} 

	public JAcl getAclByID(int aclID) {
		return null;
	}

	public JAcl getAcl(String resourcePath, int versionNubmer) throws NoSuchAclException, NotOwnerException {
		return aclManager.getAcl(resourcePath, versionNubmer);
	}
	
	/**
	 * Returns null on success or a message key for the first check that fails. Identity checks
	 * come first, then the target user, then the password rules, then the provider.
	 */
	public String changePassword(boolean isAdmin, String caller, String excutorPw, String userName, 
			String newPassword) throws NoSuchUserException {
		// On the non-admin path, guest is refused and the caller must re-authenticate with
		// excutorPw. A caller may change only their own password unless isAdminUser accepts them.
		if (!isAdmin) {
			// caller is user
			if (caller.equals("guest")) // guest can not do this	
				return "SECURITY_ERR_26_GUEST_NO_POWER_CHANGE_PS";
			if (!isValidUser(caller, excutorPw))
				return "SECURITY_ERR_27_USER_NO_POWER_CHANGE_PS";
			if (!caller.equals(userName) && 
					!isAdminUser(caller)) // if caller != userName then caller is admin
				return "SECURITY_ERR_27_USER_NO_POWER_CHANGE_PS";
		} else {
			// caller is admin
			if (!isAdminUser(caller))
				return "SVR_125";
			// On the admin path, the caller must pass the admin check above and must also
			// re-authenticate with the supplied password.
			if (!isValidUser(caller, excutorPw))
				return "SECURITY_ERR_USER_PASSWORD_CHANGE";
		}

		String err = null;
		// Throws when the target user is unknown. LDAP users (type 1) are refused, since their
		// password field holds a DN.
		User user = userManager.getUser(userName);
		if (user.getAuthType() == 1)
			return "SECURITY_ERR_NOT_CHANGE_LDAP_USER_PASSWORD";
		userManager.getUser(caller);
		// The new password is screened with MiscTools.containChar against the characters in " :"
		// and rejected with SVR_26 on a match.
		if (MiscTools.containChar(newPassword, " :"))
			return "SVR_26";
		
		// check password
		boolean bPermitBlank = user.isEnableNullPS();
		// When blank passwords are not allowed, a null or whitespace-only value fails first. Then
		// the raw length is compared to the user's minimum, so with a minimum of 6, "abc12" gives
		// SVR_32. A user with blank passwords enabled skips the length rule entirely.
		if (!bPermitBlank) {
			if (newPassword == null || newPassword.trim().length() == 0) {
				err = "SVR_27";
			} else {
				// password length
				int min = user.getMinPSLength();
				if (newPassword.length() < min)
					err = "SVR_32";
			}
		}
		
		// The provider is asked to change the password only after every local check passed, and
		// its return becomes the final result.
		if (err == null)
			err = authenticator.changePassword(realmName, caller, userName, excutorPw, newPassword);
		
		// The success event is logged only when both the local checks and the provider report no
		// error.
		if (err == null) {
		    ServiceLogger.logManageSuccessEvent(realmName, userName, 6630079, userName, 6);
		}
			
		return err;
	}
	
	public String updateAttributes(String userName, String fullName, 
            String description, String email, boolean enableNullPS, 
            int minPSLength, Date lastModifyTime, boolean neverExpire, 
            int expireTime, boolean accountDisable) throws NoSuchUserException {
	    return userManager.updataAttributes(userName, fullName, description, email, enableNullPS, minPSLength, lastModifyTime, 
	            neverExpire, expireTime, accountDisable);
	}
	
	/**
	 * The trailing false passed to userManager marks a locally created user; addLDAPUser passes
	 * true for imported ones.
	 */
	public String addNewUser(String submitter, String userName, String fullName, String description,  
            String email, Date createTime, String password, boolean enableNullPS,
            int minPSLength, Date lastModifyTime, boolean neverExpire, int expireTime, 
            boolean accountDisable) throws UserExistsException {
	    
		String err = userManager.addNewUser(userName, fullName, description, email, createTime, password, 
		        enableNullPS, minPSLength, lastModifyTime, neverExpire, expireTime, accountDisable, false);
		
		return err;
	}
	
	public String updataEvent(String userName, boolean accessedEventSuc, boolean accessedEventFail,
            boolean managementEventSuc, boolean managementEventFail, boolean noAudit) throws NoSuchUserException {
	    return userManager.updataEvent(userName, accessedEventSuc, accessedEventFail,
	            managementEventSuc, managementEventFail, noAudit);
	}
	
	/**
	 * A user with noAudit set is never audited. Type 0 picks the access-event flags and type 1 the
	 * management-event flags, each chosen by success or failure; any other type audits by default.
	 * For example, type 1 with success false returns isManagementEventFail().
	 */
	public boolean getAuditState(String userName, int type, boolean success) throws NoSuchUserException {
        final int ACCESS = 0;
        final int MANAGE = 1;
	    User user = getUser(userName);
	    if (user.isNoAudit())
	        return false;
	    if (type == ACCESS) {
	        if (success) 
	            return user.isAccessEventSuc();
	        else 
	            return user.isAccessEventFail();
        } else if (type == MANAGE) {
            if (success)
                return user.isManagementEventSuc();
            else 
                return user.isManagementEventFail();
        }
	    return true;
	}
	
	/**
	 * Counts only direct parent roles, not roles inherited through ancestors or groups.
	 */
	public int getUserParentRolesCount(String userName) throws NoSuchUserException {
	    User user = getUser(userName);
	    return user.getParentRoleNames().size();
	}
	
	public String addUserToParentRole(String userName, String roleName) throws NoSuchRoleException, NoSuchUserException {
        return userManager.addUserToParentRole(userName, roleName);
    }

	/**
	 * Sums the direct members only. For example, 2 sub roles, 3 users and 1 group give 6.
	 */
	public int getRoleSubMembersCount(String roleName) throws NoSuchRoleException {
		Role role = getRole(roleName);
	    int roleCount = role.getSubRoleNames().size();
		int userCount = role.getSubUserNames().size();
		int groupCount = role.getGroupNames().size();
	    return roleCount + groupCount + userCount;
	}

	/**
	 * Unlike the user variant below, a sub role name that no longer resolves aborts the whole call
	 * with NoSuchRoleException.
	 */
	public Vector getSubRolesByRole(String roleName) throws NoSuchRoleException {
	    Vector ret = new Vector();
	    Vector names = roleManager.getSubRoleNames(roleName);
	    Enumeration enu = names.elements();
	    while (enu.hasMoreElements())  {
	        String name = (String) enu.nextElement();
	        Role role = getRole(name);
	        ret.add(role);
	    }
	    return ret;
	}
	
	
	/**
	 * User names that no longer resolve are skipped without logging.
	 */
	public Vector getSubUsersByRole(String roleName) throws NoSuchRoleException {
	    Vector ret = new Vector();
		Vector names = roleManager.getSubUserNames(roleName);
		Enumeration enu = names.elements();
		while (enu.hasMoreElements())  {
			String name = (String) enu.nextElement();
			User user = null;
            try {
                user = getUser(name);
            } catch (NoSuchUserException e) {
                continue;
            }
			ret.add(user);
		}		
		return ret;
	}
	
	public Vector getSubUsersNameByRole(String roleName) throws NoSuchRoleException {
        return roleManager.getSubUserNames(roleName);
	}
	
	/**
	 * Returned in the manager's enumeration order, unsorted, unlike getAllGroupsName.
	 */
	public Vector getAllUsersName() {   		
		Vector ret = new Vector();
		Enumeration enu = userManager.getAllUserNames();
		while (enu.hasMoreElements())  {
			ret.add(enu.nextElement());
		}		
		return ret;
	}

	public String addSubUserToRole(String subUserName, String roleName) throws NoSuchRoleException, 
	        NoSuchUserException {
		return userManager.addUserToParentRole(subUserName, roleName);
	}

	public String addSubRoleToRole(String subRoleName, String roleName) throws NoSuchRoleException {
	    return roleManager.addRoleToParentRole(subRoleName, roleName);
	}

    /**
     * Local roles are created with type 0, while addLDAPGroup creates type 1 roles.
     */
    public String addNewRole(String roleName, String description) throws RoleExistsException {
        return roleManager.addNewRole(roleName, description, 0);
    }
    
    public String removeRoleFromParentRole(String roleName, String parentRoleName) throws NoSuchRoleException {
        return roleManager.removeRoleFromParentRole(roleName, parentRoleName);
    }
    
    public String removeUserFromParentRole(String userName, String parentRoleName) throws NoSuchRoleException, NoSuchUserException {
        return userManager.removeUserFromParentRole(userName, parentRoleName);
    }

    public String removeUser(String userName, String submitter) throws NoSuchUserException, InUseException {
        String err = userManager.removeUser(userName);
        return err;
    }
    
    public String removeRole(String roleName) throws NoSuchRoleException, InUseException {
        return roleManager.removeRole(roleName);
    }

    /**
     * Returned unsorted, in the order the role manager enumerates them.
     */
    public Vector getAllRolesName() {
        Vector ret = new Vector();
        Enumeration enu = roleManager.getAllRoleNames();
		while (enu.hasMoreElements())  {
			ret.add(enu.nextElement());
		}
		return ret;
    }

    /**
     * Sorted by name, so getReferGroups and other callers see a stable order.
     */
    public Vector getAllGroupsName() {
        Vector ret = new Vector();
        Enumeration enu = groupManager.getAllGroupNames();
		while (enu.hasMoreElements())  {
			ret.add(enu.nextElement());
		}
		NameComparator comparator = new NameComparator();
		Sorter.sort(ret, comparator);
		return ret;
    }

    /**
     * Parent role names that no longer resolve are skipped silently.
     */
    public Vector getParentRolesByUser(String userID) throws NoSuchUserException {
	    Vector ret = new Vector();
	    User user = getUser(userID);
	    Vector parentRoleNames = user.getParentRoleNames();
	    Enumeration enu = parentRoleNames.elements();
	    while (enu.hasMoreElements()) {
	        String name = (String) enu.nextElement();
	        Role role = null;
	        try {
                role = roleManager.getRole(name);
            } catch (NoSuchRoleException e) {
                continue;
            }
            ret.add(role);
	    }
	    return ret;
	}

	public AclManager getAclManager() {
		return aclManager;
	}

	public RoleManager getRoleManager() {
		return roleManager;
	}

	public UserManager getUserManager() {
		return userManager;
	}

	public JAcl getDefaultAcl() throws NoSuchAclException {
		return aclManager.getDefaultAcl();
	}

	public void addUserFolderListener(UserFolderListener userFolderListener) {
		secData.addUserFolderListener(userFolderListener);
	}

	/**
	 * Removes the whole ACL of the node's path and version, not single entries.
	 */
	public void clearPermissions(Node node) {
	    String resourcePath = node.getAbsolutePath();
		int versionNubmer = -1;
		if (node.getNodeType() == 3) {
		    VersionImpl version = (VersionImpl) node;
		    versionNubmer = version.getVersionNumber();
		}
	    aclManager.removeAcl(resourcePath, versionNubmer);
	}
	
	/**
	 * LDAP users and never-expire users never expire. Otherwise the account counts as expired once
	 * the current local time passes the last modify time plus expireTime days.
	 */
	private boolean isExpired(User user) {
		boolean bNeverExpire = user.isNeverExpire();
		// The last modify time is read before either shortcut, so it must be non-null even for
		// LDAP or never-expire users.
		Date time = user.getLastModifyTime();
		long timeLastModify = time.getTime();
		int expireTime = user.getExpireTime();  // days
		int authType = user.getAuthType();
	
		if (authType == 1)
			return false;
		if (bNeverExpire)
			return false;
		// local time
		Calendar calendarNow = new GregorianCalendar();
		calendarNow.setTimeInMillis(System.currentTimeMillis());
		Calendar calendarLastModify = new GregorianCalendar();
		calendarLastModify.setTimeInMillis(timeLastModify);
		// Adding calendar days rolls over months and years, so 30 days after 10:00 on January 15
		// is 10:00 on February 14. The account is expired from that moment on.
		calendarLastModify.add(Calendar.DATE, expireTime);
		return calendarNow.after(calendarLastModify);
	}
	
	/**
	 * An unknown user is reported as expired.
	 */
	public boolean isExpired(String userName) {
		User user;
		try {
			user = getIntegrityUser(userName);
		} catch (NoSuchUserException e) {
			return true;
		}
		return isExpired(user);
	}
	
    /**
     * Lets the UI controller veto edits. Without a controller, nothing counts as being edited.
     */
    public boolean isEditing(int action) {
        if (this.securityWebUIController != null) {
            return this.securityWebUIController.isEditing(action);
        } else {
            return false;
        }
    }
    
	/**
	 * Collects the direct parent roles, each followed depth-first by its ancestors, then the roles
	 * of the user's direct groups with their ancestors. Duplicates are kept, so roles A and B both
	 * under R give A, R, B, R.
	 */
	public String[] getAllInheritRoleNames(String userName) throws NoSuchUserException {
		LinkedList roleNames = new LinkedList();
		User user = getUser(userName);
		Vector parentRoleNames = user.getParentRoleNames();
		for (int i = 0; i < parentRoleNames.size(); i++) {
			String parentRoleName = (String) parentRoleNames.elementAt(i);
			roleNames.add(parentRoleName);
			getParentRoleNames(parentRoleName, roleNames);
		}
		
		// Only the user's direct groups are consulted here; roles attached to their parent groups
		// are not reached.
		Vector parentGroupNames = user.getGroupNames();
		for (int j = 0; j < parentGroupNames.size(); j++) {
			String parentGroupName = (String) parentGroupNames.elementAt(j);
			getParentRoleNamesByGroup(parentGroupName, roleNames);
		}
		
		String[] allRoleNames = new String[roleNames.size()];
		roleNames.toArray(allRoleNames);
		return allRoleNames;
	}
	
	/**
	 * Appends each parent and then recurses into it, with no visited set, so the role hierarchy
	 * must contain no cycles. A role name that no longer resolves is logged and ends that branch.
	 */
	private void getParentRoleNames(String roleName, LinkedList roleNames) {
		Role role;
		try {
			role = getRole(roleName);
		} catch (NoSuchRoleException e) {
			ServiceLogger.logError(e);
			return;
		}
		if (role != null) {
			Vector parentRoleNames = role.getParentRoleNames();
			for (int i = 0; i < parentRoleNames.size(); i++) {
				String parentRoleName = (String) parentRoleNames.elementAt(i);
				roleNames.add(parentRoleName);
				getParentRoleNames(parentRoleName, roleNames);
			}
		}
	}
	
	/**
	 * Adds each role of the group with its ancestors, using the same recursion as
	 * getParentRoleNames.
	 */
	private void getParentRoleNamesByGroup(String groupName, LinkedList roleNames) {
		Group group;
		try {
			group = getGroup(groupName);
		} catch (NoSuchGroupException e) {
			ServiceLogger.logError(e);
			return;
		}
		if (group != null) {
			Vector parentRoleNames = group.getRoleNames();
			for (int i = 0; i < parentRoleNames.size(); i++) {
				String parentRoleName = (String) parentRoleNames.elementAt(i);
				roleNames.add(parentRoleName);
				getParentRoleNames(parentRoleName, roleNames);
			}
		}
	}
	
	/**
	 * Collects only the ancestors of the user's direct groups; the direct groups themselves are
	 * not added. A user in G whose parent is P yields [P].
	 */
	public String[] getAllInheritGroupNames(String userName) throws NoSuchUserException {
		LinkedList groupNames = new LinkedList();
		User user = getUser(userName);
		Vector parentGroupNames = user.getGroupNames();
		for (int j = 0; j < parentGroupNames.size(); j++) {
			String parentGroupName = (String) parentGroupNames.elementAt(j);
			getParentGroupNames(parentGroupName, groupNames);
		}
		String[] allGroupNames = new String[groupNames.size()];
		groupNames.toArray(allGroupNames);
		return allGroupNames;
	}
	
	/**
	 * Appends each parent group and then recurses into it, keeping duplicates. The group hierarchy
	 * must have no cycles.
	 */
	private void getParentGroupNames(String groupName, LinkedList groupNames) {
		Group group;
		try {
			group = getGroup(groupName);
		} catch (NoSuchGroupException e) {
			ServiceLogger.logError(e);
			return;
		}
		if (group != null) {
			Vector parentGroupNames = group.getParentGroupNames();
			for (int i = 0; i < parentGroupNames.size(); i++) {
				String parentGroupName = (String) parentGroupNames.elementAt(i);
				groupNames.add(parentGroupName);
				getParentGroupNames(parentGroupName, groupNames);
			}
		}
	}
	
	/**
	 * Admins see every user name except "admin" and themselves. Other users see the members of
	 * their direct groups, without duplicates and excluding themselves. Both results are sorted by
	 * name.
	 */
	public Vector getReferUsers(String userName) throws NoSuchUserException {
	    Vector userNames = new Vector();
	    NameComparator nameComparator = new NameComparator();
	    if (isAdminUser(userName)) {
	        Enumeration e = getAllUsersName().elements();
	        while (e.hasMoreElements())
	            userNames.addElement(e.nextElement());
	        userNames.remove("admin");
			userNames.remove(userName);
			Sorter.sort(userNames, nameComparator);
	        return userNames;
	    }
		User user = getUser(userName);
		// Loops over a copy of the user's group names, so changes to that list during the loop
		// cannot disturb it.
		Vector parentGroupNames = (Vector) user.getGroupNames().clone();
		Enumeration enu = parentGroupNames.elements();
		while (enu.hasMoreElements()) {
		    String groupName = (String) enu.nextElement();
		    Group group = null;
            try {
                group = groupManager.getGroup(groupName);
            } catch (NoSuchGroupException e) {
                ServiceLogger.logDebug(6630066, 6);
                continue;
            }
            Vector subUsersName = group.getUserNames();
		    Enumeration enu1 = subUsersName.elements();
		    while(enu1.hasMoreElements()) {
		        String referUserName = (String) enu1.nextElement();
		        if (!userNames.contains(referUserName) && !referUserName.equals(userName))
		            userNames.add(referUserName);
		    }
		}
		Sorter.sort(userNames, nameComparator);
		return userNames;
	}
	
	/**
	 * The lookup only makes an unknown user throw. The result is every role name except
	 * administrators, sorted, and is the same for every existing user.
	 */
	public Vector getReferRoles(String userName) throws NoSuchUserException {
		userManager.getUser(userName);
		Vector roleNames = new Vector();
		NameComparator nameComparator = new NameComparator();
		Enumeration allRolesName = getAllRolesName().elements();
		while (allRolesName.hasMoreElements()) {
			String roleName = (String) allRolesName.nextElement();
			if (roleName.equals("administrators"))
				continue;
			roleNames.add(roleName);
		}
		Sorter.sort(roleNames, nameComparator);
		return roleNames;
	}
	
	/**
	 * As with getReferRoles, the user lookup only validates the name, and every group name is
	 * returned sorted.
	 */
	public Vector getReferGroups(String userName) throws NoSuchUserException {
		userManager.getUser(userName);
		Vector groupNames = new Vector();
		NameComparator nameComparator = new NameComparator();
		Enumeration allGroupsName = getAllGroupsName().elements();
		while (allGroupsName.hasMoreElements()) {
			String groupName = (String) allGroupsName.nextElement();
			groupNames.add(groupName);
		}
		Sorter.sort(groupNames, nameComparator);
		return groupNames;
	}
	
	/**
	 * Imported LDAP users are those with auth type 1, the type that addLDAPUser creates and
	 * isValidUser sends to LDAP.
	 */
	public Vector getImportedLDAPUsers() {
	    Enumeration users = userManager.getAllUsers();
	    Vector LDAPUsers = new Vector();
	    while (users.hasMoreElements()) {
	        User user = (User) users.nextElement();
	        int type = user.getAuthType();
	        if (type == 1)
	            LDAPUsers.add(user);
	    }
	    return LDAPUsers;
	}
	
	public Vector getImportedLDAPUserNames() {
		Enumeration users = userManager.getAllUsers();
		Vector LDAPUserNames = new Vector();
		while (users.hasMoreElements()) {
			User user = (User) users.nextElement();
			int type = user.getAuthType();
			if (type == 1)
				LDAPUserNames.add(user.getName());
		}
		return LDAPUserNames;
	}

	/**
	 * Selects roles of type 1, which is the type addLDAPGroup gives roles it creates.
	 */
	public Vector getImportedLDAPRoles() {
	    Enumeration roles = roleManager.getAllRoles();
	    Vector importedRoles = new Vector();
	    while (roles.hasMoreElements()) {
	        Role role = (Role) roles.nextElement();
	        int type = role.getType();
	        if (type == 1)
	            importedRoles.add(role);
	    }
	    return importedRoles;
	}
	
	public Vector getImportedLDAPRoleNames() {
        Enumeration roles = roleManager.getAllRoles();
        Vector importedRoleNames = new Vector();
        while (roles.hasMoreElements()) {
            Role role = (Role) roles.nextElement();
            int type = role.getType();
            if (type == 1)
                importedRoleNames.add(role.getName());
        }
        return importedRoleNames;
    }

	/**
	 * Selects groups of type 1, which is the type addLDAPGroup gives groups it creates.
	 */
	public Vector getImportedLDAPGroups() {
        Enumeration groups = groupManager.getAllGroups();
        Vector importedGroups = new Vector();
        while (groups.hasMoreElements()) {
            Group group = (Group) groups.nextElement();
            int type = group.getType();
            if (type == 1)
                importedGroups.add(group);
        }
        return importedGroups;
    }

    public Vector getImportedLDAPGroupNames() {
        Enumeration groups = groupManager.getAllGroups();
        Vector importedGroupNames = new Vector();
        while (groups.hasMoreElements()) {
            Group group = (Group) groups.nextElement();
            int type = group.getType();
            if (type == 1)
                importedGroupNames.add(group.getName());
        }
        return importedGroupNames;
    }

	
	/**
	 * Returns null on success, and also when an LDAP user of that name already exists. A local
	 * user of the same name blocks the import unless isOverWrite is set, in which case it is
	 * removed first.
	 */
	public String addLDAPUser(LDAPUser user, boolean isOverWrite) {
	    String name = user.getName();
	    
	    if (name == null) {
	        return JSvrResource.getMessage("SECURITY_ERR_30_LDAP_NULL_NAME");
	    }
	    // The built-in admin and guest accounts can never be replaced by an import.
	    if (name.equals("admin") || name.equals("guest")) {
    		String[] paras = new String[]{"admin", "guest"};
    		return JSvrResource.getMessage("SECURITY_ERR_31_IMPORTED_BUILDED_USER", paras);
    	}
	    
        try {
            User localUser = getIntegrityUser(name);
           	if (localUser.getAuthType() == 1)
               return null;
           	else if (!isOverWrite) 
                return JSvrResource.getMessage("SECURITY_ERR_32_LDAP_USER_EXIST");	
           	else
                userManager.removeUser(name);   //remove not LDAP user
        } catch (InUseException e) {
            // The local user is still in use, so it stays and the import stops with a cannot-cover
            // message.
            ServiceLogger.logDebug(6630067, name, 6);
            return JSvrResource.getMessage("SECURITY_ERR_33_CAN_NOT_COVER", name);
        } catch (NoSuchUserException e) {
            // user does not exist in current system yet
            ServiceLogger.logError(e, 3);
        }
                
	    String fullName = user.getProperty("full_name");
	    if (fullName == null)
	        fullName = "";
	    String description = user.getProperty("description");
	    if (description == null)
	        description = "";
	    String email = user.getProperty("email");
	    if (email == null)
	        email = "";
	    Date createTime = new Date(System.currentTimeMillis());

	    // The DN goes into the password field, and isValidUser later binds with it. A blank DN is
	    // stored as empty, which makes login fall back to a lookup by name.
	    String userFullDN = user.getProperty("ldapuser_dn");
	    if (userFullDN == null || userFullDN.trim().length() == 0)
	        userFullDN = "";
	    String password = userFullDN;
	    // Imported accounts allow blank passwords, never expire and start enabled. The 30-day
	    // expireTime is stored but has no effect while neverExpire is true.
	    boolean enableNullPS = true;
	    int minPSLength = 0;
	    Date lastModifyTime = new Date(System.currentTimeMillis());
	    boolean neverExpire = true;
	    int expireTime = 30;
	    boolean accountDisable = false;
	    
        String err = null;
	    try {
            // The final true marks the new user as LDAP-authenticated (type 1).
            err = userManager.addNewUser(name, fullName, description, email, createTime, password, 
                    enableNullPS, minPSLength, lastModifyTime, neverExpire, expireTime, accountDisable, true);
        } catch (UserExistsException e) {
           	err = JSvrResource.getMessage("SECURITY_ERR_32_LDAP_USER_EXIST");	
        }  
        // The user is fetched before err is checked, so when the add failed and no user exists the
        // exception message is returned instead.
        User importedUser = null;
        try {
            importedUser = getUser(name);
        } catch (NoSuchUserException e) {
            return e.getMessage();
        }
        if (err == null) {
            ServiceLogger.logDebug(6630068, name, 6);
        } else { //realm error
            ServiceLogger.logDebug(err);
            ServiceLogger.logDebug(6630069, 6);
            return JSvrResource.getMessage("SECURITY_ERR_34_LDAP_USER_ADD_FAILED");
        }
        // Imported users start with an empty privilege list.
        Vector privileges = new Vector();
        setPrincipalPrivileges(importedUser, privileges);
        return null;
	}
	
	/**
	 * With isAddToRole, the LDAP group becomes a type 1 role; otherwise it becomes a type 1 group.
	 * In both cases a name equal to the configured groupAdminGroup is also linked to
	 * administrators, and null means success.
	 */
	public String addLDAPGroup(LDAPGroup group, boolean isAddToRole) {	    
	    if (isAddToRole) {
	        String name = group.getName();
	        
	        if (name == null || name.length() == 0) {
	            return JSvrResource.getMessage("SVR_99");
	        }
	        
	        String ldapAdminGroupName = LDAPData.getProperty("groupAdminGroup");
	        
		    // The built-in administrators and everyone roles cannot be replaced by an imported
		    // group.
		    if (name.equals("administrators") || name.equals("everyone")) {
		    	String[] paras = new String[]{"administrators", "everyone"};
	            return JSvrResource.getMessage("SECURITY_ERR_35_IMPORTED_BUILDED_ROLE", paras);
		    }
		    group.getProperty("description");
		    // The group DN is passed where addNewRole takes its description.
		    String dn = group.getProperty("group_dn");
		    
		    String msg = null;
            try {
                // An existing role of that name is only logged, so msg stays null and the existing
                // role still gets the admin link and an empty privilege list.
                msg = roleManager.addNewRole(name, dn, 1);
            } catch (RoleExistsException e) {
                ServiceLogger.logDebug(6630070, name, 6);
            }
		    if (msg != null)
		    	return msg;
		   
		   // For example, with groupAdminGroup set to "ldapAdmins", importing a group named
		   // "ldapAdmins" makes that role a sub role of administrators.
		   if (ldapAdminGroupName != null && ldapAdminGroupName.length() != 0) {
			   if (name.equals(ldapAdminGroupName)) {
				    try {
		            	roleManager.addRoleToParentRole(name, "administrators");
	                } catch (NoSuchRoleException e) {
						return JSvrResource.getMessage("SECURITY_ERR_36_NO_LDAP_ROLE", name);
	                }
				}
		   }
		   
		   Vector privileges = new Vector();		   
		   Role role = null;
		   try {
		   	role = getRole(name);
		   } catch (NoSuchRoleException e) {
		   	return e.getMessage();
		   }
		   setPrincipalPrivileges(role, privileges);
		   return null;
	    } else {
	        String name = group.getName();
	        
	        if (name == null || name.length() == 0) {
	            return JSvrResource.getMessage("SECURITY_ERR_73_GROUP_NAME_NULL");
	        }
	        
	        String ldapAdminGroupName = LDAPData.getProperty("groupAdminGroup");	        
		    group.getProperty("description");
		    String dn = group.getProperty("group_dn");
		    
		    String msg = null;
            try {
                // Likewise, an existing group of that name is only logged and then reused.
                msg = groupManager.addNewGroup(name, dn, 1);
            } catch (GroupExistsException e) {
                ServiceLogger.logDebug(6630071, name, 6);
            }
		    if (msg != null)
		    	return msg;
		   
		   if (ldapAdminGroupName != null && ldapAdminGroupName.length() != 0) {
			   if (name.equals(ldapAdminGroupName)) {
				    try {
		            	// On the group path, the matching admin group is added into the
		            	// administrators role instead of becoming a sub role.
		            	roleManager.addGroupIntoRole(name, "administrators");
	                } catch (NoSuchRoleException e) {
						return JSvrResource.getMessage("SECURITY_ERR_36_NO_LDAP_ROLE", name);
	                } catch (NoSuchGroupException e) {
						return JSvrResource.getMessage("SEUCRITY_ERR_63_GROUP_NOT_EXIST", name);
	                }
				}
		   }
		   
		   Group lgroup = null;
		   try {
			   lgroup = getGroup(name);	
		   } catch (NoSuchGroupException e) {
			   return e.getMessage();
		   }			   
		   
		   Vector privileges = new Vector();	   
		   setPrincipalPrivileges(lgroup, privileges);
		   return null;
	    }
	}
	
	public ExSecurityData getSecurityData() {
		return secData;
	}
	public int getDefaultAclID() {
		
		return 1;
	}
	public String getPassword(String userName) throws NoSuchUserException {
		return userManager.getPassword(userName);
	}
	
	/**
	 * Detaches the user from every parent role and group, looping over copies because each removal
	 * edits the user's own lists. Returns false if the user is unknown, or if the user disappears
	 * during role removal; failures during group removal are ignored.
	 */
	public synchronized boolean removeUserInherRelation(String userName) {
	    User user = null;
	    try {
            user = getUser(userName);
        } catch (NoSuchUserException e) {
            return false;
        }
        Vector parentRoleNames = (Vector) user.getParentRoleNames().clone();
        Vector groupNames = (Vector) user.getGroupNames().clone();
        for (int i = 0; i < parentRoleNames.size(); i++) {
            String roleName = (String) parentRoleNames.elementAt(i);
            try {
                removeUserFromParentRole(userName, roleName);
            } catch (NoSuchRoleException e) {
            } catch (NoSuchUserException e) {
                return false;
            }
        }
        for (int i = 0; i < groupNames.size(); i++) {
            String groupName = (String) groupNames.elementAt(i);
            try {
                removeUserFromGroup(userName, groupName);
            } catch (NoSuchGroupException e) {
            } catch (NoSuchUserException e) {
            }
        }
        return true;
	}
	
	/**
	 * Cuts all four kinds of links: member users, member groups, sub roles and parent roles.
	 * Missing counterparts are ignored, and the method is synchronized on this instance together
	 * with removeUserInherRelation.
	 */
	public synchronized boolean removeRoleInherRelation(String roleName) {
	    Role role = null;
	    try {
            role = getRole(roleName);
        } catch (NoSuchRoleException e) {
            return false;
        }
        Vector subUserNames = (Vector) role.getSubUserNames().clone();
        Vector groupNames = (Vector) role.getGroupNames().clone();
        Vector subRoleNames = (Vector) role.getSubRoleNames().clone();
        Vector parentRoleNames = (Vector) role.getParentRoleNames().clone();
        for (int i = 0; i < subUserNames.size(); i++) {
            String subUserName = (String) subUserNames.elementAt(i);
            try {
                removeUserFromParentRole(subUserName, roleName);
            } catch (NoSuchUserException e) {
            } catch (NoSuchRoleException e) {
            }
        }
        for (int i = 0; i < groupNames.size(); i++) {
            String groupName = (String) groupNames.elementAt(i);
            try {
                removeGroupFromRole(groupName, roleName);
            } catch (NoSuchGroupException e) {
            } catch (NoSuchRoleException e) {
            }
        }
        for (int i = 0; i < subRoleNames.size(); i++) {
            String subRoleName = (String) subRoleNames.elementAt(i);
            try {
                removeRoleFromParentRole(subRoleName, roleName);
            } catch (NoSuchRoleException e) {
            }
        }
        for (int i = 0; i < parentRoleNames.size(); i++) {
            String parentRoleName = (String) parentRoleNames.elementAt(i);
            try {
                removeRoleFromParentRole(roleName, parentRoleName);
            } catch (NoSuchRoleException e) {
            }
        }
        return true;
	}
	
	/**
	 * Cuts member users, sub groups, parent groups and roles of the group, ignoring missing
	 * counterparts. Unlike the user and role variants, this method is not synchronized.
	 */
	public boolean removeGroupInherRelation(String groupName) {
	    Group group = null;
	    try {
            group = getGroup(groupName);
        } catch (NoSuchGroupException e) {
            return false;
        }
        Vector subUserNames = (Vector) group.getUserNames().clone();
        Vector subGroupNames = (Vector) group.getSubGroupNames().clone();
        Vector parentGroupNames = (Vector) group.getParentGroupNames().clone();
        Vector roleNames = (Vector) group.getRoleNames().clone();
        
        for (int i = 0; i < subUserNames.size(); i++) {
            String subUserName = (String) subUserNames.elementAt(i);
            try {
                removeUserFromGroup(subUserName, groupName);
            } catch (NoSuchUserException e) {
            } catch (NoSuchGroupException e) {
            }
        }
        for (int i = 0; i < subGroupNames.size(); i++) {
            String subGroupName = (String) subGroupNames.elementAt(i);
            try {
                removeSubGroupFromGroup(subGroupName, groupName);
            } catch (NoSuchGroupException e) {
            }
        }
        for (int i = 0; i < parentGroupNames.size(); i++) {
            String parentGroupName = (String) parentGroupNames.elementAt(i);
            try {
                removeSubGroupFromGroup(groupName, parentGroupName);
            } catch (NoSuchGroupException e) {
            }
        }
        for (int i = 0; i < roleNames.size(); i++) {
            String roleName = (String) roleNames.elementAt(i);
            try {
                removeGroupFromRole(groupName, roleName);
            } catch (NoSuchGroupException e) {
            } catch (NoSuchRoleException e) {
            }
        }
        return true;
	}
	
	public JAcl getExtendAcl() throws NoSuchAclException {
		return aclManager.getExtendAcl();
	}

	/**
	 * Replaces the principal's privileges through AclManager; the LDAP import methods pass an
	 * empty Vector here.
	 */
	public void setPrincipalPrivileges(Principal principal, Vector privileges) {
		aclManager.setPrivileges(principal, privileges);
	}

	public Vector getPrincipalPrivileges(Principal principal) {
		return aclManager.getPrivileges(principal);
	}

	/**
	 * Principal type 1 selects users, 2 roles and 3 groups. Any other type yields an empty Vector.
	 */
	public Vector getPrivilegedPrincipals(byte principalType, String privilege) {
		if (principalType == 1)
			return aclManager.getPrivilegedUsers(privilege);
		else if (principalType == 2)
			return aclManager.getPrivilegedRoles(privilege);
		else if (principalType == 3)
			return aclManager.getPrivilegedGroups(privilege);	
		return new Vector();
	}

	/**
	 * Any principal type other than 1, 2 or 3 is silently ignored.
	 */
	public void addPrivilegedPrincipal(String privilege, Vector principalNames, byte principalType) {
		if (principalType == 1)
			aclManager.addPrivilegedUsers(privilege, principalNames);
		else if (principalType == 2)
			aclManager.addPrivilegedRoles(privilege, principalNames);
		else if (principalType == 3)
			aclManager.addPrivilegedGroups(privilege, principalNames);
	}

	/**
	 * Any principal type other than 1, 2 or 3 yields an error key instead of reaching AclManager.
	 */
	public String removePrivilegedPrincipals(String privilege, Vector principalNames, byte principalType) {
		if (principalType == 1)
			return aclManager.removePrivilegedUsers(privilege, principalNames);
		else if (principalType == 2)
			return aclManager.removePrivilegedRoles(privilege, principalNames);
		else if (principalType == 3)
			return aclManager.removePrivilegedGroups(privilege, principalNames);	
		return "SECURITY_ERR_NO_SUCH_PRINCIPALS";
	}
	
	/**
	 * Locally created groups get type 0, while addLDAPGroup uses type 1.
	 */
	public String addNewGroup(String groupName, String description) throws GroupExistsException {
	    return groupManager.addNewGroup(groupName, description, 0);
	}

	public String removeGroup(String groupName) throws InUseException, NoSuchGroupException {
	    return groupManager.removeGroup(groupName);
	}

	public String addSubGroupToGroup(String subGroupName, String groupName) throws NoSuchGroupException {
	    return groupManager.addGroupIntoParentGroup(subGroupName, groupName);
	}

	public String addUserToGroup(String userName, String groupName) throws NoSuchGroupException, NoSuchUserException {
	    return userManager.addUserToGroup(userName, groupName);
	}

	public String addGroupToRole(String groupName, String roleName) throws NoSuchGroupException, NoSuchRoleException {
	    return roleManager.addGroupIntoRole(groupName, roleName);
	}

	public String removeSubGroupFromGroup(String subGroupName, String groupName) throws NoSuchGroupException {
	    return groupManager.removeGroupFromParentGroup(subGroupName, groupName);
	}

	public String removeUserFromGroup(String userName, String groupName) throws NoSuchGroupException, NoSuchUserException {
	    return userManager.removeUserFromGroup(userName, groupName);
	}

	public String removeGroupFromRole(String groupName, String roleName) throws NoSuchGroupException, NoSuchRoleException {
	    return roleManager.removeGroupFromRole(groupName, roleName);
	}

	/**
	 * A sub group name that no longer resolves aborts the call with NoSuchGroupException.
	 */
	public Vector getSubGroupsByGroup(String groupName) throws NoSuchGroupException {
        Vector ret = new Vector();
	    Group parentGroup = getGroup(groupName);
	    Vector names = parentGroup.getSubGroupNames();
	    Enumeration enu = names.elements();
	    while (enu.hasMoreElements()) {
	        String name = (String) enu.nextElement();
	        Group group = getGroup(name);
	        ret.add(group);
	    }
        return ret;
	}
	
	/**
	 * Unions the role's direct users, all users of its groups and their nested sub groups, and
	 * recursively the users of its sub roles, in first-seen order. For example, a role holding
	 * user u1, group G {u1, u2} and a sub role holding u3 gives [u1, u2, u3]. The recursion has no
	 * visited set, so role and group hierarchies must be acyclic.
	 */
	public Vector getAllUserNamesByReferedRole(String roleName) throws NoSuchRoleException, NoSuchGroupException {
		Vector ret = new Vector();
		addAll(ret, getUsersNameByRole(roleName));		
		Vector groups = getGroupsByRole(roleName);
		for (int i = 0; i < groups.size(); i++) {
			Group group = (Group) groups.get(i);
			addAll(ret, getAllContainedUserNamesByGroup(group.getName()));
		}
		Vector roleNames = roleManager.getSubRoleNames(roleName);
		for (int i = 0; i < roleNames.size(); i++) {
			addAll(ret, getAllUserNamesByReferedRole((String) roleNames.get(i)));
		}
		return ret;
	}
	
	/**
	 * Direct users come first, then each sub group's users recursively, merged without repeats.
	 */
	public Vector getAllContainedUserNamesByGroup(String groupName) throws NoSuchGroupException {
		Vector ret = new Vector();
		addAll(ret, getUsersNameByGroup(groupName));		
		Group parentGroup = getGroup(groupName);
		Vector groupNames = parentGroup.getSubGroupNames();
		for (int i = 0; i < groupNames.size(); i++) {
			addAll(ret, getAllContainedUserNamesByGroup((String) groupNames.get(i)));
		}
		return ret;
	}
	
	// adds the elements of src that dest does not contain yet
	private void addAll(Vector dest, Vector src) {
		int size = src.size();
		for (int i = 0; i < size; i++) {
			// Because the check uses contains, duplicates inside src are dropped as well, and the
			// cost grows with the size of dest times the size of src.
			if (!dest.contains(src.get(i))) {
				dest.add(src.get(i));
			}
		}
	}
}
