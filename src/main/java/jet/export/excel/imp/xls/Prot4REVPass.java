/*
 * Stores the revision protection password hash as one short, which output writes after the record
 * header and input restores.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Password hash of the revision protection (BIFF8 Prot4RevPass); 0 is none.
 */
public class Prot4REVPass extends Biff {

	short wRevPass;

	public Prot4REVPass() {
		wRevPass = 0;
		// The body is the single short, so output returns 6 bytes.
		length = 2;
	}

	public final int opcode() {
		return 0x01BC;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, wRevPass);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		wRevPass = readShort(stream);
	}
}
