/*
 * Holds the state shared by every chart series and writes it as one ser element: name or name
 * reference, shape properties, per-point properties, data labels and values. The public setters
 * take a point index, where a negative index means the whole series and an index of zero or more
 * means a single point stored in a table keyed by index. Subclasses fill three hook methods, plus
 * writeSeriesData, that write slots at fixed places inside the element. They can use writeValues
 * for numeric data given as a cell reference or as literal numbers.
 */
package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import java.util.Arrays;
import java.util.Hashtable;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.chart.DataLabelInfo;
import jet.export.excel.api.chart.SeriesInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.Shadow;
import jet.export.excel.imp.xlsx.shapeprops.TextProps;
import jet.export.excel.imp.xlsx.shapeprops.TextRunProps;

public abstract class Series implements SeriesInfo
{
	protected DataLabelGroupProps seriesDataLabelProps;	
	/**
	 * Per-point label overrides keyed by point index. They are written inside the series-level
	 * label group.
	 */
	private Hashtable<Integer, SingleDataLabelProps> singleDataLabelProps = new Hashtable<Integer, SingleDataLabelProps>(0);
	
	private String name;
	private String nameRef;
	private Hashtable<Integer, DataPointProps> dataPointProps = new Hashtable<Integer, DataPointProps>(0);
	protected boolean hasDataLabelProps = true;
	/**
	 * Subclasses can clear hasDataLabelProps or hasDataPointProps to leave out label or per-point
	 * output in write.
	 */
	protected boolean hasDataPointProps = true;
	private LineStyle border;
	private FillStyle fill;
	private Shadow shadow;
	/**
	 * Becomes true once any single point gets its own fill through setAreaInfo. No method shown
	 * here resets it.
	 */
	private boolean varyColors = false;
	
	/**
	 * name and nameRef are exclusive: setting either clears the other, so write emits just one
	 * form.
	 */
	public void setName(String name)
	{
		this.name = name;
		this.nameRef = null;
	}
	
	public void setNameRef(String formula)
	{
		this.nameRef = formula;
		this.name = null;
	}

	public void setFill(FillStyle fill)
	{
		this.fill = fill;
	}
	
	LineStyle getBorder()
	{
		return border;
	}
	
	FillStyle getFill()
	{
		return fill;
	}
	
	public void setBorder(LineStyle border)
	{
		this.border = border;
	}
	
	public void setShadow(Shadow shadow)
	{
		this.shadow = shadow;
	}

	public void setSeriesDataLabelProps(DataLabelGroupProps props)
	{
		this.seriesDataLabelProps = props;	
	}
	
	/**
	 * A negative index is logged at trace level 6 and ignored. A later call for the same index
	 * replaces the earlier props.
	 */
	public void setSingleDataLabelProps(SingleDataLabelProps props, int index)
	{
		if(index < 0)
		{
			if(JRLog.isTrace(6))
				JRLog.trace(6, "Xlsx API: Invalid parameter " + index
						+ " (Series.setSingleDataLabelProps(SingleDataLabelProps, int))");
			return;
		}
		singleDataLabelProps.put(index,props);	
	}
	
	public void setDataPointProps(DataPointProps dPtProps, int index)
	{
		if(index < 0)
		{
			if(JRLog.isTrace(6))
				JRLog.trace(6, "Xlsx API: Invalid parameter " + index
						+ " (Series.setDataPointProps(DataPointProps, int))");
			return;
		}
		dataPointProps.put(index,dPtProps);	
	}


