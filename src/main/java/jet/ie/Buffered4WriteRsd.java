/*
 * Collects ints and raw bytes in a 4096-byte array and writes it to a DataOutput as blocks, each
 * an int length followed by the array, passed through ZipToolkit.GZip when the zip flag is set;
 * finish writes the last block.
 */
package jet.ie;

import java.io.DataOutput;
import java.io.IOException;

public class Buffered4WriteRsd {
	private int position=-1;
	private byte[] buff;
	
	private boolean ziped=false;
	public static final int BUFFERSIZE=4096;
	private DataOutput out;
	public Buffered4WriteRsd(DataOutput output,boolean zip){
		buff=new byte[BUFFERSIZE];
		this.out=output;
		this.position=0;
		ziped=zip;
	}
	
	/**
	 * Each byte checks for a full array first, so an int can straddle blocks: at position 4094 two
	 * bytes land here and two start the next block.
	 */
	public void putInt(int intValue) throws IOException{
		needNewBuff(position);
		this.buff[this.position++]=(byte) (intValue>>24);
		needNewBuff(position);
		this.buff[this.position++]=(byte) (intValue>>16);
		needNewBuff(position);
		this.buff[this.position++]=(byte) (intValue>>8);
		needNewBuff(position);
		this.buff[this.position++]=(byte) (intValue>>0);
	}
	
	private void flush() throws IOException {
		
		this.position=0;
		
		if(ziped){
			byte[] ziped=ZipToolkit.GZip(this.buff);
			int size=ziped.length;
			
			out.writeInt(size);
			
			out.write(ziped);
		}else{
			int size=this.buff.length;
			
			out.writeInt(size);
			
			out.write(this.buff);
		}
	}
	
	private void needNewBuff(int startIndex) throws IOException {
		if(startIndex==BUFFERSIZE){
			this.flush();
		}
	}

	public void putBytes(byte[] bytes,int size) throws IOException {
		for(int i=0;i<size;i++){
			needNewBuff(position);
			this.buff[this.position++]=bytes[i];
		}
	}

	public void finish() throws IOException {
		flush();
	}
}
