package jet.util;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * Measures texts: in whole pixels of the screen's font metrics, or, with high precision, from
 * the font's own outline measures.
 */
public class TextBreaker {
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	/** The toolkit whose font metrics texts are measured with. */
	public static Toolkit getDefaultToolkit() {
		return Toolkit.getDefaultToolkit();
	}

	public static int charsWidth(String text, Font font, boolean highPrecision) {
		if (text == null || text.length() == 0)
			return 0;
		if (highPrecision)
			return (int) Math.ceil(font.getStringBounds(text, FRC).getWidth());
		FontMetrics fm = getDefaultToolkit().getFontMetrics(font);
		return fm.stringWidth(text);
	}

	/**
	 * The width of text in font, measured for a page of the given resolution: the screen's
	 * metrics when it is the screen resolution, otherwise the font's own outline measures.
	 */
	public static int charsWidth(String text, Font font, int resolution) {
		return charsWidth(text, font, resolution != guitools.toolkit.Unit.getResolution());
	}

	/** The height of a line of text in font. */
	public static int charsHeight(String text, Font font, boolean highPrecision) {
		if (highPrecision) {
			Rectangle2D r = font.getMaxCharBounds(FRC);
			return (int) Math.ceil(r.getHeight());
		}
		FontMetrics fm = getDefaultToolkit().getFontMetrics(font);
		return fm.getHeight();
	}
}
