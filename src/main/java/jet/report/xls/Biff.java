package jet.report.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Base of the records of a workbook file, which write their fields low byte first.
 */
abstract class Biff implements DataConstants {

	/** Writes value low byte first: 0x0809 is written as 09 08. */
	protected void writeShort(RandomAccessStream out, short value) throws IOException {
		out.writeByte((byte) ((value >>> 0) & 0xFF));
		out.writeByte((byte) ((value >>> 8) & 0xFF));
	}
}
