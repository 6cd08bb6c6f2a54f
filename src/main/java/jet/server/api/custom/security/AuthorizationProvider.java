/*
 * Answers custom permission checks on a resource version, and privilege checks for a user in a
 * realm.
 */
package jet.server.api.custom.security;

import java.security.acl.Permission;

public interface AuthorizationProvider {
	public boolean isPermissionOk(String realmName, String userName, String resourcePath, int versionNumber, Permission permission);

	public boolean checkPrivilege(String realm, String userID, String privilege);
}
