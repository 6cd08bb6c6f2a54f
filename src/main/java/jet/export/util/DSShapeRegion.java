package jet.export.util;

import java.awt.Rectangle;

import jet.datastream.DSShape;

/**
 * The region a shape result (line, box) covers on the page, in report units.
 */
public class DSShapeRegion {

	/** The region is taken relative to the shape's container. */
	public static final boolean RelativePosition = true;

	private DSShape shape;
	private boolean relative;

	public DSShapeRegion(DSShape shape, boolean relative) {
		this.shape = shape;
		this.relative = relative;
	}

	public DSShape getShape() {
		return shape;
	}

	public boolean isRelative() {
		return relative;
	}

	/** The region of the shape, or null when it shows nowhere. */
	public Rectangle getShapeRegion() {
		throw new UnsupportedOperationException("not written yet");
	}
}
