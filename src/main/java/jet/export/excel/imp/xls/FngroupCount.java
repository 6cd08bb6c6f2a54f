/*
 * Record holding one short count, so its body length is 2; input reads nothing back.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class FngroupCount extends Biff{
	short cFnGroup;
	
	public FngroupCount(short count){
		length = 2;
		cFnGroup = count;
	}
	
	public final int opcode(){
		return  0x9c;
	}
	
	public int output( RandomAccessStream bos) throws IOException{
		super.output(bos);
		writeShort(bos,cFnGroup);
		return length + 4;
	}
	
	public void input( RandomAccessStream bis) throws IOException{
	}
}
