/*
 * Keeps the record body as one short that output writes and input reads back; the default 0 leaves
 * both byte-sized counts at zero.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Menu and toolbar additions (BIFF8 MMS); the two counts are 0.
 */
public class Mms extends Biff {

	short value;

	public Mms() {
		value = 0;
		length = 2;
	}

	public final int opcode() {
		return 0x00C1;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, value);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		value = readShort(stream);
	}
}
