package jet.export.excel.chart;

import java.util.List;

/**
 * The cells a chart is bound to: the category cells, the cells of the series of both value axes,
 * which of them are the category and series, and where missing data goes.
 */
public interface BindFieldInfo {

	boolean isDetail();

	List getCat();

	Object[] getY1();

	Object[] getY2();

	short getCatIndex();

	short getSerIndex();

	String getMissDataPostion();
}
