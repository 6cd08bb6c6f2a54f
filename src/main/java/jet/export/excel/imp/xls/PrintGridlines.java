/*
 * Keeps the print-gridlines flag as one short, which output writes after the record header and
 * input reads back.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Whether gridlines are printed (BIFF8 PrintGridlines); 0 is not.
 */
public class PrintGridlines extends Biff {

	short fPrintGrid;

	public PrintGridlines() {
		fPrintGrid = 0;
		// The body is the single short, so output returns 6 bytes.
		length = 2;
	}

	public final int opcode() {
		return 0x002B;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, fPrintGrid);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		fPrintGrid = readShort(stream);
	}
}
