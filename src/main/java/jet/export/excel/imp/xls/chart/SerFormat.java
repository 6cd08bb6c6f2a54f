/*
 * Wraps a two-byte series-format flag word with smoothed line in bit 0, 3D bubbles in bit 1 and
 * shadow in bit 2. Each flag has a test and a set/clear accessor, and output and input move only
 * that word.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class SerFormat extends Biff{
	
	public static final short SMOOTHEDLINE = 0x01;
	public static final short BUBBLES3D = 0x02;
	public static final short SHADOW = 0x04;
	
	short grbit;

	public SerFormat(){
		length = 2;
	}
	
	public SerFormat(short grbit){
		this.grbit = grbit;
		length = 2;
	}

	public final int opcode() {
		return 4189;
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
	 * Each test compares the masked value with the mask itself. For example, grbit 5 is smoothed
	 * and shadowed but not 3D.
	 */
	public boolean isSmoothedLine(){
		return (grbit & SMOOTHEDLINE) == 1;
	}

	public void setSmoothedLine(boolean b){
		grbit = (short) (b? (grbit | SMOOTHEDLINE) : (grbit & ~SMOOTHEDLINE));
	}

	public boolean isBubble3D(){
		return (grbit & BUBBLES3D) == 2;
	}

	public void setBubble3D(boolean b){
		grbit = (short) (b? (grbit | BUBBLES3D) : (grbit & ~BUBBLES3D));
	}

	public boolean isShadow(){
		return (grbit & SHADOW) == 4;
	}

	public void setShadow(boolean b){
		grbit = (short) (b? (grbit | SHADOW) : (grbit & ~SHADOW));
	}

	/**
	 * True when any flag is set: grbit 0 gives false, and 4 (shadow only) gives true.
	 */
	public boolean isNeed(){
		return grbit != 0;
	}

}
