package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Whether the gridline print option was ever changed (BIFF8 GridSet), 1 by default.
 */
public class GridSet extends Biff {

	short fGridSet;

	public GridSet() {
		fGridSet = 1;
		length = 2;
	}

	public final int opcode() {
		return 0x0082;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, fGridSet);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		fGridSet = readShort(stream);
	}
}
