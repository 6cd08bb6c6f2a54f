/*
 * Describes a 2-D line chart. It reports type code 7, holds 1-value series, accepts only
 * LineSeries, and writes grouping plus an optional varyColors element in write1stSpecificProps.
 * setSubType stores a byte that is mapped to a grouping name only at write time. prepareWriting
 * sets the data label position codes this chart type allows.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.LineType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class LineChartType extends CommonChartType implements CombineChartType, LineType
{

  /**
   * Subtype code from setSubType: 0 is standard, 2 is stacked and 6 is percentStacked; any other
   * value is written as standard.
   */
  private byte grouping;
  private boolean varyColors;
	/**
	 * varyColors is written only when this flag is true; otherwise the element is omitted.
	 */
	private boolean varyColorsSet;

  public LineChartType()
  {
    super("lineChart");
    grouping = 0;
    varyColors = false;
		varyColorsSet = false;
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
    return false;
  }

  void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart relsPart) throws XlsxDocumentException
  {
    try
    {
      writer.writeEmptyElement("c", "grouping", "http://schemas.openxmlformats.org/drawingml/2006/chart");
      // Example: setSubType(6) yields val="percentStacked", while setSubType(1) falls to the
      // default and yields val="standard".
      switch (grouping)
      {
        case 0:
          writer.writeAttribute("val", "standard");
          break;
        case 6:
          writer.writeAttribute("val", "percentStacked");
          break;
        case 2:
          writer.writeAttribute("val", "stacked");
          break;
        default:
          writer.writeAttribute("val", "standard");
      }
			if (varyColorsSet)
			{
        writer.writeEmptyElement("c", "varyColors", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        writer.writeAttribute("val", varyColors ? "1" : "0");
      }
    } catch (XMLStreamException e)
    {
      throw new XlsxDocumentException(e);
    }
  }

  public boolean isHorizontal()
  {
    return false;
  }

  /**
   * Writes nothing; this type has no elements for the second stage.
   */
  void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart relsPart)
  {
  }

  /**
   * Stores the value unchecked, so unknown codes fail quietly into standard grouping at write
   * time.
   */
  public void setSubType(byte subType)
  {
    grouping = subType;
  }

  public byte getType()
  {
    return 7;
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

  public void addSeries(Series1VInfo series)
  {
    if (series instanceof LineSeries)
      seriesContainer.add(((LineSeries) series));
  }

  public Series1VInfo getSeries(int index)
  {
    return (LineSeries) getSeriesByIndex(index);
  }

  void prepareWriting()
  {
    // Allows data label position codes 0 through 5 and replaces the array on every call.
    supportedDataLabelPos = new byte[]{0, 1, 2, 3, 4, 5};
  }

  public boolean supportsXDateAxis()
  {
    return true;
  }

}
