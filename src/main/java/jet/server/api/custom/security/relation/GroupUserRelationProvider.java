package jet.server.api.custom.security.relation;

import jet.server.api.custom.JRCustomerException;

/**
 * Keeps which users belong to which groups (custom security).
 */
public interface GroupUserRelationProvider {

	public void addUserToGroup(String realmName, String groupName, String userName) throws JRCustomerException;

	public void removeUserFromGroup(String realmName, String groupName, String userName) throws JRCustomerException;

	public boolean isEnableEdit();
}
