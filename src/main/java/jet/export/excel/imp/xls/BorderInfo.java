/*
 * Holds a line's color, width and type and turns them into a chart LineFormat. Setting a non-null
 * color also adds it to the shared color table, so that getFormat can look up its index.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;

import jet.export.excel.api.LineStyle;
import jet.export.excel.imp.xls.chart.LineFormat;

public class BorderInfo implements LineStyle{
	private java.awt.Color bc;
	private int sy;
	private double w;
	private byte type;
	private GlobalWorksheet gws;

	public BorderInfo(byte type,GlobalWorksheet wb){
		this.type = type;
		gws =wb;
	}

	public void setColor(java.awt.Color color) {
		bc = color;
		if(bc != null){
			gws.addColor(color);
		}
	}

	public void setStyle(int line_style) {
		sy = line_style;
	}

	public void setWidth(double width) {
		w = width;
	}
	
	public LineFormat getFormat(){
		LineFormat line = new LineFormat();
		if(bc == null){
			line.setWeight((short)-1);
			line.setColorIndex((short) 77);
			line.setColorRgb(-1);
			line.setPattern((short) 5);
			line.setAutoColor(true);	
		}else{
			line.setColorIndex(gws.getColorIndex(bc));
			line.setColorRgb(Tool.getColorRGB(bc));
			// Width is bucketed: below 0.5 gives -1, below 1 gives 0, below 1.75 gives 1, and
			// anything else gives 2; for example, 1.2 gives 1.
			short wd = (w < 0.5)?(short)-1:
				(w < 1)?(short)0:
					(w < 1.75)?(short)1:(short)2;
			line.setWeight(wd);
			short tp = (short)5;
			// Types 6 and 7 map to pattern 1 and types 8 to 10 map to 3; 0 and 2 keep their own
			// value, and any other type stays 5.
			switch (type) {
			case 9:
				tp = (short)3;
				break;
			case 7:
				tp = (short)1;
				break;
			case 8:
				tp = (short)3;
				break;
			case 10:
				tp = (short)3;
				break;
			case 6:
				tp = (short)1;
				break;
			case 0:
				tp = (short)0;
				break;
			case 2:
				tp = (short)2;
				break;
			}
			line.setPattern(tp);
		}
		return line;
	}
	
	public short getType(){
		return (short)type;
	}
	
	double getWidth(){
		return w;
	}
	
	public java.awt.Color getColor(){
		return bc;
	}

}
