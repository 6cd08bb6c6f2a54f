/*
 * Factory for the objects that describe an Excel chart: chart types, single and combo chart
 * containers, fills, line styles, areas, axes, fonts, legends, titles, markers, per-type series
 * and data labels. A caller builds a type object, passes it to createSingleChart or
 * createComboChart, then attaches the parts through the chart's setters.
 */
package jet.export.excel.api.chart;

import java.awt.Color;

import jet.export.excel.api.ColorFillInfo;
import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.GradientInfo;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.PatternFillInfo;

public interface ChartFactory {
	
	public int getMaxSeriesNum();
	
	public int get2DMaxDataPointInOneSeries();
	
	public int get3DMaxDataPointInOneSeries();
	
	public int getMaxDataPointInChart();
	
	public PieType createPieType();
	
	public Pie3DType createPie3DType();
	
	public PieComboType createPieComboType(byte pieComboType);
	
	public DoughnutType createDoughnutType();
	
	public BarColumnType createBarColumnType(boolean supportStacked);
	
	public BarColumn3DType createBarColumn3DType(boolean supportstacked);
	
	public LineType createLineType();
	
	public Line3DType createLine3DType();
	
	public ScatterType createScatterType();
	
	public AreaType createAreaType();
	
	public Area3DType createArea3DType();
	
	public RadarType createRadarType();
	
	public SurfaceType createSurefactType();
	
	public BubbleType createBubbleType();
	
	public StockType createStockType();
	
	/**
	 * Takes any TypeInfo built by the type-creating methods above; the resulting ChartInfo exposes
	 * setters for areas, legend, titles and axes.
	 */
	public ChartInfo createSingleChart(TypeInfo type);
	
	public ComboChartInfo createComboChart(TypeInfo type, boolean is2Axis);
	
	/**
	 * The fill and line-style creators take a Color, a byte type, an int pattern or an int line
	 * type, and the implementation decides what those values mean.
	 */
	public ColorFillInfo createColorFill(Color color);
	
	public GradientInfo createGradientFill(byte type);
	
	public PatternFillInfo createPatternFill(int pattern);
	
	public LineStyle createLineStyle(int lineType);
	
	public ChartAreaInfo createChartAreaInfo();
	
	public ChartPlotAreaInfo createChartPlotAreaInfo();
	
	public ChartFloorInfo createChartFloorInfo();
	
	public ChartWallInfo createChartWallInfo();	
		
	/**
	 * The category, date and value axis objects each match an overload of ChartInfo.setXAxisInfo,
	 * and the value axis also fits setYAxisInfo.
	 */
	public CatAxisInfo createCategoryAxis();
	
	public DateAxisInfo createDateAxis();
	
	public ValAxisInfo createValueAxis();
	
	public SeriesAxisInfo createSeriesAxis();
	
	public ExcelFont createFont(String fontName, double fontSize);
	
	public LegendInfo createLegend();
	
	public TitleInfo createTitleInfo();
	
	public MarkInfo createMarkInfo(short mark);
	
	/**
	 * Each series creator takes the series name and returns the series type for one chart family.
	 */
	public AreaTypeSeriesInfo createAreaTypeSeries(String name);
	
	public BarColumnTypeSeriesInfo createBarColTypeSeries(String name);
	
	public BarColumn3DTypeSeriesInfo createBarCol3DTypeSeries(String name);
	
	public BubbleTypeSeriesInfo createBubbleTypeSeries(String name);
	
	public DoughnutTypeSeriesInfo createDougnutTypeSeries(String name);
	
	public PieTypeSeriesInfo createPieTypeSeries(String name);
	
	public LineTypeSeriesInfo createLineTypeSereies(String name);
	
	public ScatterTypeSeriesInfo createScatterTypeSeries(String name);
	
	public StockTypeSeriesInfo createStockTypeSeries(String name);
	
	public RadarTypeSeriesInfo createRadarTypeSeries(String name);
	
	public SurfaceTypeSeriesInfo createSurfaceTypeSeries(String name);
	
	public DataLabelInfo createDataLabelFormatInfo();   
}
