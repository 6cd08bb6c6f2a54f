/*
 * Stores the horizontal and vertical font scale factors as two 16.16 fixed-point ints, which
 * output writes and input reads in that order.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * Scale of the font size of a chart (BIFF8 PlotGrowth), two 16.16 fixed point numbers, 1.0 by default.
 */
public class PlotGrowth extends Biff {

	private int dxPlotGrowth;

	private int dyPlotGrowth;

	public PlotGrowth() {
		// 0x10000 is 1 shifted left 16 bits, which is 1.0 in 16.16; a factor of 1.5 would be
		// 0x18000.
		dxPlotGrowth = 0x10000;
		dyPlotGrowth = 0x10000;
		// Two ints give an 8-byte body, so output returns 12.
		length = 8;
	}

	public PlotGrowth(int dxPlotGrowth, int dyPlotGrowth) {
		this.dxPlotGrowth = dxPlotGrowth;
		this.dyPlotGrowth = dyPlotGrowth;
		length = 8;
	}

	public final int opcode() {
		return 0x1064;
	}

	public int output(RandomAccessStream stream) throws IOException {
		super.output(stream);
		writeInt(stream, dxPlotGrowth);
		writeInt(stream, dyPlotGrowth);
		return length + 4;
	}

	public void input(RandomAccessStream stream) throws IOException {
		dxPlotGrowth = readInt(stream);
		dyPlotGrowth = readInt(stream);
	}
}
