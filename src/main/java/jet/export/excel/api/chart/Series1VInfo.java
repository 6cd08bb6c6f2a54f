/*
 * Series data given either directly, as number or text categories and values with null flags, or
 * as cell references with counts.
 */
package jet.export.excel.api.chart;

/**
 * A series with one value a point.
 */
public interface Series1VInfo extends SeriesInfo {

	void setCategories(double[] categories);

	void setCategories(String[] categories);

	void setValue(double[] value, boolean[] isNull);

	double[] getValue();

	boolean isNumberCategory();

	double[] getNumberCategories();

	String[] getStringCategories();

	void setValue(String refer, int valNm);

	void setCategoriesRef(String catRef, int catNum);
}
