package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * End of the user interface records (BIFF8 InterfaceEnd, no body).
 */
public class InterfaceEND extends Biff {

	public InterfaceEND() {
		length = 0;
	}

	public final int opcode() {
		return 0x00E2;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		return length + 4;
	}
}
