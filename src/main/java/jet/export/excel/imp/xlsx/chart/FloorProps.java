/*
 * Holds the fill and border of a chart floor and writes them as a c:floor element with a nested
 * spPr.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.chart.ChartFloorInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;

public class FloorProps implements ChartFloorInfo
{
	private FillStyle fill;
	private LineStyle border;
	
	/**
	 * The cast requires the implementation types from the xlsx shapeprops package. Any other
	 * implementation throws ClassCastException.
	 */
	public void setAreaInfo(FillInfo fi)
	{
		fill = (FillStyle)fi;
	}

	
	public void setBorderInfo(jet.export.excel.api.LineStyle li)
	{
		border = (LineStyle)li;
	}

	
	public void setIsShadow(boolean value)
	{}


	void write( XMLStreamWriter writer, NoneRelsPart noneRelsPart ) throws XlsxDocumentException
	{
		try
        {
			// With neither fill nor border set, nothing is written, not even an empty floor
			// element. Fill goes before border inside spPr.
			if( fill == null && border == null ) return;
			writer.writeStartElement( "c", "floor", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
			writer.writeStartElement( "c", "spPr", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
			
			if( fill != null ) fill.write( writer , noneRelsPart );
			if( border != null ) border.write( writer, noneRelsPart );
	
			writer.writeEndElement();
			writer.writeEndElement();
      
        }
        catch ( XMLStreamException e )
        {
        	throw new XlsxDocumentException( e );
        }
	}
}
