/*
 * Configures a scatter chart group written as a scatterChart element. It accepts only two-value
 * series that use value axes on both X and Y. Before writing, it adjusts each series according to
 * the subtype. It always writes scatterStyle with the value lineMarker, and writes varyColors only
 * when varyColorsSet is true.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.ScatterType;
import jet.export.excel.api.chart.Series2VInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.NoFill;

public class ScatterChartType extends CommonChartType implements ScatterType
{
	private byte subType = 0;

	public ScatterChartType()
	{
		super("scatterChart");
	}
	
	/**
	 * Subtype 1 turns smoothing on and subtype 2 turns it off, but neither overrides a smoothing
	 * choice the series already made. Any other subtype, including the default 0, gives a series
	 * without a border an invisible line (a LineStyle filled with NoFill), so only its markers
	 * show.
	 */
	protected void prepareSeries(Series s)
	{
		super.prepareSeries(s);
		ScatterSeries ss = (ScatterSeries)s;
		switch(subType)
		{
		case 1:
			if(!ss.getIsSmoothedSet())
				ss.setSmooth(true);
			break;
		case 2:
			if(!ss.getIsSmoothedSet())
				ss.setSmooth(false);
			break;
		default:
			if(ss.getBorder() == null)//removing the line
			{
				LineStyle ls = new LineStyle();
				ls.setFill(new NoFill());
				ss.setBorder(ls);
			}
			break;	
		}
	}
	
	public void setSubType(byte subType)
	{
		this.subType = subType;	
	}
	
	public byte getType()
	{
		return 9;
	}
	
	public boolean is1VSeriesChartType()
	{
		return false;
	}
	
	public boolean is2VSeriesChartType()
	{
		return true;
	}
	
	public boolean is3VSeriesChartType()
	{
		return false;
	}
	
	public boolean supportsXDateAxis()
	{
		return false;
	}
	
	public boolean supportsXCategoryAxis()
	{
		return false;
	}
	
	public boolean supportsXValueAxis()
	{
		return true;
	}
	
	public boolean supportsYValueAxis()
	{
		return true;
	}
	
	public boolean supportsZSeriesAxis()
	{
		return false;
	}
	
	/**
	 * Series of any other type are dropped without notice. This keeps seriesContainer limited to
	 * ScatterSeries when series come in through this method.
	 */
	public void addSeries(Series2VInfo series)
	{
		if(series instanceof ScatterSeries)
			seriesContainer.add((ScatterSeries)series);
	}
	
	public byte getSubType()
	{
		return subType;
	}
	
	public Series2VInfo getSeries(int index)
	{
		// The cast relies on the series list holding ScatterSeries, as addSeries ensures.
		return (ScatterSeries)getSeriesByIndex(index);
	}
	
	private boolean varyColors = false;
	private boolean varyColorsSet = false;
	
	void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart dr) throws XlsxDocumentException
	{
		try
		{
			writer.writeEmptyElement("c", "scatterStyle", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			writer.writeAttribute("val", "lineMarker");
			if(varyColorsSet)
			{
				writer.writeEmptyElement("c", "varyColors", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeAttribute("val", varyColors ? "1" : "0");
			}
		}
		catch(XMLStreamException ex)
		{
			throw new XlsxDocumentException(ex);
		}
	}
	
	void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart dr) {}
	
	/**
	 * Sets the data label position codes this chart group accepts. Here these are codes 0 through
	 * 5.
	 */
	void prepareWriting()
	{
		//initialize what groups of data labels are supported.
		supportedDataLabelPos = new byte[] {0, 1, 2, 3, 4, 5};
	}
}
