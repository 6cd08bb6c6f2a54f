package jet.server.jrc.security;

import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import jet.JSvrResource;
import jet.cs.jacl.BaseGroup;
import jet.cs.jacl.BaseRole;
import jet.cs.jacl.BaseUser;
import jet.server.api.custom.JRCustomerException;
import jet.server.api.custom.security.AuthenticationProvider;
import jet.server.api.custom.security.SecurityListener;
import jet.server.api.custom.security.relation.GroupUserRelationProvider;
import jet.server.api.custom.security.relation.RoleUserRelationProvider;
import jet.server.api.custom.security.role.RoleProvider;
import jet.server.api.custom.security.user.UserProvider;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UserExistsException;
import jet.server.intf.security.SecurityWebUIController;
import jet.server.intf.security.User;
import jet.server.jrc.security.cache.CachedSecurityDataImpl;
import jet.server.jrc.security.custom.SecurityListenerSynImpl;
import jet.server.jrc.security.custom.db.role.RoleProviderDBImpl;
import jet.server.log.ServiceLogger;

/**
 * Manages the users of one realm. It writes changes to the providers taken from the security data,
 * then reports them to a listener so the cached security data follows. Mutating methods return
 * null on success and a message key when they refuse or fail.
 */
public class UserDataManager {

	private UserProvider userProvider;
	private RoleProvider roleProvider;
	private GroupUserRelationProvider groupUserRelationProvider;
	private RoleUserRelationProvider roleUserRelationProvider;
	private AuthenticationProvider authenticationProvider;
	private CachedSecurityDataImpl securityData;
	private SecurityListener listener;
	private String realmName;
	
	boolean isEnableEditUser = true;
	boolean isEnableAddUser = true;
	boolean isEnableRemoveUser = true;
	boolean isEnableEditGroupUserRelation = true;
	boolean isEnableEditRoleUserRelation = true;
	boolean isEnableChangePassword = true;
	
	/**
	 * Copies the editing permissions from the web UI controller once. Later changes to the
	 * controller do not reach this instance.
	 */
	public UserDataManager(ExCachedSecurityDataImpl securityData, SecurityWebUIController securityWebUIController) {					
			
		this.securityData = securityData;
		this.realmName = securityData.getRealmName();			
		this.isEnableEditUser = securityWebUIController.isEditing(1);
		this.isEnableAddUser = securityWebUIController.isEditing(4);
		this.isEnableRemoveUser = securityWebUIController.isEditing(3);
		this.isEnableEditGroupUserRelation = securityWebUIController.isEditing(19);
		this.isEnableEditRoleUserRelation = securityWebUIController.isEditing(17);		
		this.isEnableChangePassword = securityWebUIController.isEditing(0);
		this.userProvider = securityData.getUserProvider();			
		this.roleProvider = securityData.getRoleProvider();			
		this.groupUserRelationProvider = securityData.getGroupUserRelationProvider();
		this.roleUserRelationProvider = securityData.getRoleUserRelationProvider();
		this.authenticationProvider = securityData.getAuthenticationProvider();
		this.listener = new SecurityListenerSynImpl(securityData);
		
	}	
		
	/**
	 * Leaves roleProvider null and keeps all permission flags true. Because instanceof is false
	 * for null, addNewUser then never adds the user to "everyone".
	 */
	public UserDataManager(ExCachedSecurityDataImpl securityData) {					
		
		this.securityData = securityData;
		this.realmName = securityData.getRealmName();			
		this.userProvider = securityData.getUserProvider();			
		this.groupUserRelationProvider = securityData.getGroupUserRelationProvider();
		this.roleUserRelationProvider = securityData.getRoleUserRelationProvider();
		this.authenticationProvider = securityData.getAuthenticationProvider();
		this.listener = new SecurityListenerSynImpl(securityData);
	}
	
