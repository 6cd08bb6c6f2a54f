/*
 * Static drawing entry points that take a Graphics, float coordinates, a colour, and an int width
 * and style for lines, or separate fill and border colours for boxes and ovals; none of them keeps
 * state between calls.
 */
package util;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Drawing of shapes with the report's line styles, in coordinates of floating point.
 */
public class RenderToolkit {
	public static void drawLine(Graphics g, float x1, float y1, float x2, float y2, Color color, int width, int style) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void drawBox(Graphics g, float x, float y, float width, float height, Color fill, Color border, int borderWidth,
			int borderStyle) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static void drawOval(Graphics g, float x, float y, float width, float height, Color fill, Color border, int borderWidth,
			int borderStyle) {
		throw new UnsupportedOperationException("not written yet");
	}
}
