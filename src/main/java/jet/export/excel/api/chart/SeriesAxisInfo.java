package jet.export.excel.api.chart;

/**
 * The series axis of a 3D chart.
 */
public interface SeriesAxisInfo extends AxisInfo {

	void setLabelInterval(int inter);
}
