/*
 * Holds scatter options for one X/Y series. Line smoothing is a series-wide entry under the fixed
 * key -1 in the inherited properties map, while markers are stored per point under the index from
 * modifyIndex. The isSetSmooth flag lets ScatterTypeImp.readyWrite tell an explicit smoothing
 * choice from no choice.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.api.chart.ScatterTypeSeriesInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

class ScatterSeries extends Series2V implements ScatterTypeSeriesInfo {
	private boolean isSetSmooth = false;

	/**
	 * Constructor of ScatterSeries.
	 * 
	 * @param seriesName
	 * @param gws
	 */
	ScatterSeries(String seriesName, GlobalWorksheet gws) {
		super(seriesName, gws);
	}

	/**
	 * @see jet.export.excel.api.chart.ScatterTypeSeriesInfo#setIsSmoothed(boolean)
	 */
	@Override
	public void setIsSmoothed(boolean smooth) {
		int index = -1;
		Integer key = new Integer(index);
		PropertyStore p = properties.get(key);
		if (p == null) {
			p = new PropertyStore(index);
		}
		p.isSmoothLine = smooth;
		properties.put(key, p);
		// The flag is set even when smoothing is turned off, so an explicit false survives the
		// subtype 1 default applied in readyWrite.
		isSetSmooth = true;
	}

	/**
	 * @see jet.export.excel.api.chart.ScatterTypeSeriesInfo#setLineMarkInfo(int, jet.export.excel.api.chart.MarkInfo)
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

	boolean isNotSetSmooth() {
		return !isSetSmooth;
	}
}
