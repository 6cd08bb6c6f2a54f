package jet.export.excel.api.chart;

/**
 *  Describe the info of a single chart
 *  if it contain more than one type , it means it is a combo chart
 */
public interface ChartInfo {

	public TypeInfo[] getTypeList();
	
	public boolean isComboChart();

	public void setChartAreaInfo(ChartAreaInfo areaInfo);
	
	public void setChartPlotInfo(ChartPlotAreaInfo plotInfo);
	
	public void setChartLegend(LegendInfo legend);

	public void setChartTitle(TitleInfo title);
	
	public TitleInfo getChartTitle();

	public void setXAxisTitle(TitleInfo title);
	
	public TitleInfo getXAxisTitle();

	public void setYAxisTitle(TitleInfo title);
	
	public TitleInfo getYAxisTitle();
	
	/**
	 * Each setXAxisInfo overload pairs with a support method that reports whether this chart takes
	 * that axis kind.
	 */
	public void setXAxisInfo(CatAxisInfo axisInfo);
	
	public void setXAxisInfo(DateAxisInfo axisInfo);
	
	public boolean supportCategoryXAxis();

	public void setXAxisInfo(ValAxisInfo axisInfo);	
	
	public boolean supportValueXAxis();

	/**
	 * The Y axis takes only a value axis.
	 */
	public void setYAxisInfo(ValAxisInfo axisInfo);
	
	public boolean supportValueYAxis();
	
	/**
	 * if the chart have a date X Axis ,true;
	 * else ,false
	 */
	public boolean supportDateXAxis();

	public void setIsShowDataTable(boolean isOrNot);
}
