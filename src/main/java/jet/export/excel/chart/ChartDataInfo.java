package jet.export.excel.chart;

import java.util.List;

/**
 * The data of a chart as exported: categories, series names and values, the encodings of their
 * texts, and whether categories and series are swapped.
 */
public interface ChartDataInfo {

	boolean isSwap();

	List getCategory();

	List getSeriesName();

	List getSeriesValue();

	String getCatEncode();

	String getSerEncode();

	String getSerValueEncode();
}
