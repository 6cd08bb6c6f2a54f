/*
 * Writes a c:catAx category axis. writePosition emits c:axPos, and writeSpecificProps emits the
 * tick label and tick mark skip counts when they are set. The public setters accept only 1 to
 * 0x7cff (1 to 31999). Out-of-range input is logged at trace level 6 and ignored, so the previous
 * value stays. The Y-axis crossing fields are kept and exposed through getters, but this class
 * does not write them itself.
 */
package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.CatAxisInfo;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class CategoryAxis extends Axis implements CatAxisInfo
{

	/**
	 * 0 means "not set". The setters never store 0, so the field is 0 only until a valid interval
	 * is given.
	 */
	private int tickLabelSkip = 0;
	private int tickMarkSkip = 0;
	private int yAxisCrossAt = 0;
	private boolean isYAxisOnTickMark = false;
	private boolean isYAxisCrossMax = false;

	/**
	 * Lets callers tell an explicit false from the default through getIsYAxisCrossMaxSet.
	 */
	private boolean isYAxisCrossMaxSet = false;

	public CategoryAxis( )
	{
		super( "catAx" );
	}

	void writePosition( XMLStreamWriter writer ) throws XlsxDocumentException
	{
		try
		{
			writer.writeEmptyElement( "c",
					"axPos",
					"http://schemas.openxmlformats.org/drawingml/2006/chart" );
			// Only position 1 gives "b" for bottom; every other value, including unset ones, gives
			// "t".
			if ( this.position == 1 )
			{
				writer.writeAttribute( "val", "b" );
			}
			else
			{
				writer.writeAttribute( "val", "t" );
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
			// The skip elements are omitted while still 0, so the default output has neither.
			if ( this.tickLabelSkip > 0 )
			{
				writer.writeEmptyElement( "c",
						"tickLblSkip",
						"http://schemas.openxmlformats.org/drawingml/2006/chart" );
				writer.writeAttribute( "val", String.valueOf( tickLabelSkip ) );
			}
			if ( tickMarkSkip > 0 )
			{
				writer.writeEmptyElement( "c",
						"tickMarkSkip",
						"http://schemas.openxmlformats.org/drawingml/2006/chart" );
				writer.writeAttribute( "val", String.valueOf( tickMarkSkip ) );
			}
		}
		catch( XMLStreamException e )
		{
			throw new XlsxDocumentException( e );
		}
	}

	public void setIsYAxisCrossMax( boolean isMax )
	{
		this.isYAxisCrossMax = isMax;
		this.isYAxisCrossMaxSet = true;
	}

	public boolean getIsYAxisCrossMax( )
	{
		return this.isYAxisCrossMax;
	}

	public boolean getIsYAxisCrossMaxSet( )
	{
		return this.isYAxisCrossMaxSet;
	}

	public void setIsYAxisOnTickMark( boolean isOnTickMark )
	{
		this.isYAxisOnTickMark = isOnTickMark;
	}

	public boolean getIsYAxisOnTickMark( )
	{
		return this.isYAxisOnTickMark;
	}

	public void setLabelInterval( int inter )
	{
		// For example, 0 or 32000 is rejected and tickLabelSkip keeps its earlier value. 5 is
		// stored and later written as c:tickLblSkip val="5".
		if ( inter < 1 || inter > 0x7cff )
		{
			if ( JRLog.isTrace( 6 ) )
			{
				JRLog.trace( 6,
						"Xlsx API: Invalid parameter "
								+ inter
								+ " (CategoryAxis.setLabelInterval(int))" );
			}
			return;
		}
		this.tickLabelSkip = inter;
	}

	public void setTickMarkInterval( int inter )
	{
		// Uses the same 1 to 31999 range as setLabelInterval; a rejected value leaves tickMarkSkip
		// unchanged.
		if ( inter < 1 || inter > 0x7cff )
		{
			if ( JRLog.isTrace( 6 ) )
			{
				JRLog.trace( 6,
						"Xlsx API: Invalid parameter "
								+ inter
								+ " (CategoryAxis.setTickMarkInterval(int))" );
			}
			return;
		}
		this.tickMarkSkip = inter;
	}

	public void setYAxisCrossPosition( int index )
	{
		// Uses the same range check; the getter returns 0 until a valid index has been set.
		if ( index < 1 || index > 0x7cff )
		{
			if ( JRLog.isTrace( 6 ) )
			{
				JRLog.trace( 6,
						"Xlsx API: Invalid parameter "
								+ index
								+ " (CategoryAxis.setYAxisCrossPosition(int))" );
			}
			return;
		}
		this.yAxisCrossAt = index;
	}

	public int getYAxisCrossPosition( )
	{
		return this.yAxisCrossAt;
	}

}
