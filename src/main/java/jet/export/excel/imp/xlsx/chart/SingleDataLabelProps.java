/*
 * Holds the settings of the data label for one point of a series and writes them as a c:dLbl
 * element. Text and position are optional. write emits the point index, then a manual layout if a
 * position was set, then the text, then the inherited common properties. It marks the label
 * deleted when none of these produced output.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.Paragraph;
import jet.export.excel.imp.xlsx.shapeprops.TextBody;

public class SingleDataLabelProps extends DataLabelProps
{
	private double x;
	private double y;
	/**
	 * A separate flag is needed because 0, 0 is a valid position and cannot stand for unset.
	 */
	private boolean exactPositionSet = false;
	private TextBody richText;
	
	/**
	 * The plain text becomes a text body with one paragraph holding one run with no formatting,
	 * replacing any rich text set earlier; setRichText likewise replaces it.
	 */
	public void setText( String text )
	{
		Paragraph paragraph = new Paragraph();
		paragraph.addTextRun( text, null );
		richText = new TextBody( paragraph );
		
	}
	
	public void setRichText( TextBody richText )
	{
		this.richText = richText;
	}
	
	public void setPosition( double x, double y )
	{
		this.x = x;
		this.y = y;
		this.exactPositionSet = true;
	}
	
	void write( XMLStreamWriter writer, NoneRelsPart noneRelsPart, int index, byte[] supportedDataLabelPos ) throws XlsxDocumentException
	{
		try
		{
			writer.writeStartElement( "c", "dLbl", "http://schemas.openxmlformats.org/drawingml/2006/chart" ); // c:dLbl
			{
				writer.writeEmptyElement( "c", "idx", "http://schemas.openxmlformats.org/drawingml/2006/chart" ); // c:idx
				// index identifies the data point within the series that this label belongs to.
				writer.writeAttribute( "val", String.valueOf( index ) );
				
                boolean propsWriten = false;
                if( exactPositionSet )
                {
                    writer.writeStartElement( "c", "layout", "http://schemas.openxmlformats.org/drawingml/2006/chart" );  // c:layout
                    writer.writeStartElement( "c", "manualLayout", "http://schemas.openxmlformats.org/drawingml/2006/chart" );  // c:manualLayout
                    // Edge mode makes x and y positions measured from the chart edge rather than
                    // offsets from the default place; String.valueOf writes 0.25 as "0.25" but
                    // 0.0001 as "1.0E-4".
                    writer.writeEmptyElement( "c", "xMode", "http://schemas.openxmlformats.org/drawingml/2006/chart" );  // c:xMode
                	writer.writeAttribute( "val", "edge" );
                	writer.writeEmptyElement( "c", "yMode", "http://schemas.openxmlformats.org/drawingml/2006/chart" );  // c:yMode
                	writer.writeAttribute( "val", "edge" );
                	writer.writeEmptyElement( "c", "x", "http://schemas.openxmlformats.org/drawingml/2006/chart" );  // c:x
                	writer.writeAttribute( "val", String.valueOf( x ) );
                	writer.writeEmptyElement( "c", "y", "http://schemas.openxmlformats.org/drawingml/2006/chart" );  // c:y
                	writer.writeAttribute( "val", String.valueOf( y ) );
                    
                    writer.writeEndElement();  // end of c:manualLayout
                    writer.writeEndElement();  // end of c:layout
                	
                	propsWriten = true;
                }

                if( richText != null )
                {
	                writer.writeStartElement( "c", "tx", "http://schemas.openxmlformats.org/drawingml/2006/chart" );  // c:tx
	                richText.write( "c", "http://schemas.openxmlformats.org/drawingml/2006/chart", "rich", writer, noneRelsPart );
	                writer.writeEndElement();  // end of c:tx
                	
                	propsWriten = true;
                }

                // The non-short-circuit |= runs writeCommonProps even when layout or text was
                // already written, and still counts its result toward propsWriten.
                propsWriten |= super.writeCommonProps( writer, noneRelsPart, supportedDataLabelPos );

            	// a label with nothing to show is marked as deleted
            	if( !propsWriten )
            	{
                    writer.writeEmptyElement( "c", "delete", "http://schemas.openxmlformats.org/drawingml/2006/chart" );  // c:delete
                    writer.writeAttribute( "val", "1" );
            	}
			}
			// Closes c:dLbl; the child order of idx, layout, tx and then the common props follows
			// the chart schema and must be kept.
			writer.writeEndElement();
		}
		catch( XMLStreamException e )
		{
			throw new XlsxDocumentException( e );
		}
	}
}
