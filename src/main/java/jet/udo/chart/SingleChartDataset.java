package jet.udo.chart;

/**
 * Data of one chart: X (category) values, Z (series) values when the chart is 3D, and the
 * Y values or any column's values per Z value or for the whole chart.
 */
public interface SingleChartDataset {

	/** true if the data has a Z (series) axis */
	boolean is3D();

	/** the X (category) values */
	Object[] getX();

	/** the Y values of Z value zindex */
	Object[] getY(int zindex);

	/** the Z (series) values */
	Object[] getZ();

	/** the values of column colName for the whole chart */
	Object[] getValues(String colName);

	/** the values of column colName for Z value zindex */
	Object[] getValues(int zindex, String colName);
}
