/*
 * Describes a 2D pie chart; the Pie record is rebuilt on each getChartType call from the
 * leader-line flag and from a start angle captured from the first series added.
 */
package jet.export.excel.imp.xls.chartInfo;

import jet.export.excel.api.chart.PieType;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.imp.xls.Biff;
import jet.export.excel.imp.xls.GlobalWorksheet;
import jet.export.excel.imp.xls.chart.Pie;

class PieTypeImp extends Type1V implements PieType {
	private boolean showLeaderLine = false;

	private boolean isFirstSer = true;
	private short stAg = 0;

	PieTypeImp(GlobalWorksheet gws) {
		super(gws);
	}

	/**
	 * @see jet.export.excel.api.chart.PieType
	 */
	@Override
	public short getColorFormat() {
		// The colour format is read from the series at index 0 only.
		SeriesInfoImp series = this.getSeriesImp(0);
		return series.getColorFormat();
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.TypeInfoImp#getChartType()
	 */
	@Override
	public Biff getChartType() {
		Pie pie = new Pie();
		pie.setShowLdrLines(showLeaderLine ? true : false);
		pie.setStartAngle(stAg);
		// The donut hole size is always 0 for this type.
		pie.setPcDonut((short) 0);
		return pie;
	}

	/**
	 * The start angle of the chart is taken from the first series added.
	 */
	@Override
	public void addSeries(Series1VInfo series) {
		// Only the first call reads the angle, and only at that moment: changing that series'
		// start angle after adding it, or adding more series, has no effect. The (short) cast
		// wraps values outside the short range.
		if (isFirstSer) {
			isFirstSer = false;
			PieSeries pieSer = (PieSeries) series;
			stAg = (short) (pieSer.getStartAngle());
		}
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
	 * @see jet.export.excel.api.chart.PieType#setShowLeaderLine(boolean)
	 */
	@Override
	public void setShowLeaderLine(boolean show) {
		showLeaderLine = show;
	}

	/**
	 * @see jet.export.excel.imp.xls.chartInfo.TypeInfoImp#getType()
	 */
	@Override
	public byte getType() {
		return 1;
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
