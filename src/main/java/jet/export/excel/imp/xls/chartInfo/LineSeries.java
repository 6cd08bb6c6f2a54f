/*
 * Stores line-chart options for one series in the inherited properties map, which maps an Integer
 * key to a PropertyStore. Each setter looks up the store for a key, creates it if it is absent,
 * changes one field and puts it back, so repeated calls for one key update the same entry.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.LineTypeSeriesInfo;
import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

class LineSeries extends Series1V implements LineTypeSeriesInfo {

	/**
	 * Constructor of LineSeries.
	 * 
	 * @param seriesName
	 * @param gws
	 */
	LineSeries(String seriesName, GlobalWorksheet gws) {
		super(seriesName, gws);
	}

	/**
	 * @see jet.export.excel.api.chart.LineTypeSeriesInfo#setIsSmoothed(boolean)
	 */
	@Override
	public void setIsSmoothed(boolean smooth) {
		// Smoothing applies to the whole line, so it uses the fixed key -1 instead of a point
		// index passed through modifyIndex.
		int index = -1;
		Integer key = new Integer(index);
		PropertyStore p = properties.get(key);
		if (p == null) {
			p = new PropertyStore(index);
		}
		p.isSmoothLine = smooth;
		properties.put(key, p);
	}

	/**
	 * set the mark info.
	 * 
	 * @param index
	 *            the mark's index
	 */
	@Override
	public void setLineMarkInfo(int index, MarkInfo mark) {
		index = this.modifyIndex(index);
		Integer key = new Integer(index);
		PropertyStore p = properties.get(key);
		if (p == null) {
			p = new PropertyStore(index);
		}
		p.mark = (Mark) mark;
		properties.put(key, p);
	}
}
