package jet.export.excel.chart;

/**
 * The reference of a chart to the fields it is bound to: where the chart lies.
 */
public interface ChartRefField {

	void setChartLoc(String sheetName, int left, int top, int right, int bottom);
}
