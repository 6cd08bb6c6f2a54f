package jet.export.excel.api.chart;

/**
 * Series of a surface chart.
 */
public interface SurfaceTypeSeriesInfo extends Series1VInfo {
}
