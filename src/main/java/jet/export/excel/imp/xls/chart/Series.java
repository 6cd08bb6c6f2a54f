/*
 * Serializes the chart series record as six shorts: category and value data types, category and
 * value counts, and two bubble fields. The twelve bytes are written and read in the same order.
 * The four constants are the data type codes 0 through 3 for the two type fields.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class Series extends Biff{

	public static final short DATEINFO = 0; 
	public static final short NUMINFO = 1; 
	public static final short SEQUINFO = 2; 
	public static final short TEXTINFO = 3;   
	
	short catDataType;
	short valDataType;
	short catCount;
	short valCount;
	short bSize;
	short bVal;

	/**
	 * Leaves every field at 0 and does not set length, so input is expected to fill the fields.
	 */
	public Series(){
		
	}
	
	/**
	 * Sets length to 12, six shorts. The counts are stored as given, with no check against each
	 * other.
	 */
	public Series(short catDataType,short valDataType,short catCount,short valCount,short bSize,short bVal){
		this.catDataType = catDataType;
		this.valDataType = valDataType;
		this.catCount = catCount;
		this.valCount = valCount;
		this.bSize = bSize;
		this.bVal = bVal;
		length = 12;
	}
	
	public final int opcode() {
		return 4099;
	}

	public int output(RandomAccessStream workbook) throws IOException {
		super.output(workbook);
		writeShort(workbook,catDataType);
		writeShort(workbook,valDataType);
		writeShort(workbook,catCount);
		writeShort(workbook,valCount);
		writeShort(workbook,bSize);
		writeShort(workbook,bVal);
		return length+4;
	}

	public void input(RandomAccessStream workbook) throws IOException {
		catDataType = readShort(workbook);
		valDataType = readShort(workbook);
		catCount = readShort(workbook);
		valCount = readShort(workbook);
		bSize = readShort(workbook);
		bVal = readShort(workbook);
	}

	/**
	 * Only the two data types and bSize have accessors. catCount, valCount and bVal change only
	 * through the constructor or input.
	 */
	public void setCatDataType(short type){
		catDataType = type;
	}
	
	public short getCatDataType(){
		return catDataType;
	}
	
	public void setValDataType(short type){
		valDataType = type;
	}
	
	public short getValDataType(){
		return valDataType;
	}
	
	public void setBSize(short type){
		bSize = type;
	}
	
	public short getBSize(){
		return bSize;
	}
	
}
