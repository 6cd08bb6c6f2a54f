package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Starts a block of chart records (BIFF8 Begin, no body).
 */
public class Begin extends Biff {

	public Begin() {
		length = 0;
	}

	public final int opcode() {
		return 0x1033;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		return length + 4;
	}
}
