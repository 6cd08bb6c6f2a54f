package jet.security;

import java.util.Hashtable;

/**
 * A PageACL of a DHTML result, which also keeps the groups of each entry.
 */
public class DHTMLPageACL extends PageACL {
	private static final long serialVersionUID = 1L;

	private Hashtable groups = new Hashtable();

	/** The groups of the entry name, or null. */
	public Hashtable getGroups(String name) {
		return (Hashtable) groups.get(name);
	}

	public void addGroups(String name, Hashtable grps) {
		if (grps == null)
			return;
		Hashtable old = (Hashtable) groups.get(name);
		if (old == null)
			groups.put(name, grps);
		else
			old.putAll(grps);
	}
}
