/*
 * Keeps the label settings shared by group and single data labels and writes them as chart XML
 * child elements. The setters only store values, and the six show flags are packed into one bit
 * mask. writeCommonProps writes number format, shape props, text props, position, show flags and
 * separator in that order, each only when set. It reports whether it wrote anything so that
 * callers can decide whether a placeholder is needed. Before the position is written, it is
 * checked against the positions the chart type supports.
 */
package jet.export.excel.imp.xlsx.chart;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import jet.export.excel.imp.xlsx.NoneRelsPart;
import jet.export.excel.imp.xlsx.XlsxDocumentException;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.Shadow;
import jet.export.excel.imp.xlsx.shapeprops.TextProps;

abstract class DataLabelProps {
	//bit mask of shown contents, 0x0080 marks that any flag was set
	private byte showContents = 0x0000;
	
	/**
	 * 0 means no position, and 1 to 9 map to the dLblPos values listed in writeCommonProps.
	 */
	private byte position = 0;
	
	//Number format
	private String numberFormat;
	
	private String separator;
	
	//Shape props
	private FillStyle fill;
	private LineStyle border;
	private Shadow shadow;
	
	private TextProps textProps;
	
	public void setPosition( byte position ) {
		this.position = position;
	}

	public void setNumFormat( String format ) {
		this.numberFormat = format;
	}

	public void setTextProps(TextProps textProps) {
		this.textProps = textProps;
	}
	
	public void setSeparator( String separator ) {
		this.separator = separator;
	}

	public void setShowBubbleSize( boolean showBubbleSize ) {
		// Each show setter sets or clears only its own bit using the complement mask and always
		// sets 0x0080, so even a call with false causes all six flags to be written.
		if( showBubbleSize )
			showContents |= 0x0001;
		else
			showContents &= 0xFFFE;
		
		showContents |= 0x0080; //set the flag 
	}

	public void setShowCatName( boolean showCatName ) {
		if( showCatName )
			showContents |= 0x0002;
		else
			showContents &= 0xFFFD;
		
		showContents |= 0x0080; //set the flag
	}

	public void setShowLegendKey( boolean showLegendKey ) {
		if( showLegendKey )
			showContents |= 0x0004;
		else
			showContents &= 0xFFFB;
		
		showContents |= 0x0080; //set the flag
	}

	public void setShowPercent( boolean showPercent ) {
		if( showPercent )
			showContents |= 0x0008;
		else
			showContents &= 0xFFF7;
		
		showContents |= 0x0080; //set the flag
	}

	public void setShowSerName( boolean showSerName ) {
		if( showSerName )
			showContents |= 0x0010;
		else
			showContents &= 0xFFEF;
		
		showContents |= 0x0080; //set the flag
	}


	public void setShowValue( boolean showValue ) {
		if( showValue )
			showContents |= 0x0020;
		else
			showContents &= 0xFFDF;
		
		showContents |= 0x0080; //set the flag
	}

	public void setFill( FillStyle fill ) {
		this.fill = fill;
	}

	public void setBorder( LineStyle border ) {
		this.border = border;
	}

	public void setShadow( Shadow shadow ) {
		this.shadow = shadow;
	}

	/**
	 * Resets position to 0 when the value is not in supportedDataLabelPos. Because the field
	 * itself is changed, the dropped position stays 0 for later writes. With the base default
	 * array {0}, a position of 5 becomes 0 and no dLblPos is written. The array must not be null.
	 */
	private void filterDataLabelPos( byte[] supportedDataLabelPos )
	{
		boolean supported = false;
		
		for( int i = 0; i < supportedDataLabelPos.length; i++ )
		{
			if( position == supportedDataLabelPos[i] )
			{
				supported = true;
				break;
			}
		}
		
		if( !supported )
			position = 0;
	}
	
