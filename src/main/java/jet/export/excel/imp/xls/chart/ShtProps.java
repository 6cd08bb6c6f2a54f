/*
 * Serializes chart sheet properties as two shorts, a flag word and then empty, four bytes in the
 * same order for output and input. Each of the five grbit bits gets a public test and a
 * package-private set/clear method. The empty field is changed through setBorder or the
 * constructor.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class ShtProps extends Biff{
	/**
	 * Values 0 through 2 are plain codes rather than bit masks and are separate from the grbit
	 * masks below.
	 */
	public static final short NOTPLOTTED = 0;
	public static final short ZERO = 1;
	public static final short INERPOLATED = 2;
	
	/**
	 * The masks cover bits 0 to 4. For example, grbit 0x0A reports plot-visible-only and manual
	 * plot area, and nothing else.
	 */
	public static final short MANSERALLOC  = 1;
	public static final short PLOTVISONLY = 2;
	public static final short NOTSIZEWITH = 4;
	public static final short MANPLOTAREA = 8;
	public static final short ALWAYSAUTOPLOTAREA = 0x10;

	short grbit;
	short empty;

	public ShtProps(){
		length = 4;
	}
	
	public ShtProps(short grbit,short empty){
		this.grbit = grbit;
		this.empty = empty;
		length = 4;
	}
	
	public final int opcode() {
		return 4164;
	}

	public int output(RandomAccessStream workbook) throws IOException {
		super.output(workbook);
		writeShort(workbook,grbit);
		writeShort(workbook,empty);
		return length + 4;
	}

	public void input(RandomAccessStream workbook) throws IOException {
		grbit = readShort(workbook);
		empty = readShort(workbook);
	}

	/**
	 * Sets empty, the second short written after grbit.
	 */
	void setBorder(short empty){
		this.empty = empty;
	}

	public boolean isManSerAlloc(){
		return (grbit & MANSERALLOC) == 1;
	}
	
	void setManSerAlloc(boolean b){
		grbit = (short) (b? (grbit | MANSERALLOC) : (grbit & ~MANSERALLOC));
	}

	public boolean isPlotVisOnly(){
		return (grbit & PLOTVISONLY) == 2; 
	}
	
	void setPlotVisOnly(boolean b){
		grbit = (short) (b? (grbit | PLOTVISONLY) : (grbit & ~PLOTVISONLY));
	}

	public boolean isNotSizeWith(){
		return (grbit & NOTSIZEWITH) == 4; 
	}
	
	void setNotSizeWith(boolean b){
		grbit = (short) (b? (grbit | NOTSIZEWITH) : (grbit & ~NOTSIZEWITH));
	}

	public boolean isManPlotArea(){
		return (grbit & MANPLOTAREA) == 8; 
	}
	
	void setManPlotArea(boolean b){
		grbit = (short) (b? (grbit | MANPLOTAREA) : (grbit & ~MANPLOTAREA));
	}
	
	/**
	 * Compares against 0x10 because the mask is bit 4. With grbit 0x1F, every test returns true.
	 */
	public boolean isAlwaysAuto(){
		return (grbit & ALWAYSAUTOPLOTAREA) == 0x10;
	}
	
	void setAlwaysAuto(boolean b){
		grbit = (short) (b? (grbit | ALWAYSAUTOPLOTAREA) : (grbit & ~ALWAYSAUTOPLOTAREA));
	}
	
}
