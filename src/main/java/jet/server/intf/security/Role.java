/*
 * A named Principal and BaseRole with a description, an int type and a built-in flag. It links by
 * name to parent roles, sub roles, groups and sub users, and reports counts plus four int flags
 * for those links.
 */
package jet.server.intf.security;

import java.security.Principal;

import jet.cs.jacl.BaseRole;

public interface Role extends BaseRole, Principal {

	boolean isBuiltin();
	void setBuildin(boolean buildin);
	void setName(String name);
	void removeParentRole(String parentRoleName);
	String getDescription();
	void setDescription(String description);
	boolean isHaveSubRole(String roleName);
	int getParentRolesCount();
	int getMembersCount();
	void removeSubRole(String roleName);
	boolean isHaveParentRole(String parentRoleName);
	int getType();
	void setType(int type);
	boolean isHaveGroup(String groupName);

	boolean isHaveSubUser(String userName);

	int getSubUsersFlag();

	int getSubRolesFlag();

	int getParentRolesFlag();

	int getGroupsFlag();
}
