/*
 * Holds the formatting for a single data point and writes it as a dPt element keyed by the point's
 * index. Each boolean option has a paired set flag so that it is written only when given
 * explicitly, and explosion uses -1 for not set. write emits idx, invertIfNegative, marker,
 * bubble3D, explosion, and then one spPr for fill, border and shadow, each only when present.
 */
package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.Shadow;

public class DataPointProps {
	private boolean is3DBubble = false;
	private boolean is3DBubbleSet = false;
	private boolean invertIfNegative = false;
	private boolean invertIfNegativeSet = false;
	private FillStyle fill;
	private LineStyle border;
	private Shadow shadow;
	private Marker marker;
	/**
	 * While the value is -1 no explosion element is written; setExplosion never stores a negative
	 * value.
	 */
	private int explosion = -1;
	
	public DataPointProps() {

	}

	public void setExplosion( int explosion ){
		// A negative value is ignored and the previous explosion is kept. It is reported through
		// JRLog.trace only when JRLog.isTrace(6) is true.
		if( explosion < 0 ){
			if( JRLog.isTrace( 6 ) )
				JRLog.trace( 6, "Xlsx API: Invalid parameter " + explosion + " (DataPointProps.setExplosion(int))" );
			
			return;
		}
		
		this.explosion = explosion;
	}
	
	
	public void setBubble3D( boolean is3D ) {
		this.is3DBubble = is3D;
		is3DBubbleSet = true;
	}

	
	public void setMarker( Marker marker ) {
		this.marker = marker;
	}

	
	public void setInvertIfNegative( boolean invertIfNegative ) {
		this.invertIfNegative = invertIfNegative;
		this.invertIfNegativeSet = true;
	}

	
	public void setFill( FillStyle fill ) {
		this.fill = fill;
	}

	
	public void setBorder( LineStyle border ) {
		this.border = border;
	}
	
	public LineStyle getBorder(){
		return border;
	}

	
	public void setShadow( Shadow shadow ) {
		this.shadow = shadow;
	}

	
	/**
	 * The index is written unchanged into the idx child, so the caller decides which point it
	 * refers to.
	 */
	void write( XMLStreamWriter xmlWriter, NoneRelsPart rp, int index ) throws XlsxDocumentException {
		try{
			xmlWriter.writeStartElement("c", "dPt", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			
			//write index
			xmlWriter.writeEmptyElement("c", "idx", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			xmlWriter.writeAttribute("val", String.valueOf( index ));
			
			// A false value is written as 0 only after setInvertIfNegative has been called;
			// otherwise the element is left out.
			if( invertIfNegativeSet ){
				xmlWriter.writeEmptyElement("c", "invertIfNegative", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				xmlWriter.writeAttribute("val", invertIfNegative ? "1":"0" );
			}
			
			if( marker != null )
				marker.write( xmlWriter, rp );
			
			
			if( is3DBubbleSet ){
				xmlWriter.writeEmptyElement("c", "bubble3D", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				xmlWriter.writeAttribute("val", is3DBubble ? "1":"0" );
			}
			
			if( explosion != -1 ){
				xmlWriter.writeEmptyElement("c", "explosion", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				xmlWriter.writeAttribute("val", String.valueOf( explosion ) );
			}
			
			/* write FillStyle spPr	CT_ShapeProperties*/
			if( fill != null || border != null || shadow != null ){
				xmlWriter.writeStartElement("c", "spPr", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				
				if( fill != null )
					fill.write( xmlWriter, rp );
				
				if( border != null )
					border.write( xmlWriter, rp );
				
				if( shadow != null )
					shadow.write( xmlWriter, rp );
								
				xmlWriter.writeEndElement();
			}
			
			xmlWriter.writeEndElement();
			
		}catch( XMLStreamException xmlEx ){
			throw new XlsxDocumentException( xmlEx );
		}
	}
}
