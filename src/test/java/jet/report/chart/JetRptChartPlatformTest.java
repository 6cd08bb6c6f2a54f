/*
 * Builds report charts from a ChartDefinition with the groups "Region" and "Year" and checks three
 * things. Group value formats start as a text pattern. Line styles bound to group values come back
 * through the platform properties. Specified-group descriptions keep their own operand lists even
 * when one list is empty. createChildren is called before anything reads or writes the chart's
 * properties or group info.
 */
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
		// Both the category and the series group format come from the constructor alone, before
		// any child is created.
		assertEquals("XXXXXXXXX...", chart.grpValueFormat.get());
		assertEquals("XXXXXXXXX...", chart.serGrpValueFormat.get());
		// No assertion follows these calls: the test passes if createChildren, setEditable and
		// afterWholeBuild, in this order, throw nothing.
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
		// Two styles keyed by different group values; a size of 2 on read-back shows that neither
		// replaced the other.
		p.setBindedLineStyles(styles);
		chart.setChartPlatformProperties(p);

		Map<?, ?> back = chart.getChartPlatformProperties().getBindedLineStyles();
		assertEquals(2, back.size());
		// West was built as (0, 2, 4), so the 2 read back matches its second constructor argument.
		assertEquals(2, ((ChartLineStyle) back.get("West")).getPenStyleType());
	}

	@Test
	void specifiedGroupsKeepTheirOwnOperandsWhenOneHasNone() {
		jet.BehindLicence.pass();
		JetRptChartPlatform chart = new JetRptChartPlatform(new ChartDefinition("Region", "Year"));
		chart.createChildren();
		int equalTo = jet.dataengine.groupengine.RangGroupBreaker.getOperatorByName("equal to");
		java.util.Vector<jet.reportLogic.objectInfo.SpecifieldDesc> descs = new java.util.Vector<>();
		// The "None" description comes first and has no operands, so it checks that an empty list
		// is neither filled from nor shared with the next description.
		descs.add(new jet.reportLogic.objectInfo.SpecifieldDesc("None", equalTo, new java.util.Vector<>()));
		descs.add(new jet.reportLogic.objectInfo.SpecifieldDesc("East", equalTo, new java.util.Vector<>(java.util.List.of("E1", "E2"))));
		jet.reportLogic.objectInfo.SpecifieldOption option = new jet.reportLogic.objectInfo.SpecifieldOption("Others");
		option.setSpecifieldDescs(descs);
		jet.reportLogic.objectInfo.GroupInfo info = new jet.reportLogic.objectInfo.GroupInfo(null, null, -1);
		info.setSpecOption(option);
		chart.categoryGroupInfo.setGroupInfo(info);

		java.util.Vector<?> back = chart.categoryGroupInfo.getGroupInfo().getSpecOption().getSpecifieldDescs();
		assertEquals(2, back.size());
		assertEquals(java.util.List.of(), ((jet.reportLogic.objectInfo.SpecifieldDesc) back.get(0)).getOperands());
		// East keeps both of its operands in order while the empty list before it stays empty.
		assertEquals(java.util.List.of("E1", "E2"), ((jet.reportLogic.objectInfo.SpecifieldDesc) back.get(1)).getOperands());
	}
}
