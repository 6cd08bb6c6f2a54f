/*
 * Serializes the pie chart-group record: a start angle, a donut value and a flag word, six bytes
 * in the same order for output and input. The setters fill the first two fields, and the flag word
 * holds shadow in bit 0 and leader lines in bit 1.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Pie extends Biff{

	private short pieAngle;
	private short pcDonut;
	private short grbit;

	private static final short HASSHADOW = 1;
	private static final short SHOWLDRLINES = 2;

	public Pie(){
		length = 6;
	}
	
	public void setStartAngle(short angle){
		this.pieAngle = angle;
	}

	public void setPcDonut(short pcDonut){
		this.pcDonut = pcDonut;
	}
	
	public final int opcode() {
		return 4121;
	}

	/**
	 * Writes the three shorts, 6 bytes matching length, and returns length + 4.
	 */
	public int output(RandomAccessStream workbook) throws IOException {
		super.output(workbook);
		writeShort(workbook,pieAngle);
		writeShort(workbook,pcDonut);
		writeShort(workbook,grbit);
		return length + 4;
	}

	public void input(RandomAccessStream workbook) throws IOException {
		pieAngle = readShort(workbook);
		pcDonut = readShort(workbook);
		grbit = readShort(workbook);
	}

	/**
	 * For example, grbit 3 reports both shadow and leader lines, and setHasShadow(false) then
	 * leaves 2.
	 */
	public boolean isHasShadow() {
		return (grbit & HASSHADOW) == 1;
	}

	public void setHasShadow(boolean b) {
		grbit = (short) (b? (grbit | HASSHADOW) : (grbit & ~HASSHADOW));
	}

	public boolean isShowLdrLines() {
		return (grbit & SHOWLDRLINES) == 2;
	}

	public void setShowLdrLines(boolean b) {
		grbit = (short) (b? (grbit | SHOWLDRLINES) : (grbit & ~SHOWLDRLINES));
	}
	
}
