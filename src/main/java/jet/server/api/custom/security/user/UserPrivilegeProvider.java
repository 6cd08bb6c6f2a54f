package jet.server.api.custom.security.user;

import java.util.Hashtable;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.exception.NoSuchUserException;

/**
 * Supplies and keeps the privileges of users (custom security).
 */
public interface UserPrivilegeProvider {

	/** The privileges of the realm's users, by user name. */
	public Hashtable getUserPrivileges(String realmName) throws JRCustomerException;

	public void setUserPrivileges(String realmName, String userName, String[] privileges) throws NoSuchUserException, JRCustomerException;

	public boolean isEnableEdit();
}
