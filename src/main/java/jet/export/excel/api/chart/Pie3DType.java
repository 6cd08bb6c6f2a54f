package jet.export.excel.api.chart;

/**
 * 3D pie chart type.
 */
public interface Pie3DType extends PieType, Type3DInfo {
}
