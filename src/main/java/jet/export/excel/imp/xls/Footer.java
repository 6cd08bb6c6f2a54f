/*
 * Record holding footer text as a BUnicode string, with null stored as empty text; length is
 * recomputed from the string each time setFooter runs.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * 脚记录
 */
class Footer extends Biff{
	private BUnicode rgch;
	
	public Footer(String footer){
		setFooter(footer);
	}
	
	void setFooter(String footer){
		if(footer == null)
			rgch = new BUnicode("");
		else
			rgch = new BUnicode(footer );
		rgch.setHighByte(true);
		length = rgch.getLength();
	}
	
	String getFooter(){
		return rgch.toString();
	}
	
	public final int opcode(){
		return  0x15;
	}
	
	public int output( RandomAccessStream bos) throws IOException{
		super.output(bos);
		rgch.output(bos,this);
		return length + 4;
	}
	
	public void input( RandomAccessStream bis) throws IOException{
		rgch.input(bis,this);
	}
}
