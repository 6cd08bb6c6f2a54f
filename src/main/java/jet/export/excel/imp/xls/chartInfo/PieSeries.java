/*
 * Holds pie options for one series. Exploded percent and percent labels are stored per point in
 * the inherited properties map, found or created under the index from modifyIndex. The start angle
 * is a single value for the whole series, and PieTypeImp reads it when this series is the first
 * one added to it.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.PieTypeSeriesInfo;
import jet.export.excel.imp.xls.GlobalWorksheet;

class PieSeries extends Series1V implements PieTypeSeriesInfo {
	private int angle;

	/**
	 * Constructor of PieSeries.
	 * 
	 * @param seriesName
	 * @param gws
	 */
	PieSeries(String seriesName, GlobalWorksheet gws) {
		super(seriesName, gws);
	}

	/**
	 * @see jet.export.excel.api.chart.PieTypeSeriesInfo#setExplodedPercent(int,
	 *      short)
	 */
	@Override
	public void setExplodedPercent(int index, short explodedPercent) {
		index = this.modifyIndex(index);
		Integer key = new Integer(index);
		PropertyStore p = properties.get(key);
		if (p == null) {
			p = new PropertyStore(index);
		}
		p.setPieExplodedPercent(explodedPercent);
		properties.put(key, p);
	}

	/**
	 * @see jet.export.excel.api.chart.PieTypeSeriesInfo#setIsShowPercent(int,
	 *      boolean)
	 */
	@Override
	public void setIsShowPercent(int index, boolean show) {
		index = this.modifyIndex(index);
		Integer key = new Integer(index);
		PropertyStore p = properties.get(key);
		if (p == null) {
			p = new PropertyStore(index);
		}
		p.showPercent = show;
		properties.put(key, p);
	}

	/**
	 * @see jet.export.excel.api.chart.PieTypeSeriesInfo#setStartAngle(int)
	 */
	@Override
	public void setStartAngle(int ang) {
		// The angle is kept as an int here; PieTypeImp narrows it to short when it reads it.
		angle = ang;
	}

	public int getStartAngle() {
		return angle;
	}
}
