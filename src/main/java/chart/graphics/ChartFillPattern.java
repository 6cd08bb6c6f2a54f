package chart.graphics;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A way to fill a region of a chart: a plain color, a gradient, a texture or an image.
 */
public interface ChartFillPattern extends Cloneable {

	/** Returns the opacity of the pattern, 0 to 1. */
	float getAlpha();

	/** Sets the opacity of the pattern, 0 to 1. */
	void setAlpha(float alpha);

	/** Returns the paint that fills the given area with this pattern. */
	Paint getPaint(Graphics2D g2, Rectangle2D area);

	/** Fills the region with this pattern. */
	void fill(Graphics2D g2, Shape region);

	/** Fills the region with a highlighted form of this pattern; level tells how strong. */
	void highLightFill(Graphics2D g2, Shape region, int level);

	Object clone();
}
