/*
 * Keeps a realm's built-in roles both as rows in the tables of its SecurityDataImpl and as cached
 * role, user and group objects. Each change writes or deletes the table rows first, then updates
 * the cached objects on both ends of a link. Permissions and privileges go through SecurityDBEnv
 * with principal type 2, which marks a role. Role-to-group links are added and removed here, while
 * removing a group is left to GroupProviderDBImpl.
 */
package jet.server.jrc.security.custom.db.role;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.server.api.custom.JRCustomerException;
import jet.server.api.custom.security.relation.RoleGroupRelationProvider;
import jet.server.api.custom.security.relation.RoleUserRelationProvider;
import jet.server.api.custom.security.role.RolePermissionProvider;
import jet.server.api.custom.security.role.RolePrivilegeProvider;
import jet.server.api.custom.security.role.RoleProvider;
import jet.server.api.exception.GroupExistsException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.RoleExistsException;
import jet.server.api.exception.UserExistsException;
import jet.server.db.security2.RoleRecord;
import jet.server.intf.security.Role;
import jet.server.jrc.security.RoleImpl;
import jet.server.jrc.security.SecurityDataImpl;
import jet.server.jrc.security.custom.db.SecurityDBEnv;

/**
 * The built-in roles of the realms, in the server's database, with their users, groups, sub roles,
 * permissions and privileges.
 */
