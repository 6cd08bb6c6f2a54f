package jet.web.dhtml;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/** Column lists shown to the user: equal display names are told apart by their column name. */
class DHTMLUtilDisplayNameTest {

	@Test
	void equalDisplayNamesGetTheirColumnName() {
		String[][] list = { { "c1", "Name" }, { "c2", "City" }, { "c3", "Name" } };
		assertArrayEquals(new String[][] { { "c1", "Name(c1)" }, { "c2", "City" }, { "c3", "Name(c3)" } },
				DHTMLUtil.buildDisplayNameListArray(list));

		// the table's order differs with the keys: both duplicates must get the suffix in any order
		for (String[] keys : new String[][] { { "c1", "c2", "c3" }, { "a", "b", "c" } }) {
			Hashtable ht = new Hashtable();
			ht.put(keys[0], "Name");
			ht.put(keys[1], "Name");
			ht.put(keys[2], "City");
			Hashtable r = DHTMLUtil.buildDisplayNameList(ht);
			assertEquals(3, r.size());
			assertEquals("Name(" + keys[0] + ")", r.get(keys[0]));
			assertEquals("Name(" + keys[1] + ")", r.get(keys[1]));
			assertEquals("City", r.get(keys[2]));
		}
	}

	@Test
	void namesAreSortedIgnoringCase() {
		assertArrayEquals(new String[] { "apple", "Banana", "cherry" },
				DHTMLUtil.sortArray(new String[] { "cherry", "apple", "Banana" }, 0));
		assertArrayEquals(new String[] { "cherry", "Banana", "apple" },
				DHTMLUtil.sortArray(new String[] { "apple", "cherry", "Banana" }, 1));
		String[][] rows = { { "1", "beta" }, { "2", "Alpha" }, { "3", "gamma" } };
		assertArrayEquals(new String[][] { { "3", "gamma" }, { "1", "beta" }, { "2", "Alpha" } },
				DHTMLUtil.sortArray(rows, 1));
	}
}
