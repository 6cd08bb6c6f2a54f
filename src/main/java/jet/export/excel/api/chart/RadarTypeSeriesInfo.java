package jet.export.excel.api.chart;

/**
 * Series of a radar chart.
 */
public interface RadarTypeSeriesInfo extends Series1VInfo {

	void setLineMarkInfo(int index, MarkInfo mark);
}
