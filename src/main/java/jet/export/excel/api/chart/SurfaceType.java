package jet.export.excel.api.chart;

/**
 * Surface chart type.
 */
public interface SurfaceType extends Series1VType, Type3DInfo {
}
