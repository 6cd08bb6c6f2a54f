/*
 * A scatter type whose subtype can be set and read back.
 */
package jet.export.excel.api.chart;

/**
 * Scatter chart type.
 */
public interface ScatterType extends Series2VType {

	void setSubType(byte type);

	byte getSubType();
}
