/*
 * Holds the settings of a chart data table and writes them as a c:dTable element in the chart
 * namespace. The four show setters share one bit field, and a call to any of them makes write emit
 * all four flags. The border, fill and text settings are written only when present. Callers set
 * what they need and then call write.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.TextProps;

public class DataTable
{
	// bits 0-3: horizontal border, vertical border, outline, keys; bit 7: flags were set
	private byte showContents = 0;
	private LineStyle borderStyle;
	private FillStyle fillStyle;
	private TextProps textProps;
	
	public DataTable()
	{
	}
	
	public void setBorderStyle( LineStyle lineStyle )
	{
		borderStyle = lineStyle;
	}
	
	public void setFillStyle( FillStyle fs )
	{
		fillStyle = fs;
	}
	
	public void setTextProps( TextProps tp )
	{
		textProps = tp;
	}
	
	public void setShowHorizontalBorder( boolean show )
	{
		// Clearing uses a mask with only this flag's bit off, so the other flags and bit 7
		// survive. Bit 7 is then set whichever value was passed, which tells write that the flags
		// must be emitted.
		if( show ) showContents |= ( 1 );
		else showContents &= 0xFE;
		showContents |= ( 1 << 7 );
	}
	
	public void setShowVerticalBorder( boolean show )		
	{
		if( show ) showContents |= ( 1 << 1 );
		else showContents &= 0xFD;
		showContents |= ( 1 << 7 );
	}
	
	public void setShowOutline( boolean show )				
	{
		if( show ) showContents |= ( 1 << 2 );
		else showContents &= 0xFB;
		showContents |= ( 1 << 7 );
	}
	
	public void setShowKeys( boolean show )					
	{
		if( show ) showContents |= ( 1 << 3 );
		else showContents &= 0xF7;
		showContents |= ( 1 << 7 );
	}
	
	
	void write( XMLStreamWriter writer, NoneRelsPart reco  )  throws  XMLStreamException,XlsxDocumentException
	{
		writer.writeStartElement( "c", "dTable", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
		// Once any setter has run, all four flags are written, and unset ones are written as 0.
		// Example: only setShowKeys(true) leaves 0x88, which gives horizontal 0, vertical 0,
		// outline 0 and keys 1. If no setter ran, none of the four is written.
		if( ( showContents & ( 1 << 7 ) ) == ( 1 << 7 ) )
		{
			writer.writeEmptyElement( "c", "showHorzBorder", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
			if( ( showContents & ( 1 << 0 ) ) == ( 1 << 0 ) )
				writer.writeAttribute( "val", "1" );
			else writer.writeAttribute( "val", "0" );
			
			writer.writeEmptyElement( "c", "showVertBorder", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
			if( ( showContents & ( 1 << 1 ) ) == ( 1 << 1 ) )
				writer.writeAttribute( "val", "1" );
			else writer.writeAttribute( "val", "0" );
			
			writer.writeEmptyElement( "c", "showOutline", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
			if( ( showContents & ( 1 << 2 ) ) == ( 1 << 2 ) )
				writer.writeAttribute( "val", "1" );
			else writer.writeAttribute( "val", "0" );
			
			writer.writeEmptyElement( "c", "showKeys", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
			if( ( showContents & ( 1 << 3 ) ) == ( 1 << 3 ) )
				writer.writeAttribute( "val", "1" );
			else writer.writeAttribute( "val", "0" );
			
		}
		
		// The flags, spPr and text properties are written in this order, with fill before border
		// inside spPr, matching the element sequence the chart schema requires.
		if( borderStyle != null || fillStyle != null )
		{
			writer.writeStartElement( "c", "spPr", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
			if( fillStyle != null ) fillStyle.write( writer, reco );
			if( borderStyle != null ) borderStyle.write( writer, reco );
			writer.writeEndElement();
		}
		if( textProps != null ) textProps.write( writer, reco );
		writer.writeEndElement();
	}

}
