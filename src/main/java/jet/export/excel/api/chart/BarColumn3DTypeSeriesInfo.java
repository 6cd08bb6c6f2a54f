package jet.export.excel.api.chart;

/**
 * Series of a 3D bar or column chart.
 */
public interface BarColumn3DTypeSeriesInfo extends Series1VInfo {

	void setShape(byte shape);
}
