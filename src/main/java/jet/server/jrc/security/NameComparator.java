/*
 * Compares any two objects by their string forms, ignoring case.
 */
package jet.server.jrc.security;

import jet.server.intf.security.Comparator;

/**
 * Orders names (Strings) ignoring case.
 */
public class NameComparator implements Comparator {

	/**
	 * A null argument becomes "null", so it sorts among the names that begin with n.
	 */
	public int compare(Object first, Object second) {
		return String.valueOf(first).compareToIgnoreCase(String.valueOf(second));
	}
}
