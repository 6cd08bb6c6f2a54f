package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * End of a substream (BIFF8 EOF, no body).
 */
public class Eof extends Biff {

	public Eof() {
		length = 0;
	}

	public final int opcode() {
		return 0x000A;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		return length + 4;
	}
}
