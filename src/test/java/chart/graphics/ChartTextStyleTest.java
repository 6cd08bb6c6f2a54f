package chart.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.awt.geom.Rectangle2D;

import org.junit.jupiter.api.Test;

import chart.ChartEnv;

/** Chart labels are measured for layout: wrapped at the wrap width into lines, or turned. */
class ChartTextStyleTest {

	private static final String TEXT = "alpha beta gamma delta";

	@Test
	void wrappedTextStaysWithinTheWrapWidthAndGrowsByLines() {
		ChartTextStyle t = new ChartTextStyle("Dialog", 12, Font.PLAIN);
		Rectangle2D line = t.getDimension(TEXT);
		float wrap = (float) t.getDimension("alpha beta").getWidth() + 4;

		t.setWordWrapper(true);
		t.setWordWrap(wrap);
		Rectangle2D wrapped = t.getDimension(TEXT);
		assertTrue(wrapped.getWidth() <= wrap, wrapped + " wider than " + wrap);
		assertTrue(wrapped.getHeight() >= 2 * line.getHeight(), wrapped + " should hold two lines at least");

		t.setWordWrap(1000);
		Rectangle2D wide = t.getDimension(TEXT);
		assertEquals(line.getWidth(), wide.getWidth(), 0.01);
		assertEquals(line.getHeight() + ChartEnv.WORDWRAPPER_GAP, wide.getHeight(), 0.01, "one line and its gap");
	}

	@Test
	void aTurnedLabelTakesItsHeightAsWidth() {
		ChartTextStyle t = new ChartTextStyle("Dialog", 12, Font.PLAIN);
		Rectangle2D flat = t.getDimension(TEXT);
		t.setRotation(Math.PI / 2);
		Rectangle2D up = t.getDimension(TEXT);
		assertEquals(flat.getHeight(), up.getWidth(), 0.01);
		assertEquals(flat.getWidth(), up.getHeight(), 0.01);
		t.setRotation(Math.PI / 6);
		Rectangle2D slant = t.getDimension(TEXT);
		assertEquals(flat.getWidth() * Math.cos(Math.PI / 6) + flat.getHeight() / 2, slant.getWidth(), 0.01);
	}
}
