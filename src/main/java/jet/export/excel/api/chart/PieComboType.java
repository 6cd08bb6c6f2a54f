package jet.export.excel.api.chart;

/**
 * Pie of pie or bar of pie chart type.
 */
public interface PieComboType extends PieType {

	void setSplitPercent(int percent);

	void setSplitPos(int number);

	void setSplitValue(double value);
}
