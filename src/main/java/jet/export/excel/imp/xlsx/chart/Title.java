/*
 * Collects the settings of a chart title through the TitleInfo setters and writes them as one
 * c:title element. Each child is optional: c:tx appears when text, font or rotation was set,
 * c:layout when setPosition was called, and c:spPr when a fill, border or shadow was set. The
 * setters cast the API types to this package's FillStyle, LineStyle and TextRunProps, so callers
 * must pass those implementations.
 */
package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.FillInfo;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.Paragraph;
import jet.export.excel.imp.xlsx.shapeprops.Shadow;
import jet.export.excel.imp.xlsx.shapeprops.TextBody;
import jet.export.excel.imp.xlsx.shapeprops.TextRunProps;

/**
 * Represents the default properties for the title of a chart.
 * 
 */
public class Title implements TitleInfo {
	private double x;
	private double y;
	private double width;
	private double height;
	/**
	 * Tells "no layout" apart from an explicit position at 0,0 with zero size.
	 */
	private boolean positionSet = false;
	private FillStyle fill;
	private LineStyle border;
	private String titleText;
	private TextRunProps titleTextProps;
	/**
	 * -91 lies outside the -90..90 range that setTextRotationDegree accepts, so it marks the
	 * rotation as not set.
	 */
	private short titleTextRotation = -91;
	private boolean hasShadow = false;

	@Override
	public void setPosition(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		
		this.positionSet = true;
	}
	
	void write(XMLStreamWriter writer, 
			NoneRelsPart noneRelsPart) throws XlsxDocumentException {
		try {
			String ns = "http://schemas.openxmlformats.org/drawingml/2006/chart";
			// write the c:title element
			writer.writeStartElement("c", "title", ns);
			
			// write the c:tx element and its child
			if(titleText != null || titleTextProps != null
					|| titleTextRotation != -91){
				// write paragraph, title text and its text-run-props
				Paragraph p = new Paragraph();
				// Text and run props are independent: a font with no text still produces c:tx,
				// with a paragraph that has no text run.
				if(titleText != null){
					p.addTextRun(titleText, null);
				}
				if(titleTextProps != null){
					p.setDefaultRunProps(titleTextProps);
				}
				// write all the descendants of the c:tx element
				TextBody richText = new TextBody(p);
				if(titleTextRotation != -91){
					richText.setRotation(titleTextRotation);
				}
				writer.writeStartElement("c", "tx", ns);
				richText.write("c", ns, "rich", writer, noneRelsPart);
				writer.writeEndElement();
			}
			
			// write the c:layout element
			if(positionSet){
				writer.writeStartElement("c", "layout", ns);
				writer.writeStartElement("c", "manualLayout", ns);
				// Both modes are edge, and the four numbers are written unscaled via
				// String.valueOf, so 0.25 becomes "0.25".
				writer.writeEmptyElement("c", "xMode", ns);
				writer.writeAttribute("val", "edge");
				writer.writeEmptyElement("c", "yMode", ns);
				writer.writeAttribute("val", "edge");
				writer.writeEmptyElement("c", "x", ns);
				writer.writeAttribute("val", String.valueOf(x));
				writer.writeEmptyElement("c", "y", ns);
				writer.writeAttribute("val", String.valueOf(y));
				writer.writeEmptyElement("c", "w", ns);
				writer.writeAttribute("val", String.valueOf(width));
				writer.writeEmptyElement("c", "h", ns);
				writer.writeAttribute("val", String.valueOf(height));
				
				writer.writeEndElement();
				writer.writeEndElement();
			}
			
			// write the c:spPr element
			if(fill != null || border != null || hasShadow){
				// Inside spPr the order is fill, then border, then shadow.
				writer.writeStartElement("c", "spPr", ns);
				if(fill != null){
					fill.write(writer, noneRelsPart);
				}
				if(border != null){
					border.write(writer, noneRelsPart);
				}
				if(hasShadow){
					// The flag can only add the default shadow; no other shadow settings are kept.
					Shadow.createDefaultShadow().write(writer, noneRelsPart);
				}
				writer.writeEndElement();
			}
			
			// end the c:title element
			writer.writeEndElement();
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}
	
	// implementation of TitleInfo interface

	@Override
	public void setValue(String title) {
		this.titleText = title;
	}

	@Override
	public void setFont(ExcelFont font) {
		// Throws ClassCastException if font is not a TextRunProps.
		this.titleTextProps = (TextRunProps)font;
	}

	@Override
	public void setHorAlignment(byte hal) {
		// not support yet
	}

	@Override
	public void setTextRotationDegree(short degree) {
		// Out-of-range degrees, such as 120 or -91, are logged at trace level 6 and dropped, which
		// leaves the earlier rotation in place.
		if(degree < -90 || degree > 90){
			if(JRLog.isTrace(6)){
				JRLog.trace(6, "Xlsx API: Invalid parameter " + degree + " (Title.setTextRotationDegree(short))");
			}
			return;
		}
		
		this.titleTextRotation = degree;
	}

	@Override
	public void setVerAlignment(byte val) {
		// not support yet
	}

	@Override
	public void setAreaInfo(FillInfo area) {
		this.fill = (FillStyle)area;
	}

	@Override
	public void setBorderInfo(jet.export.excel.api.LineStyle line) {
		// The parameter is the API LineStyle; it is cast to the shapeprops LineStyle imported
		// above.
		this.border = (LineStyle)line;
	}

	@Override
	public void setIsShadow(boolean isShadow) {
		this.hasShadow = isShadow;
	}
}
