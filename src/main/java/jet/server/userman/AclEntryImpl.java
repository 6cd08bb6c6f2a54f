package jet.server.userman;

import java.security.Principal;
import java.security.acl.AclEntry;
import java.security.acl.Group;
import java.security.acl.Permission;
import java.util.Enumeration;
import java.util.Vector;

import jet.cs.EncodeExProperties;

/**
 * An entry of an {@link AclImpl}: a user or group of a realm, named by {@link #user}, with the
 * permissions granted to it or, where negative, denied.
 */
public class AclEntryImpl implements AclEntry {

	/** The name of the principal. */
	protected String user;

	/** Whether the principal is a group. */
	protected boolean group;

	protected boolean negative;

	protected String realmName;

	protected Vector permissionSet = new Vector();

	public AclEntryImpl() {
	}

	public AclEntryImpl(Principal principal) {
		setPrincipal(principal);
	}

	public void setRealmName(String realmName) {
		this.realmName = realmName;
	}

	public String getRealmName() {
		return realmName;
	}

	public synchronized boolean setPrincipal(Principal principal) {
		if (user != null || principal == null)
			return false;
		user = principal.getName();
		group = principal instanceof Group;
		return true;
	}

	/**
	 * @return the user or group of the entry, from its realm; null where the realm or the
	 *         principal is not there.
	 */
	public Principal getPrincipal() {
		if (user == null)
			return null;
		try {
			Realm realm = Realm.get(realmName);
			return group ? (Principal) realm.getGroup(user) : (Principal) realm.getUser(user);
		} catch (Exception e) {
			return null;
		}
	}

	public void setNegativePermissions() {
		negative = true;
	}

	public boolean isNegative() {
		return negative;
	}

	public synchronized boolean addPermission(Permission permission) {
		if (permissionSet.contains(permission))
			return false;
		permissionSet.addElement(permission);
		return true;
	}

	public synchronized boolean removePermission(Permission permission) {
		return permissionSet.removeElement(permission);
	}

	public boolean checkPermission(Permission permission) {
		return permissionSet.contains(permission);
	}

	public synchronized Enumeration permissions() {
		return ((Vector) permissionSet.clone()).elements();
	}

	/**
	 * Writes the entry with the given key prefix: "user", "group", "negative",
	 * "permission.count" and "permission.&lt;i&gt;".
	 */
	public synchronized void save(EncodeExProperties p, String prefix) {
		p.setProperty(prefix + "user", user == null ? "" : user);
		p.setProperty(prefix + "group", String.valueOf(group));
		p.setProperty(prefix + "negative", String.valueOf(negative));
		p.setProperty(prefix + "permission.count", permissionSet.size());
		for (int i = 0; i < permissionSet.size(); i++)
			p.setProperty(prefix + "permission." + i, permissionSet.elementAt(i).toString());
	}

	/**
	 * Reads the entry that {@link #save(EncodeExProperties, String)} wrote with the prefix.
	 */
	public synchronized void load(EncodeExProperties p, String prefix) {
		user = p.getProperty(prefix + "user", "");
		group = Boolean.valueOf(p.getProperty(prefix + "group", "false")).booleanValue();
		negative = Boolean.valueOf(p.getProperty(prefix + "negative", "false")).booleanValue();
		permissionSet.removeAllElements();
		int count = p.getProperty(prefix + "permission.count", 0);
		for (int i = 0; i < count; i++)
			permissionSet.addElement(new PermissionImpl(p.getProperty(prefix + "permission." + i, "")));
	}

	public Object clone() {
		AclEntryImpl e = new AclEntryImpl();
		e.user = user;
		e.group = group;
		e.negative = negative;
		e.realmName = realmName;
		e.permissionSet = (Vector) permissionSet.clone();
		return e;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(negative ? "-" : "+").append(group ? "[" + user + "]" : user).append(':');
		for (int i = 0; i < permissionSet.size(); i++)
			sb.append(i == 0 ? "" : ",").append(permissionSet.elementAt(i));
		return sb.toString();
	}
}
