package jet.datastream.render;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Graphics helpers of the renders: fonts, text bounds, and a Graphics2D to paint on where the
 * given Graphics is none.
 */
public class RenderGraphicsToolkit {

	/**
	 * Null when g is a Graphics2D already (paint on it); otherwise a transparent image of the
	 * size of r to paint on with Graphics2D, which the caller then draws on g.
	 */
	public static BufferedImage convertGraphicsToGraphics2D(Graphics g, Rectangle r) {
		if (g instanceof Graphics2D) {
			return null;
		}
		return new BufferedImage(Math.max(1, r.width), Math.max(1, r.height), BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * The bounds of the text in the font, anti-aliased, with fractional metrics when
	 * fractionalMetrics is true.
	 */
	public static Rectangle2D getBounds(String text, Font font, boolean fractionalMetrics) {
		FontRenderContext frc = new FontRenderContext(null, true, fractionalMetrics);
		return font.getStringBounds(text == null ? "" : text, frc);
	}

	public static Font getFont(String name, int style, int size) {
		return new Font(name, style, size);
	}

	public static Font getFont(String name, int style, float size) {
		return new Font(name, style, 1).deriveFont(size);
	}

}