	/**
	 * Emits the series with idx and order both equal to index. The children follow a fixed
	 * sequence: tx, spPr, first hook, dPt entries, dLbls, second hook, data, third hook. The
	 * subclass hooks rely on these positions. supportedLabels is passed through unchanged to the
	 * label group.
	 */
	void write(XMLStreamWriter writer, NoneRelsPart dr, int index, byte[] supportedLabels) throws XlsxDocumentException
	{
		try
		{
			writer.writeStartElement("c", "ser", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			writer.writeEmptyElement("c", "idx", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			writer.writeAttribute("val", String.valueOf(index));
			writer.writeEmptyElement("c", "order", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			writer.writeAttribute("val", String.valueOf(index));
			//series name
			writer.writeStartElement("c", "tx", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			if(nameRef != null)
			{
				writer.writeStartElement("c", "strRef", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeStartElement("c", "f", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeCharacters(nameRef);
				writer.writeEndElement();
				writer.writeEndElement();
			}
			else
			{
				// With neither name nor reference set, an empty v element is still written.
				writer.writeStartElement("c", "v", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				if(name != null)
				{
					writer.writeCharacters(name);
				}
				writer.writeEndElement();
			}
			writer.writeEndElement();
			
			//series shape props.
			if(fill != null || border != null || shadow != null)
			{
				writer.writeStartElement("c", "spPr", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				if(fill != null)
				{
					fill.write(writer, dr);
				}
				if(border != null)
					border.write(writer, dr);
				if(shadow != null)
					shadow.write(writer, dr);
				writer.writeEndElement();
			}
			write1stSpecificProps(writer, dr);
			//write the data point properties.
			if(hasDataPointProps)
			{
				// Keys are sorted so that points come out in ascending index order; for example,
				// points set as 5, 0, 2 are written as 0, 2, 5.
				Object[] keys = dataPointProps.keySet().toArray();
				Arrays.sort(keys);
				for(Object key : keys)
				{
					DataPointProps point = dataPointProps.get(key);
					if(point != null)
						point.write(writer, dr, (Integer)key);
				}
			}
			if(hasDataLabelProps)
			{
				// Single-label overrides need a group element to sit in, so an empty group is
				// created. It is kept in the field, so later writes reuse it.
				if(singleDataLabelProps.size() > 0 && seriesDataLabelProps == null)
					seriesDataLabelProps = new DataLabelGroupProps();
				if(seriesDataLabelProps != null)
					seriesDataLabelProps.write(writer, dr, singleDataLabelProps, supportedLabels);
			}
			write2ndSpecificProps(writer, dr);
			writeSeriesData(writer);
			write3rdSpecificProps(writer);
			writer.writeEndElement();
		}
		catch(XMLStreamException ex)
		{
			throw new XlsxDocumentException(ex);
		}
	}
	abstract void writeSeriesData(XMLStreamWriter writer) throws XlsxDocumentException;
	abstract void write1stSpecificProps(XMLStreamWriter writer, NoneRelsPart dr) throws XlsxDocumentException;
	abstract void write2ndSpecificProps(XMLStreamWriter writer, NoneRelsPart dr) throws XlsxDocumentException;
	abstract void write3rdSpecificProps(XMLStreamWriter writer) throws XlsxDocumentException;

	/**
	 * A cell reference takes priority over literal data. If both are null, nothing is written, not
	 * even the tagName element.
	 */
	protected void writeValues(XMLStreamWriter writer, String dataRef, double[] data, boolean[] isNull, String tagName)  throws XlsxDocumentException
	{
		try
		{
			if(dataRef != null)//writeData.numRef
			{
				writer.writeStartElement("c", tagName, "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeStartElement("c", "numRef", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeStartElement("c", "f", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeCharacters(dataRef);
				writer.writeEndElement();
				writer.writeEndElement();
				writer.writeEndElement();
				
			}
			else if(data != null)//write literal array.
			{
				writer.writeStartElement("c", tagName, "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writeValueArray(writer, data, isNull);
				writer.writeEndElement();
			}
		}
		catch(XMLStreamException ex)
		{
			throw new XlsxDocumentException(ex);
		}
	}
	
	/**
	 * Writes ptCount as data.length and one pt per value. A point whose isNull entry is true gets
	 * an empty v element; for example, data {1.5, 0, 3} with isNull {false, true, false} gives a
	 * blank second point. When isNull is non-null, it must be at least as long as data.
	 */
	protected void writeValueArray(XMLStreamWriter writer, double[] data, boolean[] isNull) throws XlsxDocumentException
	{
		try
		{
			writer.writeStartElement("c", "numLit", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			writer.writeEmptyElement("c", "ptCount", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			writer.writeAttribute("val", String.valueOf(data.length));
			
			for(int i=0; i<data.length; i++)
			{
				writer.writeStartElement("c", "pt", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeAttribute("idx", String.valueOf(i));
				writer.writeStartElement("c", "v", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				if(isNull == null || isNull[i] == false)
				{
					writer.writeCharacters(String.valueOf(data[i]));
				}
				writer.writeEndElement();
				writer.writeEndElement();
			}
			writer.writeEndElement();
		}
		catch(XMLStreamException ex)
		{
			throw new XlsxDocumentException(ex);
		}
	}

	/**
	 * A negative index fills the whole series. A point index stores the fill on that point and
	 * also sets varyColors.
	 */
	public void setAreaInfo(int index, FillInfo fill)
	{
		if(index < 0)
		{
			setFill((FillStyle)fill);
		} 
		else
		{
			DataPointProps props = getDataPointProps(index);
			props.setFill((FillStyle)fill);
			varyColors = true;
		}
	}
	
	public void setBorderInfo(int index, jet.export.excel.api.LineStyle line)
	{
		if(index < 0)
		{
			setBorder((LineStyle)line);
		} 
		else
		{
			DataPointProps props = getDataPointProps(index);
			props.setBorder((LineStyle)line);
		}
		
	}
	
	/**
	 * Each true call creates a new default shadow, and false clears any shadow at that level.
	 */
	public void setIsShadow(int index, boolean isShadow)
	{
		if(index < 0)
		{
			if(isShadow) {
				Shadow shadow = Shadow.createDefaultShadow();
				setShadow(shadow);
			} else {
				setShadow(null);
			}
		} 
		else
		{
			DataPointProps props = getDataPointProps(index);
			if(isShadow) {
				Shadow shadow = Shadow.createDefaultShadow();
				props.setShadow(shadow);
			} else {
				props.setShadow(null);
			}
		}
		
	}
	
	/**
	 * Looks up the props for an index, creating and storing them if absent. For a negative index,
	 * setDataPointProps refuses to store them, so the returned object is detached.
	 */
	protected DataPointProps getDataPointProps(int index)
	{
		DataPointProps props = dataPointProps.get(index); 
		if(props == null)
		{
			props = new DataPointProps();
			setDataPointProps(props, index);
		}
		return props;
	}
	
	/**
	 * Same lazy creation as getDataPointProps, applied to per-point label props.
	 */
	protected SingleDataLabelProps getDataLabelProps(int index)
	{
		SingleDataLabelProps props = singleDataLabelProps.get(index);
		if(props == null)
		{
			props = new SingleDataLabelProps();
			setSingleDataLabelProps(props, index);
		}
		return props;
	}
	
	/**
	 * Text props are built only when a font or a rotation is given, and Short.MAX_VALUE means no
	 * rotation. Without a font, an empty TextRunProps still carries the rotation. A null fill or
	 * border keeps the earlier value, but position is always copied.
	 */
	private void setProps(DataLabelProps dest, DataLabelFormatProps src)
	{
		if(src.getFontProps() != null || src.getTextRotation() != Short.MAX_VALUE)
		{
			TextProps textProps = null;
			if(src.getFontProps() != null)
				textProps = new TextProps(src.getFontProps());
			else
				textProps = new TextProps(new TextRunProps());
			if(src.getTextRotation() != Short.MAX_VALUE)
				textProps.setRotation(src. getTextRotation());
			dest.setTextProps(textProps);
		}
		if(src.getFill() != null)
			dest.setFill(src.getFill());
		if(src.getBorder() != null)
			dest.setBorder(src.getBorder());
		dest.setPosition(src.getPosition());
	}

	/**
	 * labelInfo must be a DataLabelFormatProps, or the cast throws.
	 */
	public void setDataLabelInfo(int index, DataLabelInfo labelInfo)
	{
		if(index < 0)
		{
			if(seriesDataLabelProps == null)
				seriesDataLabelProps = new DataLabelGroupProps();
			setProps(seriesDataLabelProps, (DataLabelFormatProps)labelInfo);
		}
		else
		{
			SingleDataLabelProps props = getDataLabelProps(index); 
			setProps(props, (DataLabelFormatProps)labelInfo);
		}
	}
	
	/**
	 * Like the other label flags, a negative index creates the series label group on demand. A
	 * point index goes to that point's label props.
	 */
	public void setIsShowCat(int index, boolean bShowCat)
	{
		if(index < 0)
		{
			if(seriesDataLabelProps == null)
				seriesDataLabelProps = new DataLabelGroupProps();
			seriesDataLabelProps.setShowCatName(bShowCat);
		}
		else
		{
			SingleDataLabelProps props = getDataLabelProps(index); 
			props.setShowCatName(bShowCat);
		}
	}
	
	public void setIsShowSeriesName(int index, boolean bShowSeriesName)
	{
		if(index < 0)
		{
			if(seriesDataLabelProps == null)
				seriesDataLabelProps = new DataLabelGroupProps();
			seriesDataLabelProps.setShowSerName(bShowSeriesName);
		}
		else
		{
			SingleDataLabelProps props = getDataLabelProps(index); 
			props.setShowSerName(bShowSeriesName);
		}
	}
	
	public void setIsShowValue(int index, boolean bShowValue)
	{
		if(index < 0)
		{
			if(seriesDataLabelProps == null)
				seriesDataLabelProps = new DataLabelGroupProps();
			seriesDataLabelProps.setShowValue(bShowValue);
		}
		else
		{
			SingleDataLabelProps props = getDataLabelProps(index); 
			props.setShowValue(bShowValue);
		}
		
	}
	
	public void setSeriesNameRef(String refer)
	{
		setNameRef(refer);	
	}
	
	/**
	 * Leader lines are set only on the series-level group, never per point.
	 */
	public void setShowLeaderLines(boolean show)
	{
		if(seriesDataLabelProps == null)
			seriesDataLabelProps = new DataLabelGroupProps();
		seriesDataLabelProps.setShowLeaderLines(show);	
	}
	
	public String getSeriesName()
	{
		return name;
	}
	
	public void setSeriesName(String name)
	{
		setName(name);
	}

	/**
	 * Sets the label number format at series level for a negative index, or for one point
	 * otherwise.
	 */
	public void setFormat(int index, String format)
	{
		if(index < 0)
		{
			if(seriesDataLabelProps == null)
				seriesDataLabelProps = new DataLabelGroupProps();
			seriesDataLabelProps.setNumFormat(format);
		}
		else
		{
			SingleDataLabelProps props = getDataLabelProps(index); 
			props.setNumFormat(format);
		}
	}
	
	boolean isVaryColors()
	{
		return varyColors;
	}
}
