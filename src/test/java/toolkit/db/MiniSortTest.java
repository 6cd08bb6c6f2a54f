/*
 * Sorts Vectors in place through MiniSort and checks the order for strings, files and a caller's
 * comparator. The same vector is returned, so callers can use either the argument or the result.
 */
package toolkit.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** Names, files and records are sorted in place by a shell sort with a pluggable order. */
class MiniSortTest {

	@Test
	void sortsInPlaceAscendingDescendingAndByComparator() {
		Vector v = new Vector(List.of("pear", "Apple", "fig", "banana", "cherry", "apricot", "Date", "kiwi", "lime", "Mango", "nut"));
		assertSame(v, MiniSort.sort(v));
		// The default ignores case, so Apple precedes apricot and Date follows cherry.
		assertEquals(List.of("Apple", "apricot", "banana", "cherry", "Date", "fig", "kiwi", "lime", "Mango", "nut", "pear"), v);
		MiniSort.sort(v, true, true);
		assertEquals(List.of("pear", "nut", "Mango", "lime", "kiwi", "fig", "Date", "cherry", "banana", "apricot", "Apple"), v);
		// With these flags the order is ascending and case-sensitive, so all capitalised words
		// come first.
		MiniSort.sort(v, false, false);
		assertEquals(List.of("Apple", "Date", "Mango", "apricot", "banana", "cherry", "fig", "kiwi", "lime", "nut", "pear"), v);

		Vector files = new Vector(List.of(new File("/z/b.rst"), new File("/a/c.rst"), new File("/m/a.rst")));
		// Files are ordered by their file name, not by their directory: a.rst, b.rst, c.rst.
		assertEquals(List.of(new File("/m/a.rst"), new File("/z/b.rst"), new File("/a/c.rst")), MiniSort.sort(files));

		// a caller's order: by length, shorter first
		Vector words = new Vector(List.of("ccc", "a", "dddd", "bb"));
		// Only isExchangeSortOrder returns true for any pair here, and the result has the shortest
		// string first.
		MiniSort.sort(words, new SortCompareInterface() {
			public boolean isExchangeSortOrder(Object a, Object b) {
				return ((String) a).length() < ((String) b).length();
			}

			public boolean isLargerOrEqual(Object a, Object b) {
				return false;
			}

			public boolean isLessOrEqual(Object a, Object b) {
				return false;
			}
		});
		assertEquals(List.of("a", "bb", "ccc", "dddd"), words);
	}
}
