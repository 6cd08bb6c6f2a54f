/*
 * Collects legend settings through the LegendInfo setters and serializes them as a c:legend
 * element of chart XML in write. The setters only record state, and write turns it into XML in a
 * fixed order: legendPos, the legendEntry elements by ascending index, layout, spPr and then text
 * properties. Placement is either a preset position or an exact layout. setPresetPosition and
 * setPosition each clear the other's setting, so the last one called decides which is written.
 */
package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import java.util.Arrays;
import java.util.HashMap;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.FillInfo;
import jet.export.excel.api.chart.LegendInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.Shadow;
import jet.export.excel.imp.xlsx.shapeprops.TextProps;
import jet.export.excel.imp.xlsx.shapeprops.TextRunProps;

public class Legend implements LegendInfo
{

  /**
   * True only after setPosition; write then emits x, y, width and height as a manualLayout with
   * edge modes.
   */
  private boolean exactLayoutSet;
  private double x;
  private double y;
  private double width;
  private double height;
  /**
   * -1 means no legendPos element is written; 0 to 4 map to b, tr, t, r and l, and any other value
   * falls back to r.
   */
  private byte presetPosition;
  private FillStyle fill;
  private LineStyle border;
  private boolean hasShadow;
  // a null value marks a deleted legend entry
  private HashMap<Integer, TextProps> legendEntries;
  /**
   * -91 lies just outside the -90..90 range that setTextRotationDegree accepts, so it means no
   * rotation has been set.
   */
  private short rotation;
  /**
   * Null until setFont is called; a non-null value makes write emit text properties built around
   * it.
   */
  private TextRunProps font;


	public Legend()
	{
		exactLayoutSet = false;
		hasShadow = false;
		legendEntries = new HashMap<Integer, TextProps>(0);
		rotation = -91;
    presetPosition = -1;
	}

	public void setFill(FillStyle fill)
	{
		this.fill = fill;
	}

  public void setBorder(LineStyle border)
  {
    this.border = border;
  }

	public void setPresetPosition(byte position)
	{
    presetPosition = position;
    exactLayoutSet = false;
	}

