package jet.cs.jacl;

import java.util.Vector;

/**
 * The users, roles and groups of the security model.
 */
public interface SecurityData {
	public BaseUser getUser(String userName);

	public BaseRole getRole(String roleName);

	public BaseGroup getGroup(String groupName);

	/** The users submitter may see. */
	public Vector getAllUsers(String submitter);

	public Vector getAllRoles(String submitter);

	public Vector getAllGroups(String submitter);
}