	protected boolean writeCommonProps( XMLStreamWriter xmlWriter, NoneRelsPart rp, byte[] supportedDataLabelPos ) 
			throws XlsxDocumentException {
		try{
			boolean propsWriten = false;
			
			if( numberFormat != null ){
				xmlWriter.writeEmptyElement("c", "numFmt", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				xmlWriter.writeAttribute("formatCode", numberFormat);
				
				propsWriten = true;
			}
			
			/* write FillStyle spPr	CT_ShapeProperties*/
			if( fill != null || border != null || shadow != null ){
				xmlWriter.writeStartElement("c", "spPr", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				
				if( fill != null )
					fill.write( xmlWriter, rp );
				
				if( border != null )
					border.write( xmlWriter, rp );
				
				if( shadow != null )
					shadow.write( xmlWriter, rp );
										
				xmlWriter.writeEndElement();
				
				propsWriten = true;
			}
			
			if( textProps != null ){
				textProps.write( xmlWriter, rp );
				propsWriten = true;
			}
			
			//Positions that are not supported are reset before the position is stored in file.
			filterDataLabelPos( supportedDataLabelPos );
			
			if( position != 0 ){
				xmlWriter.writeEmptyElement("c", "dLblPos", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				
				switch( position ){
				case 1:
					xmlWriter.writeAttribute("val", "l");
					break;
				case 2:
					xmlWriter.writeAttribute("val", "r");
					break;
				case 3:
					xmlWriter.writeAttribute("val", "t");
					break;
				case 4:
					xmlWriter.writeAttribute("val", "b");
					break;
				case 5:
					xmlWriter.writeAttribute("val", "ctr");
					break;
				case 6:
					xmlWriter.writeAttribute("val", "inEnd");
					break;
				case 7:
					xmlWriter.writeAttribute("val", "inBase");
					break;
				case 8:
					xmlWriter.writeAttribute("val", "outEnd");
					break;
				case 9:
					xmlWriter.writeAttribute("val", "bestFit");
					break;
				// Reached only for positions outside 1 to 9 that the supported array still allows.
				default:
					xmlWriter.writeAttribute("val", "ctr"); // just in case
					break;
				}
				
				propsWriten = true;
			}
			
			// Once any show setter has run, all six flags are written together in this order, each
			// as 1 or 0 taken from its bit.
			if( ( showContents & 0x0080 ) == 0x0080 ){
				xmlWriter.writeEmptyElement("c", "showLegendKey", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				if( ( showContents & 0x0004 ) == 0x0004 )
					xmlWriter.writeAttribute("val", "1");
				else
					xmlWriter.writeAttribute("val", "0");
				
				xmlWriter.writeEmptyElement("c", "showVal", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				if( ( showContents & 0x0020 ) == 0x0020 )
					xmlWriter.writeAttribute("val", "1");
				else
					xmlWriter.writeAttribute("val", "0");
				
				xmlWriter.writeEmptyElement("c", "showCatName", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				if( ( showContents & 0x0002 ) == 0x0002 )
					xmlWriter.writeAttribute("val", "1");
				else
					xmlWriter.writeAttribute("val", "0");
				
				xmlWriter.writeEmptyElement("c", "showSerName", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				if( ( showContents & 0x0010 ) == 0x0010 )
					xmlWriter.writeAttribute("val", "1");
				else
					xmlWriter.writeAttribute("val", "0");
				
				xmlWriter.writeEmptyElement("c", "showPercent", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				if( ( showContents & 0x0008 ) == 0x0008 )
					xmlWriter.writeAttribute("val", "1");
				else
					xmlWriter.writeAttribute("val", "0");
				
				xmlWriter.writeEmptyElement("c", "showBubbleSize", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				if( ( showContents & 0x0001 ) == 0x0001 )
					xmlWriter.writeAttribute("val", "1");
				else
					xmlWriter.writeAttribute("val", "0");
				
				propsWriten = true;
			}
			
			if( separator != null ){
				xmlWriter.writeStartElement("c", "separator", "http://schemas.openxmlformats.org/drawingml/2006/chart");
				xmlWriter.writeCharacters( separator );
				xmlWriter.writeEndElement();
				
				propsWriten = true;
			}
			
			// True when at least one element was written; DataLabelGroupProps uses this to decide
			// whether to add its delete placeholder.
			return propsWriten;
		}catch( XMLStreamException xmlEx ){
			throw new XlsxDocumentException( xmlEx );
		}
	}

}
