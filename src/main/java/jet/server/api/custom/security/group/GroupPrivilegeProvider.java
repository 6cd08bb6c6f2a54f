package jet.server.api.custom.security.group;

import java.util.Hashtable;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.exception.NoSuchGroupException;

/**
 * Supplies and keeps the privileges of groups (custom security).
 */
public interface GroupPrivilegeProvider {

	/** The privileges of the realm's groups, by group name. */
	public Hashtable getGroupPrivileges(String realmName) throws JRCustomerException;

	public void setGroupPrivileges(String realmName, String groupName, String[] privileges) throws NoSuchGroupException, JRCustomerException;

	public boolean isEnableEdit();
}
