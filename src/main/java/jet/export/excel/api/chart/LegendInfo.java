/*
 * A legend with a preset position, a multi-column layout, text rotation and font, besides the fill
 * and border it gets from RectInfo.
 */
package jet.export.excel.api.chart;

import jet.export.excel.api.ExcelFont;

/**
 * The legend of a chart.
 */
public interface LegendInfo extends RectInfo {

	void setPresetPosition(byte position);

	void setIsMultiColumn(boolean multiColumn);

	void setTextRotationDegree(short degree);

	void setFont(ExcelFont font);
}
