/*
 * Serializes the iteration delta as an eight-byte IEEE double in the record body and reads it back
 * the same way.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Largest change of an iteration (BIFF8 Delta), 0.001 by default.
 */
public class Delta extends Biff {

	double numDelta;

	public Delta() {
		numDelta = 0.001;
		length = 8;
	}

	public final int opcode() {
		return 0x0010;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		// The double goes out as its raw bits through the long writer, so input restores the same
		// value bit for bit.
		writeLong(stream, Double.doubleToLongBits(numDelta));
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		numDelta = Double.longBitsToDouble(readLong(stream));
	}
}
