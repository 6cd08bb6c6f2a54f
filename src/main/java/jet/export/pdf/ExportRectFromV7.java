package jet.export.pdf;

import java.awt.Color;
import java.util.Vector;

/**
 * The box of a field drawn in a PDF: background, border width, the line styles of its four
 * sides and their sum (borderCount), border color, fill pattern style, shadow and whether it
 * links. It also keeps which of its properties formulas change
 * (1 border styles, 2 shadow, 3 shadow color, 4 border color, 5 border width, 6 background,
 * 7 link), so that a copy made for another field of the same template re-reads only those.
 */
public class ExportRectFromV7 {

	Color backgroundColor;
	float borderWidth;
	int[] borderStyle;
	Color borderColor;
	int borderCount;
	int patternStyle;
	boolean hasShadow;
	Color shadowColor;
	boolean enableHyperlinkOnPDF;

	private Vector propsChangedBy;

	public ExportRectFromV7(Color backgroundColor, float borderWidth, int[] borderStyle, Color borderColor,
			int borderCount, int patternStyle) {
		this.backgroundColor = backgroundColor;
		this.borderWidth = borderWidth;
		this.borderStyle = borderStyle;
		this.borderColor = borderColor;
		this.borderCount = borderCount;
		this.patternStyle = patternStyle;
	}

	/** A copy of the box; the list of changed properties is shared. */
	public ExportRectFromV7(ExportRectFromV7 rect) {
		this(rect.backgroundColor, rect.borderWidth, rect.borderStyle, rect.borderColor, rect.borderCount,
				rect.patternStyle);
		hasShadow = rect.hasShadow;
		shadowColor = rect.shadowColor;
		enableHyperlinkOnPDF = rect.enableHyperlinkOnPDF;
		propsChangedBy = rect.propsChangedBy;
	}

	public void setShadow(boolean hasShadow, Color shadowColor) {
		this.hasShadow = hasShadow;
		this.shadowColor = shadowColor;
	}

	public void setHasShadow(boolean hasShadow) {
		this.hasShadow = hasShadow;
	}

	public void setShadowColor(Color shadowColor) {
		this.shadowColor = shadowColor;
	}

	public void setEnablelink(boolean enableHyperlinkOnPDF) {
		this.enableHyperlinkOnPDF = enableHyperlinkOnPDF;
	}

	public void setBorderCount(int borderCount) {
		this.borderCount = borderCount;
	}

	public void setBorderStyle(int[] borderStyle) {
		this.borderStyle = borderStyle;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}

	public void setBackground(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/** Marks a property as changed by a formula (see the class comment for the codes). */
	public void addPropsChangedBy(int prop) {
		if (propsChangedBy == null)
			propsChangedBy = new Vector();
		propsChangedBy.add(Integer.valueOf(prop));
	}

	/** The properties changed by formulas, or null when there are none. */
	public Vector getPropsChangedBy() {
		return propsChangedBy;
	}
}
