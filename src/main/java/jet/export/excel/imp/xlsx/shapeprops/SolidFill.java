package jet.export.excel.imp.xlsx.shapeprops;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.ColorFillInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;

/**
 * A fill of one color (a:solidFill); the color is the low 24 bits of an RGB int.
 */
public class SolidFill extends FillStyle implements ColorFillInfo {

	private final int rgb;

	public SolidFill(int rgb) {
		this.rgb = rgb;
	}

	public void write(XMLStreamWriter writer, NoneRelsPart part) throws XMLStreamException {
		writer.writeStartElement("a", "solidFill", NS_A);
		writeColor(writer, rgb);
		writer.writeEndElement();
	}

	public boolean isColorFill() {
		return true;
	}

	public boolean isNoFill() {
		return false;
	}
}
