package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Whether the sheet or workbook is protected (BIFF8 Protect); 0 is not.
 */
public class Protect extends Biff {

	short fLock;

	public Protect() {
		fLock = 0;
		length = 2;
	}

	public final int opcode() {
		return 0x0012;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, fLock);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		fLock = readShort(stream);
	}
}
