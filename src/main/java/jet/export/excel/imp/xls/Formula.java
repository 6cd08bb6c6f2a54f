/*
 * Cell formula record built on Blank's cell position and style index. It adds a cached double
 * result, option flags in grbit, a chn value, and the expression bytes rgce with their count cce.
 * output and getLength recompute length from rgce, so rgce must be set first. input reads the
 * fields in the same order output writes them.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Formula extends Blank{
	public static final short ALWAYSCALC = 0x01;
	public static final short CALCONLOAD = 0x02;
	public static final short SHRFMLA = 0x08;
	
	double num;
	short grbit;
	int chn = 0;
	short cce;
	byte[] rgce;
	private String formulaStr;
	private boolean isError = false;
	
	Formula( int row,int col,short xfidx ){
		super(row,col,xfidx);
		// New formulas start with only the calc-on-load flag set, so grbit is 0x02.
		grbit = CALCONLOAD;
	}
	
	Formula(){
		
	}
		
	public final int opcode(){
		return  6;
	}
	
	public int output( RandomAccessStream bos) throws IOException{
		// 22 covers the fixed part, and after super.output this method writes 16 of those bytes: 8
		// for the value, 2 for the flags, 4 for chn and 2 for cce.
		length = 22 + rgce.length;
		super.output(bos);
		writeLong(bos,Double.doubleToLongBits(num));
		writeShort(bos,grbit);
		writeInt(bos,chn);
		writeShort(bos,cce);
		bos.writeByteArray(rgce);
		return length + 4;
	}
	
	public void input( RandomAccessStream bis) throws IOException{
		super.input(bis);
		num = Double.longBitsToDouble(readLong(bis));		
		grbit = readShort(bis);
		chn = readInt(bis);
		cce = readShort(bis);
		rgce = new byte[cce];
		rgce = bis.readByteArray( cce );
	}
	public int getLength(){
		length = 22 + rgce.length;
		return length + 4;
	}
	public void setFormulaStr(String formulaStr) {
		this.formulaStr = formulaStr;
	}
	public String getFormulaStr() {
		return formulaStr;
	}
	public void setAlwaysCalc(boolean alwaysCalc) {
		// Each flag setter sets or clears one bit and keeps the rest; for example, 0x02 becomes
		// 0x03 after setAlwaysCalc(true), and a following setCalcOnLoad(false) leaves 0x01.
		grbit = alwaysCalc ? ( short ) ( (int)grbit | ALWAYSCALC )  : ( short ) ( (int)grbit & ~ALWAYSCALC);
	}
	public boolean isAlwaysCalc() {
		return (grbit & ALWAYSCALC) == ALWAYSCALC;
	}
	public void setCalcOnLoad(boolean calcOnLoad) {
		grbit = calcOnLoad ? ( short ) ( (int)grbit | CALCONLOAD )  : ( short ) ( (int)grbit & ~CALCONLOAD);
	}
	public boolean isCalcOnLoad() {
		return (grbit & CALCONLOAD) == CALCONLOAD;
	}	
	public void setShrFmla(boolean shrFmla) {
		grbit = shrFmla ? ( short ) ( (int)grbit | SHRFMLA )  : ( short ) ( (int)grbit & ~SHRFMLA);
	}
	public boolean isShrFmla() {
		return (grbit & SHRFMLA) == SHRFMLA;
	}	
	public double getValue() {
		return num ;
	}
	void setValue(double value){
		this.num = value;
	}
	void setIsError(boolean isError) {
		this.isError = isError;
	}
	boolean isError(){
		return isError;
	}
}
