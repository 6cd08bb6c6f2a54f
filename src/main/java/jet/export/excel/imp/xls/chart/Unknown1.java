/*
 * Carries chart record 0x105F as one short, read and written as its 2-byte body; output returns 6,
 * the body plus 4.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Chart record 0x105F: one short value.
 */
public class Unknown1 extends Biff {

	private short value;

	public Unknown1() {
		value = 0;
		// Both constructors fix the body at 2 bytes, the size of the short.
		length = 2;
	}

	public Unknown1(short value) {
		this.value = value;
		length = 2;
	}

	public final int opcode() {
		return 0x105F;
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
