package jet.export.pdf;

import java.awt.Color;
import java.util.Vector;

/**
 * The style of a text drawn in a PDF: color, font (and whether it is embedded), underline and
 * strikethrough (each with its line style and color), horizontal alignment, ascent and right
 * padding. It also keeps which of its properties formulas change (1 strikethrough, 2 underline,
 * 3 color, 4 font), so that a copy made for another object of the same template re-reads only
 * those.
 */
public class ExportTextStyle {

	Color foreground;
	PDFFont font;
	boolean embedded;

	boolean haveUnderline;
	int underlineStyle;
	Color underlineColor;

	boolean haveStrikethrough;
	int throughlineStyle;
	Color throughlineColor;

	int HorizontalAlignment;
	int ascent;
	float rightPadding;

	private Vector propsChangedBy;

	public ExportTextStyle(Color foreground, PDFFont font, boolean embedded) {
		setFont(foreground, font, embedded);
	}

	/** A copy of the style; the list of changed properties is shared. */
	public ExportTextStyle(ExportTextStyle style) {
		foreground = style.foreground;
		font = style.font;
		embedded = style.embedded;
		haveUnderline = style.haveUnderline;
		underlineStyle = style.underlineStyle;
		underlineColor = style.underlineColor;
		haveStrikethrough = style.haveStrikethrough;
		throughlineStyle = style.throughlineStyle;
		throughlineColor = style.throughlineColor;
		HorizontalAlignment = style.HorizontalAlignment;
		ascent = style.ascent;
		rightPadding = style.rightPadding;
		propsChangedBy = style.propsChangedBy;
	}

	public void setFont(Color foreground, PDFFont font, boolean embedded) {
		this.foreground = foreground;
		this.font = font;
		this.embedded = embedded;
	}

	public void setForeColor(Color foreground) {
		this.foreground = foreground;
	}

	public void setUnderline(boolean haveUnderline, int style, Color color) {
		this.haveUnderline = haveUnderline;
		underlineStyle = style;
		underlineColor = color;
	}

	public void setUnderlineColor(Color color) {
		underlineColor = color;
	}

	public void setStrikethrough(boolean haveStrikethrough, int style, Color color) {
		this.haveStrikethrough = haveStrikethrough;
		throughlineStyle = style;
		throughlineColor = color;
	}

	public void setStrikethroughColor(Color color) {
		throughlineColor = color;
	}

	public void setAlignment(int alignment) {
		HorizontalAlignment = alignment;
	}

	public void setAscent(int ascent) {
		this.ascent = ascent;
	}

	public void setRightPadding(float rightPadding) {
		this.rightPadding = rightPadding;
	}

	/** Marks a property as changed by a formula: 1 strikethrough, 2 underline, 3 color, 4 font. */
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
