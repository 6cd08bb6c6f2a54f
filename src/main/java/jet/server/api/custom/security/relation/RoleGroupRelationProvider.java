/*
 * Adds groups to roles and removes them in a realm; isEnableEdit tells whether these changes are
 * offered.
 */
package jet.server.api.custom.security.relation;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.exception.GroupExistsException;

/**
 * Keeps which groups belong to which roles (custom security).
 */
public interface RoleGroupRelationProvider {

	/**
	 * Can throw GroupExistsException, which removeGroupFromRole does not declare.
	 */
	public void addGroupToRole(String realmName, String roleName, String groupName) throws JRCustomerException, GroupExistsException;

	public void removeGroupFromRole(String realmName, String roleName, String groupName) throws JRCustomerException;

	public boolean isEnableEdit();
}
