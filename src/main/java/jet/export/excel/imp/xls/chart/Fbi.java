/*
 * Serializes the five shorts of a chart font's scaling basis in one fixed order, and input follows
 * that order when reading them back.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Font scaling basis of a chart font (BIFF8 Fbi): basis width and height, font height, scale basis and font index.
 */
public class Fbi extends Biff {

	private short dmixBasis;

	private short dmiyBasis;

	private short twpHeightBasis;

	private short scab;

	private short ifnt;

	public Fbi() {
		dmixBasis = 0;
		dmiyBasis = 0;
		twpHeightBasis = 0;
		scab = 0;
		ifnt = 0;
		// Five shorts of 2 bytes each give a 10-byte body, so output returns 14.
		length = 10;
	}

	/**
	 * All five values are stored exactly as passed, and output writes them unchanged.
	 */
	public Fbi(short dmixBasis, short dmiyBasis, short twpHeightBasis, short scab, short ifnt) {
		this.dmixBasis = dmixBasis;
		this.dmiyBasis = dmiyBasis;
		this.twpHeightBasis = twpHeightBasis;
		this.scab = scab;
		this.ifnt = ifnt;
		length = 10;
	}

	public final int opcode() {
		return 0x1060;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, dmixBasis);
		writeShort(stream, dmiyBasis);
		writeShort(stream, twpHeightBasis);
		writeShort(stream, scab);
		writeShort(stream, ifnt);
		return length + 4;
	}

	/**
	 * The order matches output: width basis, height basis, font height, scale basis, then font
	 * index.
	 */
	public void input(RandomAccessStream stream) throws IOException {
		dmixBasis = readShort(stream);
		dmiyBasis = readShort(stream);
		twpHeightBasis = readShort(stream);
		scab = readShort(stream);
		ifnt = readShort(stream);
	}
}
