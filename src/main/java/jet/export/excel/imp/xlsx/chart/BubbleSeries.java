/*
 * Holds per-series bubble options and writes them in three stages of the series element:
 * c:invertIfNegative first, then trendlines and error bars, then c:bubble3D. Each boolean option
 * is paired with a "set" flag, so its element is written only after the setter has been called.
 * The per-point setters apply a value to the whole series when the index is negative; otherwise
 * they apply it to that point's properties, which come from the base class.
 */
package jet.export.excel.imp.xlsx.chart;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.BubbleTypeSeriesInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class BubbleSeries extends Series3V implements BubbleTypeSeriesInfo
{
	/**
	 * The value only matters once invertIfNegativeSet is true. The flag tells an explicit false
	 * apart from the default.
	 */
	private boolean invertIfNegative = false;
	private boolean invertIfNegativeSet = false;
	/**
	 * Trendlines are written in the order they were added.
	 */
	private Vector<Trendline> trendlines = new Vector<Trendline>( 0 );
	/**
	 * Works like the invertIfNegative pair: is3DBubble is emitted only after setBubble3D has set
	 * is3DBubbleSet.
	 */
	private boolean is3DBubble = false;
	private boolean is3DBubbleSet = false;
	private ErrorBarsProp errorBarsProp;

	public void setInvertIfNegative( boolean invertIfNegative )
	{
		this.invertIfNegative = invertIfNegative;
		this.invertIfNegativeSet = true;
	}

	public void addTrendline( Trendline trendline )
	{
		trendlines.add( trendline );
	}

	public void setBubble3D( boolean is3D )
	{
		this.is3DBubble = is3D;
		this.is3DBubbleSet = true;
	}

	public void setErrorBars( ErrorBarsProp errorBars )
	{
		this.errorBarsProp = errorBars;
	}

	void write1stSpecificProps( XMLStreamWriter writer, NoneRelsPart noneRelsPart )
			throws XlsxDocumentException
	{
		try
		{
			if ( invertIfNegativeSet )
			{
				writer.writeEmptyElement( "c",
						"invertIfNegative",
						"http://schemas.openxmlformats.org/drawingml/2006/chart" );
				// Booleans are written as "1" or "0", not "true" or "false".
				writer.writeAttribute( "val", invertIfNegative ? "1" : "0" );
			}
		}
		catch( XMLStreamException e )
		{
			throw new XlsxDocumentException( e );
		}
	}

	void write2ndSpecificProps( XMLStreamWriter writer, NoneRelsPart noneRelsPart )
			throws XlsxDocumentException
	{
		int i = 0;
		// Every trendline is written before the error bars, so both groups keep their relative
		// order in the series XML.
		for( i = 0; i < trendlines.size( ); i++ )
		{
			Trendline tl = trendlines.get( i );
			tl.write( writer, noneRelsPart );
		}
		if ( errorBarsProp != null )
		{
			errorBarsProp.write( writer, noneRelsPart );
		}
	}

	void write3rdSpecificProps( XMLStreamWriter writer ) throws XlsxDocumentException
	{
		try
		{
			if ( is3DBubbleSet )
			{
				writer.writeEmptyElement( "c",
						"bubble3D",
						"http://schemas.openxmlformats.org/drawingml/2006/chart" );
				writer.writeAttribute( "val", is3DBubble ? "1" : "0" );
			}
		}
		catch( XMLStreamException e )
		{
			throw new XlsxDocumentException( e );
		}
	}

	/**
	 * For example, -1 sets the series-level bubble3D flag. An index of 2 changes only the props
	 * that getDataPointProps returns for point 2.
	 */
	public void setIs3DBubble( int pointIndex, boolean is3D )
	{
		if ( pointIndex < 0 )
		{
			setBubble3D( is3D );
		}
		else
		{
			DataPointProps pointProps = getDataPointProps( pointIndex );
			pointProps.setBubble3D( is3D );
		}
	}

	public void setIsShowBubbleSize( int pointIndex, boolean isShow )
	{
		if ( pointIndex < 0 )
		{
			// The series-level label group is created on first use, so setting only per-point
			// labels leaves it null.
			if ( seriesDataLabelProps == null )
			{
				seriesDataLabelProps = new DataLabelGroupProps( );
			}
			seriesDataLabelProps.setShowBubbleSize( isShow );
		}
		else
		{
			DataLabelProps dlProps = getDataLabelProps( pointIndex );
			dlProps.setShowBubbleSize( isShow );
		}
	}
}
