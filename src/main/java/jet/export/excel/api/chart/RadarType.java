/*
 * A radar type whose fill can be set and read back, and whose category labels can be shown.
 */
package jet.export.excel.api.chart;

/**
 * Radar chart type.
 */
public interface RadarType extends Series1VType {

	void setIsFilled(boolean isFilled);

	boolean getIsFilled();

	void setIsShowCategoryLabel(boolean showCategoryLabel);
}
