/*
 * Configures and writes a "pie3DChart" group; its own output is only the optional varyColors
 * element. It accepts only PieSeries, reports no axes and ignores gap settings.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.Pie3DType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class Pie3DChartType extends Common3DChartType implements Pie3DType{ 
  private boolean varyColors = false;
  private boolean varyColorsSet = false;
  
  
  public Pie3DChartType()
  {
    super("pie3DChart");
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

  public void setGap(short gap) {
	//this chart type does not support a gap.
  }

  void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart relsPart) throws XlsxDocumentException
  {
	try{
	  // varyColors is written only when explicitly marked as set, so otherwise the element is
	  // absent.
	  if(this.varyColorsSet)
	  {
	    writer.writeEmptyElement("c", "varyColors", "http://schemas.openxmlformats.org/drawingml/2006/chart");
	    writer.writeAttribute("val", varyColors?"1":"0");
      }
	}catch(XMLStreamException e)
	{
		throw new XlsxDocumentException(e);
	}
  }

  /**
   * This type has no second group of specific elements, so nothing is written.
   */
  void write2ndSpecificProps(XMLStreamWriter writer,
  	NoneRelsPart relsPart) {
  }

  /**
   * Unlike the 2D pie types, no list of data-label positions is assigned here.
   */
  void prepareWriting(){}

  public boolean supportsXDateAxis() {
    return false;
  }

  public byte getType()
  { 
    return 2;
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
	// Input that is not a PieSeries is dropped without error.
	if(series instanceof PieSeries){
	  seriesContainer.add((PieSeries) series);
	}
  }

  public Series1VInfo getSeries(int index) {
	return (PieSeries) getSeriesByIndex(index);
  }
}
