package jet.export.excel.api.chart;

/**
 * Pie of pie or bar of pie chart type.
 */
public interface PieComboType extends PieType {
}
