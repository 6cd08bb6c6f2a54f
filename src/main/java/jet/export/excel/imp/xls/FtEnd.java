package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * End of the sub-records of an object (BIFF8 FtEnd, no body).
 */
public class FtEnd extends Biff {

	public FtEnd() {
		length = 0;
	}

	public final int opcode() {
		return 0x0000;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		return length + 4;
	}
}
