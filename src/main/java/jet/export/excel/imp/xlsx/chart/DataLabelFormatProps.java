/*
 * Plain holder for data label formatting set through the DataLabelInfo interface: font, horizontal
 * and vertical alignment, text rotation, fill, border and position, each readable through a
 * getter. Font, fill and border arrive as interface types and are cast to this package's classes.
 */
package jet.export.excel.imp.xlsx.chart;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.FillInfo;
import jet.export.excel.api.chart.DataLabelInfo;
import jet.export.excel.imp.xlsx.shapeprops.FillStyle;
import jet.export.excel.imp.xlsx.shapeprops.LineStyle;
import jet.export.excel.imp.xlsx.shapeprops.TextRunProps;

public class DataLabelFormatProps implements DataLabelInfo{
	private TextRunProps fontProps;
	/**
	 * Both alignments hold -1 and the rotation holds 32767 until their setters are called, and
	 * position starts at 0.
	 */
	private byte hAlign = -1;
	private byte vAlign = -1;
	private short textRotation = 32767;
	private FillStyle fill;
	private LineStyle border;
	private byte pos = 0;
	
	
	public DataLabelFormatProps() {

	}

	
	public void setFont( ExcelFont tFont ) {
		this.fontProps = (TextRunProps)tFont;
	}
	
	public TextRunProps getFontProps(){
		return fontProps;
	}

	
	public void setHorAlignment( byte hal ) {
		this.hAlign = hal;
	}
	
	public byte getHAlign(){
		return hAlign;
	}

	
	public void setTextRotationDegree( short degree ) {
		this.textRotation = degree;
	}
	
	public short getTextRotation(){
		return textRotation;
	}

	
	public void setVerAlignment( byte val ) {
		this.vAlign = val;
	}
	
	public byte getVAlign(){
		return vAlign;
	}

	
	public void setAreaInfo( FillInfo fillInfo ) {
		this.fill = (FillStyle)fillInfo;
	}
	
	public FillStyle getFill(){
		return fill;
	}

	
	/**
	 * The parameter is the API LineStyle and is cast to the shapeprops LineStyle, so it must be an
	 * instance of that class.
	 */
	public void setBorderInfo( jet.export.excel.api.LineStyle border ) {
		this.border = (LineStyle)border;
	}
	
	public LineStyle getBorder(){
		return border;
	}

	
	public void setIsShadow( boolean isShadow ) {
	}

	
	public void setPosition( byte pos ) {
		this.pos = pos;
	}
	
	public byte getPosition(){
		return pos;
	}
}
