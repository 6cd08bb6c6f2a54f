/*
 * A named group whose members may be users or other groups. isMember searches nested groups depth
 * first. Equality and hashing go by name alone, so two GroupImpl objects with one name count as
 * the same member.
 */
package jet.server.userman;

import java.io.Serializable;
import java.security.Principal;
import java.security.acl.Group;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A group of a realm: its members and the names of the groups it belongs to.
 */
public class GroupImpl implements Group, Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;

	protected Vector members = new Vector();

	protected Vector parentGroups = new Vector();

	public GroupImpl(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public synchronized boolean addMember(Principal user) {
		// Null, a duplicate and the group itself are refused; because equals compares names,
		// another GroupImpl with this name counts as the group itself.
		if (user == null || members.contains(user) || user.equals(this))
			return false;
		members.addElement(user);
		return true;
	}

	public synchronized boolean removeMember(Principal user) {
		return members.removeElement(user);
	}

	public synchronized boolean isMember(Principal member) {
		return isMember(member, new Vector());
	}

	private synchronized boolean isMember(Principal member, Vector visited) {
		// visited ends the recursion where groups hold each other: with A in B and B in A, the
		// second visit to A returns false.
		if (visited.contains(this))
			return false;
		visited.addElement(this);
		if (members.contains(member))
			return true;
		for (int i = 0; i < members.size(); i++) {
			Object m = members.elementAt(i);
			if (m instanceof GroupImpl) {
				if (((GroupImpl) m).isMember(member, visited))
					return true;
			} else if (m instanceof Group && ((Group) m).isMember(member))
				return true;
		}
		return false;
	}

	public synchronized Enumeration members() {
		return ((Vector) members.clone()).elements();
	}

	/** @return the names of the groups that this group belongs to. */
	public Vector getParentGroups() {
		// The live vector is returned, so a caller's changes alter this group's list.
		return parentGroups;
	}

	public boolean equals(Object o) {
		return o instanceof GroupImpl && name.equals(((GroupImpl) o).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
