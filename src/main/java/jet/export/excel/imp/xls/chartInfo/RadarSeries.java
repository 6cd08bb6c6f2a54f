package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.api.chart.RadarTypeSeriesInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

class RadarSeries extends Series1V implements RadarTypeSeriesInfo {

	private boolean isShadow = false;

	/**
	 * Constructor of RadarSeries.
	 * 
	 * @param seriesName
	 * @param gws
	 */
	RadarSeries(String seriesName, GlobalWorksheet gws) {
		super(seriesName, gws);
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

	/**
	 * Remembers the shadow flag for the radar chart and stores it for the point.
	 */
	@Override
	public void setIsShadow(int index, boolean isShadow) {
		// Keeps the last value set, whatever the index, because RadarTypeImp reads it when the
		// series is added. The per-point store still gets the value through the parent.
		this.isShadow = isShadow;
		super.setIsShadow(index, isShadow);
	}

	boolean isShadow() {
		return isShadow;
	}
}
