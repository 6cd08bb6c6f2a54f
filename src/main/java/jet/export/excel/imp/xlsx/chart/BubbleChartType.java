/*
 * Describes a bubble chart group for the XLSX chart writer. It passes "bubbleChart" to the base
 * type, supports X and Y value axes but no category, series or date axis, and reports itself as a
 * three-value series chart. addSeries accepts only BubbleSeries. The second write stage adds an
 * optional c:sizeRepresents element.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.BubbleType;
import jet.export.excel.api.chart.Series3VInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class BubbleChartType extends CommonChartType implements BubbleType
{
	public BubbleChartType( )
	{
		super( "bubbleChart" );
	}

	/**
	 * -1 means unset, and then write2ndSpecificProps writes nothing; 1 maps to "area" and 2 to
	 * "w".
	 */
	private byte sizeRepresents = -1;

	public void setSizeRepresents( byte represents )
	{
		sizeRepresents = represents;
	}

	public boolean supportsXCategoryAxis( )
	{
		return false;
	}

	public boolean supportsXValueAxis( )
	{
		return true;
	}

	public boolean supportsYValueAxis( )
	{
		return true;
	}

	public boolean supportsZSeriesAxis( )
	{
		return false;
	}

	/**
	 * Bubble charts have nothing to write in this first stage, so the body is empty.
	 */
	void write1stSpecificProps( XMLStreamWriter writer, NoneRelsPart part ) throws XlsxDocumentException
	{
	}

	void write2ndSpecificProps( XMLStreamWriter writer, NoneRelsPart part ) throws XlsxDocumentException
	{
		try
		{
			// The sentinel check comes before the element is written, so an unset value leaves no
			// c:sizeRepresents in the output.
			if ( sizeRepresents != -1 )
			{
				writer.writeEmptyElement( "c",
						"sizeRepresents",
						"http://schemas.openxmlformats.org/drawingml/2006/chart" );
				switch( sizeRepresents )
				{
					case 1 :
						writer.writeAttribute( "val", "area" );
						break;
					case 2 :
						writer.writeAttribute( "val", "w" );
						break;
				}
			}
		}
		catch( XMLStreamException e )
		{
			throw new XlsxDocumentException( e );
		}
	}

	public byte getType( )
	{
		return 14;
	}

	public boolean is1VSeriesChartType( )
	{
		return false;
	}

	public boolean is2VSeriesChartType( )
	{
		return false;
	}

	public boolean is3VSeriesChartType( )
	{
		return true;
	}

	/**
	 * Any other Series3VInfo, and null, fails the instanceof test and is dropped without error.
	 */
	public void addSeries( Series3VInfo series )
	{
		if ( series instanceof BubbleSeries )
		{
			seriesContainer.add( (BubbleSeries) series );
		}
	}

	/**
	 * The cast holds for series added through addSeries, since that method stores only
	 * BubbleSeries.
	 */
	public Series3VInfo getSeries( int index )
	{
		return (BubbleSeries) getSeriesByIndex( index );
	}

	void prepareWriting( )
	{
		// Fixes the allowed data label positions to the six codes 0 through 5 before writing
		// begins.
		supportedDataLabelPos = new byte[]{0, 1, 2, 3, 4, 5};
	}

	public boolean supportsXDateAxis( )
	{
		return false;
	}
}
