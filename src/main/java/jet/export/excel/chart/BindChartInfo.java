package jet.export.excel.chart;

import jet.export.excel.ExcelChartInfo;

/**
 * A chart whose data can be bound to cells of the sheet instead of its own data.
 */
public interface BindChartInfo extends ExcelChartInfo {

	ChartDataInfo getChartData();

	/** Sets the chart's own data; null when the data is bound to cells. */
	void setChartData(ChartDataInfo chartDataInfo);
}
