/*
 * Writes the axis group index followed by four ints giving the position and size of its rectangle,
 * and input reads them back in the same order.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Axis group of a chart (BIFF8 AxisParent): primary (0) or secondary (1), and its rectangle.
 */
public class AxisParent extends Biff {

	private short iax;

	private int x;

	private int y;

	private int dx;

	private int dy;

	public AxisParent() {
		iax = 0;
		x = 0;
		y = 0;
		dx = 0;
		dy = 0;
		// One short plus four ints gives 2 + 4 * 4 = 18 bytes of body, so output returns 22.
		length = 18;
	}

	public AxisParent(short iax, int x, int y, int dx, int dy) {
		this.iax = iax;
		this.x = x;
		this.y = y;
		this.dx = dx;
		this.dy = dy;
		length = 18;
	}

	public final int opcode() {
		return 0x1041;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, iax);
		writeInt(stream, x);
		writeInt(stream, y);
		writeInt(stream, dx);
		writeInt(stream, dy);
		return length + 4;
	}

	/**
	 * This must follow output's order, or the rectangle's coordinates and sizes would come back
	 * swapped.
	 */
	public void input(RandomAccessStream stream) throws IOException {
		iax = readShort(stream);
		x = readInt(stream);
		y = readInt(stream);
		dx = readInt(stream);
		dy = readInt(stream);
	}
}
