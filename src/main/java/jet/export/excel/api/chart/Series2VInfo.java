/*
 * A series with a first and a second value array for each point, each set either as arrays or as a
 * reference with a count.
 */
package jet.export.excel.api.chart;

/**
 * A series with two values a point.
 */
public interface Series2VInfo extends SeriesInfo {

	void setValue(double[] value, boolean[] isNull);

	void set2VValue(double[] value, boolean[] isNull);

	double[] getValue();

	double[] get2DValue();

	void setValue(String refer, int valNm);

	void set2VValue(String refer, int valNm);

	void set2VValue(double[] value);
}