	/**
	 * Throws rather than returning null, so callers can use this as an existence check.
	 */
	public synchronized User getUser(String userName) throws NoSuchUserException {
		// get the user from SecurityData
		User user = securityData.getIntegrityUser(userName);
		// if the user is null, throw NoSuchUserException
		if (user == null)
			throw new NoSuchUserException(JSvrResource.getMessage("SVR_93",userName));
		return user;
	}
	
	/**
	 * Reads through getUser, not getIntegrityUser as getUser above does. The mutating methods use
	 * this lookup to test existence and relations.
	 */
	public synchronized BaseUser getBaseUser(String userName) throws NoSuchUserException {
		// get the user from SecurityData
		BaseUser user = securityData.getUser(userName);
		// if the user is null, throw NoSuchUserException
		if (user == null)
			throw new NoSuchUserException(JSvrResource.getMessage("SVR_93",userName));
		return user;
	}
	
	/**
	 * createTime and lastModifyTime are not stored. Both timestamps are set to the current time.
	 */
	public synchronized String addNewUser(String userName, String fullName, String description,
			String email, Date createTime, String password, boolean enableNullPS, int minPSLength,
			Date lastModifyTime, boolean neverExpire, int expireTime, boolean accountDisable,
			boolean isLDAPUser) throws UserExistsException {
		
		// if the user does not have the right to add user
		if (!isEnableAddUser) {
			return "SECURITY_ERR_USER_PROVIDER_ADD";
		}
		
		// 1.check if there is a user which has the same name as the new user 
		// if there is one, throw UserExistsException.
		try {
			// Existence test by exception. If the lookup succeeds, the UserExistsException below
			// is not caught here and reaches the caller. Only NoSuchUserException lets the add
			// continue.
			getBaseUser(userName);
			throw new UserExistsException(630083, new String[] {userName}, null);
		} catch (NoSuchUserException e1) {
			// the user does not exist yet
		}
		int authType = 0;
		if (isLDAPUser)
			authType = 1;
		
		// 2.add the new user
		Properties props = new Properties();
		props.setProperty("user_name", userName);
		props.setProperty("user_password", password);
		props.setProperty("user_db_ldapType", "false");
		props.setProperty("user_fullname", fullName);
		props.setProperty("user_description",description);
		props.setProperty("user_email", email);
		props.put("user_create_time", new Date(System.currentTimeMillis()));
		props.setProperty("user_enable_null_pwd", String.valueOf(enableNullPS));
		props.setProperty("user_min_pwd_length", String.valueOf(minPSLength));
		props.put("user_last_modify_time", new Date(System.currentTimeMillis()));
		props.setProperty("user_never_expire", String.valueOf(neverExpire));
		props.setProperty("user_expire_time", String.valueOf(expireTime));
		props.setProperty("user_disabled_account", String.valueOf(accountDisable));
		// Properties keeps one value per key, so this replaces the "false" set above. The stored
		// value is 0, or 1 for an LDAP user.
		props.setProperty("user_db_ldapType", String.valueOf(authType));
		
		try {
			// The listener is told only after addUser returns. On a provider failure the cache
			// never gets a user that the store lacks.
			userProvider.addUser(realmName, props);	
			listener.addPrincipal(realmName, userName, 1);
		} catch (JRCustomerException e) {
			ServiceLogger.logError(e);
			return "SECURITY_M_00001";
		}
		
		// 3. add user to role "everyone" if there exists the role "everyone"
		if (roleProvider instanceof RoleProviderDBImpl) {			
			Properties proper = null;
			try {
				proper = roleProvider.getRoleProperties(realmName, "everyone");
			} catch (NoSuchRoleException e) {
				// Failures in this step are logged and the method still returns null. The user
				// stays created even without the "everyone" membership.
				ServiceLogger.logError(e, 3);
			} catch (JRCustomerException e) {
				ServiceLogger.logError(e, 3);
			}
			// add user to role 'everyone' if it is editable.
			if(proper!=null && proper.size()!=0 && isEnableEditRoleUserRelation) {
				try {
					// Store first, then cache, in the same order as in addUserToParentRole.
					roleUserRelationProvider.addUserToRole(realmName, "everyone", userName);
					listener.addRelation(realmName, "everyone", 
							2, userName, 1);
					
				} catch (NoSuchRoleException e) {
					ServiceLogger.logError(e);
				} catch (NoSuchUserException e) {
					ServiceLogger.logError(e);
				} catch (JRCustomerException e) {
					ServiceLogger.logError(e);
				}
			}
		}
		
		
		// if case of success, return null.
		return null;
	}
	
