package guitools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Drawing of report shapes and texts: boxes, ovals, arcs, lines and borders in the report's line
 * styles, fill patterns, and texts laid out in lines.
 */
public class Painter implements PainterConstants {
	/** The character at which texts are wrapped when no other is given. */
	public static final char WRAPCHAR = ' ';

	public static void drawText(Graphics g, String text, int x, int y) {
		if (text != null)
			g.drawString(text, x, y);
	}

	public static void drawText(Graphics g, Rectangle rect, String text, Font font, Color color, boolean wordWrap, boolean underline,
			boolean strikeout, int align) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void drawText(Graphics g, Rectangle rect, String text, Font font, Color color, boolean wordWrap, boolean underline,
			boolean strikeout, int align, char wrapChar) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void drawText(Graphics g, Rectangle rect, String text, Font font, Color color, boolean wordWrap, boolean underline,
			boolean strikeout, int align, boolean clip) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The text made ready for layout (line ends and tabs as the report shows them). */
	public static String adjustString(String text) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The line s widened for justified alignment by spaceCount more spaces. */
	public static String adjustJustifyString(String s, int spaceCount) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** Breaks text into lines of at most width pixels in font, put into lines; returns the size taken. */
	public static Dimension layoutText(Vector lines, String text, int width, Font font) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Dimension layoutText(Vector lines, String text, int width, Font font, char wrapChar) {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The line broken into pieces of at most maxWidth pixels in font. */
	public static Vector lineBreaker(String line, int maxWidth, Font font, boolean highPrecision) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, Color color, int width, int style) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void drawBox(Graphics g, int x, int y, int width, int height, Color fill, Color border, int borderWidth, int borderStyle) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void drawRoundBox(Graphics g, int x, int y, int width, int height, Color fill, Color border, int borderWidth,
			int borderStyle, int corner) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void drawOval(Graphics g, int x, int y, int width, int height, Color fill, Color border, int borderWidth, int borderStyle) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void drawArc(Graphics g, int x, int y, int width, int height, Color fill, Color border, int borderWidth, int borderStyle,
			int startAngle, int arcAngle) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void drawPattern(Graphics g, Rectangle rect, Color color, int style) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void drawBorder(Graphics g, Dimension size, Color back, Color border, int borderWidth, int topStyle, int bottomStyle,
			int leftStyle, int rightStyle, boolean shadow, Color shadowColor, int shadowWidth) {
		throw new UnsupportedOperationException("not written yet");
	}
}
