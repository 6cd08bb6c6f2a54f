package jet.thinviewer;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Paints the underline of a text of the viewer.
 */
public final class UnderLinePainter {
	private UnderLinePainter() {
	}

	/** Paints an underline of the style and color from (x0, y0) to (x1, y1). */
	public static void paint(Graphics g, int x0, int y0, int x1, int y1, int style, Color color) {
		throw new UnsupportedOperationException("not written yet");
	}
}
