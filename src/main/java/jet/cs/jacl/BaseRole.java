package jet.cs.jacl;

import java.security.Principal;
import java.util.Vector;

/**
 * A role of the security model: its name, its parent and sub roles, users and groups.
 */
public interface BaseRole extends Principal {
	public String getName();

	public Vector getParentRoleNames();

	public void addParentRole(String roleName);

	public Vector getSubRoleNames();

	public void addSubRole(String roleName);

	public Vector getSubUserNames();

	public void addSubUser(String userName);

	public void removeSubUser(String userName);

	public Vector getGroupNames();

	public void addGroup(String groupName);

	public void removeGroup(String groupName);
}
