package chart.data;

/**
 * Base of the value series of a chart data set (one, two, three or four values a category).
 */
public abstract class ChartDataSeries {
}
