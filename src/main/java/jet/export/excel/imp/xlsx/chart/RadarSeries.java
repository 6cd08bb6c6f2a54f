/*
 * Describes one radar-chart series on top of Series1V, adding an optional series-wide marker. The
 * marker fills the first specific-properties slot of the series output; the second and third slots
 * write nothing.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.api.chart.RadarTypeSeriesInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class RadarSeries extends Series1V implements RadarTypeSeriesInfo
{
	private Marker marker;
	public void setMarker(Marker marker)
	{
		this.marker = marker;
	}
	void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart dr){}
	void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart dr) throws XlsxDocumentException
	{
		if(marker != null)
		{
			marker.write(writer, dr);
		}
	}
	void write3rdSpecificProps(XMLStreamWriter writer) {}
	
	/**
	 * A negative index sets the series-wide marker. Otherwise the marker goes into that point's
	 * DataPointProps, which is created on first use.
	 */
	public void setLineMarkInfo(int index, MarkInfo mark)
	{
		if(index < 0)
		{
			setMarker((Marker)mark);
		}
		else
		{
			DataPointProps props = getDataPointProps(index);
			props.setMarker((Marker)mark);
		}
	}
}
