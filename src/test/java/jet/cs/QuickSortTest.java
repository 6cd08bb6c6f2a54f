package jet.cs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * Lists of names, files and dates are sorted by their keys, elements following their keys. The
 * web pages sort report lists alphabetically with the flag true (APIUtil.sortAsCol(v, v, true)).
 */
class QuickSortTest {

	@Test
	void sortsByKeysWithoutTouchingTheInput() {
		Vector names = new Vector(List.of("pear", "Apple", "fig", "banana", "cherry", "apricot", "Date"));
		assertEquals(List.of("Apple", "apricot", "banana", "cherry", "Date", "fig", "pear"), QuickSort.sort(names, names, true));
		assertEquals(List.of("pear", "fig", "Date", "cherry", "banana", "apricot", "Apple"), QuickSort.sort(names, false));
		assertEquals("pear", names.get(0));
		assertEquals(List.of("Apple", "Date", "apricot", "banana", "cherry", "fig", "pear"),
				QuickSort.sort(names, null, null, true, false));

		Vector files = new Vector(List.of(new File("/a/z.cls"), new File("/z/b.cls"), new File("/m/m.cls")));
		assertEquals(List.of(new File("/z/b.cls"), new File("/m/m.cls"), new File("/a/z.cls")), QuickSort.sort(files, true));

		Vector rows = new Vector(List.of("r3", "r1", "r2", "r5", "r4"));
		Vector dates = new Vector(List.of(new Date(3000), new Date(1000), new Date(2000), new Date(5000), new Date(4000)));
		assertEquals(List.of("r1", "r2", "r3", "r4", "r5"), QuickSort.sort(rows, dates, true));
		assertEquals(List.of("r5", "r4", "r3", "r2", "r1"), QuickSort.sort(rows, dates, false));
	}
}
