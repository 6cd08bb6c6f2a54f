package jet.server.jrc.security.cache;

import java.security.Principal;
import java.security.acl.NotOwnerException;
import java.security.acl.Permission;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.cs.jacl.JAcl;
import jet.cs.jacl.JAclEntry;
import jet.cs.jacl.JAclEntryImpl;
import jet.cs.jacl.JAclImpl;
import jet.server.api.custom.JRCustomerException;
import jet.server.api.custom.security.AuthenticationProvider;
import jet.server.api.custom.security.AuthorizationProvider;
import jet.server.api.custom.security.group.GroupPermissionProvider;
import jet.server.api.custom.security.group.GroupPrivilegeProvider;
import jet.server.api.custom.security.group.GroupProvider;
import jet.server.api.custom.security.relation.GroupUserRelationProvider;
import jet.server.api.custom.security.relation.RoleGroupRelationProvider;
import jet.server.api.custom.security.relation.RoleUserRelationProvider;
import jet.server.api.custom.security.role.RolePermissionProvider;
import jet.server.api.custom.security.role.RolePrivilegeProvider;
import jet.server.api.custom.security.role.RoleProvider;
import jet.server.api.custom.security.user.UserPermissionProvider;
import jet.server.api.custom.security.user.UserPrivilegeProvider;
import jet.server.api.custom.security.user.UserProvider;
import jet.server.intf.security.ExSecurityData;
import jet.server.intf.security.Group;
import jet.server.intf.security.Role;
import jet.server.intf.security.User;
import jet.server.intf.security.UserFolderListener;
import jet.server.jrc.security.PermissionUtil;
import jet.server.jrc.security.config.intf.SecurityProvidersManager;
import jet.server.jrc.security.custom.SecurityUtil;
import jet.server.jrc.security.custom.db.SecurityDBEnv;
import jet.server.log.ServiceLogger;

/**
 * The security data of one realm, kept in a {@link SecurityCache}: users, roles, groups and ACLs
 * are looked up in the cache first. Users, roles and groups are those of the realm's built-in data
 * ({@link SecurityDBEnv}); ACLs and privileges are read through the realm's providers.
 */
public class CachedSecurityDataImpl implements ExSecurityData {

	protected String realmName;

	protected SecurityProvidersManager securityProvidersManager;

	protected SecurityCache securityCache = new SecurityCache();

	protected UserFolderListener userFolderListener;

	protected AuthenticationProvider authenticationProvider;
	protected AuthorizationProvider authorizationProvider;
	protected UserProvider userProvider;
	protected UserPermissionProvider userPermissionProvider;
	protected UserPrivilegeProvider userPrivilegeProvider;
	protected GroupProvider groupProvider;
	protected GroupPermissionProvider groupPermissionProvider;
	protected GroupPrivilegeProvider groupPrivilegeProvider;
	protected RoleProvider roleProvider;
	protected RolePermissionProvider rolePermissionProvider;
	protected RolePrivilegeProvider rolePrivilegeProvider;
	protected RoleGroupRelationProvider roleGroupRelationProvider;
	protected RoleUserRelationProvider roleUserRelationProvider;
	protected GroupUserRelationProvider groupUserRelationProvider;

	/**
	 * Takes every provider of the realm from the manager, once.
	 */
	public CachedSecurityDataImpl(String realmName, SecurityProvidersManager securityProvidersManager) {
		this.realmName = realmName;
		this.securityProvidersManager = securityProvidersManager;
		authenticationProvider = securityProvidersManager.getAuthenticationProvider();
		authorizationProvider = securityProvidersManager.getAuthorizationProvider();
		userProvider = securityProvidersManager.getUserProvider();
		userPermissionProvider = securityProvidersManager.getUserPermissionProvider();
		userPrivilegeProvider = securityProvidersManager.getUserPrivilegeProvider();
		roleProvider = securityProvidersManager.getRoleProvider();
		rolePermissionProvider = securityProvidersManager.getRolePermissionProvider();
		rolePrivilegeProvider = securityProvidersManager.getRolePrivilegeProvider();
		groupProvider = securityProvidersManager.getGroupProvider();
		groupPermissionProvider = securityProvidersManager.getGroupPermissinProvider();
		groupPrivilegeProvider = securityProvidersManager.getGroupPrivilegeProvider();
		roleGroupRelationProvider = securityProvidersManager.getRoleGroupRelationProvider();
		roleUserRelationProvider = securityProvidersManager.getRoleUserRelationProvider();
		groupUserRelationProvider = securityProvidersManager.getGroupUserRelationProvider();
	}

