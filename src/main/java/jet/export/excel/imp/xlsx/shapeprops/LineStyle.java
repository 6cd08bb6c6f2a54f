package jet.export.excel.imp.xlsx.shapeprops;

import java.awt.Color;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;

/**
 * A DrawingML line (a:ln): its width in points, its fill and its dash. The line types are those of
 * the api: 0 solid, 1 dash, 2 dot, 3 dash dot, 4 dash dot dot, 5 none.
 */
public class LineStyle implements jet.export.excel.api.LineStyle {

	private static final String[] DASH = { "solid", "dash", "sysDot", "dashDot", "sysDashDotDot" };

	private int lineType = 0;

	/** width in points; 0 or less leaves the default width */
	private double width = 0;

	private FillStyle fill;

	public LineStyle() {
	}

	public LineStyle(int lineType) {
		this.lineType = lineType;
	}

	/** A null color gives no fill. */
	public void setColor(Color color) {
		fill = color == null ? new NoFill() : new SolidFill(color.getRGB());
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public void setFill(FillStyle fill) {
		this.fill = fill;
	}

	public void write(XMLStreamWriter writer, NoneRelsPart part) throws XMLStreamException {
		writer.writeStartElement("a", "ln", FillStyle.NS_A);
		if (width > 0)
			writer.writeAttribute("w", String.valueOf(Math.round(width * 12700)));
		if (lineType == 5)
			new NoFill().write(writer, part);
		else if (fill != null)
			fill.write(writer, part);
		if (lineType >= 0 && lineType < DASH.length) {
			writer.writeEmptyElement("a", "prstDash", FillStyle.NS_A);
			writer.writeAttribute("val", DASH[lineType]);
		}
		writer.writeEndElement();
	}
}
