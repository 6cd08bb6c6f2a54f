/*
 * Collects the font settings of a DrawingML text run and writes them as one element, such as a:rPr
 * or a:defRPr. Unset fields (null Booleans, a size of 0 or less, an underline outside 0 to 2, a
 * null color or typeface) write nothing, so the run inherits them. Attributes come first, then the
 * child elements in schema order: outline line, fill, shadow, then typefaces.
 */
package jet.export.excel.imp.xlsx.shapeprops;

import java.awt.Color;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.ExcelFont;

/**
 * The font of a text run (a:rPr or a:defRPr): typefaces, size in points, bold, italic, underline
 * (0 none, 1 single, 2 double), strike, super or subscript (1 super, 2 sub) and color. What is not
 * set is not written, so it is inherited.
 */
public class TextRunProps implements ExcelFont {

	private String latinTypeface;
	private String eastAsianTypeface;
	/**
	 * Any value of 0 or less leaves sz out.
	 */
	private double fontSize = -1;
	private Boolean bold;
	private Boolean italic;
	/**
	 * -1 means unset; only 0, 1 and 2 are written, as none, sng and dbl.
	 */
	private byte underline = -1;
	private Boolean struckout;
	private short superSubScript = 0;
	private Color fontColor;
	private boolean outline;
	private boolean shadow;

	public TextRunProps() {
	}

	public void setLatinFontTypeface(String typeface) {
		latinTypeface = typeface;
	}

	public void setEastAsianFontTypeface(String typeface) {
		eastAsianTypeface = typeface;
	}

	public void setFontSize(double size) {
		fontSize = size;
	}

	public void setIsBold(boolean isBold) {
		bold = Boolean.valueOf(isBold);
	}

	public void setIsItalic(boolean isItalic) {
		italic = Boolean.valueOf(isItalic);
	}

	public void setUnderline(byte u) {
		underline = u;
	}

	public void setIsStruckout(boolean isStruckout) {
		struckout = Boolean.valueOf(isStruckout);
	}

	public void setSuperSubScript(short sss) {
		superSubScript = sss;
	}

	public void setFontColor(Color color) {
		fontColor = color;
	}

	public void setIsOutline(boolean isOutline) {
		outline = isOutline;
	}

	public void setIsShadow(boolean isShadow) {
		shadow = isShadow;
	}

	/**
	 * Writes the properties as the element a:elementName (rPr, defRPr or endParaRPr).
	 */
	public void write(String elementName, XMLStreamWriter writer) throws XMLStreamException {
		writer.writeStartElement("a", elementName, FillStyle.NS_A);
		// sz is in hundredths of a point, rounded, so 10.5 gives 1050.
		if (fontSize > 0)
			writer.writeAttribute("sz", String.valueOf(Math.round(fontSize * 100)));
		if (bold != null)
			writer.writeAttribute("b", bold.booleanValue() ? "1" : "0");
		if (italic != null)
			writer.writeAttribute("i", italic.booleanValue() ? "1" : "0");
		if (underline == 0)
			writer.writeAttribute("u", "none");
		else if (underline == 1)
			writer.writeAttribute("u", "sng");
		else if (underline == 2)
			writer.writeAttribute("u", "dbl");
		if (struckout != null)
			writer.writeAttribute("strike", struckout.booleanValue() ? "sngStrike" : "noStrike");
		// baseline is in thousandths of a percent: 30000 raises the text 30% and -25000 lowers it
		// 25%; any other value writes nothing.
		if (superSubScript == 1)
			writer.writeAttribute("baseline", "30000");
		else if (superSubScript == 2)
			writer.writeAttribute("baseline", "-25000");
		// The outline is an a:ln holding a solid fill of the font color, or of 0 (black) when none
		// is set, and it must come before the text fill.
		if (outline) {
			writer.writeStartElement("a", "ln", FillStyle.NS_A);
			new SolidFill(fontColor == null ? 0 : fontColor.getRGB()).write(writer, null);
			writer.writeEndElement();
		}
		if (fontColor != null)
			new SolidFill(fontColor.getRGB()).write(writer, null);
		if (shadow)
			Shadow.createDefaultShadow().write(writer, null);
		// Typefaces follow the fill and effect children, as the DrawingML element order requires.
		if (latinTypeface != null) {
			writer.writeEmptyElement("a", "latin", FillStyle.NS_A);
			writer.writeAttribute("typeface", latinTypeface);
		}
		if (eastAsianTypeface != null) {
			writer.writeEmptyElement("a", "ea", FillStyle.NS_A);
			writer.writeAttribute("typeface", eastAsianTypeface);
		}
		writer.writeEndElement();
	}
}
