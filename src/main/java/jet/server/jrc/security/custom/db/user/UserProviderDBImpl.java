/*
 * Stores each realm's users in the server database and checks them. Every edit writes the realm's
 * UserTable first, then updates the in-memory user table of the same SecurityDataImpl (getUsersHT)
 * so the two stay in step. Permission and privilege calls go to SecurityDBEnv with principal type
 * (byte) 1 for users. The access checks read a separate cache from
 * UserDataToolkit.getSecurityCache and evaluate its JAcl objects against the cached BaseUser,
 * which carries the user's role and group names.
 */
package jet.server.jrc.security.custom.db.user;

import java.security.acl.Permission;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.cs.jacl.JAcl;
import jet.cs.jacl.JPermission;
import jet.cs.jacl.JPrivilege;
import jet.server.api.custom.JRCustomerException;
import jet.server.api.custom.security.AuthenticationProvider;
import jet.server.api.custom.security.AuthorizationProvider;
import jet.server.api.custom.security.SecurityListener;
import jet.server.api.custom.security.user.UserPermissionProvider;
import jet.server.api.custom.security.user.UserPrivilegeProvider;
import jet.server.api.custom.security.user.UserProvider;
import jet.server.api.exception.NoSuchUserException;
import jet.server.db.security2.UserRecord;
import jet.server.db.security2.UserTable;
import jet.server.intf.security.User;
import jet.server.jrc.security.ExCachedSecurityDataImpl;
import jet.server.jrc.security.PermissionUtil;
import jet.server.jrc.security.Realm;
import jet.server.jrc.security.SecurityDataImpl;
import jet.server.jrc.security.UserDataToolkit;
import jet.server.jrc.security.custom.db.SecurityDBEnv;
import jet.server.util.ServerUtil;

/**
 * The built-in users of the realms, in the server's database: they log in with the password whose
 * digest is stored, and are granted what the ACLs of the resources give them and their roles and
 * groups.
 */
