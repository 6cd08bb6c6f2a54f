package jet.export.excel.api.chart;

/**
 * A chart type whose series have three values a point.
 */
public interface Series3VType extends TypeInfo {

	Series3VInfo getSeries(int index);

	void addSeries(Series3VInfo series);
}
