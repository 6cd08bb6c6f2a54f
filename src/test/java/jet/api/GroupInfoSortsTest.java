/*
 * Checks that GroupInfo keeps its sort fields in insertion order, shifts them with insert, up,
 * down and remove, and returns null once the list is empty. A second test checks how setNeedTopN
 * treats a bottom N that is already chosen.
 */
package jet.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** A group of the designer API keeps an ordered list of sort fields and its top/bottom N choice. */
class GroupInfoSortsTest {

	/**
	 * Flattens the group's sort array to its field names, giving an empty list when the array is
	 * null, so the order can be compared with List.of.
	 */
	private static List<String> sorts(GroupInfo g) {
		List<String> l = new ArrayList<>();
		SortInfo[] s = g.getSortInfo();
		if (s != null)
			for (SortInfo i : s)
				l.add(i.getSortBy());
		return l;
	}

	@Test
	void sortFieldsAreInsertedMovedAndRemovedInOrder() {
		GroupInfo g = new GroupInfo("Region", GroupInfo.ASCENDING);
		assertNull(g.getSortInfo());
		for (String s : new String[] { "a", "b", "c", "d", "e" })
			g.addSortInfo(new SortInfo(s, SortInfo.DESCENDING));
		SortInfo x = new SortInfo("X", SortInfo.ASCENDING);
		// Inserting at 1 puts X between a and b; the same field at 7 is refused and the list stays
		// at six.
		assertTrue(g.insertSortInfo(x, 1));
		assertFalse(g.insertSortInfo(x, 7));
		assertEquals(List.of("a", "X", "b", "c", "d", "e"), sorts(g));

		// Up at 1 moves X to the front; down at 5, the last slot, leaves the list as it is; down
		// at 4 swaps d and e.
		g.upSortInfo(1);
		g.downSortInfo(5);
		g.downSortInfo(4);
		assertEquals(List.of("X", "a", "b", "c", "e", "d"), sorts(g));
		// Lookups ignore case: "E" finds e at 4 and "x" finds X.
		assertEquals(4, g.indexOfSortInfo("E"));
		assertTrue(g.isSortIn("x"));

		// Removing by name, by object and at 0 leaves c, e, d; index 9 is ignored.
		g.removeSortInfo("B");
		g.removeSortInfo(x);
		g.removeSortInfo(0);
		g.removeSortInfo(9);
		assertEquals(List.of("c", "e", "d"), sorts(g));
		g.addSortInfo(new SortInfo("f", SortInfo.ASCENDING));
		g.removeSortInfo("c");
		g.removeSortInfo("e");
		assertEquals(List.of("d", "f"), sorts(g));
		g.removeSortInfo("d");
		g.removeSortInfo("f");
		// With the last field removed, the array reads as null again rather than empty.
		assertNull(g.getSortInfo());
		assertFalse(g.isSortIn("d"));
	}

	@Test
	void selectingNKeepsABottomChoice() {
		GroupInfo g = new GroupInfo("Region", GroupInfo.DESCENDING, true, 5, true, "Others", null);
		assertEquals(GroupInfo.SELECTE_TYPE_TOP_N, g.getSelectType());
		g.setSelectType(GroupInfo.SELECTE_TYPE_BOTTOM_N);
		// Once bottom N is chosen, setNeedTopN(true) keeps it; only from none does it switch to
		// top N.
		g.setNeedTopN(true);
		assertEquals(GroupInfo.SELECTE_TYPE_BOTTOM_N, g.getSelectType());
		g.setSelectType(GroupInfo.SELECTE_TYPE_NONE);
		g.setNeedTopN(true);
		assertEquals(GroupInfo.SELECTE_TYPE_TOP_N, g.getSelectType());
	}
}
