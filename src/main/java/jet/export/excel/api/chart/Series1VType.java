package jet.export.excel.api.chart;

/**
 * A chart type whose series have one value a point.
 */
public interface Series1VType extends TypeInfo {

	Series1VInfo getSeries(int index);

	void addSeries(Series1VInfo series);
}
