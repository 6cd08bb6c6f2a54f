/*
 * Sets an axis's units, start and end on ChartAxisUnitProperties as text and checks how the
 * getters read them as floats, ints, dates and numbers. Expected times are built in milliseconds
 * in the default time zone. A duplicate is then checked to keep its own values after the original
 * changes.
 */
package chart.properties;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/** An axis's custom units, start and end are kept as text and read as numbers, dates or times. */
class ChartAxisUnitPropertiesTest {

	/**
	 * The month is passed one-based and made zero-based for GregorianCalendar; the result is in
	 * the JVM's default zone.
	 */
	private static long time(int y, int mo, int d, int h, int mi, int s) {
		return new GregorianCalendar(y, mo - 1, d, h, mi, s).getTimeInMillis();
	}

	@Test
	void unitsAreReadAsPositiveNumbersAndFallBackToOne() {
		ChartAxisUnitProperties p = new ChartAxisUnitProperties();
		// The three arrays run in parallel as text, expected float and expected int. 2.9 truncates
		// to 2 and 0 stays 0, while a negative value or a non-number gives 1.
		String[] text = { "2.5", "2.9", "0", "-2", "abc" };
		float[] asFloat = { 2.5f, 2.9f, 0f, 1f, 1f };
		int[] asInt = { 2, 2, 0, 1, 1 };
		for (int i = 0; i < text.length; i++) {
			p.setMajorUnit(false, text[i]);
			p.setMinorUnit(false, text[i]);
			assertEquals(asFloat[i], p.getMajorUnitFloat(), text[i]);
			assertEquals(asInt[i], p.getMajorUnitInt(), text[i]);
			assertEquals(asFloat[i], p.getMinorUnitFloat(), text[i]);
			assertEquals(asInt[i], p.getMinorUnitInt(), text[i]);
		}
		// With true as the first argument and no text, the major and minor units are expected to
		// differ.
		p.setMajorUnit(true, null);
		p.setMinorUnit(true, null);
		assertEquals(1, p.getMajorUnitInt(), "no major unit: one");
		assertEquals(0, p.getMinorUnitInt(), "no minor unit: none");
	}

	@Test
	void startAndEndAreReadAsDatesTimesOrNumbers() {
		ChartAxisUnitProperties p = new ChartAxisUnitProperties();
		p.setStart(false, "2020-03-04");
		p.setEnd(false, "2020-03-04 10:20:30");
		assertEquals(time(2020, 3, 4, 0, 0, 0), p.getStartTime());
		assertEquals(time(2020, 3, 4, 10, 20, 30), p.getEndTime());
		p.setStart(false, "10:20:30");
		p.setEnd(false, "4.3.2020");
		// A lone time is counted from 1 January 1970 in the default zone, not UTC, because time()
		// uses GregorianCalendar.
		assertEquals(time(1970, 1, 1, 10, 20, 30), p.getStartTime(), "a time alone falls on the first day");
		assertEquals(0, p.getEndTime(), "another shape is no time");

		p.setStart(false, "12.5");
		p.setEnd(false, "x");
		assertEquals(12.5, p.getStartValue());
		assertEquals(12.5f, p.getStartFloat());
		// The start 12.5 reads the same as a double and as a float, and the end "x" reads -1 in
		// both.
		assertEquals(-1.0, p.getEndValue(), "text that is no number");
		assertEquals(-1.0f, p.getEndFloat());

		// a duplicate reads the same and is set apart from the original
		ChartAxisUnitProperties d = p.dup();
		p.setStart(false, "1");
		assertEquals(12.5, d.getStartValue());
		assertEquals("x", d.getEnd());
	}
}
