package jet.export.excel.api.chart;

/**
 * The plot area of a chart.
 */
public interface ChartPlotAreaInfo extends RectInfo {

	void setPosition(double x, double y, double width, double height);
}
