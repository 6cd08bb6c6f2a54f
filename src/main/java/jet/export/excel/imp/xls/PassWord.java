/*
 * Stores the protection password hash as one short, which output writes after the record header
 * and input reads back unchanged.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Password hash of the protection (BIFF8 Password); 0 is none.
 */
public class PassWord extends Biff {

	short wPassword;

	public PassWord() {
		wPassword = 0;
		// The body is the single short, so output returns 6.
		length = 2;
	}

	public final int opcode() {
		return 0x0013;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, wPassword);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		wPassword = readShort(stream);
	}
}
