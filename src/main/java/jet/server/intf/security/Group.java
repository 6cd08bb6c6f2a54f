package jet.server.intf.security;

import java.security.Principal;
import java.util.Vector;

import jet.cs.jacl.BaseGroup;

public interface Group extends BaseGroup, Principal {

	void setName(String groupName);
	boolean isBuiltin();
	String getDescription();
	void setDescription(String description);
	int getMembersCount();
	int getType();
	void setType(int type);
	Vector getParentGroupNames();
	boolean isHaveParentGroup(String parentGroupName);
	void addParentGroup(String parentGroupName);
	void removeParentGroup(String parentGroupName);
	void addSubGroup(String subGroupName);
	void removeSubGroup(String subGroupName);
	boolean isHaveSubGroup(String subGroupName);
	Vector getSubGroupNames();
	void addUser(String userName);
	void removeUser(String userName);
	Vector getUserNames();
	void addRole(String roleName);
	void removeRole(String roleName);
	boolean isHaveRole(String roleName);
	Vector getRoleNames();
	String getName();
}
