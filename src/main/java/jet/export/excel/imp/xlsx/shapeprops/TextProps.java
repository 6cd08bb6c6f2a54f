package jet.export.excel.imp.xlsx.shapeprops;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;

/**
 * The text properties of a chart element (c:txPr): the rotation of its text, in degrees
 * counterclockwise (-91 means none), and the default font of its runs.
 */
public class TextProps {

	static final String NS_C = "http://schemas.openxmlformats.org/drawingml/2006/chart";

	private final TextRunProps runProps;

	private short rotation = -91;

	public TextProps(TextRunProps runProps) {
		this.runProps = runProps;
	}

	public void setRotation(short degree) {
		rotation = degree;
	}

	public void write(XMLStreamWriter writer, NoneRelsPart part) throws XMLStreamException {
		writer.writeStartElement("c", "txPr", NS_C);
		writeBodyPr(writer, rotation);
		writer.writeEmptyElement("a", "lstStyle", FillStyle.NS_A);
		writer.writeStartElement("a", "p", FillStyle.NS_A);
		writer.writeStartElement("a", "pPr", FillStyle.NS_A);
		if (runProps != null)
			runProps.write("defRPr", writer);
		else
			writer.writeEmptyElement("a", "defRPr", FillStyle.NS_A);
		writer.writeEndElement();
		writer.writeEmptyElement("a", "endParaRPr", FillStyle.NS_A);
		writer.writeAttribute("lang", "en-US");
		writer.writeEndElement();
		writer.writeEndElement();
	}

	/**
	 * Writes a:bodyPr; a rotation in degrees counterclockwise becomes rot in 60000ths of a degree
	 * clockwise, so 90 gives -5400000.
	 */
	static void writeBodyPr(XMLStreamWriter writer, short rotation) throws XMLStreamException {
		writer.writeEmptyElement("a", "bodyPr", FillStyle.NS_A);
		if (rotation != -91)
			writer.writeAttribute("rot", String.valueOf(-rotation * 60000));
	}
}
