/*
 * Checks that the four-sided setters on content, body, print page and title bar settings expand a
 * short array to top, right, bottom, left. It also checks that the title font style keeps its bold
 * and italic bits independently.
 */
package jet.lc.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.awt.Font;

import org.junit.jupiter.api.Test;

import jet.lc.LCTitleBar;

/** Four-sided settings (top, right, bottom, left) take one value for all sides, two for vertical and horizontal, or four. */
class JetLCSidesTest {

	@Test
	void oneTwoOrFourValuesFillTheFourSides() {
		JetLCContent c = new JetLCContent();
		c.setMarginsInUnit(new int[] { 5 });
		assertArrayEquals(new int[] { 5, 5, 5, 5 }, c.getMarginsInUnit());
		// Two values are vertical then horizontal: {1, 2} gives top 1, right 2, bottom 1, left 2.
		c.setPaddingsInUnit(new int[] { 1, 2 });
		assertArrayEquals(new int[] { 1, 2, 1, 2 }, c.getPaddingsInUnit());
		c.setBorderWidthInUnit(new int[] { 1, 2, 3, 4 });
		assertArrayEquals(new int[] { 1, 2, 3, 4 }, c.getBorderWidthsInUnit());
		// Border styles follow the same one, two or four rule as the sizes.
		c.setBorderStyles(new int[] { 0, 2 });
		assertArrayEquals(new int[] { 0, 2, 0, 2 }, c.getBorderStyles());
		c.setBorderColors(new Color[] { Color.RED, Color.BLUE, Color.GREEN, Color.BLACK });
		assertArrayEquals(new Color[] { Color.RED, Color.BLUE, Color.GREEN, Color.BLACK }, c.getBorderColors());
		// An empty array is refused with an IllegalAccessError rather than being filled with a
		// default.
		assertThrows(IllegalAccessError.class, () -> c.setMarginsInUnit(new int[0]));

		JetLCBody b = new JetLCBody();
		b.setMarginsInUnit(new int[] { 1, 2, 3, 4 });
		assertArrayEquals(new int[] { 1, 2, 3, 4 }, b.getMarginsInUnit());
		b.setPaddingsInUnit(new int[] { 7, 8 });
		assertArrayEquals(new int[] { 7, 8, 7, 8 }, b.getPaddingsInUnit());
		b.setBorderColors(new Color[] { Color.RED });
		assertArrayEquals(new Color[] { Color.RED, Color.RED, Color.RED, Color.RED }, b.getBorderColors());

		JetLCPrintPage p = new JetLCPrintPage();
		p.setMarginsInUnit(new int[] { 3, 9 });
		assertArrayEquals(new int[] { 3, 9, 3, 9 }, p.getMarginsInUnit());

		// The title bar settings of a new component are a JetLCTitleBar, whose sides take the same
		// array forms.
		JetLCTitleBar t = (JetLCTitleBar) new JetLCObject().getTitleBarSettings();
		t.setBorderWidthInUnit(new int[] { 6, 4 });
		assertArrayEquals(new int[] { 6, 4, 6, 4 }, t.getBorderWidthsInUnit());
		t.setMarginsInUnit(new int[] { 1, 2, 3, 4 });
		assertArrayEquals(new int[] { 1, 2, 3, 4 }, t.getMarginsInUnit());
	}

	@Test
	void titleFontStyleIsBoldAndItalicBits() {
		LCTitleBar t = new JetLCObject().getTitleBarSettings();
		assertEquals(Font.BOLD, t.getFontStyle());
		// The style is a bit mask: BOLD (1) | ITALIC (2) is 3, and setting ITALIC alone afterwards
		// clears the bold bit.
		t.setFontStyle(Font.BOLD | Font.ITALIC);
		assertEquals(Font.BOLD | Font.ITALIC, t.getFontStyle());
		t.setFontStyle(Font.ITALIC);
		assertEquals(Font.ITALIC, t.getFontStyle());
		// PLAIN (0) clears both bits.
		t.setFontStyle(Font.PLAIN);
		assertEquals(Font.PLAIN, t.getFontStyle());
	}
}
