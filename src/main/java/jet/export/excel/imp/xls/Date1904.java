/*
 * A two-byte BIFF flag that picks the workbook's date system. Left at 0, it matches DateUtil,
 * whose serial numbers count days from 1899-12-30.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Whether dates count from 1904 (BIFF8 Date1904); 0 counts from 1900.
 */
public class Date1904 extends Biff {

	short f1904;

	public Date1904() {
		f1904 = 0;
		length = 2;
	}

	public final int opcode() {
		return 0x0022;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, f1904);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		f1904 = readShort(stream);
	}
}
