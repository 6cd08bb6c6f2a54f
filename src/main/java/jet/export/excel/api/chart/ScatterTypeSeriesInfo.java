package jet.export.excel.api.chart;

/**
 * Series of a scatter chart.
 */
public interface ScatterTypeSeriesInfo extends Series2VInfo {

	void setLineMarkInfo(int index, MarkInfo mark);

	void setIsSmoothed(boolean smooth);
}
