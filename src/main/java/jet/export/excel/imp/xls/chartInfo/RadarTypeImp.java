/*
 * Describes a radar chart around one Radar record created in the constructor and returned by
 * getChartType, so later setter calls change the record that is written.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.RadarType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Radar;

class RadarTypeImp extends Type1V implements RadarType {
	private Radar radar;

	private boolean isFilled = false;

	RadarTypeImp(GlobalWorksheet gws) {
		super(gws);
		radar = new Radar();
		// By default category labels and shadow are on, until a setter or an added series changes
		// them.
		radar.setIsShowAxisLabel(true);
		radar.setHasShadow(true);
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.TypeInfoImp#getChartType()
	 */
	@Override
	public Biff getChartType() {
		return radar;
	}

	/**
	 * The chart's shadow follows the shadow flag of the series added.
	 */
	@Override
	public void addSeries(Series1VInfo series) {
		// Each added series overwrites the chart's shadow flag, so the last series added wins:
		// adding a shadowed series and then an unshadowed one leaves the shadow off.
		setIsShadow(((RadarSeries) series).isShadow());
		super.addSeries(series);
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.TypeInfoImp#is3D()
	 */
	@Override
	public boolean is3D() {
		return false;
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.TypeInfoImp#getType()
	 */
	@Override
	public byte getType() {
		return 12;
	}

	/**
	 * @see jet.export.excel.api.chart.RadarType#setIsFilled(boolean)
	 */
	@Override
	public void setIsFilled(boolean isFilled) {
		radar.setIsFilled(isFilled);
		// The flag is mirrored here so getIsFilled can answer without reading the Radar record.
		this.isFilled = isFilled;
	}

	/**
	 * @see jet.export.excel.api.chart.RadarType#getIsFilled()
	 */
	@Override
	public boolean getIsFilled() {
		return isFilled;
	}

	private void setIsShadow(boolean shadow) {
		radar.setHasShadow(shadow);
	}

	/**
	 * @see jet.export.excel.api.chart.RadarType#setIsShowCategoryLabel(boolean)
	 */
	@Override
	public void setIsShowCategoryLabel(boolean showCategoryLabel) {
		radar.setIsShowAxisLabel(showCategoryLabel);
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
