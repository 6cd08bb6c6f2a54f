package jet.export.excel.api.chart;

/**
 * Pie chart type.
 */
public interface PieType extends Series1VType {

	void setShowLeaderLine(boolean show);
}
