/*
 * Keeps the recalculate-before-save flag as one short, which output writes after the record header
 * and input reads back.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Whether formulas are calculated before saving (BIFF8 SaveRecalc), 1 by default.
 */
public class SaveRecalc extends Biff {

	short fSaveRecalc;

	public SaveRecalc() {
		fSaveRecalc = 1;
		// The body is 2 bytes, so output returns 2 + 4 = 6.
		length = 2;
	}

	public final int opcode() {
		return 0x005F;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, fSaveRecalc);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		fSaveRecalc = readShort(stream);
	}
}
