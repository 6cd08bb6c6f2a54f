/*
 * Builds the chart objects the XLS exporter hands to callers through the ChartFactory interface,
 * passing the same GlobalWorksheet into most of them so fills, fonts, axes, series and chart types
 * share one workbook-level context. Most methods are a single constructor call. Several interface
 * types map onto one implementation: the four area kinds onto AreaInfo, and the three fill kinds
 * onto FillInfoImp. Chart creation checks the chart type's support flag and returns null when it
 * is unsupported. The last four methods report fixed size limits.
 */
package jet.export.excel.imp.xls.chartInfo;

import java.awt.Color;

import jet.export.excel.api.ColorFillInfo;
import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.GradientInfo;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.PatternFillInfo;
import jet.export.excel.api.chart.Area3DType;
import jet.export.excel.api.chart.AreaType;
import jet.export.excel.api.chart.AreaTypeSeriesInfo;
import jet.export.excel.api.chart.BarColumn3DType;
import jet.export.excel.api.chart.BarColumn3DTypeSeriesInfo;
import jet.export.excel.api.chart.BarColumnType;
import jet.export.excel.api.chart.BarColumnTypeSeriesInfo;
import jet.export.excel.api.chart.BubbleType;
import jet.export.excel.api.chart.BubbleTypeSeriesInfo;
import jet.export.excel.api.chart.CatAxisInfo;
import jet.export.excel.api.chart.ChartAreaInfo;
import jet.export.excel.api.chart.ChartFactory;
import jet.export.excel.api.chart.ChartFloorInfo;
import jet.export.excel.api.chart.ChartInfo;
import jet.export.excel.api.chart.ChartPlotAreaInfo;
import jet.export.excel.api.chart.ChartWallInfo;
import jet.export.excel.api.chart.ComboChartInfo;
import jet.export.excel.api.chart.DataLabelInfo;
import jet.export.excel.api.chart.DateAxisInfo;
import jet.export.excel.api.chart.DoughnutType;
import jet.export.excel.api.chart.DoughnutTypeSeriesInfo;
import jet.export.excel.api.chart.LegendInfo;
import jet.export.excel.api.chart.Line3DType;
import jet.export.excel.api.chart.LineType;
import jet.export.excel.api.chart.LineTypeSeriesInfo;
import jet.export.excel.api.chart.MarkInfo;
import jet.export.excel.api.chart.Pie3DType;
import jet.export.excel.api.chart.PieComboType;
import jet.export.excel.api.chart.PieType;
import jet.export.excel.api.chart.PieTypeSeriesInfo;
import jet.export.excel.api.chart.RadarType;
import jet.export.excel.api.chart.RadarTypeSeriesInfo;
import jet.export.excel.api.chart.ScatterType;
import jet.export.excel.api.chart.ScatterTypeSeriesInfo;
import jet.export.excel.api.chart.SeriesAxisInfo;
import jet.export.excel.api.chart.StockType;
import jet.export.excel.api.chart.StockTypeSeriesInfo;
import jet.export.excel.api.chart.SurfaceType;
import jet.export.excel.api.chart.SurfaceTypeSeriesInfo;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.api.chart.TypeInfo;
import jet.export.excel.api.chart.ValAxisInfo;
import jet.export.excel.imp.xls.BorderInfo;
import jet.export.excel.imp.xls.ChartFont;
import jet.export.excel.imp.xls.FillInfoImp;
import jet.export.excel.imp.xls.GlobalWorksheet;

public class ChartFactoryImp implements ChartFactory {

	/**
	 * Shared worksheet context, held for the factory's lifetime and passed unchanged into the
	 * objects it creates.
	 */
	private GlobalWorksheet gws ;
	public ChartFactoryImp(GlobalWorksheet gws)
	{
		this.gws = gws ;
	}
	
	/**
	 * The three fill factories all build FillInfoImp; the constructor overload is picked by
	 * argument type: a Color, a byte direction or an int pattern code.
	 */
	public ColorFillInfo createColorFill(Color color) {
		return new FillInfoImp(color,gws);
	}

	public GradientInfo createGradientFill(byte directionType) {
		return new FillInfoImp(directionType,gws);
	}

	public PatternFillInfo createPatternFill(int patternType) {
		return new FillInfoImp(patternType,gws);
	}

	public CatAxisInfo createCategoryAxis() {
		return new CatAxisInfoImp(gws);
	}

	public DateAxisInfo createDateAxis() {
		return new DateAxisInfoImp(gws);
	}

	/**
	 * Chart area, floor, plot area and wall all come back as AreaInfo, with a new instance on each
	 * call.
	 */
	public ChartAreaInfo createChartAreaInfo() {
		return new AreaInfo(gws);
	}

	public ChartFloorInfo createChartFloorInfo() {
		return new AreaInfo(gws);
	}

	public ChartPlotAreaInfo createChartPlotAreaInfo() {
		return new AreaInfo(gws);
	}

	public ChartWallInfo createChartWallInfo() {
		return new AreaInfo(gws);
	}

	/**
	 * chartType must be a BaseChartType, or the cast throws ClassCastException. An unsupported
	 * type gives null instead of a chart, so callers must check the result. isFirstAxis is passed
	 * on to ChartInfoImp.
	 */
	public ComboChartInfo createComboChart(TypeInfo chartType,boolean isFirstAxis) {
		if (((BaseChartType)chartType).isSupport())
			return  new ChartInfoImp(chartType,gws,isFirstAxis) ;
		else 
			return null;
	}

