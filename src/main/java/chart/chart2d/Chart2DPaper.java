/*
 * Lays out and paints a two-dimensional chart built from one or two coordinate layers, each with
 * its own X and Y axes, plus grids, an optional wall, mean lines and a drop shadow. init reads the
 * data sets from the platform's model and splits them by axis info into a primary and a secondary
 * group. It then derives value ranges and depth rules into a ChartRenderInfo, builds the axes and
 * layers, and creates one Chart2DObject per data set. locate must run after init and before paint.
 * Mouse methods map a point to a series, axis, grid, wall or the paper itself, and paint outlines
 * the stored selection.
 */
package chart.chart2d;

import chart.ChartCoordinatePaper;
import chart.ChartDefinition;
import chart.ChartEnv;
import chart.ChartObject;
import chart.ChartPlatform;
import chart.ChartRenderInfo;
import chart.ChartWall;
import chart.GridLine;
import chart.axis.ChartAxis;
import chart.axis.ChartCategoryAxis;
import chart.axis.ChartNumericAxis;
import chart.axis.ChartNumericRadarAxis;
import chart.data.Chart1DDataSet;
import chart.data.Chart2DDataSet;
import chart.data.Chart3DDataSet;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartGraphicsUtil;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartShadow;
import chart.properties.ChartCoordinatePaperProperties;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class Chart2DPaper extends ChartCoordinatePaper
{
	public static final int GRAPH_POSITION_AUTO = 0;

	/**
	 * calculateGraphArea compares properties.getGraphPosition() with this value (1); on a match,
	 * each pair of opposite margins is made equal so the plot stays centred in the paper.
	 */
	public static final int GRAPH_POSITION_KEEPCENTER = 1;

	/**
	 * Source of the data model, the chart definition, the scroll window, the scrollbar info and
	 * the fill patterns used during init and layout.
	 */
	ChartPlatform platform;

	public ChartDataSetModel model;

	/**
	 * Holds ChartDataSet objects in model order; charts[i] and meanLines[i] are always built from
	 * datasets.get(i), so the three share one index.
	 */
	List datasets; // ChartDataSet

	/**
	 * axisX1 and axisY1 belong to primLayer, and axisX2 and axisY2 belong to secLayer. Any of them
	 * can be null depending on the coordinate type, and locateLayer can set axisX2 to null after
	 * it was built.
	 */
	ChartAxis axisX1, axisX2, axisY1, axisY2;

	/**
	 * Created in createLayers only when the primary or secondary layer info reports a wall;
	 * otherwise it stays null and no wall is painted or hit-tested.
	 */
	protected ChartWall wall = null;

	/**
	 * Recreated on every createLayers call; getChartObject fills in their type string and axis
	 * when the mouse hits one, and paintSelectedArea outlines the one whose status is 1.
	 */
	protected GridLine gridX1 = null, gridY1 = null, gridX2 = null, gridY2 = null, gridZ = null;

	/**
	 * wallLayer is not a separate layer: it refers to primLayer or secLayer, whichever first
	 * reports a wall, and it paints the wall and the threshold line.
	 */
	Chart2DLayer primLayer, secLayer, wallLayer;

	Chart2DObject[] charts; // Chart2D charts
	
	/**
	 * Parallel to charts; an entry stays null for every data set whose primary type is outside 0
	 * to 3, so paint and locate skip null entries.
	 */
	Chart2DObject[] meanLines;

	/**
	 * Plot rectangle in paper coordinates, set by calculateGraphArea and handed to each layer
	 * through setTransformParam.
	 */
	protected Rectangle graphArea;

	/**
	 * Axes assigned to the four sides in createLayers, and only when a wall exists;
	 * calculateGraphArea reads them to reserve room for tick marks and labels.
	 */
	private ChartAxis top = null, bottom = null, left = null, right = null;

	/**
	 * Category index pair {start, end} from setConstantFilterName, or null when the constant range
	 * matches no category.
	 */
	int[] constantIndex;
	
	private float meanLineStartX;// 均值线起始点位置标识，0 为标准的,0.5居中,

	/**
	 * Taken from each chart that getHintValue searches, so after a search it holds the value of
	 * the last chart tried.
	 */
	private int[] drilldown;

	private String xDim = null;

	/**
	 * Data sets whose axis info is 0; those with axis info 1 go to y2DataSets, and any other value
	 * lands in neither list.
	 */
	private List y1DataSets;

	private List y2DataSets;

	private ChartRenderInfo renderInfo;

	/**
	 * Index into charts of the chart whose series was last hit. searchSelectedSeriesIndex resets
	 * only selectedSeriesIndex, so on a miss this keeps its earlier value; callers check
	 * selectedSeriesIndex before using it.
	 */
	private int selectedChartObjIndex = -1;

	/**
	 * ARGB image the size of the paper, created in locate when shadow contents are enabled; paint
	 * redraws the chart silhouettes into it on every call.
	 */
	private BufferedImage shadow = null;

	/**
	 * Counter that init raises for each data set with axis info 0 or 1, passed to
	 * createChartObject so bar, line and area charts know their position.
	 */
	private int chartIndex = 0;

	/**
	 * Set from the last Chart3DDataSet in the list, then cleared for combo charts; when true with
	 * bubbles, the primary X axis becomes a category axis.
	 */
	private boolean enumBubble = false;

	String[] valuesName;

	/**
	 * Running offset into the area pattern list; each Graph2DLine reports where it stopped, so the
	 * next line chart continues from there. locate resets it to 0.
	 */
	private int areaPatternStartIndex = 0;

	/**
	 * Same running offset as areaPatternStartIndex, but for line styles; reset to 0 before the
	 * chart loop in locate.
	 */
	private int lineStyleStartIndex = 0;

	/**
	 * One int[2] {start, series count} per data set of primary type 2, added by createChartObject
	 * in the order charts are created.
	 */
	public Vector lineChartSizeInfo;

	/**
	 * Running total of series counts of data sets whose primary type is not 10; init adds a data
	 * set's count only after createChartObject has recorded the current total.
	 */
	public int lineChartStartIndex = 0;

	// 记录 selectedLineIndex 是在chartObject中的第几个
	public int selectedLineIndex = -1;

	// 记录 selectedBulletIndex 记录选中的柱子在数据集中的行，列，以及在第几个chartObject里 0行 1列 2 chart中的第几个
	public int[] selectedBulletIndex;

	/**
	 * Decided by prepareRenderInfo and then copied into both layers' depthEnable by
	 * createRenderInfo.
	 */
	private boolean canUseDepth = true;

	/**
	 * True when every primary data set has primary type 1 or is a horizontal type 11, or when the
	 * primary group is empty; the secondary pass compares against it.
	 */
	private boolean fristIsBench = false;

	/**
	 * Set by initScrollChart; when true, category axes and constant filters only cover the
	 * platform's current scroll window.
	 */
	private boolean scrollChart = false;
	
	/**
	 * Set by validSupportLbOnTickmark after the charts exist; the layout code reads it to decide
	 * whether X labels sit on tick marks.
	 */
	private boolean supportLabelOnTickmark = false;

	/**
	 * Only stores the platform and properties; axes, layers and charts exist only after init, and
	 * layout data only after locate.
	 */
	public Chart2DPaper(ChartPlatform platform, ChartCoordinatePaperProperties props)
	{
		this.platform = platform;
		properties = props;
	}

	public void paint(Graphics2D g)
	{
		// Read on every paint so a changed background property takes effect without a new init.
		background = properties.getBackground();
		super.paint(g);

		if(wallLayer != null)
		{
			wallLayer.paintWall(g, wall);
		}
		// The shadow is drawn after the wall and before the grid and charts, so the charts cover
		// their own silhouette and only the 3 by 2 offset part shows.
		if(shadow != null)
		{
			prepareShadowContents(g);
			ChartShadow.drawShadow(g, shadow, 3, 2);
		}

		if(primLayer != null)
		{
			primLayer.paintGrid(g);
		}
		if(secLayer != null)
		{
			secLayer.paintGrid(g);
		}

		// With reverse order, the last chart is painted first, so charts[0] ends on top.
		// getHintValue and the selection searches walk the charts in the opposite direction, so
		// they test the topmost chart first.
		if(properties.isReversePaintingOrder())
		{
			for(int i = charts.length - 1; i >= 0; i--)
			{
				charts[i].paint(g);
			}

			// Axes are painted after every chart so tick marks and labels are never hidden by bars
			// or areas.
			if(primLayer != null)
				primLayer.paintAxis(g);
			if(secLayer != null)
				secLayer.paintAxis(g);
		}
		else
		{
			for(int i = 0; i < charts.length; i++)
			{
				charts[i].paint(g);
			}
			// 把Axis 画在Object上边
			if(primLayer != null)
				primLayer.paintAxis(g);
			if(secLayer != null)
				secLayer.paintAxis(g);
		}
		// 画阀值线
		if(needPaintThresholdOrMeanLine())
		{
		    //画均值线
			if(meanLines != null && properties.getGraphProperties().isShowMeanLine())
            {
			    // Entries are null for data sets of unsupported types, so each one is checked
			    // before painting.
			    for(int i=0;i<meanLines.length;i++){
			        if(meanLines[i]!= null){
			            meanLines[i].paint(g);
			        }
			    }
            }
		    
			// The threshold line belongs to the wall layer and is drawn after the mean lines,
			// inside the same check for types that allow these lines.
			if(wallLayer != null)
				wallLayer.paintThresholdLine(g);
		}

		// 画选中的区域边框
		paintSelectedArea(g);

		// 画边框
		super.paintBorder(g);
	}

	private void prepareShadowContents(Graphics2D g)
	{
		GeneralPath shadowPath = new GeneralPath();
		// With the even-odd rule, areas covered by an even number of appended shapes are left
		// unfilled, so overlapping series do not build up a darker shadow.
		shadowPath.setWindingRule(GeneralPath.WIND_EVEN_ODD);
		if(properties.isReversePaintingOrder())
		{
			for(int i = charts.length - 1; i >= 0; i--)
			{
				// Every chart is asked for every series index of the model, not just its own
				// series count, and all the shapes go into one path.
				for(int j = 0; j < model.getSeriesCount(); j++)
				{
					shadowPath.append(charts[i].getShapeBySeries(j), false);
				}
			}
		}
		else
		{
			for(int i = 0; i < charts.length; i++)
			{
				for(int j = 0; j < model.getSeriesCount(); j++)
				{
					shadowPath.append(charts[i].getShapeBySeries(j), false);
				}
			}
		}

		Graphics2D shadowGraphics = shadow.createGraphics();
		// The image is reused between paints, so it is first cleared to full transparency; without
		// this, shadows from an earlier layout would remain.
		shadowGraphics.setComposite(AlphaComposite.Clear);
		shadowGraphics.fillRect(0, 0, shadow.getWidth(), shadow.getHeight());
		shadowGraphics.setComposite(AlphaComposite.SrcOver);
		// The silhouette is filled and outlined with black at 55% alpha, and ChartShadow then
		// draws the whole image offset by 3 and 2.
		shadowGraphics.setColor(new Color(0f, 0f, 0f, 0.55f));
		shadowGraphics.fill(shadowPath);
		shadowGraphics.draw(shadowPath);
		shadowGraphics.dispose();
	}

	void initScrollChart()
	{
		// True only when the platform scrolls, the X axis properties allow scrolling and this is
		// not a Chart2DSimplePaper.
		scrollChart = platform.isScrollChart()
				&& getProperties().getAxisXProperties().getScrollableChart()
				&& !(this instanceof Chart2DSimplePaper)
				&& this instanceof Chart2DPaper;
	}
	public void init()
	{
		// init rebuilds the model, axes, layers and charts from scratch; locate has to follow
		// before the paper can be painted or hit-tested.
		model = platform.getDataSetModel();
		datasets = model.getChartDataSets();
		valuesName = model.getValuesName();
		initScrollChart();

		ChartDataSet dataset = null;
		y1DataSets = new ArrayList();
		y2DataSets = new ArrayList();
		for(int i = 0; i < datasets.size(); i++)
		{
			dataset = (ChartDataSet) datasets.get(i);
			switch(dataset.getChartDataSetInfo().getAxisInfo())
			{
				case 0:
					y1DataSets.add(dataset);
					break;
				case 1:
					y2DataSets.add(dataset);
					break;
			}
			// A later Chart3DDataSet overwrites the flag set by an earlier one, so the last such
			// data set decides.
			if(dataset instanceof Chart3DDataSet)
			{
				enumBubble = ((Chart3DDataSet) dataset).isUseCategoryAsX();
			}
		}
		if(enumBubble)
			enumBubble = !platform.getChartDefinition().isComboChart();

		// The order is required: createRenderInfo needs the y1 and y2 lists built above,
		// createLayers reads the ranges it produces, and setConstantFilterName needs axisX1 from
		// createLayers.
		createRenderInfo();

		createLayers();
		
		setConstantFilterName();

		charts = new Chart2DObject[datasets.size()];

		Chart2DLayer layer = null;
		chartIndex = 0;
		// 初始化Charts，将其分配到各个层上面。
		if(properties.isReversePaintingOrder())
		{
			// Counting from the end, chartIndex runs backwards over the array: with three data
			// sets on axes 0 or 1, charts[2] gets 1 and charts[0] gets 3.
			for(int i = charts.length - 1; i >= 0; i--)
			{
				dataset = (ChartDataSet) datasets.get(i);
				if(platform.getChartDefinition().supportRealtimeChart())
				{
					dataset.setRealtime(true);
				}
				// If axis info is neither 0 nor 1, layer keeps the previous iteration's layer
				// (null on the first pass) and chartIndex is not increased.
				switch(dataset.getChartDataSetInfo().getAxisInfo())
				{
					case 0:
						layer = primLayer;
						chartIndex++;
						break;
					case 1:
						layer = secLayer;
						chartIndex++;
						break;
				}
				charts[i] = createChartObject(dataset, layer, chartIndex);
				// The total grows after createChartObject, so a type-2 data set records the series
				// count of the data sets before it. Example: a 2-series bar data set followed by a
				// 3-series line data set gives lineInfo {2, 3}.
				if(ChartTypeInfo.getPrimType(dataset.getChartDataSetInfo().getChartType()) != 10)
				{
					lineChartStartIndex += dataset.getSeriesSize();
				}

				// Fill patterns are picked by data set index i, so a data set keeps the same
				// pattern in either painting order.
				charts[i].setChartFillPatters(platform.getFillPatternByArarry(i));
			}
		}
		else
		{
			for(int i = 0; i < charts.length; i++)
			{
				dataset = (ChartDataSet) datasets.get(i);
				if(platform.getChartDefinition().supportRealtimeChart())
				{
					dataset.setRealtime(true);
				}
				switch(dataset.getChartDataSetInfo().getAxisInfo())
				{
					case 0:
						layer = primLayer;
						chartIndex++;
						break;
					case 1:
						layer = secLayer;
						chartIndex++;
						break;
				}
				charts[i] = createChartObject(dataset, layer, chartIndex);
				if(ChartTypeInfo.getPrimType(dataset.getChartDataSetInfo().getChartType()) != 10)
				{
					lineChartStartIndex += dataset.getSeriesSize();
				}
				charts[i].setChartFillPatters(platform.getFillPatternByArarry(i));
			}
		}
		//创建均值线对象
		if(properties.getGraphProperties().isShowMeanLine())
		{
    		int chartLen = charts.length;
    		meanLines = new Chart2DObject[chartLen];
    		
    		for(int i=0;i<chartLen;i++){
    		    dataset = (ChartDataSet) datasets.get(i);
    		    //图表类型
    		    int type = dataset.getChartDataSetInfo().getChartType();
    		    //图表主类型
    		    int primType = ChartTypeInfo.getPrimType(type);
    		  //是否是二维纵轴
                boolean relyAxisY2 = (dataset.getChartDataSetInfo().getAxisInfo() == 1?true:false);
    		    //计算均值线支持的数据集类型
                if(primType == 3 || primType == 0 || primType == 1 || primType == 2)
                {
                    float meanLineStartX = 0;
                    // Start 0 applies only with at most one chart of type 2 or 3. Example: one
                    // type-2 chart gives 0; two type-2 charts, or a single type-0 chart, give 0.5.
                    if(chartLen <= 1 && primType != 0 && primType != 1){
                        //唯一图表且不是柱形图或条形图的话均值线沿category对称方式绘制
                        meanLineStartX = 0;
                    }
                    else{
                        //其它情况沿0.5 category方式绘制
                        meanLineStartX = 0.5f;
                    }
                    boolean isBench =false;
                    // isBench is set for primary type 1, the type that prepareRenderInfo counts
                    // toward allBench.
                    if(primType == 1 || (primType == 11 && properties.getGraphProperties().getIsHorizontal()))
                    {
                        isBench =true;
                    }
                    // Data sets on axis 1 are measured against secLayer with false as the flag;
                    // all others use primLayer with true.
                    if(relyAxisY2){
                        meanLines[i] = new Graph2DMeanLine(dataset, this, secLayer, isBench, false,meanLineStartX);
                    }else{
                        meanLines[i] = new Graph2DMeanLine(dataset, this, primLayer, isBench, true, meanLineStartX);
                    }
                }
    		}
		}
		// Runs last because it walks the finished charts array.
		validSupportLbOnTickmark();
		// 完成charts的初始化了。
	}

	private void createRenderInfo()
	{
		// ChartRenderInfo collects the coordinate types, value ranges and flags that createLayers
		// and locateLayer read later; getCoordinateInfo decides which of primLayer and secLayer
		// exist.
		renderInfo = new ChartRenderInfo();
		ChartDefinition def = platform.getChartDefinition();
		// 得到坐标系信息
		def.getCoordinateInfo(renderInfo);

		// The primary pass must come first: the secondary pass compares its allBench result with
		// fristIsBench, which the primary pass sets.
		prepareRenderInfo(renderInfo, renderInfo.primLayer, y1DataSets, false);
		prepareRenderInfo(renderInfo, renderInfo.secLayer, y2DataSets, true);
		
		// Whatever prepareRenderInfo stored in depthEnable is replaced by canUseDepth, the value
		// left by the last pass that ran.
		if(renderInfo.primLayer != null)
			renderInfo.primLayer.depthEnable = canUseDepth;
		if(renderInfo.secLayer != null)
			renderInfo.secLayer.depthEnable = canUseDepth;
		// 只有单一坐标系并且所有图表都是area或者line才设置为线条效果
		renderInfo.xAxisLineUnit = (renderInfo.primLayer != null && renderInfo.secLayer == null && renderInfo.primLayer.allLineArea) || (renderInfo.secLayer != null && renderInfo.primLayer == null && renderInfo.secLayer.allLineArea);
	}

	private void prepareRenderInfo(ChartRenderInfo renderInfo, ChartRenderInfo.ChartLayerRenderInfo layer, List datasets, boolean isSecLayer)
	{
		ChartDataSet dataset = null;
		boolean supportPercent = false;
		double xMin = renderInfo.xMin;
		double xMax = renderInfo.xMax;
		if(layer != null)
		{
			// Both bounds start at 0, so the range always includes zero. Example: values from 5 to
			// 20 give yMin 0 and yMax 20, and values from -8 to -2 give -8 and 0.
			double yMin = 0, yMax = 0;
			boolean allIsIntegerData = true;
			boolean allBar = true;
			boolean allBench = true;
			boolean allLineArea = true;
			boolean hasBubble = false;
			boolean hasPercent = false;
			boolean isBullet = false;

			// With an empty list, allBar, allBench and allLineArea all stay true and yMin and yMax
			// stay 0.
			for(int i = 0; i < datasets.size(); i++)
			{
				dataset = (ChartDataSet) datasets.get(i);
				if(allIsIntegerData && !dataset.isIntegerData())
				{
					allIsIntegerData = false;
				}
				int type = dataset.getChartDataSetInfo().getChartType();
				int primType = ChartTypeInfo.getPrimType(type);
				int subType = ChartTypeInfo.getSubType(type);
				int seriesType = ChartTypeInfo.getSeriesType(type);
				// 确定能否使用深度属性和X轴展现为分类轴上面的线的形式
				switch(primType)
				{
					case 0:
						allBench = false;
						allLineArea = false;
						// supportPercent is never cleared inside the loop, so once a
						// percent-capable type has appeared, later data sets are also treated as
						// percent-capable.
						supportPercent = true;
						break;
					case 1:
						allBar = false;
						allLineArea = false;
						supportPercent = true;
						break;
					case 2:
					case 3:
						allBar = false;
						allBench = false;
						supportPercent = true;
						break;
					case 5:
						allBar = false;
						allBench = false;
						allLineArea = false;
						supportPercent = true;
						break;
					case 9:
						allBar = false;
						allBench = false;
						allLineArea = false;
						hasBubble = true;
						break;
					case 11:
						if(properties.getGraphProperties().getIsHorizontal())
						{
							allBar = false;
							allLineArea = false;
						}
						else
						{
							allBench = false;
							allLineArea = false;
						}
						isBullet = true;
						supportPercent = true;
						break;
					default:
						allBar = false;
						allBench = false;
						allLineArea = false;
						break;
				}
				switch(subType)
				{
					case 256:
						hasPercent = true;
						break;
				}

				double min, max;
				// The series type decides the cast: 0 and 196608 are read as one-dimensional,
				// 65536 as Chart2DDataSet and 131072 as Chart3DDataSet; other series types add
				// nothing to any range.
				switch(seriesType)
				{
					case 0:
					case 196608:
						boolean isSPercent = false;
						if(isSecLayer)
						{
							isSPercent = properties.getAxisY2Properties().getIsShowPercent();
						}
						else
						{
							isSPercent = properties.getAxisYProperties().getIsShowPercent();
						}
						// 坐标轴显示百分比时按分类百分比计算范围
						if(isSPercent && supportPercent)
						{
							min = ((Chart1DDataSet) dataset).calculatePercentMinMaxPercentOfCategory()[0];
							max = ((Chart1DDataSet) dataset).calculatePercentMinMaxPercentOfCategory()[1];
							hasPercent = true;
						}
						else
						{
							min = dataset.getMin();
							max = dataset.getMax();
						}
						yMin = yMin < min ? yMin : min;
						yMax = yMax > max ? yMax : max;
						break;
					case 65536:
						min = ((Chart2DDataSet) dataset).getXMin();
						max = ((Chart2DDataSet) dataset).getXMax();
						xMin = xMin < min ? xMin : min;
						xMax = xMax > max ? xMax : max;
						min = ((Chart2DDataSet) dataset).getYMin();
						max = ((Chart2DDataSet) dataset).getYMax();
						yMin = yMin < min ? yMin : min;
						yMax = yMax > max ? yMax : max;
						// For primary type 10 the running Y range is replaced by this data set's
						// own min and max, which drops what earlier data sets contributed.
						if(primType == 10)
						{
							yMin = dataset.getMin();
							yMax = dataset.getMax();
						}
						break;
					case 131072:
						min = ((Chart3DDataSet) dataset).getXMin();
						max = ((Chart3DDataSet) dataset).getXMax();
						xMin = xMin < min ? xMin : min;
						xMax = xMax > max ? xMax : max;
						min = ((Chart3DDataSet) dataset).getYMin();
						max = ((Chart3DDataSet) dataset).getYMax();
						yMin = yMin < min ? yMin : min;
						yMax = yMax > max ? yMax : max;
						if(primType == 10)
						{
							yMin = dataset.getMin();
							yMax = dataset.getMax();
						}
						break;
				}
			}
			layer.yMin = yMin;
			layer.yMax = yMax;
			layer.allIsIntegerData = allIsIntegerData;
			// 确定能否使用深度属性
			if(!isBullet)
				layer.depthEnable = allBar | allBench;
			// Depth rules: the primary pass allows depth unless a type-11 data set exists. The
			// secondary pass allows it only when both groups agree on allBench; a primary of only
			// type 1 with a secondary type-2 data set gives false.
			if(!isSecLayer)
			{
				if(!isBullet)
					canUseDepth = true;
				else
					canUseDepth = false;
				if(allBench)
					fristIsBench = true;
				else
					fristIsBench = false;
			}
			else
			{
				if(allBench)
				{
					if(fristIsBench)
					{
						canUseDepth = true;
					}
					else
					{
						canUseDepth = false;
					}
				}
				else
				{
					if(fristIsBench)
					{
						canUseDepth = false;
					}
					else
					{
						canUseDepth = true;
					}
				}
			}
			layer.allLineArea = allLineArea;
			layer.hasBubble = hasBubble;
			layer.hasPercent = hasPercent;
		}
		// The X range starts from the values getCoordinateInfo put in renderInfo and only widens
		// here, so both layers share one X range.
		renderInfo.xMin = renderInfo.xMin < xMin ? renderInfo.xMin : xMin;
		renderInfo.xMax = renderInfo.xMax > xMax ? renderInfo.xMax : xMax;
	}

	private void createLayers()
	{
		primLayer = null;
		secLayer = null;
		boolean scroll = false;
		// 准备Grid
		gridX1 = new GridLine();
		gridX2 = new GridLine();
		gridY1 = new GridLine();
		gridY2 = new GridLine();
		gridZ = new GridLine();

		boolean supportPercent = false;

		if(renderInfo.primLayer != null)
		{
			switch(renderInfo.primLayer.getCoordinateType())
			{
				// Coordinate type decides the primary axes: 0 and 8 have none, 1, 2 and 6 get a
				// category X and numeric Y, 3 gets two numeric axes, 4 gets a radar Y axis only
				// and 5 gets a numeric Y only.
				case 0:
				case 8:
					axisX1 = null;
					axisY1 = null;
					break;
				case 1:
				case 2:
				case 6:
					if(!isScrollChart())
						axisX1 = new ChartCategoryAxis(properties.getAxisXProperties(), model.getCategoryNames());
					else
					{
						// In a scroll chart the category axis receives only the names from
						// showScrollLabelStart up to, but not including, showScrollLabelEnd.
						axisX1 = new ChartCategoryAxis(properties.getAxisXProperties(), model.getCategoryNames().subList(platform.showScrollLabelStart(), platform.showScrollLabelEnd()));
						scroll = true;
					}
					if(this instanceof Chart2DSimplePaper)
					{
						axisX1.unScroll = false;
					}
					axisY1 = new ChartNumericAxis(properties.getAxisYProperties(), renderInfo.primLayer.yMin, renderInfo.primLayer.yMax);
					supportPercent = true;
					// Auto expansion and integer steps are turned on only when the layer has no
					// percent data, so percent ranges are not changed.
					if(!renderInfo.primLayer.hasPercent)
					{
						((ChartNumericAxis) axisY1).setAutoExpand(true);
						((ChartNumericAxis) axisY1).setIntegerIncrement(renderInfo.primLayer.allIsIntegerData);
					}
					break;
				case 3:
					axisX1 = new ChartNumericAxis(properties.getAxisXProperties(), renderInfo.xMin, renderInfo.xMax);
					axisY1 = new ChartNumericAxis(properties.getAxisYProperties(), renderInfo.primLayer.yMin, renderInfo.primLayer.yMax);
					((ChartNumericAxis) axisX1).setAutoExpand(true);
					((ChartNumericAxis) axisY1).setAutoExpand(true);
					// 气泡图表自适应坐标范围
					if(renderInfo.primLayer.hasBubble || (renderInfo.secLayer != null && renderInfo.secLayer.hasBubble))
					{
						((ChartNumericAxis) axisX1).setIsBubble(true);
						((ChartNumericAxis) axisY1).setIsBubble(true);
						((ChartNumericAxis) axisX1).setAutoExpand(false);
						((ChartNumericAxis) axisY1).setAutoExpand(false);
					}
					// With bubbles drawn against categories, the numeric X axis built above is
					// replaced by a category axis over all category names.
					if(renderInfo.primLayer.hasBubble && enumBubble)
					{
						axisX1 = new ChartCategoryAxis(properties.getAxisXProperties(), model.getCategoryNames());
					}
					break;
				case 4:
					axisY1 = new ChartNumericRadarAxis(properties.getAxisYProperties(), renderInfo.primLayer.yMin, renderInfo.primLayer.yMax, model.getCategoryNames(), properties
							.getAxisXProperties().getLabelTextStyle());
					((ChartNumericRadarAxis) axisY1).setIsShowRadarColumnName(properties.getGraphProperties().isRadarIsShowColumnName());
					supportPercent = true;
					break;
				case 5:
					axisX1 = null;
					axisY1 = new ChartNumericAxis(properties.getAxisYProperties(), renderInfo.primLayer.yMin, renderInfo.primLayer.yMax);
					break;
			}

			if(axisX1 != null)
			{
				axisX1.setFilter(model.getCategoryFilter());
				axisX1.setShow(properties.isShowAxisX());
				// Custom constants are enabled only when every primary data set has effect 0 and a
				// primary type from 0 to 3.
				axisX1.setUseCustommerConstant(isCustommerConstantAxis(y1DataSets));
				if(scroll && !(this instanceof Chart2DSimplePaper))
				{
					axisX1.setScrollInfo(platform.getScrollbarInfo());
				}
				axisX1.init();
			}
			if(axisY1 != null)
			{
				axisY1.setFilter(model.getPrimFilter());
				axisY1.setShow(properties.isShowAxisY());
				if(axisY1 instanceof ChartNumericRadarAxis)
				{
					((ChartNumericRadarAxis) axisY1).setCategoryFilter(model.getCategoryFilter());
				}
				// With no filter of its own and percent display on, the Y axis gets a percent
				// format filter. The string "10.00%" splits into entry[0] = Integer 1 and entry[1]
				// = "0.00%".
				if(model.getPrimFilter() == null && properties.getAxisYProperties().getIsShowPercent() && supportPercent)
				{
					Vector filters = new Vector();
					String str = "10.00%";
					ChartDataFilter percentFilter = new ChartDataFilter();
					Object[] filterEntry = new Object[2];
					filterEntry[0] = new Integer(Integer.valueOf(str.substring(0, 1)).intValue());
					filterEntry[1] = str.substring(1);
					filters.add(filterEntry);
					percentFilter.setFilters(filters);

					axisY1.setFilter(percentFilter);
				}
				axisY1.init();
			}
			// The layer class is chosen by the same coordinate type: 0, 5 and 8 give a pie layer,
			// 1, 2, 3 and 6 a normal layer and 4 a radar layer.
			switch(renderInfo.primLayer.getCoordinateType())
			{
				case 8:
				case 5:
				case 0:
					primLayer = new Chart2DPieLayer(this);
					break;
				case 1:
				case 6:
				case 3:
				case 2:
					primLayer = new Chart2DLayer(this);
					break;
				case 4:
					primLayer = new Chart2DRadarLayer(this);
					break;
			}
			primLayer.setAxisX(axisX1);
			primLayer.setAxisY(axisY1);
			primLayer.init();
			// 设置图表数量，供ShowValues看。
			primLayer.setChartCount(datasets.size());
		}

		if(renderInfo.secLayer != null)
		{
			switch(renderInfo.secLayer.getCoordinateType())
			{
				case 0:
				case 8:
					axisX2 = null;
					axisY2 = null;
					break;
				case 1:
				case 2:
				case 6:
					if(!isScrollChart())
						axisX2 = new ChartCategoryAxis(properties.getAxisXProperties(), model.getCategoryNames());
					else
						axisX2 = new ChartCategoryAxis(properties.getAxisXProperties(), model.getCategoryNames().subList(platform.showScrollLabelStart(), platform.showScrollLabelEnd()));
					// The secondary axes mirror the primary setup, except that coordinate type 4
					// builds a plain numeric Y2 from the primary Y properties.
					axisY2 = new ChartNumericAxis(properties.getAxisY2Properties(), renderInfo.secLayer.yMin, renderInfo.secLayer.yMax);
					if(!renderInfo.secLayer.hasPercent)
					{
						((ChartNumericAxis) axisY2).setAutoExpand(true);
						((ChartNumericAxis) axisY2).setIntegerIncrement(renderInfo.secLayer.allIsIntegerData);
					}
					break;
				case 3:
					axisX2 = new ChartNumericAxis(properties.getAxisXProperties(), renderInfo.xMin, renderInfo.xMax);
					axisY2 = new ChartNumericAxis(properties.getAxisY2Properties(), renderInfo.secLayer.yMin, renderInfo.secLayer.yMax);
					((ChartNumericAxis) axisX2).setAutoExpand(true);
					((ChartNumericAxis) axisY2).setAutoExpand(true);
					// 气泡图表自适应坐标范围
					if(renderInfo.secLayer.hasBubble)
					{
						((ChartNumericAxis) axisX2).setIsBubble(true);
						((ChartNumericAxis) axisY2).setIsBubble(true);
						((ChartNumericAxis) axisX2).setAutoExpand(false);
						((ChartNumericAxis) axisY2).setAutoExpand(false);
					}
					// Bubbles on the primary layer mark the secondary axes as bubble axes too, but
					// leave their auto expansion on.
					if(primLayer != null && renderInfo.primLayer.hasBubble)
					{
						((ChartNumericAxis) axisX2).setIsBubble(true);
						((ChartNumericAxis) axisY2).setIsBubble(true);
					}
					break;
				case 4:
					axisX2 = null;
					axisY2 = new ChartNumericAxis(properties.getAxisYProperties(), renderInfo.secLayer.yMin, renderInfo.secLayer.yMax);
					break;
			}

			if(axisX2 != null)
			{
				axisX2.setFilter(model.getCategoryFilter());
				axisX2.setShow(properties.isShowAxisX());
				axisX2.setUseCustommerConstant(isCustommerConstantAxis(y2DataSets));
				axisX2.init();
			}
			if(axisY2 != null)
			{

				axisY2.setFilter(model.getSecFilter());
				axisY2.setShow(properties.isShowAxisY2());
				// supportPercent is the value left by the primary switch, because the secondary
				// switch never sets it.
				if(model.getSecFilter() == null && properties.getAxisY2Properties().getIsShowPercent() && supportPercent)
				{
					Vector filters = new Vector();
					String str = "10.00%";
					ChartDataFilter percentFilter = new ChartDataFilter();
					Object[] filterEntry = new Object[2];
					filterEntry[0] = new Integer(Integer.valueOf(str.substring(0, 1)).intValue());
					filterEntry[1] = str.substring(1);
					filters.add(filterEntry);
					percentFilter.setFilters(filters);

					axisY2.setFilter(percentFilter);
				}
				axisY2.init();
			}

			// The secondary layer is always a plain Chart2DLayer, whatever its coordinate type.
			secLayer = new Chart2DLayer(this);
			secLayer.setAxisX(axisX2);
			secLayer.setAxisY(axisY2);
			secLayer.init();
			// 设置图表数量，供ShowValues看。
			secLayer.setChartCount(datasets.size());
		}

		// The primary layer is preferred for the wall; the secondary one is used only if the
		// primary has none.
		if(renderInfo.primLayer != null && renderInfo.primLayer.isHasWall())
		{
			// 从主坐标系判断
			wallLayer = primLayer;
		}
		else if(renderInfo.secLayer != null && renderInfo.secLayer.isHasWall())
		{
			// 从次坐标系判断
			wallLayer = secLayer;
		}

		// ********************* 准备wall ****************
		if(wallLayer != null)
		{
			wall = new ChartWall();
			wall.setProperties(properties.getWallProperties());

			// With two layers, type 2 on the primary puts the value axis on top and categories on
			// the left. Example: primary type 2 with secondary type 1 gives top axisY1, left
			// axisX1, bottom axisX2 and right axisY2.
			if(primLayer != null && secLayer != null)
			{
				if(renderInfo.primLayer.getCoordinateType() == 2)
				{
					if(renderInfo.secLayer.getCoordinateType() == 2)
					{
						top = axisY1;
						left = axisX1;
						bottom = axisY2;
						right = null;
					}
					else
					{
						top = axisY1;
						left = axisX1;
						bottom = axisX2;
						right = axisY2;
					}
				}
				else
				{
					if(renderInfo.secLayer.getCoordinateType() == 2)
					{
						top = axisY2;
						left = axisY1;
						bottom = axisX1;
						right = axisX2;
					}
					else
					{
						top = null;
						left = axisY1;
						bottom = axisX1;
						right = axisY2;
					}
				}
			}
			else if(primLayer != null)
			{
				// A single primary layer of type 2, or a horizontal type 6, puts categories left
				// and values at the bottom; types 1, 3 and vertical 6 swap them. Any other type
				// leaves the slots unchanged.
				if(renderInfo.primLayer.getCoordinateType() == 2 || (renderInfo.primLayer.getCoordinateType() == 6 && properties.getGraphProperties().getIsHorizontal()))
				{
					top = null;
					left = axisX1;
					bottom = axisY1;
					right = null;
				}
				else if(renderInfo.primLayer.getCoordinateType() == 1 || renderInfo.primLayer.getCoordinateType() == 3
						|| (renderInfo.primLayer.getCoordinateType() == 6 && !properties.getGraphProperties().getIsHorizontal()))
				{
					top = null;
					left = axisY1;
					bottom = axisX1;
					right = null;
				}
			}
			else
			{
				if(renderInfo.secLayer.getCoordinateType() == 2)
				{
					top = null;
					left = null;
					bottom = axisY2;
					right = axisX2;
				}
				else
				{
					top = null;
					left = null;
					bottom = axisX2;
					right = axisY2;
				}
			}
		}
	}

	/**
	 * 计算画图的区域
	 */
	public void calculateGraphArea()
	{
		// Margins start as the gaps between the bounds and the core area. Example: width 400 with
		// core x 20 and width 340 gives a left margin of 20 and a right margin of 40, before the
		// property margins are added.
		Rectangle bounds = super.getBounds();
		Rectangle coreArea = super.getCoreArea();
		int marginTop, marginBottom, marginLeft, marginRight;

		marginTop = coreArea.y;
		marginLeft = coreArea.x;
		marginRight = bounds.width - coreArea.x - coreArea.width;
		marginBottom = bounds.height - coreArea.y - coreArea.height;

		marginTop += properties.getTopMargin();
		marginLeft += properties.getLeftMargin();
		marginRight += properties.getRightMargin();
		marginBottom += properties.getBottomMargin();
		
		// A Chart2DSimplePaper skips all axis-based space, so its plot uses only the core area and
		// property margins.
		if(!(this instanceof Chart2DSimplePaper))
		{
			if(wallLayer != null)
			{
				boolean isLineOrArea = false;
				double halfFristLabel = 0, halfLastLabel = 0;
				// isLineOrArea becomes true when any chart is a line, area or horizontal bullet,
				// or when the primary coordinate type is 2 or 3.
				for(int i = 0; i < charts.length; i++)
				{
					if(charts[i] instanceof Graph2DLine || charts[i] instanceof Graph2DArea
							|| (renderInfo.primLayer != null && renderInfo.primLayer.getCoordinateType() == 2)
							|| (charts[i] instanceof Graph2DBullet && properties.getGraphProperties().getIsHorizontal())
							|| (renderInfo.primLayer != null && renderInfo.primLayer.getCoordinateType() == 3))
						isLineOrArea = true;
				}
				if(((renderInfo.primLayer != null && axisX1!= null && ( axisX1.getProperties().getPositionAxis() == 0   ||  axisX1.custommerConstant()))
						|| (renderInfo.secLayer != null && axisX2!=null &&(axisX2.getProperties().getPositionAxis() == 0 ||axisX2.custommerConstant()))) && isSupportLabelOnTickmark())
				{
					isLineOrArea = true;
				}
				// When labels sit on tick marks, half of the first and last bottom labels must fit
				// beside the plot. Example: a 60-pixel first label reserves at least 30 pixels on
				// the left.
				if(isLineOrArea && bottom!=null && bottom.getProperties().isShowTickMarkLabels())
				{
					halfFristLabel = bottom.getBottomAxisFristLabelWidht() / 2.0;
					halfLastLabel = bottom.getBottomAxisLastLabelWidht() / 2.0;
				}

				// In the centred mode each visible axis adds its tick length, its label size and
				// OLD_PAPER_MARGINE, and then opposite sides take the larger margin. Example: top
				// 30 and bottom 50 both become 50.
				if(properties.getGraphPosition() == 1)
				{
					// Top
					if(top != null && top.isShow())
					{
						top.setAxisPosition(1);
						if(top.getProperties().isShowTickMarkLabels())
							marginTop += top.getAxisWithTickLength() + top.getMaxDimensionOfLabels().height + ChartEnv.OLD_PAPER_MARGINE;
					}
					// Bottom
					if(bottom != null && bottom.isShow())
					{
						bottom.setAxisPosition(3);
						if(bottom.getProperties().isShowTickMarkLabels())
							marginBottom += bottom.getAxisWithTickLength() + bottom.getMaxDimensionOfLabels().height + ChartEnv.OLD_PAPER_MARGINE;
					}
					// Left
					if(left != null)
					{
						left.setAxisPosition(2);
						if(left.isShow() && left.getProperties().isShowTickMarkLabels())
						{
							double offsetLeft = left.getAxisWithTickLength() + left.getMaxDimensionOfLabels().width;
							if(offsetLeft < halfFristLabel)
								offsetLeft = halfFristLabel;
							marginLeft += offsetLeft + ChartEnv.OLD_PAPER_MARGINE;
						}
					}
					else
						marginLeft += halfFristLabel;
					// Right
					if(right != null)
					{
						right.setAxisPosition(4);
						if(right.isShow() && right.getProperties().isShowTickMarkLabels())
						{
							double offsetRight = right.getAxisWithTickLength() + right.getMaxDimensionOfLabels().width;
							if(offsetRight < halfLastLabel)
								offsetRight = halfLastLabel;
							marginRight += offsetRight + ChartEnv.OLD_PAPER_MARGINE;
						}
					}
					else
						marginRight += halfLastLabel;
					if(marginTop > marginBottom)
						marginBottom = marginTop;
					else
						marginTop = marginBottom;
					if(marginLeft > marginRight)
						marginRight = marginLeft;
					else
						marginLeft = marginRight;
				}
				else
				{
					// Top
					if(top != null)
					{
						if(top.isShow())
						{
							top.setAxisPosition(1);
							if(top.getProperties().isShowTickMarkLabels())
							{
								marginTop += top.getAxisWithTickLength();
								marginTop += top.getMaxDimensionOfLabels().height;
							}
						}
						// Depth space on the top and right is added only when there is no primary
						// layer and the secondary layer allows depth.
						if(properties.getGraphProperties().getDepth() > 0 && primLayer == null && renderInfo.secLayer.depthEnable && properties.getGraphProperties().isUseDepth())
							marginTop += properties.getGraphProperties().getDepth();
					}
					// Left
					if(left != null)
					{
						if(left.isShow())
						{
							left.setAxisPosition(2);
							double offsetLeft = 0;
							if(left.getProperties().isShowTickMarkLabels())
							{
								offsetLeft = left.getAxisWithTickLength();
								offsetLeft += left.getMaxDimensionOfLabels().width;
							}
							if(offsetLeft < halfFristLabel)
								offsetLeft = halfFristLabel;
							marginLeft += offsetLeft;
						}
						else
							marginLeft += halfFristLabel;
						// Extra depth is added on the left when either layer allows depth and the
						// properties ask for it.
						if(properties.getGraphProperties().getDepth() > 0
								&& ((renderInfo.primLayer.depthEnable && properties.getGraphProperties().isUseDepth()) || (secLayer != null && renderInfo.secLayer.depthEnable && properties.getGraphProperties().isUseDepth())))
							marginLeft += properties.getGraphProperties().getDepth();
					}
					else
						marginLeft += halfFristLabel;
					// Bottom
					if(bottom != null)
					{
						if(bottom.isShow())
						{
							bottom.setAxisPosition(3);
							if(bottom.getProperties().isShowTickMarkLabels())
							{
								marginBottom += bottom.getAxisWithTickLength();
								marginBottom += bottom.getMaxDimensionOfLabels().height;
							}
						}
						if(properties.getGraphProperties().getDepth() > 0 && properties.getGraphProperties().isUseDepth()
								&& ((primLayer != null && renderInfo.primLayer.depthEnable) || (secLayer != null && renderInfo.secLayer.depthEnable)))
							marginBottom += properties.getGraphProperties().getDepth();
					}
					// Right
					if(right != null)
					{
						if(right.isShow())
						{
							right.setAxisPosition(4);
							double offsetRight = 0;
							if(right.getProperties().isShowTickMarkLabels())
							{
								offsetRight = right.getAxisWithTickLength();
								offsetRight += right.getMaxDimensionOfLabels().width;
							}
							if(offsetRight < halfLastLabel)
								offsetRight = halfLastLabel;
							marginRight += offsetRight;
						}
						else
							marginRight += halfLastLabel;
						if(properties.getGraphProperties().getDepth() > 0 && primLayer == null && renderInfo.secLayer.depthEnable && properties.getGraphProperties().isUseDepth())
							marginRight += properties.getGraphProperties().getDepth();
					}
					else
						marginRight += halfLastLabel;
				}
			}
			else
			{
				// Without a wall, a radar chart resets the margins to the core-area gaps, dropping
				// the property margins added above.
				if(charts[0] instanceof Graph2DRadar)
				{
					marginTop = coreArea.y;
					marginLeft = coreArea.x;
					marginRight = bounds.width - coreArea.x - coreArea.width;
					marginBottom = bounds.height - coreArea.y - coreArea.height;
					((ChartNumericRadarAxis) axisY1).setIsShowRadarColumnName(properties.getGraphProperties().isRadarIsShowColumnName());
				}
			}
		}

		int graphX = marginLeft;
		int graphY = marginTop;
		graphX = marginLeft;
		int graphW = bounds.width - marginLeft - marginRight;

		int graphH = bounds.height - marginTop - marginBottom;

		// The rectangle is clamped: negative values become 0, and an X beyond the width moves to
		// width minus PLATFORM_PAPER_MARGINE. Example: a width of 100 with margins of 70 and 50
		// gives graphW -20, stored as 0.
		graphX = graphX > 0 ? graphX : 0;
		graphX = graphX > bounds.width ? bounds.width - ChartEnv.PLATFORM_PAPER_MARGINE : graphX;// 防止非法操作
		graphY = graphY > 0 ? graphY : 0;
		graphW = graphW > 0 ? graphW : 0;
		graphH = graphH > 0 ? graphH : 0;
		graphArea = new Rectangle(graphX, graphY, graphW, graphH);
	}

	// 通过计算图表区域确定坐标轴位置
	public void locate()
	{
		// Recomputed on every layout so that constantIndex follows the scroll window that
		// setConstantFilterName reads.
		setConstantFilterName();
		areaPatternStartIndex = 0;
		// 首先计算出画图的区域
		calculateGraphArea();

		// First pass, done with unrotated labels; the loop below may change label rotation, which
		// requires a second pass.
		locateLayer();
		if(properties.isShadowContents())
			shadow = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);

		// Both branches of each auto-orientation test set needRelocate, so a second pass always
		// follows whenever any layer has an X or Y axis.
		boolean needRelocate = false;
		if(primLayer != null || secLayer != null)
		{
			// 是否需要由于标签占空间而重新进行布局
			if(primLayer != null)
			{
				if(primLayer.axisX != null)
				{
					if(primLayer.getAutoOritention(true))
					{
						// -Math.PI / 6 is a rotation of -30 degrees, applied when the layer
						// reports that the labels need it.
						primLayer.axisX.setRotation(-Math.PI / 6);
						primLayer.axisX.setLabelAutoRotate(true);
						needRelocate = true;
					}
					else
					{
						primLayer.axisX.setLabelAutoRotate(false);
						needRelocate = true;
					}
					if(primLayer.axisX.getProperties().IsLabelFontAutomaticOrientation())
					{
						needRelocate = true;
					}
					else if(primLayer.axisX.getProperties().getLabelTextStyle().getWordWrapper())
					{
						needRelocate = true;
					}
				}
				if(primLayer.axisY != null)
				{
					if(primLayer.getAutoOritention(false))
					{
						primLayer.axisY.setRotation(-Math.PI / 6);
						primLayer.axisY.setLabelAutoRotate(true);
						needRelocate = true;
					}
					else
					{
						primLayer.axisY.setLabelAutoRotate(false);
						needRelocate = true;
					}
					if(primLayer.axisY.getProperties().IsLabelFontAutomaticOrientation())
					{
						needRelocate = true;
					}
					else if(primLayer.axisY.getProperties().getLabelTextStyle().getWordWrapper())
					{
						needRelocate = true;
					}
				}
			}
			if(secLayer != null)
			{
				if(secLayer.axisX != null)
				{
					if(secLayer.getAutoOritention(true))
					{
						secLayer.axisX.setRotation(-Math.PI / 6);
						secLayer.axisX.setLabelAutoRotate(true);
						needRelocate = true;
					}
					else
					{
						secLayer.axisX.setLabelAutoRotate(false);
						needRelocate = true;
					}
					if(secLayer.axisX.getProperties().IsLabelFontAutomaticOrientation())
					{
						needRelocate = true;
					}
					else if(secLayer.axisX.getProperties().getLabelTextStyle().getWordWrapper())
					{
						needRelocate = true;
					}
				}
				if(secLayer.axisY != null)
				{
					if(secLayer.getAutoOritention(false))
					{
						secLayer.axisY.setRotation(-Math.PI / 6);
						secLayer.axisY.setLabelAutoRotate(true);
						needRelocate = true;
					}
					else
					{
						secLayer.axisY.setLabelAutoRotate(false);
						needRelocate = true;
					}
					if(secLayer.axisY.getProperties().IsLabelFontAutomaticOrientation())
					{
						needRelocate = true;
					}
					else if(secLayer.axisY.getProperties().getLabelTextStyle().getWordWrapper())
					{
						needRelocate = true;
					}
				}
			}
		}
		if(needRelocate)
		{
			calculateGraphArea();
			locateLayer();
		}

		//初始化均值线图表对象及定位部分
		if(meanLines!=null)
		{
			for(int i=0;i<meanLines.length;i++){
			    if(meanLines[i]!=null)
			    {
				    ((Graph2DMeanLine)meanLines[i]).setPercent(ChartTypeInfo.getSubType(model.getChartDataSet(i).getChartDataSetInfo().getChartType()) == 256);
			        // Each mean line is initialised and located only after the layers have their
			        // final positions, with its percent flag taken from subType 256 of the
			        // matching data set.
			        meanLines[i].init();
				    meanLines[i].locate();
			    }
			}
		}
		int[] valueLabelPositionList = properties.getValueLabelPositionList();
		int singleBarCount = 0;
		lineStyleStartIndex = 0;
		for(int i = 0; i < charts.length; i++)
		{
			// Positions are assigned by chart index while the list lasts; charts beyond its length
			// keep their own position.
			if(valueLabelPositionList != null && valueLabelPositionList.length > 0)
			{
				if(i < valueLabelPositionList.length)
					charts[i].setValueLabelPosition(valueLabelPositionList[i]);
			}
			if(charts[i] instanceof Graph2DBar)
			{
				float barWidth = properties.getGraphProperties().getBarWidth();
				// Each single-series bar chart after the first is narrowed by 0.8 for every
				// earlier one. Example: a width of 0.6 gives 0.6, then 0.48, then 0.384.
				if(isAllSingleBar((Graph2DBar) charts[i]))
				{
					for(int k = 0; k < singleBarCount; k++)
					{
						barWidth *= 0.8f;
					}
					singleBarCount++;
				}
				((Graph2DBar) charts[i]).setBarWidth(barWidth);
			}
			if(isScrollChart())
				charts[i].setScrollLabelCount(platform.showScrollLabelEnd() - platform.showScrollLabelStart());
			// The order matters: init first, then line patterns and styles, then locate. The
			// running start indices let each line chart continue the pattern sequence where the
			// previous one stopped.
			charts[i].init();
			if(charts[i] instanceof Graph2DLine)
			{
				// 传入面积填充画笔
				((Graph2DLine) charts[i]).setAreaPatterns(properties.getGraphProperties().getAreaPatternList(), areaPatternStartIndex);
				areaPatternStartIndex = ((Graph2DLine) charts[i]).getStartIndex();
				// 传入线段填充画笔
				((Graph2DLine) charts[i]).setLineStyleList(properties.getGraphProperties().getLineStyles(), lineStyleStartIndex, properties.getGraphProperties().getBindedLineStyle());
				lineStyleStartIndex = ((Graph2DLine) charts[i]).getLineStyleStartIndex();
			}
			charts[i].locate();
		}

		// 每一个ChartObject进行自己的定位。
	}

	private void locateLayer()
	{
		if(primLayer != null && secLayer != null)
		{
			primLayer.setShowCategoryAndSeries(properties.isShowCategoryAndSeries());
			secLayer.setShowCategoryAndSeries(properties.isShowCategoryAndSeries());
			
			// With two layers, an X axis switches to line units when labels may sit on tick marks,
			// its position setting is 0 and depth is off.
			if(axisX1!= null &&  isSupportLabelOnTickmark() && axisX1.getProperties().getPositionAxis() == 0 && !properties.getGraphProperties().isUseDepth())
			    ((ChartCategoryAxis)axisX1).setIsLineUnit(true);
			if(axisX2!= null && isSupportLabelOnTickmark() && axisX2.getProperties().getPositionAxis() == 0 && !properties.getGraphProperties().isUseDepth())
			    ((ChartCategoryAxis)axisX2).setIsLineUnit(true);
			
			// Both layers map into the same bounds, plot rectangle and scale, so their axes line
			// up.
			primLayer.setTransformParam(super.getBounds(), graphArea, properties.getScaleX(), properties.getScaleY());
			secLayer.setTransformParam(super.getBounds(), graphArea, properties.getScaleX(), properties.getScaleY());
			// A primary of type 2 is transformed as a bench combo with categories on the left. If
			// the secondary is type 2 as well, axisX2 is dropped and Y2 goes to the bottom;
			// otherwise X2 goes to the bottom and Y2 to the right.
			if(renderInfo.primLayer.getCoordinateType() == 2)
			{
				primLayer.setCombo(true);
				primLayer.transformBench1();
				((ChartCategoryAxis) axisX1).setAxisPosition(2);
				((ChartNumericAxis) axisY1).setAxisPosition(1);
				if(renderInfo.secLayer.getCoordinateType() == 2)
				{
					secLayer.setCombo(true);
					secLayer.setAxisYPosition(2);
					secLayer.transformBench1();
					axisX2 = null;
					((ChartNumericAxis) axisY2).setAxisPosition(3);
				}
				else
				{
					secLayer.setAxisYPosition(2);
					secLayer.transformNormal();
					if(axisX2 != null)
					{
						if(renderInfo.secLayer.getCoordinateType() == 3 || renderInfo.secLayer.hasBubble)
							((ChartNumericAxis) axisX2).setAxisPosition(3);
						else
							((ChartCategoryAxis) axisX2).setAxisPosition(3);
					}
					((ChartNumericAxis) axisY2).setAxisPosition(4);
				}
			}
			else
			{
				// A primary of another type keeps categories at the bottom and values on the left.
				// A type-2 secondary puts X2 on the right and Y2 on top; otherwise X2 is kept only
				// for numeric or bubble data and is set to null in every other case.
				primLayer.transformNormal();
				if(renderInfo.primLayer.getCoordinateType() == 3 || renderInfo.primLayer.hasBubble)
					((ChartNumericAxis) axisX1).setAxisPosition(3);
				else
					((ChartCategoryAxis) axisX1).setAxisPosition(3);
				((ChartNumericAxis) axisY1).setAxisPosition(2);
				// Sec Layer
				if(renderInfo.secLayer.getCoordinateType() == 2)
				{
					secLayer.setAxisYPosition(2);
					secLayer.transformBench2();
					((ChartCategoryAxis) axisX2).setAxisPosition(4);
					((ChartNumericAxis) axisY2).setAxisPosition(1);
				}
				else
				{
					primLayer.setAxisXPosition(properties.getAxisXProperties().getPlacement());
					primLayer.setAxisYPosition(properties.getAxisYProperties().getPlacement());
					secLayer.setAxisYPosition(2);
					secLayer.transformNormal();
					if(renderInfo.secLayer.getCoordinateType() == 3 || renderInfo.secLayer.hasBubble)
					{
						((ChartNumericAxis) axisX2).setAxisPosition(3);
						secLayer.setAxisXPosition(properties.getAxisXProperties().getPlacement());
					}
					else
					{
						axisX2 = null;
					}
					((ChartNumericAxis) axisY2).setAxisPosition(4);
				}
			}
			if(primLayer != null && secLayer != null)
			{
				if(axisX2 != null)
				{
					if(renderInfo.primLayer.getCoordinateType() == 3 && renderInfo.primLayer.getCoordinateType() == 3)
						axisX2.setShow(false);// 主坐标系为数值轴时隐藏次X轴
				}
			}
			if(renderInfo.primLayer.depthEnable)
			{
				primLayer.setDepth((int) properties.getGraphProperties().getDepth());
				primLayer.setDepthDirection(properties.getGraphProperties().getDepthDirection());
				primLayer.setUseDepth(properties.getGraphProperties().isUseDepth());
			}
			if(renderInfo.secLayer.depthEnable)
			{
				secLayer.setDepth((int) properties.getGraphProperties().getDepth());
				secLayer.setDepthDirection(properties.getGraphProperties().getDepthDirection());
				secLayer.setUseDepth(properties.getGraphProperties().isUseDepth());
			}
			primLayer.locate();
			secLayer.locate();
			// The depth offset is reset on the primary layer when both layers are type 2, and on
			// the secondary layer in every other case.
			if(renderInfo.secLayer.getCoordinateType() == 2 && renderInfo.primLayer.getCoordinateType() == 2)
			{
				if(primLayer.isDepth() || secLayer.isDepth())
				{
					primLayer.resetDepthPos(0, 0);
				}
			}
			else
			{
				if(primLayer.isDepth() || secLayer.isDepth())
				{
					secLayer.resetDepthPos(0, 0);
				}
			}
			// Every existing axis takes the primary layer's depth flag, even when only the
			// secondary layer uses depth.
			if(primLayer.isDepth() || secLayer.isDepth())
			{
				if(axisX1 != null)
					axisX1.setDepth(primLayer.isDepth());
				if(axisX2 != null)
					axisX2.setDepth(primLayer.isDepth());
				if(axisY1 != null)
					axisY1.setDepth(primLayer.isDepth());
				if(axisY2 != null)
					axisY2.setDepth(primLayer.isDepth());
			}
		}
		else
		{
			boolean supportOnTickmark = isSupportLabelOnTickmark();
			if(primLayer != null)
			{
				primLayer.setTransformParam(super.getBounds(), graphArea, properties.getScaleX(), properties.getScaleY());
				// A single layer of type 2, or a horizontal type 6, uses the bench0 transform with
				// categories at the left (2) and values at the bottom (3).
				if(renderInfo.primLayer.getCoordinateType() == 2
						|| (renderInfo.primLayer.getCoordinateType() == 6 && properties.getGraphProperties().getIsHorizontal()))
				{
					primLayer.setAxisYPosition(0);
					primLayer.transformBench0();
					((ChartCategoryAxis) axisX1).setAxisPosition(2);

					((ChartNumericAxis) axisY1).setAxisPosition(3);
				}
				else if(renderInfo.primLayer.getCoordinateType() == 4)
				{
					primLayer.transformRadar();
					((ChartNumericAxis) axisY1).setAxisPosition(4);
				}
				else
				{
					primLayer.transformNormal();
					if(axisX1 != null)
					{
						if(renderInfo.primLayer.getCoordinateType() == 3 || renderInfo.primLayer.hasBubble)
							axisX1.setAxisPosition(3);
						else
							((ChartCategoryAxis) axisX1).setAxisPosition(3);
					}
					if(axisY1 != null)
					{
						((ChartNumericAxis) axisY1).setAxisPosition(2);
					}
				}
				// Line units are used for all-line-or-area data drawn with depth, for labels on
				// tick marks without depth, and for bubbles drawn against categories.
				if(renderInfo.primLayer != null && primLayer != null && renderInfo.primLayer.allLineArea && primLayer.useDepth())
				{
					((ChartCategoryAxis) axisX1).setIsLineUnit(true);
				}
				if(supportOnTickmark && axisX1.getProperties().getPositionAxis() == 0 && !properties.getGraphProperties().isUseDepth())
				{
					((ChartCategoryAxis) axisX1).setIsLineUnit(true);
				}
				if(axisX1 != null && renderInfo.primLayer != null && renderInfo.primLayer.hasBubble && enumBubble)
				{
				    ((ChartCategoryAxis) axisX1).setIsLineUnit(true);
				}
				if(renderInfo.primLayer.depthEnable)
				{
					primLayer.setDepth((int) properties.getGraphProperties().getDepth());
					primLayer.setDepthDirection(properties.getGraphProperties().getDepthDirection());
					primLayer.setUseDepth(properties.getGraphProperties().isUseDepth());
				}
				// Placements from the axis properties are applied after the transform and before
				// locate, so locate sees them.
				primLayer.setAxisYPosition(properties.getAxisYProperties().getPlacement());
				primLayer.setAxisXPosition(properties.getAxisXProperties().getPlacement());
				primLayer.setShowCategoryAndSeries(properties.isShowCategoryAndSeries());
				primLayer.locate();
				if(primLayer.isDepth())
				{
					if(axisX1 != null)
						axisX1.setDepth(primLayer.isDepth());

					if(axisY1 != null)
						axisY1.setDepth(primLayer.isDepth());
				}
			}
			else
			{
				secLayer.setTransformParam(super.getBounds(), graphArea, properties.getScaleX(), properties.getScaleY());
				secLayer.setShowCategoryAndSeries(properties.isShowCategoryAndSeries());
				// A secondary-only type-2 layer puts its categories on the right (4) and values at
				// the bottom (3).
				if(renderInfo.secLayer.getCoordinateType() == 2)
				{
					secLayer.transformBench2();
					((ChartCategoryAxis) axisX2).setAxisPosition(4);
					((ChartNumericAxis) axisY2).setAxisPosition(3);
				}
				else
				{
					secLayer.setAxisYPosition(2);
					secLayer.transformNormal();
					if(axisX2 != null)
					{
						if(renderInfo.secLayer.getCoordinateType() == 3 || renderInfo.secLayer.hasBubble)
							((ChartNumericAxis) axisX2).setAxisPosition(3);
						else
							((ChartCategoryAxis) axisX2).setAxisPosition(3);
					}
					((ChartNumericAxis) axisY2).setAxisPosition(4);
				}
				if(renderInfo.secLayer != null && secLayer != null && renderInfo.secLayer.allLineArea && secLayer.useDepth())
				{
					((ChartCategoryAxis) axisX2).setIsLineUnit(true);
				}
				if(supportOnTickmark && axisX2.getProperties().getPositionAxis() == 0 && !secLayer.useDepth() && !properties.getGraphProperties().isUseDepth())
					((ChartCategoryAxis) axisX2).setIsLineUnit(true);
				if(renderInfo.secLayer.depthEnable)
				{
					secLayer.setDepth((int) properties.getGraphProperties().getDepth());
					secLayer.setDepthDirection(properties.getGraphProperties().getDepthDirection());
					secLayer.setUseDepth(properties.getGraphProperties().isUseDepth());
				}
				secLayer.locate();
				if(secLayer.isDepth())
				{
					if(axisX2 != null)
						axisX2.setDepth(secLayer.isDepth());
					if(axisY2 != null)
						axisY2.setDepth(secLayer.isDepth());
				}
			}
		}
	}

	/*
	 * 根据数据集的图表主类型和子类型创建对应的图表对象
	 */
	private Chart2DObject createChartObject(ChartDataSet dataset, Chart2DLayer layer, int chartIndex)
	{
		Chart2DObject chart = null;
		int chartType = dataset.getChartDataSetInfo().getChartType();
		int primType = ChartTypeInfo.getPrimType(chartType);
		int subType = ChartTypeInfo.getSubType(chartType);
		// Primary and sub type together pick the class; any combination the switches do not list
		// returns null. Only the bar, line and area classes receive chartIndex.
		switch(primType)
		{
			case 0:
				switch(subType)
				{
					case 0:
						chart = new Graph2DBarSt(dataset, this, layer, chartIndex);
						break;
					case 256:
						chart = new Graph2DBarP(dataset, this, layer, chartIndex);
						break;
					case 512:
						chart = new Graph2DBarSi(dataset, this, layer, chartIndex);
						break;
				}
				break;
			case 1:
				switch(subType)
				{
					case 512:
						chart = new Graph2DBarSi(dataset, this, layer, chartIndex);
						break;
					case 0:
						chart = new Graph2DBarSt(dataset, this, layer, chartIndex);
						break;
					case 256:
						chart = new Graph2DBarP(dataset, this, layer, chartIndex);
						break;
				}
				break;
			case 2:
				// A type-2 data set records {series offset, series count} even when its subtype
				// matches no line class.
				int lineSize = dataset.getSeriesSize() ;
				int[] lineInfo = new int[2];
				lineInfo[0] = lineChartStartIndex;
				lineInfo[1] = lineSize;
				if(lineChartSizeInfo == null)
				{
					lineChartSizeInfo = new Vector();
				}
				lineChartSizeInfo.add(lineInfo);
				switch(subType)
				{
					case 0:
						chart = new Graph2DLineSt(dataset, this, layer, chartIndex);
						break;
					case 768:
						chart = new Graph2DLineA(dataset, this, layer, chartIndex);
						break;
					case 256:
						chart = new Graph2DLineP(dataset, this, layer, chartIndex);
						break;
				}
				break;
			case 3:
				switch(subType)
				{
					case 0:
						chart = new Graph2DAreaSt(dataset, this, layer, chartIndex);
						break;
					case 768:
						chart = new Graph2DAreaA(dataset, this, layer, chartIndex);
						break;
					case 256:
						chart = new Graph2DAreaP(dataset, this, layer, chartIndex);
						break;
				}
				break;
			case 4:
				switch(subType)
				{
					case 0:
						chart = new Graph2DPie(dataset, this, layer);
						break;
					case 256:
						chart = new Graph2DPie(dataset, this, layer);
						((Graph2DPie) chart).setIsDonut(true);
						break;
				}
				break;
			case 5:
				chart = new Graph2DRadar(dataset, this, layer);
				break;
			case 8:
				switch(subType)
				{
					case 0:
						chart = new Graph2DScatterN(dataset, this, layer);
						break;
					case 512:
						chart = new Graph2DScatterS(dataset, this, layer);
						break;
					case 256:
						chart = new Graph2DScatterL(dataset, this, layer);
						break;
				}
				break;
			case 9:
				chart = new Graph2DBubble(dataset, this, layer);
				break;
			case 10:
				switch(subType)
				{
					case 0:
						chart = new Graph2DStockOHLC(dataset, this, layer);
						break;
					case 256:
						chart = new Graph2DStockHLC(dataset, this, layer);
						break;
					case 512:
						chart = new Graph2DStockOC(dataset, this, layer);
						break;
				}
				break;
			case 6:
				switch(subType)
				{
					case 0:
						chart = new Graph2DGuageDials(dataset, this, layer);
						break;
					case 256:
						chart = new Graph2DGuageBars(dataset, this, layer);
						break;
					case 512:
						chart = new Graph2DGuageBalls(dataset, this, layer);
						break;
				}
				break;
			case 11:
				chart = new Graph2DBullet(dataset, this, layer);
				break;
			case 13:
				chart = new Graph2DLED(dataset, this, layer);
				break;
		}
		return chart;
	}

	private String searchAxisX(int x, int y)
	{
		// Labels are looked up on the primary X axis first and on the secondary only when the
		// primary finds none.
		String ret = null;
		if(primLayer != null && axisX1 != null)
		{
			ret = primLayer.searchAxisXLabel(x, y);
			if(ret != null)
				return ret;
		}
		if(secLayer != null && axisX2 != null)
		{
			ret = secLayer.searchAxisXLabel(x, y);
			if(ret != null)
				return ret;
		}
		return null;
	}

	private String searchAxisLabel(int x, int y)
	{
		String ret = null;
		// Only X axes whose properties enable label tips are searched. A hit records the label in
		// xDim; when the X search misses, xDim is cleared and the same layer's Y labels are tried.
		if(primLayer != null && axisX1 != null && axisX1.getProperties().IsShowLabelTips())
		{
			ret = primLayer.searchAxisXLabel(x, y);
			if(ret != null)
			{
				xDim = ret;
				// If the X label is found but the layer does not show X label tips, the search
				// goes on to the secondary layer instead of returning.
				if(primLayer.IsShowAxisXLabelTips())
					return ret;
			}
			else
			{
				xDim = null;
				ret = primLayer.searchAxisYLabel(x, y);
				if(ret != null)
				{
					if(primLayer.IsShowAxisYLabelTips())
						return ret;
				}
			}
		}

		if(secLayer != null && axisX2 != null && axisX2.getProperties().IsShowLabelTips())
		{
			ret = secLayer.searchAxisXLabel(x, y);
			if(ret != null)
			{
				xDim = ret;
				if(secLayer.IsShowAxisXLabelTips())
					return ret;
			}
			else
			{
				xDim = null;
				ret = secLayer.searchAxisYLabel(x, y);
				if(ret != null)
				{
					if(secLayer.IsShowAxisYLabelTips())
						return ret;
				}
			}
		}
		return null;
	}

	public String[] getHintValue(int x, int y)
	{
		// Series tips come first when enabled, with the topmost chart searched first; drilldown
		// follows each chart tried, so a miss leaves the last chart's value.
		drilldown = null;
		String[] ret = null;
		if(properties.isShowTips())
		{
			int len = charts.length;
			if(properties.isReversePaintingOrder())
				for(int i = 0; i < len; i++)
				{
					ret = charts[i].search(x, y);
					drilldown = charts[i].drilldown;
					if(ret != null)
						return ret;
				}

			else
				for(int i = len - 1; i >= 0; i--)
				{
					ret = charts[i].search(x, y);
					drilldown = charts[i].drilldown;
					if(ret != null)
						return ret;
				}
		}
		String axisLb = null;
		axisLb = searchAxisLabel(x, y);

		// Axis label tips are a fallback and return a one-element array.
		if(axisLb != null)
		{
			ret = new String[1];
			ret[0] = searchAxisLabel(x, y);
		}
		return ret;
	}

	public void searchSelectedLineIndex(int mouseX, int mouseY)
	{
		// Only Graph2DLine charts are checked, topmost first; the first non-negative index from
		// searchIndex wins.
		this.selectedLineIndex = -1;
		if(charts != null)
		{
			if(properties.isReversePaintingOrder())
			{
				for(int i = 0; i < charts.length; i++)
				{
					if(charts[i] instanceof Graph2DLine)
					{
						int index = ((Graph2DLine) charts[i]).searchIndex(mouseX, mouseY);
						if(index != -1)
						{
							this.selectedLineIndex = index;
							return;
						}
					}
				}
			}
			else
			{
				for(int i = charts.length - 1; i >= 0; i--)
				{
					if(charts[i] instanceof Graph2DLine)
					{
						int index = ((Graph2DLine) charts[i]).searchIndex(mouseX, mouseY);
						if(index != -1)
						{
							this.selectedLineIndex = index;
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * 记录 selectedBulletIndex 记录选中的柱子在数据集中的行，列，以及在第几个chartObject里 0行 1列 2 chart中的第几个
	 * @param mouseX
	 * @param mouseY
	 */
	private void searchSelectedBulletIndex(int mouseX, int mouseY)
	{
		if(charts != null)
		{
			// Each Graph2DBullet overwrites selectedBulletIndex, so the last bullet chart in the
			// array decides the stored result.
			for(int i = 0; i < charts.length; i++)
			{
				if(charts[i] instanceof Graph2DBullet)
				{
					selectedBulletIndex = new int[3];
					selectedBulletIndex = ((Graph2DBullet) charts[i]).searchBulletBar(mouseX, mouseY);
				}
			}
		}
		
		
	}

	/**
	 * 记录被鼠标选中的chartObject及其系列
	 * @param mouseX
	 * @param mouseY
	 */
	public void searchSelectedSeriesIndex(int mouseX, int mouseY)
	{
		// Line and bullet selections are refreshed before the series search, so all three
		// selections reflect the same point.
		this.selectedSeriesIndex = -1;
		// 找到图表中的线条及拐点
		searchSelectedLineIndex(mouseX, mouseY);
		//查找选中的Bullet的Bar
		searchSelectedBulletIndex(mouseX, mouseY);
		if(charts != null)
		{
			if(properties.isReversePaintingOrder())
			{
				for(int i = 0; i < charts.length; i++)
				{
					int index = charts[i].searchSeries(mouseX, mouseY);
					if(index != -1)
					{
						this.selectedSeriesIndex = index;
						this.selectedChartObjIndex = i;
						return;
					}
				}
			}
			else
			{
				for(int i = charts.length - 1; i >= 0; i--)
				{
					int index = charts[i].searchSeries(mouseX, mouseY);
					if(index != -1)
					{
						this.selectedSeriesIndex = index;
						this.selectedChartObjIndex = i;
						return;
					}
				}
			}
		}
	}

	public String getSelectShowValue(int mouseX, int mouseY)
	{
		// 用来取得现在的值
		if(!contains(mouseX, mouseY))
		{
			return null;
		}
		// contains works in parent coordinates, while the chart search uses paper-local ones, so
		// the bounds origin is subtracted here.
		mouseX -= this.getBounds().x;
		mouseY -= this.getBounds().y;
		searchSelectedSeriesIndex(mouseX, mouseY);
		if(selectedSeriesIndex != -1 && model.getValuesName() != null)
		{
			if(model.getSeriesNames() != null)
			{
				// Index = series index / number of series names + chart index, wrapped by the
				// number of value names. Example: series 5, 2 names, chart 1 gives 5 / 2 + 1 = 3,
				// and with 3 value names 3 % 3 = 0.
				int index = selectedSeriesIndex / model.getSeriesNames().size();
				if(this.selectedChartObjIndex > 0)
				{
					index = index + this.selectedChartObjIndex;
				}
				return model.getValuesName()[index % model.getValuesName().length]; 
			}
			else
				return model.getValuesName()[selectedSeriesIndex % model.getValuesName().length];

		}
		return null;
	}

	/**
	 * 得到未经过筛选的NULL的showValues集合
	 */
	public String[] getSelectOrginShowValue(int mouseX, int mouseY)
	{

		if(!contains(mouseX, mouseY))
		{
			return null;
		}
		int mouseX1 = mouseX - this.getBounds().x;
		int mouseY1 = mouseY - this.getBounds().y;
		searchSelectedSeriesIndex(mouseX1, mouseY1);
		if(selectedSeriesIndex != -1 && model.getValuesName() != null)
		{
			if(model.getSeriesNames() != null)
			{
				int index = selectedSeriesIndex / model.getSeriesNames().size();
				if(this.selectedChartObjIndex > 0)
				{
					// Every earlier chart adds its show-value span (end minus begin). Example:
					// spans of 2 and 3 before chart 2 add 5 to the index.
					for(int i = 0; i < selectedChartObjIndex; i++)
					{
						int tempI = charts[i].getChartDataSet().getShowValueEndIndex();
						tempI = tempI - charts[i].getChartDataSet().getShowValueBeginIndex();
						index = index + tempI;
					}
				}
				return model.getOrignValuesName(index);
			}
			else
				return model.getOrignValuesName(selectedSeriesIndex);

		}
		return null;
	}

	public ChartPlatform getChartPlatform()
	{
		return platform;
	}

	public ChartDataSetInfo[] getDataSetInfos()
	{
		return model.getDatasetInfos();
	}

	public ChartNumericAxis getAxisY1()
	{
		return (ChartNumericAxis) axisY1;
	}

	public ChartAxis getAxisX1()
	{
		return axisX1;
	}

	/**
	 * @param datasetIndex 数据集索引
	 */
	public Shape[][] getItemShapes(int datasetIndex)
	{
		// datasetIndex is also the charts index, because init builds charts[i] from
		// datasets.get(i).
		return charts[datasetIndex].getItemShapes();
	}

	public void setXDimValue(Vector xDimValue)
	{
		((ChartCategoryAxis) axisX1).setDimValue(xDimValue);

	}

	public void setZDimValue(Vector zDimValue)
	{
	}

	/*
	 * X轴的labels
	 */
	public String[] getXLabels()
	{
		if(axisX1 == null)
			return null;
		return ((ChartCategoryAxis) axisX1).getLabelsForHtml();
	}

	public String[] getYLabels()
	{
		if(axisY1 == null)
			return null;
		return ((ChartNumericAxis) axisY1).getLabelsForHtml();
	}

	// 第二纵轴
	public String[] getY2Labels()
	{
		if(axisY2 == null)
			return null;
		return ((ChartNumericAxis) axisY2).getLabelsForHtml();
	}

	public String[] getZLabels()
	{
		return null;
	}

	/*
	 * 纵轴一元素
	 */
	public Shape[] getAxisYShapes()
	{
		if(axisY1 == null)
			return null;
		return (axisY1.getAxisShapes());
	}

	/*
	 * 纵轴二元素
	 */
	public Shape[] getAxisY2Shapes()
	{
		if(axisY2 == null)
			return null;
		return ((axisY2).getAxisShapes());
	}

	/*
	 * 横轴一元素
	 */
	public Shape[] getAxisXShapes()
	{
		if(axisX1 == null)
			return null;
		else
			return (axisX1.getAxisShapes());
	}

	public int getAxisXLabelStep()
	{
		// With no X axis the step is 1, so callers always get a usable step.
		if(axisX1 == null)
			return 1;
		else
			return axisX1.getAixsLabelStep();
	}

	public Shape[] getAxisZShapes()
	{
		return null;
	}

	public String getXDim()
	{
		return xDim;
	}

	public int[] getDrilldown()
	{
		return drilldown;
	}

	public float getMeanLineStartX()
	{
		return meanLineStartX;
	}
	
	public String[] getDrilldownGroup()
	{
		// The result always has two elements, and both are null without a drilldown. drilldown[0]
		// is wrapped by the series count and mapped to a row name. When X and Z are turned, only
		// ret[1] is filled, with that series name.
		String[] ret = new String[2];
		if(drilldown != null)
		{
			if(model.isTurnedXZ())
			{
				ret[0] = null;
				ret[1] = (model.getSeriesName(drilldown[0] % model.getSeriesCount())) == null ? null : (model.mapRowName(model.getSeriesName(drilldown[0] % model.getSeriesCount()).toString()));
			}
			else
			{
				ret[0] = (model.getSeriesName(drilldown[0] % model.getSeriesCount())) == null ? null : (model.mapRowName(model
						.getSeriesName(drilldown[0] % model.getSeriesCount()).toString()));
				ret[1] = (model.getCategoryName(drilldown[1])) == null ? null : model.getCategoryName(drilldown[1]).toString();
			}
		}
		return ret;
	}

	public int formatLineNode(int style1, int style2)
	{
		int style = 9;
		// Returns style2 unless it is 0. Example: (3, 0) gives 3 and (3, 5) gives 5.
		style = (style2 == 0) ? style1 : style2;
		return style;
	}

	public boolean contains(int mouseX, int mouseY)
	{
		// Tests in parent coordinates, so callers subtract the bounds origin afterwards to get
		// paper-local positions.
		return getBounds().contains(mouseX, mouseY);
	}

	private void paintSelectedArea(Graphics2D g)
	{
		// Only the first match is outlined. Axes come first, grids and the wall only when no
		// series is selected, and the selected series last; status 1 marks the selected element.
		if(axisX1 != null && axisX1.getStatus() == 1)
		{
			Line2D selectedShape = axisX1.getAxisAreaPath();
			ChartGraphicsUtil.drawSelectedShape(g, selectedShape);
			return;
		}
		else if(axisX2 != null && axisX2.getStatus() == 1)
		{
			Line2D selectedShape = axisX2.getAxisAreaPath();
			ChartGraphicsUtil.drawSelectedShape(g, selectedShape);
			return;
		}
		else if(axisY1 != null && axisY1.getStatus() == 1)
		{
			// The shape for a selected Y1 axis depends on the first primary data set's type: type
			// 5 outlines every radar axis line and type 6 takes the gauge shapes from charts[0].
			ChartDataSet dataset = (ChartDataSet) y1DataSets.get(0);
			int type = dataset.getChartDataSetInfo().getChartType();
			int primType = ChartTypeInfo.getPrimType(type);
			int subType = ChartTypeInfo.getSubType(type);
			if(primType == 5)
			{
				Line2D[] selectedShape = ((ChartNumericRadarAxis) axisY1).getRadarAxisAreaPath();
				for(int i = 0; i < selectedShape.length; i++)
				{
					ChartGraphicsUtil.drawSelectedShape(g, selectedShape[i]);
				}
			}
			else if(primType == 6)
			{
				if(subType == 256)
				{
					Line2D[] selectedLines = ((Graph2DGuageBars) charts[0]).getAxisYShape();
					for(int i = 0; i < selectedLines.length; i++)
					{
						ChartGraphicsUtil.drawSelectedShape(g, selectedLines[i]);
					}
				}
				else if(subType == 0)
				{
					Shape[][] selectedShapes = ((Graph2DGuageDials) charts[0]).getAxisPaths();
					for(int j = 0; j < selectedShapes.length; j++)
					{
						// The inner loop uses the length of row 0 for every row, so all rows must
						// be at least that long.
						for(int i = 0; i < selectedShapes[0].length; i++)
						{
							ChartGraphicsUtil.drawSelectedShape(g, selectedShapes[j][i]);
						}
					}
				}
			}
			else
			{
				Line2D selectedShape = axisY1.getAxisAreaPath();
				ChartGraphicsUtil.drawSelectedShape(g, selectedShape);
			}
			return;
		}
		else if(axisY2 != null && axisY2.getStatus() == 1)
		{
			Line2D selectedShape = axisY2.getAxisAreaPath();
			ChartGraphicsUtil.drawSelectedShape(g, selectedShape);
			return;
		}
		else if(gridX1 != null && gridX1.getStatus() == 1 && selectedSeriesIndex == -1)
		{
			Shape[] lines = null;
			if(charts[0] instanceof Graph2DGuageBalls)
			{
				lines = ((Graph2DGuageBalls) charts[0]).getVerticalGrid();
			}
			else
				lines = primLayer.getGridXPath();
			for(int i = 0; i < lines.length; i++)
			{
				ChartGraphicsUtil.drawSelectedShape(g, lines[i]);
			}
			return;
		}
		else if(gridZ != null && gridZ.getStatus() == 1 && selectedSeriesIndex == -1)
		{
			Shape[] lines = null;
			if(charts[0] instanceof Graph2DGuageBalls)
				lines = ((Graph2DGuageBalls) charts[0]).getHorizonalGrid();

			for(int i = 0; i < lines.length; i++)
			{
				ChartGraphicsUtil.drawSelectedShape(g, lines[i]);
			}
			return;
		}
		else if(gridY1 != null && gridY1.getStatus() == 1 && selectedSeriesIndex == -1)
		{
			ChartDataSet dataset = (ChartDataSet) y1DataSets.get(0);
			int type = dataset.getChartDataSetInfo().getChartType();
			int primType = ChartTypeInfo.getPrimType(type);
			int subType = ChartTypeInfo.getSubType(type);
			if(primType == 6)
			{
				if(subType == 256)
				{
				}
				else if(subType == 0)
				{
					Shape[][] selectedShapes = ((Graph2DGuageDials) charts[0]).getGridPath();
					for(int i = 0; i < selectedShapes.length; i++)
					{
						for(int k = 0; k < selectedShapes[0].length; k++)
						{
							ChartGraphicsUtil.drawSelectedShape(g, selectedShapes[i][k]);
						}
					}
				}
			}
			else
			{
				Line2D[] lines = primLayer.getGridYPath();
				for(int i = 0; i < lines.length; i++)
				{
					ChartGraphicsUtil.drawSelectedShape(g, lines[i]);
				}
			}
			return;
		}
		else if(gridX2 != null && gridX2.getStatus() == 1 && selectedSeriesIndex == -1)
		{
			gridX2.getAxis().getProperties().getGridPen();
			Line2D[] lines = secLayer.getGridXPath();
			for(int i = 0; i < lines.length; i++)
			{
				ChartGraphicsUtil.drawSelectedShape(g, lines[i]);
			}
			return;
		}
		else if(gridY2 != null && gridY2.getStatus() == 1 && selectedSeriesIndex == -1)
		{
			gridY2.getAxis().getProperties().getGridPen();
			Line2D[] lines = secLayer.getGridYPath();
			for(int i = 0; i < lines.length; i++)
			{
				ChartGraphicsUtil.drawSelectedShape(g, lines[i]);
			}
			return;
		}
		else if(wall != null && wall.getStatus() == 1 && selectedSeriesIndex == -1)
		{
			new ChartPenStyle(0, new ChartColorPattern(Color.black));
			Shape selectedShape = wallLayer.getWallPath();
			ChartGraphicsUtil.drawSelectedShape(g, selectedShape);
			return;
		}
		else if(selectedSeriesIndex != -1 && charts[selectedChartObjIndex].getStatus() == 1)
		{
			if(charts[selectedChartObjIndex] instanceof Graph2DPie)
			{
				// For a pie, the selected series is outlined in every row of the designer shapes.
				Shape[][] itemShapes = ((Graph2DPie) charts[selectedChartObjIndex]).getItemShapesForDesigner();
				for(int i = 0; i < itemShapes.length; i++)
					ChartGraphicsUtil.drawSelectedShape(g, itemShapes[i][selectedSeriesIndex]);
			}
			else
			{
				Shape path = charts[selectedChartObjIndex].getShapeBySeries(selectedSeriesIndex);
				ChartGraphicsUtil.drawSelectedShape(g, path);
			}
		}
	}

	public ChartObject getChartObject(int x, int y)
	{
		// Hit priority: primary axes, the selected series, gauge-specific parts, primary grids,
		// then the same for the secondary layer, then the wall and finally the paper itself; null
		// is returned only outside the bounds.
		selectedSeriesIndex = -1;
		if(contains(x, y))
		{
			x -= this.getBounds().x;
			y -= this.getBounds().y;
			
			searchSelectedSeriesIndex(x, y);
			if(primLayer != null)
			{
				if(axisX1 != null && primLayer.searchAxisX(x, y))
				{
					axisX1.setType("x1");
					return axisX1;
				}
				else if(axisY1 != null && primLayer.searchAxisY(x, y))
				{
					axisY1.setType("y1");
					return axisY1;
				}
				if(selectedChartObjIndex != -1 && selectedSeriesIndex != -1)
				{
					// Pie selection state is stored on charts[0] even when the selected chart has
					// another index.
					if(charts[selectedChartObjIndex] instanceof Graph2DPie)
					{
						((Graph2DPie) charts[0]).setSelectedObjectIndex(selectedChartObjIndex);
						((Graph2DPie) charts[0]).setSelectedSeriesIndex(selectedSeriesIndex);
					}
					return charts[selectedChartObjIndex];
				}
				else
				{
					if(charts[0] instanceof Graph2DPie)
					{
						((Graph2DPie) charts[0]).setSelectedObjectIndex(-1);
					}
					else if(charts[0] instanceof Graph2DGuageBars)
					{
						if(((Graph2DGuageBars) charts[0]).searchAxisY(x, y))
						{
							axisY1.setType("y1");
							return axisY1;
						}
					}
					else if(charts[0] instanceof Graph2DGuageDials)
					{
						if(((Graph2DGuageDials) charts[0]).searchGrid(x, y))
						{
							gridY1.setType("y1");
							return gridY1;
						}
						if(((Graph2DGuageDials) charts[0]).searchAxis(x, y))
						{
							axisY1.setType("y1");
							return axisY1;
						}
					}
					else if(charts[0] instanceof Graph2DGuageBalls)
					{
						if(((Graph2DGuageBalls) charts[0]).searchHorizonalGrid(x, y))
						{
							gridZ.setType("z");
							return gridZ;
						}
						if(((Graph2DGuageBalls) charts[0]).searchVerticalGrid(x, y))
						{
							gridX1.setType("x1");
							return gridX1;
						}
					}
				}
				if(gridX1 != null && primLayer.searchGridX(x, y))
				{
					gridX1.setType("x1");
					gridX1.setAxis(axisX1);
					return gridX1;
				}
				else if(gridY1 != null && primLayer.searchGridY(x, y))
				{
					gridY1.setType("y1");
					gridY1.setAxis(axisY1);
					return gridY1;
				}
			}
			if(secLayer != null)
			{
				if(axisX2 != null && secLayer.searchAxisX(x, y))
				{
					axisX2.setType("x2");
					return axisX2;
				}
				else if(axisY2 != null && secLayer.searchAxisY(x, y))
				{
					axisY2.setType("y2");
					return axisY2;
				}
				if(selectedChartObjIndex != -1 && selectedSeriesIndex != -1)
				{
					return charts[selectedChartObjIndex];
				}
				if(gridX2 != null && secLayer.searchGridX(x, y))
				{
					gridX2.setType("x2");
					gridX2.setAxis(axisX2);
					return gridX2;
				}
				else if(gridY2 != null && secLayer.searchGridY(x, y))
				{
					gridY2.setType("y2");
					gridY2.setAxis(axisY2);
					return gridY2;
				}
			}
			if(wallLayer != null)
			{
				if(wallLayer.searchWall(x, y))
				{
					return wall;
				}
			}
			return this;
		}
		return null;
	}

	public Vector getChartObjects()
	{
		// The paper is always first, followed by axes, grids and the wall; each object gets its
		// type string before it is added.
		Vector chartObjects = new Vector();
		chartObjects.add(this);
		if(axisX1 != null)
		{
			axisX1.setType("x1");
			chartObjects.add(axisX1);
		}
		if(axisX2 != null)
		{
			axisX2.setType("x2");
			chartObjects.add(axisX2);
		}
		if(axisY1 != null && !(charts[0] instanceof Graph2DGuageBalls))
		{
			axisY1.setType("y1");
			chartObjects.add(axisY1);
		}
		if(axisY2 != null)
		{
			axisY2.setType("y2");
			chartObjects.add(axisY2);
		}
		if(axisX1 != null && gridX1 != null)
		{
			gridX1.setType("x1");
			chartObjects.add(gridX1);
		}
		if(axisX2 != null && gridX2 != null)
		{
			gridX2.setType("x2");
			chartObjects.add(gridX2);
		}
		if(axisY1 != null && gridY1 != null && !(charts[0] instanceof Graph2DGuageBalls) && !(charts[0] instanceof Graph2DGuageBars))
		{
			gridY1.setType("y1");
			chartObjects.add(gridY1);
		}
		if(axisY2 != null && gridY2 != null)
		{
			gridY2.setType("y2");
			chartObjects.add(gridY2);
		}
		if(charts[0] instanceof Graph2DGuageBalls && gridX1 != null)
		{
			gridX1.setType("x1");
			chartObjects.add(gridX1);
		}
		if(charts[0] instanceof Graph2DGuageBalls && gridZ != null)
		{
			gridZ.setType("z");
			chartObjects.add(gridZ);
		}
		if(wall != null)
		{
			wall.setType("xy");
			chartObjects.add(wall);
		}
		return chartObjects;
	}
	public Rectangle getGraphArea()
	{
		return graphArea;
	}

	public int getLineLegendIconDescent(ChartDataSet dataset)
	{
		// Sums the legend label counts of the data sets before this one. Example: earlier data
		// sets with 2 and 3 labels give 5.
		int datasetPos = dataset.getDataSetIndex();
		int pos = 0;
		for(int i = 0; i < datasetPos; i++)
		{
			pos += ((ChartDataSet) datasets.get(i)).getLegendSeriesLabels().size();
		}
		return pos;
	}

	private boolean isAllSingleBar(Graph2DBar bar)
	{
		// True when the bar's data set has exactly one series.
		if(bar.getChartDataSet().getSeriesSize() == 1)
			return true;
		return false;
	}

	// 含有气泡、散点、股价或子弹图时不画阀值线和均值线
	private boolean needPaintThresholdOrMeanLine()
	{
		for(int i = 0; i < datasets.size(); i++)
		{
			ChartDataSetInfo datasetInfo = ((ChartDataSet) datasets.get(i)).getChartDataSetInfo();
			int chartType = datasetInfo.getChartType();
			int primType = ChartTypeInfo.getPrimType(chartType);
			if(primType == 9 || primType == 8 || primType == 10 || primType == 11)
				return false;
		}
		return true;
	}

	protected boolean isCustommerConstantAxis(List dataset)
	{
		// Null or empty lists give false; otherwise every data set must have effect 0 and a
		// primary type from 0 to 3, and the loop stops at the first that does not.
		if(dataset == null || dataset.size() < 1)
		{
			return false;
		}
		else
		{
			boolean result = false;
			for(int i = 0; i < dataset.size(); i++)
			{
				ChartDataSet set = (ChartDataSet) dataset.get(i);
				int prim = ChartTypeInfo.getPrimType(set.getChartDataSetInfo().getChartType());
				int eft = ChartTypeInfo.getEffect(set.getChartDataSetInfo().getChartType());
				if(eft == 0 && (prim == 0 || prim == 1 || prim == 2 || prim == 3))
					result = true;
				else
				{
					result = false;
					break;
				}
			}
			return result;
		}
	}
	
	private void validSupportLbOnTickmark(){
	    // Becomes true as soon as any chart's primary type is 0 to 3 or 11, and false when none
	    // is.
	    int chartLen = charts.length;
        for(int i=0;i<chartLen;i++){
            ChartDataSet dataset = (ChartDataSet) datasets.get(i);
            //图表类型
            int type = dataset.getChartDataSetInfo().getChartType();
            //图表主类型
            int primType = ChartTypeInfo.getPrimType(type);
          //支持标签显示在刻度线上的图表类型
            if(primType == 3 || primType == 0 || primType == 1 
            	|| primType == 2 || primType == 11)
            {
                supportLabelOnTickmark = true;
                return;
            }
        }
        supportLabelOnTickmark = false;
	}
	
    public boolean canUseDepth()
    {
        return canUseDepth;
    }
    
	public Vector getLineChartSizeInfo()
	{
		return lineChartSizeInfo;
	}
	
    /**
     * @return the supportLabelOnTickmark
     */
    public boolean isSupportLabelOnTickmark()
    {
        return supportLabelOnTickmark;
    }
    
    public boolean isScrollChart()
    {
    	return scrollChart;
    }
    
    
    public boolean useScrollChart()
    {
        // Reads only the axis property, unlike isScrollChart, which also needs platform support
        // and excludes the simple paper.
        return getProperties().getAxisXProperties().getScrollableChart();
    }
    
    @Override
    public int getSelectShowValueAxisType(int mouseX,int mouseY)
	{
		// 用来取得现在的值
        if(contains(mouseX,mouseY))
        {
		    // Returns the axis info of the selected series' data set, or 0 when nothing valid is
		    // hit, the same value the primary axis uses.
		    searchSelectedSeriesIndex(mouseX-getBounds().x,mouseY-getBounds().y);
            if(selectedSeriesIndex != -1&&selectedChartObjIndex>=0&&selectedChartObjIndex<datasets.size())
            {
                return ((ChartDataSet)datasets.get(selectedChartObjIndex)).getChartDataSetInfo().getAxisInfo();
            }
        }
        return 0;
	}
    
	public Vector getCharts()
	{
		// Returns a new Vector on every call, empty when init has not built the charts.
		Vector list = new Vector();
		if(charts != null)
		{
			for(int i = 0; i < charts.length; i++)
			{
				list.add(charts[i]);
			}
		}
		return list;
	}
	
	//将X轴筛选的常量Filter，由选择的筛选类型换成索引
	void setConstantFilterName()
	{
		if(constantIndex != null)
		{
		}
		// Turns the X axis constant start and end values into category indices: the first category
		// at or above the start and the last at or below the end. Example: categories 1, 3, 5, 7
		// with range 2 to 6 give {1, 2}.
		if(this.getAxisX1() != null && this.getAxisX1().getConstantStartEnd() != null)
		{
			Object[] startEnd = this.getAxisX1().getConstantStartEnd();
			List categoryNames = this.getChartPlatform().getDataSetModel().getCategoryNames();
			int size = categoryNames.size();
			int srt = 0;
			if(isScrollChart())
			{
				srt = this.platform.showScrollLabelStart();
				// In a scroll chart, size works out to showScrollLabelEnd, so only indices inside
				// the scroll window are scanned.
				size = this.platform.showScrollLabelEnd() - this.platform.showScrollLabelStart() + srt;
			}
			if(startEnd[0] instanceof Number)
			{
				constantIndex = new int[]{-1,-1};
				for(int i = srt; i < size; i ++)
				{
					Object value = categoryNames.get(i);
					if(value instanceof Number && ((Number)value).floatValue() >= ((Number)startEnd[0]).floatValue())
					{
						constantIndex[0] = i;
						break;
					}
				}
				// The end search falls back to the start index, so an end found before the start
				// still yields a pair.
				constantIndex[1] = constantIndex[0];
				for(int i = size -1; i >=  srt;  i --)
				{
					Object value = categoryNames.get(i);
					if(value instanceof Number && ((Number)value).floatValue() <= ((Number)startEnd[1]).floatValue())
					{
						constantIndex[1] = i;
						break;
					}
				}
			}
			else if(startEnd[0] instanceof Date)
			{
				constantIndex = new int[]{-1,-1};
				for(int i = srt; i < size; i ++)
				{
					Object value = categoryNames.get(i);
					if(value instanceof Date && !((Date)value).before((Date)startEnd[0]))
					{
						constantIndex[0] = i;
						break;
					}
				}
				constantIndex[1] = constantIndex[0];
				for(int i = size - 1; i >=  srt; i --)
				{
					Object value = categoryNames.get(i);
					if(value instanceof  Date && !((Date)value).after((Date)startEnd[1]))
					{
						constantIndex[1] = i;
						break;
					}
				}
			}
			// If either bound matches nothing, the whole pair is dropped. Values that are neither
			// Number nor Date leave the earlier constantIndex unchanged.
			if(constantIndex != null)
			{
				if(constantIndex[0] == -1 || constantIndex[1] == -1)
				{
					constantIndex = null;
				}
			}
		}
	}
	
	public int[] getFilterConstant()
	{
		// The computed category range takes precedence; the superclass value is used only when
		// none was found.
		if(constantIndex != null)
		{
			return constantIndex;
		}
		return super.getFilterConstant();
	}
}
