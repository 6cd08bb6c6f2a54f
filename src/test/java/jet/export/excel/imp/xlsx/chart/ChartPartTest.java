/*
 * Each test builds a chart through the chart factory, writes it with ChartArea.write through a
 * StAX writer into a string, and parses that string back with a namespace-aware DOM parser. The
 * write helper checks that the root is c:chartSpace and that the chart element's first child is
 * the title, then returns c:plotArea. The small helpers walk only element children: vals reads the
 * val attributes of the children with one name, names lists the children's names in order, and
 * axis finds an axis by its id. tiedAxes checks that a chart type's two axId values point at a
 * catAx and a valAx that name each other in crossAx.
 */
package jet.export.excel.imp.xlsx.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import jet.export.excel.api.chart.BarColumnType;
import jet.export.excel.api.chart.BarColumnTypeSeriesInfo;
import jet.export.excel.api.chart.ComboChartInfo;
import jet.export.excel.api.chart.LineType;
import jet.export.excel.api.chart.LineTypeSeriesInfo;
import jet.export.excel.api.chart.ScatterType;
import jet.export.excel.api.chart.ScatterTypeSeriesInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.OPCPackage;

/** A chart is written as the xlsx chart part: chart types with their series in a plot area, each type tied to its pair of axes. */
class ChartPartTest {

	/**
	 * One factory, built with a null argument, is shared by all tests; it only creates the types,
	 * series, axes and charts under test.
	 */
	private final XMLChartFactory f = new XMLChartFactory(null);

	/**
	 * Builds a bar/column type with the given subtype and one series per name, in the order given.
	 * Each series has categories A and B, values 1 and 2, and an all-false flag array as long as
	 * the values.
	 */
	private BarColumnType bars(byte subType, String... names) {
		BarColumnType type = f.createBarColumnType(false);
		type.setSubType(subType);
		for (String n : names) {
			BarColumnTypeSeriesInfo s = f.createBarColTypeSeries(n);
			s.setCategories(new String[] { "A", "B" });
			s.setValue(new double[] { 1, 2 }, new boolean[2]);
			type.addSeries(s);
		}
		return type;
	}

