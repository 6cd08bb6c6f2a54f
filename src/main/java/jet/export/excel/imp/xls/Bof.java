/*
 * Encodes the stream-start record as a 16-byte body of four shorts and two ints, with fileType set
 * to one of WORKBOOK, WORKSHEET or CHART.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

// Excel BOF record
class Bof extends Biff{
	public final static short WORKBOOK =0x05;
	public final static short WORKSHEET =0x10;
	public final static short CHART =0x20;
	private short fileType;
	private short vnumber;
	private short build;
	private short buildyear;
	private int history;
	private int rversion;

	Bof(){
		length=16;
	}

	/**
	 * Version, year and rversion are fixed; only the type, the build and the flag word stored in
	 * history come from the caller.
	 */
	Bof(short type, short build, int flag) {
		this();
		this.vnumber = (short)0x600;
		this.fileType = type;
		this.build = build;
		this.buildyear = (short)1996;
		this.history = flag;
		this.rversion = (short)6;
	}

	public final int opcode(){
		return Biff.BOF;
	}


	public int output(RandomAccessStream writer) throws IOException{
		super.output(writer);
		writeShort(writer,vnumber);
		writeShort(writer,fileType);
		writeShort(writer,build);
		writeShort(writer,buildyear);
		writeInt(writer,history);
		writeInt(writer,rversion);
		return length+4;
	}

	/**
	 * Fields are read in exactly the order output writes them.
	 */
	public void input(RandomAccessStream reader)throws IOException{
		vnumber=readShort(reader);
		fileType=readShort(reader);
		build=readShort(reader);
		buildyear=readShort(reader);
		history=readInt(reader);
		rversion=readInt(reader);
	}
}
