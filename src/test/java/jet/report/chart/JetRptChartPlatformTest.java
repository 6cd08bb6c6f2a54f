package jet.report.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import chart.ChartDefinition;
import chart.graphics.ChartLineStyle;
import chart.properties.ChartPlatformProperties;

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

	@Test
	void everyBoundLineStyleIsKept() {
		JetRptChartPlatform chart = new JetRptChartPlatform(new ChartDefinition("Region", "Year"));
		chart.createChildren();
		ChartPlatformProperties p = chart.getChartPlatformProperties();
		Map<String, ChartLineStyle> styles = new HashMap<String, ChartLineStyle>();
		styles.put("East", new ChartLineStyle(1, 9, 2));
		styles.put("West", new ChartLineStyle(0, 2, 4));
		p.setBindedLineStyles(styles);
		chart.setChartPlatformProperties(p);

		Map<?, ?> back = chart.getChartPlatformProperties().getBindedLineStyles();
		assertEquals(2, back.size());
		assertEquals(2, ((ChartLineStyle) back.get("West")).getPenStyleType());
	}
}
