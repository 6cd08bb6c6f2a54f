package jet.cs.jacl;

import java.security.Principal;
import java.util.Vector;

/**
 * A group of the security model: its name, its parent and sub groups, users and roles.
 */
public interface BaseGroup extends Principal {
	public String getName();

	public Vector getParentGroupNames();

	public void addParentGroup(String groupName);

	public Vector getSubGroupNames();

	public void addSubGroup(String groupName);

	public Vector getUserNames();

	public void addUser(String userName);

	public void removeUser(String userName);

	public Vector getRoleNames();

	public void addRole(String roleName);

	public void removeRole(String roleName);
}
