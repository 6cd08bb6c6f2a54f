package jet.export.excel.imp.xlsx.shapeprops;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;

/**
 * A text body of one paragraph (a:bodyPr, a:lstStyle, a:p), written under an element of the
 * caller's choice such as c:rich. The rotation is in degrees counterclockwise; -91 means none.
 */
public class TextBody {

	private final Paragraph paragraph;

	private short rotation = -91;

	public TextBody(Paragraph paragraph) {
		this.paragraph = paragraph;
	}

	public void setRotation(short degree) {
		rotation = degree;
	}

	public void write(String prefix, String namespace, String localName, XMLStreamWriter writer, NoneRelsPart part)
			throws XMLStreamException {
		writer.writeStartElement(prefix, localName, namespace);
		TextProps.writeBodyPr(writer, rotation);
		writer.writeEmptyElement("a", "lstStyle", FillStyle.NS_A);
		paragraph.write(writer);
		writer.writeEndElement();
	}
}
