/*
 * Holds the picture option bits of an object sub-record as one short, which output writes after
 * the record header and input restores.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Picture options of an object (BIFF8 FtPioGrbit).
 */
public class FtPioGrbit extends Biff {

	short grbit;

	public FtPioGrbit() {
		grbit = 0;
		length = 2;
	}

	/**
	 * The bits are stored as given, with no masking, and the body stays 2 bytes.
	 */
	public FtPioGrbit(short grbit) {
		this.grbit = grbit;
		length = 2;
	}

	public final int opcode() {
		return 0x0008;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, grbit);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		grbit = readShort(stream);
	}
}
