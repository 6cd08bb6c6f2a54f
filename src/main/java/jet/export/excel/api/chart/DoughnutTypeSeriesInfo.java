package jet.export.excel.api.chart;

/**
 * Series of a doughnut chart.
 */
public interface DoughnutTypeSeriesInfo extends PieTypeSeriesInfo {

	void setPcDonut(short pcDonut);
}
