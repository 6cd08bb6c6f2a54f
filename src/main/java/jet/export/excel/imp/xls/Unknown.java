/*
 * Writes and reads the one-short body of record 0x0033, keeping its value in a single field.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Print size record 0x0033: 3 prints at the size of the page.
 */
public class Unknown extends Biff {

	short value;

	public Unknown() {
		value = 3;
		length = 2;
	}

	/**
	 * The value is kept as passed, and output writes whatever short it holds in a 2-byte body.
	 */
	public Unknown(short value) {
		this.value = value;
		length = 2;
	}

	public final int opcode() {
		return 0x0033;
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
