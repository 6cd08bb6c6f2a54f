package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Used range of the sheet (BIFF8 Dimensions): first row, last row + 1, first column and last
 * column + 1. The cells added widen firstRow..lastRow and firstCol..lastCol (-1 while no cell is
 * seen); update turns them into the record values.
 */
public class Dimensions extends Biff {

	int firstRow = -1;
	int lastRow = -1;
	int firstCol = -1;
	int lastCol = -1;

	private int rwMic;
	private int rwMac;
	private short colMic;
	private short colMac;

	public Dimensions() {
		length = 14;
	}

	public Dimensions(int firstRow, int lastRow, short firstCol, int lastCol) {
		this.firstRow = firstRow;
		this.lastRow = lastRow;
		this.firstCol = firstCol;
		this.lastCol = lastCol;
		length = 14;
		update();
	}

	/**
	 * Computes the record values from the used range; an empty range gives all 0.
	 */
	void update() {
		if (firstRow == -1) {
			rwMic = 0;
			rwMac = 0;
		} else {
			rwMic = firstRow;
			rwMac = lastRow + 1;
		}
		if (firstCol == -1) {
			colMic = 0;
			colMac = 0;
		} else {
			colMic = (short) firstCol;
			colMac = (short) (lastCol + 1);
		}
	}

	public final int opcode() {
		return 0x0200;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeInt(stream, rwMic);
		writeInt(stream, rwMac);
		writeShort(stream, colMic);
		writeShort(stream, colMac);
		writeShort(stream, (short) 0);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		rwMic = readInt(stream);
		rwMac = readInt(stream);
		colMic = readShort(stream);
		colMac = readShort(stream);
		readShort(stream);
		if (rwMac > rwMic) {
			firstRow = rwMic;
			lastRow = rwMac - 1;
		}
		if (colMac > colMic) {
			firstCol = colMic;
			lastCol = colMac - 1;
		}
	}
}
