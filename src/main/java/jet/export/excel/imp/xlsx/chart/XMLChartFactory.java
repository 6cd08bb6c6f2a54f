/*
 * Implements ChartFactory for the xlsx exporter by handing out new chart model objects: chart
 * types, axes, legend, title, areas, series and markers. Fill, gradient, pattern and line style
 * requests are passed on to the XmlFactory given to the constructor. Everything else is created
 * here with a plain constructor plus at most one setter. Several interface types share one
 * implementation; for example, bar and 3D bar series both become BarSeries. createSingleChart and
 * createComboChart can return null, and the four getMax methods report fixed size limits.
 */
package jet.export.excel.imp.xlsx.chart;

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
import jet.export.excel.imp.xlsx.XmlFactory;
import jet.export.excel.imp.xlsx.shapeprops.TextRunProps;

/**
 * 
 * 图表对象仓库
 */
public class XMLChartFactory implements ChartFactory {

    /**
     * Source of fill and line style objects; it is used only by createColorFill,
     * createGradientFill, createLineStyle and createPatternFill.
     */
    private XmlFactory factory;

    public XMLChartFactory(XmlFactory factory) {
        // The factory is kept as given, so a null factory only fails later, when one of the four
        // delegating methods is called.
        this.factory = factory;
    }

    @Override
    public Area3DType createArea3DType() {
        return new Area3DChartType();
    }

    @Override
    public AreaType createAreaType() {
        return new AreaChartType();
    }

    @Override
    public BarColumn3DType createBarColumn3DType(boolean isBar) {
        Bar3DChartType barType = new Bar3DChartType();
        // 1 为条形图, 2 为柱形图
        barType.setBarDirection(isBar ? (byte) 1 : (byte) 2);
        return barType;
    }

    @Override
    public BarColumnType createBarColumnType(boolean isBar) {
      BarChartType barType = new   BarChartType();
        // Uses the same direction codes as the 3D variant: true gives 1 and false gives 2, so one
        // boolean selects bars or columns for both.
        barType.setBarDirection(isBar ? (byte) 1 : (byte) 2);
      return barType;
    }

    @Override
    public BubbleType createBubbleType() {
        return new BubbleChartType();
    }

    @Override
    public CatAxisInfo createCategoryAxis() {
        return new CategoryAxis();
    }

    @Override
    public ChartAreaInfo createChartAreaInfo() {
        return new ChartAreaProps();
    }

    @Override
    public ChartFloorInfo createChartFloorInfo() {
        return new FloorProps();

    }
    
   

    /** 
     * 图表绘图区域
     * */
    @Override
    public ChartPlotAreaInfo createChartPlotAreaInfo() {
        return new PlotArea();
    }

    @Override
    public ChartWallInfo createChartWallInfo() {
        // Returns WallProps, whose write emits both the side wall and the back wall from this one
        // object.
        return new WallProps();
    }

    @Override
    public ColorFillInfo createColorFill(Color color) {
        // Delegated to the XmlFactory; the chart layer adds nothing to the colour fill.
        return factory.createColorFill(color);
    }

    @Override
    public ComboChartInfo createComboChart(TypeInfo chartType, boolean firstAxis) {
        CombinationChartArea comboChart = new CombinationChartArea();
        // The combo chart starts with the given type on the first or second axis. When
        // addChartType refuses the type, the half-built combo is dropped and null is returned, so
        // callers must check for null before use.
        if(!comboChart.addChartType(chartType, firstAxis)) {
            return null;
        }
        return comboChart;
    }

    @Override
    public DoughnutType createDoughnutType() {
        return new DoughnutChartType();
    }

    @Override
    public ExcelFont createFont(String fontsName, double fontSize) {
        // Creates text run properties and sets the same name as both the East Asian and the Latin
        // typeface, so both script slots carry the font. The size is stored as given.
        TextRunProps ef = new TextRunProps();
        ef.setEastAsianFontTypeface(fontsName);
        ef.setLatinFontTypeface(fontsName);
        ef.setFontSize(fontSize);
        return ef;
    }

    @Override
    public GradientInfo createGradientFill(byte direction) {
        // The direction byte goes to the XmlFactory unchanged.
        return factory.createGradientFill(direction);
    }

    @Override
    public LegendInfo createLegend() {
        return new Legend();
    }

    @Override
    public LineStyle createLineStyle(int dashType) {
        return factory.createLineStyle(dashType);
    }

    @Override
    public LineType createLineType() {
        return new LineChartType();
    }

    @Override
    public PatternFillInfo createPatternFill(int type) {
        return factory.createPatternFill(type);
    }

    @Override
    public PieComboType createPieComboType(byte type) {
        // The byte type is handed unchanged to setOfPieType; what each value means is decided by
        // OfPieChartType.
        OfPieChartType pieType=new OfPieChartType();
       pieType.setOfPieType(type);
       return pieType;
    }

    @Override
    public PieType createPieType() {
        return new PieChartType();
    }

    @Override
    public RadarType createRadarType() {
        return new RadarChartType();
    }

    @Override
    public ScatterType createScatterType() {
        return new ScatterChartType();
    }

