package jet.export.excel.api.chart;

/**
 * The whole area of a chart.
 */
public interface ChartAreaInfo extends RectInfo {

	void setIsRoundCorner(boolean isRound);
}
