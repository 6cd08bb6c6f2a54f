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

import chart.chart2d.Chart2DPaper;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartDefaultValueMap;
import chart.graphics.ChartBackground;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartPlatformProperties;

/** A chart platform with a 2-D paper paints bars into an image: side by side, stacked or split by share. */
class ChartRenderTest {

	static BufferedImage render(String type, List<String> series, double[][] values) {
		return render(type, List.of("A", "B"), series, values);
	}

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
		info.setChartType(chart.ChartPropertyValues.mapTypeFromStrToInt(type));
		ChartDataSetModel model = new ChartDataSetModel(new ArrayList(categories),
				series == null ? null : new ArrayList(series), data, new ChartDefaultValueMap(),
				new ChartDataSetInfo[] { info }, new int[] { 0, 1 });
		model.init();
		ChartPlatformProperties pp = new ChartPlatformProperties();
		pp.setBackground(new ChartBackground());
		ChartPlatform p = new ChartPlatform(def, model, pp);
		p.setBounds(new Rectangle(0, 0, 200, 150));
		ChartCoordinatePaperProperties paperP = new ChartCoordinatePaperProperties();
		paperP.getAxisXProperties().setScrollableChart(false);
		paperP.getAxisXProperties().setPositionAxis(1);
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

	/** Runs of coloured (not grey) pixels down column x: colour, top, bottom. */
	static List<int[]> runs(BufferedImage img, int x) {
		List<int[]> l = new ArrayList<>();
		for (int y = 0; y < img.getHeight(); y++) {
			int c = img.getRGB(x, y) & 0xffffff;
			int r = c >> 16, gr = (c >> 8) & 0xff, b = c & 0xff;
			if (Math.max(r, Math.max(gr, b)) - Math.min(r, Math.min(gr, b)) < 0x20)
				continue;
			int[] last = l.isEmpty() ? null : l.get(l.size() - 1);
			if (last != null && last[0] == c && last[2] == y - 1)
				last[2] = y;
			else
				l.add(new int[] { c, y, y });
		}
		return l;
	}

	/** The bars standing on the base line, left to right: for each, its runs down its middle. */
	static List<List<int[]>> bars(BufferedImage img) {
		int base = -1;
		for (int x = 0; x < img.getWidth(); x++)
			for (int[] r : runs(img, x))
				base = Math.max(base, r[2]);
		List<List<int[]>> l = new ArrayList<>();
		int start = -1, colour = 0;
		for (int x = 0; x <= img.getWidth(); x++) {
			List<int[]> r = x < img.getWidth() ? runs(img, x) : List.of();
			int[] low = r.isEmpty() ? null : r.get(r.size() - 1);
			boolean on = low != null && low[2] == base;
			if (start >= 0 && (!on || low[0] != colour)) {
				l.add(runs(img, (start + x - 1) / 2));
				start = -1;
			}
			if (start < 0 && on) {
				start = x;
				colour = low[0];
			}
		}
		return l;
	}

	static int h(int[] run) {
		return run[2] - run[1] + 1;
	}

	static void near(double expected, int actual) {
		assertTrue(Math.abs(expected - actual) <= 2, "expected about " + expected + " px but was " + actual);
	}

	@Test
	void probe() throws Exception {
		BufferedImage im = render("Clustered Pie", List.of("A", "B", "C"), null, new double[][] { { 10, 30, 60 } });
		javax.imageio.ImageIO.write(im, "png", new java.io.File("/tmp/pie.png"));
		java.util.Map<Integer,Integer> hist=new java.util.TreeMap<>(); for (int y=0;y<150;y++) for(int x=0;x<200;x++) hist.merge(im.getRGB(x,y)&0xffffff,1,Integer::sum); for (int y=30;y<120;y+=6){StringBuilder sb=new StringBuilder();for(int x=40;x<160;x+=6) sb.append(String.format("%06x ", im.getRGB(x,y)&0xffffff));System.out.println("ROW "+sb);}
	}

	@Test
	void clusteredBarsStandSideBySideOnOneBaseAtTheHeightOfTheirValues() {
		List<List<int[]>> bars = bars(render("Clustered Bar 2-D", List.of("s1", "s2"), new double[][] { { 10, 40 }, { 20, 10 } }));
		assertEquals(4, bars.size());
		int c1 = bars.get(0).get(0)[0], c2 = bars.get(1).get(0)[0];
		assertNotEquals(c1, c2);
		double unit = h(bars.get(2).get(0)) / 40.0;
		int[] values = { 10, 20, 40, 10 };
		for (int i = 0; i < 4; i++) {
			assertEquals(1, bars.get(i).size());
			int[] bar = bars.get(i).get(0);
			assertEquals(i % 2 == 0 ? c1 : c2, bar[0], "series colours alternate within each category");
			near(unit * values[i], h(bar));
		}
	}

	@Test
	void stackedBarsPutEachSeriesOnTheOneBelow() {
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
		List<List<int[]>> bars = bars(render("100% Stacked Bar 2-D", List.of("s1", "s2"), new double[][] { { 10, 40 }, { 30, 10 } }));
		assertEquals(2, bars.size());
		List<int[]> a = bars.get(0), b = bars.get(1);
		assertEquals(a.get(0)[1], b.get(0)[1], "both reach 100%");
		int full = a.get(1)[2] - a.get(0)[1] + 1;
		near(full * 0.25, h(a.get(1)));
		near(full * 0.8, h(b.get(1)));
	}
}
