package jet.export.excel.api.chart;

/**
 * A chart of more than one chart type, maybe with a second axis.
 */
public interface ComboChartInfo extends ChartInfo {

	boolean addChartType(TypeInfo type, boolean firstAxis);

	void setSecondYAxisTitle(TitleInfo title);

	TitleInfo getSecondYAxisTitle();

	boolean supportSecondDateXAxis();

	void setSecondXAxis(DateAxisInfo axis);

	boolean supportSecondCategoryXAxis();

	void setSecondXAxis(CatAxisInfo axis);

	boolean supportSecondValueXAxis();

	void setSecondXAxis(ValAxisInfo axis);

	boolean supportSecondValueYAxis();

	void setSecondYAxis(ValAxisInfo axis);
}
