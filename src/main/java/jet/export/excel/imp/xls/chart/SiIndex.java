/*
 * Stores one short index as a two-byte chart record with opcode 4197. Output writes it after the
 * base output, and input reads it back.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class SiIndex extends Biff{

	short index;

	public SiIndex(){
		
	}
	
	/**
	 * Only this constructor sets length to 2; the no-argument form relies on input.
	 */
	public SiIndex(short index){
		this.index = index;
		length = 2;
	}
	
	public final int opcode() {
		return 4197;
	}

	public int output(RandomAccessStream workbook) throws IOException {
		super.output(workbook);
		writeShort(workbook,index);
		return length + 4;
	}

	public void input(RandomAccessStream workbook) throws IOException {
		 index = readShort(workbook);
		
	}

	void setIndex(short index){
		this.index = index;
	}

	short getIndex(){
		return index;
	}
}
