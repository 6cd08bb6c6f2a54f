package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.SurfaceTypeSeriesInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;

/**
 * Represents a series within a surface chart.
 * 
 */
public class SurfaceSeries extends Series1V implements SurfaceTypeSeriesInfo {
	
	/**
	 * Constructor. Initializes the object with default assumptions.
	 */
	public SurfaceSeries(){
		// Surface series carry no data labels or per-point formatting, and the three write hooks
		// below add nothing.
		hasDataLabelProps = false;
		hasDataPointProps = false;
	}

	@Override
	void write2ndSpecificProps(XMLStreamWriter writer, 
			NoneRelsPart noneRelsPart) {
	}

	@Override
	void write1stSpecificProps(XMLStreamWriter writer, 
			NoneRelsPart noneRelsPart) {
	}

	@Override
	void write3rdSpecificProps(XMLStreamWriter writer) {
	}
}
