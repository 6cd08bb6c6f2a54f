/*
 * Adds and removes groups and sub groups in a realm; isEnableEdit tells whether these edits are
 * offered.
 */
package jet.server.api.custom.security.group;

import java.util.Properties;

import jet.server.api.custom.JRCustomerException;
import jet.server.api.exception.GroupExistsException;

/**
 * Supplies and keeps the groups of a realm (custom security).
 */
public interface GroupProvider {

	/**
	 * A new group is given as a Properties object, not by a name alone.
	 */
	public void addGroup(String realmName, Properties props) throws JRCustomerException;

	public void removeGroup(String realmName, String groupName) throws JRCustomerException;

	/**
	 * Of this file's methods, only adding a sub group declares GroupExistsException; the removals
	 * declare only JRCustomerException.
	 */
	public void addSubGroup(String realmName, String parentGroupName, String groupName) throws GroupExistsException, JRCustomerException;

	public void removeSubGroup(String realmName, String parentGroupName, String groupName) throws JRCustomerException;

	public boolean isEnableEdit();
}
