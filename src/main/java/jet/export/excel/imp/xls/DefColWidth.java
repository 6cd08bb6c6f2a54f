/*
 * Writes and reads the two-byte body of the default column width record, keeping the width in one
 * short that output and input share.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Default column width in characters (BIFF8 DefColWidth), 8 by default.
 */
public class DefColWidth extends Biff {

	short cchdefColWidth;

	public DefColWidth() {
		cchdefColWidth = 8;
		// The body is one short, so output returns 2 + 4 = 6 bytes.
		length = 2;
	}

	public final int opcode() {
		return 0x0055;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, cchdefColWidth);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		cchdefColWidth = readShort(stream);
	}
}
