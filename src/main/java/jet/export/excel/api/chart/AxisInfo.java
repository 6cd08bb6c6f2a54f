/*
 * Settings that every chart axis shares: number format, tick marks and their labels, line style,
 * label font, rotation and major gridline.
 */
package jet.export.excel.api.chart;

import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.LineStyle;

/**
 * An axis of a chart.
 */
public interface AxisInfo {

	void setFormat(String format);

	void setMajorTickType(byte type);

	void setTickMarkLabel(byte format);

	void setAxisStyle(LineStyle line);

	void setFont(ExcelFont font);

	void setRotation(short angle);

	void setMajorGridLine(LineStyle line);
}
