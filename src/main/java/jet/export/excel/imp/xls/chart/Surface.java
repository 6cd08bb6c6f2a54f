/*
 * Writes a two-byte surface chart-group flag word with FILLSURFACE in bit 0 and HASSHADOW in bit
 * 1.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Surface extends Biff{
 
 	public static final short FILLSURFACE = 0x01;
 	public static final short HASSHADOW = 0x02;
 	
 	short grbit;
 	public Surface(){
 		length = 2;
 	}
 	
 	/**
 	 * FILLSURFACE has no accessor, so it is set only through this grbit argument or input. For
 	 * example, grbit 3 sets both fill and shadow.
 	 */
 	public Surface(short grbit){
 		this.grbit = grbit;
 		length = 2;
 	}


	
	public final int opcode() {
		return 4159;
	}
	

	public int output(RandomAccessStream workbook) throws IOException {
		super.output(workbook);
		writeShort(workbook,grbit);
		return length + 4;
	}

	public void input(RandomAccessStream workbook) throws IOException {
		grbit = readShort(workbook);
	}
	
	/**
	 * grbit 2 or 3 gives true, and 1 gives false.
	 */
	public boolean isHasShadow(){
		return (grbit & HASSHADOW) == 2;
	}

	public void setHasShadow(boolean b){
		grbit = (short) (b? (grbit | HASSHADOW) : (grbit & ~HASSHADOW));
	}
}
