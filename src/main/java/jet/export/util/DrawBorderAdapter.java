package jet.export.util;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

import guitools.toolkit.Unit;

import jet.datastream.JRObjectResult;

/**
 * Draws the border of a report object (its BorderProperties) along a shape.
 */
public class DrawBorderAdapter {

	private BorderProperties borderProp;

	public DrawBorderAdapter(BorderProperties borderProp) {
		this.borderProp = borderProp;
	}

	public DrawBorderAdapter(JRObjectResult result, int resolution) {
		this(ConvertBorderProperties(result, resolution));
	}

	/**
	 * Reads the border of a report result object; lengths are converted from report units to
	 * pixels at the resolution. The outline takes the top side's line.
	 */
	public static BorderProperties ConvertBorderProperties(JRObjectResult result, int resolution) {
		BorderProperties prop = new BorderProperties();
		prop.setBorderJoint(CCUtil.getIntPropertyByName(result, "BorderJoint"));
		prop.setRoundJointRadius((float) Unit.convertUnitToPixel(
				CCUtil.getFloatPropertyByName(result, "RoundJointRadius"), resolution));
		prop.setBorderStyle(CCUtil.getIntPropertyByName(result, "TopLine"));
		prop.setBorderWidth(Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(result, "border-top-width"), resolution));
		prop.setBorderColor(CCUtil.getColorPropertyByName(result, "border-top-color"));
		return prop;
	}

	public BorderProperties getBorderProperties() {
		return borderProp;
	}

	/**
	 * Draws the border along the shape. Style 0, no color or no width draws nothing.
	 */
	public void drawBorder(Graphics g, Shape shape) {
		if (borderProp == null || shape == null || !(g instanceof Graphics2D))
			return;
		int style = borderProp.getBorderStyle()[0];
		float width = borderProp.getBorderWidth();
		if (style <= 0 || width <= 0 || borderProp.getBorderColor() == null)
			return;
		Graphics2D g2 = (Graphics2D) g;
		Stroke old = g2.getStroke();
		g2.setColor(borderProp.getBorderColor());
		g2.setStroke(createStroke(width, style));
		g2.draw(shape);
		g2.setStroke(old);
	}

	/**
	 * The stroke of a line style: the bold styles (6, 8, 9, 11, 12, 14) are one and a half times
	 * as wide and dash like their plain ones; the dashes scale with the width.
	 */
	private static Stroke createStroke(float lw, int style) {
		float[] dash = null;
		switch (style) {
		case 6:
			lw = lw * 1.5f;
		case 1:
			break;
		case 2:
			dash = new float[] { lw * 4, lw * 3 };
			break;
		case 9:
			lw = lw * 1.5f;
		case 3:
			dash = new float[] { lw, lw * 1.5f };
			break;
		case 12:
			lw = lw * 1.5f;
		case 4:
			dash = new float[] { lw * 5, lw * 3, lw, lw * 3 };
			break;
		case 8:
			lw = lw * 1.5f;
		case 7:
			dash = new float[] { lw * 5, lw * 3 };
			break;
		case 11:
			lw = lw * 1.5f;
		case 10:
			dash = new float[] { 12, 7 };
			break;
		case 14:
			lw = lw * 1.5f;
		case 13:
			dash = new float[] { lw * 5, lw * 3, lw, lw * 3, lw, lw * 3 };
			break;
		default:
			break;
		}
		return dash == null ? new BasicStroke(lw) : new BasicStroke(lw, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10f, dash, 0f);
	}
}
