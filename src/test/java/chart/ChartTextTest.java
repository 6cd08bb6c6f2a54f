package chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import chart.chart2d.Chart2DPaper;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartDefaultValueMap;
import chart.graphics.ChartBackground;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartTextStyle;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartLegendProperties;
import chart.properties.ChartPlatformProperties;

/**
 * A chart painted to an image draws its texts from the data: the axis numbers and category names
 * of a bar chart, the value labels of a pie, and one legend entry a series (bar) or a category
 * (pie). The texts are read from what the paint fills with the text colour: each filled outline
 * is matched to the outline of a string in the label font.
 */
class ChartTextTest {

	static final List<String> REGIONS = List.of("North", "South", "East", "West");

	/** The text colour as the report hands it on; it keeps every glyph outline that it fills. */
	static class Ink extends ChartColorPattern {
		final List<Shape> filled = new ArrayList<>();

		Ink() {
			super(Color.black);
		}

		@Override
		public void fill(Graphics2D g2, Shape region) {
			filled.add(region);
			super.fill(g2, region);
		}

		@Override
		public Object clone() {
			return this;
		}
	}

	final Ink ink = new Ink();

	ChartTextStyle text() {
		ChartTextStyle t = new ChartTextStyle();
		t.setFontColor(ink);
		return t;
	}

	/**
	 * Builds the chart in the engine's order with the report's default settings (black texts,
	 * legend margins and spacings of 5, icons of 10 and a gap of 3, pie labels outside the slices)
	 * and paints it to a 400x300 image.
	 */
	void paint(String type, List<String> series, double[][] values) {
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
		ChartDataSetModel model = new ChartDataSetModel(new ArrayList(REGIONS), series == null ? null : new ArrayList(series),
				data, new ChartDefaultValueMap(), new ChartDataSetInfo[] { info }, new int[] { 0, 1 });
		model.setValuesName(new String[] { "Amount" });
		model.init();

		ChartPlatformProperties pp = new ChartPlatformProperties();
		pp.setBackground(new ChartBackground());
		ChartPlatform p = new ChartPlatform(def, model, pp);
		p.setBounds(new Rectangle(0, 0, 400, 300));
		ChartCoordinatePaperProperties paperP = new ChartCoordinatePaperProperties();
		paperP.getAxisXProperties().setScrollableChart(false);
		paperP.getAxisXProperties().setPositionAxis(1);
		paperP.getAxisXProperties().setLabelTextStyle(text());
		paperP.getAxisYProperties().setLabelTextStyle(text());
		paperP.setHintTextStyle(text());
		if (series == null)
			paperP.setValueLabelPositionList(new int[] { 49 });
		Chart2DPaper paper = new Chart2DPaper(p, paperP);
		paper.setBounds(new Rectangle(10, 20, 300, 260));
		p.add(paper);
		ChartLegendProperties lp = new ChartLegendProperties();
		lp.setBackground(new ChartBackground());
		lp.setAutoSize(false);
		lp.setTopMargin(5);
		lp.setLeftMargin(5);
		lp.setLabelVSpacing(5);
		lp.setLabelHSpacing(5);
		lp.getLabelStyle().setTextStyle(text());
		lp.getLabelStyle().setIcon(new chart.graphics.ChartIcon());
		lp.getLabelStyle().getIcon().setIconWidth(10);
		lp.getLabelStyle().getIcon().setIconHeight(10);
		lp.getLabelStyle().setIconTextGap(3);
		ChartLegend legend = new ChartLegend(p, lp);
		legend.setBounds(new Rectangle(320, 20, 75, 200));
		p.add(legend, 0);
		p.init();
		p.locate();

		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		p.paint(g);
		g.dispose();
	}

	/** The strings whose outlines the paint filled, in the order drawn; "?" for an outline of none. */
	List<String> drawn(List<String> candidates) {
		Font font = new ChartTextStyle().getFont();
		FontRenderContext frc = new FontRenderContext(null, false, false);
		List<String> l = new ArrayList<>();
		for (Shape s : ink.filled) {
			Area a = new Area(s);
			l.add(candidates.stream().filter(c -> a.equals(new Area(new TextLayout(c, font, frc).getOutline(null))))
					.findFirst().orElse("?"));
		}
		return l;
	}

	static List<String> sorted(List<String> l) {
		List<String> s = new ArrayList<>(l);
		s.sort(null);
		return s;
	}

	@Test
	void aBarChartDrawsItsAxisNumbersCategoryNamesAndOneLegendEntryASeries() {
		paint("Clustered Bar 2-D", List.of("2019", "2020"), new double[][] { { 10, 40, 25, 30 }, { 20, 10, 35, 15 } });
		List<String> numbers = List.of("0", "10", "20", "30", "40", "50");
		List<String> all = Stream.of(numbers, REGIONS, List.of("2019", "2020")).flatMap(List::stream).toList();
		assertEquals(sorted(all), sorted(drawn(all)));
	}

	@Test
	void aPieDrawsItsSliceValuesAndOneLegendEntryACategory() {
		paint("Clustered Pie", null, new double[][] { { 10, 30, 40, 20 } });
		List<String> all = Stream.of(List.of("10", "30", "40", "20"), REGIONS).flatMap(List::stream).toList();
		assertEquals(sorted(all), sorted(drawn(all)));
	}
}
