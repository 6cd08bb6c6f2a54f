/*
 * Builds a table at construction time that maps fixed provider names to provider instances,
 * created by reflection from the class names a SecurityConfiguration supplies, and hands them out
 * through typed getters. loadProviders runs from the constructor, so every class must load and
 * instantiate there or the constructor throws. Each getter casts the entry for one hard-coded name
 * to its interface.
 */
package jet.server.jrc.security.config;

import java.util.Hashtable;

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
import jet.server.jrc.security.config.intf.SecurityConfiguration;
import jet.server.jrc.security.config.intf.SecurityProvidersManager;

public class SecurityProvidersManagerImpl implements SecurityProvidersManager {
	/**
	 * Kept after construction but read only during loadProviders.
	 */
	SecurityConfiguration configuration;
	
	/**
	 * Maps a provider name to its instance; several names may point at the same object. Nothing
	 * writes to it after loadProviders.
	 */
	private Hashtable providers;
	
	public SecurityProvidersManagerImpl(SecurityConfiguration configuration) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		this.configuration = configuration;
		loadProviders();
	}
	
	private void loadProviders() throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		// Fourteen matches the number of getters below, one entry per provider name.
		int initalProviderCapacity = 14;
		providers = new Hashtable(initalProviderCapacity);
		String[] names = configuration.getAllNames();
		// Read as parallel to names: defaultClassNames[i] is the fallback for names[i], so it must
		// be at least as long.
		String[] defaultClassNames = configuration.getDefaultClasses();
		// shares one instance among provider names that map to the same class
		Hashtable classes = new Hashtable();
		for(int i = 0; i < names.length; ++i) {
			// A name listed twice keeps the provider from its first occurrence.
			if(providers.containsKey(names[i])) {
				continue;
			}
			String className = configuration.getClassName(names[i]);
			// For example, if user_provider has no class configured, the class at the same index
			// in getDefaultClasses() is used; if that is also null, Hashtable.containsKey below
			// throws NullPointerException.
			if(className == null) {
				className = defaultClassNames[i];
			}
			// Class names seen before reuse their instance: if user_provider and group_provider
			// both resolve to class X, one X is created and stored under both names, so it must
			// implement both interfaces.
			if(!classes.containsKey(className)) {
				// Needs an accessible no-argument constructor; its exceptions, and
				// ClassNotFoundException from forName, propagate out of the constructor.
				Object provider = Class.forName(className).newInstance();
				providers.put(names[i], provider);
				classes.put(className, provider);
			} else {
				providers.put(names[i], classes.get(className));
			}
		}
		// Only the local lookup is cleared; the instances stay reachable through providers.
		classes.clear();
	}
	
	@Override
	public AuthenticationProvider getAuthenticationProvider() throws ClassCastException {
		// Returns null if the name was not among configuration.getAllNames(), and throws
		// ClassCastException if the configured class does not implement the interface; every
		// getter below behaves the same for its own name.
		return (AuthenticationProvider) providers.get("authentication_provider");
	}
	@Override
	public AuthorizationProvider getAuthorizationProvider() throws ClassCastException {
		return (AuthorizationProvider) providers.get("authorization_provider");
	}
	@Override
	public UserPermissionProvider getUserPermissionProvider() throws ClassCastException {
		return (UserPermissionProvider) providers.get("user_permission_provider");
	}
	@Override
	public UserPrivilegeProvider getUserPrivilegeProvider() throws ClassCastException {
		return (UserPrivilegeProvider) providers.get("user_privilege_provider");
	}
	@Override
	public UserProvider getUserProvider() throws ClassCastException {
		return (UserProvider) providers.get("user_provider");
	}
	@Override
	public GroupPermissionProvider getGroupPermissinProvider() throws ClassCastException {
		return (GroupPermissionProvider) providers.get("group_permission_provider");
	}
	@Override
	public GroupPrivilegeProvider getGroupPrivilegeProvider() throws ClassCastException {
		return (GroupPrivilegeProvider) providers.get("group_privilege_provider");
	}
	@Override
	public GroupProvider getGroupProvider() throws ClassCastException {
		return (GroupProvider) providers.get("group_provider");
	}
	@Override
	public RolePermissionProvider getRolePermissionProvider() throws ClassCastException {
		return (RolePermissionProvider) providers.get("role_permission_provider");
	}
	@Override
	public RolePrivilegeProvider getRolePrivilegeProvider() throws ClassCastException {
		return (RolePrivilegeProvider) providers.get("role_privilege_provider");
	}
	@Override
	public RoleProvider getRoleProvider() throws ClassCastException {
		return (RoleProvider) providers.get("role_provider");
	}
	@Override
	public GroupUserRelationProvider getGroupUserRelationProvider() throws ClassCastException {
		return (GroupUserRelationProvider) providers.get("group_user_relation_provider");
	}
	@Override
	public RoleGroupRelationProvider getRoleGroupRelationProvider() throws ClassCastException {
		return (RoleGroupRelationProvider) providers.get("role_group_relation_provider");
	}
	@Override
	public RoleUserRelationProvider getRoleUserRelationProvider() throws ClassCastException {
		return (RoleUserRelationProvider) providers.get("role_user_relation_provider");
	}

}
