/*
 * Abstract base for a chart part, written as one c:chartSpace XML document. It gathers the plot
 * area, legend, title, area formatting and user shapes through setters. write then emits rounded
 * corners, then c:chart holding the title, the subclass's 3D properties, the plot area and the
 * legend, then the area shape properties and a c:userShapes reference. User shapes are not written
 * inline. They go into a new ChartDrawingPart that is linked to this part by a relationship id.
 */
package jet.export.excel.imp.xlsx.chart;

import java.util.Iterator;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.ChartAreaInfo;
import jet.export.excel.api.chart.ChartInfo;
import jet.export.excel.api.chart.ChartPlotAreaInfo;
import jet.export.excel.api.chart.LegendInfo;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.imp.xlsx.ChartDrawingPart;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.OPCPackage;
import jet.export.excel.imp.xlsx.PictureShape;
import jet.export.excel.imp.xlsx.SimpleShape;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.RelativeSizeAnchor;

public abstract class ChartArea implements ChartInfo
{
	protected PlotArea plotArea;
	private Legend legend;
	private Title title;
	/**
	 * Each entry is a two-element array: the shape (a PictureShape or a SimpleShape) and its
	 * RelativeSizeAnchor.
	 */
	private Vector<Object[]> userShapes = new Vector<Object[]>( 0 );
	private ChartAreaProps areaInfo;
	private boolean showDataTable = false;

	public void setLegend( Legend legend )
	{
		this.legend = legend;
	}

	public void setTitle( Title title )
	{
		this.title = title;
	}

	public void setPlotArea( PlotArea area )
	{
		plotArea = area;
	}

	public void addPicture( PictureShape pic, RelativeSizeAnchor anchor )
	{
		userShapes.add( new Object[]{pic, anchor} );
	}

	public void addSimpleShape( SimpleShape shape, RelativeSizeAnchor anchor )
	{
		userShapes.add( new Object[]{shape, anchor} );
	}

	/**
	 * Guarantees plotArea is non-null before write uses it. When the data table is on, a new
	 * DataTable is set on each call.
	 */
	protected void prepareWriting( )
	{
		if ( this.plotArea == null )
		{
			plotArea = new PlotArea( );
		}
		if ( showDataTable )
		{
			plotArea.setDataTable( new DataTable( ) );
		}
	}

