package jet.export.excel.imp.xls.chartInfo;

import java.awt.Color;

import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.MarkerFormat;

class Mark implements MarkInfo {

	private GlobalWorksheet gws;

	private Color bg, fg;

	private short tp;

	private int size;

	/**
	 * Constructor of Mark.
	 * 
	 * @param type
	 *            the mark type
	 */
	Mark(short type, GlobalWorksheet gws) {
		this.gws = gws;
		this.tp = type;
	}

	/**
	 * set background color for mark
	 * 
	 * @param backColor
	 */
	@Override
	public void setBackColor(Color backColor) {
		// Only a non-null color is registered with the worksheet; null is still stored and
		// replaces the earlier color.
		if (backColor != null) {
			gws.addColor(backColor);
		}
		bg = backColor;
	}

	/**
	 * set fore color
	 * 
	 * @param foreColor
	 *            new forecolor
	 */
	@Override
	public void setForeColor(Color foreColor) {
		if (foreColor != null) {
			gws.addColor(foreColor);
		}
		fg = foreColor;
	}

	/**
	 * @param size
	 *            size how many point(pts)
	 */
	@Override
	public void setSize(int size) {
		// Size is clamped to 2..72 points and kept in twentieths of a point, e.g. 10 becomes 200,
		// 100 becomes 1440 and 1 becomes 40.
		if (size < 2) {
			size = 2;
		} else if (size > 72) {
			size = 72;
		}
		this.size = size * 20;
	}

	public short getType() {
		return tp;
	}

	/**
	 * get marker format.
	 * 
	 * @return marker format.
	 */
	MarkerFormat getMarkFormat() {
		// A new MarkerFormat is built on every call from the current values; a size never set
		// stays 0.
		return new MarkerFormat(tp, fg, bg, size, gws);
	}
}
