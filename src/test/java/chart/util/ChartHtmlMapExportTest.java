/*
 * Builds a small chart end to end, paints it into an image and checks that ChartHtmlMapExport's
 * area map lines up with what was drawn. platform() wires the definition, data model, platform,
 * 2-D paper and legend together, and finishes with init and locate before anything is painted or
 * exported. The pie test matches each polygon to the slice colour under it. The line test checks
 * the rectangles' centres against the value scale and the category spacing. A last test
 * round-trips fill patterns through their text form.
 */
package chart.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;

import org.junit.jupiter.api.Test;

import chart.ChartDefinition;
import chart.ChartLegend;
import chart.chart2d.Chart2DPaper;
import chart.ChartPlatform;
import chart.ChartPropertyValues;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartDefaultValueMap;
import chart.graphics.ChartBackground;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartIcon;
import chart.graphics.ChartTexturePattern;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartLegendProperties;
import chart.properties.ChartPlatformProperties;

/** The image map of a chart has a linked area over each thing drawn for a value, titled with it. */
class ChartHtmlMapExportTest {

	/** Builds the chart as the report engine does (platform, 2-D paper, data model) and paints it on white. */
	static ChartPlatform platform(String type, List<String> categories, List<String> series, double[][] values) {
		// A null series list gives the definition no series name and the model no series names, as
		// the pie test uses.
		ChartDefinition def = new ChartDefinition("cat", series == null ? null : "ser");
		def.addType(type, false);
		// Each row of values becomes one series list in a single data slice.
		List slice = new ArrayList();
		for (double[] v : values) {
			List l = new ArrayList();
			for (double d : v)
				l.add(d);
			slice.add(l);
		}
		List data = new ArrayList();
		data.add(slice);
		ChartDataSetInfo info = new ChartDataSetInfo();
		info.setChartType(ChartPropertyValues.mapTypeFromStrToInt(type));
		// The categories and series are copied into ArrayLists, as List.of gives unmodifiable
		// lists.
		ChartDataSetModel model = new ChartDataSetModel(new ArrayList(categories),
				series == null ? null : new ArrayList(series), data, new ChartDefaultValueMap(),
				new ChartDataSetInfo[] { info }, new int[] { 0, 1 });
		model.setValuesName(new String[] { "Amount" });
		// The model is initialised before the platform is built on it.
		model.init();
		ChartPlatformProperties pp = new ChartPlatformProperties();
		pp.setBackground(new ChartBackground());
		ChartPlatform p = new ChartPlatform(def, model, pp);
		// These bounds match the 200 by 150 image that paint() draws into, so map coordinates and
		// image pixels agree.
		p.setBounds(new Rectangle(0, 0, 200, 150));
		ChartCoordinatePaperProperties paperP = new ChartCoordinatePaperProperties();
		paperP.getAxisXProperties().setScrollableChart(false);
		paperP.getAxisXProperties().setPositionAxis(1);
		paperP.getGraphProperties().setLineNodeList(new ArrayList());
		paperP.getGraphProperties().setAreaPatternList(new ChartFillPattern[] { null });
		paperP.getGraphProperties().setLineStyleList("1,0;1,0");
		Chart2DPaper paper = new Chart2DPaper(p, paperP);
		// The paper sits 10 pixels in from the left and top and ends at 10 + 180 = 190 and 10 +
		// 130 = 140, inside the platform.
		paper.setBounds(new Rectangle(10, 10, 180, 130));
		p.add(paper);
		ChartLegendProperties lp = new ChartLegendProperties();
		lp.setBackground(new ChartBackground());
		lp.getLabelStyle().setIcon(new ChartIcon());
		ChartLegend legend = new ChartLegend(p, lp);
		// The legend overlaps the paper's right side; the map tests skip its areas because they
		// have no link.
		legend.setBounds(new Rectangle(150, 20, 45, 100));
		p.add(legend, 0);
		// init and then locate run before returning, so callers can paint or export straight away.
		p.init();
		p.locate();
		return p;
	}

