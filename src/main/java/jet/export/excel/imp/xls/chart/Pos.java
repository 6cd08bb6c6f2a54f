/*
 * Holds and serializes a chart Pos record: two short mode words and four int coordinates. They are
 * read and written in the same order, 2+2+4×4 = 20 body bytes.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Position and size of a chart element (BIFF8 Pos): the two position modes and the rectangle.
 */
public class Pos extends Biff {

	private short mdTopLt;

	private short mdBotRt;

	private int x1;

	private int y1;

	private int x2;

	private int y2;

	public Pos() {
		mdTopLt = 0;
		mdBotRt = 0;
		x1 = 0;
		y1 = 0;
		x2 = 0;
		y2 = 0;
		// Body size of two shorts and four ints, 20 bytes; both constructors must set it.
		length = 20;
	}

	public Pos(short mdTopLt, short mdBotRt, int x1, int y1, int x2, int y2) {
		this.mdTopLt = mdTopLt;
		this.mdBotRt = mdBotRt;
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		length = 20;
	}

	public final int opcode() {
		return 0x104F;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, mdTopLt);
		writeShort(stream, mdBotRt);
		writeInt(stream, x1);
		writeInt(stream, y1);
		writeInt(stream, x2);
		writeInt(stream, y2);
		// The 20 body bytes plus 4 more, 24 in all.
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		// Same field order as output; a change to one must be made in both.
		mdTopLt = readShort(stream);
		mdBotRt = readShort(stream);
		x1 = readInt(stream);
		y1 = readInt(stream);
		x2 = readInt(stream);
		y2 = readInt(stream);
	}
}
