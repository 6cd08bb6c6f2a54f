package jet.export.excel.api.chart;

/**
 * Line chart type.
 */
public interface LineType extends Series1VType {

	void setSubType(byte type);
}
