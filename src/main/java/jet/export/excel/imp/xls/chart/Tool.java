package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Reads little-endian numbers from a record stream.
 */
public class Tool {

	/** Reads two bytes, low byte first. */
	public short readShort(RandomAccessStream in) throws IOException {
		return (short) ((in.readByte() & 0xFF) + ((in.readByte() & 0xFF) << 8));
	}

	/** Reads four bytes, lowest byte first. */
	public int readInt(RandomAccessStream in) throws IOException {
		return (in.readByte() & 0xFF) + ((in.readByte() & 0xFF) << 8) + ((in.readByte() & 0xFF) << 16)
				+ ((in.readByte() & 0xFF) << 24);
	}
}
