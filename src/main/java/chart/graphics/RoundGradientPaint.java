package chart.graphics;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Paint of a round gradient: the point color at the centre point fades to the background color
 * at the radius, and stays the background color beyond it.
 */
public class RoundGradientPaint implements Paint {

	/** centre of the gradient, in user space */
	protected Point2D point;

	/** the radius is the distance of this point from the origin */
	protected Point2D radius;

	protected Color pointColor;

	protected Color backgroundColor;

	/**
	 * @param point centre of the gradient
	 * @param pointColor color at the centre
	 * @param radius a point whose distance from (0, 0) is the radius; it must not be 0
	 * @param backgroundColor color at the radius and beyond
	 */
	public RoundGradientPaint(Point2D point, Color pointColor, Point2D radius, Color backgroundColor) {
		if (radius.distance(0, 0) <= 0)
			throw new IllegalArgumentException("Radius must be greater than 0.");
		this.point = point;
		this.pointColor = pointColor;
		this.radius = radius;
		this.backgroundColor = backgroundColor;
	}

	/** The color at the centre of the gradient. */
	public ChartColorPattern getPointColor() {
		return new ChartColorPattern(pointColor);
	}

	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
			AffineTransform xform, RenderingHints hints) {
		Point2D transformedPoint = xform.transform(point, null);
		Point2D transformedRadius = xform.deltaTransform(radius, null);
		return new RoundGradientContext(transformedPoint, pointColor, transformedRadius, backgroundColor);
	}

	public int getTransparency() {
		int a1 = pointColor.getAlpha();
		int a2 = backgroundColor.getAlpha();
		return ((a1 & a2) == 0xff) ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
	}

	/**
	 * Fills rasters in device space: each pixel takes the mix of the two colors by its distance
	 * from the centre over the radius.
	 */
	static class RoundGradientContext implements PaintContext {

		private final Point2D point;
		private final double radius;
		private final Color c1;
		private final Color c2;

		RoundGradientContext(Point2D point, Color c1, Point2D radius, Color c2) {
			this.point = point;
			this.c1 = c1;
			this.radius = radius.distance(0, 0);
			this.c2 = c2;
		}

		public void dispose() {
		}

		public ColorModel getColorModel() {
			return ColorModel.getRGBdefault();
		}

		public Raster getRaster(int x, int y, int w, int h) {
			WritableRaster raster = getColorModel().createCompatibleWritableRaster(w, h);
			int[] data = new int[w * h * 4];
			for (int j = 0; j < h; j++) {
				for (int i = 0; i < w; i++) {
					double distance = point.distance(x + i, y + j);
					double ratio = radius > 0 ? distance / radius : 1;
					if (ratio > 1.0)
						ratio = 1.0;
					int base = (j * w + i) * 4;
					data[base] = (int) (c1.getRed() + ratio * (c2.getRed() - c1.getRed()));
					data[base + 1] = (int) (c1.getGreen() + ratio * (c2.getGreen() - c1.getGreen()));
					data[base + 2] = (int) (c1.getBlue() + ratio * (c2.getBlue() - c1.getBlue()));
					data[base + 3] = (int) (c1.getAlpha() + ratio * (c2.getAlpha() - c1.getAlpha()));
				}
			}
			raster.setPixels(0, 0, w, h, data);
			return raster;
		}
	}
}
