package jet.server.api.custom.security.relation;

import jet.server.api.custom.JRCustomerException;

/**
 * Keeps which users belong to which roles (custom security).
 */
public interface RoleUserRelationProvider {

	public void addUserToRole(String realmName, String roleName, String userName) throws JRCustomerException;

	public void removeUserFromRole(String realmName, String roleName, String userName) throws JRCustomerException;

	public boolean isEnableEdit();
}
