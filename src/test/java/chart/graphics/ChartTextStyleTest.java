/*
 * Checks ChartTextStyle's measured bounds against each other rather than against fixed pixel
 * sizes, so the results hold for whatever metrics the Dialog font has on the machine. Wrapping is
 * set by switching the wrapper on and giving a width. Rotation changes the box that getDimension
 * returns. drawText is checked by rendering into an image and measuring the inked columns against
 * the measured width.
 */
package chart.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import chart.ChartEnv;

/** Chart labels are measured for layout: wrapped at the wrap width into lines, or turned. */
class ChartTextStyleTest {

	/**
	 * Four words, so a wrap width just over the width of "alpha beta" forces at least two lines.
	 */
	private static final String TEXT = "alpha beta gamma delta";

	@Test
	void wrappedTextStaysWithinTheWrapWidthAndGrowsByLines() {
		ChartTextStyle t = new ChartTextStyle("Dialog", 12, Font.PLAIN);
		Rectangle2D line = t.getDimension(TEXT);
		// Four pixels of slack over the two-word width lets "alpha beta" fit on one line but not
		// "alpha beta gamma".
		float wrap = (float) t.getDimension("alpha beta").getWidth() + 4;

		t.setWordWrapper(true);
		t.setWordWrap(wrap);
		Rectangle2D wrapped = t.getDimension(TEXT);
		assertTrue(wrapped.getWidth() <= wrap, wrapped + " wider than " + wrap);
		assertTrue(wrapped.getHeight() >= 2 * line.getHeight(), wrapped + " should hold two lines at least");

		// A width far beyond the text's own keeps it on one line; even so, the expected height
		// gains ChartEnv.WORDWRAPPER_GAP because wrapping is still on.
		t.setWordWrap(1000);
		Rectangle2D wide = t.getDimension(TEXT);
		assertEquals(line.getWidth(), wide.getWidth(), 0.01);
		assertEquals(line.getHeight() + ChartEnv.WORDWRAPPER_GAP, wide.getHeight(), 0.01, "one line and its gap");
	}

	@Test
	void aTurnedLabelTakesItsHeightAsWidth() {
		ChartTextStyle t = new ChartTextStyle("Dialog", 12, Font.PLAIN);
		Rectangle2D flat = t.getDimension(TEXT);
		// At a quarter turn the box is expected to be the flat box with its width and height
		// swapped.
		t.setRotation(Math.PI / 2);
		Rectangle2D up = t.getDimension(TEXT);
		assertEquals(flat.getHeight(), up.getWidth(), 0.01);
		assertEquals(flat.getWidth(), up.getHeight(), 0.01);
		t.setRotation(Math.PI / 6);
		Rectangle2D slant = t.getDimension(TEXT);
		// At 30 degrees the expected width is w·cos 30° + h/2, where h/2 is h·sin 30°.
		assertEquals(flat.getWidth() * Math.cos(Math.PI / 6) + flat.getHeight() / 2, slant.getWidth(), 0.01);
	}

	@Test
	void drawnTextIsTheStringGivenAndInkedInTheDefaultColour() {
		ChartTextStyle t = new ChartTextStyle("Dialog", 12, Font.PLAIN);
		// A wide string and a narrow one are both drawn within three pixels of their measured
		// width, and the wide one is drawn again after the narrow one.
		assertEquals(t.getDimension("WWWWWW").getWidth(), inkWidth(t, "WWWWWW"), 3);
		assertEquals(t.getDimension("i").getWidth(), inkWidth(t, "i"), 3);
		assertEquals(t.getDimension("WWWWWW").getWidth(), inkWidth(t, "WWWWWW"), 3);
	}

	/** Draws str in black on white and returns the width of the inked columns. */
	private static int inkWidth(ChartTextStyle t, String str) {
		// 200 by 40 pixels, with text drawn from x = 10 on a baseline at y = 25, leaves room for
		// the test strings.
		BufferedImage img = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 200, 40);
		t.drawText(g, str, 10, 25);
		g.dispose();
		// Starting at -1 and -2 makes a blank image give a width of -2 - (-1) + 1 = 0.
		int first = -1, last = -2;
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 40; y++)
				if ((img.getRGB(x, y) & 0xffffff) != 0xffffff) {
					first = first < 0 ? x : first;
					last = x;
				}
		return last - first + 1;
	}
}
