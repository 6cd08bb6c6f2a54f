package jet.server.api.custom.security.group;

import java.util.Hashtable;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.exception.NoSuchGroupException;

/**
 * Supplies and keeps the permissions that groups have on resources (custom security).
 */
public interface GroupPermissionProvider {

	/** The permissions on the resource version, by group name. */
	public Hashtable getGroupPermissions(String realmName, String resourcePath, int versionNumber) throws JRCustomerException;

	/** Sets the group's permissions on the resource version; null removes them. */
	public void setGroupPermissions(String realmName, String groupName, String resourcePath, int versionNumber, String permissions)
			throws NoSuchGroupException, JRCustomerException;

	public boolean isEnableEdit();
}
