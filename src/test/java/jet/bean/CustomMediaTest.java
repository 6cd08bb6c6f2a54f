/*
 * Checks how the engine's print attributes are built: CustomMediaMargin turns four margins, in
 * millimetres or inches, into a MediaPrintableArea for a given paper size and orientation, and
 * CustomPageRanges pairs arrays of first and last pages into ranges.
 */
package jet.bean;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;

import org.junit.jupiter.api.Test;

/** Print attributes a caller gives the engine: margins become the printable area of the paper, page ranges are checked. */
class CustomMediaTest {

	/**
	 * Gives the printable area of A4 in millimetres as {x, y, width, height}.
	 */
	private static float[] area(CustomMediaMargin m) {
		return m.getPrintableArea(MediaSize.ISO.A4).getPrintableArea(MediaPrintableArea.MM);
	}

	@Test
	void marginsGiveThePrintableAreaForEachOrientation() {
		// left 10, right 20, top 5, bottom 15 on A4 (210 x 297 mm)
		CustomMediaMargin m = new CustomMediaMargin(10, 20, 5, 15, CustomMediaMargin.MM);
		assertEquals("MediaPrintableArea", m.getAttributeCategory());
		// Portrait: width 210 - 10 - 20 = 180 and height 297 - 5 - 15 = 277, with x and y taken
		// from the left and top margins.
		assertArrayEquals(new float[] { 10, 5, 180, 277 }, area(m), 0.01f);
		m.setLandScape(CustomMediaMargin.LANDSCAPE);
		// Landscape: x and y come from the top and right margins, so width is 210 - 5 - 15 = 190
		// and height is 297 - 20 - 10 = 267.
		assertArrayEquals(new float[] { 5, 20, 190, 267 }, area(m), 0.01f);
		m.setLandScape(CustomMediaMargin.REVERSE_PORTRAIT);
		assertArrayEquals(new float[] { 20, 15, 180, 277 }, area(m), 0.01f);
		m.setLandScape(CustomMediaMargin.REVERSE_LANDSCAPE);
		assertArrayEquals(new float[] { 15, 10, 190, 267 }, area(m), 0.01f);

		// inches stay inches
		CustomMediaMargin inch = new CustomMediaMargin(1, 1, 1, 1, CustomMediaMargin.INCH);
		float[] a = inch.getPrintableArea(MediaSize.NA.LETTER).getPrintableArea(MediaPrintableArea.INCH);
		// Letter is 8.5 x 11 inches, so one-inch margins leave 6.5 x 9.
		assertArrayEquals(new float[] { 1, 1, 6.5f, 9 }, a, 0.01f);

		assertThrows(IllegalArgumentException.class, () -> new CustomMediaMargin(1, 1, 1, 1, 72));
		// margins wider than the paper leave no area
		assertThrows(IllegalArgumentException.class,
				() -> new CustomMediaMargin(150, 100, 0, 0, CustomMediaMargin.MM).getPrintableArea(MediaSize.ISO.A4));
	}

	@Test
	void pageRangesPairBeginsWithEnds() {
		CustomPageRanges r = new CustomPageRanges(new int[] { 1, 5 }, new int[] { 3, 8 });
		assertArrayEquals(new int[][] { { 1, 3 }, { 5, 8 } }, r.getPageRanges());
		assertEquals("PageRanges", r.getAttributeCategory());
		assertThrows(NullPointerException.class, () -> new CustomPageRanges(null, new int[] { 1 }));
		// The begins and ends must have the same length; empty arrays and page 0 are refused as
		// well.
		assertThrows(IllegalArgumentException.class, () -> new CustomPageRanges(new int[] { 1 }, new int[] { 1, 2 }));
		assertThrows(IllegalArgumentException.class, () -> new CustomPageRanges(new int[0], new int[0]));
		assertThrows(IllegalArgumentException.class, () -> new CustomPageRanges(new int[] { 0 }, new int[] { 2 }));
	}
}
