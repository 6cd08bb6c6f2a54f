package jet.webreport;

/**
 * The chart types, their sub types and the combinations available.
 */
public interface ChartTypeInfo {
	public String[] getChartTypeNames();

	public String[] getSubTypeNames(String type);

	public String[][][][] getAvailableCombTypes();
}