    @Override
    public SeriesAxisInfo createSeriesAxis() {
        return new SeriesAxis();
    }

    @Override
    public ChartInfo createSingleChart(TypeInfo chartType) {
        // Only CommonChartType instances can be wrapped in a SingleChartArea. Any other TypeInfo,
        // including null, yields null rather than an exception.
        if (chartType instanceof CommonChartType) {
            return new SingleChartArea((CommonChartType)chartType);
        } else {
            return null;
        }
        
    }

    @Override
    public StockType createStockType() {
        return new StockChartType();
    }

    @Override
    public SurfaceType createSurefactType() {
        // The surface type handed out is the 3D surface implementation.
        return new Surface3DChartType();
    }

    @Override
    public DataLabelInfo createDataLabelFormatInfo() {
        // Data label formatting is built as DataLabelFormatProps with no settings applied.
        return new DataLabelFormatProps();
    }

    /*
     * SeriesType
     */
    @Override
    public AreaTypeSeriesInfo createAreaTypeSeries(String seriesName) {
        // Each series factory creates a fresh series object and sets only its name; all other
        // series settings stay at the object's defaults.
        AreaSeries areaSeries=new AreaSeries();
        areaSeries.setName(seriesName);
        return areaSeries;
    }

    @Override
    public BarColumn3DTypeSeriesInfo createBarCol3DTypeSeries(String seriesName) {
        // 2D and 3D bar-column series share BarSeries, so both creation methods return the same
        // class.
        BarSeries barSeries=new BarSeries();
        barSeries.setName(seriesName);
        return barSeries;
    }

    @Override
    public BarColumnTypeSeriesInfo createBarColTypeSeries(String seriesName) {
        BarSeries barSeries=new BarSeries();
        barSeries.setName(seriesName);
        return barSeries;
    }

    @Override
    public BubbleTypeSeriesInfo createBubbleTypeSeries(String seriesName) {
        BubbleSeries bubbleSeries=new BubbleSeries();
        bubbleSeries.setName(seriesName);
        return bubbleSeries;
    }

    @Override
    public DoughnutTypeSeriesInfo createDougnutTypeSeries(String seriesName) {
        // Doughnut series are built as PieSeries, the same class that createPieTypeSeries returns.
        PieSeries pieSeries=new PieSeries();
        pieSeries.setName(seriesName);
        return pieSeries;

    }

    @Override
    public LineTypeSeriesInfo createLineTypeSereies(String seriesName) {
        LineSeries lineSeries=new LineSeries();
        lineSeries.setName(seriesName);
        return lineSeries;
    }

    @Override
    public MarkInfo createMarkInfo(short type) {
        Marker mark=new Marker();
        // The short code is narrowed to byte, so only -128..127 survive unchanged; for example,
        // 200 becomes -56.
        mark.setType((byte)type);
        return mark;
    }

    @Override
    public PieTypeSeriesInfo createPieTypeSeries(String sereisName) {
        PieSeries pieSeries=new PieSeries();
        pieSeries.setName(sereisName);
        return pieSeries;
    }

    @Override
    public ScatterTypeSeriesInfo createScatterTypeSeries(String seriesName) {
        ScatterSeries lineSeries=new ScatterSeries();
        lineSeries.setName(seriesName);
        return lineSeries;
    }


    @Override
    public StockTypeSeriesInfo createStockTypeSeries(String seriesName) {
       // Stock series reuse LineSeries, the same class as line series.
       LineSeries lineSeries=new LineSeries();
       lineSeries.setName(seriesName);
       return lineSeries;
    }

    @Override
    public SurfaceTypeSeriesInfo createSurfaceTypeSeries(String seriesName) {
      SurfaceSeries objSeries=new SurfaceSeries();
         objSeries.setName(seriesName);
         return objSeries;
    }

    @Override
    public RadarTypeSeriesInfo createRadarTypeSeries(String seriesName) {
        RadarSeries rs = new RadarSeries();
        rs.setName(seriesName);
        return rs;
    }

    @Override
    public int getMaxSeriesNum() {
        // A fixed count of series per chart is reported through the ChartFactory interface; the
        // value does not depend on the chart type.
        return 255;
    }

    @Override
    public int get2DMaxDataPointInOneSeries() {
        // The per-series point limit for 2D charts; the 3D limit below is lower, 4000 against
        // 32000.
        return 32000;
    }

    @Override
    public int get3DMaxDataPointInOneSeries() {
        return 4000;
    }

    @Override
    public int getMaxDataPointInChart() {
        // The limit on data points across the whole chart; 256000 is eight times the 2D per-series
        // limit.
        return 256000;
    }

	@Override
	public DateAxisInfo createDateAxis() {
		return new DateAxis();
	}

	@Override
	public Pie3DType createPie3DType() {
		return new Pie3DChartType();
	}

	@Override
	public Line3DType createLine3DType() {
		return new Line3DChartType();
	}

	@Override
	public ValAxisInfo createValueAxis() {
		return new ValueAxis();
	}

	@Override
	public TitleInfo createTitleInfo() {
		return new Title();
	}

}
