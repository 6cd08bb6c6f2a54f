/*
 * Sits in front of RoleDataManager and adds checks the data layer does not make before delegating
 * to it. Creating a role requires a present and valid name. Removing one protects two fixed role
 * names and refuses a role that is still in use. Nesting roles rejects a role as its own parent
 * and any link that would form a cycle. Reads go straight through to the data manager, and the
 * returned Vectors are the role's own lists. Results keep the data manager's convention: null on
 * success, a message key otherwise.
 */
package jet.server.jrc.security;

import java.util.Enumeration;
import java.util.Vector;

import jet.server.api.exception.InUseException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.RoleExistsException;
import jet.server.intf.security.Role;
import jet.server.jrc.security.custom.db.user.UserProviderDBImpl;

public class RoleManager  {

	private RoleDataManager roleDataManager = null;
	
	public RoleManager(RoleDataManager roleDataManager) {
		super();
		this.roleDataManager = roleDataManager;
	}
	public String addNewRole(String roleName, String description,
			int type) throws RoleExistsException {
		// Null and empty names are refused before the validity check, which goes through
		// UserProviderDBImpl.isValidPrincipalName.
		if(roleName == null || roleName.length() == 0){
			return "SECURITY_ERR_20_ROLE_NAME_NULL";
		}
		if(this.isValidName(roleName)==false){
			return "SECURITY_ERR_ROLE_NAME_INVALID";
		}
		return roleDataManager.addNewRole(roleName, description, type);
	}

	public String removeRole(String roleName) throws NoSuchRoleException, InUseException {
		// Matched exactly and case-sensitively before any lookup, so these two roles cannot be
		// removed through this method.
		if (roleName.equals("administrators")) {
			return "SECURITY_ERR_53_REMOVE_ADMIN_ROLE";
		}
		if (roleName.equals("everyone")) {
			return "SECURITY_ERR_54_REMOVE_ECERYONE_ROLE";
		}
		Role role = this.getRole(roleName);
		
		int subRoleCount = role.getSubRoleNames().size();
		int parentRoleCount = role.getParentRoleNames().size();
		int subUserCount = role.getSubUserNames().size();
		int subGroupCount = role.getGroupNames().size();

		// A role in any relation cannot be removed, and the first nonzero count in the order
		// parents, sub-roles, groups, users picks the exception; a role with 1 parent and 3 users
		// throws the one built with 630034.
		if (parentRoleCount > 0) {
			throw new InUseException(630034, new String[]{roleName}, null);
		}else if (subRoleCount > 0){
			throw new InUseException(630035, new String[]{roleName}, null);
		}else if(subGroupCount > 0){
			throw new InUseException(630036, new String[]{roleName}, null);
		} else if(subUserCount>0) {
			throw new InUseException(630037, new String[]{roleName}, null);
		}
		
		return roleDataManager.removeRole(roleName);
	}

	public Role getRole(String roleName) throws NoSuchRoleException {
		Role role = roleDataManager.getRole(roleName);
		return role;
	}

	public String removeRoleFromParentRole(String roleName, String parentRoleName)
			throws NoSuchRoleException {
		return roleDataManager.removeRoleFromParentRole(roleName, parentRoleName);
	}

	public String addRoleToParentRole(String roleName, String parentRoleName)
			throws NoSuchRoleException {
		// Both lookups throw NoSuchRoleException before the names are compared, so an unknown name
		// fails even when the two names are equal.
		this.getRole(roleName);
		Role parentRole = this.getRole(parentRoleName);
		if (roleName.equals(parentRoleName)) {
			return "SECURITY_ERR_23_SAME_PARENT_ROLE_NAME";
		}
		// Rejects a link that would form a cycle: if A has sub-role B and B has sub-role C,
		// putting A under C makes isPosterity("A", "C") walk A to B to C and return true.
		if (this.isPosterity(roleName, parentRoleName)) {
			return "SECURITY_ERR_24_IN_ROLE_POSTERITY";
		}
		
		// The data manager repeats this test under its own lock, along with the check on the
		// child's parent list.
		Vector subRoleMembers = parentRole.getSubRoleNames();
		for (int i = 0; i < subRoleMembers.size(); i++) {
			String chd = (String) subRoleMembers.elementAt(i);
			if (roleName.equals(chd)) {
				return "SECURITY_ERR_25_IS_ROLE_SON";
			}
		}
		return roleDataManager.addRoleToParentRole(roleName, parentRoleName);
	}
	
	/**
	 * Depth-first search down the sub-role lists from roleName, looking for parentRoleName and
	 * comparing names while ignoring case. An unknown starting role gives false, and a sub-role
	 * name that cannot be looked up is skipped.
	 */
	public synchronized boolean isPosterity(String roleName, String parentRoleName) 
	{
		Role role ;
		
		try {
			role = this.getRole(roleName);
		} catch (NoSuchRoleException e1) {
			return false;
		}
	 	Vector subRoleMembers = role.getSubRoleNames();
	 	for(int i=0;i<subRoleMembers.size();i++)
	 	{
	 		String chd = (String)subRoleMembers.elementAt(i);
	 		if(parentRoleName.equalsIgnoreCase(chd))
	 		{
	 			return true;
	 		}else
	 		{
	 			try {
		 			Role  g = this.getRole(chd);
		 			String name = g.getName();
		 			if(isPosterity(name, parentRoleName ))
		 			{
		 				return true;
		 			}
		 		} catch (NoSuchRoleException ex) {
				}
	 		}
	 	}
	 	return false;	
	}
	
	public String removeGroupFromRole(String groupName, String roleName)
			throws NoSuchGroupException, NoSuchRoleException {
		return roleDataManager.removeGroupFromRole(groupName, roleName);
	}

	public String addGroupIntoRole(String groupName, String roleName)
			throws NoSuchGroupException, NoSuchRoleException{
		
		return roleDataManager.addGroupIntoRole(groupName, roleName);
	}
	
	/**
	 * 返回所有角色
	 * @return Enumeration 返回所有角色
	 */
	public Enumeration getAllRoles() {
		return roleDataManager.getAllRoles();
		
	}
	
	/**
	 * 返回所有角色名称
	 * @return Enumeration 返回所有角色名称
	 */
	public Enumeration getAllRoleNames() {
		return roleDataManager.getAllRoleNames();	
	}

	/**
	 * Returns the role's own list rather than a copy, as the two getters after it also do.
	 */
	public Vector getSubUserNames(String roleName) throws NoSuchRoleException {
		Role role = this.getRole(roleName);
		return role.getSubUserNames();
	}
	
	public Vector getSubRoleNames(String roleName) throws NoSuchRoleException {
		Role role = this.getRole(roleName);
		return role.getSubRoleNames();
	}
	
	public Vector getParentRoleNames(String roleName) throws NoSuchRoleException {
		Role role = this.getRole(roleName);
		return role.getParentRoleNames();
	}
	
	public int getMembersCount(String roleName) throws NoSuchRoleException {
		Role role = this.getRole(roleName);
		return role.getMembersCount();
	}
			
	public boolean isValidName(String name)
	{
		return UserProviderDBImpl.isValidPrincipalName(name);
	}
	
}
