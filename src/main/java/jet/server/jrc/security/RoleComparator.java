/*
 * Orders Role objects by name ignoring case, so "admin" sorts before "Guest". A non-Role argument
 * or a null name throws.
 */
package jet.server.jrc.security;

import jet.server.intf.security.Comparator;
import jet.server.intf.security.Role;

public class RoleComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        Role role1 = (Role) o1;
        Role role2 = (Role) o2;
        String name1 = role1.getName();
        String name2 = role2.getName();

        return name1.compareToIgnoreCase(name2);
    }
}