	/**
	 * remove the user <code>userName</code>
	 * @param userName name of the user to be removed
	 * @return error message when remove a user from list.
	 * @throws NoSuchUserException
	 */
	public synchronized String removeUser(String userName) throws NoSuchUserException {
		
		// if the user does not have the right to remove user
		if (!isEnableRemoveUser) {
			return "SECURITY_ERR_USER_PROVIDER_REMOVE";
		}
		
		// check if the user exist
		getBaseUser(userName);
		
		try {
			// Both calls must succeed before the cache drops the principal. Either one throwing
			// JRCustomerException returns the error key with the cache unchanged.
			userProvider.removeUser(realmName, userName);
			UserDataToolkit.getAdhocResourceManager().removeUpload(realmName,userName);
		} catch (JRCustomerException e) {
			return "SECURITY_M_00002";
		}
		
		listener.removePrincipal(realmName, userName, 1);
		
		return null;
		
	}
	
	/**
	 * Returns the user's own Vector, not a copy.
	 */
	public synchronized Vector getParentRoleNames(String userName) throws NoSuchUserException {
		BaseUser user = getBaseUser(userName);
		return user.getParentRoleNames();
	}
	
	/**
	 * lastModifyTime is not used: the stored modify time becomes the current time, and the stored
	 * create time is kept.
	 */
	public synchronized String updataAttributes(String userName, String fullName, String description,
			String email, boolean enableNullPS, int minPSLength,
			Date lastModifyTime, boolean neverExpire, int expireTime, boolean accountDisable) throws NoSuchUserException {
	
		// if the user does not have the right to edit the user's user properties
		if (!isEnableEditUser) {
			return "SECURITY_ERR_USER_PROPERTIES_PROVIDER_EDIT";
		}

		// get the user properties of <code>user
		User user = getUser(userName);
		
		// Auth type and audit flags are read back from the stored user so setUser receives them
		// unchanged. setUser is given the whole property set, not just the edited fields.
		int authType = user.getAuthType();
		
		boolean isAccessedEventSuc = user.isAccessEventSuc();
		boolean isAccessedEventFail = user.isAccessEventFail();
		boolean isManagementEventSuc = user.isManagementEventSuc();
		boolean isManagementEventFail = user.isManagementEventFail();
		boolean isNoAudit = user.isNoAudit();
		
		// update user properties
		Properties props = new Properties();
		props.setProperty("user_name", userName);				
		props.setProperty("user_db_ldapType", "false");
		props.setProperty("user_fullname", fullName);
		props.setProperty("user_description",description);
		props.setProperty("user_email", email);
		props.put("user_create_time", user.getCreateTime());
		props.setProperty("user_enable_null_pwd", String.valueOf(enableNullPS));
		props.setProperty("user_min_pwd_length", String.valueOf(minPSLength));
		props.put("user_last_modify_time", new Date(System.currentTimeMillis()));
		props.setProperty("user_never_expire", String.valueOf(neverExpire));
		props.setProperty("user_expire_time", String.valueOf(expireTime));
		props.setProperty("user_disabled_account", String.valueOf(accountDisable));
		// Replaces the "false" set above, so the stored value is the user's current auth type.
		props.setProperty("user_db_ldapType", String.valueOf(authType));
		// user auditing events setting
		props.setProperty("user_db_access_event_suc", String.valueOf(isAccessedEventSuc));
		props.setProperty("user_db_access_event_fail", String.valueOf(isAccessedEventFail));
		props.setProperty("user_db_management_event_suc", String.valueOf(isManagementEventSuc));
		props.setProperty("user_db_management_event_fail", String.valueOf(isManagementEventFail));		
		props.setProperty("user_db_noAudit", String.valueOf(isNoAudit));

		try {
			userProvider.setUser(realmName, props);	
		} catch (JRCustomerException e) {
			ServiceLogger.logError(e);
			return "SECURITY_M_00003";
		}				
			
		return null;
	}
	
