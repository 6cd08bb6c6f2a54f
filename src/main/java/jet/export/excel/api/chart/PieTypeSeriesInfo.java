/*
 * A pie series whose percent labels, category labels and explosion are set for each index, plus
 * one start angle.
 */
package jet.export.excel.api.chart;

/**
 * Series of a pie chart.
 */
public interface PieTypeSeriesInfo extends Series1VInfo {

	void setIsShowPercent(int index, boolean show);

	void setIsShowCat(int index, boolean show);

	void setExplodedPercent(int index, short explodedPercent);

	void setStartAngle(int ang);
}
