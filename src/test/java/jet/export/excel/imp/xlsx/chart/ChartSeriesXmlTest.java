/*
 * Writes one Series through Series.write to a string and checks the exact c:ser markup, first with
 * literal data and then, after references are set, with formulas in place of the literals. The xml
 * helper binds the c prefix to the chart namespace and passes null, 2 and an empty byte array to
 * write. The 2 comes out as both idx and order.
 */
package jet.export.excel.imp.xlsx.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.junit.jupiter.api.Test;

/** A bar chart's series is written into the xlsx chart part as c:ser with its name, categories and values. */
class ChartSeriesXmlTest {

	private static String xml(Series s) throws Exception {
		StringWriter out = new StringWriter();
		XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
		w.setPrefix("c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
		s.write(w, null, 2, new byte[0]);
		w.flush();
		return out.toString();
	}

	@Test
	void aBarSeriesIsWrittenWithItsDataInOrder() throws Exception {
		BarSeries s = (BarSeries) new XMLChartFactory(null).createBarColTypeSeries("Sales & Co");
		s.setCategories(new String[] { "Q1", null });
		// The null category and the value flagged true are both written as an empty c:v, while the
		// points keep their idx 0 and 1.
		s.setValue(new double[] { 2.5, 0 }, new boolean[] { false, true });
		s.setInvertIfNegative(false);
		// Shape 4 comes out as cylinder, after the category and value data.
		s.setShape((byte) 4);
		assertEquals("<c:ser><c:idx val=\"2\"/><c:order val=\"2\"/><c:tx><c:v>Sales &amp; Co</c:v></c:tx>"
				+ "<c:invertIfNegative val=\"0\"/>"
				+ "<c:cat><c:strLit><c:ptCount val=\"2\"/><c:pt idx=\"0\"><c:v>Q1</c:v></c:pt><c:pt idx=\"1\"><c:v></c:v></c:pt></c:strLit></c:cat>"
				+ "<c:val><c:numLit><c:ptCount val=\"2\"/><c:pt idx=\"0\"><c:v>2.5</c:v></c:pt><c:pt idx=\"1\"><c:v></c:v></c:pt></c:numLit></c:val>"
				+ "<c:shape val=\"cylinder\"/></c:ser>", xml(s));

		// Once references are set, tx, cat and val hold strRef or numRef with the formula in c:f
		// instead of a literal.
		s.setNameRef("Sheet1!$B$1");
		s.setCategoriesRef("Sheet1!$A$2:$A$3", 2);
		s.setValue("Sheet1!$B$2:$B$3", 2);
		String x = xml(s);
		assertEquals(true, x.contains("<c:tx><c:strRef><c:f>Sheet1!$B$1</c:f></c:strRef></c:tx>"), x);
		assertEquals(true, x.contains("<c:cat><c:strRef><c:f>Sheet1!$A$2:$A$3</c:f></c:strRef></c:cat>"
				+ "<c:val><c:numRef><c:f>Sheet1!$B$2:$B$3</c:f></c:numRef></c:val>"), x);
	}

	@Test
	void aPointsDataLabelNamesItsPointInTheValOfItsIdx() throws Exception {
		BarSeries s = (BarSeries) new XMLChartFactory(null).createBarColTypeSeries("Sales");
		s.setValue(new double[] { 2.5, 4 }, new boolean[] { false, false });
		// Showing the value of point 1 writes a c:dLbl whose own idx is 1.
		s.setIsShowValue(1, true);
		String x = xml(s);
		assertEquals(true, x.contains("<c:dLbl><c:idx val=\"1\"/>"), x);
	}
}
