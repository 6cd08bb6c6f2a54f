/*
 * Stores the object display mode as one short, which output writes after the record header and
 * input reads back.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * How objects are shown (BIFF8 HideObj); 0 shows them all.
 */
public class HideOBJ extends Biff {

	short fHideObj;

	public HideOBJ() {
		fHideObj = 0;
		// The body is 2 bytes, so output reports 6 bytes written.
		length = 2;
	}

	public final int opcode() {
		return 0x008D;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, fHideObj);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		fHideObj = readShort(stream);
	}
}
