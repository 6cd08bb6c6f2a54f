package chart.data;

/**
 * Maps the raw values of a chart's data to numbers and texts.
 */
public interface ChartValueMap {

	/** Returns the number for the raw value. */
	Number getValue(Object src);

	/** Returns the text for the raw value. */
	String getValueForString(Object src);
}
