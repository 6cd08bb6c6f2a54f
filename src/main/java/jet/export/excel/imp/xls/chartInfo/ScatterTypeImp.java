/*
 * Describes a scatter chart whose single Scatter record, made with bubbles off, is returned by
 * getChartType. The subtype is only stored until readyWrite turns it into per-series smoothing,
 * and readyWrite sees only the series added by then.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.ScatterType;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Scatter;

class ScatterTypeImp extends Type2V implements ScatterType {

	private Scatter scatter;
	private byte subType = 0;

	ScatterTypeImp(GlobalWorksheet gws) {
		super(gws);
		scatter = new Scatter();
		scatter.setIsBubbles(false);
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.TypeInfoImp#getChartType()
	 */
	@Override
	public Biff getChartType() {
		return scatter;
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.TypeInfoImp#is3D()
	 */
	@Override
	public boolean is3D() {
		return false;
	}

	/**
	 * @see jet.export.excel.api.chart.ScatterType#setSubType(byte)
	 */
	@Override
	public void setSubType(byte subtype) {
		subType = subtype;
	}

	/**
	 * @see jet.export.excel.api.chart.ScatterType#getSubType()
	 */
	@Override
	public byte getSubType() {
		return subType;
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.TypeInfoImp#getType()
	 */
	@Override
	public byte getType() {
		return 9;
	}

	/**
	 * For subtype 1, smooths every series whose smoothing was not set
	 * explicitly.
	 */
	@Override
	void readyWrite() {
		// Subtype 1 smooths only the series left unset: with two series where one had
		// setIsSmoothed(false), only the other becomes smooth. Other subtypes change nothing here.
		if (subType == 1) {
			int size = this.getSeriesNum();
			for (int i = 0; i < size; i++) {
				ScatterSeries ser = (ScatterSeries) this.getSeriesImp(i);
				if (ser.isNotSetSmooth()) {
					ser.setIsSmoothed(true);
				}
			}
		}
	}

	@Override
	protected boolean isF100() {
		return false;
	}

	@Override
	protected boolean isStacked() {
		return false;
	}

}
