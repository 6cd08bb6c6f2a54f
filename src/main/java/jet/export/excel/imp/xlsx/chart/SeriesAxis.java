/*
 * Describes a series axis of a chart and writes its position and its optional label and tick-mark
 * skip intervals as DrawingML elements. The interval setters check their input before storing it,
 * and writeSpecificProps emits an element only for an interval that has been set.
 */
package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.SeriesAxisInfo;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class SeriesAxis extends Axis implements SeriesAxisInfo
{
	/**
	 * 0 means unset, so no skip element is written; the setters only ever store values from 1 to
	 * 31999.
	 */
	private int tickLabelSkip = 0;
	private int tickMarkSkip = 0;

	public SeriesAxis()
	{
		// "serAx" is the DrawingML name of a series axis element, handed to Axis.
		super( "serAx" );
	}

	void writePosition( XMLStreamWriter writer ) throws XlsxDocumentException
	{
		try
		{
			// c:axPos
			writer.writeEmptyElement( "c", "axPos", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
			// position comes from Axis; 1 yields "r" and any other value yields "l".
			if( position == 1 )
			{
				writer.writeAttribute( "val", "r" );
			}
			else
			// default, left
			{
				writer.writeAttribute( "val", "l" );
			}
		}
		catch( XMLStreamException e )
		{
			throw new XlsxDocumentException( e );
		}
	}

	void writeSpecificProps( XMLStreamWriter writer ) throws XlsxDocumentException
	{
		try
		{
			if( tickLabelSkip > 0 )
			{
				writer.writeEmptyElement( "c", "tickLblSkip", "http://schemas.openxmlformats.org/drawingml/2006/chart" ); // c:tickLblSkip
				writer.writeAttribute( "val", String.valueOf( tickLabelSkip ) );
			}
			if( tickMarkSkip > 0 )
			{
				writer.writeEmptyElement( "c", "tickMarkSkip", "http://schemas.openxmlformats.org/drawingml/2006/chart" ); // c:tickMarkSkip

				writer.writeAttribute( "val", String.valueOf( tickMarkSkip ) );
			}
		}
		catch( XMLStreamException e )
		{
			throw new XlsxDocumentException( e );
		}
	}

	public void setLabelInterval( int inter )
	{
		// An out-of-range value such as 0 or 32000 leaves the previous interval unchanged and is
		// only reported through the trace log at level 6, when that level is enabled.
		if( inter >= 1 && inter <= 31999 )
		{
			tickLabelSkip = inter;
		}
		else
		{
			if( JRLog.isTrace( 6 ) )
			{
				JRLog.trace( 6, "Xlsx API: Invalid parameter " + inter
						+ " (SeriesAxis.setLabelInterval(int))" );
			}
		}
	}

	public void setTickMarkInterval( int inter )
	{
		if( inter >= 1 && inter <= 31999 )
		{
			tickMarkSkip = inter;
		}
		else
		{
			if( JRLog.isTrace( 6 ) )
			{
				JRLog.trace( 6, "Xlsx API: Invalid parameter " + inter
						+ " (SeriesAxis.setTickMarkInterval(int))" );
			}
		}
	}
}
