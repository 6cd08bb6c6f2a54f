/*
 * Writes an empty a:noFill element; XmlFactory and LineStyle use it for a null color, and
 * LineStyle also uses it for line type 5.
 */
package jet.export.excel.imp.xlsx.shapeprops;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.ColorFillInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;

/**
 * No fill at all (a:noFill): the color fill of no color.
 */
public class NoFill extends FillStyle implements ColorFillInfo {

	public NoFill() {
	}

	public void write(XMLStreamWriter writer, NoneRelsPart part) throws XMLStreamException {
		writer.writeEmptyElement("a", "noFill", NS_A);
	}

	public boolean isColorFill() {
		return true;
	}

	/**
	 * True marks this color fill as having no color, unlike SolidFill.
	 */
	public boolean isNoFill() {
		return true;
	}
}
