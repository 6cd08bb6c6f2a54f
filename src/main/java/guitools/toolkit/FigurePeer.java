package guitools.toolkit;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A component drawn as a figure: its interior (fill) first, then its shape (outline).
 */
public interface FigurePeer {
	public void paintInterior(Graphics g);

	public void paintShape(Graphics g);

	public Rectangle getBounds();
}
