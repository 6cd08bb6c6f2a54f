package jet.export.excel.api.chart;

/**
 * Series of a stock chart.
 */
public interface StockTypeSeriesInfo extends Series1VInfo {
}
