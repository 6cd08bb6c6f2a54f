/*
 * Adds users to roles and removes them in a realm; isEnableEdit tells whether these changes are
 * offered.
 */
package jet.server.api.custom.security.relation;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UserExistsException;

/**
 * Keeps which users belong to which roles (custom security).
 */
public interface RoleUserRelationProvider {

	/**
	 * Declares separate exceptions for a missing role, a missing user, and a user already present,
	 * beside JRCustomerException; the removal declares only the last of these.
	 */
	public void addUserToRole(String realmName, String roleName, String userName) throws JRCustomerException, NoSuchRoleException, NoSuchUserException, UserExistsException;

	public void removeUserFromRole(String realmName, String roleName, String userName) throws JRCustomerException;

	public boolean isEnableEdit();
}
