package jet.export.excel.imp.xlsx.shapeprops;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;

/**
 * An outer shadow of a shape (a:effectLst with a:outerShdw): blur radius and distance in EMU,
 * direction in 60000ths of a degree, and the opacity of its black in 1000ths of a percent.
 */
public class Shadow {

	private final long blurRad;
	private final long dist;
	private final int dir;
	private final int alpha;

	Shadow(long blurRad, long dist, int dir, int alpha) {
		this.blurRad = blurRad;
		this.dist = dist;
		this.dir = dir;
		this.alpha = alpha;
	}

	/**
	 * The default shadow of Excel charts: a soft black shadow 35% opaque, cast straight down.
	 */
	public static Shadow createDefaultShadow() {
		return new Shadow(40000, 23000, 5400000, 35000);
	}

	public void write(XMLStreamWriter writer, NoneRelsPart part) throws XMLStreamException {
		writer.writeStartElement("a", "effectLst", FillStyle.NS_A);
		writer.writeStartElement("a", "outerShdw", FillStyle.NS_A);
		writer.writeAttribute("blurRad", String.valueOf(blurRad));
		writer.writeAttribute("dist", String.valueOf(dist));
		writer.writeAttribute("dir", String.valueOf(dir));
		writer.writeAttribute("rotWithShape", "0");
		writer.writeStartElement("a", "srgbClr", FillStyle.NS_A);
		writer.writeAttribute("val", "000000");
		writer.writeEmptyElement("a", "alpha", FillStyle.NS_A);
		writer.writeAttribute("val", String.valueOf(alpha));
		writer.writeEndElement();
		writer.writeEndElement();
		writer.writeEndElement();
	}
}
