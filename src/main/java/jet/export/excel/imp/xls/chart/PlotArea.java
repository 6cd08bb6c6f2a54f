package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Marks the frame that follows as the plot area (BIFF8 PlotArea, no body).
 */
public class PlotArea extends Biff {

	public PlotArea() {
		length = 0;
	}

	public final int opcode() {
		return 0x1035;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		return length + 4;
	}
}
