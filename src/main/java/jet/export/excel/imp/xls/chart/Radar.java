/*
 * Writes a four-byte radar chart-group record. It holds a flag word (axis labels in bit 0, shadow
 * in bit 1) followed by a second short that stays 0 unless input reads another value.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Radar extends Biff{
	
	public static final short AXISLABEL = 1;
	public static final short HASSHADOW = 2;
	
	short grbit;

	private short un = 0;
	/**
	 * filled only selects the opcode (4160 when filled, 4158 otherwise) and is neither written nor
	 * read. A record rebuilt by input therefore reports 4158 until setIsFilled(true) is called.
	 */
	private boolean filled = false;
	
	public Radar(){
		length = 4;
	}

	public void setIsFilled(boolean b){
		filled = b;
	}
	
	public final int opcode() {
		if (filled) return 4160;
		else return 4158;
	}

	public int output(RandomAccessStream workbook) throws IOException {
		super.output(workbook);
		writeShort(workbook,grbit);
		writeShort(workbook,un);
		return length + 4;
	}

	public void input(RandomAccessStream workbook) throws IOException {
		grbit = readShort(workbook);
		un = readShort(workbook);
	}
	
	/**
	 * For example, grbit 3 reports both axis labels and shadow.
	 */
	public boolean isAxisLabel(){
		return (grbit & AXISLABEL) == 1;
	}

	public void setIsShowAxisLabel(boolean b){
		grbit = (short) (b? (grbit | AXISLABEL) : (grbit & ~AXISLABEL));
	}

	public boolean isHasShadow(){
		return (grbit & HASSHADOW) == 2;
	}
	
	public void setHasShadow(boolean b){
		grbit = (short) (b? (grbit | HASSHADOW) : (grbit & ~HASSHADOW));
	}
	
}
