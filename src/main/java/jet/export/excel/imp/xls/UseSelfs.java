/*
 * Keeps the natural-language-formula flag as one short, which output writes after the record
 * header and input restores.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Whether natural language formulas are used (BIFF8 UsesELFs), 1 by default.
 */
public class UseSelfs extends Biff {

	short fUseElfs;

	public UseSelfs() {
		fUseElfs = 1;
		// The body is one short, so output returns 6 bytes.
		length = 2;
	}

	public final int opcode() {
		return 0x0160;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, fUseElfs);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		fUseElfs = readShort(stream);
	}
}
