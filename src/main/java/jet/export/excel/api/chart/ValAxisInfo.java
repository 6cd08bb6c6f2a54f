/*
 * A value axis with a display unit, a fixed minimum and maximum, the point where the category axis
 * crosses, and major and minor tick intervals.
 */
package jet.export.excel.api.chart;

/**
 * A value axis.
 */
public interface ValAxisInfo extends AxisInfo {

	void setUnit(byte unitFormat, boolean showUnit);

	void setMaxValue(double value);

	void setMinValue(double value);

	void setCatAxisCrossPosition(double value);

	void setMajorTickMarkInterval(double inter);

	void setIsXAxisCrossMax(boolean isMax);

	void setMinorTickMarkInterval(double inter);
}
