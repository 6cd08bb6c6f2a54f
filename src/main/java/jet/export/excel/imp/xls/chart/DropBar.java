package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Up or down bars of a line chart (BIFF8 DropBar): the gap width in percent, 150 by default.
 */
public class DropBar extends Biff {

	private short pcGap;

	public DropBar() {
		pcGap = 150;
		length = 2;
	}

	public final int opcode() {
		return 0x103D;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, pcGap);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		pcGap = readShort(stream);
	}
}
