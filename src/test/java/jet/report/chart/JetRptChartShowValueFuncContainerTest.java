/*
 * Stores a chart's show-value functions in a container and reads them back as ChartValProperties.
 * The helpers build the inputs: ranges with a start, an end and a colour; values with fixed axis,
 * chart and value types; and a list of values. The first test covers range fills, lookup by value
 * and shrinking to fewer functions and ranges, and shows that null clears the container. The
 * second sets expression fills twice and checks that literal colours and field bindings survive,
 * along with the query object.
 */
package jet.report.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

import chart.graphics.ChartColorPattern;
import chart.properties.control.ChartValFillIExpressionProperties;
import chart.properties.control.ChartValFillIExpressionProperty;
import chart.properties.control.ChartValFillRangeProperties;
import chart.properties.control.ChartValFillRangeProperty;
import chart.properties.control.ChartValInfo;
import chart.properties.control.ChartValProperties;
import chart.properties.control.ChartValProperty;

import jet.icontrols.QueryInfo;

import org.junit.jupiter.api.Test;

/**
 * A chart's show-value functions with their value-fill ranges are stored as report children and
 * read back as the designer gave them.
 */
class JetRptChartShowValueFuncContainerTest {

	/**
	 * The field text is derived from the start value, so range("a", ...) gives "field a", checked
	 * later; a null colour leaves the fill colour null.
	 */
	private static ChartValFillRangeProperty range(String start, String end, Color c) {
		ChartValFillRangeProperty r = new ChartValFillRangeProperty();
		r.setStartValueStr(start);
		r.setEndValueStr(end);
		r.setFieldText("field " + start);
		r.setFillColor(c == null ? null : new ChartColorPattern(c));
		return r;
	}

	/**
	 * Axis type 1, chart type 2 and value type 0 are fixed, and the display name is "Sum of " plus
	 * the name. The fill is percent-based, with green as the other colour, and basedOn becomes its
	 * field type.
	 */
	private static ChartValProperty value(String name, int fillType, int basedOn, ChartValFillRangeProperty... ranges) {
		ChartValInfo info = new ChartValInfo();
		info.setAxisType(1);
		info.setChartType(2);
		info.setValueType(0);
		info.setValueOrignName(name);
		info.setValueDisplayName("Sum of " + name);
		ChartValFillRangeProperties fill = new ChartValFillRangeProperties();
		fill.setFieldType(basedOn);
		fill.setIsUsePercentValue(true);
		fill.setOtherColor(new ChartColorPattern(Color.green));
		fill.setValFillRanges(new Vector<ChartValFillRangeProperty>(List.of(ranges)));
		ChartValProperty p = new ChartValProperty();
		p.setChartValInfo(info);
		p.setConditionFillType(fillType);
		p.setChartValRangeProp(fill);
		return p;
	}

	private static ChartValProperties all(ChartValProperty... values) {
		ChartValProperties p = new ChartValProperties();
		p.setChartValProperties(new Vector<ChartValProperty>(List.of(values)));
		return p;
	}

	/**
	 * Fill colours are read back as Object, so they are cast to ChartColorPattern before the
	 * colour is compared.
	 */
	private static Color color(Object pattern) {
		return ((ChartColorPattern) pattern).getColor();
	}

