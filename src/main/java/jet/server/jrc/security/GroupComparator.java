/*
 * Orders Group objects alphabetically by name, ignoring case; both arguments are cast to Group, so
 * anything else fails with ClassCastException.
 */
package jet.server.jrc.security;

import jet.server.intf.security.Comparator;
import jet.server.intf.security.Group;

public class GroupComparator implements Comparator {
	public int compare(Object obj1, Object obj2) {
		Group g1 = (Group)obj1;
		Group g2 = (Group)obj2;
		
		String name1 = g1.getName();
		String name2 = g2.getName();

		return name1.compareToIgnoreCase(name2);
	}
}
