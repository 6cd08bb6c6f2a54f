package jet.export.excel.api.chart;

/**
 * Area chart type.
 */
public interface AreaType extends Series1VType {

	void setSubType(byte type);
}