	public String getRealmName() {
		return realmName;
	}

	public AuthenticationProvider getAuthenticationProvider() {
		return authenticationProvider;
	}

	public AuthorizationProvider getAuthorizationProvider() {
		return authorizationProvider;
	}

	public UserProvider getUserProvider() {
		return userProvider;
	}

	public UserPermissionProvider getUserPermissionProvider() {
		return userPermissionProvider;
	}

	public UserPrivilegeProvider getUserPrivilegeProvider() {
		return userPrivilegeProvider;
	}

	public GroupProvider getGroupProvider() {
		return groupProvider;
	}

	public GroupPermissionProvider getGroupPermissionProvider() {
		return groupPermissionProvider;
	}

	public GroupPrivilegeProvider getGroupPrivilegeProvider() {
		return groupPrivilegeProvider;
	}

	public RoleProvider getRoleProvider() {
		return roleProvider;
	}

	public RolePermissionProvider getRolePermissionProvider() {
		return rolePermissionProvider;
	}

	public RolePrivilegeProvider getRolePrivilegeProvider() {
		return rolePrivilegeProvider;
	}

	public RoleGroupRelationProvider getRoleGroupRelationProvider() {
		return roleGroupRelationProvider;
	}

	public RoleUserRelationProvider getRoleUserRelationProvider() {
		return roleUserRelationProvider;
	}

	public GroupUserRelationProvider getGroupUserRelationProvider() {
		return groupUserRelationProvider;
	}

	/** Sets the listener that is told when a user is removed. */
	public void addUserFolderListener(UserFolderListener userFolderListener) {
		this.userFolderListener = userFolderListener;
	}

	/**
	 * @return the user of the name, from the cache or else from the providers; null where the
	 *         realm has no such user.
	 */
	public BaseUser getUser(String userName) {
		User user = securityCache.getUser(userName);
		if (user != null)
			return user;
		return getIntegrityUser(userName);
	}

	/** @return the role of the name, from the cache or else from the providers, or null. */
	public BaseRole getRole(String roleName) {
		Role role = securityCache.getRole(roleName);
		if (role != null)
			return role;
		return getIntegrityRole(roleName);
	}

	/** @return the group of the name, from the cache or else from the providers, or null. */
	public BaseGroup getGroup(String groupName) {
		Group group = securityCache.getGroup(groupName);
		if (group != null)
			return group;
		return getIntegrityGroup(groupName);
	}

	/**
	 * @return the user of the name with its roles and groups, read from the realm's data and put
	 *         into the cache; null where the realm has no such user.
	 */
	public User getIntegrityUser(String userName) {
		User user = (User) SecurityDBEnv.getSecurityData(realmName).getUser(userName);
		if (user != null)
			securityCache.updateUser(user);
		return user;
	}

	/** @return the role of the name read from the realm's data and cached, or null. */
	public Role getIntegrityRole(String roleName) {
		Role role = (Role) SecurityDBEnv.getSecurityData(realmName).getRole(roleName);
		if (role != null)
			securityCache.updateRole(role);
		return role;
	}

	/** @return the group of the name read from the realm's data and cached, or null. */
	public Group getIntegrityGroup(String groupName) {
		Group group = (Group) SecurityDBEnv.getSecurityData(realmName).getGroup(groupName);
		if (group != null)
			securityCache.updateGroup(group);
		return group;
	}

	public User[] getAllUsers() {
		return (User[]) SecurityDBEnv.getSecurityData(realmName).getUsersHT().values().toArray(new User[0]);
	}

	public Role[] getAllRoles() {
		return (Role[]) SecurityDBEnv.getSecurityData(realmName).getRolesHT().values().toArray(new Role[0]);
	}

	public Group[] getAllGroups() {
		return (Group[]) SecurityDBEnv.getSecurityData(realmName).getGroupsHT().values().toArray(new Group[0]);
	}

