package jet.export.excel.api.chart;

/**
 * One chart type of a chart, with its series.
 */
public interface TypeInfo {

	byte getType();

	int getSeriesNum();

	boolean is1VSeriesChartType();

	boolean is2VSeriesChartType();

	boolean is3VSeriesChartType();
}
