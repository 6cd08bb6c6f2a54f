package jet.datastream;

import java.awt.Font;
import java.util.Vector;

import jet.util.TextBreaker;

public class ParagraphTools {

	public static int getAfterWordWNum(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getBeforeWordWNum(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getErrorWidth(String arg0, Vector arg1, Object arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getLeading(String arg0, Font arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getTextBaseLineY(String arg0, Font arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getWhiteSpaceNum(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int getWidthBeforeFirstDecimalUsePrecision(String arg0, Font arg1, boolean arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int[] getWrapPostionUsePrecision(String arg0, Font arg1, int arg2, boolean arg3) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int lastBreakPos(int arg0, int arg1, String arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int splitDrityData(String arg0, int arg1, Font arg2) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static int textHeight(Font arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The height of a line of the text in the font, in pixels, at the precision asked. */
	public static int textHeightUsePrecision(String arg0, Font arg1, boolean arg2) {
		return TextBreaker.charsHeight(arg0, arg1, arg2);
	}

	/** The width of the text in the font, in pixels, at the precision asked. */
	public static int textWidthUsePrecision(String arg0, Font arg1, boolean arg2) {
		return TextBreaker.charsWidth(arg0, arg1, arg2);
	}

}
