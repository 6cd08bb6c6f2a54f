/*
 * Holds one scatter series on top of Series2V, adding a marker, trendlines, error bars and a
 * smoothing flag. These fill the three specific slots of Series.write. The marker goes before the
 * per-point properties. Trendlines, in insertion order, and then error bars go before the series
 * data. Smooth comes after the series data.
 */
package jet.export.excel.imp.xlsx.chart;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.api.chart.ScatterTypeSeriesInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class ScatterSeries extends Series2V implements ScatterTypeSeriesInfo
{
	private ErrorBarsProp errorBarsProp;
	private Marker marker;
	private boolean smooth = false;
	/**
	 * Records an explicit smoothing choice. ScatterChartType.prepareSeries then leaves the series
	 * alone, and write3rdSpecificProps emits smooth only when this is true.
	 */
	private boolean smoothSet = false;
	
	private Vector<Trendline> trendlines = new Vector<Trendline>(0);
	
	public void setErrorBars(ErrorBarsProp errorBars)
	{
		this.errorBarsProp = errorBars;
	}
	
	public void setMarker(Marker marker)
	{
		this.marker = marker;
	}
	
	public void setSmooth(boolean b)
	{
		this.smooth = b;
		smoothSet = true;
	}
	
	public void addTrendline(Trendline trendline)
	{
		trendlines.add(trendline);
	}
	
	void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart dr) throws XlsxDocumentException
	{
		if(marker != null)
		{
			marker.write(writer, dr);
		}
	}
	
	void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart dr) throws XlsxDocumentException
	{
		for(int i = 0; i < trendlines.size(); i++)
		{
			trendlines.get(i).write(writer, dr);
		}
		//error bar
		if(errorBarsProp != null)
			errorBarsProp.write(writer, dr);
	}
	
	void write3rdSpecificProps(XMLStreamWriter writer) throws XlsxDocumentException
	{
		try
		{
			if(smoothSet)
			{
				writer.writeEmptyElement("c", "smooth", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeAttribute("val", smooth  ? "1" : "0");
			}
		}
		catch(XMLStreamException ex)
		{
			throw new XlsxDocumentException(ex);
		}
	}

	public void setIsSmoothed(boolean isSmoothed)
	{
		setSmooth(isSmoothed);	
	}

	/**
	 * A negative index sets the whole series' marker. Otherwise the marker goes into that point's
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
	
	public boolean getIsSmoothed()
	{
		return smooth;
	}
	
	public boolean getIsSmoothedSet()
	{
		return smoothSet;
	}
}
