/*
 * Holds a realm's users, groups, ACLs and resources in tables keyed by name, and keeps every realm
 * in one static vector guarded by the Realm class lock. add and get compare realm names ignoring
 * case, so "Admin" and "admin" are one realm. Lookups of a user, group or ACL inside a realm use
 * the exact key, since the Hashtables compare keys as given. The tables are protected and only
 * read here, so a subclass fills them.
 */
package jet.server.userman;

import java.security.acl.Acl;
import java.security.acl.Group;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.server.api.exception.BadRealmException;
import jet.server.api.exception.NoSuchAclException;
import jet.server.api.exception.NoSuchGroupException;
import jet.server.api.exception.NoSuchRealmException;
import jet.server.api.exception.NoSuchUserException;

/**
 * A realm of the former security data: its users, groups, ACLs and protected resources. The
 * realms stand in one registry, by name (case ignored).
 */
public abstract class Realm {

	/**
	 * Values for scheme, read through getScheme; each new realm starts with SCHEME_BASIC.
	 */
	public static final int SCHEME_BASIC = 0;

	public static final int SCHEME_DIGEST = 1;

	protected static final Vector realms = new Vector();

	protected String name;

	protected int scheme = SCHEME_BASIC;

	protected Hashtable users = new Hashtable();

	protected Hashtable groups = new Hashtable();

	protected Hashtable acls = new Hashtable();

	protected Hashtable resources = new Hashtable();

	protected Realm(String name) {
		this.name = name;
	}

	public static void clearAll() {
		synchronized (Realm.class) {
			realms.removeAllElements();
		}
	}

	/** Adds the realm unless one of its name stands already. */
	public static void add(Realm realm) {
		synchronized (Realm.class) {
			// A duplicate name returns without a sign and the first realm stays, so the caller
			// cannot tell from the call whether the realm was added.
			for (int i = 0; i < realms.size(); i++)
				if (((Realm) realms.elementAt(i)).getName().equalsIgnoreCase(realm.getName()))
					return;
			realms.addElement(realm);
		}
	}

	public static Realm get(String name) throws NoSuchRealmException, BadRealmException {
		synchronized (Realm.class) {
			for (int i = 0; i < realms.size(); i++) {
				Realm r = (Realm) realms.elementAt(i);
				if (r.getName().equalsIgnoreCase(name))
					return r;
			}
		}
		// Reached only when no name matches, after the lock has been released.
		throw new NoSuchRealmException(620003, new Object[] { name }, null);
	}

	public static Enumeration getRealmNames() {
		synchronized (Realm.class) {
			Vector v = new Vector();
			for (int i = 0; i < realms.size(); i++)
				v.addElement(((Realm) realms.elementAt(i)).getName());
			// The names are copied into a new vector under the lock, so later calls to add or
			// clearAll do not change the enumeration.
			return v.elements();
		}
	}

	public String getName() {
		return name;
	}

	public int getScheme() {
		return scheme;
	}

	public User getUser(String userName) throws NoSuchUserException {
		User u = (User) users.get(userName);
		if (u == null)
			throw new NoSuchUserException(userName);
		return u;
	}

	public Enumeration getUsers() {
		// Unlike getRealmNames, this enumerates the live table rather than a copy.
		return users.elements();
	}

	public Group getGroup(String groupName) throws NoSuchGroupException {
		Group g = (Group) groups.get(groupName);
		if (g == null)
			throw new NoSuchGroupException(groupName);
		return g;
	}

	public Enumeration getGroups() throws BadRealmException {
		return groups.elements();
	}

	public Acl getAcl(String aclName) throws NoSuchAclException {
		Acl a = (Acl) acls.get(aclName);
		if (a == null)
			throw new NoSuchAclException(aclName);
		return a;
	}

	public Enumeration getAcls() throws BadRealmException {
		return acls.elements();
	}

	/** @return the protected resource of the name, or null. */
	public RealmResource getResource(String resourceName) {
		// Unlike the user, group and ACL lookups, a missing resource gives null instead of an
		// exception.
		return (RealmResource) resources.get(resourceName);
	}

	public Enumeration getResourceNames() {
		return resources.keys();
	}

	public String toString() {
		return "Realm:" + name;
	}
}
