package jet.export.excel.imp.xlsx.chart;

import com.mirevo.util.JRLog;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;

public class Rotation3D
{
	/**
	 * Each default sits one below its valid range and marks the value as unset, so write() leaves
	 * that element out.
	 */
	private short xRotation = -91; // -90~90
	private short yRotation = -1; // 0~360
	/**
	 * Holds twice the value given to setPerspective, so setPerspective(30) stores and writes 60.
	 */
	private short perspective = -1; // 0~200
	private short depthPercent = 19; // 20~2000
	private short heightPercent = 4; // 5 ~ 500
	/**
	 * Sets the x-axis rotation
	 * 
	 * @param xRotation a value in the range [-90 .. 90] specifying the rotation angle around the x-axis in degrees
	 */
	public void setXRotation(short xRotation)
	{
		// Out-of-range input is logged at trace level 6 and ignored; the previous value is kept.
		if(xRotation < -90 || xRotation > 90)
		{
			if(JRLog.isTrace(6))
				JRLog.trace(6, "Xlsx API: Invalid parameter " + xRotation
						+ " (Rotation3D.setXRotation(short))");	
		}
		else
			this.xRotation = xRotation;
	}
	
	/**
	 * Sets the z-axis depth
	 * 
	 * @param depth a value in the range [20 .. 2000] specifying the depth, as percent
	 */
	public void setDepth(short depth)
	{
		if(depth < 20 || depth > 2000)
		{
			if(JRLog.isTrace(6))
				JRLog.trace(6, "Xlsx API: Invalid parameter " + depth
						+ " (Rotation3D.setDepth(short))");	
		}
		else
			this.depthPercent = depth;
	}
	/**
	 * Sets the y-axis height
	 * 
	 * @param height a value in the range [5 .. 500] specifying the height, as percent
	 */
	public void setHeight(short height)
	{
		if(height < 5 || height > 500)
		{
			if(JRLog.isTrace(6))
				JRLog.trace(6, "Xlsx API: Invalid parameter " + height
						+ " (Rotation3D.setHeight(short))");
		}
		else
			this.heightPercent = height;
	}
	/**
	 * Sets the y-axis rotation
	 * 
	 * @param yRotation a value in the range [0 .. 360] specifying the rotation angle around the y-axis in degrees
	 */
	public void setYRotation(short yRotation)
	{
		if(yRotation < 0 || yRotation > 360)
		{
			if(JRLog.isTrace(6))
				JRLog.trace(6, "Xlsx API: Invalid parameter " + yRotation
						+ " (Rotation3D.setYRotation(short))");
		}
		else
			this.yRotation = yRotation;
	}
	
	/**
	 * Sets the perspective
	 * 
	 * @param perspective a value in the range [0 .. 100] specifying the perspective angle in degrees
	 */
	public void setPerspective(short perspective)
	{
		// The accepted range is 0..100, but the stored value is doubled, so 100 becomes 200.
		if(perspective < 0 || perspective > 100)
		{
			if(JRLog.isTrace(6))
				JRLog.trace(6, "Xlsx API: Invalid parameter " + perspective
						+ " (Rotation3D.setPerspective(short))");
		}
		else
			this.perspective = (short)(perspective * 2);
	}
	
	void write(XMLStreamWriter writer, NoneRelsPart dr) throws XlsxDocumentException
	{
		try
		{
			// Child elements follow the view3D sequence of the chart schema: rotX, hPercent, rotY,
			// depthPercent, perspective. Keep this order when adding elements.
			writer.writeStartElement("c", "view3D", "http://schemas.openxmlformats.org/drawingml/2006/chart");
			if(xRotation != -91) // -90~90
			{
				writer.writeEmptyElement("c", "rotX", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeAttribute("val", String.valueOf(xRotation));
			}
			if(heightPercent != 4) // 5~500
			{
				writer.writeEmptyElement("c", "hPercent", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeAttribute("val", String.valueOf(heightPercent));
			}
			if(yRotation != -1) // 0~360
			{
				writer.writeEmptyElement("c", "rotY", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeAttribute("val", String.valueOf(yRotation));
			}
			if(depthPercent != 19) // 20~2000
			{
				writer.writeEmptyElement("c", "depthPercent", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeAttribute("val", String.valueOf(depthPercent));
			}
			if(perspective != -1) // 0~200
			{
				writer.writeEmptyElement("c", "perspective", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				writer.writeAttribute("val", String.valueOf(perspective));
			}
			writer.writeEndElement();
		}
		catch(XMLStreamException ex)
		{
			throw new XlsxDocumentException(ex);
		}
	}
}