	//update user event setting
	public synchronized String updataEvent(String userName, boolean accessedEventSuc, 
			boolean accessedEventFail, boolean managementEventSuc, boolean managementEventFail, boolean noAudit) throws NoSuchUserException {
	
		// if the user does not have the right to edit the user's user properties
		if (!isEnableEditUser) {				
			return "SECURITY_ERR_USER_PROPERTIES_PROVIDER_EDIT";
		}

		// Every non-audit field is copied from the current user so that only the audit flags and
		// the modify time change.
		User user = getUser(userName);
		
		// update user properties
		Properties props = new Properties();
		props.setProperty("user_name", userName);				
		props.setProperty("user_db_ldapType", "false");
		props.setProperty("user_fullname", user.getFullName());
		props.setProperty("user_description", user.getDescription());
		props.setProperty("user_email", user.getEmail());
		props.put("user_create_time", user.getCreateTime());
		props.setProperty("user_enable_null_pwd", String.valueOf(user.isEnableNullPS()));
		props.setProperty("user_min_pwd_length", String.valueOf(user.getMinPSLength()));
		// As in updataAttributes, the create time keeps its stored value here.
		props.put("user_last_modify_time", new Date(System.currentTimeMillis()));
		props.setProperty("user_never_expire", String.valueOf(user.isNeverExpire()));
		props.setProperty("user_expire_time", String.valueOf(user.getExpireTime()));
		props.setProperty("user_disabled_account", String.valueOf(user.isAccountDisable()));
		props.setProperty("user_db_ldapType", String.valueOf(user.getAuthType()));
		// user auditing events setting
		props.setProperty("user_db_access_event_suc", String.valueOf(accessedEventSuc));
		props.setProperty("user_db_access_event_fail", String.valueOf(accessedEventFail));
		props.setProperty("user_db_management_event_suc", String.valueOf(managementEventSuc));
		props.setProperty("user_db_management_event_fail", String.valueOf(managementEventFail));		
		props.setProperty("user_db_noAudit", String.valueOf(noAudit));

		try {
			userProvider.setUser(realmName, props);	
		} catch (JRCustomerException e) {
			ServiceLogger.logError(e);
			return "SECURITY_M_00004";
		}				
			
		return null;
	}

	/**
	 * implUserName is passed through to the authentication provider unchanged. The result is
	 * whatever that provider returns.
	 */
	public synchronized String changePassword(String implUserName, String userName, String newPassword) throws NoSuchUserException {
		// if AuthenticationProvider.isEnableEdit() return false then change password button could not be click on
		if (!isEnableChangePassword) {			
			return "Can not edit the user's password when the AuthenticationProvider isEnableEdit() method return false";
		}
		// get the user
		User user = getUser(userName);
		
		// get old password
		String oldPassword = user.getPassword();
		
		// update user password
		String errMsg = null;
		
		errMsg = authenticationProvider.changePassword(realmName, implUserName, userName, oldPassword, newPassword);
		
		return errMsg;		
	}
	
	public synchronized String getPassword(String userName) throws NoSuchUserException {
		// get the user properties of <code>user
		User user = getUser(userName);
		// get password
		String password = user.getPassword();
		return password;
	}
	
