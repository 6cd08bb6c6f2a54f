/*
 * A named Principal and BaseGroup with a description, an int type and a built-in flag, which links
 * by name to parent groups, sub groups and roles.
 */
package jet.server.intf.security;

import java.security.Principal;

import jet.cs.jacl.BaseGroup;

public interface Group extends BaseGroup, Principal {

	void setName(String groupName);
	boolean isBuiltin();
	String getDescription();
	void setDescription(String description);
	int getMembersCount();
	int getType();
	void setType(int type);
	boolean isHaveParentGroup(String parentGroupName);
	void removeParentGroup(String parentGroupName);
	void removeSubGroup(String subGroupName);
	boolean isHaveSubGroup(String subGroupName);
	boolean isHaveRole(String roleName);
}
