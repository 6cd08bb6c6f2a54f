/*
 * Record pairing a short format index with its text; the body length is the string's size plus 2
 * for the index written before it.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Format extends Biff{
	short ifmt;
	BUnicode rgch;
	
	public Format(short index,String text){
		ifmt = index;
		rgch = new BUnicode(text);
		rgch.setHighByte(true);
		length = rgch.getLength() + 2;
	}
	
	public final int opcode(){
		return  0x41e;
	}
	
	public int output( RandomAccessStream bos) throws IOException{
		super.output(bos);
		writeShort(bos,ifmt);
		rgch.output(bos,this);
		return length + 4;
	}
	
	public void input( RandomAccessStream bis) throws IOException{
	}
}
