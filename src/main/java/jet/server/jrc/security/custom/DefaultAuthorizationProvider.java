/*
 * Grants everything: both checks return true for every realm, user, resource, version, permission
 * and privilege, so this provider never refuses a request.
 */
package jet.server.jrc.security.custom;

import java.security.acl.Permission;

import jet.server.api.custom.security.AuthorizationProvider;

/**
 * An example provider for user authorization.
 */
public class DefaultAuthorizationProvider implements AuthorizationProvider {

	@Override
	public boolean isPermissionOk(String realmName, String userName, String resourcePath, int versionNumber, Permission permission) {
		return true;
	}

	@Override
	public boolean checkPrivilege(String realm, String userID,
			String privilege) {
		return true;
	}
}