	@Test
	void valueFillRangesRoundTripAndItemsAreReusedByPosition() {
		JetRptChartShowValueFuncContainer c = new JetRptChartShowValueFuncContainer();
		// Amount has three ranges, the last with no colour; Count has none, to check that an empty
		// range list is allowed.
		c.setChartValProperties(all(
				value("Amount", 1, 0, range("0", "10", Color.red), range("10", "20", Color.blue), range("20", "30", null)),
				value("Count", 0, 0)));

		ChartValProperties back = c.getChartValProperties();
		assertEquals(2, back.getChartValProperties().size());
		ChartValProperty amount = back.getChartValProperties().get(0);
		assertEquals("Sum of Amount", amount.getChartValInfo().getValueDisplayName());
		assertEquals(1, amount.getConditionFillType());
		ChartValFillRangeProperties fill = amount.getChartValRangeProp();
		assertTrue(fill.getIsUsePercentValue());
		assertEquals(Color.green, color(fill.getOtherColor()));
		List<ChartValFillRangeProperty> r = fill.getValFillRanges();
		assertEquals(3, r.size());
		assertEquals("10", r.get(1).getStartValueStr());
		assertEquals("20", r.get(1).getEndValueStr());
		assertEquals(Color.blue, color(r.get(1).getFillColor()));
		// The colourless third range comes back with a null fill rather than a default colour.
		assertNull(r.get(2).getFillColor());
		assertEquals(0, back.getChartValProperties().get(1).getConditionFillType());
		// The lookup with axis 1, chart 2, name "COUNT" and value type 0 returns the second stored
		// function, although its name was given as "Count".
		assertSame(c.getAllShowValueFunction().get(1), c.getShowValueFunction(1, 2, "COUNT", 0));

		// one function left, with one range based on a field: surplus items go, each keeps one colour
		c.setChartValProperties(all(value("Amount", 2, 2, range("a", "b", Color.red))));
		assertEquals(1, c.getAllShowValueFunction().size());
		// The first child of the remaining function is its fill-colour function, whose setting
		// holds the range control items.
		JetRptChartShValRangeCtrlItems items = (JetRptChartShValRangeCtrlItems) ((JetRptChartShValFillColorFunction) c
				.getAllShowValueFunction().get(0).getChildren().get(0)).getFillColorFunctionSetting();
		int props = 0, rangeItems = 0;
		for (Object o : items.getChildren()) {
			if (o instanceof JetRptChartConditionCtrlProp)
				props++;
			if (o instanceof JetRptChartShValRangeCtrlItem) {
				rangeItems++;
				// Each range item controls exactly one property, its single colour.
				assertEquals(1, ((JetRptChartShValRangeCtrlItem) o).getControlledProperties().size());
			}
		}
		assertEquals(1, props);
		assertEquals(1, rangeItems);
		r = c.getChartValProperties().getChartValProperties().get(0).getChartValRangeProp().getValFillRanges();
		assertEquals(1, r.size());
		assertEquals("field a", r.get(0).getFieldText());
		assertEquals(Color.red, color(r.get(0).getFillColor()));

		// null is accepted and clears the stored functions, so the getter returns null as well.
		c.setChartValProperties(null);
		assertNull(c.getChartValProperties());
	}

	@Test
	void expressionFillsKeepValuesAndBindingsToOtherFields() {
		// Every method of this QueryInfo proxy returns null; it serves only as an object whose
		// identity is checked with assertSame.
		QueryInfo scope = (QueryInfo) java.lang.reflect.Proxy.newProxyInstance(QueryInfo.class.getClassLoader(),
				new Class<?>[] { QueryInfo.class }, (p, m, a) -> null);
		ChartValFillIExpressionProperty bound = new ChartValFillIExpressionProperty();
		// The bound expression takes its colour from a field (type 2) with literal transparency
		// "40" and carries a query object, while plain takes a literal colour (type 0) and its
		// transparency from a field (type 1).
		bound.setFillColorType(2);
		bound.setFillColorStr("ColorField");
		bound.setTransparencyType(0);
		bound.setTranspStr("40");
		bound.setQueryInfo(scope);
		ChartValFillIExpressionProperty plain = new ChartValFillIExpressionProperty();
		plain.setFillColorType(0);
		plain.setFillColorStr("cFFFF0000000");
		plain.setTransparencyType(1);
		plain.setTranspStr("TransField");
		ChartValFillIExpressionProperties fill = new ChartValFillIExpressionProperties();
		fill.setOtherColor(new ChartColorPattern(Color.green));
		fill.setValFillExpressions(new Vector<ChartValFillIExpressionProperty>(List.of(bound, plain)));
		ChartValProperty value = value("Amount", 5, 0);
		value.setChartValIExpressionProp(fill);

		JetRptChartShowValueFuncContainer c = new JetRptChartShowValueFuncContainer();
		c.setChartValProperties(all(value));
		// The second call on the same container runs the reuse path over existing children, which
		// must keep every value and binding.
		c.setChartValProperties(all(value));

		ChartValProperty back = c.getChartValProperties().getChartValProperties().get(0);
		assertEquals(5, back.getConditionFillType());
		List<ChartValFillIExpressionProperty> exps = back.getChartValIExpressionProp().getValFillExpressions();
		assertEquals(2, exps.size());
		assertEquals(2, exps.get(0).getFillColorType());
		assertEquals("ColorField", exps.get(0).getFillColorStr());
		// assertSame shows the container keeps the given query object itself.
		assertSame(scope, exps.get(0).getQueryInfo());
		assertEquals(0, exps.get(0).getTransparencyType());
		assertEquals("40", exps.get(0).getTranspStr());
		assertEquals(0, exps.get(1).getFillColorType());
		assertEquals("cFFFF0000000", exps.get(1).getFillColorStr());
		assertEquals(1, exps.get(1).getTransparencyType());
		assertEquals("TransField", exps.get(1).getTranspStr());
		assertEquals(Color.green, color(back.getChartValIExpressionProp().getOtherColor()));
	}
}
