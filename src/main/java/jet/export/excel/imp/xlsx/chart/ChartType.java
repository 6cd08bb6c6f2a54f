package jet.export.excel.imp.xlsx.chart;

/**
 * A chart type of the xlsx writer: which axes it can have.
 */
public interface ChartType {

	boolean supportsXCategoryAxis();

	boolean supportsXValueAxis();

	boolean supportsXDateAxis();

	boolean supportsYValueAxis();

	boolean supportsZSeriesAxis();
}
