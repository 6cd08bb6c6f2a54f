package jet.server.api.custom.security.user;

import java.util.Properties;

import jet.server.api.custom.JRCustomerException;

/**
 * Supplies and keeps the users of a realm (custom security).
 */
public interface UserProvider {

	public void addUser(String realmName, Properties props) throws JRCustomerException;

	public void removeUser(String realmName, String userName) throws JRCustomerException;

	public void setUser(String realmName, Properties props) throws JRCustomerException;

	public boolean isEnableEdit();
}
