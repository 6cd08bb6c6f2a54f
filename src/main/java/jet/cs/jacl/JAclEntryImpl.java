package jet.cs.jacl;

import java.security.Principal;
import java.security.acl.Permission;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An entry of an access control list: a principal and the permissions it is given, or denied
 * when the entry is negative.
 */
public class JAclEntryImpl implements JAclEntry, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private transient SecurityData securityData;
	private Principal principal;
	private boolean negative;
	private Vector permissions = new Vector();

	/** An entry named name, of the principals of securityData. */
	public JAclEntryImpl(String name, SecurityData securityData) {
		this.name = name;
		this.securityData = securityData;
	}

	public String getName() {
		return name;
	}

	/** Sets the principal; false when the entry has one already. */
	public boolean setPrincipal(Principal user) {
		if (principal != null)
			return false;
		principal = user;
		return true;
	}

	public Principal getPrincipal() {
		return principal;
	}

	public void setNegativePermissions() {
		negative = true;
	}

	public boolean isNegative() {
		return negative;
	}

	/** Adds permission; false when an equal one is there already. */
	public boolean addPermission(Permission permission) {
		if (permissions.contains(permission))
			return false;
		permissions.addElement(permission);
		return true;
	}

	public boolean removePermission(Permission permission) {
		return permissions.removeElement(permission);
	}

	public boolean checkPermission(Permission permission) {
		return permissions.contains(permission);
	}

	public Enumeration<Permission> permissions() {
		return ((Vector<Permission>) permissions.clone()).elements();
	}

	public Object clone() {
		JAclEntryImpl e = new JAclEntryImpl(name, securityData);
		e.principal = principal;
		e.negative = negative;
		e.permissions = (Vector) permissions.clone();
		return e;
	}

	public String toString() {
		return (negative ? "-" : "") + (principal == null ? name : principal.getName()) + " " + permissions;
	}
}
