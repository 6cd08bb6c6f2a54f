package chart.chart2d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import chart.ChartDefinition;
import chart.ChartPlatform;
import chart.ChartPropertyValues;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartDefaultValueMap;
import chart.graphics.ChartBackground;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartPlatformProperties;

/** Line and area graphs on a 2-D paper: a point for each category at the height of its value, stacked areas summing up. */
class Graph2DLineAreaTest {

	/** Builds the chart as the report engine does (platform, 2-D paper, data model) and paints it on white. */
	static BufferedImage render(String type, List<String> categories, List<String> series, double[][] values) {
		ChartDefinition def = new ChartDefinition("cat", series == null ? null : "ser");
		def.addType(type, false);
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
		ChartDataSetModel model = new ChartDataSetModel(new ArrayList(categories),
				series == null ? null : new ArrayList(series), data, new ChartDefaultValueMap(),
				new ChartDataSetInfo[] { info }, new int[] { 0, 1 });
		model.setValuesName(new String[] { "Amount" });
		model.init();
		ChartPlatformProperties pp = new ChartPlatformProperties();
		pp.setBackground(new ChartBackground());
		ChartPlatform p = new ChartPlatform(def, model, pp);
		p.setBounds(new Rectangle(0, 0, 200, 150));
		ChartCoordinatePaperProperties paperP = new ChartCoordinatePaperProperties();
		paperP.getAxisXProperties().setScrollableChart(false);
		paperP.getAxisXProperties().setPositionAxis(1);
		paperP.getGraphProperties().setLineNodeList(new ArrayList());
		paperP.getGraphProperties().setAreaPatternList(new ChartFillPattern[] { null });
		paperP.getGraphProperties().setLineStyleList("1,0;1,0"); // straight lines
		Chart2DPaper paper = new Chart2DPaper(p, paperP);
		paper.setBounds(new Rectangle(10, 10, 180, 130));
		p.add(paper);
		p.init();
		p.locate();
		BufferedImage img = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 200, 150);
		p.paint(g);
		g.dispose();
		return img;
	}

	/** For each strong colour: for each pixel column, the rows painted in it. */
	static Map<Integer, Map<Integer, List<Integer>>> colours(BufferedImage img) {
		Map<Integer, Map<Integer, List<Integer>>> m = new HashMap<>();
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++) {
				int c = img.getRGB(x, y) & 0xffffff;
				int r = c >> 16, g = (c >> 8) & 0xff, b = c & 0xff;
				if (Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) >= 0x20)
					m.computeIfAbsent(c, k -> new TreeMap<>()).computeIfAbsent(x, k -> new ArrayList<>()).add(y);
			}
		return m;
	}

	/** The two colours that cover the most pixels, the bigger first. */
	static List<Integer> main(Map<Integer, Map<Integer, List<Integer>>> m) {
		List<Integer> l = new ArrayList<>(m.keySet());
		l.sort(Comparator.comparingInt((Integer c) -> m.get(c).values().stream().mapToInt(List::size).sum()).reversed());
		return l.subList(0, 2);
	}

	static double mean(List<Integer> l) {
		return l.stream().mapToInt(Integer::intValue).average().getAsDouble();
	}

	static void near(double expected, double actual) {
		assertTrue(Math.abs(expected - actual) <= 2, "expected about " + expected + " px but was " + actual);
	}

	@Test
	void eachLinePassesThroughItsValuesAtTheCategoriesOnOneScale() {
		double[][] values = { { 10, 40, 20 }, { 20, 10, 30 } };
		Map<Integer, Map<Integer, List<Integer>>> m = colours(render("Line 2-D", List.of("A", "B", "C"), List.of("s1", "s2"), values));
		List<Integer> two = main(m);
		Map<Integer, List<Integer>> a = m.get(two.get(0)), b = m.get(two.get(1));
		int left = ((TreeMap<Integer, List<Integer>>) a).firstKey(), right = ((TreeMap<Integer, List<Integer>>) a).lastKey();
		assertEquals(left, ((TreeMap<Integer, List<Integer>>) b).firstKey(), 1, "both lines start at the first category");
		assertEquals(right, ((TreeMap<Integer, List<Integer>>) b).lastKey(), 1, "both lines end at the last category");
		int[] xs = { left + 1, (left + right) / 2, right - 1 };
		// which drawn line is which series: s1 peaks in the middle
		Map<Integer, List<Integer>> s1 = at(a, xs[1]) < at(a, xs[0]) ? a : b, s2 = s1 == a ? b : a;
		// y = base - unit * value, from s1's first two points
		double unit = (at(s1, xs[0]) - at(s1, xs[1])) / 30, base = at(s1, xs[0]) + 10 * unit;
		assertTrue(unit > 1, "a value unit spans some pixels");
		near(base - 20 * unit, at(s1, xs[2]));
		for (int j = 0; j < 3; j++)
			near(base - values[1][j] * unit, at(s2, xs[j]));
	}

	/** The mean row of the line in column x, or in the nearest column beside it where the line shows. */
	static double at(Map<Integer, List<Integer>> line, int x) {
		for (int d = 0; d < 3; d++)
			for (int k : new int[] { x - d, x + d })
				if (line.containsKey(k))
					return mean(line.get(k));
		throw new AssertionError("no line near column " + x);
	}

	/** The runs of the two colours down column x: top of the upper colour, where they meet, bottom of the lower one. */
	static int[] stack(BufferedImage img, int upper, int lower, int x) {
		int top = -1, meet = -1, bottom = -1;
		for (int y = 0; y < img.getHeight(); y++) {
			int c = img.getRGB(x, y) & 0xffffff;
			if (c == upper && top < 0)
				top = y;
			if (c == lower) {
				if (meet < 0)
					meet = y;
				bottom = y;
			}
		}
		return new int[] { top, meet, bottom };
	}

	@Test
	void stackedAreasPutEachSeriesOnTheOneBelowAndPercentAreasFillToTheTop() {
		double[][] values = { { 10, 40, 20 }, { 20, 10, 30 } };
		for (String type : new String[] { "Stacked Area 2-D", "100% Stacked Area 2-D" }) {
			BufferedImage img = render(type, List.of("A", "B", "C"), List.of("s1", "s2"), values);
			Map<Integer, Map<Integer, List<Integer>>> m = colours(img);
			List<Integer> two = main(m);
			TreeMap<Integer, List<Integer>> a = (TreeMap<Integer, List<Integer>>) m.get(two.get(0));
			int left = a.firstKey() + 1, right = a.lastKey() - 1;
			int[] xs = { left, (left + right) / 2, right };
			// the lower colour reaches down to the base line
			List<Integer> ya = a.get(left), yb = m.get(two.get(1)).get(left);
			int lower = ya.get(ya.size() - 1) >= yb.get(yb.size() - 1) ? two.get(0) : two.get(1);
			int upper = lower == two.get(0) ? two.get(1) : two.get(0);
			boolean percent = type.startsWith("100%");
			int[] first = stack(img, upper, lower, xs[0]), mid = stack(img, upper, lower, xs[1]);
			int full = first[2] - first[0] + 1;
			double unit = (mid[2] - mid[0] + 1) / 50.0;
			for (int j = 0; j < 3; j++) {
				int[] s = stack(img, upper, lower, xs[j]);
				assertEquals(first[2], s[2], 1, type + ": all stand on one base");
				assertTrue(s[1] > s[0], type + ": the second series lies on top of the first");
				double sum = values[0][j] + values[1][j];
				if (percent) {
					near(first[0], s[0]);
					near(full * values[0][j] / sum, s[2] - s[1] + 1);
				} else {
					near(unit * sum, s[2] - s[0] + 1);
					near(unit * values[0][j], s[2] - s[1] + 1);
				}
			}
		}
	}
}
