/*
 * Hands out one provider object for each security concern: authentication, authorization, and the
 * users, roles and groups with their permissions, privileges and the links between them. The
 * getters follow the same order as the provider names that SecurityConfigurationImpl lists.
 */
package jet.server.jrc.security.config.intf;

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

public interface SecurityProvidersManager {

	AuthenticationProvider getAuthenticationProvider();

	AuthorizationProvider getAuthorizationProvider();

	UserProvider getUserProvider();

	UserPermissionProvider getUserPermissionProvider();

	UserPrivilegeProvider getUserPrivilegeProvider();

	RoleProvider getRoleProvider();

	RolePermissionProvider getRolePermissionProvider();

	RolePrivilegeProvider getRolePrivilegeProvider();

	GroupProvider getGroupProvider();

	GroupPermissionProvider getGroupPermissinProvider();

	GroupPrivilegeProvider getGroupPrivilegeProvider();

	/**
	 * In the built-in setup, the role-group and role-user relations fall to the role class and the
	 * group-user relation to the group class, as SecurityConfigurationImpl's defaults give them.
	 */
	RoleGroupRelationProvider getRoleGroupRelationProvider();

	RoleUserRelationProvider getRoleUserRelationProvider();

	GroupUserRelationProvider getGroupUserRelationProvider();
}
