package jet.server.jrc.security;

import java.util.Vector;

import jet.server.intf.security.Comparator;

/**
 * Sorts a Vector in place with a {@link Comparator}; the sort is stable.
 */
public class Sorter {

	private Sorter() {
	}

	public static void sort(Vector v, final Comparator comparator) {
		if (v == null || v.size() < 2)
			return;
		v.sort(comparator::compare);
	}
}
