/*
 * Holds a marker's symbol, size and shape properties for a series or a data point, and writes them
 * as a c:marker element. A type of -1 and a size of 1 mean unset, so the symbol and size elements
 * are omitted until setType or a valid setSize changes them. setBackColor and setForeColor turn
 * AWT colors into a fill and a border, with null meaning no fill.
 */
package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import java.awt.Color;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.NoFill;
import jet.export.excel.imp.xlsx.shapeprops.SolidFill;

public class Marker implements MarkInfo
{
  /**
   * 1 means unset. setSize accepts only 2 to 72, so 1 can never be chosen explicitly.
   */
  private short size;
  /**
   * -1 means unset. Codes 0 to 9 map to symbol names in write, and other values are written as
   * circle.
   */
  private byte type;
  private FillStyle fill;
  private LineStyle border;

  public Marker()
  {
    size = 1;
    type = -1;
  }

  public void setSize(short size)
  {
    // Out-of-range sizes, e.g. 80, are logged at trace level 6 and ignored, keeping the previous
    // size.
    if ((size < 2) || (size > 72))
    {
      if (JRLog.isTrace(6)) JRLog.trace(6, "Xlsx API: Invalid parameter " + size + " (Marker.setSize(short))");
      return;
    }
    this.size = size;
  }

  public void setFill(FillStyle fill)
  {
    this.fill = fill;
  }

  public void setBorder(LineStyle border)
  {
    this.border = border;
  }

  public void setType(byte type)
  {
    // Any byte is stored; the check against known codes happens only in write.
    this.type = type;
  }

  void write(XMLStreamWriter writer, NoneRelsPart relsPart) throws XlsxDocumentException
  {
    try
    {
      writer.writeStartElement("c", "marker", "http://schemas.openxmlformats.org/drawingml/2006/chart");
      if (type != -1)
      {
        writer.writeEmptyElement("c", "symbol", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        // Example: type 3 yields val="triangle", and an unmapped 10 falls to the default and
        // yields val="circle".
        switch (type)
        {
          case 8:
            writer.writeAttribute("val", "circle");
            break;
          case 7:
            writer.writeAttribute("val", "dash");
            break;
          case 2:
            writer.writeAttribute("val", "diamond");
            break;
          case 6:
            writer.writeAttribute("val", "dot");
            break;
          case 0:
            writer.writeAttribute("val", "none");
            break;
          case 9:
            writer.writeAttribute("val", "plus");
            break;
          case 1:
            writer.writeAttribute("val", "square");
            break;
          case 5:
            writer.writeAttribute("val", "star");
            break;
          case 3:
            writer.writeAttribute("val", "triangle");
            break;
          case 4:
            writer.writeAttribute("val", "x");
            break;
          default:
            writer.writeAttribute("val", "circle");
        }
      }
      if (size != 1)
      {
        writer.writeEmptyElement("c", "size", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        writer.writeAttribute("val", String.valueOf(size));
      }

			// spPr appears only when a fill or border exists, with the fill written before the
			// line.
			if (fill != null || border != null)
			{
				writer.writeStartElement("c", "spPr", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				if(fill != null)
				{
					fill.write(writer, relsPart);
				}
				if(border != null)
				{
					border.write(writer, relsPart);
				}
				writer.writeEndElement(); //end spPr
			}

      writer.writeEndElement(); //marker
    } catch (XMLStreamException e)
    {
      throw new XlsxDocumentException(e);
    }
  }

  /**
   * The int is narrowed to short before the range check. Values beyond the short range wrap, e.g.
   * 65538 becomes 2 and is accepted.
   */
  public void setSize(int size)
  {
    setSize((short) size);    
  }

  public void setBackColor(Color backColor)
  {
    // Null gives an explicit NoFill rather than clearing the fill; otherwise the color's packed
    // ARGB value from getRGB seeds a SolidFill.
    if (backColor == null)
      setFill(new NoFill());
    else
      setFill(new SolidFill(backColor.getRGB()));
  }

  public void setForeColor(Color foreColor)
  {
    // A new LineStyle replaces any border set earlier, including one passed to setBorder, so only
    // the color survives.
    LineStyle border = new LineStyle();
    if (foreColor == null)
      border.setFill(new NoFill());
    else
      border.setFill(new SolidFill(foreColor.getRGB()));
    setBorder(border);
  }


}
