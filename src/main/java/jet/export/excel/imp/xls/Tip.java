/*
 * Holds a screen tip record for a block of cells, given by first and last rows and columns, with
 * 2-byte characters and a 2-byte zero terminator. The constructor encodes the text and sets
 * length. output writes the fields, and input reads them back in the same order.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

class Tip extends Biff {
  	private short	 colF;
  	private short	 colL;
  	private int      rwF;
  	private int      rwL;
  	private byte[]   cont;

    public int opcode(){
        return 2048;
    }
  
	/**
	 * Leaves the fields empty for input to fill.
	 */
	Tip(){}  
  
  	/**
  	 * Each char goes low byte first, then high byte, followed by two zero bytes; "Hi" gives a
  	 * 6-byte cont and a length of 16, which is 10 fixed bytes plus cont.
  	 */
  	public Tip(int rwf,int rwl,short colf,short coll ,String screenTip){
        this.rwF = rwf;
        this.rwL = rwl;
        this.colF = colf;
        this.colL = coll;
        int len = screenTip.length();
        char[] chars = new char[len];
        screenTip.getChars(0,len,chars,0);
        this.cont = new byte[len * 2+2];
        int index = 0;
        for(int i = 0;i < len; i++){
            this.cont[index] = (byte)(chars[i]);
            index ++;
            this.cont[index] = (byte)(chars[i] >> 8);
            index ++;
        }
        this.cont[index] = 0;
        index ++;
        this.cont[index] = 0;
        this.length = 10 + this.cont.length;
  	}
  
  	public int output(RandomAccessStream output) throws IOException {
    	super.output(output);
		// The record code is repeated as the first body field; input skips it with its first
		// readShort.
		writeShort(output,2048);
		writeShort(output,this.rwF);
		writeShort(output,this.rwL);
		writeShort(output,this.colF);
        writeShort(output,this.colL);
		output.writeByteArray(this.cont);
      
     	return this.length + 4;
  	}
  
  	/**
  	 * The size of cont is this.length minus the 10 fixed bytes, so length must hold the body size
  	 * before this call.
  	 */
  	public void input(RandomAccessStream input) throws IOException {
    	readShort(input);    	
    	this.rwF = readIntWithShortFormat(input);
    	this.rwL = readIntWithShortFormat(input);
    	this.colF = readShort(input);
    	this.colL = readShort(input);
    	int len = this.length - 10;
    	this.cont =input.readByteArray(len);
  	}
}
