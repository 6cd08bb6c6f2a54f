/*
 * Builds an "ofPieChart" chart group and serializes it as DrawingML chart XML. This is a pie whose
 * chosen slices are moved into a secondary pie or bar. Each public split method picks one rule for
 * choosing those slices and stores it in the shared pair splitType and splitPosition, so the last
 * valid call wins. write1stSpecificProps emits the group type and the color flag.
 * write2ndSpecificProps emits gap, split, second-pie size and series lines, each only when its
 * field differs from its unset marker. Only PieSeries are accepted and no axes are reported.
 */
package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.PieComboType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;

public class OfPieChartType extends CommonChartType implements PieComboType {
  /**
   * Codes for the split rule, each mapped to one splitType string in write2ndSpecificProps; -1 in
   * splitType means no rule has been chosen.
   */
  private static final byte SPLIT_TYPE_CUSTOM = 0x02;
  private static final byte SPLIT_TYPE_PERCENT = 0x03;
  private static final byte SPLIT_TYPE_POSITION = 0x04;
  private static final byte SPLIT_TYPE_VALUE = 0x05;

  private byte splitType = -1;

  private int[] dataPointsToSplit;
  private double splitPosition;

  private boolean splitPositionSet = false;

  /**
   * -1 keeps gapWidth out of the output.
   */
  private short gapWidth = -1;
  /**
   * 1 writes "bar"; 2 or any other value writes "pie".
   */
  private byte ofPieType = 0x02;
  /**
   * The secondPieSize element is written only when this differs from 4.
   */
  private short secondPieSize = 4;

  private boolean varyColors = false;
  private boolean varyColorsSet = false;

  private LineStyle seriesLineStyle;
  
  public OfPieChartType() {
    super("ofPieChart");
  }
  
  public void splitSeriesByPosition(int position)
  {
	// A negative position is traced at level 6 and dropped, leaving any earlier split settings
	// untouched.
	if(position < 0){
	  if(JRLog.isTrace(6))
	  {
	    JRLog.trace(6, "Xlsx API: Invalid parameter " + position + " (OfPieChartType.splitSeriesByPosition(int))");
	  }
	  
		return;
	}
    splitType = SPLIT_TYPE_POSITION;
    // The int is stored as a double, so position 3 is later written as splitPos "3.0".
    this.splitPosition = position;
    this.splitPositionSet = true;
  }

  public void splitSeriesByValue(double value)
  {
	// There is no range check here: any value, negative included, is accepted.
	splitType = SPLIT_TYPE_VALUE;
	this.splitPosition = value;
	this.splitPositionSet = true;
  }

  public void splitSeriesByPercent(double percent)
  {
	// Both bounds are inclusive, so 0 and 100 pass; 150 is traced and ignored, and the prior split
	// is kept.
	if(percent < 0 || percent > 100)
	{
	  if(JRLog.isTrace(6))
	  {
	    JRLog.trace(6, "Xlsx API: Invalid parameter " + percent + " (OfPieChartType.splitSeriesByPercent(double))");
	  }
	  
	  return;
	}

	splitType = SPLIT_TYPE_PERCENT;
	this.splitPosition = percent;
	this.splitPositionSet = true;
  }

  public void setOfPieType(byte ofPieType)
  {
    this.ofPieType = ofPieType;
  }

  public boolean supportsXCategoryAxis() 
  {
	  return false;
  }

  public boolean supportsXValueAxis() 
  {
	return false;
  }

  public boolean supportsYValueAxis() 
  {
	return false;
  }

