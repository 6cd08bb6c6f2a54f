/*
 * Each check builds a chart with platform(), paints it onto a 200 by 150 white image with paint(),
 * and then reads the pixels back. runs() and bars() find the coloured shapes and skip greyish
 * pixels, so axes, grid lines and text drop out. Bar heights are compared with the value ratios
 * through a pixels-per-unit scale and near(). Other checks read the model directly instead: series
 * shapes, paper hints, legend labels and the HTML image map export.
 */
package chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import chart.chart2d.Chart2DObject;
import chart.chart2d.Chart2DPaper;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartDefaultValueMap;
import chart.graphics.ChartBackground;
import chart.graphics.ChartIcon;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartLegendProperties;
import chart.properties.ChartPlatformProperties;
import chart.util.ChartHtmlMapExport;

/**
 * A chart platform with a 2-D paper paints its graph into an image (bars side by side, stacked or
 * split by share, benches, pie slices) and maps the places it drew for the web view.
 */
class ChartRenderTest {

	/**
	 * Categories default to A and B. values[series][category] gives one row per series.
	 */
	static BufferedImage render(String type, List<String> series, double[][] values) {
		return render(type, List.of("A", "B"), series, values);
	}

	/** Builds the chart as the report engine does (platform, 2-D paper, data model) and paints it on white. */
	static BufferedImage render(String type, List<String> categories, List<String> series, double[][] values) {
		// No legend is added here, so bars() only sees the graph's own colours.
		return paint(platform(type, categories, series, values, false));
	}

	static ChartPlatform platform(String type, List<String> categories, List<String> series, double[][] values, boolean withLegend) {
		// Axis 0 keeps the data on the primary axis, and a depth of 0 draws the graph flat.
		return platform(type, categories, series, values, withLegend, 0, 0);
	}

	/** Axis 1 puts the data on the secondary axis alone; a depth above 0 draws the graph with depth. */
	static ChartPlatform platform(String type, List<String> categories, List<String> series, double[][] values, boolean withLegend, int axis, float depth) {
		// The double rows are boxed into one slice. For example, { { 10, 40 }, { 20, 10 } }
		// becomes slices[0] = { { 10.0, 40.0 }, { 20.0, 10.0 } }.
		Double[][][] slices = new Double[1][values.length][];
		for (int i = 0; i < values.length; i++)
			slices[0][i] = java.util.Arrays.stream(values[i]).boxed().toArray(Double[]::new);
		return platform(type, categories, series, slices, withLegend, axis, depth);
	}

	/** slices[k][series][category]: one slice per value of an item (high, low, close...); null is a missing value. */
	static ChartPlatform platform(String type, List<String> categories, List<String> series, Double[][][] slices, boolean withLegend, int axis, float depth) {
		// With a null series list, the definition gets no series field, which is how the pie
		// charts here are built.
		ChartDefinition def = new ChartDefinition("cat", series == null ? null : "ser");
		// The boolean is true only for axis 1, which places the type on the secondary axis.
		def.addType(type, axis == 1);
		List data = new ArrayList();
		String[] names = new String[slices.length];
		// Each slice becomes a list of per-series value lists. The first slice is named Amount and
		// the later ones V2, V3 and so on, so an open-high-low-close chart gets Amount, V2, V3 and
		// V4.
		for (int k = 0; k < slices.length; k++) {
			List slice = new ArrayList();
			for (Double[] v : slices[k])
				slice.add(new ArrayList(java.util.Arrays.asList(v)));
			data.add(slice);
			names[k] = k == 0 ? "Amount" : "V" + (k + 1);
		}
		// A single ChartDataSetInfo carries the numeric type code and the axis for the one chart
		// type defined above.
		ChartDataSetInfo info = new ChartDataSetInfo();
		info.setChartType(ChartPropertyValues.mapTypeFromStrToInt(type));
		info.setAxisInfo(axis);
		ChartDataSetModel model = new ChartDataSetModel(new ArrayList(categories),
				series == null ? null : new ArrayList(series), data, new ChartDefaultValueMap(),
				new ChartDataSetInfo[] { info }, new int[] { 0, slices.length });
		model.setValuesName(names);
		model.init();
		ChartPlatformProperties pp = new ChartPlatformProperties();
		pp.setBackground(new ChartBackground());
		ChartPlatform p = new ChartPlatform(def, model, pp);
		// The platform bounds match the image size used by paint(). The paper at (10, 10) with
		// size 180 by 130 leaves a 10 px margin on each side.
		p.setBounds(new Rectangle(0, 0, 200, 150));
		ChartCoordinatePaperProperties paperP = new ChartCoordinatePaperProperties();
		paperP.getAxisXProperties().setScrollableChart(false);
		paperP.getAxisXProperties().setPositionAxis(1);
		// Depth is only switched on for a positive value, so 0 leaves the paper's own setting.
		if (depth > 0) {
			paperP.getGraphProperties().setUseDepth(true);
			paperP.getGraphProperties().setDepth(depth);
		}
		Chart2DPaper paper = new Chart2DPaper(p, paperP);
		paper.setBounds(new Rectangle(10, 10, 180, 130));
		p.add(paper);
		// The legend takes the strip from x 150 to 195 and is inserted at index 0, ahead of the
		// paper among the platform's children.
		if (withLegend) {
			ChartLegendProperties lp = new ChartLegendProperties();
			lp.setBackground(new ChartBackground());
			lp.getLabelStyle().setIcon(new ChartIcon());
			ChartLegend legend = new ChartLegend(p, lp);
			legend.setBounds(new Rectangle(150, 20, 45, 100));
			p.add(legend, 0);
		}
		// init runs before locate. Checks that change a property afterwards call both again in the
		// same order.
		p.init();
		p.locate();
		return p;
	}

