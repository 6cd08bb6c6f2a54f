/*
 * Turns a result object's fill settings into a FillPatternProperties and paints them into a
 * rectangle. ConvertProperties reads the type, color and transparency, then just the image or
 * gradient settings that type uses. fillPattern switches on the same type; on a Graphics2D it
 * lowers the alpha for transparency and puts the old composite back afterwards.
 */
package jet.export.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import chart.graphics.ChartColorPattern;
import chart.graphics.ChartGradientPattern;

import jet.datastream.JRObjectResult;

/**
 * Paints the background fill of a report object (its FillPatternProperties) into a rectangle.
 */
public class FillPatternAdapter {

	private FillPatternProperties fillProp;

	public FillPatternAdapter(FillPatternProperties fillProp) {
		this.fillProp = fillProp;
	}

	public FillPatternAdapter(JRObjectResult result) {
		this(ConvertProperties(result));
	}

	/**
	 * Reads the fill of a report result object from its properties.
	 */
	public static FillPatternProperties ConvertProperties(JRObjectResult result) {
		FillPatternProperties prop = new FillPatternProperties();
		prop.setFillPatternType(CCUtil.getIntPropertyByName(result, "BackgroundType"));
		prop.setBackgroundColor(CCUtil.getColorPropertyByName(result, "Background"));
		prop.setTransparency(CCUtil.getIntPropertyByName(result, "Transparency"));
		// Properties of the other fill types are not read, so they keep their defaults (null
		// colors and image, zero sizes and style).
		switch (prop.getFillPatternType()) {
		case FillPatternProperties.FILL_IMAGE:
			prop.setImage(CCUtil.getImagePropertyByName(result, "Image"));
			prop.setImageWidth(CCUtil.getIntPropertyByName(result, "ImageWidth"));
			prop.setImageHeight(CCUtil.getIntPropertyByName(result, "ImageHeight"));
			break;
		case FillPatternProperties.FILL_GRADIENT:
			prop.setGradientStyle(CCUtil.getIntPropertyByName(result, "GradientStyle"));
			prop.setGradientStartColor(CCUtil.getColorPropertyByName(result, "GradientStartColor"));
			prop.setGradientEndColor(CCUtil.getColorPropertyByName(result, "GradientEndColor"));
			break;
		default:
			break;
		}
		return prop;
	}

	public FillPatternProperties getFillPatternProperties() {
		return fillProp;
	}

	/**
	 * Fills the rectangle with the pattern. A fill that lacks its color or image paints nothing.
	 */
	public void fillPattern(Graphics g, Rectangle r) {
		// A zero or negative width or height paints nothing, so no composite is changed either.
		if (fillProp == null || r == null || r.width <= 0 || r.height <= 0)
			return;
		Composite old = null;
		Graphics2D g2 = (g instanceof Graphics2D) ? (Graphics2D) g : null;
		int transparency = fillProp.getTransparency();
		// Transparency is a percent: 25 gives an alpha of 1 - 25/100 = 0.75; 0 or anything above
		// 100 paints opaque, and a plain Graphics is never made translucent.
		if (g2 != null && transparency > 0 && transparency <= 100) {
			old = g2.getComposite();
			g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f - transparency / 100f));
		}
		// The finally block puts the old composite back even when a paint call throws.
		try {
			switch (fillProp.getFillPatternType()) {
			case FillPatternProperties.FILL_IMAGE:
				Image img = fillProp.getImage();
				if (img != null)
					g.drawImage(img, r.x, r.y, r.width, r.height, null);
				break;
			case FillPatternProperties.FILL_GRADIENT:
				Color c1 = fillProp.getGradientStartColor();
				Color c2 = fillProp.getGradientEndColor();
				if (c1 == null || c2 == null)
					break;
				if (g2 != null) {
					int style = fillProp.getGradientStyle();
					ChartGradientPattern p = new ChartGradientPattern(style, style == 1, new ChartColorPattern(c1),
							new Point2D.Float(0f, 0f), new ChartColorPattern(c2), new Point2D.Float(0f, 1f));
					p.fill(g2, r);
				} else {
					g.setColor(c1);
					g.fillRect(r.x, r.y, r.width, r.height);
				}
				break;
			// FILL_COLOR and any unknown type both land here and paint the background color.
			default:
				Color c = fillProp.getBackgroundColor();
				if (c != null) {
					g.setColor(c);
					g.fillRect(r.x, r.y, r.width, r.height);
				}
				break;
			}
		} finally {
			// old is non-null only when the composite was changed, and that needs g2, so g2 is
			// never null here.
			if (old != null)
				g2.setComposite(old);
		}
	}
}
