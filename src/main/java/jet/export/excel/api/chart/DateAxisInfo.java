/*
 * A date axis that adds major and minor steps with their units, a base unit and lower and upper
 * bounds.
 */
package jet.export.excel.api.chart;

/**
 * A date axis.
 */
public interface DateAxisInfo extends AxisInfo {

	void setMajor(int major, byte unit);

	void setMinor(int minor, byte unit);

	void setBaseUnit(byte unit);

	void setMinimum(double value);

	void setMaximum(double value);
}
