/*
 * Builds a query string from a table with CSUtil.makeQuery and parses it back, then parses a
 * hand-written query with CSUtil.parseQuery. The first test checks that escaped and multi-valued
 * entries survive the round trip. The second checks how repeated keys, plus signs and a broken
 * escape are read.
 */
package jet.cs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

/** Client and server pass requests as query strings: values escaped, repeated keys kept. */
class CSUtilQueryTest {

	@Test
	void aQueryIsReadBackAsItWasMade() {
		Hashtable<Object, Object> ht = new Hashtable<>();
		ht.put("jrs.report", "/sales/r 1.cls");
		ht.put("jrs.param$Region", List.of("East", "West&North"));
		ht.put("p_Rate", new String[] { "100%", "a=b" });
		ht.put("jrs.count", 3);
		// A key that is not a String is dropped, which is why four of the five entries come back.
		ht.put(7, "ignored");
		String q = CSUtil.makeQuery(ht);
		assertTrue(q.startsWith("?") && q.endsWith("&"));
		// The slash and the space are escaped as lowercase %2f and %20, not as a plus sign.
		assertTrue(q.contains("jrs.report=%2fsales%2fr%201.cls&"), q);

		// substring(1) strips the leading "?" that makeQuery adds. Each value comes back as a
		// String array, even a single value or the Integer 3.
		Hashtable back = CSUtil.parseQueryString(q.substring(1));
		assertEquals(4, back.size());
		assertArrayEquals(new String[] { "/sales/r 1.cls" }, (String[]) back.get("jrs.report"));
		assertArrayEquals(new String[] { "East", "West&North" }, (String[]) back.get("jrs.param$Region"));
		assertArrayEquals(new String[] { "100%", "a=b" }, (String[]) back.get("p_Rate"));
		assertArrayEquals(new String[] { "3" }, (String[]) back.get("jrs.count"));
	}

	@Test
	void repeatedValuesAreJoinedUnlessTheKeyIsMultiple() {
		// Here a repeats, so its values are joined as "1;2". The _isMultiple_c marker makes c keep
		// 3 and 4 as an array instead. A plus sign reads as a space, and the incomplete escape %4
		// is kept literally.
		Properties p = CSUtil.parseQuery("a=1&a=2&b=x+y&_isMultiple_c=1&c=3&c=4&=skip&novalue&d=%4");
		assertEquals("1;2", p.get("a"));
		assertEquals("x y", p.get("b"));
		assertArrayEquals(new String[] { "3", "4" }, (String[]) p.get("c"));
		assertEquals("%4", p.get("d"));
		assertEquals(5, p.size());
	}
}
