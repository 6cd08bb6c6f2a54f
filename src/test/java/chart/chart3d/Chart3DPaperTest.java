package chart.chart3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import chart.ChartDefinition;
import chart.ChartPlatform;
import chart.ChartPropertyValues;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartDefaultValueMap;
import chart.graphics.ChartBackground;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartPlatformProperties;

/** A 3-D chart (a 3-D paper turned by the rotation matrix the engine builds from its angles) paints bars whose fronts are as high as their values. */
class Chart3DPaperTest {

	/** Builds the chart as the report engine does (platform, 3-D paper tilted by 15 degrees, data model) and paints it on white. */
	static BufferedImage render(String type, List<String> categories, List<String> series, double[][] values) {
		return paint(platform(type, categories, series, values));
	}

	static ChartPlatform platform(String type, List<String> categories, List<String> series, double[][] values) {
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
		ChartMatrix rm = new ChartMatrix();
		rm._xrot(15);
		paperP.setRotationMatrix(rm.getMatrix());
		Chart3DPaper paper = new Chart3DPaper(p, paperP);
		paper.setBounds(new Rectangle(10, 10, 180, 130));
		p.add(paper);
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

	/** The pixels of the colour down column x: count, top, bottom. */
	static int[] column(BufferedImage img, int colour, int x) {
		int n = 0, top = -1, bottom = -1;
		for (int y = 0; y < img.getHeight(); y++)
			if ((img.getRGB(x, y) & 0xffffff) == colour) {
				n++;
				bottom = y;
				if (top < 0)
					top = y;
			}
		return new int[] { n, top, bottom };
	}

	static void near(double expected, int actual) {
		assertTrue(Math.abs(expected - actual) <= 2, "expected about " + expected + " px but was " + actual);
	}

	@Test
	void stacked3DBarsPutTheFrontOfEachSeriesOnTheOneBelow() {
		double[][] values = { { 10, 40, 20 }, { 20, 10, 30 } };
		BufferedImage img = render("Stacked Bar 3-D", List.of("A", "B", "C"), List.of("s1", "s2"), values);
		// the two colours covering most pixels are the front faces of the two series
		Map<Integer, Integer> count = new HashMap<>();
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++) {
				int c = img.getRGB(x, y) & 0xffffff, r = c >> 16, g = (c >> 8) & 0xff, b = c & 0xff;
				if (Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) >= 0x20)
					count.merge(c, 1, Integer::sum);
			}
		List<Integer> faces = new ArrayList<>(count.keySet());
		faces.sort((a, b) -> count.get(b) - count.get(a));
		// the bars: runs of columns where both faces show
		List<int[]> bars = new ArrayList<>();
		for (int x = 0, start = -1; x <= img.getWidth(); x++) {
			boolean on = x < img.getWidth() && column(img, faces.get(0), x)[0] > 0 && column(img, faces.get(1), x)[0] > 0;
			if (on && start < 0)
				start = x;
			if (!on && start >= 0) {
				bars.add(new int[] { start, x - 1 });
				start = -1;
			}
		}
		assertEquals(3, bars.size());
		int mid0 = (bars.get(0)[0] + bars.get(0)[1]) / 2;
		int lower = column(img, faces.get(0), mid0)[2] > column(img, faces.get(1), mid0)[2] ? faces.get(0) : faces.get(1);
		int upper = lower == faces.get(0) ? faces.get(1) : faces.get(0);
		int[][] lo = new int[3][], up = new int[3][];
		for (int j = 0; j < 3; j++) {
			int x = (bars.get(j)[0] + bars.get(j)[1]) / 2;
			lo[j] = column(img, lower, x);
			up[j] = column(img, upper, x);
			assertEquals(lo[0][2], lo[j][2], 1, "all stand on one base");
			assertTrue(Math.abs(up[j][2] + 2 - lo[j][1]) <= 1, "the second series starts where the first ends, past their edge line");
		}
		// the upper fronts are as high as their values; the lower ones differ as their values do
		double unit = (up[2][2] - up[2][1] + 1) / values[1][2];
		for (int j = 0; j < 2; j++) {
			near(unit * values[1][j], up[j][2] - up[j][1] + 1);
			near(unit * (values[0][j + 1] - values[0][j]), lo[j][1] - lo[j + 1][1]);
		}
	}

	@Test
	void anAreaChartPaintsASeriesOfZerosBesideTheOthers() {
		BufferedImage img = render("Area 3-D", List.of("A", "B", "C"), List.of("s1", "s2"), new double[][] { { 0, 0, 0 }, { 10, 20, 30 } });
		int coloured = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++) {
				int c = img.getRGB(x, y) & 0xffffff, r = c >> 16, g = (c >> 8) & 0xff, b = c & 0xff;
				if (Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) >= 0x20)
					coloured++;
			}
		assertTrue(coloured > 2000, "only " + coloured + " coloured pixels");
	}

	@Test
	void areaChartsLaidOutAgainAfterBothThresholdLinesAreSwitchedOnStillPaint() {
		jet.BehindLicence.pass();
		for (String type : List.of("100% Stacked Area 3-D", "Stacked Area 3-D", "Area 3-D")) {
			ChartPlatform p = platform(type, List.of("A", "B", "C"), List.of("s1", "s2"), new double[][] { { 10, 20, 30 }, { 30, 20, 10 } });
			chart.properties.ChartGraphProperties graph = p.getChartCoordinatePaper().getProperties().getGraphProperties();
			graph.setShowThresholdLine(true);
			graph.setThresholdValue(10);
			graph.setShowThresholdLine2(true);
			graph.setThresholdValue2(20);
			p.locate();
			paint(p);
		}
	}

}
