/*
 * Checks that chart fill patterns survive a trip through their string form: color, texture and
 * gradient patterns are written to one list string, parsed back, and compared field by field. A
 * null pattern in the list comes back as null, and writing the parsed list again gives the same
 * string. Two single strings check what parsing does with input it cannot read fully.
 */
package jet.datastream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;
import java.awt.geom.Point2D;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartTexturePattern;

import org.junit.jupiter.api.Test;

/** A chart's fill patterns are kept in the report as strings: kind letter, fixed-width fields, alpha in percent. */
class ChartPatternStringsTest {

	private static int rgb(ChartColorPattern p) {
		// The mask drops the alpha byte, so only red, green and blue are compared.
		return p.getColor().getRGB() & 0xFFFFFF;
	}

	@Test
	void colorTextureAndGradientPatternsAreReadBack() {
		ChartColorPattern red = new ChartColorPattern(new Color(255, 0, 0));
		// An alpha of 0.75 must read back exactly, so the percent form keeps it without loss.
		red.setAlpha(0.75f);
		// A texture whose background pattern has no color must read back with a null background
		// color.
		ChartTexturePattern tex = new ChartTexturePattern(7, new ChartColorPattern(Color.blue), new ChartColorPattern((Color) null));
		ChartGradientPattern grad = new ChartGradientPattern(12);
		grad.setStartColor(new ChartColorPattern(Color.white));
		grad.setEndColor(new ChartColorPattern(new Color(1, 2, 3)));
		grad.setStartPoint(new Point2D.Float(0.25f, 0.5f));
		grad.setEndPoint(new Point2D.Float(1f, 0f));
		grad.setAlpha(1f);

		// The null element keeps its place in the list string.
		String list = JetChartPropertyValues.mapPatternList(new ChartFillPattern[] { red, tex, null, grad });
		ChartFillPattern[] back = JetChartPropertyValues.mapPatterns(list);
		assertEquals(4, back.length);

		ChartColorPattern c = (ChartColorPattern) back[0];
		assertEquals(0xFF0000, rgb(c));
		assertEquals(0.75f, c.getAlpha());
		ChartTexturePattern t = (ChartTexturePattern) back[1];
		assertEquals(7, t.getPattern());
		assertEquals(0x0000FF, rgb(t.getForeground()));
		assertNull(t.getBackground().getColor());
		assertNull(back[2]);
		ChartGradientPattern g = (ChartGradientPattern) back[3];
		assertEquals(12, g.getPattern());
		assertEquals(0xFFFFFF, rgb(g.getStartColor()));
		assertEquals(0x010203, rgb(g.getEndColor()));
		assertEquals(new Point2D.Float(0.25f, 0.5f), g.getStartPoint());
		assertEquals(new Point2D.Float(1f, 0f), g.getEndPoint());
		assertEquals(1f, g.getAlpha());
		// Writing the parsed patterns again reproduces the same string, so both directions agree.
		assertEquals(list, JetChartPropertyValues.mapPatternList(back));
	}

	@Test
	void aColorWithoutItsAlphaBecomesBlack() {
		// A color string without its alpha field is read as black.
		assertEquals(Color.black, ((ChartColorPattern) JetChartPropertyValues.mapFillPattern("cFFFF0000x")).getColor());
		// A string with nothing after its kind letter gives null instead of a pattern.
		assertNull(JetChartPropertyValues.mapFillPattern("q"));
	}
}