	/**
	 * Both sides of the relation are checked, the user's parent roles and the role's sub-users.
	 * Either one already holding the link returns its own key without touching the store.
	 */
	public synchronized String addUserToParentRole(String userName, String roleName) throws NoSuchUserException, NoSuchRoleException {
		// if the user does not have the right to edit the relation between the user and roles
		if (!isEnableEditRoleUserRelation) {
			return "SECURITY_ERR_USER_ROLE_PROVIDER_EDIT";
		}

		BaseUser user = getBaseUser(userName);

		// check if user <code>userName</code> has the parent role <code>roleName</code>
		// if user <code>userName</code> has the parent role <code>roleName</code> already, return error message.		
		if (user.getParentRoleNames().contains(roleName))
			return "SECURITY_ERR_43_USER_EXIST_PARENT_ROLE";
	
		// get the BaseRole <code>roleName</code> from the SecurityData in the cache.
		BaseRole role = getBaseRole(roleName);
		// check if role <code>roleName</code> has the subuser <code>userName</code>.
		if (role.getSubUserNames().contains(userName)) {
			return "SECURITY_ERR_44_ROLE_EXIST_SUB_USER";
		}
		
		// add user <code>userName</code> to role <code>roleName</code>.
		try {
			// The cache is updated only after the store accepts the relation.
			roleUserRelationProvider.addUserToRole(realmName, roleName, userName);
		} catch (JRCustomerException e) {
			ServiceLogger.logError(e);
			return "SECURITY_M_04001";
		} catch (UserExistsException e) {
			ServiceLogger.logError(e);
			return "SECURITY_M_04020";
		}
		// add relation to the cache
		listener.addRelation(realmName, roleName, 2, userName, 1);
		// return null, if the process is successful
		return null; 
	}
	
	public synchronized String removeUserFromParentRole(String userName, String roleName) throws NoSuchUserException, NoSuchRoleException {
		
		// if the user does not have the right to edit the relation between the user and roles
		if (!isEnableEditRoleUserRelation) {
			return "SECURITY_ERR_USER_ROLE_PROVIDER_EDIT";
		}
		
		// This pair is refused before any lookup, so it fails even if the user or role is missing.
		if (userName.equals("admin") && roleName.equals("administrators"))
			return "SECURITY_ERR_49_REMOVE_ADMIN_FROM_ADMINROLE";

		// Lookup order sets which exception wins: an unknown user throws before an unknown role is
		// checked.
		BaseUser user = getBaseUser(userName);
			
		
		// check if user <code>userName</code> has the parent role <code>roleName</code>
		// if user <code>userName</code> does not have the parent role <code>roleName</code>, return error message.
		if (!user.getParentRoleNames().contains(roleName))
			return "SECURITY_ERR_46_USER_HAVE_NOT_PARENT_ROLE";
		// get the BaseRole <code>roleName</code> from the SecurityData in the cache
		BaseRole role = getBaseRole(roleName);
		// check if role <code>roleName</code> has the subuser <code>userName</code>
		if (!role.getSubUserNames().contains(userName))
			return "SECURITY_ERR_47_ROLE_NOT_EXIST_SUB_USER";
		
		
		// remove user <code>userName</code> from role <code>roleName</code>
		try {
			// On failure the method returns before the cache is touched, so the cached relation
			// stays in place.
			roleUserRelationProvider.removeUserFromRole(realmName, roleName, userName);
		} catch (JRCustomerException e) {
			ServiceLogger.logError(e);
			return "SECURITY_M_04002";
		}
		// remove relation from the cache
		listener.removeRelation(realmName, roleName, 2, userName, 1);
		// return null, if the process is successful
		return null;
	}
	
