package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Double stream file flag (BIFF8 DSF); 0 is a single stream.
 */
public class Dsf extends Biff {

	short fDSF;

	public Dsf() {
		fDSF = 0;
		length = 2;
	}

	public final int opcode() {
		return 0x0161;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, fDSF);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		fDSF = readShort(stream);
	}
}
