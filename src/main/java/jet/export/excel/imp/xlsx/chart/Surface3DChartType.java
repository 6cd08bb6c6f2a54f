/*
 * Writes the surface-specific parts of a c:surface3DChart element. write1stSpecificProps adds
 * c:wireframe only when wireframeSet is true. write2ndSpecificProps adds a c:bandFmts list built
 * from the fills registered per band index through setBandFill. Only SurfaceSeries are accepted,
 * the gap setting is ignored, and prepareWriting refuses to go on with fewer than two series.
 */
package jet.export.excel.imp.xlsx.chart;

import java.util.Arrays;
import java.util.Hashtable;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.api.chart.SurfaceType;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;

/**
 *  Defines all of the common properties for a surface chart.
 *
 */
public class Surface3DChartType extends Common3DChartType implements SurfaceType {
	private boolean wireframe = false; // by default
    /**
     * Guards the c:wireframe element: while false, nothing is written, whatever wireframe holds.
     */
    private boolean wireframeSet = false;
    /**
     * Keyed by band index; Hashtable rejects null keys and values, so every stored fill is
     * non-null.
     */
    private Hashtable<Integer, FillStyle> bandFills = new Hashtable<Integer, FillStyle>(0);
    
    /**
     * Constructor.
     */
    public Surface3DChartType(){
    	super("surface3DChart");
    	hasDataLabelProps = false;
    	hasVaryColorsProp = false;
    }

	@Override
	public boolean supportsXCategoryAxis() {
		return true;
	}

	@Override
	public boolean supportsXDateAxis() {
		return false;
	}

	@Override
	public boolean supportsXValueAxis() {
		return false;
	}

	@Override
	public boolean supportsYValueAxis() {
		return true;
	}

	@Override
	public boolean supportsZSeriesAxis() {
		return true;
	}

	@Override
	void write1stSpecificProps(XMLStreamWriter writer, 
			NoneRelsPart noneRelsPart) throws XlsxDocumentException {
		try {
			if(wireframeSet){
				writer.writeEmptyElement("c", "wireframe", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeAttribute("val", wireframe?"1":"0");
			}
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}

	@Override
	void write2ndSpecificProps(XMLStreamWriter writer, 
			NoneRelsPart noneRelsPart) throws XlsxDocumentException {
		try {
	        // c:bandFmts element
			if(bandFills.size() > 0){
				writer.writeStartElement("c", "bandFmts", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				
				// write all of the c:bandFmt elements
				FillStyle fill;
				// Hashtable iteration order is unspecified, so the keys are sorted to emit the
				// bandFmt elements by ascending index. For example, fills set for index 3 and then
				// index 0 come out as idx 0, then idx 3.
				Object[] keys = bandFills.keySet().toArray();
				Arrays.sort(keys);
				for(Object key : keys){
					fill = bandFills.get(key);
					if(fill != null){
						// c:bandFmt element
						writer.writeStartElement("c", "bandFmt", "http://schemas.openxmlformats.org/drawingml/2006/chart");
						
						// c:idx element
						writer.writeEmptyElement("c", "idx", "http://schemas.openxmlformats.org/drawingml/2006/chart");
						// The idx value is the band index that was passed to setBandFill.
						writer.writeAttribute("val", String.valueOf((Integer)key));
						
						// c:spPr element
						writer.writeStartElement("c", "spPr", "http://schemas.openxmlformats.org/drawingml/2006/chart");
						fill.write(writer, noneRelsPart);
						writer.writeEndElement();
						
						writer.writeEndElement();
					}
				}
				
				writer.writeEndElement();
			}
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}

	@Override
	public byte getType() {
		return 13;
	}

	@Override
	public boolean is1VSeriesChartType() {
		return true;
	}

	@Override
	public boolean is2VSeriesChartType() {
		return false;
	}

	@Override
	public boolean is3VSeriesChartType() {
		return false;
	}

	@Override
	public void addSeries(Series1VInfo series) {
		if(series instanceof SurfaceSeries){
			// Other Series1VInfo types are ignored without any error.
			this.seriesContainer.add((SurfaceSeries)series);
		}
	}

	@Override
	public void setGap(short gap) {
		// ignore
	}

	@Override
	public Series1VInfo getSeries(int index) {
		return (SurfaceSeries)getSeriesByIndex(index);
	}
	
    /**
     * Sets the fill of the band at the given index.
     */
    public void setBandFill(FillStyle fill, int index){
    	// Zero is allowed. A repeated index replaces the earlier fill, and a null fill makes
    	// Hashtable.put throw NullPointerException.
    	if(index < 0){
    		throw new IllegalArgumentException("The parameter index can not be less than 0.");
    	}
        this.bandFills.put(index, fill);
    }

	@Override
	void prepareWriting() {
		// Throws a RuntimeException for zero or one series.
		if(this.seriesContainer.size() < 2){
			throw new RuntimeException("The total series count can not be less than 2 for 3D surface chart.");
		}
	}
}
