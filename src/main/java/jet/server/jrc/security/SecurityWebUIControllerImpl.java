/*
 * Answers whether the security provider behind a numeric UI action code allows editing. The
 * constructor stores the realm name and the manager, then fetches fourteen providers once through
 * createAllProviders. isEditing reads only these cached fields, so a later change to the manager's
 * providers is not seen. A ClassCastException while fetching is logged and rethrown wrapped, which
 * makes construction fail.
 */
package jet.server.jrc.security;

import jet.JSRuntimeException;
import jet.server.api.custom.security.AuthenticationProvider;
import jet.server.api.custom.security.AuthorizationProvider;
import jet.server.api.custom.security.group.GroupPermissionProvider;
import jet.server.api.custom.security.group.GroupPrivilegeProvider;
import jet.server.api.custom.security.group.GroupProvider;
import jet.server.api.custom.security.relation.GroupUserRelationProvider;
import jet.server.api.custom.security.relation.RoleGroupRelationProvider;
import jet.server.api.custom.security.relation.RoleUserRelationProvider;
import jet.server.api.custom.security.role.RolePermissionProvider;
import jet.server.api.custom.security.role.RolePrivilegeProvider;
import jet.server.api.custom.security.role.RoleProvider;
import jet.server.api.custom.security.user.UserPermissionProvider;
import jet.server.api.custom.security.user.UserPrivilegeProvider;
import jet.server.api.custom.security.user.UserProvider;
import jet.server.intf.security.SecurityWebUIController;
import jet.server.jrc.security.config.intf.SecurityProvidersManager;
import jet.server.jrc.security.custom.db.user.UserProviderDBImpl;
import jet.server.log.ServiceLogger;

public class SecurityWebUIControllerImpl implements SecurityWebUIController {
	
	/**
	 * The source of every provider; it is read only during construction.
	 */
	private SecurityProvidersManager securityProvidersManager;
	private String realmName;
	protected AuthenticationProvider authenticationProvider;
	protected AuthorizationProvider authorizationProvider;
	protected UserProvider userProvider;
	protected UserPermissionProvider userPermissionProvider;
	protected UserPrivilegeProvider userPrivilegeProvider;
	protected GroupProvider groupProvider;
	protected GroupPermissionProvider groupPermissionProvider;
	protected GroupPrivilegeProvider groupPrivilegeProvider;
	protected RoleProvider roleProvider;
	protected RolePermissionProvider rolePermissionProvider;
	protected RolePrivilegeProvider rolePrivilegeProvider;
	protected RoleGroupRelationProvider roleGroupRelationProvider;
	protected RoleUserRelationProvider roleUserRelationProvider;
	protected GroupUserRelationProvider groupUserRelationProvider;
	
	
	public SecurityWebUIControllerImpl(String realmName, SecurityProvidersManager securityProvidersManager) {
		this.realmName = realmName;
		this.securityProvidersManager = securityProvidersManager;
		createAllProviders();
	}
	
	
	/**
	 * Must run before isEditing, because every case reads these fields. Only ClassCastException is
	 * caught, and it is logged and rethrown as JSRuntimeException. A null returned by the manager
	 * is stored as is, and the isEditing cases that use that provider then throw
	 * NullPointerException.
	 */
	private void createAllProviders(){
		try {
			authenticationProvider = securityProvidersManager.getAuthenticationProvider();
			authorizationProvider = securityProvidersManager.getAuthorizationProvider();
			userProvider = securityProvidersManager.getUserProvider();
			userPermissionProvider = securityProvidersManager.getUserPermissionProvider();
			userPrivilegeProvider = securityProvidersManager.getUserPrivilegeProvider();
			roleProvider = securityProvidersManager.getRoleProvider();
			rolePermissionProvider = securityProvidersManager.getRolePermissionProvider();
			rolePrivilegeProvider = securityProvidersManager.getRolePrivilegeProvider();
			groupProvider = securityProvidersManager.getGroupProvider();
			groupPermissionProvider = securityProvidersManager.getGroupPermissinProvider();
			groupPrivilegeProvider = securityProvidersManager.getGroupPrivilegeProvider();		
			roleGroupRelationProvider = securityProvidersManager.getRoleGroupRelationProvider();
			roleUserRelationProvider = securityProvidersManager.getRoleUserRelationProvider();
			groupUserRelationProvider = securityProvidersManager.getGroupUserRelationProvider();
		} catch (ClassCastException e) {
			ServiceLogger.logError(e);
			throw new JSRuntimeException(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see jet.server.intf.security.SecurityWebUIController#isEditing(int)
	 */
	@Override
	public boolean isEditing(int action) {
		boolean isEditing = false;
		// Codes map to providers: 0 authentication; 1 to 4 user; 5 to 7 and 21 role; 8 to 10 and
		// 20 group; 11 to 13 user, role and group permission; 14 to 16 the matching privilege
		// providers; 17 to 19 the role-user, role-group and group-user relations. With no default
		// case, any other code returns false; for example, 12 asks rolePermissionProvider and 22
		// gives false.
		switch (action) {
		case 0:
			isEditing = authenticationProvider.isEnableEdit();
			break;
		case 1:
			isEditing = userProvider.isEnableEdit();	
			break;
		case 2:	
			// only the DB user provider supports editing admins
			isEditing = userProvider.isEnableEdit();
			// The flag is read first and then overridden, so for code 2 any other provider yields
			// false even when it allows editing.
			if (!(userProvider instanceof UserProviderDBImpl))
				isEditing = false;
			break;
		case 3:
			isEditing = userProvider.isEnableEdit();
			break;
		case 4:
			isEditing = userProvider.isEnableEdit();
			break;
		case 5:
			isEditing = roleProvider.isEnableEdit();
			break;
		case 6:
			isEditing = roleProvider.isEnableEdit();
			break;
		case 7:
			isEditing = roleProvider.isEnableEdit();
			break;
		case 8:
			isEditing = groupProvider.isEnableEdit();
			break;
		case 9:
			isEditing = groupProvider.isEnableEdit();
			break;
		case 10:
			isEditing = groupProvider.isEnableEdit();
			break;
		case 11:
			isEditing = userPermissionProvider.isEnableEdit();
			break;
		case 12:
			isEditing = rolePermissionProvider.isEnableEdit();
			break;
		case 13:
			isEditing = groupPermissionProvider.isEnableEdit();
			break;
		case 14:
			isEditing = userPrivilegeProvider.isEnableEdit();
			break;
		case 15:
			isEditing = rolePrivilegeProvider.isEnableEdit();
			break;
		case 16:
			isEditing = groupPrivilegeProvider.isEnableEdit();
			break;
		case 17:
			isEditing = roleUserRelationProvider.isEnableEdit();
			break;
		case 18:
			isEditing = roleGroupRelationProvider.isEnableEdit();
			break;
		case 19:
			isEditing = groupUserRelationProvider.isEnableEdit();
			break;
		case 20:
			isEditing = groupProvider.isEnableEdit();
			break;
		case 21:
			isEditing = roleProvider.isEnableEdit();
			break;
		}		
		return isEditing;
	}

}
