package jet.export.excel.api.chart;

/**
 * Series of a bubble chart.
 */
public interface BubbleTypeSeriesInfo extends Series3VInfo {
}
