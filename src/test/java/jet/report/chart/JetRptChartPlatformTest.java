package jet.report.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import chart.ChartDefinition;

/** A chart made from a definition takes the text pattern as the format of its group values. */
class JetRptChartPlatformTest {

	@Test
	void chartFromDefinitionFormatsGroupValuesAsText() {
		JetRptChartPlatform chart = new JetRptChartPlatform(new ChartDefinition("Region", "Year"));
		assertEquals("XXXXXXXXX...", chart.grpValueFormat.get());
		assertEquals("XXXXXXXXX...", chart.serGrpValueFormat.get());
		chart.createChildren();
		chart.setEditable();
		chart.afterWholeBuild();
	}
}
