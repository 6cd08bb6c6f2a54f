/*
 * A Principal and BaseUser with a Vector of attributes, an int Ldap type, a last modify Date, a
 * system user flag, and role and group checks by name.
 */
package jet.server.intf.security;

import java.security.Principal;
import java.util.Vector;

import jet.cs.jacl.BaseUser;

public interface User extends BaseUser, Principal {

	Vector getAttributes();
	int getLdapType();
	java.util.Date getLastModifyTime();
	boolean isHaveParentRole(String roleName);
	boolean isHaveGroup(String groupName);
	int getParentRolesCount();
	boolean isSystemUser();
}
