package jet.security;

import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

import jet.cs.jacl.BaseUser;
import jet.cs.jacl.SecurityData;

/**
 * The pages of a report result each user (or role, or group) may see, by its name. The entry
 * ANONYMOUS holds the public pages, which are also in every other entry.
 */
public class PageACL implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	/** The entry of the pages anyone may see. */
	public static final String ANONYMOUS = "$$Anonymouse$$";

	/** Name to int[] of page numbers. */
	private Hashtable table = new Hashtable();

	public PageACL() {
	}

	/** The pages of the entry name, or null. */
	public int[] get(String name) {
		return (int[]) table.get(name);
	}

	public void put(String name, int[] pages) {
		table.put(name, pages);
	}

	/** Name to the page numbers (int[]) of each entry. */
	public Hashtable getPLSTable() {
		return table;
	}

	/** The pages user uid may see; see get(String[], SecurityData). */
	public int[] get(String uid, SecurityData secData) {
		return get(new String[] { uid }, secData);
	}

	/**
	 * The pages the principals uids (a user, then its groups) may see, with those of the users'
	 * roles and groups that secData knows; the public pages when none of them has an entry.
	 */
	public int[] get(String[] uids, SecurityData secData) {
		Vector names = new Vector();
		for (int i = 0; i < uids.length; i++) {
			if (uids[i] == null)
				continue;
			names.addElement(uids[i]);
			BaseUser user = secData == null ? null : secData.getUser(uids[i]);
			if (user != null) {
				names.addAll(user.getParentRoleNames());
				names.addAll(user.getGroupNames());
			}
		}
		TreeSet pages = new TreeSet();
		boolean found = false;
		for (int i = 0; i < names.size(); i++) {
			int[] p = get((String) names.elementAt(i));
			if (p == null)
				continue;
			found = true;
			for (int j = 0; j < p.length; j++)
				pages.add(Integer.valueOf(p[j]));
		}
		if (!found)
			return get(ANONYMOUS);
		int[] r = new int[pages.size()];
		int k = 0;
		for (Object o : pages)
			r[k++] = ((Integer) o).intValue();
		return r;
	}
}
