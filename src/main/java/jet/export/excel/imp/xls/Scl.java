/*
 * Stores the window zoom as a fraction of two shorts, numerator then denominator, which output
 * writes and input reads in that order.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Zoom of the sheet window (BIFF8 Scl) as numerator and denominator, 1/1 by default.
 */
public class Scl extends Biff {

	short numerator;

	short denominator;

	public Scl() {
		numerator = 1;
		denominator = 1;
		// Two shorts give a 4-byte body; 1/1 is 100 percent, while 3/4 would be 75 percent.
		length = 4;
	}

	public Scl(short numerator, short denominator) {
		this.numerator = numerator;
		this.denominator = denominator;
		length = 4;
	}

	public final int opcode() {
		return 0x00A0;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, numerator);
		writeShort(stream, denominator);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		numerator = readShort(stream);
		denominator = readShort(stream);
	}
}
