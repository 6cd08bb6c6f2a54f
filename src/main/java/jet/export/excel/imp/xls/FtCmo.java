/*
 * Subrecord that carries an object's type code, its id and a flag word, followed by twelve zero
 * bytes. The LINE to MODRAWING constants are values for type, and LOCKED to AUTOLINE are single
 * bits in grbit, each with its own setter and getter pair. input reads back exactly the layout
 * output writes.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * 对象通用数据
 */
class FtCmo extends Biff{
	public final static short LINE = 1;
	public final static short RECTANGLE = 2;
	public final static short OVAL = 3;
	public final static short ARC = 4;
	public final static short CHART = 5;
	public final static short PICTURE = 8;
	public final static short MODRAWING = 30;
	
	public final static short LOCKED    = 0x0001;
	public final static short PRINT     = 0x0010;
	public final static short AUTOFILL  = 0x2000;
	public final static short AUTOLINE  = 0x4000;
	
	short type;
	short id;
	short grbit;
	public FtCmo(){
		// The 18 bytes are 2 for type, 2 for id, 2 for grbit and 12 zero bytes.
		length = 18;
	}
	
	public FtCmo( short type,short id,short grbit){
		length = 18;
		this.type = type;
		this.id = id;
		this.grbit = grbit;
	}
	
	public final int opcode(){
		return 0x15;
	}
	
	public int output( RandomAccessStream bos ) throws IOException{
		super.output(bos);
		writeShort(bos,type);
		writeShort(bos,id);
		writeShort(bos,grbit);
		writeInt(bos,0);
		writeInt(bos,0);
		writeInt(bos,0);
		return length + 4;
	}
	
	/**
	 * Reads the three shorts and discards the twelve bytes after them, which output always writes
	 * as zeros.
	 */
	public void input( RandomAccessStream bis) throws IOException{
		type = readShort(bis);
		id = readShort(bis);
		grbit = readShort(bis);
		readInt(bis);
		readInt(bis);
		readInt(bis);
	}
	
	/**
	 * The byte is widened to a short, so a negative byte stays negative.
	 */
	void setType(byte type){
		this.type = (short)type;
	}
	public void setLocked(boolean locked){
		// Each setter sets or clears one bit and keeps the others; for example, setting LOCKED and
		// then PRINT from 0 gives 0x0011.
		this.grbit = locked ? ( short ) ( (int)grbit | LOCKED ) : ( short ) ( (int)grbit & ~LOCKED);
	}
	public boolean getLocked(){
		return (grbit & LOCKED) == LOCKED;
	}
	public void setPrintable(boolean printable){
		this.grbit = printable ? ( short ) ( (int)grbit | PRINT ) : ( short ) ( (int)grbit & ~PRINT);
	}
	public boolean getPrintable(){
		return (grbit & PRINT) == PRINT;
	}
	public void setAutofill(boolean autofill){
		this.grbit = autofill ? ( short ) ( (int)grbit |AUTOFILL ) : ( short ) ( (int)grbit & ~AUTOFILL);
	}
	public boolean getAutofill(){
		return (grbit & AUTOFILL) == AUTOFILL;
	}
	public void setAutoline(boolean autoline){
		this.grbit = autoline ? ( short ) ( (int)grbit | AUTOLINE ) : ( short ) ( (int)grbit & ~AUTOLINE);
	}
	public boolean getAutoline(){
		return (grbit & AUTOLINE) == AUTOLINE;
	}
}
