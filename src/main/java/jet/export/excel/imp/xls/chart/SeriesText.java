/*
 * Writes a series-text record: a short id followed by the text as a BUnicode string, which writes
 * and reads itself against this record.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.BUnicode;
import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

public class SeriesText extends Biff{
	
	short id;
	
	BUnicode rgch;
	
	/**
	 * Builds an empty BUnicode for input to fill, and does not set length.
	 */
	public SeriesText(){
		rgch = new BUnicode(true);
	}
	
	public SeriesText(short id, String str){
		this.id = id;
		// Null text becomes the empty string, so BUnicode always gets a value.
		if (str == null) str = "";
		rgch = new BUnicode(str,true);
		rgch.setHighByte(true);
		// The body length is the string's own encoded length plus 2 bytes for id.
		length = rgch.getLength() + 2;
	}

	public final int opcode() {
		return 4109;
	}

	public int output(RandomAccessStream workbook) throws IOException {
		super.output(workbook);
		writeShort(workbook,id);
		rgch.output(workbook,this);
		return length + 4;
	}

	public void input(RandomAccessStream workbook) throws IOException {
		id = readShort(workbook);
		rgch.input(workbook,this);
	}

}
