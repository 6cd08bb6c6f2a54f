/*
 * Writes the stock-specific parts of a c:stockChart element and prepares its line series
 * beforehand. prepareWriting chooses high-low-close or open-high-low-close from the series count
 * (3 or 4). It also gives any series that lacks one a no-fill border and a default marker.
 * write2ndSpecificProps always adds c:hiLowLines and adds c:upDownBars only for the four-series
 * form. Because type is set only in prepareWriting, that method must run before the write step for
 * the up/down bars to appear.
 */
package jet.export.excel.imp.xlsx.chart;

import java.util.Hashtable;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.api.chart.StockType;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.NoFill;
import jet.export.excel.imp.xlsx.shapeprops.SolidFill;

/**
 *  Defines all of the common properties for a stock chart.
 *  
 */
public class StockChartType extends CommonChartType implements CombineChartType, StockType {
	 private Hashtable<Integer, Marker> markers = new Hashtable<Integer, Marker>(0);
	 public static final byte TYPE_HIGH_LOW_CLOSE = 1;
	 public static final byte TYPE_OPEN_HIGH_LOW_CLOSE = 2;
	 
	 /**
	  * Holds 0 until prepareWriting runs, then one of the two TYPE_ constants.
	  */
	 private byte type;
	 
	 public StockChartType(){
		 super("stockChart");
		 hasVaryColorsProp = false;
	 }

	@Override
	public boolean supportsXCategoryAxis() {
		return true;
	}

	@Override
	public boolean supportsXDateAxis() {
		return true;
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
		return false;
	}

	@Override
	void write1stSpecificProps(XMLStreamWriter writer, 
			NoneRelsPart noneRelsPart) {
		
        // do nothing
	}

	@Override
	public boolean isHorizontal() {
		return false;
	}

	@Override
	void write2ndSpecificProps(XMLStreamWriter writer, 
			NoneRelsPart noneRelsPart) throws XlsxDocumentException {
		try {
	        // c:hiLowLines element
			writer.writeEmptyElement("c", "hiLowLines", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			
			// Only the four-series form gets up/down bars; when type is still 0 or is
			// TYPE_HIGH_LOW_CLOSE, only the high-low lines are written.
			if(type == TYPE_OPEN_HIGH_LOW_CLOSE){
		        // c:upDownBars element
				writer.writeStartElement("c", "upDownBars", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				
				// empty c:upBars element
				writer.writeEmptyElement("c", "upBars", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				
				// empty c:downBars element
				writer.writeEmptyElement("c", "downBars", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				
				writer.writeEndElement();
			}
		} catch (XMLStreamException e) {
			throw new XlsxDocumentException(e);
		}
	}

	@Override
	public byte getType() {
		return 15;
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
		// Series of any other class are dropped without error, so every stored series can later be
		// cast to LineSeries.
		if(series instanceof LineSeries){
			seriesContainer.add((LineSeries)series);
		}
	}

	@Override
	public Series1VInfo getSeries(int index) {
		return (LineSeries)getSeriesByIndex(index);
	}

	@Override
	void prepareWriting() {
		// Any other count, such as 2 or 5, throws a RuntimeException and the series are left
		// untouched.
		if(getSeriesNum() == 4){
			type = TYPE_OPEN_HIGH_LOW_CLOSE;
		}else if(getSeriesNum() == 3){
			type = TYPE_HIGH_LOW_CLOSE;
		}else{
			throw new RuntimeException("The total series count must be 4 for open-high-low-close stock chart, or 3 for high-low-close stock chart.");
		}
		
		LineSeries tempSeries;
		for(int i=0; i<seriesContainer.size(); i++){
			tempSeries = (LineSeries)seriesContainer.get(i);
			
			// border
			if(tempSeries.getBorder() == null){
				// The default outline is a line with NoFill; a border the caller already set is
				// kept.
				LineStyle line = new LineStyle();
				line.setFill(new NoFill());
				tempSeries.setBorder(line);
			}
			
			// marker
			if(tempSeries.getMarker() == null){
				Marker marker = new Marker();
				// In the three-series form the third series (index 2) gets marker type 6, size 10
				// and a SolidFill(0). Every other series, including all four in the
				// open-high-low-close form, gets marker type 0. Markers that are already set are
				// not replaced.
				if((i == 2 && type == TYPE_HIGH_LOW_CLOSE)){
					marker.setType((byte)6);
					marker.setSize((short)10);
					marker.setFill(new SolidFill(0));
				}else{
					marker.setType((byte)0);
				}
				
				tempSeries.setMarker(marker);
			}
		}
	}
}