	public void write( OPCPackage pack, XMLStreamWriter writer, NoneRelsPart noneRelsPart )
			throws XlsxDocumentException
	{
		// Must run before the XML output, because plotArea.write below relies on the default plot
		// area created here.
		prepareWriting( );
		try
		{
			writer.writeStartDocument( pack.getEncoding( ), "1.0" );
			// setPrefix only binds the prefixes inside the writer; the writeNamespace calls after
			// chartSpace starts put the xmlns declarations into the document.
			writer.setPrefix( "c", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
			writer.setPrefix( "a", "http://schemas.openxmlformats.org/drawingml/2006/main" );
			writer.setPrefix( "r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships" );
			writer.writeStartElement( "c",
					"chartSpace",
					"http://schemas.openxmlformats.org/drawingml/2006/chart" );
			writer.writeNamespace( "c", "http://schemas.openxmlformats.org/drawingml/2006/chart" );
			writer.writeNamespace( "a", "http://schemas.openxmlformats.org/drawingml/2006/main" );
			writer.writeNamespace( "r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships" );
			// Rounded corners are written only when they are set to true; no area props or false
			// means no element.
			if ( areaInfo != null && areaInfo.getIsRoundCorner( ) )
			{
				writer.writeEmptyElement( "c",
						"roundedCorners",
						"http://schemas.openxmlformats.org/drawingml/2006/chart" );
				writer.writeAttribute( "val", "1" );
			}

			writer.writeStartElement( "c",
					"chart",
					"http://schemas.openxmlformats.org/drawingml/2006/chart" ); // c:chart
			//write title and autoTitleDeleted
			if ( title != null )
			{
				title.write( writer, noneRelsPart );
			}
			else
			{
				Title newTitle = new Title( );
				newTitle.setValue( "" ); //$NON-NLS-1$
				newTitle.write( writer, noneRelsPart );
			}

			// The order of title, 3D properties, plot area and legend follows the child sequence
			// that the chart schema requires inside c:chart.
			write3DProps( writer, noneRelsPart );

			plotArea.write( writer, noneRelsPart );
			if ( legend != null )
			{
				legend.write( writer, noneRelsPart );
			}

			writer.writeEndElement( ); // c:chart
			// Shape properties belong to chartSpace, so they are written after c:chart closes and
			// before the user shapes.
			if ( areaInfo != null )
			{
				areaInfo.writeShapeProps( writer, noneRelsPart );
			}
			writeUserShapes( writer, noneRelsPart );
			writer.writeEndElement( ); //c:chartSpace
			writer.writeEndDocument( );
		}
		catch( XMLStreamException e )
		{
			throw new XlsxDocumentException( e );
		}
	}

	private void writeUserShapes( XMLStreamWriter writer, NoneRelsPart noneRelsPart )
			throws XlsxDocumentException
	{
		// With no shapes, no drawing part is created and the package drawing count stays the same.
		if ( userShapes.size( ) == 0 )
		{
			return;
		}
		try
		{
			OPCPackage pack = noneRelsPart.getPack( );

			// Increments the package-wide drawing counter, so each chart with shapes gets the next
			// number. For example, with a count of 2 this part creates drawing 3.
			int newChartNumber = pack.getDrawingCount( ) + 1;
			pack.setDrawingCount( newChartNumber );
			ChartDrawingPart drawingPart = new ChartDrawingPart( pack,
					newChartNumber );
			// The relationship id returned here is the r:id on c:userShapes that links this chart
			// to its drawing part.
			String id = noneRelsPart.getRelsPart( true ).addNoneRelsPart( drawingPart );
			writer.writeEmptyElement( "c",
					"userShapes",
					"http://schemas.openxmlformats.org/drawingml/2006/chart" );
			writer.writeAttribute( "r",
					"http://schemas.openxmlformats.org/officeDocument/2006/relationships",
					"id",
					id );
			// Shapes are handed to the drawing part in the order they were added. An entry whose
			// first element is neither type is skipped.
			for( Iterator<Object[]> iter = userShapes.iterator( ); iter.hasNext( ); )
			{
				Object[] obs = iter.next( );
				if ( obs[0] instanceof PictureShape )
				{
					drawingPart.addPicture( (PictureShape) obs[0],
							(RelativeSizeAnchor) obs[1] );
				}
				else if ( obs[0] instanceof SimpleShape )
				{
					drawingPart.addSimpleShape( (SimpleShape) obs[0],
							(RelativeSizeAnchor) obs[1] );
				}
			}
		}
		catch( XMLStreamException e )
		{
			throw new XlsxDocumentException( e );
		}
	}

	abstract void write3DProps( XMLStreamWriter writer, NoneRelsPart noneRelsPart )
			throws XlsxDocumentException;

	/**
	 * The cast means only ChartAreaProps instances are accepted; any other ChartAreaInfo throws
	 * ClassCastException.
	 */
	public void setChartAreaInfo( ChartAreaInfo areaFormat )
	{
		this.areaInfo = (ChartAreaProps) areaFormat;
	}

	/**
	 * Writes the same field as setLegend; whichever is called last wins.
	 */
	public void setChartLegend( LegendInfo legend )
	{
		this.legend = (Legend) legend;
	}

	public void setChartPlotInfo( ChartPlotAreaInfo plotInfo )
	{
		this.plotArea = (PlotArea) plotInfo;
	}

	public void setChartTitle( TitleInfo title )
	{
		setTitle( (Title) title );
	}

	public void setIsShowDataTable( boolean isShow )
	{
		this.showDataTable = isShow;
	}

	public TitleInfo getChartTitle( )
	{
		return this.title;
	}
}
