package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Selection of a sheet pane (BIFF8 Selection): the pane, the active cell, the index of the active
 * range and the ranges. Each range is written as the active cell alone.
 */
public class Selection extends Biff {

	private byte pnn;
	private short rwAct;
	private short colAct;
	private short irefAct;
	private short cref;

	/** first row, last row, first column and last column of each range */
	private int[][] refs;

	public Selection() {
		this((byte) 3, (short) 0, (short) 0, (short) 0, (short) 1);
	}

	public Selection(byte pnn, short rwAct, short colAct, short irefAct, short cref) {
		this.pnn = pnn;
		this.rwAct = rwAct;
		this.colAct = colAct;
		this.irefAct = irefAct;
		this.cref = cref;
		refs = new int[cref][];
		for (int i = 0; i < cref; i++) {
			refs[i] = new int[] { rwAct, rwAct, colAct, colAct };
		}
		length = 9 + 6 * cref;
	}

	public final int opcode() {
		return 0x001D;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		stream.writeByte(pnn);
		writeShort(stream, rwAct);
		writeShort(stream, colAct);
		writeShort(stream, irefAct);
		writeShort(stream, cref);
		for (int i = 0; i < cref; i++) {
			writeShort(stream, refs[i][0]);
			writeShort(stream, refs[i][1]);
			stream.writeByte((byte) refs[i][2]);
			stream.writeByte((byte) refs[i][3]);
		}
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		pnn = stream.readByte();
		rwAct = readShort(stream);
		colAct = readShort(stream);
		irefAct = readShort(stream);
		cref = readShort(stream);
		refs = new int[cref][];
		for (int i = 0; i < cref; i++) {
			refs[i] = new int[] { readIntWithShortFormat(stream), readIntWithShortFormat(stream),
					stream.readByte() & 0xFF, stream.readByte() & 0xFF };
		}
	}
}
