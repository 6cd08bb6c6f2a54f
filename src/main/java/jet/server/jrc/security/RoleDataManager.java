/*
 * Applies role changes for one realm to cached security data. Each method that changes something
 * first checks a permission flag read at construction. It then validates the request against the
 * cached BaseRole and BaseGroup objects and writes the change through the role provider or a
 * relation provider. Only after a successful write does it report the change to a
 * SecurityListenerSynImpl built over the same data. Success returns null, a refused or failed
 * request returns a message key string, and a missing role or group is thrown as an exception.
 * Synchronized methods run these check-then-write sequences one at a time per instance.
 */
package jet.server.jrc.security;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.server.api.custom.JRCustomerException;
import jet.server.api.custom.security.SecurityListener;
import jet.server.api.custom.security.relation.RoleGroupRelationProvider;
import jet.server.api.custom.security.relation.RoleUserRelationProvider;
import jet.server.api.custom.security.role.RoleProvider;
import jet.server.api.exception.GroupExistsException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.RoleExistsException;
import jet.server.intf.security.Group;
import jet.server.intf.security.Role;
import jet.server.intf.security.SecurityWebUIController;
import jet.server.jrc.security.cache.CachedSecurityDataImpl;
import jet.server.jrc.security.custom.SecurityListenerSynImpl;
import jet.server.jrc.security.custom.db.role.RoleProviderDBImpl;
import jet.server.log.ServiceLogger;

public class RoleDataManager {

	/**
	 * Realm name copied from the security data at construction and passed to every provider and
	 * listener call.
	 */
	private String realmName = null;
	private SecurityListener listener = null;
	private CachedSecurityDataImpl securityData = null;
	
	protected RoleProvider roleProvider;
	protected RoleGroupRelationProvider roleGroupRelationProvider ;
	protected RoleUserRelationProvider roleUserRelationProvider ;
	
	/**
	 * Permission flags default to true and only the constructor that takes a controller changes
	 * them; when the matching flag is false, a method returns an error key instead of acting.
	 */
	boolean isEnableEditRole = true;
	
	boolean isEnableAddRole = true;
	boolean isEnableRemoveRole = true;
	boolean isEnableEditRoleSubRoleRelation = true;
	boolean isEnableEditRoleGroupRelation = true;
	
	
	public RoleDataManager(ExCachedSecurityDataImpl securityData, SecurityWebUIController securityWebUIController) {
		this.securityData = securityData;
		realmName = securityData.getRealmName();
		
		// Each flag is read once from the controller's isEditing with its own numeric code, so
		// later changes in the controller are not seen by this instance.
		isEnableEditRole = securityWebUIController.isEditing(5);
		
		isEnableAddRole = securityWebUIController.isEditing(7);
		isEnableRemoveRole = securityWebUIController.isEditing(6);
		isEnableEditRoleSubRoleRelation = securityWebUIController.isEditing(21);
		isEnableEditRoleGroupRelation = securityWebUIController.isEditing(18);
		
		this.roleProvider = securityData.getRoleProvider();
		this.roleGroupRelationProvider = securityData.getRoleGroupRelationProvider();
		this.roleUserRelationProvider = securityData.getRoleUserRelationProvider();
		this.listener = new SecurityListenerSynImpl(securityData);
		
	}
	
	/**
	 * Leaves every permission flag at its default of true, so every role edit is allowed.
	 */
	public RoleDataManager(ExCachedSecurityDataImpl securityData) {
		this.securityData = securityData;
		realmName = securityData.getRealmName();
		this.roleProvider = securityData.getRoleProvider();
		this.roleGroupRelationProvider = securityData.getRoleGroupRelationProvider();
		this.roleUserRelationProvider = securityData.getRoleUserRelationProvider();
		this.listener = new SecurityListenerSynImpl(securityData);
		
	}
	
