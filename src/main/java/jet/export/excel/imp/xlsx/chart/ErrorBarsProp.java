/*
 * Holds the settings of one set of chart error bars and writes them as a single c:errBars element.
 * The bar type is fixed by the constructor. The value setters share the value type and value
 * fields, so the last setter called decides what is written. write emits the direction, bar type,
 * value type with its values and the line style, in that order. writeNumberLiteral turns custom
 * plus and minus arrays into literal number lists.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;

public class ErrorBarsProp
{
	public static final byte TYPE_BOTH = 1;
	public static final byte TYPE_MINUS = 2;
	public static final byte TYPE_PLUS = 3;
	
	public static final byte DIRECTION_X = 1;
	public static final byte DIRECTION_Y = 2;
	
	private static final byte VALUE_TYPE_CUSTOM = 1;
	private static final byte VALUE_TYPE_FIXED = 2;
	private static final byte VALUE_TYPE_PERCENT = 3;
	private static final byte VALUE_TYPE_STD_DEVIATION = 4;
	private static final byte VALUE_TYPE_STD_ERROR = 5;
	
	private byte errorBarType;
	
	/**
	 * Stays -1 until a value setter runs, and in that case write falls back to standard error with
	 * value 10.
	 */
	private byte errorValueType = -1;
	
	private double[] plus;
	private double[] minus;
	/**
	 * Shared by the fixed, percent, standard deviation and standard error setters, and ignored for
	 * custom values.
	 */
	private double value;
	
	private byte direction = -1;
	private LineStyle lineStyle;
	
	public ErrorBarsProp( byte errorBarType )
	{
		this.errorBarType = errorBarType;
	}
	
	/**
	 * The arrays are kept as passed, not copied, so changes the caller makes later show up when
	 * write runs.
	 */
	public void setCustomValue( double plus[], double minus[] )
	{
		errorValueType = VALUE_TYPE_CUSTOM;
		this.plus = plus;
		this.minus = minus;
	}
	
	public void setFixedValue( double value )
	{
		errorValueType = VALUE_TYPE_FIXED;
		this.value = value;
	}
	
	public void setPercentValue( double value )
	{
		errorValueType = VALUE_TYPE_PERCENT;
		this.value = value;
	}
	
	public void setStandardDeviationValue( double value )
	{
		this.errorValueType = VALUE_TYPE_STD_DEVIATION;
		this.value = value;
	}
	
	public void setStandardErrorValue( double value )
	{
		this.errorValueType = VALUE_TYPE_STD_ERROR;
		this.value = value;
	}
	
	public void setDirection( byte dir )
	{
		direction = dir;
	}

	public void setLineStyle( LineStyle ls )
	{
		lineStyle = ls;
	}
	
	void write( XMLStreamWriter writer, NoneRelsPart noneRelsPart  ) throws XlsxDocumentException
	{
		try
		{
			writer.writeStartElement( "c", "errBars", 	"http://schemas.openxmlformats.org/drawingml/2006/chart" );
			
			// errDir is left out when no direction was set. Any direction other than DIRECTION_Y
			// is written as x.
			if( direction != -1 )
			{
				writer.writeEmptyElement( "c", "errDir", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
				switch( direction )
				{
				case DIRECTION_X: 
					writer.writeAttribute( "val", "x" );
					break;
				case DIRECTION_Y:
					writer.writeAttribute( "val", "y" );
					break;
				default:
					writer.writeAttribute( "val", "x" );
					break;
				}
			}
			
			
			
			writer.writeEmptyElement( "c", "errBarType", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
			// errBarType is always written, and codes other than TYPE_MINUS and TYPE_PLUS give
			// both.
			switch( errorBarType )
			{
			case TYPE_BOTH: 
				writer.writeAttribute( "val", "both" );
				break;
			case TYPE_MINUS:
				writer.writeAttribute( "val", "minus" );
				break;
			case TYPE_PLUS:
				writer.writeAttribute( "val", "plus" );
				break;
			default:
				writer.writeAttribute( "val", "both" );
				break;
			}
			
			// Every branch writes errValType. All branches except the custom one follow it with a
			// single val taken from value.
			switch( errorValueType )
			{
			case VALUE_TYPE_CUSTOM: 
				writer.writeEmptyElement( "c", "errValType", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
				writer.writeAttribute( "val", "cust" );
				
				// Either side may be null and is then left out, so a one-sided custom bar writes
				// only plus or only minus.
				if( plus != null )
				{
					writer.writeStartElement( "c", "plus", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
					writeNumberLiteral( writer, plus );
					writer.writeEndElement();
				}
				if( minus != null )
				{
					writer.writeStartElement( "c", "minus", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
					writeNumberLiteral( writer, minus );
					writer.writeEndElement();
				}
				break;
			case VALUE_TYPE_FIXED:
				writer.writeEmptyElement( "c", "errValType", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
				writer.writeAttribute( "val", "fixedVal" );
				
				writer.writeEmptyElement( "c", "val", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
    			writer.writeAttribute( "val", String.valueOf( value ) );
				
				break;
			case VALUE_TYPE_PERCENT:
				writer.writeEmptyElement( "c", "errValType", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
				writer.writeAttribute( "val", "percentage" );
				
				writer.writeEmptyElement( "c", "val", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
    			writer.writeAttribute( "val", String.valueOf( value ) );
				
				break;
			case VALUE_TYPE_STD_DEVIATION:
				writer.writeEmptyElement( "c", "errValType", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
				writer.writeAttribute( "val", "stdDev" );
				
				writer.writeEmptyElement( "c", "val", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
    			writer.writeAttribute( "val", String.valueOf( value ) );
				
				break;
			case VALUE_TYPE_STD_ERROR:
				writer.writeEmptyElement( "c", "errValType", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
				writer.writeAttribute( "val", "stdErr" );
				
				writer.writeEmptyElement( "c", "val", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
    			writer.writeAttribute( "val", String.valueOf( value ) );
				
				break;
			default:
				writer.writeEmptyElement( "c", "errValType", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
				writer.writeAttribute( "val", "stdErr" );
				
				writer.writeEmptyElement( "c", "val", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
    			writer.writeAttribute( "val", String.valueOf( 10 ) );
				
				break;
			}
			
			// The line style goes in its own spPr, written last inside errBars.
			if( lineStyle != null )
			{
				writer.writeStartElement( "c", "spPr", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
				lineStyle.write( writer, noneRelsPart );
				writer.writeEndElement();
			}
			
			
			writer.writeEndElement();
		}
		catch( XMLStreamException e )
		{
			throw new XlsxDocumentException( e );
		}
	}

	/**
	 * Writes a numLit whose ptCount is the array length, followed by one pt per element holding
	 * its index and the value as text. Example: {1.5, 2.0} gives ptCount 2, then pt idx 0 with v
	 * 1.5 and pt idx 1 with v 2.0. An empty array gives ptCount 0 and no pt.
	 */
	private void writeNumberLiteral( XMLStreamWriter writer, double[] arrDouble ) throws XlsxDocumentException
	{
		try
		{
			writer.writeStartElement( "c", "numLit", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
			
			//----- ptCount writing -----
			writer.writeEmptyElement( "c", "ptCount", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
	 		writer.writeAttribute( "val", String.valueOf( arrDouble.length ) );
			
			//----- pt and v writing -----
	 		for( int i = 0; i < arrDouble.length; i++ )
			{
				writer.writeStartElement( "c", "pt", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
				
				writer.writeAttribute( "idx", String.valueOf( i ) );
				
				writer.writeStartElement( "c", "v", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
				writer.writeCharacters( String.valueOf( arrDouble[ i ] ) );
				writer.writeEndElement();
				
				writer.writeEndElement();
			}
			
			writer.writeEndElement();
		}
		catch( XMLStreamException e )
        {
			throw new XlsxDocumentException( e );
        }
	}
}
