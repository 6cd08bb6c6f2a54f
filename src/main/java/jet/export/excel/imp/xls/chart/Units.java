package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Chart units record (BIFF8 Units); the body is a reserved short of 0.
 */
public class Units extends Biff {

	private short units;

	public Units() {
		units = 0;
		length = 2;
	}

	public final int opcode() {
		return 0x1001;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeShort(stream, units);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		units = readShort(stream);
	}
}
