package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Clipboard format of a picture object (BIFF8 FtCf); 0xFFFF is a bitmap.
 */
public class FtCf extends Biff {

	short cf;

	public FtCf() {
		cf = (short) 0xFFFF;
		length = 2;
	}

	public FtCf(short cf) {
		this.cf = cf;
		length = 2;
	}

	public final int opcode() {
		return 0x0007;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, cf);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		cf = readShort(stream);
	}
}
