package jet.server.api.custom.security.role;

import java.util.Hashtable;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.exception.NoSuchRoleException;

/**
 * Supplies and keeps the permissions that roles have on resources (custom security).
 */
public interface RolePermissionProvider {

	/** The permissions on the resource version, by role name. */
	public Hashtable getRolePermissions(String realmName, String resourcePath, int versionNumber) throws JRCustomerException;

	/** Sets the role's permissions on the resource version; null removes them. */
	public void setRolePermissions(String realmName, String roleName, String resourcePath, int versionNumber, String permissions)
			throws NoSuchRoleException, JRCustomerException;

	public boolean isEnableEdit();
}
