/*
 * Configures and writes a 2D "pieChart" group. Its one chart-level angle comes from the series.
 * prepareSeries copies the start angle of the first prepared PieSeries that has one, provided the
 * angle passes the 0 to 360 check. write2ndSpecificProps then emits that angle as firstSliceAng.
 * Only PieSeries are accepted and no axes are supported.
 */
package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.PieType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class PieChartType extends CommonChartType implements PieType {
  
  /**
   * -1 means not yet chosen, and the firstSliceAng element is then omitted.
   */
  private short firstSliceAngle = -1;
  private boolean varyColors = false;
  private boolean varyColorsSet = false;

  public PieChartType() {
	super("pieChart");
  }

  private void setFirstSliceAngle(short angle){
	// Both ends are inclusive; a rejected angle leaves -1, so a later series can still supply one.
	if(angle < 0 || angle > 360){
	  if(JRLog.isTrace(6))
	  {
	    JRLog.trace(6, "Xlsx API: Invalid parameter " + angle + " (PieChartType.setFirstSliceAngle(short))");
	  }
	  return;
	}
	this.firstSliceAngle = angle;
  }
  
  public boolean supportsXCategoryAxis() {
	
	return false;
  }

  public boolean supportsXValueAxis() {
	
	return false;
  }

  public boolean supportsYValueAxis() {
	
	return false;
  }

  public boolean supportsZSeriesAxis() {
	
	return false;
  }

  protected void prepareSeries(Series series)
  {
	super.prepareSeries(series);
	// Only the first valid angle counts. For series angles -1, 400 and 90 in that order, the first
	// is skipped, 400 is rejected and 90 is kept; series after that are ignored.
	if(this.firstSliceAngle == -1)
	{
	  // Throws ClassCastException if a series that is not a PieSeries reaches this point.
	  PieSeries piseries = (PieSeries)series;
	  if(piseries.getStartAngle() != -1)
	  {
		this.setFirstSliceAngle(piseries.getStartAngle());
	  }
	}
  }


  void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart relsPart) throws XlsxDocumentException
  {
	try
	{
	  if(this.varyColorsSet)
	  {
	    writer.writeEmptyElement("c", "varyColors", "http://schemas.openxmlformats.org/drawingml/2006/chart");
	    writer.writeAttribute("val", varyColors?"1":"0");
      }
	}
	catch(XMLStreamException e)
	{
		throw new XlsxDocumentException(e);
	}
  }

  void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart relsPart) throws XlsxDocumentException
  {
	try
	{
	  if(this.firstSliceAngle != -1)
	  {
	    writer.writeEmptyElement("c", "firstSliceAng", "http://schemas.openxmlformats.org/drawingml/2006/chart");
	    writer.writeAttribute("val", String.valueOf(firstSliceAngle));
	  }
	}
	catch(XMLStreamException e)
	{
		throw new XlsxDocumentException(e);
	}
  }

  public byte getType()
  { 
    return 1;
  }

  public boolean is1VSeriesChartType() {
	
	return true;
  }

  public boolean is2VSeriesChartType() {
	
	return false;
  }

  public boolean is3VSeriesChartType() {
	
	return false;
  }

  public void addSeries(Series1VInfo series) {
	if(series instanceof PieSeries){
	  seriesContainer.add((PieSeries) series);
	}
  }

  public Series1VInfo getSeries(int index){
	return (PieSeries) getSeriesByIndex(index);
  }

  void prepareWriting()
  {
	this.supportedDataLabelPos = new byte[]{0, 6, 8, 9, 5};
  }

  public boolean supportsXDateAxis() 
  {
  	return false;
  }

}
