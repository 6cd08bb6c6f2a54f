package jet.export.excel.api.chart;

/**
 * A chart type whose series have two values a point.
 */
public interface Series2VType extends TypeInfo {

	Series2VInfo getSeries(int index);

	void addSeries(Series2VInfo series);
}
