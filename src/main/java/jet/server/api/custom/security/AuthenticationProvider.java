/*
 * Plugs in custom user checks: validating a password, telling admin users apart, changing
 * passwords, and listing realm names. Listeners can be added to hear of security changes, and
 * isEnableEdit tells whether editing is offered.
 */
package jet.server.api.custom.security;

import java.util.Iterator;

public interface AuthenticationProvider {
	public boolean isValidUser(String realmName, String userName, String password);

	public boolean isAdminUser(String realmName, String userName);

	/**
	 * Returns a String instead of throwing, and takes both an implementing user name and a user
	 * name.
	 */
	public String changePassword(String realmName, String implUserName, String userName, String oldPwd, String newPwd);

	public Iterator getRealmNames();

	public void addSecurityListener(SecurityListener listener);

	public boolean isEnableEdit();
}