	void write(XMLStreamWriter writer, NoneRelsPart relsPart) throws XlsxDocumentException
	{
		try
		{
			writer.writeStartElement("c", "legend", "http://schemas.openxmlformats.org/drawingml/2006/chart");

			if (presetPosition != -1)
			{
				writer.writeEmptyElement("c", "legendPos", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				switch(presetPosition)
				{
				case 0:
					writer.writeAttribute("val","b");
					break;
				case 1:
					writer.writeAttribute("val","tr");
					break;
				case 2:
					writer.writeAttribute("val","t");
					break;
				case 3:
					writer.writeAttribute("val","r");
					break;
				case 4:
					writer.writeAttribute("val","l");
					break;
				default:
					writer.writeAttribute("val","r");
				}
			}
			/*Legend entries*/

			Object[] keys = legendEntries.keySet().toArray();
			// Sorting is needed because HashMap iteration order is arbitrary; Integer keys sort
			// numerically, so entries put for 3 and then 1 are written as idx 1 and then idx 3.
			Arrays.sort(keys);
			for (Object key : keys)
			{
				TextProps entry = legendEntries.get(key);
				writer.writeStartElement("c", "legendEntry", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeEmptyElement("c", "idx", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeAttribute("val", String.valueOf(((Integer) key).intValue()));
				if (entry != null)
					entry.write(writer, relsPart);
				else
				{
					// A null value produces an empty delete element with no val attribute inside
					// the entry.
					writer.writeEmptyElement("c", "delete", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				}
				writer.writeEndElement(); //end legendEntry
			}

			/* layout*/

			if (exactLayoutSet)
			{
				// The four doubles go out through String.valueOf as given, so a left of 0.25 is
				// written as val="0.25".
				writer.writeStartElement("c", "layout", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeStartElement("c", "manualLayout", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeEmptyElement("c", "xMode", "http://schemas.openxmlformats.org/drawingml/2006/chart");
	    		writer.writeAttribute("val", "edge");
	    		writer.writeEmptyElement("c", "yMode", "http://schemas.openxmlformats.org/drawingml/2006/chart");
	    		writer.writeAttribute("val", "edge");
	    		writer.writeEmptyElement("c", "x", "http://schemas.openxmlformats.org/drawingml/2006/chart");
	    		writer.writeAttribute("val", String.valueOf(x));
	    		writer.writeEmptyElement("c", "y", "http://schemas.openxmlformats.org/drawingml/2006/chart");
	    		writer.writeAttribute("val", String.valueOf(y));
	    		writer.writeEmptyElement("c", "w", "http://schemas.openxmlformats.org/drawingml/2006/chart");
	    		writer.writeAttribute("val", String.valueOf(width));
	    		writer.writeEmptyElement("c", "h", "http://schemas.openxmlformats.org/drawingml/2006/chart");
	    		writer.writeAttribute("val", String.valueOf(height));
	    		writer.writeEndElement();      //end manualLayout
	    		// Closes the layout element.
	    		writer.writeEndElement();
			}

			// spPr is emitted only when at least one of fill, border or shadow is present, with
			// its children in that order.
			if ((fill != null) || (border != null) || hasShadow)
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
				if(hasShadow)
				{
					// A fresh default shadow is created on every write; nothing about the shadow
					// is stored besides the flag.
					Shadow.createDefaultShadow().write(writer, relsPart);
				}
				writer.writeEndElement();  //spPr
			}

			// Text properties are written when a rotation or a font is set. With only a rotation,
			// e.g. setTextRotationDegree(45) and no font, an empty TextRunProps is wrapped and
			// rotated by 45.
			if (rotation != -91 || font != null)
			{
				TextProps textProps = null;
				if (font != null)
				{
					textProps = new TextProps(font);
				}else
				{
					textProps = new TextProps(new TextRunProps());
				}
				if (rotation != -91)
					textProps.setRotation(rotation);

				textProps.write(writer, relsPart);
			}

			writer.writeEndElement();		//legend
		} catch (XMLStreamException e)
		{
			throw new XlsxDocumentException(e);
		}
	}

  /**
   * A negative index is logged at trace level 6 and ignored. A repeated index replaces the earlier
   * value, and passing null marks that entry as deleted.
   */
  public void setTextProps(TextProps entryTextProps, int entryIndex)
  {
    if (entryIndex < 0)
    {
      if (JRLog.isTrace(6)) JRLog.trace(6, "Xlsx API: Invalid parameter " + entryIndex + " (Legend.setTextProps(TextProps, int))");
      return;
    }
    legendEntries.put(new Integer(entryIndex), entryTextProps);
  }

  public void setIsMultiColumn(boolean multiColumn)
  {
  }

  /**
   * The argument must be a TextRunProps, or the cast throws ClassCastException.
   */
  public void setFont(ExcelFont font)
  {
    this.font = (TextRunProps) font;
  }

  /**
   * Values are stored unchecked. Clearing presetPosition means no legendPos element is written
   * alongside the manual layout.
   */
  public void setPosition(double left, double top, double width, double height)
  {
    x = left;
    y = top;
    this.width = width;
    this.height = height;
    exactLayoutSet = true;
    presetPosition = -1;
  }

  public void setTextRotationDegree(short degree)
  {
    // Accepts -90 to 90 inclusive; 91, for example, is logged and ignored, and any earlier
    // rotation is kept.
    if ((degree < -90) || (degree > 90))
    {
      if (JRLog.isTrace(6)) JRLog.trace(6, "Xlsx API: Invalid parameter " + degree + " (Legend.setTextRotationDegree(short))");
      return;
    }
    rotation = degree;
  }

  /**
   * The argument must be a FillStyle from this package for the cast to succeed.
   */
  public void setAreaInfo(FillInfo fill)
  {
    setFill((FillStyle) fill);
  }

  public void setBorderInfo(jet.export.excel.api.LineStyle line)
  {
    // The API LineStyle must be this package's LineStyle for the cast to succeed.
    setBorder((LineStyle) line);
    
  }

  public void setIsShadow(boolean shadow)
  {
    hasShadow = shadow;
    
  }

}
