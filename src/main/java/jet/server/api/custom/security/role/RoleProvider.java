/*
 * Reads, adds and removes roles and sub roles in a realm; isEnableEdit tells whether these edits
 * are offered.
 */
package jet.server.api.custom.security.role;

import java.util.Properties;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.exception.NoSuchRoleException;
import jet.server.api.exception.RoleExistsException;

/**
 * Supplies and keeps the roles of a realm (custom security).
 */
public interface RoleProvider {

	/**
	 * Returns the role's settings as Properties and throws NoSuchRoleException for a role name it
	 * cannot find.
	 */
	public Properties getRoleProperties(String realmName, String roleName) throws NoSuchRoleException, JRCustomerException;

	/**
	 * A new role is given as Properties, the same form that getRoleProperties returns.
	 */
	public void addRole(String realmName, Properties props) throws JRCustomerException;

	public void removeRole(String realmName, String roleName) throws JRCustomerException;

	/**
	 * Only this add declares RoleExistsException; removeSubRole declares only JRCustomerException.
	 */
	public void addSubRole(String realmName, String parentRoleName, String roleName) throws RoleExistsException, JRCustomerException;

	public void removeSubRole(String realmName, String parentRoleName, String roleName) throws JRCustomerException;

	public boolean isEnableEdit();
}
