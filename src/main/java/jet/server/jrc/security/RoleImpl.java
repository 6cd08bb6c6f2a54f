/*
 * Serializable in-memory role holding a name, a description, a numeric type, a built-in mark and
 * four lists of member names: parent roles, sub-roles, sub-users and groups. Each list is paired
 * with an int flag, and the add and remove methods update the two together, XOR-ing in the name's
 * hashCode only when the list actually changes. While the lists change only through these methods,
 * each flag equals the XOR of its current members' hash codes, whatever the insertion order. Adds
 * skip names already present and removes skip absent ones, so no list holds duplicates.
 */
package jet.server.jrc.security;

import java.io.Serializable;
import java.util.Vector;

import jet.server.intf.security.Role;

/**
 * 角色实现
 * 
 */
public class RoleImpl implements Role,Serializable  {

	private String name = null;
	private boolean builtin = false;
	private String description = null;
	private int type;
	private Vector parentRoleMembers = new Vector();
	private Vector subRoleMembers = new Vector();
	private Vector subUserMembers = new Vector();
	private Vector groupMembers = new Vector();
	/**
	 * Change signatures: adding "a" (hashCode 97) and then "b" (98) gives 97 ^ 98 = 3, removing
	 * "a" again gives 98, and an empty list has flag 0. Equal flags do not prove equal lists,
	 * because different sets can share the same XOR.
	 */
	private int parentRolesFlag = 0;
	private int subRolesFlag = 0;
	private int subUsersFlag = 0;
	private int groupsFlag = 0;
	
	public RoleImpl() {

	}

	public RoleImpl(String roleName) {
		this.name = roleName;
	}

	public RoleImpl(String roleName, boolean builtin, String description,
			int type) {
		this.name = roleName;
		this.builtin = builtin;
		this.description = description;
		this.type = type;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public boolean isBuiltin() {
		return builtin;
	}

	/**
	 * Same effect as setBuiltin; both write the single builtin field.
	 */
	@Override
	public void setBuildin(boolean buildin) {
		this.builtin = buildin;
	}

	public void setBuiltin(boolean builtin) {
		this.builtin = builtin;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the live Vector, not a copy, so changes made through it bypass addParentRole and
	 * removeParentRole and leave parentRolesFlag out of step; the other list getters behave the
	 * same way.
	 */
	@Override
	public Vector getParentRoleNames() {
		return parentRoleMembers;
	}

	@Override
	public void addParentRole(String parentRoleName) {
		// The contains check keeps the XOR correct: XOR-ing the same hash twice cancels it, so a
		// duplicate add would make the flag look as if the name had been removed.
		if (!parentRoleMembers.contains(parentRoleName)) {
			parentRoleMembers.add(parentRoleName);
			int hashcode = parentRoleName.hashCode();
			parentRolesFlag ^= hashcode;
		}
	}

	@Override
	public void removeParentRole(String parentRoleName) {
		if (parentRoleMembers.contains(parentRoleName)) {
			parentRoleMembers.remove(parentRoleName);
			int hashcode = parentRoleName.hashCode();
			parentRolesFlag ^= hashcode;
		}
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void addSubRole(String roleName) {
		if (!subRoleMembers.contains(roleName)){
			subRoleMembers.add(roleName);
			int hashcode = roleName.hashCode();
			subRolesFlag ^= hashcode;
		}
	}

	@Override
	public boolean isHaveSubRole(String roleName) {
		return subRoleMembers.contains(roleName);
	}

	@Override
	public Vector getSubRoleNames() {
		return subRoleMembers;
	}

	@Override
	public void addSubUser(String userName) {
		if (!subUserMembers.contains(userName)) {
			subUserMembers.add(userName);
			int hashcode = userName.hashCode();
			subUsersFlag ^= hashcode;
		}
	}

	@Override
	public boolean isHaveSubUser(String userName) {
		return subUserMembers.contains(userName);
	}

	@Override
	public Vector getSubUserNames() {
		return subUserMembers;
	}
	public int getParentRolesCount() {
		return parentRoleMembers.size();
	}
	
	/**
	 * Counts sub-users, sub-roles and parent roles but not groups; a role with 2 users, 1 sub-role
	 * and 1 parent gives 4.
	 */
	@Override
	public int getMembersCount() {
		return subUserMembers.size() + subRoleMembers.size()
				+ parentRoleMembers.size();
	}

	@Override
	public void removeSubRole(String roleName) {
		if (subRoleMembers.contains(roleName)) {
			subRoleMembers.remove(roleName);
			int hashcode = roleName.hashCode();
			subRolesFlag ^= hashcode;
		}
	}

	@Override
	public void removeSubUser(String userName) {
		if (subUserMembers.contains(userName)) {
			subUserMembers.remove(userName);
			int hashcode = userName.hashCode();
			subUsersFlag ^= hashcode;
		}
	}
	public int getSubUsersCount()
	{
		return subUserMembers.size();
	}
	
	public int getSubRolesCount()
	{
		return subRoleMembers.size();
	}
	@Override
	public boolean isHaveParentRole(String parentRoleName) {
		return parentRoleMembers.contains(parentRoleName);
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getSubUsersFlag() {
		return subUsersFlag;
	}

	@Override
	public int getSubRolesFlag() {
		return subRolesFlag;
	}

	@Override
	public int getParentRolesFlag() {
		return parentRolesFlag;
	}

	@Override
	public int getGroupsFlag() {
		return groupsFlag;
	}

	@Override
	public Vector getGroupNames() {
		return groupMembers;
	}

	@Override
	public void addGroup(String groupName) {
		if (!groupMembers.contains(groupName)) {
			groupMembers.add(groupName);
			int hashcode = groupName.hashCode();
			groupsFlag ^= hashcode;
		}
	}

	@Override
	public void removeGroup(String groupName) {
		if (groupMembers.contains(groupName)) {
			groupMembers.remove(groupName);
			int hashcode = groupName.hashCode();
			groupsFlag ^= hashcode;
		}
	}

	@Override
	public boolean isHaveGroup(String groupName) {
		return groupMembers.contains(groupName);
	}
	
}