	public synchronized String addNewRole(String roleName, String description,
			int type) throws RoleExistsException {
		if(isEnableAddRole ==false)
		{
			return "SECURITY_ERR_ROLE_PROVIDER_ADD";
		}
		// The lookup serves as an existence test: finding the role throws RoleExistsException to
		// the caller, while the expected NoSuchRoleException is caught and creation continues.
		try {
			this.getBaseRole(roleName);
			throw new RoleExistsException(
					630082,
					new String[] { roleName }, null);
		} catch (NoSuchRoleException ex) {
			ServiceLogger.logError(ex, 3);
		}
		// Property map handed to the provider; the role is always stored as not built in, and its
		// numeric type is stored as a decimal string, so type 1 becomes "1".
		Properties props = new Properties();
		props.setProperty("role_name",roleName);
		props.setProperty("role_description",description);
		props.setProperty(RoleProviderDBImpl.TAG_ROLE_DB_TYPE,String.valueOf(type));
		props.setProperty(RoleProviderDBImpl.TAG_ROLE_DB_BUILDIN,String.valueOf("false"));
		// If the provider fails, the error is logged, a key is returned and the listener is not
		// told, so no change is reported for a role that was never written.
		try {
			this.roleProvider.addRole(realmName, props);
		} catch (JRCustomerException e1) {
			ServiceLogger.logError(e1);
			return "SECURITY_M_01001";
		}
		listener.addPrincipal(realmName, roleName,
				2);
		return null;
	}
	
	public synchronized String removeRole(String roleName)
			throws NoSuchRoleException {
		
		if(isEnableRemoveRole ==false)
		{
			return "SECURITY_ERR_ROLE_PROVIDER_REMOVE";
		}
		
		// Throws NoSuchRoleException for an unknown role before the provider is touched.
		this.getBaseRole(roleName);
		try {
			this.roleProvider.removeRole(realmName, roleName);
		} catch (JRCustomerException e) {
			ServiceLogger.logError(e);
			return "SECURITY_M_01002";
		}
		listener.removePrincipal(realmName, roleName,2);
				
		return null;
	}
	
	/**
	 * Looks up through getIntegrityRole, while getBaseRole uses the cache's getRole; both turn a
	 * null result into NoSuchRoleException with the name as its parameter.
	 */
	public synchronized Role getRole(String roleName) throws NoSuchRoleException {
		Role role = securityData.getIntegrityRole(roleName);
		if (role == null) {
			throw new NoSuchRoleException(
					630002,
					new String[] { roleName }, null);
		}
		return role;
	}

	public synchronized BaseRole getBaseRole(String roleName) throws NoSuchRoleException {
		BaseRole role = securityData.getRole(roleName);
		if (role == null) {
			throw new NoSuchRoleException(
					630002,
					new String[] { roleName }, null);
		}
		return role;
	}

	public synchronized String removeRoleFromParentRole(String roleName,
			String parentRoleName) throws NoSuchRoleException {
		if(this.isEnableEditRoleSubRoleRelation == false)
		{
			return "SECURITY_ERR_ROLE_SUBROLE_PROVIDER_EDIT";
		}
		
		// Both lookups throw if either role is missing, before any relation check runs.
		BaseRole role = this.getBaseRole(roleName);

		BaseRole parentRole = this.getBaseRole(parentRoleName);
		// The link must be recorded on both sides, in the child's parent list and in the parent's
		// sub-role list; if either side lacks it, a separate key is returned and the provider is
		// not called.
		Vector parentRoleSet = role.getParentRoleNames();
		if (!parentRoleSet.contains(parentRoleName)) {
			return "SECURITY_ERR_14_HAVE_NOT_PARENT";
		}
		Vector subRoleMembers = parentRole.getSubRoleNames();
		if (!subRoleMembers.contains(roleName)) {
			return "SECURITY_ERR_15_HAVE_NOT_SUBROLE";
		}
		
		try {
			this.roleProvider.removeSubRole(realmName, parentRoleName, roleName);
		} catch (JRCustomerException e) {
			ServiceLogger.logError(e);
			return "SECURITY_M_04005";
		}
		// The listener gets the parent first and the child second, the same order
		// addRoleToParentRole uses.
		listener.removeRelation(realmName,parentRoleName,2,
				roleName,2);
		return null;
	}

	public synchronized String addRoleToParentRole(String roleName,
			String parentRoleName) throws NoSuchRoleException{
		
		if(this.isEnableEditRoleSubRoleRelation == false)
		{
			return "SECURITY_ERR_ROLE_SUBROLE_PROVIDER_EDIT";
		}
		
		BaseRole role = this.getBaseRole(roleName);
		BaseRole parentRole = this.getBaseRole(parentRoleName);
		
		// validate
		Vector parentRoleSet = role.getParentRoleNames();
		if (parentRoleSet.contains(parentRoleName)) {
			String[] paras = new String[]{roleName , parentRoleName};
			return "SECURITY_ERR_17_HAVE_PARENT";
		}
		Vector subRoleMembers = parentRole.getSubRoleNames();
		if (subRoleMembers.contains(roleName)) {
			return "SECURITY_ERR_18_HAVE_SUBROLE";
		}
		
		try {
			this.roleProvider.addSubRole(realmName, parentRoleName, roleName);
		} catch (JRCustomerException e) {
			ServiceLogger.logError(e);
			return "SECURITY_M_04006";
		} catch (RoleExistsException e) {
			ServiceLogger.logError(e);
			return "SECURITY_M_04023";
		}
		listener.addRelation(realmName, parentRoleName, 2, roleName,  2);
		return null;
	}

