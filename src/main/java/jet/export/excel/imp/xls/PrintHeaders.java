/*
 * Keeps the flag for printing row and column headers as one short, which output writes after the
 * header and input restores.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Whether row and column headers are printed (BIFF8 PrintHeaders); 0 is not.
 */
public class PrintHeaders extends Biff {

	short fPrintRwCol;

	public PrintHeaders() {
		fPrintRwCol = 0;
		// The body is one short, so output returns 2 + 4 = 6.
		length = 2;
	}

	public final int opcode() {
		return 0x002A;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, fPrintRwCol);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		fPrintRwCol = readShort(stream);
	}
}
