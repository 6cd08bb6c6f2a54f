/*
 * Lays out the axes of a chart that holds a single chart type and links them to that type before
 * writing. Callers store axes and titles through the setters. prepareWriting then picks one x
 * axis, a y axis and a series axis according to what the type supports, and creates hidden axes
 * where one is needed but none was given. It assigns fixed ids, sets which axis each one crosses
 * and copies crossing options between the x and y axes. The axes go to plotArea in the order x, y,
 * z, and the type receives the same ids.
 */
package jet.export.excel.imp.xlsx.chart;

import java.util.Vector;

import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.CatAxisInfo;
import jet.export.excel.api.chart.DateAxisInfo;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.api.chart.TypeInfo;
import jet.export.excel.api.chart.ValAxisInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class SingleChartArea extends ChartArea {
	
	private CategoryAxis xCategoryAxis;
	private ValueAxis xValueAxis;
	private DateAxis xDateAxis;
	
	private Title xAxisTitle;
	
	private ValueAxis yAxis;
	private Title yAxisTitle;
	
	private CommonChartType chartType;
	
	public SingleChartArea(CommonChartType chartType)
	{
		// A null type is rejected at once because prepareWriting and the support queries
		// dereference chartType without checking.
		if( chartType == null )
		{
			throw  new NullPointerException( "The parameter chartType can not be null.");
		}
		this.chartType = chartType;
		
	}
	protected void prepareWriting()
	{
		super.prepareWriting();
		
		Vector<Axis> axes = new Vector<Axis>(3);
		Vector<Integer> axisIds = new Vector<Integer>(3);
		SeriesAxis zAxis = null;
		// The series axis is not stored in this class; it comes from a 3D chart type when that
		// type has one, otherwise a hidden one may be created below.
		if( chartType instanceof Common3DChartType && ( ( Common3DChartType )chartType ).getZAxis() != null )
		{
			zAxis = ( ( Common3DChartType )chartType ).getZAxis();
		}
		// Ids stay -1 for unused axes; the fixed ids are 0 for category, 1 for value and 2 for
		// date on x, 3 for y and 4 for z.
		int xCategoryAxisId = -1;
		int xValueAxisId = -1;
		int xDateAxisId = -1;
		int yAxisId = -1;
		int zAxisId = -1;
		if( chartType.supportsXCategoryAxis() && xCategoryAxis != null  )
		{
			 xCategoryAxisId = 0;
		}
		else if(chartType.supportsXValueAxis() && xValueAxis != null )
		{
			xValueAxisId = 1;
		}
		else if( chartType.supportsXDateAxis() && xDateAxis != null )
		{
			xDateAxisId = 2;
		}
		else if( chartType.supportsXCategoryAxis() )
		{
			xCategoryAxisId = 0;
			xCategoryAxis = new CategoryAxis();
			xCategoryAxis.setVisible( false );
		}
		else if( chartType.supportsXValueAxis() )
		{
			xValueAxisId = 1;
			xValueAxis = new ValueAxis();
			xValueAxis.setVisible( false );
		}
		else if( chartType.supportsXDateAxis() )
		{
			xDateAxisId = 2;
			xDateAxis = new DateAxis();
			xDateAxis.setVisible( false );
		}
		// Example: a type that supports only a category x axis and a value y axis, with nothing
		// set by the caller, gets a hidden CategoryAxis with id 0 and a hidden ValueAxis with id 3
		// that cross each other, and axis ids {0, 3}.
		if( chartType.supportsYValueAxis()  )
		{	
			yAxisId = 3;
			if( yAxis == null )
			{
				yAxis = new ValueAxis();
				yAxis.setVisible( false );
			}
		}
		if( chartType.supportsZSeriesAxis() )
		{
			zAxisId = 4;
			if( zAxis == null )
			{
				zAxis = new SeriesAxis();
				zAxis.setVisible( false );
			}
		}
		
		if( xCategoryAxisId >= 0 )
		{
			if( xAxisTitle != null )
			{
				xCategoryAxis.setTitle( xAxisTitle );
				 
			}
			xCategoryAxis.setId( xCategoryAxisId  );
			
			if( yAxisId >= 0 )
			{
				xCategoryAxis.setCrossAxisId( yAxisId );
				
				// Crossing options stored on the x axis describe where the y axis crosses, so they
				// are applied to yAxis. Only a positive position is forwarded; otherwise a set max
				// flag picks byte 2 when true and 3 when false.
				if( xCategoryAxis.getYAxisCrossPosition() > 0 )
				{
					yAxis.setCrossesAt( xCategoryAxis.getYAxisCrossPosition() );
				}
				else if( xCategoryAxis.getIsYAxisCrossMaxSet() )
				{
					yAxis.setCrosses(xCategoryAxis.getIsYAxisCrossMax()?(byte)2:(byte)3);
				}
				
				if( xCategoryAxis.getIsYAxisOnTickMark() )
				{
					yAxis.setCrossBetween( (byte)2 );
				}
			}
			else if( zAxisId >= 0 )
			{
				// Without a y axis, the x axis crosses the series axis instead.
				xCategoryAxis.setCrossAxisId( zAxisId );
			}
			// For a radar type with category labels turned off, the category axis gets tick-mark
			// label setting 0.
			if( chartType instanceof RadarChartType &&  !(( RadarChartType )chartType).getIsShowCategoryLabel() )
			{
				xCategoryAxis.setTickMarkLabel( (byte)0 );
			}
			axes.add( xCategoryAxis );
			axisIds.add( xCategoryAxisId );
			
		}
		else if( xValueAxisId >= 0 )
		{
			if( xAxisTitle != null )
			{
				xValueAxis.setTitle( xAxisTitle );
			}
			xValueAxis.setId( xValueAxisId );
			if( yAxisId >= 0 )
			{
				xValueAxis.setCrossAxisId( yAxisId );
				// This branch tests an explicit set flag, so a crossing position of 0 is forwarded
				// here.
				if( xValueAxis.getCatAxisCrossPositionSet() )
				{
					yAxis.setCrossesAt( xValueAxis.getCatAxisCrossPosition() );
				}
				else if( xValueAxis.getIsXAxisCrossMaxSet() )
				{
					yAxis.setCrosses( xValueAxis.getIsXAxisCrossMax()?(byte)2:(byte)3 );
				}
			}
			else if( zAxisId >= 0 )
			{
				xValueAxis.setCrossAxisId( zAxisId );
			}
			
			axes.add( xValueAxis );
			axisIds.add( xValueAxisId );
		}
		else if( xDateAxisId >= 0 )
		{
			if( xAxisTitle != null )
			{
				xDateAxis.setTitle( xAxisTitle );
				 
			}
			xDateAxis.setId( xDateAxisId  );
			
			if( yAxisId >= 0 )
			{
				xDateAxis.setCrossAxisId( yAxisId );
				if( xDateAxis.getIsYAxisCrossPositionSet() )
				{
					yAxis.setCrossesAt( xDateAxis.getYAxisCrossPosition() );
				}
				else if( xDateAxis.getIsYAxisCrossMaxSet() )
				{
					yAxis.setCrosses(xDateAxis.getIsYAxisCrossMax()?(byte)2:(byte)3);
				}
				if( xDateAxis.getIsYAxisOnTickMark() )
				{
					yAxis.setCrossBetween( (byte)2 );
				}
			}
			else if( zAxisId >= 0 )
			{
				xDateAxis.setCrossAxisId( zAxisId );
			}
			axes.add( xDateAxis );
			axisIds.add( xDateAxisId );
		}
		
		if( yAxisId >= 0 )
		{
			if( yAxisTitle != null )
			{
				yAxis.setTitle( yAxisTitle );
				 
			}
			yAxis.setId( yAxisId  );
			
			// In the other direction, crossing options stored on the y axis are applied to
			// whichever x axis is in use.
			if( xCategoryAxisId >= 0 )
			{
				yAxis.setCrossAxisId( xCategoryAxisId );
				if( yAxis.getCatAxisCrossPositionSet() )
				{
					xCategoryAxis.setCrossesAt( yAxis.getCatAxisCrossPosition() );
				}
				else if( yAxis.getIsXAxisCrossMaxSet() )
				{
					xCategoryAxis.setCrosses(yAxis.getIsXAxisCrossMax()?(byte)2:(byte)3);
				}
			}
			else if( xValueAxisId >= 0 )
			{
				yAxis.setCrossAxisId( xValueAxisId );
				if( yAxis.getCatAxisCrossPositionSet() )
				{
					xValueAxis.setCrossesAt( yAxis.getCatAxisCrossPosition() );
				}
				else if( yAxis.getIsXAxisCrossMaxSet() )
				{
					xValueAxis.setCrosses(yAxis.getIsXAxisCrossMax()?(byte)2:(byte)3);
				}
			}
			else if( xDateAxisId >= 0 )
			{
				yAxis.setCrossAxisId( xDateAxisId );
				if( yAxis.getCatAxisCrossPositionSet() )
				{
					xDateAxis.setCrossesAt( yAxis.getCatAxisCrossPosition() );
				}
				else if( yAxis.getIsXAxisCrossMaxSet() )
				{
					xDateAxis.setCrosses(yAxis.getIsXAxisCrossMax()?(byte)2:(byte)3);
				}
			}
			else if( zAxisId >= 0 )
			{
				yAxis.setCrossAxisId( zAxisId );
			}
			axes.add( yAxis );
			axisIds.add( yAxisId );
		}
		
		if( zAxisId >= 0 )
		{
			if( chartType instanceof Common3DChartType && ( ( Common3DChartType )chartType ).getZAxisTitle() != null )
			{
	        	 zAxis.setTitle( ( ( Common3DChartType )chartType ).getZAxisTitle() ); 
			}
			zAxis.setId( zAxisId );
			// The series axis crosses the x axis when there is one, otherwise the y axis.
			if( xCategoryAxisId >= 0 )
			{
				zAxis.setCrossAxisId( xCategoryAxisId );
			}
			else if( xValueAxisId >= 0 )
			{
				zAxis.setCrossAxisId( xValueAxisId );
			}
			else if( xDateAxisId >= 0 )
			{
				zAxis.setCrossAxisId( xDateAxisId );
			}
			else if( yAxisId >= 0 )
			{
				zAxis.setCrossAxisId( yAxisId );
			}
			
			axes.add( zAxis );
			axisIds.add( zAxisId );
		}
		// Both lists were filled in step, so index i of the axis array and of the id array belong
		// to the same axis.
		Axis[] axesTemp = new Axis[axes.size( )];
		for( int i = 0; i < axes.size( ); i++ )
		{
			axesTemp[i] = axes.get( i );
		}
		plotArea.setAxes( axesTemp );
		plotArea.setChartTypes( new ChartType[]{ chartType } );
		int[] axisIdsTemp = new int[axisIds.size( )];
		for( int i = 0; i < axisIdsTemp.length; i++ )
		{
			axisIdsTemp[i] = axisIds.get( i );
		}
		// The type gets the ids in the same order as the axes handed to plotArea, so the ids it
		// refers to match those axes.
		chartType.setAxisIds( axisIdsTemp );
	}
	
	public void setXAxisInfo( CatAxisInfo axis )
	{
		// The cast accepts only CategoryAxis; any other CatAxisInfo implementation throws
		// ClassCastException.
		this.xCategoryAxis = ( CategoryAxis )axis;
	}
	
	public void setXAxisInfo( ValAxisInfo axis )
	{
		this.xValueAxis = ( ValueAxis )axis;
	}
	
	public void setXAxisTitle( TitleInfo title )
	{
		this.xAxisTitle = (Title)title;
	}
	
	public void setYAxisInfo( ValAxisInfo axis )
	{
		this.yAxis = ( ValueAxis )axis;
	}
	
	public void setYAxisTitle( TitleInfo title )
	{
		this.yAxisTitle = (Title)title;
	}
	
	void write3DProps( XMLStreamWriter writer, NoneRelsPart noneRelsPart ) throws XlsxDocumentException
	{
        // Only 3D chart types have 3D properties; for any other type nothing is written.
        if( chartType instanceof Common3DChartType )
        {
        	( ( Common3DChartType )chartType).write3DProps( writer, noneRelsPart );
        }
        
	}
	
	public TypeInfo[] getTypeList()
	{
		return new TypeInfo[]{ chartType };
	}
	
	public boolean isComboChart()
	{
		return false;
	}
	
	public boolean supportCategoryXAxis()
	{
		return chartType.supportsXCategoryAxis();
	}
	
	public boolean supportDateXAxis()
	{
		return chartType.supportsXDateAxis();
	}
	
	public boolean supportValueXAxis()
	{
		return chartType.supportsXValueAxis();
	}
	
	public boolean supportValueYAxis()
	{
		return chartType.supportsYValueAxis();
	}
	
	public TitleInfo getYAxisTitle()
	{
		return yAxisTitle;
	}
	
	public TitleInfo getXAxisTitle()
	{
		return xAxisTitle;
	}
	
	public void setXAxisInfo( DateAxisInfo axis )
	{
		this.xDateAxis = ( DateAxis )axis;
	}
}
