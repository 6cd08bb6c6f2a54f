/*
 * Writes the code page short that opens the interface records, and input reads it back.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Start of the user interface records (BIFF8 InterfaceHdr): the code page.
 */
public class InterfaceHDR extends Biff {

	short cv;

	public InterfaceHDR() {
		// 1200 is the code page number for UTF-16 little-endian text, and it is used when no other
		// code page is passed.
		cv = 1200;
		length = 2;
	}

	public InterfaceHDR(short cv) {
		this.cv = cv;
		length = 2;
	}

	public final int opcode() {
		return 0x00E1;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, cv);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		cv = readShort(stream);
	}
}
