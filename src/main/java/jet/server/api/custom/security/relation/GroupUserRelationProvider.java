/*
 * Adds users to groups and removes them in a realm; isEnableEdit tells whether these changes are
 * offered.
 */
package jet.server.api.custom.security.relation;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.exception.UserExistsException;

/**
 * Keeps which users belong to which groups (custom security).
 */
public interface GroupUserRelationProvider {

	/**
	 * Can throw UserExistsException, which removeUserFromGroup does not declare.
	 */
	public void addUserToGroup(String realmName, String groupName, String userName) throws JRCustomerException, UserExistsException;

	public void removeUserFromGroup(String realmName, String groupName, String userName) throws JRCustomerException;

	public boolean isEnableEdit();
}
