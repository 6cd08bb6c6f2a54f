/*
 * Keeps a realm's built-in groups both as rows in the tables of its SecurityDataImpl and as cached
 * group, user and role objects. Each change writes or deletes the table row first and then updates
 * the cached objects on both ends of a link, so the cache stays in step without being read again.
 * Permissions and privileges go through SecurityDBEnv with principal type 3, which marks a group.
 */
package jet.server.jrc.security.custom.db.group;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.server.api.custom.JRCustomerException;
import jet.server.api.custom.security.group.GroupPermissionProvider;
import jet.server.api.custom.security.group.GroupPrivilegeProvider;
import jet.server.api.custom.security.group.GroupProvider;
import jet.server.api.custom.security.relation.GroupUserRelationProvider;
import jet.server.api.exception.GroupExistsException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.UserExistsException;
import jet.server.intf.security.Group;
import jet.server.jrc.security.GroupImpl;
import jet.server.jrc.security.SecurityDataImpl;
import jet.server.jrc.security.custom.db.SecurityDBEnv;

/**
 * The built-in groups of the realms, in the server's database, with their users, sub groups,
 * permissions and privileges.
 */
public class GroupProviderDBImpl implements GroupProvider, GroupPermissionProvider, GroupPrivilegeProvider, GroupUserRelationProvider {

	/** The key of a group's type in the properties of a new group. */
	public static final String TAG_GROUP_DB_TYPE = "group_type";

	/**
	 * Throws NoSuchGroupException (630001) when the realm's cached data has no group of that name;
	 * only the permission and privilege setters call it.
	 */
	private static void checkGroup(SecurityDataImpl data, String groupName) throws NoSuchGroupException {
		if (data.getGroup(groupName) == null)
			throw new NoSuchGroupException(630001, new String[] { groupName }, null);
	}

	public void addGroup(String realmName, Properties props) throws JRCustomerException {
		String groupName = props.getProperty("group_name");
		String type = props.getProperty(TAG_GROUP_DB_TYPE);
		// An absent or empty type means 0; any other text must parse as an int, so "2" gives 2 and
		// "x" throws NumberFormatException before anything is written.
		int groupType = type == null || type.length() == 0 ? 0 : Integer.parseInt(type);
		SecurityDataImpl data = SecurityDBEnv.getSecurityData(realmName);
		// A new group is never built in (false); the same name, description and type go to the
		// table row and to the cached GroupImpl.
		data.getGroupTable().addRecord(groupName, false, props.getProperty("group_description"), groupType);
		data.getGroupsHT().put(groupName, new GroupImpl(groupName, false, props.getProperty("group_description"), groupType));
	}

	public void removeGroup(String realmName, String groupName) throws JRCustomerException {
		SecurityDataImpl data = SecurityDBEnv.getSecurityData(realmName);
		data.getGroupTable().deleteRecord(groupName);
		// Deletes the stored links: the group's user memberships, its role memberships, and
		// group-to-group rows with the group on either side.
		data.getGUProfileTable().deleteRecords(0, groupName);
		data.getRGProfileTable().deleteRecords(1, groupName);
		data.getGroupProfileTable().deleteRecords(0, groupName);
		data.getGroupProfileTable().deleteRecords(1, groupName);
		// Type 3 drops the group's ACL entries and its privilege record.
		SecurityDBEnv.removePrincipal(realmName, (byte) 3, groupName);
		// The table rows are gone by now; if the group was not cached, there are no objects left
		// to unlink and the method stops.
		BaseGroup group = (BaseGroup) data.getGroupsHT().remove(groupName);
		if (group == null)
			return;
		// Each member user and each linked role forgets the group; names whose object is no longer
		// cached are skipped.
		for (Enumeration e = group.getUserNames().elements(); e.hasMoreElements();) {
			BaseUser user = data.getUser((String) e.nextElement());
			if (user != null)
				user.removeGroup(groupName);
		}
		for (Enumeration e = group.getRoleNames().elements(); e.hasMoreElements();) {
			BaseRole role = data.getRole((String) e.nextElement());
			if (role != null)
				role.removeGroup(groupName);
		}
		// Every remaining group is scanned, not just the linked ones, and drops the name both as
		// parent and as sub group.
		for (Enumeration e = data.getGroupsHT().elements(); e.hasMoreElements();) {
			Group other = (Group) e.nextElement();
			other.removeParentGroup(groupName);
			other.removeSubGroup(groupName);
		}
	}

