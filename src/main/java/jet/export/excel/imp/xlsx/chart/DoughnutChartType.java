/*
 * Models a doughnut chart that accepts only PieSeries and supports no axes. Before writing,
 * prepareSeries lets each series fill in the first slice angle and hole size if they were not
 * already set on the chart. write2ndSpecificProps then emits those two values as chart XML,
 * turning stream errors into XlsxDocumentException.
 */
package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.DoughnutType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class DoughnutChartType extends CommonChartType implements DoughnutType
{
	/**
	 * -1 means unset. Only prepareSeries can set this, through the private setter.
	 */
	private short firstSliceAngle = -1;
	private short holeSize = 50;
	private boolean holeSizeSet = false;
	
	public DoughnutChartType()
	{
		super( "doughnutChart" );
	}
	
	public boolean is1VSeriesChartType()
    {
		return true;
    }


	public boolean is2VSeriesChartType()
    {
	    return false;
    }


	public boolean is3VSeriesChartType()
    {
	    return false;
    }


	public void addSeries(Series1VInfo ser)
    {
		// Series of any other type are dropped without notice.
		if( ser instanceof PieSeries )
			seriesContainer.add( (PieSeries)ser );
    }

	private void setFirstSliceAngle(short angle)
	{
	    // Angles outside 0 to 360 are rejected and only logged, and the old value stays.
	    if(angle >= 0 && angle <= 360)
	    	firstSliceAngle = angle;
	    else{
	    	if(JRLog.isTrace(6))
	    		JRLog.trace(6, "Xlsx API: Invalid parameter " + angle + " (DoughnutChartType.setFirstSliceAngle(short))");
	    }
	     
	}

	
	public void setHoleSize(short d)
	{
	    if(d >= 10 && d <= 90){
	    	holeSize = d;
	    	holeSizeSet = true;
	    }else{
	    	if(JRLog.isTrace(6))
	    		JRLog.trace(6, "Xlsx API: Invalid parameter " + d + " (DoughnutChartType.setHoleSize(short))");
	    }
	}
	
	
	public boolean supportsXCategoryAxis()
    {
	    return false;
    }


	public boolean supportsXValueAxis()
	{
		return false;
	}

	
	public boolean supportsXDateAxis()
	{
		return false;
	}

	
	public boolean supportsYValueAxis()
    {
		return false;
	}

	
	public boolean supportsZSeriesAxis()
    {
		return false;
	}

	
	void write1stSpecificProps( XMLStreamWriter writer, NoneRelsPart noneRelsPart ) throws  XlsxDocumentException
	{}

	public Series1VInfo getSeries( int index )
	{
		return (PieSeries)getSeriesByIndex( index );
	}

	
	void prepareWriting()
	{}


	protected void prepareSeries(Series series)
	{
		super.prepareSeries( series );
		PieSeries ser = (PieSeries)series;
		if( firstSliceAngle == -1 ) if( ser.getStartAngle() != -1 ) setFirstSliceAngle( ser.getStartAngle() );
		// The first series with a usable value wins: the angle is taken only while it is still -1,
		// and the hole size only while it is not yet set. Example: pcDonut 75 sets holeSize to 75
		// and marks it set. pcDonut 5 fails the 10 to 90 check, so holeSize stays 50 and the next
		// series is still free to try.
		if( !holeSizeSet ) if( ser.getPcDonut() != 9 ) setHoleSize( ser.getPcDonut() );
	}


	void write2ndSpecificProps( XMLStreamWriter writer, NoneRelsPart noneRelsPart ) throws XlsxDocumentException
	{
		try
		{
			if( firstSliceAngle != -1 )
			{
				writer.writeEmptyElement( "c", "firstSliceAng", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
				writer.writeAttribute( "val", String.valueOf( firstSliceAngle ) );
			}
			
			
			// Unlike the angle, the hole size is always written, falling back to 50.
			writer.writeEmptyElement( "c", "holeSize", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
			writer.writeAttribute( "val", String.valueOf( holeSize ) );
			
		}
		catch( XMLStreamException e )
        {
			throw new XlsxDocumentException( e );
        }
	}

	public byte getType()
	{
		return 4;
	}
}
