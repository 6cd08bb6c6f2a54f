package jet.export.excel.imp.xlsx.chart;

/**
 * A chart type that can be combined with others in one plot area; all the types of one axis
 * group must lie the same way.
 */
public interface CombineChartType {

	/** Whether the categories run vertically (bar charts). */
	boolean isHorizontal();
}
