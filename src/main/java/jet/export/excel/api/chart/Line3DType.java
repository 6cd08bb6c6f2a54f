package jet.export.excel.api.chart;

/**
 * 3D line chart type.
 */
public interface Line3DType extends Series1VType, Type3DInfo {
}
