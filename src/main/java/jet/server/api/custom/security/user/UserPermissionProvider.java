package jet.server.api.custom.security.user;

import java.util.Hashtable;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.exception.NoSuchUserException;

/**
 * Supplies and keeps the permissions that users have on resources (custom security).
 */
public interface UserPermissionProvider {

	/** The permissions on the resource version, by user name. */
	public Hashtable getUserPermissions(String realmName, String resourcePath, int versionNumber) throws JRCustomerException;

	/** Sets the user's permissions on the resource version; null removes them. */
	public void setUserPermissions(String realmName, String userName, String resourcePath, int versionNumber, String permissions)
			throws NoSuchUserException, JRCustomerException;

	public boolean isEnableEdit();
}