	/** @return the users that the submitter may see. */
	public Vector getAllUsers(String submitter) {
		return SecurityDBEnv.getSecurityData(realmName).getAllUsers(submitter);
	}

	public Vector getAllRoles(String submitter) {
		return SecurityDBEnv.getSecurityData(realmName).getAllRoles(submitter);
	}

	public Vector getAllGroups(String submitter) {
		return SecurityDBEnv.getSecurityData(realmName).getAllGroups(submitter);
	}

	/**
	 * @return the ACL of the resource version, from the cache or else from the permission
	 *         providers.
	 */
	public JAcl getAcl(String resourcePath, int versionNumber) {
		String aclName = SecurityUtil.createAclName(resourcePath, versionNumber);
		JAcl acl = securityCache.getAcl(aclName);
		if (acl != null)
			return acl;
		Hashtable[] permissions = new Hashtable[3];
		try {
			permissions[0] = userPermissionProvider.getUserPermissions(realmName, resourcePath, versionNumber);
			permissions[1] = rolePermissionProvider.getRolePermissions(realmName, resourcePath, versionNumber);
			permissions[2] = groupPermissionProvider.getGroupPermissions(realmName, resourcePath, versionNumber);
		} catch (JRCustomerException e) {
			ServiceLogger.logError(e);
			return null;
		}
		acl = new JAclImpl(aclName, this);
		boolean empty = true;
		for (int type = 0; type < 3; type++) {
			if (permissions[type] == null)
				continue;
			for (Enumeration e = permissions[type].keys(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				Principal principal = type == 0 ? getUser(name) : type == 1 ? (Principal) getRole(name) : getGroup(name);
				if (principal == null)
					continue;
				JAclEntry entry = new JAclEntryImpl(name, this);
				entry.setPrincipal(principal);
				PermissionUtil.addPermissionToAclEntry(entry, SecurityUtil.getPermissionCodeFromString((String) permissions[type].get(name)));
				try {
					acl.addEntry(null, entry);
				} catch (NotOwnerException ex) {
					ServiceLogger.logError(ex);
				}
				empty = false;
			}
		}
		if (empty)
			return null;
		securityCache.updateAcl(acl);
		return acl;
	}

	/** @return the ACL of the realm's privileges, from the cache or else from the providers. */
	public JAcl getExtendAcl() {
		JAcl acl = securityCache.getExtendAcl();
		if (acl != null)
			return acl;
		Hashtable[] privileges = new Hashtable[3];
		try {
			privileges[0] = userPrivilegeProvider.getUserPrivileges(realmName);
			privileges[1] = rolePrivilegeProvider.getRolePrivileges(realmName);
			privileges[2] = groupPrivilegeProvider.getGroupPrivileges(realmName);
		} catch (JRCustomerException e) {
			ServiceLogger.logError(e);
			return null;
		}
		acl = new JAclImpl("extendAcl", this);
		for (int type = 0; type < 3; type++) {
			if (privileges[type] == null)
				continue;
			for (Enumeration e = privileges[type].keys(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				Principal principal = type == 0 ? getUser(name) : type == 1 ? (Principal) getRole(name) : getGroup(name);
				if (principal == null)
					continue;
				// as the stored privileges are named, by principal name and type, e.g. "admin_1"
				JAclEntry entry = new JAclEntryImpl(name + "_" + (type + 1), this);
				entry.setPrincipal(principal);
				PermissionUtil.addPrivilegeToAclEntry(entry, PermissionUtil.getPrivilegesCodeFromPrivilegeNames((String[]) privileges[type].get(name)));
				try {
					acl.addEntry(null, entry);
				} catch (NotOwnerException ex) {
					ServiceLogger.logError(ex);
				}
			}
		}
		securityCache.updateExtendAcl(acl);
		return acl;
	}

	public Permission[] getUserPermissions(String userName, String resourcePath, int versionNumber) {
		JAcl acl = getAcl(resourcePath, versionNumber);
		BaseUser user = getUser(userName);
		Vector ret = new Vector();
		if (acl != null && user != null)
			for (Enumeration e = acl.getPermissions(user); e.hasMoreElements();)
				ret.addElement(e.nextElement());
		return (Permission[]) ret.toArray(new Permission[ret.size()]);
	}
}