	/** Writes the chart part and reads it back; returns c:plotArea. */
	private static Element write(ChartArea chart) throws Exception {
		OPCPackage pack = new OPCPackage();
		StringWriter out = new StringWriter();
		XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
		// The anonymous part gives write the chart part's path and the chart relationship URI.
		chart.write(pack, w, new NoneRelsPart(pack) {
			public String getPartName() {
				return "/xl/charts/chart1.xml";
			}

			public String getRelationshipType() {
				return "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart";
			}
		});
		// The writer may still hold buffered output, so it is flushed before the StringWriter's
		// text is read.
		w.flush();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, getLocalName returns null and getNamespaceURI gives nothing
		// to compare, so every name check below would fail.
		dbf.setNamespaceAware(true);
		Element root = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(out.toString()))).getDocumentElement();
		assertEquals("http://schemas.openxmlformats.org/drawingml/2006/chart", root.getNamespaceURI());
		assertEquals("chartSpace", root.getLocalName());
		// These are the children of chartSpace's first element child, the chart. If no plotArea is
		// found, findFirst().get() throws NoSuchElementException.
		List<Element> parts = children(children(root).get(0));
		assertEquals("title", parts.get(0).getLocalName());
		return parts.stream().filter(e -> e.getLocalName().equals("plotArea")).findFirst().get();
	}

	/**
	 * Text and whitespace nodes are skipped, so indices count elements only, in document order.
	 */
	private static List<Element> children(Element e) {
		List<Element> l = new ArrayList<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				l.add((Element) n);
		return l;
	}

	/**
	 * If a matching child has no val attribute, getAttribute returns an empty string rather than
	 * null.
	 */
	private static List<String> vals(Element e, String name) {
		List<String> l = new ArrayList<>();
		for (Element c : children(e))
			if (c.getLocalName().equals(name))
				l.add(c.getAttribute("val"));
		return l;
	}

	private static List<String> names(Element e) {
		List<String> l = new ArrayList<>();
		for (Element c : children(e))
			l.add(c.getLocalName());
		return l;
	}

	/**
	 * The axis must end in Ax (catAx, valAx) and have exactly one axId equal to id; otherwise an
	 * AssertionError names the missing id.
	 */
	private static Element axis(Element plot, String id) {
		for (Element c : children(plot))
			if (c.getLocalName().endsWith("Ax") && vals(c, "axId").equals(List.of(id)))
				return c;
		throw new AssertionError("no axis " + id);
	}

	/** The axes of a chart type: category first, crossing each other. */
	private static void tiedAxes(Element plot, Element type) {
		// The order of the ids matters: the first must lead to the catAx and the second to the
		// valAx.
		List<String> ids = vals(type, "axId");
		assertEquals(2, ids.size());
		Element cat = axis(plot, ids.get(0)), val = axis(plot, ids.get(1));
		assertEquals("catAx", cat.getLocalName());
		assertEquals("valAx", val.getLocalName());
		assertEquals(List.of(ids.get(1)), vals(cat, "crossAx"));
		assertEquals(List.of(ids.get(0)), vals(val, "crossAx"));
	}

	@Test
	void aColumnChartHoldsItsSeriesAndCrossingAxes() throws Exception {
		// Subtype 0 yields barDir col and grouping standard.
		SingleChartArea chart = (SingleChartArea) f.createSingleChart(bars((byte) 0, "s1", "s2"));
		chart.setXAxisInfo(f.createCategoryAxis());
		chart.setYAxisInfo(f.createValueAxis());
		Element plot = write(chart);
		Element bar = children(plot).get(0);
		assertEquals("barChart", bar.getLocalName());
		assertEquals(List.of("col"), vals(bar, "barDir"));
		assertEquals(List.of("standard"), vals(bar, "grouping"));
		List<String> order = names(bar);
		// Both ser elements must come between grouping and the two trailing axId elements.
		assertEquals(List.of("barDir", "grouping", "ser", "ser", "axId", "axId"), order);
		List<String> idx = new ArrayList<>();
		// The third child of a ser is c:tx, after idx and order, so its text is the series name.
		for (Element s : children(bar))
			if (s.getLocalName().equals("ser"))
				idx.add(vals(s, "idx").get(0) + " " + children(s).get(2).getTextContent());
		// Series are numbered from 0 in the order they were added to the type.
		assertEquals(List.of("0 s1", "1 s2"), idx);
		tiedAxes(plot, bar);
	}

	@Test
	void stackedColumnsOverlapFully() throws Exception {
		// Subtype 2 yields stacked grouping. No axes are set here, yet the bar element is still
		// the plot area's first child.
		SingleChartArea chart = (SingleChartArea) f.createSingleChart(bars((byte) 2, "s1", "s2"));
		Element bar = children(write(chart)).get(0);
		assertEquals(List.of("stacked"), vals(bar, "grouping"));
		assertEquals(List.of("100"), vals(bar, "overlap"));
		List<String> order = names(bar);
		// overlap must come after the last ser and before the first axId.
		assertTrue(order.lastIndexOf("ser") < order.indexOf("overlap") && order.indexOf("overlap") < order.indexOf("axId"), order.toString());
	}

	@Test
	void aComboChartPutsItsSecondTypeOnASecondPairOfAxes() throws Exception {
		LineType line = f.createLineType();
		LineTypeSeriesInfo ls = f.createLineTypeSereies("l");
		ls.setCategories(new String[] { "A", "B" });
		ls.setValue(new double[] { 5, 6 }, new boolean[2]);
		line.addSeries(ls);
		ComboChartInfo combo = f.createComboChart(bars((byte) 0, "b"), true);
		// addChartType returns true when the line type is accepted into the combo.
		assertTrue(combo.addChartType(line, false));
		combo.setXAxisInfo(f.createCategoryAxis());
		combo.setYAxisInfo(f.createValueAxis());
		// The second pair of axes is set for the line type added with false.
		combo.setSecondXAxis(f.createCategoryAxis());
		combo.setSecondYAxis(f.createValueAxis());
		Element plot = write((ChartArea) combo);
		Element bar = children(plot).get(0), lines = children(plot).get(1);
		assertEquals("barChart", bar.getLocalName());
		assertEquals("lineChart", lines.getLocalName());
		tiedAxes(plot, bar);
		tiedAxes(plot, lines);
		// The line type's axis ids differ from the bar type's, so each type has its own crossing
		// pair.
		assertNotEquals(vals(bar, "axId"), vals(lines, "axId"));
		assertEquals(List.of("max"), vals(axis(plot, vals(lines, "axId").get(1)), "crosses"), "the second value axis stands on the right");
		Element ser = children(lines).stream().filter(e -> e.getLocalName().equals("ser")).findFirst().get();
		// The bar series "b" takes idx 0, so the line series "l" comes out as 1 and not 0.
		assertEquals(List.of("1"), vals(ser, "idx"), "series are numbered across the chart types");
	}

	@Test
	void aScatterChartPairsXAndYValuesOnTwoValueAxes() throws Exception {
		ScatterType type = f.createScatterType();
		ScatterTypeSeriesInfo s = f.createScatterTypeSeries("points");
		// setValue supplies the x values and set2VValue the y values. The y point at index 1 is
		// flagged true.
		s.setValue(new double[] { 1, 2, 3 }, new boolean[3]);
		s.set2VValue(new double[] { 4, 5, 6 }, new boolean[] { false, true, false });
		type.addSeries(s);
		SingleChartArea chart = (SingleChartArea) f.createSingleChart(type);
		chart.setXAxisInfo(f.createValueAxis());
		chart.setYAxisInfo(f.createValueAxis());
		Element plot = write(chart);
		Element scatter = children(plot).get(0);
		assertEquals("scatterChart", scatter.getLocalName());
		Element ser = children(scatter).stream().filter(e -> e.getLocalName().equals("ser")).findFirst().get();
		List<String> xy = new ArrayList<>();
		// Each xVal or yVal holds one child, a literal or reference, whose pt children carry the
		// points. Each point is recorded as element name, idx, "=" and its text.
		for (Element part : children(ser))
			if (part.getLocalName().endsWith("Val"))
				for (Element pt : children(children(part).get(0)))
					if (pt.getLocalName().equals("pt"))
						xy.add(part.getLocalName() + pt.getAttribute("idx") + "=" + pt.getTextContent());
		// Values print as Java doubles (1.0). The flagged y point at idx 1 is written with empty
		// text.
		assertEquals(List.of("xVal0=1.0", "xVal1=2.0", "xVal2=3.0", "yVal0=4.0", "yVal1=", "yVal2=6.0"), xy);
		List<String> ids = vals(scatter, "axId");
		// Both of the scatter type's axes are value axes, and each names the other in crossAx.
		assertEquals("valAx", axis(plot, ids.get(0)).getLocalName());
		assertEquals("valAx", axis(plot, ids.get(1)).getLocalName());
		assertEquals(List.of(ids.get(1)), vals(axis(plot, ids.get(0)), "crossAx"));
		assertEquals(List.of(ids.get(0)), vals(axis(plot, ids.get(1)), "crossAx"));
	}
}
