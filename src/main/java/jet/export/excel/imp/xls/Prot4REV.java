/*
 * Keeps the revision-lock flag as one short, which output writes after the record header and input
 * reads back.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Whether revision history is protected (BIFF8 Prot4Rev); 0 is not.
 */
public class Prot4REV extends Biff {

	short fRevLock;

	public Prot4REV() {
		fRevLock = 0;
		// The body is 2 bytes, so output returns 6.
		length = 2;
	}

	public final int opcode() {
		return 0x01AF;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, fRevLock);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		fRevLock = readShort(stream);
	}
}