	static BufferedImage paint(ChartPlatform p) {
		BufferedImage img = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 200, 150);
		p.paint(g);
		g.dispose();
		return img;
	}

	@Test
	void eachPieSliceHasAPolygonOverItsPixelsTitledWithItsValue() {
		ChartPlatform p = platform("Clustered Pie", List.of("A", "B", "C"), null, new double[][] { { 10, 30, 60 } });
		BufferedImage img = paint(p);
		ChartHtmlMapExport map = new ChartHtmlMapExport(p);
		// Only the URL is given, so every area with a link is expected to carry exactly it.
		map.exportHTML("http://localhost/drill", null, null);
		// Pixel count per colour over the whole image, with alpha masked off, gives the full size
		// of each slice.
		Map<Integer, Integer> all = new HashMap<>();
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				all.merge(img.getRGB(x, y) & 0xffffff, 1, Integer::sum);
		List<String> titles = new ArrayList<>();
		Set<Integer> colours = new HashSet<>();
		for (Object o : map.getResultMap()) {
			Map m = (Map) o;
			if (m.get(ChartHtmlMapExport.LINK) == null)
				continue; // the legend's tips
			assertEquals("poly", m.get(ChartHtmlMapExport.SHAPE));
			assertEquals("http://localhost/drill", m.get(ChartHtmlMapExport.LINK));
			String[] c = ((String) m.get(ChartHtmlMapExport.COORDS)).split(",");
			Polygon poly = new Polygon();
			// COORDS is a flat x,y,x,y list; the test k + 1 < c.length stops at whole pairs, and
			// each float is rounded to a pixel.
			for (int k = 0; k + 1 < c.length; k += 2)
				poly.addPoint(Math.round(Float.parseFloat(c[k])), Math.round(Float.parseFloat(c[k + 1])));
			// the colour that fills most of the polygon, and how much of it lies inside
			Map<Integer, Integer> inside = new HashMap<>();
			for (int x = 0; x < img.getWidth(); x++)
				for (int y = 0; y < img.getHeight(); y++)
					if (poly.contains(x, y))
						inside.merge(img.getRGB(x, y) & 0xffffff, 1, Integer::sum);
			// The slice is the colour most common inside the polygon. The polygon must hold 90% of
			// that colour's pixels in the whole image, and that colour must make up 85% of what
			// lies inside.
			int slice = inside.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
			assertTrue(inside.get(slice) >= 0.9 * all.get(slice), "the polygon covers its slice");
			assertTrue(inside.get(slice) >= 0.85 * inside.values().stream().mapToInt(Integer::intValue).sum(), "and little else");
			colours.add(slice);
			titles.add((String) m.get(ChartHtmlMapExport.TITLE));
		}
		// The titles in order are the values 10, 30 and 60, one area per value, following the
		// category order.
		assertEquals(List.of("10", "30", "60"), titles);
		assertEquals(3, colours.size(), "one slice each");
	}

	@Test
	void eachPointOfALineHasARectangleAtItsCategoryAndValue() {
		double[][] values = { { 10, 40, 20 }, { 20, 10, 30 } };
		ChartPlatform p = platform("Line 2-D", List.of("A", "B", "C"), List.of("s1", "s2"), values);
		paint(p);
		ChartHtmlMapExport map = new ChartHtmlMapExport(p);
		map.exportHTML("http://localhost/drill", null, null);
		// Each kept area is stored as the centre of its rectangle plus its title read as a number.
		List<float[]> points = new ArrayList<>(); // centre x, centre y, value
		for (Object o : map.getResultMap()) {
			Map m = (Map) o;
			// Areas with an X or Y value are axis labels; only point areas remain, two series
			// times three categories making six.
			if (m.get(ChartHtmlMapExport.LINK) == null || m.get(ChartHtmlMapExport.XVALUE) != null || m.get(ChartHtmlMapExport.YVALUE) != null)
				continue; // legend tips and axis labels
			assertEquals("rect", m.get(ChartHtmlMapExport.SHAPE));
			String[] c = ((String) m.get(ChartHtmlMapExport.COORDS)).split(",");
			points.add(new float[] { (Float.parseFloat(c[0]) + Float.parseFloat(c[2])) / 2, (Float.parseFloat(c[1]) + Float.parseFloat(c[3])) / 2,
					Float.parseFloat((String) m.get(ChartHtmlMapExport.TITLE)) });
		}
		assertEquals(6, points.size());
		// the values 10 and 40 fix the scale; every point sits on it, two of them on each category
		float[] ten = points.stream().filter(q -> q[2] == 10).findFirst().get(), forty = points.stream().filter(q -> q[2] == 40).findFirst().get();
		// Screen y grows downward, so 40 sits above 10, and (y10 - y40) / 30 is pixels per value
		// unit, which must exceed one.
		double unit = (ten[1] - forty[1]) / 30.0;
		assertTrue(unit > 1);
		for (float[] q : points)
			assertEquals(ten[1] - unit * (q[2] - 10), q[1], 2, "the point of " + q[2]);
		points.sort((a, b) -> Float.compare(a[0], b[0]));
		// After sorting by x, indices 0-1, 2-3 and 4-5 are the pairs on each category, and
		// neighbouring pairs must be more than 20 pixels apart.
		for (int k = 0; k < 6; k += 2) {
			assertEquals(points.get(k)[0], points.get(k + 1)[0], 1, "two series on each category");
			if (k > 0)
				assertTrue(points.get(k)[0] - points.get(k - 1)[0] > 20, "the categories apart");
		}
	}

	@Test
	void aPatternWrittenAsTextIsReadBackWithItsColoursAndAlpha() {
		ChartColorPattern plain = new ChartColorPattern(new Color(0x33, 0x66, 0x99));
		plain.setAlpha(0.5f);
		// The pattern is written to text and read back, and both its RGB and its 0.5 alpha must
		// survive.
		ChartFillPattern back = ChartRenderTools.mapFillPattern(ChartRenderTools.mapPatternString(plain));
		assertEquals(0x336699, ((ChartColorPattern) back).getColor().getRGB() & 0xffffff);
		assertEquals(0.5f, back.getAlpha(), 0.001);
		// Pattern number 3 is passed with a black foreground and a red background, and all three
		// are checked in that order after the round trip.
		ChartTexturePattern texture = new ChartTexturePattern(3, new ChartColorPattern(Color.black), new ChartColorPattern(new Color(0xcc, 0x11, 0x22)));
		ChartTexturePattern t = (ChartTexturePattern) ChartRenderTools.mapFillPattern(ChartRenderTools.mapPatternString(texture));
		assertEquals(3, t.getPattern());
		assertEquals(0, t.getForeground().getColor().getRGB() & 0xffffff);
		assertEquals(0xcc1122, t.getBackground().getColor().getRGB() & 0xffffff);
	}
}
