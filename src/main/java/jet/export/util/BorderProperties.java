package jet.export.util;

import java.awt.Color;

/**
 * The border of a report object drawn as one outline: its joint (square or round corners), the
 * radius of round corners, and the style, width and color of its line.
 */
public class BorderProperties {

	/** Square corners (the value of "BorderJoint" in older reports). */
	public static final int BORDERJOINT_MITER = 0;

	/** Round corners. */
	public static final int BORDERJOINT_ROUND = 1;

	private int borderJoint = BORDERJOINT_MITER;
	private float roundJointRadius;
	private int borderStyle;
	private int borderWidth;
	private Color borderColor;

	public int getBorderJoint() {
		return borderJoint;
	}

	public void setBorderJoint(int borderJoint) {
		this.borderJoint = borderJoint;
	}

	public float getRoundJointRadius() {
		return roundJointRadius;
	}

	public void setRoundJointRadius(float roundJointRadius) {
		this.roundJointRadius = roundJointRadius;
	}

	/** The line style of the four sides (top, bottom, left, right): all the same. */
	public int[] getBorderStyle() {
		return new int[] { borderStyle, borderStyle, borderStyle, borderStyle };
	}

	public void setBorderStyle(int borderStyle) {
		this.borderStyle = borderStyle;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}
}
