package jet.server.api.custom.security.role;

import java.util.Hashtable;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.exception.NoSuchRoleException;

/**
 * Supplies and keeps the privileges of roles (custom security).
 */
public interface RolePrivilegeProvider {

	/** The privileges of the realm's roles, by role name. */
	public Hashtable getRolePrivileges(String realmName) throws JRCustomerException;

	public void setRolePrivileges(String realmName, String roleName, String[] privileges) throws NoSuchRoleException, JRCustomerException;

	public boolean isEnableEdit();
}
