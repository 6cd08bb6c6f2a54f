package jet.report.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import chart.graphics.ChartBackground;
import jet.report.JetRptChartLabel;

/** A chart element's background is stored by border style name and read back as its number. */
class JetChartBackgroundTest {

	@Test
	void borderStyleRoundTripsThroughItsName() {
		JetChartBackground background = new JetChartBackground(new JetRptChartLabel(), "Label");
		ChartBackground in = new ChartBackground();
		in.setBorderStyle(3);
		in.setTop(0.25f);
		background.setChartBackground(in);

		assertEquals("Shadow", background.borderStyle.getCurKey());
		ChartBackground out = background.getChartBackground();
		assertEquals(3, out.getBorderStyle());
		assertEquals(0.25f, out.getTop(), 1e-6);
	}
}
