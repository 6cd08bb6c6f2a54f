package jet.export.excel.imp.xlsx.shapeprops;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.FillInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;

/**
 * A DrawingML fill of a shape (a:noFill, a:solidFill ...).
 */
public abstract class FillStyle implements FillInfo {

	/** DrawingML main namespace */
	static final String NS_A = "http://schemas.openxmlformats.org/drawingml/2006/main";

	/**
	 * Writes the fill element.
	 */
	public abstract void write(XMLStreamWriter writer, NoneRelsPart part) throws XMLStreamException;

	/** Writes a:srgbClr of the low 24 bits of rgb. */
	static void writeColor(XMLStreamWriter writer, int rgb) throws XMLStreamException {
		writer.writeEmptyElement("a", "srgbClr", NS_A);
		writer.writeAttribute("val", toHex(rgb));
	}

	/** The RRGGBB text of the low 24 bits of rgb. */
	static String toHex(int rgb) {
		String s = Integer.toHexString(rgb & 0xFFFFFF).toUpperCase();
		while (s.length() < 6)
			s = "0" + s;
		return s;
	}
}
