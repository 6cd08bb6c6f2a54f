package jet.export.excel.api.chart;

/**
 * Series of a bar or column chart.
 */
public interface BarColumnTypeSeriesInfo extends Series1VInfo {
}
