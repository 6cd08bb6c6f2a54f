package jet.export.excel.imp.xlsx.shapeprops;

import java.util.ArrayList;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * A paragraph of text (a:p): the default run properties and the text runs.
 */
public class Paragraph {

	private TextRunProps defaultRunProps;

	/** pairs of text and its run properties (or null) */
	private final List<Object[]> runs = new ArrayList<Object[]>();

	public Paragraph() {
	}

	public void setDefaultRunProps(TextRunProps props) {
		defaultRunProps = props;
	}

	/** Adds a run of text; null props leave the defaults of the paragraph. */
	public void addTextRun(String text, TextRunProps props) {
		runs.add(new Object[] { text, props });
	}

	public void write(XMLStreamWriter writer) throws XMLStreamException {
		writer.writeStartElement("a", "p", FillStyle.NS_A);
		if (defaultRunProps != null) {
			writer.writeStartElement("a", "pPr", FillStyle.NS_A);
			defaultRunProps.write("defRPr", writer);
			writer.writeEndElement();
		}
		for (Object[] run : runs) {
			writer.writeStartElement("a", "r", FillStyle.NS_A);
			if (run[1] != null)
				((TextRunProps) run[1]).write("rPr", writer);
			writer.writeStartElement("a", "t", FillStyle.NS_A);
			if (run[0] != null)
				writer.writeCharacters((String) run[0]);
			writer.writeEndElement();
			writer.writeEndElement();
		}
		writer.writeEndElement();
	}
}
