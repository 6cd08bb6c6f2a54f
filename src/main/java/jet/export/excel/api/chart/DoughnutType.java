package jet.export.excel.api.chart;

/**
 * Doughnut chart type.
 */
public interface DoughnutType extends Series1VType {
}
