/*
 * Holds the sheet references used by formulas. Output writes the count and then three shorts per
 * Xti, and input rebuilds the Xti array from that same layout.
 */
package jet.export.excel.imp.xls;

import java.io.IOException;

import util.RandomAccessStream;

/**
 * Sheet references of the formulas (BIFF8 ExternSheet): the count, then one XTI of 6 bytes each.
 */
public class ExternSheet extends Biff {

	private short cXTI;

	private Xti[] xtis;

	public ExternSheet() {
		cXTI = 0;
		xtis = new Xti[0];
		length = 2;
	}

	public ExternSheet(short cXTI, Xti[] xtis) {
		this.cXTI = cXTI;
		this.xtis = xtis;
		// Each Xti is three shorts, or 6 bytes, so a count of 2 gives a body of 2 + 12 = 14 bytes.
		length = 2 + 6 * cXTI;
	}

	public final int opcode() {
		return 0x0017;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, cXTI);
		// The loop runs on cXTI, not on xtis.length, so the array passed in must hold at least
		// cXTI entries.
		for (int i = 0; i < cXTI; i++) {
			writeShort(stream, xtis[i].iSupBook);
			writeShort(stream, xtis[i].itabFirst);
			writeShort(stream, xtis[i].itabLast);
		}
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		cXTI = readShort(stream);
		xtis = new Xti[cXTI];
		for (int i = 0; i < cXTI; i++) {
			// Java evaluates arguments left to right, so the three reads fill iSupBook, itabFirst
			// and itabLast in stream order.
			xtis[i] = new Xti(readShort(stream), readShort(stream), readShort(stream));
		}
	}
}
