/*
 * A two-byte BIFF record with a single flag, fNoSaveSupp. Output writes the flag after Biff's own
 * output, and input reads it back. With length set to 2, output returns 6: the 2 data bytes plus
 * the 4-byte record header.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Workbook options (BIFF8 BookBool); 0 saves external link values.
 */
public class BookBool extends Biff {

	short fNoSaveSupp;

	public BookBool() {
		fNoSaveSupp = 0;
		length = 2;
	}

	public final int opcode() {
		return 0x00DA;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, fNoSaveSupp);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		fNoSaveSupp = readShort(stream);
	}
}
