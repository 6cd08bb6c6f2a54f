/*
 * Writes and reads a pattern block made of two fixed ints, a 17-byte id, twelve constant ints
 * shared by all instances, eight describe ints, and then the name as two-byte characters. The
 * public constructor precomputes len and length from these parts, and _input depends on len
 * already being set.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import util.RandomAccessStream;

public class PatternDescribe extends GelFrame {

	static  int[] describe1 = {0x28,0x8,0x8,0x10001,0x0,0x20,0xb89,0xb89,2,2,0xffffff,0x0};	
	private byte[] id = new byte[17];
	private int[] describe = new int[8];
	private byte[] name;
	
	PatternDescribe(int[] data){
		this.data = data;
	}
	
	
	public PatternDescribe(int[] data,byte[] id,int[] describe,String str){
		this.data = data;
		this.id = id;
		this.describe = describe;
		int strLen = str.length();
		char[] tempName = new char[strLen];
		str.getChars(0,strLen,tempName,0);
		// Each char goes out low byte first, then high byte, and the last two bytes stay zero. For
		// example, "ab" becomes 61 00 62 00 00 00.
		name = new byte[strLen*2+2];
		int index = 0;
		for (int i=0;i<strLen;i++){
			name[index++] = (byte)tempName[i];
			name[index++] = (byte)(tempName[i]>>8);
		}
		len = data.length * 6 + 6 +8 + id.length + (describe1.length + describe.length) * 4 + name.length; 
		length = len + 8; 
	}
	
	int _output(RandomAccessStream workbook) throws IOException {
		writeInt(workbook,0xf01f7a80);
		writeInt(workbook,0x61);
		workbook.writeByteArray(id);
		for (int i =0;i<describe1.length;i++)
			writeInt(workbook,describe1[i]);
		for (int i=0;i<describe.length;i++)
			writeInt(workbook,describe[i]);
		workbook.writeByteArray(name);
		return 0;
	}

	void _input(RandomAccessStream workbook) throws IOException {
		readInt(workbook);
		readInt(workbook);
		id = workbook.readByteArray(17);
		// describe1 is skipped on read rather than stored, since output always writes the static
		// values.
		int totalUnknown = 12;
		for (int i=0;i<totalUnknown;i++)
			readInt(workbook);
		for (int i=0;i<8;i++)
			describe[i] = readInt(workbook);
		// The name size is whatever remains of len after the fixed part.
		name = workbook.readByteArray(len-285);
	}
}
