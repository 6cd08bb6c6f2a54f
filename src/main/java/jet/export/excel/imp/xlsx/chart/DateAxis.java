/*
 * Describes a date axis of a chart and writes its date-specific settings as chart XML: the axis
 * position and the base, major and minor time units. Setters only store values, and the minimum
 * and maximum go through the base class's setters. The crossing settings are kept together with
 * flags that tell whether they were set explicitly. Both writing methods turn a stream error into
 * XlsxDocumentException.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.DateAxisInfo;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class DateAxis extends Axis implements DateAxisInfo
{
	// time units: 0 = days, 1 = months, 2 = years, -1 = not set
	private byte baseTimeUnit = -1;
	/**
	 * A unit of 0 or less counts as unset and is not written.
	 */
	private double majorUnit = 0;
	private byte majorTimeUnit = -1;
	private double minorUnit = 0;
	private byte minorTimeUnit = -1;

	/**
	 * Paired with yAxisCrossAtSet, since 0 is a valid crossing point and cannot mark the unset
	 * state. The same holds for isYAxisCrossMax and its flag.
	 */
	private double yAxisCrossAt = 0;
	private boolean yAxisCrossAtSet = false;

	private boolean isYAxisOnTickMark = false;

	private boolean isYAxisCrossMax = false;
	private boolean isYAxisCrossMaxSet = false;

	DateAxis()
	{
		super( "dateAx" );
	}


	public void setBaseUnit( byte b )
	{
		baseTimeUnit = b;
	}
	
	public void setMinimum( double val )
	{
		this.setMinValue( val );
	}
	
	public void setMaximum( double val )
	{
		this.setMaxValue( val );
	}
	
	/**
	 * The integer step is stored as a double and written that way, so 7 becomes "7.0". A step of 0
	 * or below leaves the element out.
	 */
	public void setMajor( int majorValue, byte unit )
	{
		majorUnit = majorValue;
		majorTimeUnit = unit;
	}
	
	public void setMinor( int minValue, byte unit )
	{
		minorUnit = minValue;
		minorTimeUnit = unit;
	}
	
	public void setYAxisPos( double pos )
	{
		yAxisCrossAt = pos;
		yAxisCrossAtSet = true;
	}
	
	public double getYAxisCrossPosition()
	{
		return yAxisCrossAt;
	}
	
	public boolean getIsYAxisCrossPositionSet()
	{
		return yAxisCrossAtSet;
	}
	
	public void setIsYAxisOnTickMark( boolean is )
	{
		isYAxisOnTickMark = is;
	}
	
	public boolean getIsYAxisOnTickMark()
	{
		return isYAxisOnTickMark;
	}
	
	public void setIsYAxisCrossMax( boolean is )
	{
		isYAxisCrossMax = is;
		isYAxisCrossMaxSet = true;
	}
	
	public boolean getIsYAxisCrossMax()
	{
		return isYAxisCrossMax;
	}

	public boolean getIsYAxisCrossMaxSet()
	{
		return isYAxisCrossMaxSet;
	}
	
	/**
	 * Writes axPos as bottom ("b") only when the inherited position is 1. Every other value gives
	 * top ("t").
	 */
	void writePosition( XMLStreamWriter writer ) throws XlsxDocumentException
	{
		try
		{
			writer.writeEmptyElement( "c", "axPos", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
			if( position == 1 )
				writer.writeAttribute( "val", "b" );
			else writer.writeAttribute( "val", "t" );
		}
		catch( XMLStreamException e )
        {
			throw new XlsxDocumentException( e );
        }
	}
	
	@Override
	void writeSpecificProps(XMLStreamWriter writer) throws XlsxDocumentException
	{
		try
		{
			// Each of the three time unit elements is written only when its code is not -1. Codes
			// 0, 1 and 2 become days, months and years.
			if( baseTimeUnit != -1 )
			{
				writer.writeEmptyElement( "c", "baseTimeUnit", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
				switch( baseTimeUnit )
				{
				case 0:
					writer.writeAttribute( "val", "days" );
					break;
				case 1:
					writer.writeAttribute( "val", "months" );
					break;
				case 2:
					writer.writeAttribute( "val", "years" );
					break;
				}
			}
			
			// Elements follow the order base unit, major unit, major time unit, minor unit, minor
			// time unit, which is the sequence the chart schema expects. Keep it when adding more.
			if( majorUnit > 0 )
			{
				writer.writeEmptyElement( "c", "majorUnit", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
				writer.writeAttribute( "val", String.valueOf( majorUnit ) );
			}
			
			if( majorTimeUnit != -1 )
			{
				writer.writeEmptyElement( "c", "majorTimeUnit", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
				switch( majorTimeUnit )
				{
				case 0:
					writer.writeAttribute( "val", "days" );
					break;
				case 1:
					writer.writeAttribute( "val", "months" );
					break;
				case 2:
					writer.writeAttribute( "val", "years" );
					break;
				}
			}
			
			if( minorUnit > 0 )
			{
				writer.writeEmptyElement( "c", "minorUnit", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
				writer.writeAttribute( "val", String.valueOf( minorUnit ) );
			}
			
			if( minorTimeUnit != -1 )
			{
				writer.writeEmptyElement( "c", "minorTimeUnit", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
				switch( minorTimeUnit )
				{
				case 0:
					writer.writeAttribute( "val", "days" );
					break;
				case 1:
					writer.writeAttribute( "val", "months" );
					break;
				case 2:
					writer.writeAttribute( "val", "years" );
					break;
				}
			}
		}
		catch( XMLStreamException e )
        {
			throw new XlsxDocumentException( e );
        }
	}
}
