/*
 * Holds per-series pie settings (explosion, start angle and hole size) and writes only the
 * explosion into the series XML. A point argument below 0 applies a setting to the whole series. A
 * point index of 0 or more passes the setting to that point's data-point or data-label props.
 */
package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.DoughnutTypeSeriesInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class PieSeries extends Series1V implements DoughnutTypeSeriesInfo {
  /**
   * -1 marks the value as unset and suppresses the explosion element.
   */
  private int explosion = -1;
  private short firstSliceAngle = -1;
  private short doughnutHoleSize = 9;

  public void setExplosion(int explosion)
  {
	// Negative values are traced at level 6 and ignored, keeping the previous value.
	if(explosion < 0){
	  if(JRLog.isTrace(6))
	  {
	    JRLog.trace(6, "Xlsx API: Invalid parameter " + explosion + " (PieSeries.setExplosion(int))");
	  }
	  return;
	}
    this.explosion = explosion;
  }

  void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart relsPart){}

  void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart relsPart) throws XlsxDocumentException
  {
	try
	{
	  if(explosion != -1)
      {
		writer.writeEmptyElement("c", "explosion", "http://schemas.openxmlformats.org/drawingml/2006/chart");
		writer.writeAttribute("val", String.valueOf(this.explosion));
      }
	}
	catch(XMLStreamException e)
	{
	  throw new XlsxDocumentException(e);
	}
  }

  void write3rdSpecificProps(XMLStreamWriter writer){}

  
  /**
   * pcData widens to int and goes through setExplosion's negative check at series level.
   */
  public void setExplodedPercent(int point, short pcData) {
	if(point < 0)
	{
		this.setExplosion(pcData);
	}
	else
	{
		DataPointProps dpProps = this.getDataPointProps(point);
		dpProps.setExplosion(pcData);
	}
  }

  public void setIsShowPercent(int point, boolean b) {
	if(point < 0){
	  // The series-level label group is created on first use and reused afterwards.
	  if(this.seriesDataLabelProps == null){
	    this.seriesDataLabelProps = new DataLabelGroupProps();
	  }
	  
	  this.seriesDataLabelProps.setShowPercent(b);
	}else{
	  DataLabelProps dLabelProps = this.getDataLabelProps(point);
	  dLabelProps.setShowPercent(b);
	}
  }

  public void setStartAngle(int angle) {
    // The cast to short keeps only the low 16 bits, so 65626 becomes 90.
    this.firstSliceAngle = (short)angle;
  }
  
  public short getStartAngle()
  {
	return this.firstSliceAngle;
  }

  public void setPcDonut(short pcDonut) {
	this.doughnutHoleSize = pcDonut;
  }
  
  public short getPcDonut()
  {
	return this.doughnutHoleSize;
  }

  
}
