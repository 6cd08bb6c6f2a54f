/*
 * Static helpers around text in a font; textHeightUsePrecision and textWidthUsePrecision pass the
 * text, font and precision flag straight to TextBreaker, so its metrics set the pixel numbers they
 * return. Nothing is kept here between calls.
 */
package jet.datastream;

import java.awt.Font;
import java.util.Vector;

import jet.util.TextBreaker;

/**
 * Has no fields and only static methods, so no state is shared between calls and no instance is
 * needed.
 */
public class ParagraphTools {

	public static int getAfterWordWNum(String text) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getBeforeWordWNum(String text) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getErrorWidth(String text, Vector words, Object font) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getLeading(String text, Font font) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getTextBaseLineY(String text, Font font) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getWhiteSpaceNum(String text) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getWidthBeforeFirstDecimalUsePrecision(String text, Font font, boolean highPrecision) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int[] getWrapPostionUsePrecision(String text, Font font, int width, boolean highPrecision) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int lastBreakPos(int start, int end, String text) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int splitDrityData(String text, int width, Font font) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int textHeight(Font font) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The height of a line of the text in the font, in pixels, at the precision asked. */
	public static int textHeightUsePrecision(String text, Font font, boolean highPrecision) {
		// No caching or rounding happens here; a caller comparing the two precisions gets whatever
		// TextBreaker.charsHeight returns for each flag.
		return TextBreaker.charsHeight(text, font, highPrecision);
	}

	/** The width of the text in the font, in pixels, at the precision asked. */
	public static int textWidthUsePrecision(String text, Font font, boolean highPrecision) {
		// Same pass-through as the height measure; the result is TextBreaker.charsWidth's,
		// unchanged.
		return TextBreaker.charsWidth(text, font, highPrecision);
	}

}
