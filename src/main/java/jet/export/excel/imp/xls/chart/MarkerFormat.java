/*
 * Models a chart marker-format record as twenty bytes: foreground and background RGB ints, a
 * marker type, a flag word, two palette indexes and a size int. Three constructors build it empty
 * for input, from raw values, or from AWT colors resolved against the workbook palette. Output and
 * input then move the same fields in the same order. The flag word changes only through the bit
 * accessors, except that the color constructor sets the no-foreground or no-background bit itself
 * when a color is null.
 */
package jet.export.excel.imp.xls.chart;

import java.awt.Color;
import java.io.IOException;

import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.GlobalWorksheet;

import util.RandomAccessStream;

public class MarkerFormat extends Biff{
	public final static short NONE = 0;
	public final static short SQUARE = 1;
	public final static short DIAMOND = 2;
	public final static short TRIANGLE = 3;
	public final static short X = 4;
	public final static short STAR = 5;
	public final static short DOWJONES =6;
	public final static short DEVIATION = 7;
	public final static short CIRCLE = 8;
	public final static short PLUSSIGN = 9;
	
	/**
	 * Bit masks over grbit: bit 0, bit 4 (16) and bit 5 (32). For example, grbit 0x31 has all
	 * three set.
	 */
	public final static short AUTOCOLOR = 0x01;
	public final static short NOBACK = 1<<4;
	public final static short NOFORE = 1<<5;
	
	int rgbFore;
	int rgbBack;
	
	int size;
	
	short type;
	short grbit;
	short icvFore;
	short icvBack;
	
	public MarkerFormat(){
		length = 20;
	}
	
	public MarkerFormat(int rgbFore,int rgbBack,short type,short grbit,
			short icvFore,short icvBack,int size){
		this.rgbFore = rgbFore;
		this.rgbBack = rgbBack;
		this.type = type;
		this.grbit = grbit;
		// A palette index of 0xFFFF is swapped for the default 0x4D (foreground) or 0x4E
		// (background), so this constructor never stores 0xFFFF.
		if (icvFore == (short) 0xFFFF)
			this.icvFore = 0x4D;
		else 
			this.icvFore = icvFore;
		if (icvBack == (short) 0xFFFF)
			this.icvBack = 0x4E;
		else 
			this.icvBack = icvBack;
		this.size = size;
		length = 20;
	}
	
	public MarkerFormat(short type,Color fore,Color back,int size,GlobalWorksheet gws){
		// A null color leaves its RGB int at 0 and sets the matching "no" bit instead of asking
		// gws for an index.
		if (fore != null){
			this.rgbFore = jet.export.excel.imp.xls.Tool.getColorRGB(fore);
			this.icvFore = gws.getColorIndex(fore);
		}
		else{
			this.icvFore = 0x4D;
			setNofore(true);
		}
		if (back != null){
			this.rgbBack = jet.export.excel.imp.xls.Tool.getColorRGB(back);
			this.icvBack = gws.getColorIndex(back);
		}
		else{
			this.icvBack = 0x4E;
			setNoback(true);
		}
		setType((byte)type);
		this.size = size;
		length = 20;
	}
	
	public final int opcode() {
		return 4105;
	}

	/**
	 * Writes 4+4+2+2+2+2+4 = 20 bytes, matching length, after the base output, and returns length
	 * + 4.
	 */
	public int output(RandomAccessStream workbook) throws IOException {
		super.output(workbook);
		writeInt(workbook, rgbFore);
		writeInt(workbook, rgbBack);
		writeShort(workbook, type);
		writeShort(workbook, grbit);
		writeShort(workbook, icvFore);
		writeShort(workbook, icvBack);
		writeInt(workbook,	size);
		return length + 4;
	}

	public void input(RandomAccessStream workbook) throws IOException {
		rgbFore = readInt(workbook);
		rgbBack = readInt(workbook);
		type = readShort(workbook);
		grbit = readShort(workbook);
		icvFore = readShort(workbook);
		icvBack = readShort(workbook);
		size = readInt(workbook);
	}
	
	/**
	 * @param type The type to set.
	 */
	public void setType(byte type) {
		this.type = type;
	}
	
	/**
	 * @return Returns the type.
	 */
	public short getType() {
		return type;
	}
	
	public boolean isAutoColor(){
		return (grbit & AUTOCOLOR)==1;
	}
	
	public void setAutoColor(boolean b){
		// Setting ORs the mask in and clearing ANDs its complement. For example, setNofore(false)
		// on 0x31 gives 0x11.
		grbit = (short) (b?(grbit | AUTOCOLOR):(grbit & (~AUTOCOLOR)));
	}
	
	
	public boolean isNoback(){
		return (grbit & NOBACK)==16;
	}
	
	public void setNoback(boolean b){
		grbit = (short) (b?(grbit | NOBACK):(grbit & (~NOBACK)));
	}
	
	public boolean isNofore(){
		return (grbit & NOFORE)==32;
	}
	
	public void setNofore(boolean b){
		grbit = (short) (b?(grbit | NOFORE):(grbit & (~NOFORE)));
	}
}