	/**
	 * Same order as the role methods: user's groups, then group's users, then store, then cache.
	 * Groups are reported to the listener with code 3.
	 */
	public synchronized String addUserToGroup(String userName, String groupName) throws NoSuchUserException, NoSuchGroupException {
			
		// if the user does not have the right to edit the relation between the user and group
		if (!isEnableEditGroupUserRelation) {
			return "SECURITY_ERR_USER_GROUP_PROVIDER_EDIT";
		}

		BaseUser user = getBaseUser(userName);		
			
		// if user <code>userName</code> has the parent group <code>groupName</code> already, return error message.
		if (user.getGroupNames().contains(groupName))
			return "SECURITY_ERR_80_USER_EXIST_PARENT_GROUP";	
	
		// get the BaseGroup <code>groupName</code> from the securityData
		BaseGroup group = getBaseGroup(groupName);

		// check if group <code>groupName</code> has the subuser <code>userName</code>
		if (group.getUserNames().contains(userName)) {			
			return "SECURITY_ERR_81_GROUP_EXIST_SUB_USER";
		}	
		try
		{
			groupUserRelationProvider.addUserToGroup(realmName, groupName, userName);
		} catch(JRCustomerException e) 
		{ 
			ServiceLogger.logError(e);
			return "SECURITY_M_04003";
		} catch (UserExistsException e)
		{
			ServiceLogger.logError(e);
			return "SECURITY_M_04022";
		}
		// add relation to the cache
		listener.addRelation(realmName, groupName, 3, userName, 1);

		return null;
	}

	public synchronized String removeUserFromGroup(String userName, String groupName) throws NoSuchUserException, NoSuchGroupException {
		// if the user does not have the right to edit the relation between the user and group
		if (!isEnableEditGroupUserRelation) {
			return "SECURITY_ERR_USER_GROUP_PROVIDER_EDIT";
		}

		BaseUser user = getBaseUser(userName);

		// if use <code>userName</code> does not have the parent group <code>groupName</code>, return error message. 
		if (!user.getGroupNames().contains(groupName))
			return "SECURITY_ERR_83_USER_HAVE_NOT_PARENT_GROUP";
		// get the BaseGroup <code>groupName</code> from the securityData
		BaseGroup group = getBaseGroup(groupName);

		// check if group <code>groupName</code> has the subuser <code>userName</code>
		if (!group.getUserNames().contains(userName)) {
			return "SECURITY_ERR_84_GROUP_NOT_EXIST_SUB_USER";
		}
		// move user <code>userName</code> from group <code>groupName</code>
		try
		{
			// The cache relation is removed only after the store succeeds.
			groupUserRelationProvider.removeUserFromGroup(realmName, groupName, userName);
		} catch(JRCustomerException e) 
		{
			ServiceLogger.logError(e);
			return "SECURITY_M_04004";
		}
		// remove relation from the cache
		listener.removeRelation(realmName, groupName, 3, userName, 1);
		
		return null;
	}
	/**
	 * Get Enumeration of all users
	 * @return all users
	 */
	public Enumeration getAllUsers(){
		User [] users = securityData.getAllUsers();
		Vector ret = new Vector();
		for(int i=0;i<users.length;i++){
			User user = users[i];
			ret.add(user);
		}
		return ret.elements();
	}
	/**
	 * Get Enumeration of all names of users
	 * @return name of all users
	 */
	public Enumeration getAllUserNames() { 
		User[] users = securityData.getAllUsers(); 
		Vector ret = new Vector(); 
		for (int i = 0; i < users.length; i++) { 
			User user = users[i]; 
			ret.add(user.getName()); 
		} 
		return ret.elements(); 
	}

	/**
	 * Unlike getParentRoleNames, this is not synchronized. It throws NoSuchUserException for an
	 * unknown name rather than returning 0.
	 */
	public int getParentRolesCount(String userName)throws NoSuchUserException {
		BaseUser user = getBaseUser(userName);
	
		return user.getParentRoleNames().size();
	}
	
	// get the BaseRole from SecurityData
	private BaseRole getBaseRole(String roleName) throws NoSuchRoleException {
		// get the role from SecurityData
		BaseRole role = securityData.getRole(roleName);
		// if the role is null, throw NoSuchRoleException
		if (role == null)			
			throw new NoSuchRoleException(630005, new String[] { roleName }, null);
		return role;
	}
	
	// get the BaseGroup from SecurityData
	private BaseGroup getBaseGroup(String groupName) throws NoSuchGroupException {
		// get the group from SecurityData
		BaseGroup group = securityData.getGroup(groupName);   																						
		// if the group is null, throw NoSuchGroupException
		if (group == null) 
			throw new NoSuchGroupException(630001, new String[]{groupName},null);
		return group;

	}
}