	static BufferedImage paint(ChartPlatform p) {
		// The image is the same size as the platform. The white fill has zero channel spread, so
		// runs() treats any pixel left unpainted as background.
		BufferedImage img = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 200, 150);
		p.paint(g);
		g.dispose();
		return img;
	}

	/** Runs of coloured (not grey) pixels down column x: colour, top, bottom. */
	static List<int[]> runs(BufferedImage img, int x) {
		List<int[]> l = new ArrayList<>();
		for (int y = 0; y < img.getHeight(); y++) {
			// The mask drops the alpha byte, so colours compare as plain RGB values.
			int c = img.getRGB(x, y) & 0xffffff;
			int r = c >> 16, gr = (c >> 8) & 0xff, b = c & 0xff;
			// A pixel counts as grey when its highest and lowest channels differ by less than
			// 0x20. White (spread 0) and black are skipped, while pure red (spread 0xff) is kept.
			if (Math.max(r, Math.max(gr, b)) - Math.min(r, Math.min(gr, b)) < 0x20)
				continue;
			int[] last = l.isEmpty() ? null : l.get(l.size() - 1);
			// A run only grows when the same colour continues on the very next row. A
			// same-coloured pixel after a grey gap starts a new run, so a grid line crossing a bar
			// would split it into two.
			if (last != null && last[0] == c && last[2] == y - 1)
				last[2] = y;
			else
				l.add(new int[] { c, y, y });
		}
		return l;
	}

	/** The bars standing on the base line, left to right: for each, its runs down its middle. */
	static List<List<int[]>> bars(BufferedImage img) {
		// base ends up as the lowest coloured row anywhere in the image, which is the row the bars
		// stand on.
		int base = -1;
		for (int x = 0; x < img.getWidth(); x++)
			for (int[] r : runs(img, x))
				base = Math.max(base, r[2]);
		List<List<int[]>> l = new ArrayList<>();
		int start = -1, colour = 0;
		// The loop goes one column past the edge and gets an empty list there, so a bar that
		// reaches the right edge is still closed.
		for (int x = 0; x <= img.getWidth(); x++) {
			List<int[]> r = x < img.getWidth() ? runs(img, x) : List.of();
			int[] low = r.isEmpty() ? null : r.get(r.size() - 1);
			// A column is part of a bar only if its lowest coloured run touches the base row.
			boolean on = low != null && low[2] == base;
			// A bar ends at the first column that leaves the base or changes its bottom colour.
			// This separates bars of two series that touch with no gap. Its runs are read at the
			// middle column, for example start 40 and end x 52 give column 45.
			if (start >= 0 && (!on || low[0] != colour)) {
				l.add(runs(img, (start + x - 1) / 2));
				start = -1;
			}
			// A new bar may start on the same column that closed the previous one, so touching
			// neighbours are both counted.
			if (start < 0 && on) {
				start = x;
				colour = low[0];
			}
		}
		return l;
	}

	/**
	 * Rows are inclusive, so a run from row 20 to row 29 is 10 px tall.
	 */
	static int h(int[] run) {
		return run[2] - run[1] + 1;
	}

	static void near(double expected, int actual) {
		// Two pixels either way absorb the rounding of scaled heights.
		assertTrue(Math.abs(expected - actual) <= 2, "expected about " + expected + " px but was " + actual);
	}

	@Test
	void clusteredBarsStandSideBySideOnOneBaseAtTheHeightOfTheirValues() {
		// s1 = {10, 40} and s2 = {20, 10}. Left to right, the bars are A-s1, A-s2, B-s1, B-s2,
		// with heights 10, 20, 40, 10.
		List<List<int[]>> bars = bars(render("Clustered Bar 2-D", List.of("s1", "s2"), new double[][] { { 10, 40 }, { 20, 10 } }));
		assertEquals(4, bars.size());
		int c1 = bars.get(0).get(0)[0], c2 = bars.get(1).get(0)[0];
		assertNotEquals(c1, c2);
		// The tallest bar, B-s1 at 40, sets the pixels per unit, and every other bar is scaled
		// from it.
		double unit = h(bars.get(2).get(0)) / 40.0;
		int[] values = { 10, 20, 40, 10 };
		for (int i = 0; i < 4; i++) {
			// A single run means the bar is unbroken and in one colour.
			assertEquals(1, bars.get(i).size());
			int[] bar = bars.get(i).get(0);
			assertEquals(i % 2 == 0 ? c1 : c2, bar[0], "series colours alternate within each category");
			near(unit * values[i], h(bar));
		}
	}

	@Test
	void benchesGrowRightwardsFromTheAxisWithTheFirstCategoryAtTheBottom() {
		BufferedImage img = render("Clustered Bench 2-D", List.of("A", "B", "C"), List.of("s1", "s2"), new double[][] { { 10, 40, 20 }, { 20, 10, 30 } });
		// turned a quarter to the left, the axis lies at the bottom and the top category comes first
		BufferedImage turned = new BufferedImage(img.getHeight(), img.getWidth(), BufferedImage.TYPE_INT_RGB);
		// Pixel (x, y) moves to (y, width - 1 - x). The original left axis becomes the bottom, and
		// the top category C becomes the leftmost.
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				turned.setRGB(y, img.getWidth() - 1 - x, img.getRGB(x, y));
		List<List<int[]>> bars = bars(turned);
		assertEquals(6, bars.size());
		double unit = h(bars.get(3).get(0)) / 40.0;
		// Turned, the order is C-s2 30, C-s1 20, B-s2 10, B-s1 40, A-s2 20, A-s1 10. Within each
		// category the second series comes first, and bar 3 is the 40.
		int[] values = { 30, 20, 10, 40, 20, 10 };
		int second = bars.get(0).get(0)[0], first = bars.get(1).get(0)[0];
		assertNotEquals(first, second);
		for (int i = 0; i < 6; i++) {
			int[] bar = bars.get(i).get(0);
			assertEquals(i % 2 == 0 ? second : first, bar[0]);
			near(unit * values[i], h(bar));
		}
	}

	@Test
	void stackedBarsPutEachSeriesOnTheOneBelow() {
		// Runs are listed top to bottom, so get(1) is the lower segment. A has s2 20 above s1 10,
		// and B has s2 10 above s1 40.
		List<List<int[]>> bars = bars(render("Stacked Bar 2-D", List.of("s1", "s2"), new double[][] { { 10, 40 }, { 20, 10 } }));
		assertEquals(2, bars.size());
		List<int[]> a = bars.get(0), b = bars.get(1);
		assertEquals(2, a.size());
		assertEquals(2, b.size());
		assertNotEquals(a.get(0)[0], a.get(1)[0]);
		assertEquals(a.get(1)[0], b.get(1)[0], "the first series is at the bottom");
		for (List<int[]> bar : bars)
			assertTrue(bar.get(1)[1] - bar.get(0)[2] <= 2, "the second series starts where the first ends");
		double unit = h(b.get(1)) / 40.0;
		near(unit * 10, h(a.get(1)));
		near(unit * 20, h(a.get(0)));
		near(unit * 10, h(b.get(0)));
	}

	@Test
	void percentBarsAllReachTheTopAndSplitByShare() {
		// Shares of s1: A is 10 / 40 = 0.25 and B is 40 / 50 = 0.8. full spans from the top of the
		// upper run to the bottom of the lower run.
		List<List<int[]>> bars = bars(render("100% Stacked Bar 2-D", List.of("s1", "s2"), new double[][] { { 10, 40 }, { 30, 10 } }));
		assertEquals(2, bars.size());
		List<int[]> a = bars.get(0), b = bars.get(1);
		assertEquals(a.get(0)[1], b.get(0)[1], "both reach 100%");
		int full = a.get(1)[2] - a.get(0)[1] + 1;
		near(full * 0.25, h(a.get(1)));
		near(full * 0.8, h(b.get(1)));
	}

	@Test
	void areaChartsOnTheSecondaryAxisAlonePaintBothSeries() {
		for (String type : List.of("Area 2-D", "Stacked Area 2-D", "100% Stacked Area 2-D")) {
			// Column 100 crosses the middle of the 200 px image. Runs of 3 px or less are dropped
			// as edges, so only the two filled bands are kept.
			BufferedImage img = paint(platform(type, List.of("A", "B"), List.of("s1", "s2"), new double[][] { { 10, 20 }, { 5, 10 } }, false, 1, 0));
			List<int[]> bands = new ArrayList<>();
			for (int[] r : runs(img, 100))
				if (h(r) > 3)
					bands.add(r);
			assertEquals(2, bands.size(), type);
			assertNotEquals(bands.get(0)[0], bands.get(1)[0], type);
		}
	}

	@Test
	void barsWithValueLabelsOnTheSecondaryAxisAlonePaintBothSeries() {
		ChartPlatform p = platform("Clustered Bar 2-D", List.of("A", "B"), List.of("s1", "s2"), new double[][] { { 10, 40 }, { 20, 10 } }, false, 1, 0);
		// Setting the value label position list changes the paper's properties, so init and locate
		// run again before painting.
		p.getChartCoordinatePaper().getProperties().setValueLabelPositionList(new int[] { 1 });
		p.init();
		p.locate();
		assertEquals(4, bars(paint(p)).size());
	}

	@Test
	void stackedAreasWithDepthPutEachBandOnTheSeriesBelow() {
		for (String type : List.of("Stacked Area 2-D", "100% Stacked Area 2-D")) {
			// The band of s2 starts at s1's values (10, 20, 10), so its bottom edge must sit more
			// than 10 px above the base of s1's band.
			ChartPlatform p = platform(type, List.of("A", "B", "C"), List.of("s1", "s2"), new double[][] { { 10, 20, 10 }, { 10, 20, 30 } }, false, 0, 10);
			Chart2DObject area = (Chart2DObject) ((Chart2DPaper) p.getChartCoordinatePaper()).getCharts().get(0);
			Rectangle first = area.getShapeBySeries(0).getBounds(), second = area.getShapeBySeries(1).getBounds();
			// the second band's lowest edge is the first series' lowest value, well above the base
			assertTrue(second.getMaxY() < first.getMaxY() - 10, type + ": second band reaches down to " + second.getMaxY() + ", the base is at " + first.getMaxY());
		}
	}

	@Test
	void pieSlicesTakeTheirShareOfTheCircleInCategoryOrder() {
		// Values 10, 30 and 60 give shares of 0.1, 0.3 and 0.6. With no legend, every coloured
		// pixel belongs to the circle.
		BufferedImage img = render("Clustered Pie", List.of("A", "B", "C"), null, new double[][] { { 10, 30, 60 } });
		java.util.Map<Integer, Integer> count = new java.util.HashMap<>();
		int minX = 999, maxX = -1, minY = 999, maxY = -1;
		for (int x = 0; x < img.getWidth(); x++)
			for (int[] r : runs(img, x)) {
				// Each coloured pixel is counted under its colour, and the bounding box of all of
				// them gives the circle's extent.
				for (int y = r[1]; y <= r[2]; y++)
					count.merge(r[0], 1, Integer::sum);
				minX = Math.min(minX, x);
				maxX = Math.max(maxX, x);
				minY = Math.min(minY, r[1]);
				maxY = Math.max(maxY, r[2]);
			}
		List<Integer> slices = new ArrayList<>(count.keySet());
		// Colours are sorted by pixel count in descending order, and only the three largest are
		// kept as the slices.
		slices.sort((a, b) -> count.get(b) - count.get(a));
		slices = slices.subList(0, 3);
		double all = 0;
		for (int c : slices)
			all += count.get(c);
		assertEquals(0.6, count.get(slices.get(0)) / all, 0.03);
		assertEquals(0.3, count.get(slices.get(1)) / all, 0.03);
		assertEquals(0.1, count.get(slices.get(2)) / all, 0.03);

		// the first category starts at three o'clock, the next ones follow counter-clockwise
		double cx = (minX + maxX) / 2.0, cy = (minY + maxY) / 2.0, r = (maxX - minX) / 4.0;
		int[] at = new int[3];
		// These are the middle angles of the slices: A spans 0 to 36 degrees, B 36 to 144, C 144
		// to 360.
		double[] deg = { 18, 90, 252 };
		for (int i = 0; i < 3; i++)
			at[i] = img.getRGB((int) (cx + r * Math.cos(Math.toRadians(deg[i]))), (int) (cy - r * Math.sin(Math.toRadians(deg[i])))) & 0xffffff;
		assertEquals(List.of(slices.get(2), slices.get(1), slices.get(0)), List.of(at[0], at[1], at[2]));
	}

	@Test
	void theImageMapHasALinkedAreaOnEachBarAndOnEachAxisLabel() {
		ChartPlatform p = platform("Clustered Bar 2-D", List.of("A", "B"), List.of("s1", "s2"), new double[][] { { 10, 40 }, { 20, 10 } }, true);
		BufferedImage img = paint(p);
		// the bars' pixel columns along their base: left, right (exclusive)
		int base = bars(img).get(0).get(0)[2];
		List<int[]> drawn = new ArrayList<>();
		// The base row is walked as in bars(), collecting [left, right) for each bar. A bar closes
		// when the column leaves the base or the colour at the base row changes.
		for (int x = 0, prev = -1; x <= img.getWidth(); x++) {
			int c = x < img.getWidth() ? img.getRGB(x, base) & 0xffffff : -1;
			boolean on = x < img.getWidth() && !runs(img, x).isEmpty() && runs(img, x).get(runs(img, x).size() - 1)[2] == base;
			if (prev >= 0 && (!on || c != (img.getRGB(prev, base) & 0xffffff))) {
				drawn.add(new int[] { prev, x });
				prev = -1;
			}
			if (prev < 0 && on)
				prev = x;
		}

		ChartHtmlMapExport map = new ChartHtmlMapExport(p);
		// In the resulting map, entries with XVALUE are category labels and entries with YVALUE
		// are value-axis labels. The remaining entries are bar areas.
		map.exportHTML("http://localhost/drill", null, null);
		List<String> xs = new ArrayList<>(), ys = new ArrayList<>();
		List<Object[]> areas = new ArrayList<>();
		for (Object o : map.getResultMap()) {
			java.util.Map m = (java.util.Map) o;
			if (m.get(ChartHtmlMapExport.XVALUE) != null)
				xs.add((String) m.get(ChartHtmlMapExport.XVALUE));
			else if (m.get(ChartHtmlMapExport.YVALUE) != null)
				ys.add((String) m.get(ChartHtmlMapExport.YVALUE));
			else {
				assertEquals("rect", m.get(ChartHtmlMapExport.SHAPE));
				assertEquals("http://localhost/drill", m.get(ChartHtmlMapExport.LINK));
				String[] c = ((String) m.get(ChartHtmlMapExport.COORDS)).split(",");
				// HTML image map rect coordinates are x1,y1,x2,y2, so c[0] and c[2] are the area's
				// left and right edges.
				areas.add(new Object[] { Float.parseFloat(c[0]), Float.parseFloat(c[2]), m.get(ChartHtmlMapExport.TITLE) });
			}
		}
		assertEquals(List.of("A", "B"), xs);
		assertEquals(List.of("0", "10", "20", "30", "40", "50"), ys);
		areas.sort((a, b) -> Float.compare((Float) a[0], (Float) b[0]));
		assertEquals(4, drawn.size());
		assertEquals(4, areas.size());
		String[] values = { "10", "20", "40", "10" };
		for (int i = 0; i < 4; i++) {
			assertEquals(values[i], areas.get(i)[2]);
			// Each area's edges must fall within 1 px of the drawn bar's edges, with bars and
			// areas matched left to right.
			assertEquals(drawn.get(i)[0], (Float) areas.get(i)[0], 1);
			assertEquals(drawn.get(i)[1], (Float) areas.get(i)[1], 1);
		}
	}

	@Test
	void aDefinitionMergesValuesAddedToATypeAndKeepsTheDetailFieldsOfEachSecondaryType() {
		ChartDefinition def = new ChartDefinition("cat", null);
		// Adding Clustered Bar 2-D three times leaves one entry in the sequence, and its value
		// fields start with no detail fields.
		def.addType("Clustered Bar 2-D", false);
		def.addType("Clustered Bar 2-D", List.<String[]>of(new String[] { "0", "Sales", "Sales" }), false, -1);
		def.addType("Clustered Bar 2-D", List.<String[]>of(new String[] { "0", "Cost", "Cost" }), false, -1);
		def.addType("Line 2-D", List.<String[]>of(new String[] { "0", "Tax", "Tax" }), true, -1);
		def.addType("Stacked Bar 2-D", List.<String[]>of(new String[] { "0", "Fee", "Fee" }), true, -1);
		assertEquals(List.of("Clustered Bar 2-D", "Line 2-D", "Stacked Bar 2-D"), def.getChartDatasetSequence());
		assertEquals(List.of(), def.getShowValueGotoDetailFields("Clustered Bar 2-D", "Sales", false));
		assertEquals(List.of(), def.getShowValueGotoDetailFields("Clustered Bar 2-D", "Cost", false));

		// The detail fields of the two secondary types are written to a string and loaded into a
		// definition with the same types. They must come back under the same type, value and
		// secondary flag.
		def.setShowValueGotoDetailFields("Line 2-D", "Tax", true, List.of("t1"));
		def.setShowValueGotoDetailFields("Stacked Bar 2-D", "Fee", true, List.of("f1", "f2"));
		ChartDefinition back = new ChartDefinition("cat", null);
		back.addType("Clustered Bar 2-D", List.<String[]>of(new String[] { "0", "Sales", "Sales" }), false, -1);
		back.addType("Line 2-D", List.<String[]>of(new String[] { "0", "Tax", "Tax" }), true, -1);
		back.addType("Stacked Bar 2-D", List.<String[]>of(new String[] { "0", "Fee", "Fee" }), true, -1);
		back.loadFromShowValuesGotoDetailFieldsString(def.toShowValuesGotoDetailFieldsString());
		assertEquals(List.of("t1"), back.getShowValueGotoDetailFields("Line 2-D", "Tax", true));
		assertEquals(List.of("f1", "f2"), back.getShowValueGotoDetailFields("Stacked Bar 2-D", "Fee", true));
	}

	@Test
	void aPieLegendWithMoreSlicesThanItShowsAddsTheValuesToTheLabelsShown() {
		List<String> cats = new ArrayList<>();
		// There are 40 categories with values 1 to 40, too many for a 45 by 100 legend. Each label
		// shown reads C, its index, a colon, two spaces and its value.
		double[] values = new double[40];
		for (int i = 0; i < 40; i++) {
			cats.add("C" + i);
			values[i] = i + 1;
		}
		ChartPlatform p = platform("Clustered Pie", cats, null, new double[][] { values }, true);
		ChartLegend legend = p.getChartLegend();
		legend.getProperties().setShowValues(true);
		legend.init();
		ChartLabel[] shown = legend.getLabels();
		assertTrue(shown.length > 0 && shown.length < 40, shown.length + " labels");
		for (int i = 0; i < shown.length; i++)
			assertEquals("C" + i + ":  " + (i + 1), shown[i].getText());
	}

	@Test
	void theHighLowLinesOfEachStockTypeStandMidCategoryWhereTheirHintIsFound() {
		Double[][] high = { { 30d, 40d, 35d } }, low = { { 10d, 20d, 15d } }, close = { { 20d, 30d, 25d } };
		List<Integer> hl = null;
		// The first platform gets the high and low slices. The second adds the close slice, and
		// its lines must stand in the same columns.
		for (Double[][][] v : List.of(new Double[][][] { high, low }, new Double[][][] { high, low, close })) {
			ChartPlatform p = platform(v.length == 2 ? "High-Low 2-D" : "High-Low-Close 2-D", List.of("A", "B", "C"), List.of("s1"), v, false, 0, 0);
			BufferedImage img = paint(p);
			// the value axis and the lines: runs of columns with far more black than a grid line crossing them
			List<Integer> lines = new ArrayList<>();
			// Columns with more than 30 pure black pixels form a line, and its middle column is
			// recorded. The extra column at the right edge has a count of 0, which closes a final
			// line.
			for (int x = 0, start = -1; x <= img.getWidth(); x++) {
				int n = 0;
				for (int y = 0; x < img.getWidth() && y < img.getHeight(); y++)
					if ((img.getRGB(x, y) & 0xffffff) == 0)
						n++;
				if (n > 30 && start < 0)
					start = x;
				if (n <= 30 && start >= 0) {
					lines.add((start + x - 1) / 2);
					start = -1;
				}
			}
			assertEquals(4, lines.size(), "the axis and three lines: " + lines);
			if (hl == null)
				hl = lines;
			assertEquals(hl, lines, "where the high-low lines stand");
			Chart2DPaper paper = (Chart2DPaper) p.getChartCoordinatePaper();
			for (int x : lines.subList(1, 4)) {
				// The hint is asked for at the line's x relative to the paper, at row 60 of the
				// paper.
				String[] hint = paper.getHintValue(x - paper.getBounds().x, 60);
				assertTrue(hint != null && String.join("", hint).contains("High"), "a hint on the line at " + x);
			}
		}
	}

	@Test
	void anOhlcItemWithoutItsHighStillSpansItsOpenAndClose() {
		// open, high, low, close of A and B; B has no high
		Double[][][] v = { { { 12d, 20d } }, { { 30d, null } }, { { 10d, 15d } }, { { 20d, 30d } } };
		BufferedImage img = paint(platform("Open-High-Low-Close 2-D", List.of("A", "B"), List.of("s1"), v, false, 0, 0));
		// each box's run down a column just inside its left edge
		List<int[]> boxes = new ArrayList<>();
		// At the first coloured column of each span, the run is read two columns further in. start
		// holds the previous column while it stays coloured.
		for (int x = 0, start = -1; x < img.getWidth(); x++) {
			boolean on = !runs(img, x).isEmpty();
			if (on && start < 0)
				boxes.add(runs(img, x + 2).get(0));
			start = on ? x : -1;
		}
		assertEquals(2, boxes.size());
		assertEquals(boxes.get(0)[0], boxes.get(1)[0], "both rise: drawn in one colour");
		// Box heights follow close minus open: A is 8 and B is 10, so B must be A's height times
		// 10 / 8.
		near(h(boxes.get(0)) * 10 / 8.0, h(boxes.get(1)));
	}

	@Test
	void aColourGivenToAComponentWithoutABackgroundFillsIt() {
		jet.BehindLicence.pass();
		// An anonymous 40 by 20 component with no hit object and empty init and locate, so only
		// its paint runs.
		ChartComponent box = new ChartComponent(0, 0, 40, 20) {
			public ChartObject getChartObject(int x, int y) {
				return null;
			}

			public void init() {
			}

			public void locate() {
			}
		};
		box.setBackground(Color.red);
		BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 40, 20);
		box.paint(g);
		g.dispose();
		// The centre pixel must be pure red, the background colour that was set.
		assertEquals(0xff0000, img.getRGB(20, 10) & 0xffffff);
	}
}
