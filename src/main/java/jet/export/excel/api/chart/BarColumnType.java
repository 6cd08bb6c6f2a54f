package jet.export.excel.api.chart;

/**
 * Bar or column chart type.
 */
public interface BarColumnType extends Series1VType {

	void setSubType(byte type);
}
