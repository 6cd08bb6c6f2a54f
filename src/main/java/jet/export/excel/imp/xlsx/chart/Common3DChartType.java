/*
 * Holds the settings that 3D chart types add to the base chart type: a series (depth) axis and its
 * title, floor and wall formatting, and the view rotation. The depth, elevation, height, rotation
 * and perspective setters all feed one Rotation3D object. write3DProps emits the rotation, the
 * floor and the wall in that fixed order and skips any that were never set. The series axis and
 * its title are only stored and returned here.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.ChartFloorInfo;
import jet.export.excel.api.chart.ChartWallInfo;
import jet.export.excel.api.chart.SeriesAxisInfo;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.api.chart.Type3DInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public abstract class Common3DChartType extends CommonChartType implements Type3DInfo{
	private SeriesAxis zAxis;
	private FloorProps floorProps;
	private WallProps wallProps;
	private Rotation3D rotation3D;
    private Title zAxisTitle;
	
	protected Common3DChartType( String tagName ) {
		super( tagName );
	}
	
	public SeriesAxis getZAxis(){
		return zAxis;
	}

    public Title getZAxisTitle() {
        return zAxisTitle;
    }

    /**
     * Each of the five view setters creates rotation3D on its first call, so calling any one of
     * them is enough for write3DProps to emit the rotation.
     */
    public void setDepth( short depth ) {
		if( rotation3D == null )
			rotation3D = new Rotation3D();
		rotation3D.setDepth( depth );
	}
	
	
	/**
	 * Elevation is stored as the X rotation, while setRotation below stores the Y rotation.
	 */
	public void setElevation( short angle ) {
		if( rotation3D == null )
			rotation3D = new Rotation3D();
		rotation3D.setXRotation( angle );
	}
	
	/**
	 * The argument must be a FloorProps or the cast throws ClassCastException. The axis, axis
	 * title and wall setters require their own classes in the same way.
	 */
	public void setFloorInfo( ChartFloorInfo floor ) {
		floorProps = (FloorProps)floor;
	}
	
	
	public void setHeight( short height ) {
		if( rotation3D == null )
			rotation3D = new Rotation3D();
		rotation3D.setHeight( height );
	}
	
	
	public void setRotation( short angle ){
		if( rotation3D == null )
			rotation3D = new Rotation3D();
		rotation3D.setYRotation( angle );
	}
	
	
	public void setPerspective( short perspective ) {
		if( rotation3D == null )
			rotation3D = new Rotation3D();
		rotation3D.setPerspective( perspective );
	}
	
	
	public void setSeriesAxis( SeriesAxisInfo axis ) {
		this.zAxis = (SeriesAxis)axis;
	}



    public void setSeriesAxisTitle(TitleInfo title) {
        this.zAxisTitle = (Title) title;
    }

    public TitleInfo getSeriesAxisTitle() {
        return zAxisTitle;
    }

    public void setWallInfo( ChartWallInfo wall ) {
		wallProps =(WallProps)wall;
	}
	
	
	void write3DProps( XMLStreamWriter xmlWriter, NoneRelsPart rp ) throws XlsxDocumentException {
		if( rotation3D != null ){
			rotation3D.write( xmlWriter, rp );
		}
		
		if( floorProps != null ){
			floorProps.write( xmlWriter, rp );
		}
	
		if( wallProps != null ){
			wallProps.write( xmlWriter, rp );
		}
	}	
}
