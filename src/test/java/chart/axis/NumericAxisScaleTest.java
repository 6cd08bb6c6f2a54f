package chart.axis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chart.properties.ChartNumericAxisProperties;

import org.junit.jupiter.api.Test;

/** A value axis picks its range and ticks from the data: paces of 1, 2 or 5 times a power of ten, zero included. */
class NumericAxisScaleTest {

	private static String scale(ChartNumericAxisProperties p, double min, double max, boolean expand) {
		ChartNumericAxis a = new ChartNumericAxis(p, min, max);
		a.setAutoExpand(expand);
		a.init();
		return a.getMin() + ".." + a.getMax() + " by " + a.getTickPace() + " x" + a.getNumOfTick();
	}

	@Test
	void automaticRangesGoThroughZeroOnRoundTicks() {
		ChartNumericAxisProperties p = new ChartNumericAxisProperties();
		assertEquals("0.0..100.0 by 20.0 x5", scale(p, 3, 97, false));
		assertEquals("-10.0..15.0 by 5.0 x5", scale(p, -7, 13, false));
		assertEquals("0.0..3.0 by 0.5 x6", scale(p, 0.2, 2.9, false));
		assertEquals("0.0..5.0 by 1.0 x5", scale(p, 5, 5, false));
		assertEquals("0.0..100.0 by 20.0 x5", scale(p, 0, 0, false));
		assertEquals("0.0..120.0 by 20.0 x6", scale(p, 3, 100, true));
		assertEquals("-15.0..15.0 by 5.0 x6", scale(p, -10, 13, true));
	}

	@Test
	void userBoundsTickCountAndPaceAreKept() {
		ChartNumericAxisProperties p = new ChartNumericAxisProperties();
		p.setNumOfTickMarks(5);
		assertEquals("0.0..90.0 by 18.0 x5", scale(p, 3, 87, false));

		p = new ChartNumericAxisProperties();
		p.setMinValue(50);
		p.setMaxValue(10);
		p.setAxisIncrement(15);
		ChartNumericAxis a = new ChartNumericAxis(p, 0, 1000);
		a.init();
		assertEquals(10, a.getMin());
		assertEquals(50, a.getMax());
		assertEquals(40, a.getLabelEndValue());
		assertEquals(2, a.getNumOfTick());
		assertEquals(-10f, a.getZeroPosition(40));
	}

	@Test
	void aRadarAxisOfNegativeDataStillReachesTheLowestValue() {
		ChartNumericAxis a = new ChartNumericRadarAxis(new ChartNumericAxisProperties(), -97, -3, java.util.List.of("A", "B", "C"), new chart.graphics.ChartTextStyle());
		a.init();
		assertTrue(a.getMin() <= -97, a.getMin() + ".." + a.getMax() + " by " + a.getTickPace() + " x" + a.getNumOfTick());
		assertEquals(a.getMax(), a.getMin() + a.getTickPace() * a.getNumOfTick(), 1e-9);
	}
}
