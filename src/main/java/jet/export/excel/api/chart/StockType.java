package jet.export.excel.api.chart;

/**
 * Stock chart type.
 */
public interface StockType extends Series1VType {
}
