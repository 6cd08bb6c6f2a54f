package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Ends a block of chart records (BIFF8 End, no body).
 */
public class End extends Biff {

	public End() {
		length = 0;
	}

	public final int opcode() {
		return 0x1034;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		return length + 4;
	}
}
