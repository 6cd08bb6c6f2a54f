package guitools;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.Rectangle;
import java.util.Vector;

import jet.util.TextBreaker;

/**
 * Drawing of report shapes and texts: boxes, ovals, arcs, lines and borders in the report's line
 * styles, fill patterns, and texts laid out in lines.
 */
public class Painter implements PainterConstants {
	/** The character at which texts are wrapped when no other is given: a line end, dropped from the lines. */
	public static final char WRAPCHAR = '\n';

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
		// a line ends at \n (CR LF and a lone CR become one), a tab shows as a space (DSField.convertTextForTextObject)
		return text.replace("\r\n", "\n").replace('\r', '\n').replace('\t', ' ');
	}

	/** The line s widened for justified alignment by spaceCount more spaces. */
	public static String adjustJustifyString(String s, int spaceCount) {
		// the spaces go into the gaps between the words (a run of spaces after a word and before
		// the next), as evenly as they can, the first gaps taking one more
		int end = s.stripTrailing().length(), gaps = 0;
		for (int i = 1; i < end; i++)
			if (s.charAt(i) == ' ' && s.charAt(i - 1) != ' ')
				gaps++;
		StringBuilder b = new StringBuilder(s.length() + spaceCount);
		for (int i = 0, gap = 0; i < s.length(); i++) {
			if (i > 0 && i < end && s.charAt(i) == ' ' && s.charAt(i - 1) != ' ')
				b.append(" ".repeat(spaceCount / gaps + (gap++ < spaceCount % gaps ? 1 : 0)));
			b.append(s.charAt(i));
		}
		return b.toString();
	}

	/** Breaks text into lines of at most width pixels in font, put into lines; returns the size taken. */
	public static Dimension layoutText(Vector lines, String text, int width, Font font) {
		return layoutText(lines, text, width, font, WRAPCHAR);
	}

	/**
	 * The text cut at each wrapChar (a printable one ends its piece, a control one is dropped; a
	 * last wrapChar adds no empty line), each piece broken by lineBreaker; the size is the widest
	 * line by the line count times the font's line height.
	 */
	public static Dimension layoutText(Vector lines, String text, int width, Font font, char wrapChar) {
		if (text == null)
			return new Dimension(0, 0);
		text = adjustString(text);
		int count = lines.size(), w = 0;
		for (int q = 0, p; q < text.length() || q == 0; q = p + 1) {
			p = text.indexOf(wrapChar, q);
			if (p < 0)
				p = text.length();
			String piece = text.substring(q, Character.isISOControl(wrapChar) || p == text.length() ? p : p + 1);
			for (Object line : lineBreaker(piece, width, font, false)) {
				lines.addElement(line);
				w = Math.max(w, TextBreaker.charsWidth(((String) line).stripTrailing(), font, false));
			}
		}
		return new Dimension(w, (lines.size() - count) * TextBreaker.charsHeight("j", font, false));
	}

	/**
	 * The line broken into pieces of at most maxWidth pixels in font: after the last space that
	 * lets a piece fit (the spaces end the piece and are not measured), a word wider than maxWidth
	 * after its last character that fits (one at least). The pieces put together are the line.
	 */
	public static Vector lineBreaker(String line, int maxWidth, Font font, boolean highPrecision) {
		Vector pieces = new Vector();
		int start = 0;
		String rest;
		while (!(rest = line.substring(start).stripTrailing()).isEmpty() && TextBreaker.charsWidth(rest, font, highPrecision) > maxWidth) {
			int end = -1;
			// the last space after a word whose piece fits
			for (int i = line.indexOf(' ', start + 1); i > 0; i = line.indexOf(' ', i + 1)) {
				if (line.charAt(i - 1) == ' ')
					continue;
				if (TextBreaker.charsWidth(line.substring(start, i), font, highPrecision) > maxWidth)
					break;
				end = i;
			}
			if (end > 0) {
				while (end < line.length() && line.charAt(end) == ' ')
					end++;
			} else {
				end = start + 1;
				while (end < line.length() && TextBreaker.charsWidth(line.substring(start, end + 1), font, highPrecision) <= maxWidth)
					end++;
			}
			pieces.addElement(line.substring(start, end));
			start = end;
		}
		if (start < line.length() || pieces.isEmpty())
			pieces.addElement(line.substring(start));
		return pieces;
	}

	/**
	 * The dash of each report line style (0 none, 1 solid, 2 dash, 3 dot, 4 dash dot, 5 double,
	 * 6 bold solid, 7 long dash, 8 bold long dash, 9 bold dot, 10 and 11 fixed dash, 12 bold dash
	 * dot, 13 and 14 dash dot dot, 15 to 17 solid): null solid, else the lengths of dashes and gaps
	 * in line widths.
	 */
	private static final float[][] DASHES = { null, null, { 3, 2 }, { 1, 1 }, { 3, 1, 1, 1 }, null, null, { 6, 2 },
		{ 6, 2 }, { 1, 1 }, { 2, 2 }, { 4, 4 }, { 3, 1, 1, 1 }, { 3, 1, 1, 1, 1, 1 }, { 3, 1, 1, 1, 1, 1 }, null,
		null, null };

	/** A line of width pixels (at least 1) in the line style; style 0 draws none. */
	public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, Color color, int width, int style) {
		if (style == 0)
			return;
		width = Math.max(1, width);
		g.setColor(color == null ? Color.black : color);
		if (!(g instanceof Graphics2D)) {
			g.drawLine(x1, y1, x2, y2);
			return;
		}
		Graphics2D g2 = (Graphics2D) g;
		Stroke old = g2.getStroke();
		float[] dash = style > 0 && style < DASHES.length ? DASHES[style] : null;
		if (style == 5 && width >= 3) {
			// double: two lines of a third of the width, a third apart
			int t = width / 3, dx = y1 == y2 ? 0 : t, dy = y1 == y2 ? t : 0;
			g2.setStroke(new BasicStroke(t));
			g2.drawLine(x1 - dx, y1 - dy, x2 - dx, y2 - dy);
			g2.drawLine(x1 + dx, y1 + dy, x2 + dx, y2 + dy);
		} else {
			if (dash != null) {
				float[] d = new float[dash.length];
				for (int i = 0; i < d.length; i++)
					d[i] = dash[i] * width;
				g2.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, d, 0f));
			} else
				g2.setStroke(new BasicStroke(width));
			g2.drawLine(x1, y1, x2, y2);
		}
		g2.setStroke(old);
	}

	/** The box filled with fill (when not null), its border inside it in the line style. */
	public static void drawBox(Graphics g, int x, int y, int width, int height, Color fill, Color border, int borderWidth, int borderStyle) {
		if (fill != null) {
			g.setColor(fill);
			g.fillRect(x, y, width, height);
		}
		if (borderWidth <= 0 || borderStyle == 0 || border == null)
			return;
		int o = borderWidth / 2, r = x + width - 1 - o, b = y + height - 1 - o;
		drawLine(g, x, y + o, x + width - 1, y + o, border, borderWidth, borderStyle);
		drawLine(g, x, b, x + width - 1, b, border, borderWidth, borderStyle);
		drawLine(g, x + o, y, x + o, y + height - 1, border, borderWidth, borderStyle);
		drawLine(g, r, y, r, y + height - 1, border, borderWidth, borderStyle);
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
