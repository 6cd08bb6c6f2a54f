/*
 * Keeps the window protection flag as one short, which output writes after the record header and
 * input reads back.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Whether the workbook windows are protected (BIFF8 WinProtect); 0 is not.
 */
public class WindowProtect extends Biff {

	short fLockWn;

	public WindowProtect() {
		fLockWn = 0;
		// The body is 2 bytes, so output returns 2 + 4 = 6.
		length = 2;
	}

	public final int opcode() {
		return 0x0019;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, fLockWn);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		fLockWn = readShort(stream);
	}
}