	public synchronized String addGroupIntoRole(String groupName, String roleName)
			throws NoSuchGroupException, NoSuchRoleException {
		if(this.isEnableEditRoleGroupRelation == false)
		{
			return "SECURITY_ERR_ROLE_GROUP_PROVIDER_EDIT";
		}
		
		// The group is resolved first, so an unknown group throws NoSuchGroupException even when
		// the role is also unknown; the group's role list is checked before the role is looked up.
		BaseGroup group = this.getBaseGroup(groupName);
		
		Vector roleNameSet = group.getRoleNames();
		if (roleNameSet.contains(roleName)) {
			return "SECURITY_ERR_86_GROUP_EXIST_ROLE";
		}
					
		BaseRole role = this.getBaseRole(roleName);
		Vector groupMembers = role.getGroupNames();
		if (groupMembers.contains(groupName)) {
			return "SECURITY_ERR_87_ROLE_EXIST_SUB_GROUP";
		}
		
		try {
			this.roleGroupRelationProvider.addGroupToRole(realmName, roleName, groupName);
		} catch (JRCustomerException e) {
			ServiceLogger.logError(e);
			return "SECURITY_M_04007";
		} catch (GroupExistsException e) {
			ServiceLogger.logError(e);
			return "SECURITY_M_04025";
		}
		// Reported with the role first and the group second, the order removeGroupFromRole also
		// uses.
		listener.addRelation(realmName,roleName,2, groupName, 3);
		return null;
	}

	public synchronized String removeGroupFromRole(String groupName,
			String roleName) throws NoSuchGroupException, NoSuchRoleException {
		if(this.isEnableEditRoleGroupRelation == false)
		{
			return "SECURITY_ERR_ROLE_GROUP_PROVIDER_EDIT";
		}
		
		// Same order as addGroupIntoRole: the group and its role list first, then the role and its
		// group list; both sides must hold the link before the provider is called.
		BaseGroup group = this.getBaseGroup(groupName);
		Vector roleMembers = group.getRoleNames();
		if (!roleMembers.contains(roleName)) {
			return "SECURITY_ERR_89_GROUP_HAVE_NOT_ROLE";
		}

		BaseRole role = this.getBaseRole(roleName);
		Vector groupMembers = role.getGroupNames();
		if (!groupMembers.contains(groupName)) {
			return "SECURITY_ERR_90_ROLE_NOT_EXIST_SUB_GROUP";
		}
		try {
			this.roleGroupRelationProvider.removeGroupFromRole(realmName, roleName, groupName);
		} catch (JRCustomerException e) {
			ServiceLogger.logError(e);
			return "SECURITY_M_04008";
		}

		listener.removeRelation(realmName,roleName,2, groupName, 3);
		return null;
	}
	

	
	/**
	 * Not synchronized, unlike the role lookups; throws NoSuchGroupException when the cache has no
	 * such group.
	 */
	public BaseGroup getBaseGroup(String groupName) throws NoSuchGroupException {
		BaseGroup group = (Group) securityData.getGroup(groupName);
		if (group == null) {
			throw new NoSuchGroupException(
					630001,
					new String[] { groupName }, null);
		}
		return group;
	}
	
	/**
	 * Copies the cache's array into a new Vector, so the enumeration is a snapshot of the roles at
	 * call time; an empty array gives an empty enumeration.
	 */
	public Enumeration getAllRoles() {
		Role[] roles = securityData.getAllRoles();
		Vector ret = new Vector();
		for (int i = 0; i < roles.length; i++) {
			Role role = roles[i];
			ret.add(role);
		}
		return ret.elements();
	}
	
	/**
	 * Same snapshot, but holding each role's name instead of the Role object.
	 */
	public Enumeration getAllRoleNames() {
		Role[] roles = securityData.getAllRoles();
		Vector ret = new Vector();
		for (int i = 0; i < roles.length; i++) {
			Role role = roles[i];
			ret.add(role.getName());
		}
		return ret.elements();
	}

}
