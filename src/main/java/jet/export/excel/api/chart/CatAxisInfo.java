/*
 * A category axis that adds tick-mark placement and an interval between labels.
 */
package jet.export.excel.api.chart;

/**
 * A category axis.
 */
public interface CatAxisInfo extends AxisInfo {

	void setIsYAxisOnTickMark(boolean isOnTickMark);

	void setLabelInterval(int inter);
}