	public ExcelFont createFont(String fontName,double fontSize) {
		ChartFont font = new ChartFont(gws)	;
		font.setFontName(fontName);
		// Negative sizes clamp to zero, then the size is multiplied by 20 and cut to an integer by
		// the casts. So 10.5 gives a height of 210, and 10.53 gives 210.6, stored as 210.
		if (fontSize <0) fontSize =0;
		fontSize *= 20;
		font.setFontHeight((short)(int)fontSize);
		return font;
	}

	public LegendInfo createLegend() {
		return new LegendInfoImp(gws);
	}

	public MarkInfo createMarkInfo(short type) {
		return new Mark(type,gws);
	}

	/**
	 * The dash type is narrowed to a byte, so only its low eight bits reach BorderInfo; 257
	 * arrives as 1.
	 */
	public LineStyle createLineStyle(int dashType) {
		return new BorderInfo((byte)dashType,gws);
	}

	public SeriesAxisInfo createSeriesAxis() {
		return new SeriesAxisInfoImp(gws);
	}

	public TitleInfo createTitleInfo() {
		return new TitleInfoImp(gws);
	}

	public ValAxisInfo createValueAxis() {
		return new ValAxisInfoImp(gws);
	}

	public DoughnutType createDoughnutType() {
		return new DoughnutTypeImp(gws);
	}

	public ScatterType createScatterType() {
		return new ScatterTypeImp(gws) ;
	}

	public BubbleType createBubbleType() {
		return new BubbleTypeImp(gws);
	}

	public LineType createLineType() {
		return new LineTypeImp(gws);
	}

	public RadarType createRadarType() {
		return new RadarTypeImp(gws);
	}

	public SurfaceType createSurefactType() {
		return new SurfaceTypeImp(gws) ;
	}

	public Area3DType createArea3DType() {
		return new Area3DTypeImp(gws) ;
	}

	public AreaType createAreaType() {
		return new AreaTypeImp(gws) ;
	}

	/**
	 * Bar and column charts share one implementation class, with the isBar flag passed straight
	 * through.
	 */
	public BarColumn3DType createBarColumn3DType(boolean isBar) {
		return new BarColumn3DTypeImp(isBar,gws) ;
	}

	public BarColumnType createBarColumnType(boolean isBar) {
		return new BarColumnTypeImp(isBar,gws) ;
	}

	public Line3DType createLine3DType() {
		return new Line3DTypeImp(gws) ;
	}

	public Pie3DType createPie3DType() {
		return new Pie3DTypeImp(gws) ;
	}

	public PieComboType createPieComboType(byte comboType) {
		return new PieComboTypeImp(comboType,gws) ;
	}

	public PieType createPieType() {
		return new PieTypeImp(gws) ;
	}

	/**
	 * Same support check and null result as createComboChart, but the chart is always placed on
	 * the first axis.
	 */
	public ChartInfo createSingleChart(TypeInfo chartType) {
		if (((BaseChartType)chartType).isSupport())
			return new  ChartInfoImp(chartType,gws,true) ;
		else
			return null;
		
	}

	/**
	 * Stock charts are served by UnSupportType, which, unlike the other types here, is built
	 * without the worksheet.
	 */
	public StockType createStockType() {
		return new UnSupportType();
	}

	/**
	 * Area, bar/column, stock and surface series all use Simple1VSeries; the other chart kinds
	 * have their own series classes.
	 */
	public AreaTypeSeriesInfo createAreaTypeSeries(String seriesName) {
		return new Simple1VSeries(seriesName,gws);
	}

	public BarColumnTypeSeriesInfo createBarColTypeSeries(String seriesName) {
		return new Simple1VSeries(seriesName,gws);
	}

	public BubbleTypeSeriesInfo createBubbleTypeSeries(String seriesName) {
		return new BubbleSeries(seriesName,gws);
	}

	public DoughnutTypeSeriesInfo createDougnutTypeSeries(String seriesName) {
		return new DoughnutSeries(seriesName,gws);
	}

	public LineTypeSeriesInfo createLineTypeSereies(String seriesName) {
		return new LineSeries(seriesName,gws);
	}

	public PieTypeSeriesInfo createPieTypeSeries(String seriesName) {
		return new PieSeries(seriesName,gws);
	}

	public ScatterTypeSeriesInfo createScatterTypeSeries(String seriesName) {
		return new ScatterSeries(seriesName,gws);
	}

	public StockTypeSeriesInfo createStockTypeSeries(String seriesName) {
		return new Simple1VSeries(seriesName,gws);
	}

	public SurfaceTypeSeriesInfo createSurfaceTypeSeries(String seriesName) {
		return new Simple1VSeries(seriesName,gws);
	}

	/**
	 * 3D bar/column series use BC3DSeries, not the Simple1VSeries used for the 2D form.
	 */
	public BarColumn3DTypeSeriesInfo createBarCol3DTypeSeries(String seriesName) {
		return new BC3DSeries(seriesName,gws);
	}

	public DataLabelInfo createDataLabelFormatInfo() {
		return new LabelInfoImp(gws);
	}

	public RadarTypeSeriesInfo createRadarTypeSeries(String seriesName) {
		return new RadarSeries(seriesName,gws);
	}

	/**
	 * The four limits below are fixed constants reported to callers; nothing in this class
	 * enforces them.
	 */
	public int get2DMaxDataPointInOneSeries() {
		return 32000;
	}

	public int get3DMaxDataPointInOneSeries() {
		return 4000;
	}

	public int getMaxDataPointInChart() {
		return 256000;
	}

	public int getMaxSeriesNum() {
		return 255;
	}
}
