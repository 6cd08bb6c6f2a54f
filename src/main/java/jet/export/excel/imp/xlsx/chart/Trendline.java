package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;

/**
 * Represents the trendline formatting object.
 *
 */
public class Trendline {
	public static final byte TYPE_EXP = 1;
	public static final byte TYPE_LINEAR = 2;
	public static final byte TYPE_LOG = 3;
	public static final byte TYPE_MOVING_AVG = 4;
	public static final byte TYPE_POLY = 5;
	public static final byte TYPE_POWER = 6;
	
	private byte type;
	private short order = 1;
	private short period = 1;
	private LineStyle lineStyle;
	
	/**
	 * Constructor.
	 */
	public Trendline(byte type){
		// Moving average starts with period 2 and polynomial with order 2. All other types keep 1,
		// which write treats as unset and omits.
		this.type = type;
		
		if(type == TYPE_MOVING_AVG){
			this.period = 2;
		}else if(type == TYPE_POLY){
			this.order = 2;
		}
	}
	
	/**
     * Sets the highest order term in trendline.
	 * @param order
	 */
	public void setOrder(short order){
		// Only orders 2 to 6 are accepted. Anything else is logged at trace level 6 and the
		// current order is kept.
		if(order < 2 || order > 6){
			if(JRLog.isTrace(6)){
				JRLog.trace(6, "Xlsx API: Invalid parameter " + order + " (Trendline.setOrder(short))");
			}
			return;
		}
		
		this.order = order;
	}
	
	/**
     * Sets the period value used for a moving average trendline.
	 * @param period
	 */
	public void setPeriod(short period){
		// Only periods 2 to 255 are accepted. Anything else is logged and the current period is
		// kept.
		if(period < 2 || period > 255){
			if(JRLog.isTrace(6)){
				JRLog.trace(6, "Xlsx API: Invalid parameter " + period + " (Trendline.setPeriod(short))");
			}
			return;
		}
		
		this.period = period;
	}
	
	/**
	 * Sets the line style.
	 * @param lineStyle
	 */
	public void setLineStyle(LineStyle lineStyle){
		this.lineStyle = lineStyle;
	}
	
	/**
	 * Writes the content of the trendline object.
	 * @param writer XMLStreamWriter object
	 * @param noneRelsPart empty part of relationships
	 * @throws XlsxDocumentException
	 */
	void write(XMLStreamWriter writer, 
			NoneRelsPart noneRelsPart) throws XlsxDocumentException {
		try {
			// c:trendline element
			String ns = "http://schemas.openxmlformats.org/drawingml/2006/chart";
			// c:spPr must come before c:trendlineType, and c:order and c:period follow it.
			writer.writeStartElement("c", "trendline", ns);
			
			// write the c:spPr element
			if(lineStyle != null){
				writer.writeStartElement("c", "spPr", ns);
				lineStyle.write(writer, noneRelsPart);
				writer.writeEndElement();
			}
			
			// c:trendlineType element
			writer.writeEmptyElement("c", "trendlineType", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			// An unknown type byte is written as "linear".
			switch (type) {
			case TYPE_POLY:
				writer.writeAttribute("val", "poly");
				break;
			case TYPE_POWER:
				writer.writeAttribute("val", "power");
				break;
			case TYPE_MOVING_AVG:
				writer.writeAttribute("val", "movingAvg");
				break;
			case TYPE_LOG:
				writer.writeAttribute("val", "log");
				break;
			case TYPE_LINEAR:
				writer.writeAttribute("val", "linear");
				break;
			case TYPE_EXP:
				writer.writeAttribute("val", "exp");
				break;
			default:
				writer.writeAttribute("val", "linear");
				break;
			}
			
			// c:order element
			if(order != 1){
				writer.writeEmptyElement("c", "order", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeAttribute("val", String.valueOf(order));
			}
			
			// c:period element
			if(period != 1){
				writer.writeEmptyElement("c", "period", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeAttribute("val", String.valueOf(period));
			}
			
			// end the c:trendline element
			writer.writeEndElement();
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}
}