  public boolean supportsZSeriesAxis() 
  {
	return false;
  }


  
  void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart relsPart) throws XlsxDocumentException
  {
	try
	{
		// ofPieType is written before varyColors to keep the chart schema's element sequence.
		writer.writeEmptyElement("c", "ofPieType", "http://schemas.openxmlformats.org/drawingml/2006/chart");
		switch(ofPieType)
		{
		  case 1:
		    writer.writeAttribute("val", "bar");
		    break;
		  case 2:
		    writer.writeAttribute("val", "pie");
		    break;
		  default:
			writer.writeAttribute("val", "pie");
			break;
		}
		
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
	  // The blocks follow the sequence the chart schema fixes for this group; reordering them
	  // would produce XML that does not match it.
	  if(gapWidth != -1)
	  {
	    writer.writeEmptyElement("c", "gapWidth", "http://schemas.openxmlformats.org/drawingml/2006/chart");
	    writer.writeAttribute("val", String.valueOf(gapWidth));
	  }
	  
	  if(splitType != -1)
	  {
	    switch(splitType)
	    {
		  case SPLIT_TYPE_CUSTOM:
		    writer.writeEmptyElement("c", "splitType", "http://schemas.openxmlformats.org/drawingml/2006/chart");
		    writer.writeAttribute("val", "cust");
		    break;
		  case SPLIT_TYPE_PERCENT:
			writer.writeEmptyElement("c", "splitType", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			writer.writeAttribute("val", "percent");
			break;
		  case SPLIT_TYPE_POSITION:
			writer.writeEmptyElement("c", "splitType", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			writer.writeAttribute("val", "pos");
			break;
		  case SPLIT_TYPE_VALUE:
			writer.writeEmptyElement("c", "splitType", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			writer.writeAttribute("val", "val");
			break;
		}
	  }
	  
	  if(splitPositionSet)
	  {
        writer.writeEmptyElement("c", "splitPos", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        // String.valueOf on a double, so a percent of 25 is written as "25.0".
        writer.writeAttribute("val", String.valueOf(splitPosition));
      }
	  
	  if(dataPointsToSplit != null)
	  {
	    // Each listed point index becomes one secondPiePt child inside custSplit; an empty array
	    // still writes an empty custSplit.
	    writer.writeStartElement("c", "custSplit", "http://schemas.openxmlformats.org/drawingml/2006/chart");
	    for(int i = 0;i < dataPointsToSplit.length;i++)
	    {
	    	writer.writeEmptyElement("c", "secondPiePt", "http://schemas.openxmlformats.org/drawingml/2006/chart");
	    	writer.writeAttribute("val", String.valueOf(dataPointsToSplit[i]));
		}
	    writer.writeEndElement();
	  }
	  if(this.secondPieSize != 4)
	  {
		writer.writeEmptyElement("c", "secondPieSize", "http://schemas.openxmlformats.org/drawingml/2006/chart");
		writer.writeAttribute("val", String.valueOf(secondPieSize));
	  }
	  if(this.seriesLineStyle != null)
	  {
	    // The line style sits inside spPr, which sits inside serLines, so both end calls below are
	    // needed.
	    writer.writeStartElement("c", "serLines", "http://schemas.openxmlformats.org/drawingml/2006/chart");
	    writer.writeStartElement("c", "spPr", "http://schemas.openxmlformats.org/drawingml/2006/chart");
	    seriesLineStyle.write(writer, relsPart);
	    writer.writeEndElement();
	    writer.writeEndElement();
	  }
	}
	catch(XMLStreamException e)
	{
	  throw new XlsxDocumentException(e);
	}
  }
  
  /**
   * The int widens to double and gets the same inclusive 0 to 100 check.
   */
  public void setSplitPercent(int percent) {
	this.splitSeriesByPercent(percent);
  }

  
  public void setSplitPos(int number) {
	this.splitSeriesByPosition(number);
  }

  public void setSplitValue(double value) {
	this.splitSeriesByValue(value);
  }

  public byte getType()
  { 
    return 3;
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
	// Any series other than a PieSeries is silently ignored.
	if(series instanceof PieSeries){
	  seriesContainer.add((PieSeries) series);
	}
  }

  public Series1VInfo getSeries(int index) {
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