public class UserProviderDBImpl implements AuthenticationProvider, AuthorizationProvider, UserProvider, UserPermissionProvider,
		UserPrivilegeProvider {

	public static boolean isValidPrincipalName(String name) {
		return UserDataToolkit.isValidName(name);
	}

	/**
	 * Looks the realm's SecurityDataImpl up on each call; the class holds no per-realm state of
	 * its own.
	 */
	private static UserTable getUserTable(String realmName) {
		return SecurityDBEnv.getSecurityData(realmName).getUserTable();
	}

	/** A blank password is the stored marker of a user without a password. */
	private static String encode(String password) {
		// Null and empty both become NULL_PASSWORD before encoding, the same substitution
		// isValidUser makes, so a user saved without a password can still log in with a blank one.
		if (password == null || password.length() == 0)
			password = SecurityDataImpl.NULL_PASSWORD;
		return ServerUtil.encode(password);
	}

	/**
	 * An unknown user name or a disabled account fails before any password comparison.
	 */
	public boolean isValidUser(String realmName, String userName, String password) {
		UserRecord record = getUserTable(realmName).getUserRecordbyUN(userName);
		if (record == null || record.isAccountDisable())
			return false;
		// Compares through ServerUtil.matches against the stored value rather than re-encoding
		// here, after mapping a blank password to the same marker that encode uses.
		return ServerUtil.matches(password == null || password.length() == 0 ? SecurityDataImpl.NULL_PASSWORD : password, record.getPassword());
	}

	/**
	 * The user must also be present in the realm's loaded data, so a name that is only in the
	 * table gives false.
	 */
	public boolean isAdminUser(String realmName, String userName) {
		SecurityDataImpl data = SecurityDBEnv.getSecurityData(realmName);
		return data.getUser(userName) != null && data.isAdminUser(userName);
	}

	/**
	 * Returns null on success, otherwise a message; an admin caller (implUserName) may skip the
	 * old-password check, but a non-admin must pass isValidUser, which also refuses disabled
	 * accounts.
	 */
	public String changePassword(String realmName, String implUserName, String userName, String oldPwd, String newPwd) {
		if (!isAdminUser(realmName, implUserName) && !isValidUser(realmName, userName, oldPwd))
			return "The old password is incorrect.";
		// One timestamp serves both the table and the cached User, so their modify times agree.
		Date now = new Date(System.currentTimeMillis());
		String stored = encode(newPwd);
		getUserTable(realmName).updatePassword(userName, stored, now);
		// The cached user is patched in place; when the user is not cached, only the table
		// changes.
		User user = (User) SecurityDBEnv.getSecurityData(realmName).getUser(userName);
		if (user != null) {
			user.setPassword(stored);
			user.setLastModifyTime(now);
		}
		return null;
	}

	public Iterator getRealmNames() {
		return Realm.getRealmNames();
	}

	/** The data changes only through the realm's data managers, which tell the cache themselves. */
	public void addSecurityListener(SecurityListener listener) {
	}

	public boolean isEnableEdit() {
		return true;
	}

	/**
	 * Boolean.valueOf gives true only for "true" in any case, so a missing key or any other text
	 * reads as false.
	 */
	private static boolean flag(Properties props, String key) {
		return Boolean.valueOf(props.getProperty(key)).booleanValue();
	}

	/**
	 * A missing or empty value gives 0; non-numeric text throws NumberFormatException out of
	 * addUser or setUser.
	 */
	private static int number(Properties props, String key) {
		String s = props.getProperty(key);
		return s == null || s.length() == 0 ? 0 : Integer.parseInt(s);
	}

	private static Date date(Properties props, String key) {
		// Uses get rather than getProperty because the value is a Date object; a missing value or
		// one of another type becomes the current time.
		Object d = props.get(key);
		return d instanceof Date ? (Date) d : new Date(System.currentTimeMillis());
	}

	/** Adds the user of the properties that UserDataManager.addNewUser gives. */
	public void addUser(String realmName, Properties props) throws JRCustomerException {
		String userName = props.getProperty("user_name");
		UserTable table = getUserTable(realmName);
		// The password goes through encode, so a blank one is stored as the marker's encoding; the
		// create and modify times default to now unless they are given as Date objects.
		table.addRecord(userName, props.getProperty("user_fullname"), props.getProperty("user_description"), props.getProperty("user_email"),
				date(props, "user_create_time"), encode(props.getProperty("user_password")), false, flag(props, "user_enable_null_pwd"),
				number(props, "user_min_pwd_length"), date(props, "user_last_modify_time"), flag(props, "user_never_expire"),
				number(props, "user_expire_time"), flag(props, "user_disabled_account"), flag(props, "user_db_access_event_suc"),
				flag(props, "user_db_access_event_fail"), flag(props, "user_db_management_event_suc"),
				flag(props, "user_db_management_event_fail"), flag(props, "user_db_noAudit"), number(props, "user_db_ldapType"), 0);
		SecurityDataImpl data = SecurityDBEnv.getSecurityData(realmName);
		// Builds the cached user from the record just re-read, so the cache holds what the table
		// stored; put replaces any entry already under that name.
		data.getUsersHT().put(userName, data.getUserFromRecord(table.getUserRecordbyUN(userName)));
	}

	public void removeUser(String realmName, String userName) throws JRCustomerException {
		SecurityDataImpl data = SecurityDBEnv.getSecurityData(realmName);
		// Deletes the table row, both profile tables' rows, and the user's permission and
		// privilege entries before touching the cache.
		data.getUserTable().deleteRecord(userName);
		data.getUserProfileTable().deleteRecords(0, userName);
		data.getGUProfileTable().deleteRecords(1, userName);
		SecurityDBEnv.removePrincipal(realmName, (byte) 1, userName);
		// A user missing from the cache returns here, and any role or group that still lists the
		// name is left as it is.
		BaseUser user = (BaseUser) data.getUsersHT().remove(userName);
		if (user == null)
			return;
		// Unlinks the user from each parent role and group it names; names with no matching role
		// or group are skipped.
		for (Enumeration e = user.getParentRoleNames().elements(); e.hasMoreElements();) {
			BaseRole role = data.getRole((String) e.nextElement());
			if (role != null)
				role.removeSubUser(userName);
		}
		for (Enumeration e = user.getGroupNames().elements(); e.hasMoreElements();) {
			BaseGroup group = data.getGroup((String) e.nextElement());
			if (group != null)
				group.removeUser(userName);
		}
	}

	/** Sets the user's attributes to those of the properties that UserDataManager gives. */
	public void setUser(String realmName, Properties props) throws JRCustomerException {
		String userName = props.getProperty("user_name");
		SecurityDataImpl data = SecurityDBEnv.getSecurityData(realmName);
		// updateRecord takes no password or create time, so those columns keep their stored
		// values.
		data.getUserTable().updateRecord(userName, props.getProperty("user_fullname"), props.getProperty("user_description"),
				props.getProperty("user_email"), flag(props, "user_enable_null_pwd"), number(props, "user_min_pwd_length"),
				date(props, "user_last_modify_time"), flag(props, "user_never_expire"), number(props, "user_expire_time"),
				flag(props, "user_disabled_account"), flag(props, "user_db_access_event_suc"), flag(props, "user_db_access_event_fail"),
				flag(props, "user_db_management_event_suc"), flag(props, "user_db_management_event_fail"), flag(props, "user_db_noAudit"),
				number(props, "user_db_ldapType"));
		BaseUser old = data.getUser(userName);
		// The user rebuilt from the record is given the old entry's role and group names below, so
		// memberships survive the edit; with no old entry it keeps whatever getUserFromRecord
		// gives.
		User user = data.getUserFromRecord(data.getUserTable().getUserRecordbyUN(userName));
		if (old != null) {
			for (Enumeration e = old.getParentRoleNames().elements(); e.hasMoreElements();)
				user.addParentRole((String) e.nextElement());
			for (Enumeration e = old.getGroupNames().elements(); e.hasMoreElements();)
				user.addGroup((String) e.nextElement());
		}
		data.getUsersHT().put(userName, user);
	}

	public Hashtable getUserPermissions(String realmName, String resourcePath, int versionNumber) throws JRCustomerException {
		return SecurityDBEnv.getPermissions(realmName, (byte) 1, resourcePath, versionNumber);
	}

	public void setUserPermissions(String realmName, String userName, String resourcePath, int versionNumber, String permissions)
			throws NoSuchUserException, JRCustomerException {
		// Existence is checked only when permissions is non-null; a null string goes to
		// setPermissions unchecked.
		if (permissions != null && SecurityDBEnv.getSecurityData(realmName).getUser(userName) == null)
			throw new NoSuchUserException(630003, new Object[] { userName }, null);
		SecurityDBEnv.setPermissions(realmName, (byte) 1, userName, resourcePath, versionNumber, permissions);
	}

	public Hashtable getUserPrivileges(String realmName) throws JRCustomerException {
		return SecurityDBEnv.getPrivileges(realmName, (byte) 1);
	}

	public void setUserPrivileges(String realmName, String userName, String[] privileges) throws NoSuchUserException, JRCustomerException {
		// Unlike setUserPermissions, this checks that the user exists on every call.
		if (SecurityDBEnv.getSecurityData(realmName).getUser(userName) == null)
			throw new NoSuchUserException(630003, new Object[] { userName }, null);
		SecurityDBEnv.setPrivileges(realmName, (byte) 1, userName, privileges);
	}

	/**
	 * The user has the permission on the resource version where its ACL grants it to the user or
	 * to a role or group that the user belongs to.
	 */
	public boolean isPermissionOk(String realmName, String userName, String resourcePath, int versionNumber, Permission permission) {
		// Reads the security cache from UserDataToolkit, not the SecurityDBEnv data that the edit
		// methods change.
		ExCachedSecurityDataImpl data = UserDataToolkit.getSecurityCache(realmName);
		BaseUser user = data.getUser(userName);
		JAcl acl = data.getAcl(resourcePath, versionNumber);
		// An unknown user or a resource version without an ACL gives false; there is no default
		// grant.
		return user != null && acl != null && acl.checkPermission(user, permission);
	}

	/** The user has the privilege where the realm's privileges give it to the user, its roles or groups. */
	public boolean checkPrivilege(String realm, String userID, String privilege) {
		ExCachedSecurityDataImpl data = UserDataToolkit.getSecurityCache(realm);
		BaseUser user = data.getUser(userID);
		// The extend ACL holds the realm-wide privileges, in place of a resource's ACL.
		JAcl acl = data.getExtendAcl();
		if (user == null || acl == null)
			return false;
		// The string is turned into a JPrivilege once; each permission the ACL yields for the user
		// is then converted and compared with ==, and the first match returns true.
		JPrivilege p = PermissionUtil.turnStringToPrivilege(privilege);
		for (Enumeration e = acl.getPermissions(user); e.hasMoreElements();)
			if (PermissionUtil.toPrivilege((JPermission) e.nextElement()) == p)
				return true;
		return false;
	}
}
