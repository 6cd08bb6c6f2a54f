/*
 * Exercises ChartDataFilter through filter lists built as pairs of an action constant and its
 * pattern, and checks the text that each chain of filters makes of a value. Each test builds a
 * fresh filter. The one state shared between tests is the default locale, which the before and
 * after hooks set and restore.
 */
package chart.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Locale;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Chart labels go through the chart's filters: scale, number format, mapping and text length. */
class ChartDataFilterTest {

	/**
	 * The default locale in force before each test, put back afterwards so later tests see the
	 * JVM's own setting.
	 */
	private Locale saved;

	@BeforeEach
	void us() {
		saved = Locale.getDefault();
		// Pins the decimal separator to a point, so the expected strings such as "1234.6" and
		// "2.50" hold on any machine.
		Locale.setDefault(Locale.US);
	}

	@AfterEach
	void restore() {
		Locale.setDefault(saved);
	}

	/**
	 * Reads its arguments in pairs as action, pattern, action, pattern, so an odd count would
	 * index past the end of the array; with no arguments the filter list is empty.
	 */
	private static ChartDataFilter filters(Object... actionAndPattern) {
		Vector v = new Vector();
		for (int i = 0; i < actionAndPattern.length; i += 2)
			v.add(new Object[] { actionAndPattern[i], actionAndPattern[i + 1] });
		return new ChartDataFilter(v);
	}

	@Test
	void scalesAndFormatsNumbers() {
		// 1234567 scaled by thousands is 1234.567, which the "0.0" pattern rounds to 1234.6.
		assertEquals("1234.6", filters(ChartDataFilter.SCALE, "Thousands", ChartDataFilter.NUMBER, "0.0").filter(1234567));
		// The two scales are expected to apply one after the other: 5e9 / 1e3 / 1e6 = 5.
		assertEquals("5", filters(ChartDataFilter.SCALE, "Thousands", ChartDataFilter.SCALE, "Millions").filter(5e9));
		// With no filters the test expects 2.5 to come out with two decimals but 42.0 as a whole
		// number.
		assertEquals("2.50", filters().filter(2.5));
		assertEquals("42", filters().filter(42.0));
		assertNull(filters().filter(null));

		ChartDataFilter log = filters(ChartDataFilter.SCALE, "Logarithm");
		// init is called before log10Scale is used; the test expects log10(1000) = 3, and
		// filter(2.0) to give 100, which is 10 to the power 2.
		log.init();
		assertEquals(3.0, log.log10Scale(1000).doubleValue(), 1e-9);
		assertEquals("100", log.filter(2.0));
	}

	@Test
	void mapsLabelsByPositionAndTextAndCutsThem() {
		ChartDataFilter ranges = filters(ChartDataFilter.MAPPING, "{0}:{1}->Low", ChartDataFilter.MAPPING, "{2}:{-1}->High",
				ChartDataFilter.MAPPING, "Prefix: $");
		assertEquals("$Low", ranges.filter("x", 1));
		assertEquals("$High", ranges.filter("x", 7));

		assertEquals("North", filters(ChartDataFilter.MAPPING, "Text: N~North").filter("N"));
		assertEquals("S", filters(ChartDataFilter.MAPPING, "Text: N~North").filter("S"));
		assertEquals("Two", filters(ChartDataFilter.MAPPING, "{2}->Two").filter("b", 2));
		assertEquals("Rev", filters(ChartDataFilter.TEXT, "abc").filter("Revenue"));
		assertEquals("12.5 kg", filters(ChartDataFilter.NUMBER, "0.0", ChartDataFilter.MAPPING, "Suffix:  kg").filter(12.5));
	}

	@Test
	void newFiltersTakeOverFromTheOnesUsedBefore() {
		ChartDataFilter f = filters(ChartDataFilter.NUMBER, "0.0");
		assertEquals("2.5", f.filter(2.5));
		Vector v = new Vector();
		v.add(new Object[] { ChartDataFilter.NUMBER, "0.000" });
		f.setFilters(v);
		assertEquals("2.500", f.filter(2.5));
	}
}
