/*
 * Splits records into 30720-byte blocks, each written as an int length plus the buffer, passed
 * through ZipToolkit.GZip when enabled, and keeps a 12-byte index entry per record from the start
 * address on. Just before a block is written, the entries for records begun in it are written by
 * seeking into the index area: a long block offset relative to the start address and an int offset
 * within the block. Each record must be opened with putInt, and finish ends the output.
 */
package jet.ie;

import java.io.IOException;
import java.util.ArrayList;

import jet.dataengine.util.DSLog;
import jet.ie.io.PJFDataOutput;

/***
 * rst文件结构： 
 * 1、缓冲区字节数(int)
 * 2、缓冲区字节内容(byte[],与是否压缩有关) 3、循环1 和 2
 * 
 * */
public class Buffered4WriteRst {
	public static final int MAXPOSITION = 15 * 1024 * 2;

	private ArrayList recordPositions = new ArrayList();

	/**
	 * 字节计数器
	 */
	private int position = -1;
	/**
	 * 压缩前各个记录所占中的中转数组
	 */
	private byte[] buff;

	private PJFDataOutput out;
	/***
	 * rst文件在rsd中的起始位置
	 */
	private long begginedAddress = 0;
	/**
	 * 置换后的有效的缓冲地址起始地址 （包含这个地址）
	 */
	private long currentBuffAddress = 0;
	/**
	 * 记录计数
	 */
	private int recordCount = 0;
	/**
	 * 每条记录索引信息的字节数
	 */
	public static final int ONERECORDINFOSIZE = 12;
	private boolean needZIP=true;
	private int buffStartIndex = 0;
	private static DSLog logger;
	public Buffered4WriteRst(PJFDataOutput output, long startAddress,boolean isZIPed) {
		logger=DSLog.getDSLog("DSCN_CA: "+this.getClass().getName());
		buff = new byte[MAXPOSITION];
		this.out = output;
		this.position = 0;
		begginedAddress = startAddress;
		this.buffStartIndex = 0;
		needZIP=isZIPed;
	}

	/**
	 * Starts a record; its offset is taken after any flush, so a size that crosses a block
	 * boundary is still indexed by the block holding its first byte.
	 */
	public void putInt(int recordSize) throws IOException {
		needNewBuff(this.position);
		this.recordCount++;

		/** 将开始位置压入堆 */
		this.recordPositions.add(new Integer(this.position));

		this.buff[this.position++] = (byte) (recordSize >> 24);
		needNewBuff(this.position);
		this.buff[this.position++] = (byte) (recordSize >> 16);
		needNewBuff(this.position);
		this.buff[this.position++] = (byte) (recordSize >> 8);
		needNewBuff(this.position);
		this.buff[this.position++] = (byte) (recordSize >> 0);
	}

	/**
	 * 先写入记录索引信息，再写入（可压缩的）缓冲区
	 * 
	 * @throws IOException
	 * 
	 */
	private void flush() throws IOException {
		
		writeRecordsInfo();
		
		if(this.needZIP){
			byte[] ziped=ZipToolkit.GZip(this.buff);
			int size=ziped.length;
			
			out.writeInt(size);
			
			out.write(ziped);
			
			ziped=null;
		}else{
			int size=this.buff.length;
			
			out.writeInt(size);
			
			out.write(this.buff);
		}
		this.position=0;
	}

	private void needNewBuff(int startIndex) throws IOException {
		if (startIndex == Buffered4WriteRst.MAXPOSITION) {
			this.flush();
		}
	}

	public void putBytes(byte[] bytes, int size) throws IOException {
		for (int i = 0; i < size; i++) {
			this.needNewBuff(this.position);
			this.buff[this.position++] = bytes[i];
		}

		// A buffer filled exactly by these bytes is written now, not on the next put.
		needNewBuff(this.position);
	}

	public void finish() throws IOException {
		logger.debug("[Write buffcursor] record size:"+this.recordCount);
	
		flush();

		buff = null;
	}

	private void writeRecordsInfo() throws IOException {
		if (this.buffStartIndex == this.recordCount) {
			return;
		}
		/**
		 * 得到当前缓冲区相对于rst起始位置的地址 */
		this.currentBuffAddress = this.out.getPosition()- this.begginedAddress;

		// Uses buffStartIndex before it is advanced below; entries for earlier blocks already fill
		// 12 bytes per record, e.g. after 3 records this block's entries begin 36 bytes in.
		this.out.seek(this.begginedAddress+ ONERECORDINFOSIZE * this.buffStartIndex);

		this.buffStartIndex = this.recordCount;

		for (int i = 0; i < this.recordPositions.size(); i++) {
			this.out.writeLong(this.currentBuffAddress);
			this.out.writeInt(((Integer) this.recordPositions.get(i))
					.intValue());
		}
		this.recordPositions.clear();

		// Returns to where the output stood before the index write, so the block data follows the
		// earlier blocks.
		this.out.seek(this.currentBuffAddress + this.begginedAddress);
	}
}
