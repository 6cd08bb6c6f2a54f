package jet.export.excel.api.chart;

import jet.export.excel.api.ExcelFont;

/**
 * A title of a chart or an axis.
 */
public interface TitleInfo extends RectInfo {

	void setValue(String value);

	void setTextRotationDegree(short degree);

	void setFont(ExcelFont font);

	void setPosition(double x, double y, double width, double height);

	void setHorAlignment(byte hal);

	void setVerAlignment(byte val);
}
