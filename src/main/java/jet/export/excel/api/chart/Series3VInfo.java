package jet.export.excel.api.chart;

/**
 * A series with three values a point.
 */
public interface Series3VInfo extends Series2VInfo {

	void set3VValue(double[] value, boolean[] isNull);

	double[] get3VValue();

	void set3VValue(String refer, int valNm);

	void set3VValue(double[] value);
}
