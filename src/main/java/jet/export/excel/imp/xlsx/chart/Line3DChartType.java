/*
 * Describes a 3-D line chart. It reports type code 8, holds 1-value series, supports category,
 * date, value and series axes, and writes its own elements through write1stSpecificProps and
 * write2ndSpecificProps. It accepts only LineSeries instances as series. Gap depth is optional and
 * stays unset until setGap receives a value from 0 to 500.
 */
package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.Line3DType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class Line3DChartType extends Common3DChartType implements Line3DType
{

	/**
	 * -1 means unset; write2ndSpecificProps writes gapDepth only when it differs.
	 */
	private short gapDepth = -1;

	public Line3DChartType()
  { 
    // The string is the element name for this chart type, passed to the 3-D base.
    super("line3DChart");
  }

  public boolean supportsXCategoryAxis()
  {
    return true;
  }

  public boolean supportsXValueAxis()
  {
    return false;
  }

  public boolean supportsYValueAxis()
  {
    return true;
  }

  public boolean supportsZSeriesAxis()
  {
    return true;
  }

  /**
   * Grouping is always written as standard; this type has no subtype setter.
   */
  void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart relsPart) throws XlsxDocumentException
  {
    try
    {
      writer.writeEmptyElement("c", "grouping", "http://schemas.openxmlformats.org/drawingml/2006/chart");
      writer.writeAttribute("val", "standard");
    } catch (XMLStreamException e)
    {
      throw new XlsxDocumentException(e);
    }
  }

  void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart relsPart) throws XlsxDocumentException
  {
    try
    {
      if (gapDepth != -1)
      {
        writer.writeEmptyElement("c", "gapDepth", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        writer.writeAttribute("val", String.valueOf(gapDepth));

      }
    } catch (XMLStreamException e)
    {
      throw new XlsxDocumentException(e);
    }
  }

  public byte getType()
  {
    return 8;
  }

  public boolean is1VSeriesChartType()
  {
    return true;
  }

  public boolean is2VSeriesChartType()
  {
    return false;
  }

  public boolean is3VSeriesChartType()
  {
    return false;
  }

  /**
   * Any series that is not a LineSeries is dropped without a log entry.
   */
  public void addSeries(Series1VInfo series)
  {
    if (series instanceof LineSeries)
      seriesContainer.add(((LineSeries) series));
  }

  public Series1VInfo getSeries(int index)
  {
    return (LineSeries) getSeriesByIndex(index);
  }

  public void setGap(short gap)
  {
    // Accepts 0 to 500 inclusive; 600, for example, is logged at trace level 6 and ignored,
    // leaving the previous value.
    if ((gap < 0) || (gap > 500))
    {
      if (JRLog.isTrace(6)) JRLog.trace(6, "Xlsx API: Invalid parameter " + gap + " (Line3DChartType.setGap(short))");
      return;
    }
    gapDepth = gap;
  }

  void prepareWriting()
  {

  }

  public boolean supportsXDateAxis()
  {
    return true;
  }
}
