/*
 * Manages groups by name: adding and removing groups, placing one in or taking it out of a parent
 * group, and listing all groups or names as Enumerations. The changing calls return a String and
 * declare NoSuchGroupException, GroupExistsException or InUseException.
 */
package jet.server.intf.security;

import java.util.Enumeration;
import jet.server.api.exception.GroupExistsException;
import jet.server.api.exception.InUseException;
import jet.server.api.exception.NoSuchGroupException;

public interface GroupManager {

	String addNewGroup(String groupName, String description, int type) throws GroupExistsException;
	String removeGroup(String groupName) throws NoSuchGroupException, InUseException;
	Group getGroup(String groupName) throws NoSuchGroupException;
	String removeGroupFromParentGroup(String groupName, String parentGroupName) throws NoSuchGroupException;
	String addGroupIntoParentGroup(String groupName, String parentGroupName) throws NoSuchGroupException;
	Enumeration getAllGroups();
	Enumeration getAllGroupNames();
}
