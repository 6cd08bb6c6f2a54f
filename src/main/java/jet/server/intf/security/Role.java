package jet.server.intf.security;

import java.security.Principal;
import java.util.Vector;

import jet.cs.jacl.BaseRole;

public interface Role extends BaseRole, Principal {

	String getName();
	boolean isBuiltin();
	void setBuildin(boolean buildin);
	void setName(String name);
	Vector getParentRoleNames();
	void addParentRole(String parentRoleName);
	void removeParentRole(String parentRoleName);
	String getDescription();
	void setDescription(String description);
	void addSubRole(String roleName);
	boolean isHaveSubRole(String roleName);
	Vector getSubRoleNames();
	void addSubUser(String userName);
	Vector getSubUserNames();
	int getParentRolesCount();
	int getMembersCount();
	void removeSubRole(String roleName);
	void removeSubUser(String userName);
	boolean isHaveParentRole(String parentRoleName);
	int getType();
	void setType(int type);
	Vector getGroupNames();
	void addGroup(String groupName);
	void removeGroup(String groupName);
	boolean isHaveGroup(String groupName);

	boolean isHaveSubUser(String userName);

	int getSubUsersFlag();

	int getSubRolesFlag();

	int getParentRolesFlag();

	int getGroupsFlag();
}
