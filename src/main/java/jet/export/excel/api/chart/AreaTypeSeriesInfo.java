package jet.export.excel.api.chart;

/**
 * Series of an area chart.
 */
public interface AreaTypeSeriesInfo extends Series1VInfo {
}