public class RoleProviderDBImpl implements RoleProvider, RolePermissionProvider, RolePrivilegeProvider, RoleUserRelationProvider,
		RoleGroupRelationProvider {

	/** The key of a role's type in the properties of a new role. */
	public static final String TAG_ROLE_DB_TYPE = "role_type";

	/** The key of whether a role is built in, in the properties of a new role. */
	public static final String TAG_ROLE_DB_BUILDIN = "role_buildin";

	/**
	 * Returns the cached role or throws NoSuchRoleException (630005); callers that need only the
	 * check ignore the result.
	 */
	private static BaseRole getRole(SecurityDataImpl data, String roleName) throws NoSuchRoleException {
		BaseRole role = data.getRole(roleName);
		if (role == null)
			throw new NoSuchRoleException(630005, new String[] { roleName }, null);
		return role;
	}

	/**
	 * Reads the table record, not the cached object, and throws the same 630005 error when the
	 * record is missing.
	 */
	public Properties getRoleProperties(String realmName, String roleName) throws NoSuchRoleException, JRCustomerException {
		RoleRecord record = SecurityDBEnv.getSecurityData(realmName).getRoleTable().getRole(roleName);
		if (record == null)
			throw new NoSuchRoleException(630005, new String[] { roleName }, null);
		Properties props = new Properties();
		props.setProperty("role_name", record.getName());
		// Properties rejects null values, so a role without a description simply has no
		// role_description key.
		if (record.getDescription() != null)
			props.setProperty("role_description", record.getDescription());
		// Type and built-in flag are written as text, such as "0" and "false", the form addRole
		// parses back.
		props.setProperty(TAG_ROLE_DB_TYPE, String.valueOf(record.getType()));
		props.setProperty(TAG_ROLE_DB_BUILDIN, String.valueOf(record.isBuiltin()));
		return props;
	}

	public void addRole(String realmName, Properties props) throws JRCustomerException {
		String roleName = props.getProperty("role_name");
		// Boolean.valueOf reads only "true", in any case, as true; an absent value, "yes" or "1"
		// all give false.
		boolean builtin = Boolean.valueOf(props.getProperty(TAG_ROLE_DB_BUILDIN)).booleanValue();
		String type = props.getProperty(TAG_ROLE_DB_TYPE);
		// An absent or empty type gives 0; other text must be an int, else NumberFormatException
		// is thrown before any write.
		int roleType = type == null || type.length() == 0 ? 0 : Integer.parseInt(type);
		SecurityDataImpl data = SecurityDBEnv.getSecurityData(realmName);
		data.getRoleTable().addRecord(roleName, builtin, props.getProperty("role_description"), roleType);
		data.getRolesHT().put(roleName, new RoleImpl(roleName, builtin, props.getProperty("role_description"), roleType));
	}

	public void removeRole(String realmName, String roleName) throws JRCustomerException {
		SecurityDataImpl data = SecurityDBEnv.getSecurityData(realmName);
		data.getRoleTable().deleteRecord(roleName);
		// Deletes the stored links: users' memberships in the role, role-to-role rows with the
		// role on either side, and its group links.
		data.getUserProfileTable().deleteRecords(1, roleName);
		data.getRoleProfileTable().deleteRecords(0, roleName);
		data.getRoleProfileTable().deleteRecords(1, roleName);
		data.getRGProfileTable().deleteRecords(0, roleName);
		// Type 2 drops the role's ACL entries and its privilege record.
		SecurityDBEnv.removePrincipal(realmName, (byte) 2, roleName);
		// The rows are already deleted; a role that was not cached has no objects to unlink, so
		// the method returns here.
		BaseRole role = (BaseRole) data.getRolesHT().remove(roleName);
		if (role == null)
			return;
		// Member users and linked groups forget the role; names no longer cached are skipped.
		for (Enumeration e = role.getSubUserNames().elements(); e.hasMoreElements();) {
			BaseUser user = data.getUser((String) e.nextElement());
			if (user != null)
				user.removeParentRole(roleName);
		}
		for (Enumeration e = role.getGroupNames().elements(); e.hasMoreElements();) {
			BaseGroup group = data.getGroup((String) e.nextElement());
			if (group != null)
				group.removeRole(roleName);
		}
		// Every remaining role is scanned and drops the name both as parent and as sub role.
		for (Enumeration e = data.getRolesHT().elements(); e.hasMoreElements();) {
			Role other = (Role) e.nextElement();
			other.removeParentRole(roleName);
			other.removeSubRole(roleName);
		}
	}

	/**
	 * Both roles must be cached, else a plain JRCustomerException; a sub role the parent already
	 * lists gives RoleExistsException (630082). The row is added before either object changes.
	 */
	public void addSubRole(String realmName, String parentRoleName, String roleName) throws RoleExistsException, JRCustomerException {
		SecurityDataImpl data = SecurityDBEnv.getSecurityData(realmName);
		BaseRole parent = data.getRole(parentRoleName);
		BaseRole role = data.getRole(roleName);
		if (parent == null || role == null)
			throw new JRCustomerException();
		if (parent.getSubRoleNames().contains(roleName))
			throw new RoleExistsException(630082, new String[] { roleName }, null);
		data.getRoleProfileTable().addRecord(parentRoleName, roleName);
		parent.addSubRole(roleName);
		role.addParentRole(parentRoleName);
	}

	/**
	 * The row is deleted first; then whichever cached role exists drops the link, and a missing
	 * one is not reported.
	 */
	public void removeSubRole(String realmName, String parentRoleName, String roleName) throws JRCustomerException {
		SecurityDataImpl data = SecurityDBEnv.getSecurityData(realmName);
		data.getRoleProfileTable().deleteRecord(parentRoleName, roleName);
		Role parent = (Role) data.getRole(parentRoleName);
		Role role = (Role) data.getRole(roleName);
		if (parent != null)
			parent.removeSubRole(roleName);
		if (role != null)
			role.removeParentRole(parentRoleName);
	}

	public boolean isEnableEdit() {
		return true;
	}

	/**
	 * Maps each role with a positive ACL entry on the resource version to its nine-flag permission
	 * string; the map is empty when the version has no ACL.
	 */
	public Hashtable getRolePermissions(String realmName, String resourcePath, int versionNumber) throws JRCustomerException {
		return SecurityDBEnv.getPermissions(realmName, (byte) 2, resourcePath, versionNumber);
	}

	public void setRolePermissions(String realmName, String roleName, String resourcePath, int versionNumber, String permissions)
			throws NoSuchRoleException, JRCustomerException {
		// Existence is checked only when setting; a null removal works for any name.
		if (permissions != null)
			getRole(SecurityDBEnv.getSecurityData(realmName), roleName);
		SecurityDBEnv.setPermissions(realmName, (byte) 2, roleName, resourcePath, versionNumber, permissions);
	}

	public Hashtable getRolePrivileges(String realmName) throws JRCustomerException {
		return SecurityDBEnv.getPrivileges(realmName, (byte) 2);
	}

	public void setRolePrivileges(String realmName, String roleName, String[] privileges) throws NoSuchRoleException, JRCustomerException {
		// The role is checked even when privileges is null or empty, which only removes them.
		getRole(SecurityDBEnv.getSecurityData(realmName), roleName);
		SecurityDBEnv.setPrivileges(realmName, (byte) 2, roleName, privileges);
	}

	/**
	 * Unlike the other link methods here, this one reports a missing role (630005) or user
	 * (630003) by its own exception type.
	 */
	public void addUserToRole(String realmName, String roleName, String userName)
			throws JRCustomerException, NoSuchRoleException, NoSuchUserException, UserExistsException {
		SecurityDataImpl data = SecurityDBEnv.getSecurityData(realmName);
		BaseRole role = getRole(data, roleName);
		BaseUser user = data.getUser(userName);
		if (user == null)
			throw new NoSuchUserException(630003, new String[] { userName }, null);
		// Duplicates are found in the user-role table rather than in the cached lists; a repeat
		// gives UserExistsException (630083).
		if (data.getUserProfileTable().getRecord(userName, roleName) != null)
			throw new UserExistsException(630083, new String[] { userName }, null);
		data.getUserProfileTable().addRecord(userName, roleName);
		user.addParentRole(roleName);
		role.addSubUser(userName);
	}

	/**
	 * The row goes first, then each cached side that exists drops the other; missing objects are
	 * skipped silently.
	 */
	public void removeUserFromRole(String realmName, String roleName, String userName) throws JRCustomerException {
		SecurityDataImpl data = SecurityDBEnv.getSecurityData(realmName);
		data.getUserProfileTable().deleteRecord(userName, roleName);
		BaseUser user = data.getUser(userName);
		BaseRole role = data.getRole(roleName);
		if (user != null)
			user.removeParentRole(roleName);
		if (role != null)
			role.removeSubUser(userName);
	}

	/**
	 * Both must be cached, else a plain JRCustomerException; a group the role already lists gives
	 * GroupExistsException (630042). Only then is the row written and both objects linked.
	 */
	public void addGroupToRole(String realmName, String roleName, String groupName) throws JRCustomerException, GroupExistsException {
		SecurityDataImpl data = SecurityDBEnv.getSecurityData(realmName);
		BaseRole role = data.getRole(roleName);
		BaseGroup group = data.getGroup(groupName);
		if (role == null || group == null)
			throw new JRCustomerException();
		if (role.getGroupNames().contains(groupName))
			throw new GroupExistsException(630042, new String[] { groupName }, null);
		data.getRGProfileTable().addRecord(roleName, groupName);
		role.addGroup(groupName);
		group.addRole(roleName);
	}

	/**
	 * Deletes the role-group row, then unlinks whichever of the role and group is still cached.
	 */
	public void removeGroupFromRole(String realmName, String roleName, String groupName) throws JRCustomerException {
		SecurityDataImpl data = SecurityDBEnv.getSecurityData(realmName);
		data.getRGProfileTable().deleteRecord(roleName, groupName);
		BaseRole role = data.getRole(roleName);
		BaseGroup group = data.getGroup(groupName);
		if (role != null)
			role.removeGroup(groupName);
		if (group != null)
			group.removeRole(roleName);
	}
}
