package jet.export.util;

import java.awt.Color;

/**
 * The line of a border or of a line object as HTML draws it: width in pixels, color and the CSS
 * border style of the report line style.
 */
public class ExpLineStyle {

	/**
	 * The CSS border style of each report line style: 0 none, 1 solid, 2 dash, 3 dot, 4 dash dot,
	 * 5 double, 6 bold solid, 7 long dash, 8 bold long dash, 9 bold dot, 10 and 11 fixed dash,
	 * 12 bold dash dot, 13 and 14 dash dot dot, 15 to 17 solid.
	 */
	public static final String[] borderStyle = { "none", "solid", "dashed", "dotted", "dashed", "double",
			"solid", "dashed", "dashed", "dotted", "dashed", "dashed", "dashed", "dashed", "dashed", "solid",
			"solid", "solid" };

	private int lineWidth;
	private Color color;
	private String lineStyle;

	/** No line. */
	public ExpLineStyle() {
		this(0, null, 0);
	}

	/**
	 * @param style the report line style; one out of range draws no line
	 */
	public ExpLineStyle(int lineWidth, Color color, int style) {
		this.lineWidth = lineWidth;
		this.color = color;
		this.lineStyle = (style >= 0 && style < borderStyle.length) ? borderStyle[style] : borderStyle[0];
	}

	public int getLineWidth() {
		return lineWidth;
	}

	public Color getColor() {
		return color;
	}

	/** One of the strings of borderStyle. */
	public String getLineStyle() {
		return lineStyle;
	}
}
