/*
 * Holds the scatter chart-group record: bubble ratio, bubble size and a flag word, six bytes
 * written and read in that order. The defaults give ratio 100, size 1 and grbit 2, so a fresh
 * instance already reports negative bubbles shown and bubbles off.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Scatter extends Biff{
	
	/**
	 * AREA and WIDTH share the values 1 and 2 with BUBBLES and SHOWNEGBUBBLE. The grbit accessors
	 * use only BUBBLES, SHOWNEGBUBBLE and HASSHADOW.
	 */
	public static final short AREA = 1;
	public static final short WIDTH = 2; 
	public static final short BUBBLES = 1; 
	public static final short SHOWNEGBUBBLE = 2;
	public static final short HASSHADOW = 4; 
	
	private short bubbleRatio = 100;
	private short bubbleSize = 1;
	private short grbit = 2;

	public Scatter(){
		length = 6;
	}
	
	/**
	 * Takes all three values as given, replacing the field defaults.
	 */
	public Scatter(short bubbleRatio,short bubbleSize,short grbit){
		this.bubbleRatio = bubbleRatio;
		this.bubbleSize = bubbleSize;
		this.grbit = grbit;
		length = 6;
	}

	public final int opcode() {
		return 4123;
	}

	public int output(RandomAccessStream workbook) throws IOException {
		super.output(workbook);
		writeShort(workbook,bubbleRatio);
		writeShort(workbook,bubbleSize);
		writeShort(workbook,grbit);
		return length + 4;
	}

	public void input(RandomAccessStream workbook) throws IOException {
		bubbleRatio =  readShort(workbook);
		bubbleSize = readShort(workbook);
		grbit =  readShort(workbook);
	}

	public boolean isBubbles(){
		return (grbit & BUBBLES) == 1;
	}

	public void setIsBubbles(boolean isBubble){
		// For example, starting from the default grbit 2, setIsBubbles(true) gives 3 and
		// setHasShadow(true) then gives 7.
		grbit = (short) (isBubble? (grbit | BUBBLES) : (grbit & ~BUBBLES));
	}

	public boolean isShowNegBubble(){
		return (grbit & SHOWNEGBUBBLE) == 2;
	}

	public void setShowNegBubble(boolean b){
		grbit = (short) (b? (grbit | SHOWNEGBUBBLE) : (grbit & ~SHOWNEGBUBBLE));
	}

	public boolean isHasShadow(){
		return (grbit & HASSHADOW) == 4;
	}

	public void setHasShadow(boolean b){
		grbit = (short) (b? (grbit | HASSHADOW) : (grbit & ~HASSHADOW));
	}

	public void setBubbleSize(short bubbleSize){
		this.bubbleSize = bubbleSize;
	}

}
