/*
 * Represents one series of a line or stock chart, holding a marker, optional smoothing, trendlines
 * and error bars. It writes them in three stages: the marker in write1stSpecificProps, then
 * trendlines in insertion order followed by error bars in write2ndSpecificProps, and the smooth
 * flag in write3rdSpecificProps. setLineMarkInfo applies a marker either to the whole series or to
 * a single data point.
 */
package jet.export.excel.imp.xlsx.chart;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.LineTypeSeriesInfo;
import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.api.chart.StockTypeSeriesInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class LineSeries extends Series1V implements LineTypeSeriesInfo, StockTypeSeriesInfo
{
  private ErrorBarsProp errorBarsProp;
  private Marker marker;
  private boolean smooth;
  /**
   * Distinguishes an explicit false from never set; only a set value produces a smooth element.
   */
  private boolean smoothSet;
  /**
   * Vector keeps insertion order, which is the order trendlines are written.
   */
  private Vector<Trendline> trendlines;

  public LineSeries()
  {
    super();
    smooth = false;
    smoothSet = false;
    trendlines = new Vector<Trendline>(0);
  }

  public void setErrorBars(ErrorBarsProp errProp)
  {
    this.errorBarsProp = errProp;
  }

  public void setMarker(Marker marker)
  {
    this.marker = marker;
  }

  Marker getMarker()
  {
    return marker;
  }

  public void setSmooth(boolean smooth)
  {
    this.smooth = smooth;
    smoothSet = true;

  }

  public void addTrendline(Trendline tl)
  {
    trendlines.add(tl);
  }

  void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart relsPart) throws XlsxDocumentException
  {
    // Trendlines must precede the error bars here, since this method fixes their order in the
    // output.
    for (int i = 0; i < trendlines.size(); i++)
      trendlines.get(i).write(writer, relsPart);

    if (errorBarsProp != null)
      errorBarsProp.write(writer, relsPart);
  }

  void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart relsPart) throws XlsxDocumentException
  {
    if (marker != null)
      marker.write(writer, relsPart);
  }

  void write3rdSpecificProps(XMLStreamWriter writer) throws XlsxDocumentException
  {
    try
    {
      // Written only after setSmooth or setIsSmoothed, as val "1" or "0".
      if (smoothSet)
      {
        writer.writeEmptyElement("c", "smooth", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        writer.writeAttribute("val", smooth ? "1" : "0");
      }
    } catch (XMLStreamException e)
    {
      throw new XlsxDocumentException(e);
    }
  }

  public void setIsSmoothed(boolean smoothed)
  {
    setSmooth(smoothed);
  }

  /**
   * A negative index sets the series-wide marker; otherwise the marker goes to that data point's
   * properties, e.g. index 2 uses getDataPointProps(2). The cast requires a Marker.
   */
  public void setLineMarkInfo(int index, MarkInfo mark)
  {
    if(index < 0) {
      setMarker((Marker) mark);
    } else {
      DataPointProps dpProps = getDataPointProps(index);
      dpProps.setMarker((Marker) mark);
    }
  }

}
