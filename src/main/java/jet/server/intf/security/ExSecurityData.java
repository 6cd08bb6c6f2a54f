/*
 * SecurityData extended with arrays of all users, roles and groups, an extend JAcl, a JAcl per
 * resource path and version number, and a user's permissions on a resource version.
 */
package jet.server.intf.security;

import java.security.acl.Permission;
import jet.cs.jacl.JAcl;
import jet.cs.jacl.SecurityData;

public interface ExSecurityData extends SecurityData {

	jet.server.intf.security.User[] getAllUsers();
	jet.server.intf.security.Role[] getAllRoles();
	jet.server.intf.security.Group[] getAllGroups();
	jet.cs.jacl.JAcl getAcl(String resourcePath, int versionNumber);
	jet.cs.jacl.JAcl getExtendAcl();
	java.security.acl.Permission[] getUserPermissions(String userName, String resourcePath, int versionNumber);
}
