/*
 * Carries one short percent as a two-byte chart record with opcode 4107. Output writes it after
 * the base output, and input reads it back.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class PieFormat extends Biff{
	
	short percent;
	
	public PieFormat(){
		
	}

	/**
	 * Only this constructor sets length to the 2-byte body.
	 */
	public PieFormat(short percent){
		this.percent = percent;
		length = 2;
	}
	
	public final int opcode() {
		return 4107;
	}

	public int output(RandomAccessStream workbook) throws IOException {
		super.output(workbook);
		writeShort(workbook,percent);
		return length + 4;
	}

	public void input(RandomAccessStream workbook) throws IOException {
		percent = readShort(workbook);
	}

	void setPercent(short percent){
		this.percent = percent;
	}

	short getPercent(){
		return percent;
	}

}
