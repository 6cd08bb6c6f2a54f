/*
 * Checks that a value-axis wrapper on a report chart label adds its settings to the owner's
 * property map, and that a ChartNumericAxisProperties object edited in memory and handed back
 * through setChartAxisProperties reads back unchanged from getChartAxisProperties. It then hands
 * the same wrapper a category axis's properties and checks that the shared grid flag is taken
 * while the value-only maximum stays.
 */
package jet.report.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import chart.properties.ChartAxisProperties;
import chart.properties.ChartAxisTickProperties;
import chart.properties.ChartAxisUnitProperties;
import chart.properties.ChartNumericAxisProperties;

import org.junit.jupiter.api.Test;

/** A value axis edited in the chart viewer is stored in the owner's properties and read back. */
class JetChartNumericAxisPropertiesTest {

	@Test
	void valueAxisSettingsRoundTrip() {
		JetRptChartLabel owner = new JetRptChartLabel();
		JetChartNumericAxisProperties axis = new JetChartNumericAxisProperties(owner, "Y");
		// The axis name "Y" becomes part of the property key, so building the wrapper alone is
		// enough for AxisYMaxValue to appear in the owner.
		assertTrue(owner.getProperties().containsKey("AxisYMaxValue"));

		ChartNumericAxisProperties p = (ChartNumericAxisProperties) axis.getChartAxisProperties();
		// The defaults of -1 tick marks and label position 0 are checked first, so the 7 and 1
		// read back later can only have come through the set call.
		assertEquals(-1, p.getNumOfTickMarks());
		assertEquals(0, p.getLabelPosition());
		p.setMaxValue(250.5);
		p.setMinValue(-50);
		p.setAxisIncrement(25);
		p.setNumOfTickMarks(7);
		p.setLabelPosition(1);
		p.setIsShowPercent(true);
		ChartAxisTickProperties minor = p.getMinorTickMarkProperties();
		minor.setLabelNumber(4);
		minor.setCorrelateLabel(true);
		ChartAxisUnitProperties unit = p.getUnitProperties();
		// Only the start is made manual here, so the end read back at the close of this block is
		// still automatic.
		unit.setStart(false, "10");
		unit.setMajorUnit(false, "5", 2);
		axis.setChartAxisProperties(p);

		ChartNumericAxisProperties back = (ChartNumericAxisProperties) axis.getChartAxisProperties();
		assertEquals(250.5, back.getMaxValue());
		assertEquals(-50, back.getMinValue());
		assertEquals(25, back.getAxisIncrement());
		assertEquals(7, back.getNumOfTickMarks());
		assertEquals(1, back.getLabelPosition());
		assertTrue(back.getIsShowPercent());
		assertEquals(4, back.getMinorTickMarkProperties().getLabelNumber());
		assertTrue(back.getMinorTickMarkProperties().getCorrelateLabel());
		assertFalse(back.getUnitProperties().getAutoStart());
		assertEquals("10", back.getUnitProperties().getStart());
		assertEquals("5", back.getUnitProperties().getMajorUnit());
		assertEquals(2, back.getUnitProperties().getMajorUnitDateType());
		assertTrue(back.getUnitProperties().getAutoEnd());

		// a category axis given to a value axis changes only the shared settings
		ChartAxisProperties category = new JetChartCategoryAxisProperties(owner, "X").getChartAxisProperties();
		category.setShowGrid(true);
		axis.setChartAxisProperties(category);
		back = (ChartNumericAxisProperties) axis.getChartAxisProperties();
		assertTrue(back.isShowGrid());
		// The 250.5 maximum set earlier survives, because a category axis carries no maximum to
		// copy.
		assertEquals(250.5, back.getMaxValue());
	}
}
