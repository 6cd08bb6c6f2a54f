/*
 * Carries four shorts for the outline gutters: the row and column gutter sizes, then the row and
 * column outline levels. Output writes them in that fixed order and input reads them in the same
 * order.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Size of the row and column outline gutters (BIFF8 Guts).
 */
public class Guts extends Biff {

	short dxRwGut;

	short dyColGut;

	short iLevelRwMac;

	short iLevelColMac;

	public Guts() {
		dxRwGut = 0;
		dyColGut = 0;
		iLevelRwMac = 0;
		iLevelColMac = 0;
		// Four shorts make an 8-byte body, so output returns 12; the default sets every size and
		// level to 0.
		length = 8;
	}

	public Guts(short dxRwGut, short dyColGut, short iLevelRwMac, short iLevelColMac) {
		this.dxRwGut = dxRwGut;
		this.dyColGut = dyColGut;
		this.iLevelRwMac = iLevelRwMac;
		this.iLevelColMac = iLevelColMac;
		length = 8;
	}

	public final int opcode() {
		return 0x0080;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, dxRwGut);
		writeShort(stream, dyColGut);
		writeShort(stream, iLevelRwMac);
		writeShort(stream, iLevelColMac);
		return length + 4;
	}

	/**
	 * This must match output's order, or the gutter sizes and levels would come back swapped.
	 */
	public void input(RandomAccessStream stream) throws IOException {
		dxRwGut = readShort(stream);
		dyColGut = readShort(stream);
		iLevelRwMac = readShort(stream);
		iLevelColMac = readShort(stream);
	}
}
