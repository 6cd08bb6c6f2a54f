/*
 * Keeps the entries and owners of one named resource's access list. Every change goes through
 * checkOwner first. To answer a query, a principal is expanded through SecurityData into itself
 * plus its groups and roles with all their ancestors. Then the permissions of the matching
 * positive and negative entries are gathered, and the negatives are taken away. Entries match
 * principals by name and kind (user, role, group), not by identity, and getPolicyPermission joins
 * the permissions of one name and type.
 */
package jet.cs.jacl;

import java.security.Principal;
import java.security.acl.AclEntry;
import java.security.acl.LastOwnerException;
import java.security.acl.NotOwnerException;
import java.security.acl.Permission;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The access control list of a resource. A user has the permissions of its own entries and of
 * the entries of its roles (and their parent roles) and groups (and their parent groups), less
 * those a negative entry of any of them denies.
 * <p>
 * Owners: a list with owners lets only them (or the system, a null caller) change it.
 */
public class JAclImpl implements JAcl, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * Resolves role and group names for principalsOf; being transient, it is not written out with
	 * the list.
	 */
	private transient SecurityData securityData;
	/**
	 * Kept in the order added; getJAclEntry returns the first match.
	 */
	private Vector entries = new Vector();
	private Vector owners = new Vector();

	public JAclImpl(String name, SecurityData securityData) {
		this.name = name;
		this.securityData = securityData;
	}

	// ---- owner

	private void checkOwner(Principal caller) throws NotOwnerException {
		// A null caller skips the check, and with no owners anyone passes; once owners exist the
		// caller must equal one of them.
		if (caller != null && !owners.isEmpty() && !isOwner(caller))
			throw new NotOwnerException();
	}

	/**
	 * While the list has no owners, any caller can add the first one.
	 */
	public boolean addOwner(Principal caller, Principal owner) throws NotOwnerException {
		checkOwner(caller);
		if (owners.contains(owner))
			return false;
		owners.addElement(owner);
		return true;
	}

	public boolean deleteOwner(Principal caller, Principal owner) throws NotOwnerException, LastOwnerException {
		checkOwner(caller);
		// Refuses to drop the sole owner, so this method never leaves an owned list ownerless; an
		// absent owner just gives false.
		if (owners.size() == 1 && owners.contains(owner))
			throw new LastOwnerException();
		return owners.removeElement(owner);
	}

	public boolean isOwner(Principal owner) {
		return owners.contains(owner);
	}

	// ---- entries

	public void setName(Principal caller, String name) throws NotOwnerException {
		checkOwner(caller);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Adds entry; false when the list has an entry of the same principal and sign. */
	public boolean addEntry(Principal caller, AclEntry entry) throws NotOwnerException {
		checkOwner(caller);
		// Same principal (by name and kind) and same sign blocks the add; an entry with no
		// principal is always added.
		if (entry.getPrincipal() != null && getJAclEntry(entry.getPrincipal(), !entry.isNegative()) != null)
			return false;
		entries.addElement(entry);
		return true;
	}

	public boolean removeEntry(Principal caller, AclEntry entry) throws NotOwnerException {
		checkOwner(caller);
		return entries.removeElement(entry);
	}

	public Enumeration<AclEntry> entries() {
		// Hands out a copy, so callers may change the list while enumerating.
		return ((Vector<AclEntry>) entries.clone()).elements();
	}

	private static boolean same(Principal a, Principal b) {
		if (a == null || b == null)
			return a == b;
		// Two nulls match, one null never does; otherwise names must be equal and non-null and
		// kind() must agree.
		return a.getName() != null && a.getName().equals(b.getName()) && kind(a) == kind(b);
	}

	private static int kind(Principal p) {
		// Codes 1 user, 2 role, 3 group, 0 other, the ones removeJAclEntry(String, int) takes; the
		// user test comes first.
		return p instanceof BaseUser ? 1 : p instanceof BaseRole ? 2 : p instanceof BaseGroup ? 3 : 0;
	}

	public JAclEntry getJAclEntry(Principal principal, boolean positive) {
		for (int i = 0; i < entries.size(); i++) {
			AclEntry e = (AclEntry) entries.elementAt(i);
			// positive true picks entries with isNegative false; AclEntry objects that are not
			// JAclEntry are passed over.
			if (e.isNegative() != positive && same(e.getPrincipal(), principal) && e instanceof JAclEntry)
				return (JAclEntry) e;
		}
		return null;
	}

	public boolean removeJAclEntry(Principal principal, boolean positive) {
		JAclEntry e = getJAclEntry(principal, positive);
		// Removes only the first entry of that principal and sign.
		return e != null && entries.removeElement(e);
	}

	public boolean removeJAclEntry(String name, int principalType) {
		boolean removed = false;
		// Goes backward so removeElementAt does not shift entries still to visit; every match of
		// either sign is removed.
		for (int i = entries.size() - 1; i >= 0; i--) {
			Principal p = ((AclEntry) entries.elementAt(i)).getPrincipal();
			if (p != null && name != null && name.equals(p.getName()) && kind(p) == principalType) {
				entries.removeElementAt(i);
				removed = true;
			}
		}
		return removed;
	}

	// ---- permissions

	/** principal, and for a user its roles and groups with their parents. */
	private Vector principalsOf(Principal principal) {
		Vector result = new Vector();
		result.addElement(principal);
		// Without SecurityData no name resolves, so only the principal's own entries apply.
		if (securityData == null)
			return result;
		Vector roles = new Vector();
		Vector groups = new Vector();
		if (principal instanceof BaseUser) {
			roles.addAll(((BaseUser) principal).getParentRoleNames());
			groups.addAll(((BaseUser) principal).getGroupNames());
		} else if (principal instanceof BaseRole) {
			roles.addAll(((BaseRole) principal).getParentRoleNames());
		} else if (principal instanceof BaseGroup) {
			groups.addAll(((BaseGroup) principal).getParentGroupNames());
		}
		// groups grows during the loop: each group appends its parent names and adds its roles,
		// and result.contains skips repeats so cycles end. Example: user in G1, G1's parent G0
		// holds role R; groups becomes [G1, G0] and R joins roles.
		for (int i = 0; i < groups.size(); i++) {
			BaseGroup g = securityData.getGroup((String) groups.elementAt(i));
			if (g == null || result.contains(g))
				continue;
			result.addElement(g);
			for (Object p : g.getParentGroupNames())
				if (!groups.contains(p))
					groups.addElement(p);
			for (Object r : g.getRoleNames())
				if (!roles.contains(r))
					roles.addElement(r);
		}
		// Runs after the group loop so roles reached through groups get their parents too.
		for (int i = 0; i < roles.size(); i++) {
			BaseRole r = securityData.getRole((String) roles.elementAt(i));
			if (r == null || result.contains(r))
				continue;
			result.addElement(r);
			for (Object p : r.getParentRoleNames())
				if (!roles.contains(p))
					roles.addElement(p);
		}
		return result;
	}

	private Vector permissionsOf(Principal user, boolean negative) {
		Vector ps = principalsOf(user);
		Vector result = new Vector();
		for (int i = 0; i < entries.size(); i++) {
			AclEntry e = (AclEntry) entries.elementAt(i);
			if (e.isNegative() != negative)
				continue;
			for (int j = 0; j < ps.size(); j++) {
				if (same(e.getPrincipal(), (Principal) ps.elementAt(j))) {
					for (Enumeration en = e.permissions(); en.hasMoreElements();) {
						Object p = en.nextElement();
						if (!result.contains(p))
							result.addElement(p);
					}
					// One matching principal is enough for this entry; the rest need not be
					// checked.
					break;
				}
			}
		}
		return result;
	}

	public Enumeration<Permission> getPermissions(Principal user) {
		Vector pos = permissionsOf(user, false);
		// Denial wins: a permission held by any negative entry of the principal, its groups or
		// roles is dropped whatever grants it (removeAll compares by equals).
		pos.removeAll(permissionsOf(user, true));
		return pos.elements();
	}

	public boolean checkPermission(Principal principal, Permission permission) {
		// Same rule as getPermissions, for one permission.
		return permissionsOf(principal, false).contains(permission) && !permissionsOf(principal, true).contains(permission);
	}

	public JPermission getPolicyPermission(Principal principal, String name, int type) throws JPermissionLinkException, JPolicyLinkException {
		JPermission result = null;
		for (Enumeration e = getPermissions(principal); e.hasMoreElements();) {
			Object o = e.nextElement();
			if (!(o instanceof JPermission))
				continue;
			JPermission p = (JPermission) o;
			if (p.getType() != type || !name.equals(p.getName()))
				continue;
			// The first match starts the result and each later one is merged with union; a name
			// not in PRIVILEGES keeps the entry's own permission as the start.
			if (result == null) {
				JPrivilege pri = privilegeNamed(name);
				// a copy, so joining policies leaves the entries' permissions as they are
				result = pri == null ? p : new JPermissionImpl(pri, type, p.getPolicy());
			} else
				result = result.union(p);
		}
		return result;
	}

	/**
	 * The only privileges privilegeNamed can find, searched in this order by name.
	 */
	private static final JPrivilege[] PRIVILEGES = { JPrivilege.VISIBLE, JPrivilege.READ, JPrivilege.WRITE, JPrivilege.EXECUTE,
			JPrivilege.SCHEDULE, JPrivilege.DELETE, JPrivilege.GRANT, JPrivilege.UPDATE_STATUS, JPrivilege.EDIT,
			JPrivilege.CREATE_ANALYSIS_REPORT, JPrivilege.DEPLOY_REPORT, JPrivilege.ACCESS_ADVANCED_PROPERTIES,
			JPrivilege.MESSAGE_TABLE_MANIPULATION };

	private static JPrivilege privilegeNamed(String name) {
		for (int i = 0; i < PRIVILEGES.length; i++)
			if (PRIVILEGES[i].getName().equals(name))
				return PRIVILEGES[i];
		return null;
	}

	public String toString() {
		return "JAcl[" + name + " " + entries + "]";
	}
}