	/**
	 * Both groups must be cached, else a plain JRCustomerException; a sub group the parent already
	 * lists gives GroupExistsException (630042). Only then is the row added and both objects
	 * linked.
	 */
	public void addSubGroup(String realmName, String parentGroupName, String groupName) throws GroupExistsException, JRCustomerException {
		SecurityDataImpl data = SecurityDBEnv.getSecurityData(realmName);
		BaseGroup parent = data.getGroup(parentGroupName);
		BaseGroup group = data.getGroup(groupName);
		if (parent == null || group == null)
			throw new JRCustomerException();
		if (parent.getSubGroupNames().contains(groupName))
			throw new GroupExistsException(630042, new String[] { groupName }, null);
		data.getGroupProfileTable().addRecord(parentGroupName, groupName);
		parent.addSubGroup(groupName);
		group.addParentGroup(parentGroupName);
	}

	/**
	 * The row is deleted whatever the cache holds; then whichever of the two cached groups exists
	 * drops the link, and a missing one is not reported.
	 */
	public void removeSubGroup(String realmName, String parentGroupName, String groupName) throws JRCustomerException {
		SecurityDataImpl data = SecurityDBEnv.getSecurityData(realmName);
		data.getGroupProfileTable().deleteRecord(parentGroupName, groupName);
		Group parent = (Group) data.getGroup(parentGroupName);
		Group group = (Group) data.getGroup(groupName);
		if (parent != null)
			parent.removeSubGroup(groupName);
		if (group != null)
			group.removeParentGroup(parentGroupName);
	}

	public boolean isEnableEdit() {
		return true;
	}

	/**
	 * Maps each group with a positive ACL entry on the resource version to its nine-flag
	 * permission string; the map is empty when the version has no ACL.
	 */
	public Hashtable getGroupPermissions(String realmName, String resourcePath, int versionNumber) throws JRCustomerException {
		return SecurityDBEnv.getPermissions(realmName, (byte) 3, resourcePath, versionNumber);
	}

	public void setGroupPermissions(String realmName, String groupName, String resourcePath, int versionNumber, String permissions)
			throws NoSuchGroupException, JRCustomerException {
		// The group must exist only when permissions are set; a null removal passes even for a
		// name with no group, so its leftover entries can still be cleared.
		if (permissions != null)
			checkGroup(SecurityDBEnv.getSecurityData(realmName), groupName);
		SecurityDBEnv.setPermissions(realmName, (byte) 3, groupName, resourcePath, versionNumber, permissions);
	}

	public Hashtable getGroupPrivileges(String realmName) throws JRCustomerException {
		return SecurityDBEnv.getPrivileges(realmName, (byte) 3);
	}

	public void setGroupPrivileges(String realmName, String groupName, String[] privileges) throws NoSuchGroupException, JRCustomerException {
		// Unlike permissions, the group is checked even when privileges is null or empty, which
		// only removes them.
		checkGroup(SecurityDBEnv.getSecurityData(realmName), groupName);
		SecurityDBEnv.setPrivileges(realmName, (byte) 3, groupName, privileges);
	}

	public void addUserToGroup(String realmName, String groupName, String userName) throws JRCustomerException, UserExistsException {
		SecurityDataImpl data = SecurityDBEnv.getSecurityData(realmName);
		BaseGroup group = data.getGroup(groupName);
		BaseUser user = data.getUser(userName);
		if (group == null || user == null)
			throw new JRCustomerException();
		// The duplicate check reads the group's cached user list, not the table; a repeat gives
		// UserExistsException (630083).
		if (group.getUserNames().contains(userName))
			throw new UserExistsException(630083, new String[] { userName }, null);
		data.getGUProfileTable().addRecord(groupName, userName);
		group.addUser(userName);
		user.addGroup(groupName);
	}

	/**
	 * The row goes first, then each cached side that exists drops the other.
	 */
	public void removeUserFromGroup(String realmName, String groupName, String userName) throws JRCustomerException {
		SecurityDataImpl data = SecurityDBEnv.getSecurityData(realmName);
		data.getGUProfileTable().deleteRecord(groupName, userName);
		BaseGroup group = data.getGroup(groupName);
		BaseUser user = data.getUser(userName);
		if (group != null)
			group.removeUser(userName);
		if (user != null)
			user.removeGroup(groupName);
	}
}
