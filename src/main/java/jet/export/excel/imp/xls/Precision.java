/*
 * Keeps the full-precision flag as one short, which output writes after the record header and
 * input restores.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Whether full precision is used (BIFF8 Precision), 1 by default.
 */
public class Precision extends Biff {

	short fFullPrec;

	public Precision() {
		fFullPrec = 1;
		// The body is 2 bytes, so output returns 2 + 4 = 6.
		length = 2;
	}

	public final int opcode() {
		return 0x000E;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, fFullPrec);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		fFullPrec = readShort(stream);
	}
}
