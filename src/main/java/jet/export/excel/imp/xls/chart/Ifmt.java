/*
 * Keeps the axis number format index as one short, which output writes after the record header and
 * input reads back.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Number format of an axis (BIFF8 IFmt): the index of the format.
 */
public class Ifmt extends Biff {

	private short ifmt;

	public Ifmt() {
		ifmt = 0;
		// Index 0 is the built-in General format and is used when no index is passed; the body
		// stays 2 bytes.
		length = 2;
	}

	public Ifmt(short ifmt) {
		this.ifmt = ifmt;
		length = 2;
	}

	public final int opcode() {
		return 0x104E;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, ifmt);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		ifmt = readShort(stream);
	}
}
