/*
 * Checks NLSToolKit.buildFontMap(), which turns "Name_Size" keys and "Name_Size_relative" values
 * into font swaps. "*" as a key part matches any name or size; as a value name it keeps the
 * original. A size marked true is added to the original and one marked false replaces it.
 * NLSValueImpl and NLSFontValueImpl keep their text intact, and a value's priority depends on how
 * specific its locale is.
 */
package jet.util.nls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** A translated report swaps fonts by rules, and keeps translated texts by locale priority. */
class NLSFontRulesTest {

	@Test
	void fontRulesReplaceByNameAndSize() {
		Map<Object, Object> rules = new HashMap<>();
		rules.put("is_enable_font", "true");
		// An absolute size of 12.3 is expected to come back as 12.0.
		rules.put("Arial_10.0", "SimSun_12.3_false");
		// "2" with true is relative: Arial 14 becomes 14 + 2 = 16.
		rules.put("Arial_*", "SimHei_2_true");
		// "TRUE" in upper case still counts as relative: 8 + 1.46 is expected as 9.5.
		rules.put("*_8.0", "*_1.46_TRUE");
		NLSFontMap map = NLSToolKit.buildFontMap(rules);
		// The switch key is taken out of the map, so it is never read as a font rule.
		assertFalse(rules.containsKey("is_enable_font"));

		NLSFontValue exact = map.getFont("Arial", 10);
		assertEquals("SimSun", exact.getFontName());
		assertEquals(12.0, exact.getFontSize());
		NLSFontValue anySize = map.getFont("Arial", 14);
		assertEquals("SimHei", anySize.getFontName());
		assertEquals(16.0, anySize.getFontSize());
		NLSFontValue anyName = map.getFont("Courier", 8);
		assertEquals("Courier", anyName.getFontName());
		assertEquals(9.5, anyName.getFontSize());
		// No rule matches Courier at 9, so an empty value is returned rather than null.
		assertTrue(map.getFont("Courier", 9).isEmptyValue());
	}

	/** A relative rule that shrinks text rounds its size away from zero, as one that grows it does. */
	@Test
	void aShrinkingRuleRoundsToWholeOrHalfPoints() {
		Map<Object, Object> rules = new HashMap<>();
		rules.put("Verdana_*", "Tahoma_-1.6_true");
		rules.put("Georgia_*", "Tahoma_-0.7_true");
		NLSFontMap map = NLSToolKit.buildFontMap(rules);
		// 14 − 1.6 gives 12.0 and 14 − 0.7 gives 13.0, matching the change rounded away from zero
		// to a half point (−2 and −1).
		assertEquals(12.0, map.getFont("Verdana", 14).getFontSize());
		assertEquals(13.0, map.getFont("Georgia", 14).getFontSize());
	}

	@Test
	void valuesKeepUnderscoresAndBackslashesAndTheirLocalePriority() {
		// Underscores and backslashes are kept as written.
		NLSValueImpl v = new NLSValueImpl("a_b\\c\\d_", Locale.CHINA);
		assertEquals("a_b\\c\\d_", v.getStringValue());
		// A locale with language and country gets 1, language only 5, and the root locale 9.
		assertEquals(1, v.getValuePrority());
		assertEquals(5, new NLSValueImpl("x", Locale.CHINESE).getValuePrority());
		assertEquals(9, new NLSValueImpl("x", Locale.ROOT).getValuePrority());
		assertTrue(new NLSValueImpl(null).isEmptyValue());
		assertNull(new NLSValueImpl(null).getStringValue());
		// An underscore in a font name is kept.
		assertEquals("My_Font", new NLSFontValueImpl("My_Font", 9, null).getFontName());
	}
}
