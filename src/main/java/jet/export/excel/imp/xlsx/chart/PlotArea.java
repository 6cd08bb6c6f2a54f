/*
 * Collects the plot area's layout, chart groups, axes, data table and shape styling, then writes
 * them as one plotArea element. write follows a fixed order: optional manual layout, each chart
 * group, each axis, then the data table and the spPr footer. Series ids run on across chart
 * groups, so they do not repeat. Fill and border can be set through either the concrete setters or
 * the API-typed setters, which share the same fields.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.chart.ChartPlotAreaInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.Shadow;

public class PlotArea implements ChartPlotAreaInfo {
  private double x, y, width, height;
  /**
   * Set only by setPosition; without it the layout element is left out entirely.
   */
  private boolean positionSet = false;

  private FillStyle fill;
  private LineStyle border;
  private boolean hasShadow = false;

  private DataTable dataTable;

  /**
   * Must be set, along with axes, before write, which iterates both without a null check.
   */
  private ChartType[] chartTypes;

  private Axis[] axes;

  public void setChartTypes(ChartType[] chartTypes) {
	this.chartTypes = chartTypes;
  }

  public void setAxes(Axis[] values) {
	axes = values;
  }

  public void setFill(FillStyle fill) {
	this.fill = fill;
  }

  public void setBorder(LineStyle border) {
	this.border = border;
  }

  public void setPosition(double x, double y, double width, double height) {
	this.x = x;
	this.y = y;
	this.width = width;
	this.height = height;
	this.positionSet = true;
  }

  void write(XMLStreamWriter writer, NoneRelsPart relsPart) throws XlsxDocumentException {
	try {
	  writer.writeStartElement("c", "plotArea", "http://schemas.openxmlformats.org/drawingml/2006/chart");
	  writePosition(writer, relsPart);

	  int firstSeriesId = 0;
	  // Each group starts its ids where the last one stopped. Groups with 3 and 2 series get first
	  // ids 0 and 3, and the counter ends at 5.
	  for (int i = 0; i < chartTypes.length; i++) {
		// Every entry must be a CommonChartType, or the cast throws.
		CommonChartType chart = (CommonChartType) chartTypes[i];
		chart.write(writer, relsPart, firstSeriesId);
		firstSeriesId += chart.getSeriesNum();
	  }

	  for (int i = 0; i < axes.length; i++) {
		axes[i].write(writer, relsPart);
	  }
	  
	  // The data table and styling come after the axes to keep the plotArea element order.
	  writePropsInFooter(writer, relsPart);
	  
	  writer.writeEndElement();
	} catch (XMLStreamException e) {
	  throw new XlsxDocumentException(e);
	}
  }

  void writePosition(XMLStreamWriter writer, NoneRelsPart relsPart) throws XlsxDocumentException {
	try {
	  if (positionSet) {
		writer.writeStartElement("c", "layout", "http://schemas.openxmlformats.org/drawingml/2006/chart");
		writer.writeStartElement("c", "manualLayout", "http://schemas.openxmlformats.org/drawingml/2006/chart");
		{
		  writer.writeEmptyElement("c", "xMode", "http://schemas.openxmlformats.org/drawingml/2006/chart");
		  // With edge mode on both axes, x and y give the plot area's own position rather than an
		  // offset from the default layout.
		  writer.writeAttribute("val", "edge");
		}
		{
		  writer.writeEmptyElement("c", "yMode", "http://schemas.openxmlformats.org/drawingml/2006/chart");
		  writer.writeAttribute("val", "edge");
		}
		{
		  writer.writeEmptyElement("c", "x", "http://schemas.openxmlformats.org/drawingml/2006/chart");
		  // Written as the double's decimal string, so 0.1 becomes "0.1".
		  writer.writeAttribute("val", String.valueOf(x));
		}
		{
		  writer.writeEmptyElement("c", "y", "http://schemas.openxmlformats.org/drawingml/2006/chart");
		  writer.writeAttribute("val", String.valueOf(y));
		}
		{
		  writer.writeEmptyElement("c", "w", "http://schemas.openxmlformats.org/drawingml/2006/chart");
		  writer.writeAttribute("val", String.valueOf(width));
		}
		{
		  writer.writeEmptyElement("c", "h", "http://schemas.openxmlformats.org/drawingml/2006/chart");
		  writer.writeAttribute("val", String.valueOf(height));
		}
		writer.writeEndElement();

		writer.writeEndElement();
	  }
	} catch (XMLStreamException e) {
	  throw new XlsxDocumentException(e);
	}
  }
  
  void writePropsInFooter(XMLStreamWriter writer, NoneRelsPart relsPart) 
  throws XlsxDocumentException
  {
	try
	{
	  if(this.dataTable != null)
	  {
		this.dataTable.write(writer, relsPart);
	  }
	  
	  Shadow shadow = null;
	  if(this.hasShadow)
	  {
		// A shadow object exists only when the flag is on, and it is always the default shadow.
		shadow = Shadow.createDefaultShadow();
	  }
	  else
	  {
		shadow = null;
	  }
	  
	  // spPr is opened only if at least one of fill, border or shadow exists, so no empty element
	  // is written.
	  if(fill != null || border != null || shadow != null){
		writer.writeStartElement("c", "spPr", "http://schemas.openxmlformats.org/drawingml/2006/chart");
		// Fill, then line, then shadow effect is the order spPr content expects.
		if(fill != null)
		{
		  fill.write(writer, relsPart);
		}
		if(border != null)
		{
		  border.write(writer, relsPart);
		}
		if(shadow != null)
		{
		  shadow.write(writer, relsPart);
		}
		
		writer.writeEndElement();
	  }
	}catch(XMLStreamException e)
	{
	  throw new XlsxDocumentException(e);
	}
  }

  public void setDataTable(DataTable dataTable) {
	this.dataTable = dataTable;
  }

  
  public void setIsShadow(boolean w) {
	this.hasShadow = w;
  }

  
  public void setAreaInfo(FillInfo inf) {
	// Throws ClassCastException unless inf is this package's FillStyle; it replaces any fill given
	// to setFill.
	this.fill = (FillStyle)inf;
  }

  
  public void setBorderInfo(jet.export.excel.api.LineStyle info) {
	// The same cast rule applies with LineStyle; this shares the field with setBorder.
	this.border = (LineStyle)info;
  }
}
