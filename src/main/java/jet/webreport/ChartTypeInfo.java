package jet.webreport;

/**
 * The chart types, their sub types and the combinations available.
 */
public interface ChartTypeInfo {
	/** The names of the primary chart types, in the order of chart.data.ChartTypeInfo.BUILTINTYPES. */
	public static final String[] TYPES = {"Bar", "Bench", "Line", "Area", "Pie", "Radar", "Gauge", "Surface",
		"Scatter", "Bubble", "Stock", "Bullet", "Bullseye", "LED"};

	public String[] getChartTypeNames();

	public String[] getSubTypeNames(String type);
}
