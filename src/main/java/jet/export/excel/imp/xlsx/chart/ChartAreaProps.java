/*
 * Holds chart-area formatting: fill, border, a shadow flag and a rounded-corners flag. ChartArea
 * reads the rounded-corners flag directly and writes it itself. writeShapeProps writes the rest as
 * one c:spPr element, with fill, line and shadow in that order. It writes nothing when none of
 * them is present.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.api.FillInfo;
import jet.export.excel.api.chart.ChartAreaInfo;
import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.Shadow;

public class ChartAreaProps implements ChartAreaInfo
{
	private FillStyle fillStyle;
	private LineStyle borderStyle;
	private boolean hasShadow = false;
	private boolean roundedCorners = false;

	public void setIsRoundCorner( boolean isRound )
	{
		this.roundedCorners = isRound;
	}

	public boolean getIsRoundCorner( )
	{
		return this.roundedCorners;
	}

	public void setIsShadow( boolean isShadow )
	{
		this.hasShadow = isShadow;
	}

	public void setAreaInfo( FillInfo fillInfo )
	{
		// Casts to the xlsx FillStyle, so any other FillInfo implementation throws
		// ClassCastException.
		this.fillStyle = (FillStyle) fillInfo;
	}

	public void setBorderInfo( jet.export.excel.api.LineStyle border )
	{
		// The parameter is the API LineStyle; it is cast to the xlsx shapeprops LineStyle of the
		// same simple name.
		this.borderStyle = (LineStyle) border;
	}

	void writeShapeProps( XMLStreamWriter writer, NoneRelsPart noneRelsPart )
			throws XMLStreamException, XlsxDocumentException
	{
		Shadow shadow = null;
		if ( hasShadow )
		{
			// No Shadow object is stored; a default one is built on each write when the flag is
			// true.
			shadow = Shadow.createDefaultShadow( );
		}
		else
		{
			shadow = null;
		}
		// Skips c:spPr entirely when there is no fill, border or shadow, rather than writing an
		// empty element.
		if ( fillStyle != null || borderStyle != null || shadow != null )
		{
			writer.writeStartElement( "c",
					"spPr",
					"http://schemas.openxmlformats.org/drawingml/2006/chart" );
			if ( fillStyle != null )
			{
				fillStyle.write( writer, noneRelsPart );
			}
			if ( borderStyle != null )
			{
				borderStyle.write( writer, noneRelsPart );
			}
			if ( shadow != null )
			{
				shadow.write( writer, noneRelsPart );
			}
			writer.writeEndElement( );
		}
	}
}
