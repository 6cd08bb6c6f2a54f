/*
 * Configures and writes a "radarChart" group that uses a category axis and a value axis.
 * write1stSpecificProps always emits radarStyle, choosing filled or standard from isFilled.
 * write2ndSpecificProps adds varyColors only when it is marked as set. Only RadarSeries are
 * accepted and other series are ignored.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.RadarType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class RadarChartType extends CommonChartType implements RadarType {

  private boolean varyColors = false;
  private boolean varyColorsSet = false;

  private boolean isFilled = false;
  private boolean showCategoryLabel = false;

  public RadarChartType()
  {
	super("radarChart");
  }

  public boolean supportsXCategoryAxis() {
  
	return true;
  }

  public boolean supportsXValueAxis() {
	
	return false;
  }

  public boolean supportsYValueAxis() {
	
	return true;
  }

  public boolean supportsZSeriesAxis() {
	
	return false;
  }

  
  void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart relsPart) throws XlsxDocumentException
  {
	try{
	  // radarStyle is written every time; with isFilled false its value is "standard".
	  writer.writeEmptyElement("c", "radarStyle", "http://schemas.openxmlformats.org/drawingml/2006/chart");
	  if(isFilled){
	    writer.writeAttribute("val", "filled");
	  }else{
	    writer.writeAttribute("val", "standard");
	  }
	}catch(XMLStreamException e){
		throw new XlsxDocumentException(e);
	}
  }

  
  void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart relsPart) throws XlsxDocumentException
  {
	try{
	  // Omitted unless varyColors has been marked as set.
	  if(this.varyColorsSet){
	    writer.writeEmptyElement("c", "varyColors", "http://schemas.openxmlformats.org/drawingml/2006/chart");
	    writer.writeAttribute("val", varyColors?"1":"0");
      }
	}catch(XMLStreamException e){
	  throw new XlsxDocumentException(e);
	}
  }

  
  public byte getType()
  { 
    return 12;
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

  public void addSeries(Series1VInfo series)
  {
	// Other series types are dropped silently.
	if(series instanceof RadarSeries){
	  seriesContainer.add((RadarSeries) series);
	}
  }

  public Series1VInfo getSeries(int index) {
	// The cast fails if the stored series is not a RadarSeries.
	return (RadarSeries) getSeriesByIndex(index);
  }

  void prepareWriting(){}

  public void setIsFilled(boolean isFilled) {
	this.isFilled = isFilled;
  }

  public boolean getIsFilled() 
  {
	return this.isFilled;
  }

  public void setIsShowCategoryLabel(boolean b) 
  {
    this.showCategoryLabel = b;
  }
  
  public boolean getIsShowCategoryLabel()
  {
	return this.showCategoryLabel;
  }

  public boolean supportsXDateAxis() 
  {
	return false;
  }

}
