package jet.export.excel.api.chart;

/**
 * Series of a line chart.
 */
public interface LineTypeSeriesInfo extends Series1VInfo {

	void setLineMarkInfo(int index, MarkInfo mark);

	void setIsSmoothed(boolean smooth);
}
