/*
 * Keeps every setting of a chart's coordinate paper (margins, scale and rotation, axes, wall and
 * floor, per-type graph options, threshold and mean lines, LED indicator groups) as property
 * objects owned by this component. The constructor runs init to create the properties, then
 * setDefaults, then sets enumerations by name. afterInit calls definitionChanged, which reads the
 * parent JetRptChartPlatform's definition and rebuilds the visible property groups for that chart
 * type. getChartCoordinatePaperProperties and setChartCoordinatePaperProperties copy values to and
 * from a ChartCoordinatePaperProperties, converting percentages and enumeration codes both ways,
 * while line node patterns live as child components.
 */
package jet.report.chart;

import chart.ChartDefinition;
import chart.ChartPropertyValues;
import chart.ChartRenderInfo;
import chart.chart3d.ChartMatrix;
import chart.data.ChartDataSetInfo;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartTextStyle;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartGraphProperties;
import chart.properties.ChartMessageProperties;
import chart.properties.ChartNodeProperties;
import chart.properties.ChartNumericAxisProperties;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetDoubleNumber;
import jet.controls.JetEnumeration;
import jet.controls.JetImgProperty;
import jet.controls.JetImgVector;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetString;
import jet.controls.JetUnitNumber;
import jet.controls.JetVector;
import jet.datastream.JetChartPropertyValues;
import jet.naming.EnumerationConstant;
import jet.report.JRObjectTemplate;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.util.ValueToUnit;

public class JetRptChartPaper extends JetRptChartComponent
{
	/**
	 * The four defaults are in the units convertSize takes and are converted whenever position and
	 * size are reset: setDefaults and setEditable use them as they are, and setStockDefault widens
	 * to 375 + 105 = 480 and lowers to 285 - 10 = 275 before converting.
	 */
	public static final int WIDTH_DEF = 375;
	public static final int HEIGHT_DEF = 285;
	public static final int X_DEF = 10;
	public static final int Y_DEF = 30;
	
	/**
	 * Chart definition fetched from the parent platform by definitionChanged; it is null until the
	 * first definitionChanged call, and create2DGraph checks for that before asking whether the
	 * chart is real-time.
	 */
	private ChartDefinition def;
	
	// TopMargin 上边距
	public JetUnitNumber topMargin;
	// LeftMargin 左边距
	public JetUnitNumber leftMargin;
	// RightMargin 右边距
	public JetUnitNumber rightMargin;
	// BottomMargin 下边距
	public JetUnitNumber bottomMargin;
	// Background 背景
	public JetChartBackground background;
	// ScaleX x 水平缩放大小
	public JetNumber scaleX;
	// ScaleY y 水平缩放大小
	public JetNumber scaleY;
	// ScaleZ z 水平缩放大小
	public JetNumber scaleZ;
	// AngleX x 轴旋转角度
	public JetNumber angleX;
	// AngleY y 轴旋转角度
	public JetNumber angleY;
	// AngleZ z 轴旋转角度
	public JetNumber angleZ;
	// RotationMatrix 旋转矩阵
	public JetVector rotationMatrix;
	// GraphPosition 图形位置
	public JetEnumeration graphPosition;
	// ReversePaintingOrder
	public JetBoolean reversePaintingOrder;
	// Interactive
	public JetBoolean interactive;
	// Perspective
	public JetNumber perspective;
	// ValueLabelPositionList
	public JetString valueLabelPositionList;
	// HintTextStyle
	public JetChartTextStyle hintTextStyle;
	// ShowTips
	public JetBoolean showTips;
	// ShadowContents
	public JetBoolean shadowContents;
	// ShowWall
	public JetBoolean showWall;
	// WallProperties
	public JetChartWallProperties wallProperties;
	// ShowFloor
	public JetBoolean showFloor;
	// FloorProperties
	public JetChartWallProperties floorProperties;
	// 是否显示Axis x
	public JetBoolean showAxisX;
	// Axis x
	public JetChartNumericAxisProperties axisX;
	// 是否显示Axis y
	public JetBoolean showAxisY;
	// Axis y
	public JetChartNumericAxisProperties axisY;
	// 是否显示Axis y2
	public JetBoolean showAxisY2;
	// Axis y2
	public JetChartNumericAxisProperties axisY2;
	// 是否显示Axis z
	public JetBoolean showAxisZ;
	// Axis z
	public JetChartCategoryAxisProperties axisZ;
	// Contour
	public JetBoolean contour;
	// Contour pen style
	public JetChartPenStyle contourPen;
	// 是否使用垂线
	public JetBoolean useDropline;
	// Bar Width
	public JetNumber barWidth;
	// 3D图形 图形厚度
	public JetUnitNumber barDepth;
	// UseDepth
	public JetBoolean useDepth;
	// BarDepthDirection
	public JetNumber barDepthDirection;
	// VaryColorByValues
	public JetBoolean varyColorByValues;
	// bar Gap
	public JetNumber barGap;
	// LineThickness
	public JetUnitNumber lineThickness;
	
	// 线节点样式
	protected JetEnumeration lineNodeStyle;
	/**
	 * Size, border pen, fill colour and fill transparency of line nodes; the transparency is kept
	 * as a percentage, divided by 100 when written to the graph properties and multiplied by 100
	 * when read back.
	 */
	protected JetUnitNumber lineNodeWidth;
	protected JetUnitNumber lineNodeHeight;
	protected JetChartPenStyle lineNodeBorderPen;
	protected JetColor lineNodeFillClr;
	protected JetNumber lineNodeFillClrTrans;
	// RadarIsFill
	public JetBoolean radarIsFill;
	// RadarFillTransparent
	public JetNumber radarFillTransparence;
	// Radar is Show Column Name
	public JetBoolean radarIsShowColumnName;
	// RadarArrowStyle
	public JetEnumeration radarArrowStyle;
	// Stock Up Bar Color
	public JetColor stockUpBarColor;
	// Stock Down Bar Color
	public JetColor stockDownBarColor;
	// Stock Line Color
	public JetColor stockLineColor;

	/**
	 * Lower and upper bounds of the three gauge value bands; all six start at 0 in init and are
	 * offered for editing only when create2DGraph meets a dataset of prim type 6.
	 */
	public JetDoubleNumber gaugeNormalValueMin;
	public JetDoubleNumber gaugeNormalValueMax;
	
	public JetDoubleNumber gaugeAlertValueMin;
	public JetDoubleNumber gaugeAlertValueMax;
	
	public JetDoubleNumber gaugeErrorValueMin;
	public JetDoubleNumber gaugeErrorValueMax;
	
	/**
	 * Fill patterns for the three gauge bands; init gives them type 1 with green, orange and red,
	 * setGaugeDefault replaces those colours, and they travel as one triple in normal, alert,
	 * error order through setGuagePatterns and getGuagePatterns.
	 */
	public JetChartFillPattern gaugeNormalColorFill;
	public JetChartFillPattern gaugeErrorColorFill;
	public JetChartFillPattern gaugeAlertColorFill;
	// 仪表图-表盘开始角度
	public JetNumber gaugeDialStartAngle;
	// 仪表图-表盘终止角度
	public JetNumber gaugeDialStopAngle;
	// 仪表图-表盘需满格刻度线型
	public JetEnumeration gaugeDialLineStyle;
	// 仪表图-箭头样式选项
	public JetEnumeration gaugeDialLineArrowStyle;
	// 仪表图-表盘弧内填充
	public JetBoolean gaugeDialCurveIsFill;
	// 仪表图-表盘内外弧间距
	public JetUnitNumber gaugeDialOuterInnerGap;
	// 仪表图-弧线形状
	public JetEnumeration gaugeDialCurveStyle;
	
	// 半径范围
	public JetDoubleNumber radiusRange;
	
	// 水平外边距
	public JetUnitNumber horizonMargin;
	// 垂直外边距
	public JetUnitNumber verticalMargin;
	
	/**
	 * Pen and layout offered by the gauge sub type 256 branch of create2DGraph, which adds
	 * GaugeBarLayout and the pen's own properties to the Graph group.
	 */
	public JetChartPenStyle gaugeBarPen;
	
	public JetEnumeration gaugeBarLayout;
	
	/**
	 * The first and second threshold lines each have a visibility flag, value, colour and fill
	 * flag, and share thresholdLineStyle and fillTransparent; defaults are hidden lines at 60 in
	 * red and 20 in blue.
	 */
	public JetBoolean showThresholdLine;
	public JetDoubleNumber thresholdValue;
	public JetColor thresholdLineColor;
	public JetBoolean fillThreshold;
	
	public JetBoolean showThresholdLine2;
	public JetDoubleNumber thresholdValue2;
	public JetColor thresholdLineColor2;
	public JetBoolean fillThreshold2;
	
	public JetEnumeration thresholdLineStyle;
	
	/**
	 * Fill transparency kept as a whole percentage: getChartCoordinatePaperProperties divides the
	 * int value by 100f, so the default 60 becomes 0.6, and the setter multiplies back by 100 with
	 * an int cast.
	 */
	public JetDoubleNumber fillTransparent;
	
	/**
	 * Mean line options, grouped under MeanLine only by the 2D path of definitionChanged when the
	 * first dataset's prim type is not 5, 6, 8, 9 or 10.
	 */
	public JetBoolean showMeanLine;
	public JetColor meanLineColor;
	public JetEnumeration meanLineNodeStyle;
	public JetEnumeration meanLineType;
	
	/**
	 * pieExplodeDistance is registered under the name SectionExplodeGap and spiGap under PieGap,
	 * so the property groups and the index map refer to those names, not to the field names.
	 */
	public JetUnitNumber pieExplodeDistance;
	public JetUnitNumber spiGap;
	public JetEnumeration valueLabelType;
	public JetBoolean suppressZeroLabel;
	
	public JetBoolean showPieName;
	public JetBoolean use3DEffect;
	public JetBoolean rotate;
	public JetBoolean showCategoryAndSeries;
	/**
	 * areaPatternList, qualitativeRangesColorList and comparativeMeasureColorList hold pattern
	 * lists in string form that the constructor switches to the chart pattern list editor;
	 * JetChartPropertyValues.mapPatterns turns each into a pattern array when graph properties are
	 * built.
	 */
	public JetVector areaPatternList;
	/**
	 * init turns off setCanChangeByBL, setCanChangeByOthers and setCanChangeByFmtt for this list;
	 * setDefaults and setChartCoordinatePaperProperties set its value directly.
	 */
	public JetString lineStyleList;
	public JetBoolean isHorizontal;
	public JetEnumeration specialFeatureMeasureType;
	public JetNumber featureMeasureWidth;
	public JetColor featureMeasureColor;
	public JetNumber comparativeMeasureWidth;
	public JetVector qualitativeRangesColorList;
	public JetVector comparativeMeasureColorList;
	/**
	 * Mirrors the definition's data split size; definitionChanged and
	 * getChartCoordinatePaperProperties both overwrite it whenever that size is non-null.
	 */
	public JetString bulletChartData;
	public JetNumber qualitativeRangesWidth;
	// 柱，条形样式
	public JetNumber barStyle;
	// 饼图镂空宽度
	public JetNumber pieDoughnutPercent;
	// 分区图形数据绘制方向
	public JetNumber paintDirection;
	// 是否按XY区域裁剪气泡图中的气泡
	public JetBoolean cutBubbleByXY;
	// 分区图-动态分析趋势图-控制速度
	public JetNumber motionSpeedControl;
	// 分区图-动态分析趋势图-是否显示气泡-默认显示
	public JetBoolean motionShowBubbles;
	// 分区图-动态分析趋势图-是否显示连线-默认显示
	public JetBoolean motionShowLines;
	// 仪表灯分组最小值
	private JetVector ledMinValVec;
	// 仪表灯分组最大值
	private JetVector ledMaxValVec;
	// 仪表灯分组颜色
	private JetVector ledColorVec;
	// 仪表灯分组图片
	private JetImgVector ledImageVec;
	// 仪表灯分组名称
	private JetVector ledNameVec;
	// 仪表灯分组部分是否使用图片
	private JetBoolean ledUseImage;
	// 仪表灯分组其它分组颜色
	private JetString ledOtherColor;
	// 仪表灯分组其它分组图片
	private JetImgProperty ledOtherImage;
	// 仪表灯分组其它分组名称
	private JetString ledOtherName;
	// 仪表灯边框填充形状
	private JetNumber ledBorderStyle;
	
	/**
	 * Creates every property object with its registration name and default. It must run before
	 * setDefaults, which reaches into the axis, text style and vector properties created here. The
	 * names passed to the constructors are the keys used by addPropertyToGroup,
	 * removePropertyFromGroup and getIndecialMap, so a name changed here has to change in all of
	 * those places too.
	 */
	private void init()
	{
		// Unit lengths take their default through JRObjectTemplate.convertSize, so the 10 here is
		// converted before being stored, as are the other unit defaults below such as bar depth
		// 10, line thickness 3 and dial gap 26.
		topMargin = new JetUnitNumber(this, "TopMargin",
				JRObjectTemplate.convertSize(10));
		leftMargin = new JetUnitNumber(this, "LeftMargin",
				JRObjectTemplate.convertSize(10));
		rightMargin = new JetUnitNumber(this, "RightMargin",
				JRObjectTemplate.convertSize(10));
		bottomMargin = new JetUnitNumber(this, "BottomMargin",
				JRObjectTemplate.convertSize(10));
		background = new JetChartBackground(this, "Paper");
		scaleX = new JetNumber(this, "ScaleX", 100);
		scaleY = new JetNumber(this, "ScaleY", 100);
		scaleZ = new JetNumber(this, "ScaleZ", 100);
		angleX = new JetNumber(this, "AngleX", 0);
		angleY = new JetNumber(this, "AngleY", 0);
		angleZ = new JetNumber(this, "AngleZ", 0);
		rotationMatrix = new JetVector(this, "RotationMatrix");
		// The integer third argument of each JetEnumeration is passed through unchanged; the
		// starting choices are then set by name in the constructor, for example FitSize for
		// GraphPosition and None for LineNodeStyle.
		graphPosition = new JetEnumeration(this, "GraphPosition", 15);
		reversePaintingOrder = new JetBoolean(this, "ReversePaintingOrder",
				false);
		interactive = new JetBoolean(this, "Interactive", true);
		perspective = new JetNumber(this, "Perspective", -1);
		valueLabelPositionList = new JetString(this, "ValueLabelPositionList");
		hintTextStyle = new JetChartTextStyle(this, "Hint");
		showTips = new JetBoolean(this, "ShowTips", true);
		showCategoryAndSeries = new JetBoolean(this, "ShowCategoryAndSeries",
				false);
		shadowContents = new JetBoolean(this, "ShadowContents", false);
		showWall = new JetBoolean(this, "ShowWall", true);
		wallProperties = new JetChartWallProperties(this, "Wall");
		showFloor = new JetBoolean(this, "ShowFloor", true);
		floorProperties = new JetChartWallProperties(this, "Floor");
		showAxisX = new JetBoolean(this, "ShowAxisX", true);
		axisX = new JetChartNumericAxisProperties(this, "X");
		showAxisY = new JetBoolean(this, "ShowAxisY", true);
		axisY = new JetChartNumericAxisProperties(this, "Y");
		showAxisY2 = new JetBoolean(this, "ShowAxisY2", true);
		axisY2 = new JetChartNumericAxisProperties(this, "Y2");
		showAxisZ = new JetBoolean(this, "ShowAxisZ", true);
		axisZ = new JetChartCategoryAxisProperties(this, "Z");
		contour = new JetBoolean(this, "Contour", false);
		contourPen = new JetChartPenStyle(this, "Contour");
		useDropline = new JetBoolean(this, "UseDropline", false);
		// BarWidth, BarGap, RadarFillTransparence, RadiusRange, FillTransparent and the three
		// scales are held as whole percentages (80, 30, 40, 80, 60, 100);
		// getChartCoordinatePaperProperties divides each by 100 before handing it on.
		barWidth = new JetNumber(this, "BarWidth", 80);
		barDepth = new JetUnitNumber(this, "BarDepth",
				JRObjectTemplate.convertSize(10));
		useDepth = new JetBoolean(this, "UseDepth", false);
		barDepthDirection = new JetNumber(this, "BarDepthDirection", 45);
		varyColorByValues = new JetBoolean(this, "VaryColorByValues", true);
		barGap = new JetNumber(this, "BarGap", 30);
		lineThickness = new JetUnitNumber(this, "LineThickness",
				JRObjectTemplate.convertSize(3));
		areaPatternList = new JetVector(this, "AreaPatternList");
		lineNodeStyle = new JetEnumeration(this, "LineNodeStyle", 59);
		lineNodeWidth = new JetUnitNumber(this, "LineNodeWidth",
				JRObjectTemplate.convertSize(10));
		lineNodeHeight = new JetUnitNumber(this, "LineNodeHeight",
				JRObjectTemplate.convertSize(10));
		radarIsFill = new JetBoolean(this, "RadarIsFill", false);
		radarFillTransparence = new JetNumber(this, "RadarFillTransparence", 40);
		radarIsShowColumnName = new JetBoolean(this, "RadarIsShowColumnName", true);
		radarArrowStyle = new JetEnumeration(this, "RadarArrowStyle", 9);
		// Colour properties take a default colour plus a boolean flag; lineNodeFillClr further
		// down is the one colour created with a null default.
		stockUpBarColor = new JetColor(this, "StockUpBarColor", Color.red, true);
		stockDownBarColor = new JetColor(this, "StockDownBarColor",
				Color.green, true);
		stockLineColor = new JetColor(this, "StockLineColor", Color.black, true);
		gaugeNormalValueMin = new JetDoubleNumber(this, "GaugeNormalValueMin", 0);
		gaugeNormalValueMax = new JetDoubleNumber(this, "GaugeNormalValueMax", 0);
		gaugeAlertValueMin = new JetDoubleNumber(this, "GaugeAlertValueMin", 0);
		gaugeAlertValueMax = new JetDoubleNumber(this, "GaugeAlertValueMax", 0);
		gaugeErrorValueMin = new JetDoubleNumber(this, "GaugeErrorValueMin", 0);
		gaugeErrorValueMax = new JetDoubleNumber(this, "GaugeErrorValueMax", 0);
		gaugeDialStartAngle = new JetNumber(this, "GaugeDialStartAngle", 0);
		gaugeDialStopAngle = new JetNumber(this, "GaugeDialStopAngle", 180);
		gaugeDialLineStyle = new JetEnumeration(this, "GaugeDialLineStyle", 62);
		gaugeDialLineArrowStyle = new JetEnumeration(this,
				"GaugeDialLineArrowStyle", 9);
		gaugeDialCurveIsFill = new JetBoolean(this, "GaugeDialCurveIsFill", true);
		gaugeDialOuterInnerGap = new JetUnitNumber(this, "GaugeDialOuterInnerGap",
				JRObjectTemplate.convertSize(26));
		gaugeDialCurveStyle = new JetEnumeration(this, "GaugeDialCurveStyle", 42);
		radiusRange = new JetDoubleNumber(this, "RadiusRange", 80);
		horizonMargin = new JetUnitNumber(this, "HorizontalMargin", JRObjectTemplate.convertSize(40));
		verticalMargin = new JetUnitNumber(this, "VerticalMargin", JRObjectTemplate.convertSize(20));
		gaugeBarPen = new JetChartPenStyle(this,"GaugeBar");
		gaugeBarLayout = new JetEnumeration(this, "GaugeBarLayout", 41);
		showThresholdLine = new JetBoolean(this, "ShowThresholdLine", false);
		thresholdValue = new JetDoubleNumber(this, "ThresholdValue", 60);
		thresholdLineColor = new JetColor(this, "ThresholdLineColor",
				Color.red, true);
		fillThreshold = new JetBoolean(this, "FillThreshold", true);
		
		showThresholdLine2 = new JetBoolean(this, "ShowThresholdLine2", false);
		thresholdValue2 = new JetDoubleNumber(this, "ThresholdValue2", 20);
		thresholdLineColor2 = new JetColor(this, "ThresholdLineColor2",
				Color.blue, true);
		fillThreshold2 = new JetBoolean(this, "FillThreshold2", true);
		thresholdLineStyle = new JetEnumeration(this, "ThresholdLineStyle", 63);
		
		fillTransparent = new JetDoubleNumber(this, "FillTransparent", 60);
		
		showMeanLine = new JetBoolean(this, "ShowMeanLine", false);
		meanLineColor = new JetColor(this, "MeanLineColor", Color.yellow, true);
		meanLineNodeStyle = new JetEnumeration(this, "MeanLineNodeStyle", 59);
		meanLineType = new JetEnumeration(this, "MeanLineType", 16);
		// SectionExplodeGap is the only unit property here built without a default argument,
		// unlike PieGap just below which starts at 0.
		pieExplodeDistance = new JetUnitNumber(this, "SectionExplodeGap");
		spiGap = new JetUnitNumber(this, "PieGap", 0);
		valueLabelType = new JetEnumeration(this, "ValueLabelType", 102);
		suppressZeroLabel = new JetBoolean(this, "SuppressZeroLabel", false);
		showPieName = new JetBoolean(this, "ShowPieName", false);
		use3DEffect = new JetBoolean(this, "Use3DEffect", false);
		rotate = new JetBoolean(this, "RotationMode", false);
		// The three change-by switches are turned off one call at a time here and for barStyle,
		// while the later paintDirection and LED properties use the single
		// enableAllChangeBys(false) call.
		lineStyleList = new JetString(this, "LineStyleList");
		lineStyleList.setCanChangeByBL(false);
		lineStyleList.setCanChangeByOthers(false);
		lineStyleList.setCanChangeByFmtt(false);
		bulletChartData = new JetString(this, "BulletData");
		isHorizontal = new JetBoolean(this, "IsHorizontal", true);
		specialFeatureMeasureType = new JetEnumeration(this,
				"SpecialFeatureMeasureType", 121);
		// Starts at the first entry of SPECIAL_FEATURE_MEASURE_TYPE_NAMES;
		// setChartCoordinatePaperProperties later indexes the same array with the graph's integer
		// code, so the code values and the array order must agree.
		specialFeatureMeasureType
				.set(EnumerationConstant.SPECIAL_FEATURE_MEASURE_TYPE_NAMES[0]);
		featureMeasureWidth = new JetNumber(this, "FeatureMeasureWidth", 40);
		featureMeasureColor = new JetColor(this, "FeatureMeasureColor",
				Color.black, true);
		comparativeMeasureWidth = new JetNumber(this, "ComparativeMeasureWidth",
				70);
		qualitativeRangesColorList = new JetVector(this,
				"QualitativeRangesColorList");
		comparativeMeasureColorList = new JetVector(this,
				"ComparativeMeasureColorList");
		qualitativeRangesWidth = new JetNumber(this, "QualitativeRangesWidth",
				80);
		// barStyle is edited with a combo whose only choices are Integer 0 and 1, while
		// paintDirection below uses a choice editor fed the strings "0" and "1"; the two choice
		// vectors hold different element types.
		barStyle = new JetNumber(this, "BarStyle", 0);
		barStyle.setCanChangeByBL(false);
		barStyle.setCanChangeByOthers(false);
		barStyle.setCanChangeByFmtt(false);
		barStyle.setEditorType(JetNumber.COMBO_EDITOR);
		Vector<Integer> choice = new Vector<Integer>(2);
		choice.add(Integer.valueOf(0));
		choice.add(Integer.valueOf(1));
		barStyle.setPropertyChoice(choice);
		pieDoughnutPercent = new JetNumber(this, "PieDoughnutPercent", 50);
		gaugeAlertColorFill = new JetChartFillPattern(this, "GaugeAlert", true,
				false, false);
		gaugeNormalColorFill = new JetChartFillPattern(this, "GaugeNormal",
				true, false, false);
		gaugeErrorColorFill = new JetChartFillPattern(this, "GaugeError", true,
				false, false);
		// Right after creation the three gauge patterns are recoloured green, orange and red and
		// their type set to 1, replacing whatever JetChartFillPattern starts with.
		gaugeNormalColorFill.color.set(Color.green);
		gaugeAlertColorFill.color.set(Color.orange);
		gaugeErrorColorFill.color.set(Color.red);
		gaugeNormalColorFill.type.set(new Integer(1));
		gaugeAlertColorFill.type.set(new Integer(1));
		gaugeErrorColorFill.type.set(new Integer(1));

		// Line node border pen, fill colour and fill transparency are created here; the colour
		// starts null and the transparency has no explicit default, so the getter may send a null
		// node colour.
		lineNodeBorderPen = new JetChartPenStyle(this, "LineNodeBorder");
		lineNodeFillClr = new JetColor(this, "LineNodeFillColor", null, true);
		lineNodeFillClrTrans = new JetNumber(this, "LineNodeFillColorTransparency");
		
		paintDirection = new JetNumber(this, "PaintDirection", 0);
		paintDirection.enableAllChangeBys(false);
		paintDirection.setEditorType(JetNumber.CHOICE_EDITOR);
		Vector<String> v = new Vector<String>();
		v.add(String.valueOf(0));
		v.add(String.valueOf(1));
		paintDirection.setPropertyChoice(v);
		
		cutBubbleByXY = new JetBoolean(this, "CutBubbleBasedOnXYArea", true);
		
		motionSpeedControl = new JetNumber(this, "MotionSpeedControl",
				17);
		motionShowBubbles = new JetBoolean(this, "MotionShowBubbles", true);
		motionShowLines = new JetBoolean(this, "MotionShowLines", true);
		
		// LED indicator groups are kept as separate vectors (max values, min values, colours,
		// images, names) filled by setDefaults from JetChartPropertyValues; the Other group's
		// colour, image and name, the use-image flag and the border style all have their
		// change-bys disabled.
		ledMaxValVec = new JetVector(this, "LEDChartMaxValues");
		ledMinValVec = new JetVector(this, "LEDChartMinValues");
		ledColorVec = new JetVector(this, "LEDChartColorItems");
		ledImageVec = new JetImgVector(this, "LEDChartImageItems");
		ledNameVec = new JetVector(this, "LEDChartNameItems");
		ledOtherColor = new JetString(this, "LEDChartOtherColor");
		ledOtherColor.enableAllChangeBys(false);
		// The Other colour is stored as a pattern string built from a ChartColorPattern of RGB 76,
		// 76, 76, and getChartCoordinatePaperProperties parses it back with mapFillPattern.
		ledOtherColor.set(JetChartPropertyValues.mapPatternString(new ChartColorPattern(new Color(76, 76, 76))));
		ledOtherImage = new JetImgProperty(this, "LEDChartOtherImage");
		ledOtherImage.enableAllChangeBys(false);
		ledOtherName = new JetString(this, "LEDChartOtherName", "Other");
		ledOtherName.enableAllChangeBys(false);
		ledUseImage = new JetBoolean(this, "LEDChartUseImage", false);
		ledUseImage.enableAllChangeBys(false);
		
		// LED border style starts at 6 and is sent through intValue as the LED style; like the
		// Other-group settings it cannot be changed by any change-by source.
		ledBorderStyle = new JetNumber(this, "LEDChartBorderStyle", 6);
		ledBorderStyle.enableAllChangeBys(false);
	}

	/**
	 * Order matters: init creates the properties, setTemplateIndex records the template number,
	 * setDefaults fills position, axes and lists, and only then are enumerations set by name.
	 * definitionChanged needs a parent platform and is left to afterInit.
	 */
	public JetRptChartPaper()
	{
		init();
		setTemplateIndex(72);

		setDefaults();
		graphPosition.set("FitSize");
		lineNodeStyle.set("None");
		radarArrowStyle.set("Arrow1");
		gaugeDialLineStyle.set("Diamond");
		gaugeDialLineArrowStyle.set("Arrow1");
		gaugeDialCurveStyle.set("OutIn");
		thresholdLineStyle.set("Style1");
		meanLineNodeStyle.set("Star2");
		meanLineType.set("Line");
		valueLabelType.set("Value");
		gaugeBarLayout.set("Horizontal");
		// The three pattern-list properties switch to the chart pattern list editor after their
		// values are in place.
		areaPatternList.setEditorType(JetProperty.CHART_PATTERN_LIST_EDITOR);
		qualitativeRangesColorList.setEditorType(JetProperty.CHART_PATTERN_LIST_EDITOR);
		comparativeMeasureColorList.setEditorType(JetProperty.CHART_PATTERN_LIST_EDITOR);
	}
	
	/**
	 * Runs the superclass step first, then rebuilds the property groups from the parent's
	 * definition, so the parent must already be a JetRptChartPlatform holding a definition. When
	 * the component sits inside a report, each image-bearing property (background, wall and floor
	 * fills, LED images and the Other image) is given the report's resource path; without a report
	 * those paths are left as they were.
	 */
	public void afterInit()
	{
		super.afterInit();
		definitionChanged();
		JetObject rptObj = JetRptReport.getReport(this);
		if(rptObj!=null){
			String path = ((JetRptReport)rptObj).getResourcePath();
			background.fillPattern.imageFile.setPath(path);
			wallProperties.fillPattern.imageFile.setPath(path);
			floorProperties.fillPattern.imageFile.setPath(path);
			ledImageVec.setResourcePath(path);
			ledOtherImage.setPath(path);
		}
	}

	/**
	 * set default values for properties.
	 */
	private void setDefaults()
	{
		// The inherited position and size fields get the converted defaults, so before conversion
		// the box starts at 10, 30 with size 375 by 285.
		iNX = convertSize(X_DEF);
		iNY = convertSize(Y_DEF);
		iNWidth = convertSize(WIDTH_DEF);
		iNHeight = convertSize(HEIGHT_DEF);

		// Every axis gets axis and tick mark pens of thickness 1 and black label text of pattern
		// type Color; only axis Y turns on its grid here, and only axis X sets a label rotation.
		axisX.axisPen.thickness.setUnitValue(JRObjectTemplate.convertSize(1));
		axisX.tickMarkPen.thickness.setUnitValue(JRObjectTemplate.convertSize(1));
		axisX.labelTextStyle.pattern.type.set("Color");
		axisX.labelTextStyle.pattern.color.set(Color.black);
		axisX.labelTextStyle.rotation.set(0);

		axisY.showGrid.set(true);
		axisY.axisPen.thickness.setUnitValue(JRObjectTemplate.convertSize(1));
		axisY.tickMarkPen.thickness.setUnitValue(JRObjectTemplate.convertSize(1));
		axisY.labelTextStyle.pattern.type.set("Color");
		axisY.labelTextStyle.pattern.color.set(Color.black);
		
		axisY2.axisPen.thickness.setUnitValue(JRObjectTemplate.convertSize(1));
		axisY2.tickMarkPen.thickness.setUnitValue(JRObjectTemplate.convertSize(1));
		axisY2.labelTextStyle.pattern.type.set("Color");
		axisY2.labelTextStyle.pattern.color.set(Color.black);
		
		axisZ.axisPen.thickness.setUnitValue(JRObjectTemplate.convertSize(1));
		axisZ.tickMarkPen.thickness.setUnitValue(JRObjectTemplate.convertSize(1));
		axisZ.labelTextStyle.pattern.type.set("Color");
		axisZ.labelTextStyle.pattern.color.set(Color.black);

		// Minor label text on all four axes gets the same black Color pattern as the major labels.
		axisX.minorLabelTextStyle.pattern.type.set("Color");
		axisX.minorLabelTextStyle.pattern.color.set(Color.black);

		axisY.minorLabelTextStyle.pattern.type.set("Color");
		axisY.minorLabelTextStyle.pattern.color.set(Color.black);
		
		axisY2.minorLabelTextStyle.pattern.type.set("Color");
		axisY2.minorLabelTextStyle.pattern.color.set(Color.black);
		
		axisZ.minorLabelTextStyle.pattern.type.set("Color");
		axisZ.minorLabelTextStyle.pattern.color.set(Color.black);
		// The 12 floats start at zero; setting entries 0, 5 and 10 to 1 puts ones on the diagonal
		// when the array is read as three rows of four, giving an identity 3x3 block.
		// mapRotationMatrixList stores it as the RotationMatrix string.
		float[] tempMatrix = new float[12];
		tempMatrix[0] = 1f;
		tempMatrix[5] = 1f;
		tempMatrix[10] = 1f;
		rotationMatrix.set(JetChartPropertyValues
				.mapRotationMatrixList(tempMatrix));

		// A single-entry position list holding 0 is the default; resetDefaultAsDefinition later
		// resizes it to one zero per dataset, and setPieDefault replaces it with the single entry
		// 49.
		int[] pos = new int[1];
		pos[0] = 0;
		valueLabelPositionList.set(JetChartPropertyValues
				.mapValueLabelPositionList(pos));
		
		// The hint style is built as a ChartTextStyle with font size convertSize(14) and font
		// style 1 and handed to hintTextStyle in one call, instead of setting its properties one
		// by one.
		ChartTextStyle hintDefaultStyle = new ChartTextStyle();

		hintDefaultStyle.setFontSize(convertSize(14));
		hintDefaultStyle.setFontStyle(1);
		hintTextStyle.setChartTextStyle(hintDefaultStyle);
		
		// The area pattern list and line style list start from JetChartPropertyValues defaults;
		// the area list string is parsed with mapPatterns each time graph properties are built.
		areaPatternList.set(JetChartPropertyValues.getDefaultAreaPatternString());
		
		lineStyleList.set(JetChartPropertyValues.getDefaultLineSyleList());
		
		// The LED colours are stored as pattern strings made from the default indicator colours,
		// while min values, max values, names and images come straight from the matching default
		// lists.
		ChartFillPattern[] pattern = JetChartPropertyValues.getDefaultIndictorColors();
		ledColorVec.set(JetChartPropertyValues.mapPatternList(pattern));
		ledMinValVec.set(JetChartPropertyValues.getDefaultIndictorMinValues());
		ledMaxValVec.set(JetChartPropertyValues.getDefaultIndictorMaxValues());
		ledNameVec.set(JetChartPropertyValues.getDefaultIndictorRangeNames());
		ledImageVec.setImgNameList(JetChartPropertyValues.getDefaultIndictorImages());
	}

	/**
	 * definition changed
	 */
	public void definitionChanged()
	{
		// The cast requires the parent to be a JetRptChartPlatform; the definition read here is
		// kept in def for create2DGraph. Every group this class can add is removed first, so each
		// call rebuilds the group list for the current chart type instead of adding to the
		// previous one.
		def = ((JetRptChartPlatform) getParent()).definition
				.getChartDefinition();

		// Excel, Color, Others and Border are removed along with the groups rebuilt below, and
		// none of the create methods in this class adds them back, so they stay out of this
		// component's groups.
		removePropertyGroup("Excel");
		removePropertyGroup("Color");
		removePropertyGroup("Others");
		removePropertyGroup("Border");
		removePropertyGroup("CoordinatePaper");
		removePropertyGroup("Hint");
		removePropertyGroup("AxisX");
		removePropertyGroup("AxisY");
		removePropertyGroup("AxisY2");
		removePropertyGroup("AxisZ");
		removePropertyGroup("Wall");
		removePropertyGroup("Floor");
		removePropertyGroup("Graph");
		removePropertyGroup("Background");
		removePropertyGroup("ThresholdLine");
		removePropertyGroup("MeanLine");
		removePropertyGroup("Contour");
		
		// 3D path: groups are added in a fixed order (coordinate paper and background, graph,
		// contour, hint, X and Y axes, optional Z, wall and floor, threshold line). Only the first
		// dataset decides whether AxisZ appears, which happens when its sub type is 768.
		if (def.is3DEffect())
		{
			create3DBasic();
			create3DGraph(def);
			createContourPen();
			createHintTextStyle();
			createAxisX();
			createAxisY();
			// A null or empty dataset array only skips the Z-axis check here; create3DGraph has
			// already read element 0, so a 3D definition is expected to carry at least one
			// dataset.
			ChartDataSetInfo[] datasetInfos = def.getChartDataSetInfos();
			if (datasetInfos != null && datasetInfos.length > 0)
			{
				int chartType = datasetInfos[0].getChartType();
				int subType = ChartTypeInfo.getSubType(chartType);			
				if (subType == 768)
				{
					createAxisZ();
				}
			}	
			create3DWall();
			create3DThresholdLine();
		}
		else
		{

			// 2D path: coordinate paper and background first, then Graph built from all datasets,
			// then Contour and Hint. The axis, wall, threshold and mean-line groups depend on the
			// first dataset's prim type only, and are all skipped when there are no datasets.
			create2DBasic();
			
			ChartDataSetInfo[] datasetInfos = def.getChartDataSetInfos();
			
			create2DGraph(datasetInfos);

			createContourPen();
			createHintTextStyle();
			
			if (datasetInfos!=null && datasetInfos.length > 0) {
				int chartType = datasetInfos[0].getChartType();
				int primType = ChartTypeInfo.getPrimType(chartType);
				// Prim types 8 and 9 get the reduced X axis from createAxisX2, which calls
				// addToGroup2; every other type gets the full set through createAxisX.
				if(primType == 9||primType== 8){
					createAxisX2();
				}else{
					createAxisX();
				}
				
				// Y and Y2 groups appear only for axes that carry datasets; for example two Y1
				// datasets and no Y2 dataset show AxisY but not AxisY2.
				if (def.getY1Datasets() != null && def.getY1Datasets().size() > 0)
				{
					createAxisY();
				}
				if (def.getY2Datasets() != null && def.getY2Datasets().size() > 0)
				{
					createAxisY2();
				}
				// Worked cases: a first prim type of 2 gives Wall, ThresholdLine and MeanLine;
				// type 8 gives Wall only; type 6 gives no Wall and, if its sub type is 512, an
				// AxisZ group instead.
				if (primType != 6 && primType != 5)
				{
					create2DWall();
					if (primType != 8 && primType != 9 && primType != 10) {
						create2DThresholdLine();

						createMeanLine();
					}
				}else{
					int subType = ChartTypeInfo.getSubType(chartType);					
					if (subType == 512)
					{
						createAxisZ();
					}
				}
			}
		}
		// When the definition has a data split size, the size is copied into bulletChartData and
		// the comparative and qualitative colour lists receive size-based defaults, but only while
		// they parse to empty pattern arrays, so lists already holding patterns are kept.
		// getChartCoordinatePaperProperties repeats the same step.
		if(def.getDataSplitSize() != null){
			bulletChartData.set(def.getDataSplitSize());
			if(JetChartPropertyValues.mapPatterns(comparativeMeasureColorList).length == 0){
				comparativeMeasureColorList.set(JetChartPropertyValues.getDefaultComparativeMeasureColorListPatternString(def.getDataSplitSize()));
			}
			if(JetChartPropertyValues.mapPatterns(qualitativeRangesColorList).length == 0){
				qualitativeRangesColorList.set(JetChartPropertyValues.getDefaultQualitativeRangesColorListString(def.getDataSplitSize()));
			}
		}
	}
    /**
     * create AxisX with the reduced axis property set
     */
	private void createAxisX2() {
		// ShowAxisX is added first, then the axis properties through addToGroup2 rather than
		// addToGroup; which axis properties that covers is decided inside
		// JetChartNumericAxisProperties.
		addPropertyGroup("AxisX");
		addPropertyToGroup("ShowAxisX", "AxisX");
		axisX.addToGroup2("AxisX");
	}

	/**
	 * create 2D base
	 */
	private void create2DBasic()
	{
		// In 2D, CoordinatePaper lists only the X and Y scales plus position, painting order,
		// interactivity and shadow; ScaleZ, the angles and perspective belong to the 3D layout.
		addPropertyGroup("CoordinatePaper");

		addPropertyToGroup("ScaleX", "CoordinatePaper");
		addPropertyToGroup("ScaleY", "CoordinatePaper");
		/* 图形位置 */
		addPropertyToGroup("GraphPosition", "CoordinatePaper");
		addPropertyToGroup("ReversePaintingOrder", "CoordinatePaper");
		addPropertyToGroup("Interactive", "CoordinatePaper");
		addPropertyToGroup("ShadowContents", "CoordinatePaper");

		addPropertyGroup("Background");
		background.addToGroup("Background");

	}

	/**
	 * create 3D base
	 */
	private void create3DBasic()
	{
		addPropertyGroup("CoordinatePaper");

		addPropertyToGroup("ScaleX", "CoordinatePaper");
		addPropertyToGroup("ScaleY", "CoordinatePaper");
		addPropertyToGroup("ScaleZ", "CoordinatePaper");
		addPropertyToGroup("AngleX", "CoordinatePaper");
		addPropertyToGroup("AngleY", "CoordinatePaper");
		addPropertyToGroup("AngleZ", "CoordinatePaper");
		addPropertyToGroup("Perspective", "CoordinatePaper");
		addPropertyToGroup("Interactive", "CoordinatePaper");

		addPropertyGroup("Background");
		background.addToGroup("Background");
		// Building the 3D layout also forces RotationMode off, as set3DEffectDefault does, so this
		// call changes a value and not just the grouping.
		rotate.set(false);
	}

	/**
	 * create hint text style
	 */
	private void createHintTextStyle()
	{
		addPropertyGroup("Hint");

		addPropertyToGroup("ShowTips", "Hint");
		addPropertyToGroup("ShowCategoryAndSeries", "Hint");
		hintTextStyle.addToGroup("Hint");
		// The word-wrap entry that hintTextStyle.addToGroup placed in Hint is taken out again by
		// its property name, so this removal must follow the addToGroup call.
		removePropertyFromGroup("Hint", hintTextStyle.wordWrap.getName());
	}

	/**
	 * create AxisX
	 */
	private void createAxisX()
	{
		addPropertyGroup("AxisX");

		addPropertyToGroup("ShowAxisX", "AxisX");
		axisX.addToGroup("AxisX");
	}

	/**
	 * create AxisY
	 */
	private void createAxisY()
	{
		addPropertyGroup("AxisY");

		addPropertyToGroup("ShowAxisY", "AxisY");
		axisY.addToGroup("AxisY");
	}
	
	/**
	 * create AxisY2
	 */
	private void createAxisY2()
	{
		addPropertyGroup("AxisY2");
		
		addPropertyToGroup("ShowAxisY2", "AxisY2");
		axisY2.addToGroup("AxisY2");
	}
	
	/**
	 * create AxisZ
	 */
	private void createAxisZ()
	{
		addPropertyGroup("AxisZ");

		addPropertyToGroup("ShowAxisZ", "AxisZ");
		axisZ.addToGroup("AxisZ");
	}

	/**
	 * create 2D Wall
	 */
	private void create2DWall()
	{
		// 2D charts get only the Wall group, while create3DWall adds Wall and Floor; both reuse
		// the same showWall and wallProperties fields.
		addPropertyGroup("Wall");
		addPropertyToGroup("ShowWall", "Wall");
		wallProperties.addToGroup("Wall");
	}

	/**
	 * create 3D Wall
	 */
	private void create3DWall()
	{
		addPropertyGroup("Wall");
		addPropertyToGroup("ShowWall", "Wall");
		wallProperties.addToGroup("Wall");
		addPropertyGroup("Floor");
		addPropertyToGroup("ShowFloor", "Floor");
		floorProperties.addToGroup("Floor");
	}

	/**
	 * Shared by both layouts; puts the Contour flag and the contour pen's own properties into a
	 * group that is also named Contour.
	 */
	private void createContourPen()
	{
		addPropertyGroup("Contour");
		addPropertyToGroup("Contour", "Contour");
		contourPen.addToGroup("Contour");
	}

	/**
	 * create 2D Graph
	 */
	private void create2DGraph(ChartDataSetInfo[] datasetInfos)
	{
		// The Graph group is always created and stays empty when there are no datasets. Each
		// dataset's prim type selects a branch; the HasBeAdd flags let a branch run once per type
		// however many datasets share it, while properties listed by several types, such as
		// SuppressZeroLabel or ValueLabelType, are passed to addPropertyToGroup once for each such
		// type.
		addPropertyGroup("Graph");
		if (datasetInfos != null && datasetInfos.length > 0)
		{
			int chartType = 0;
			int primType = 0;
			int datasetInfosSize = datasetInfos.length;
			boolean barHasBeAdd = false;
			boolean areaHasBeAdd = false;
			boolean gaugeHasBeAdd = false;
			boolean bubbleHasBeAdd = false;
			boolean lineHasBeAdd = false;
			boolean pieHasBeAdd = false;
			boolean radarHasBeAdd = false;
			boolean stockHasBeAdd = false;
			boolean scatterHasBeAdd = false;
			boolean bulletHasBeAdd = false;
			boolean LEDHasAdd = false;
			for (int i = 0; i < datasetInfosSize; i++)
			{
				chartType = datasetInfos[i].getChartType();
				primType = ChartTypeInfo.getPrimType(chartType);
				switch (primType)
				{
				// Prim types 0 and 1 share the branch that adds bar width, gap, depth,
				// colour-by-value, value label type and BarStyle; PaintDirection is added only
				// when def exists and reports a real-time chart.
				case 0:
				case 1:
					
					if (!barHasBeAdd)
					{
						addPropertyToGroup("SuppressZeroLabel", "Graph");
						addPropertyToGroup("BarWidth", "Graph");
						addPropertyToGroup("BarGap", "Graph");

						addPropertyToGroup("UseDepth", "Graph");
						addPropertyToGroup("BarDepth", "Graph");
						addPropertyToGroup("BarDepthDirection", "Graph");
						addPropertyToGroup("VaryColorByValues", "Graph");
						addPropertyToGroup("ValueLabelType", "Graph");

						addPropertyToGroup("BarStyle", "Graph");
						if (def != null
								&& def.getIsRealTimeChart())
							addPropertyToGroup("PaintDirection", "Graph");
						barHasBeAdd = true;
					}
					break;
				// Prim type 2 adds AreaPatternList and the depth settings, with the same real-time
				// condition for PaintDirection as types 0 and 1.
				case 2:
					
					if (!lineHasBeAdd)
					{
						addPropertyToGroup("SuppressZeroLabel", "Graph");
						addPropertyToGroup("AreaPatternList", "Graph");

						addPropertyToGroup("UseDepth", "Graph");
						addPropertyToGroup("BarDepth", "Graph");
						addPropertyToGroup("BarDepthDirection", "Graph");
						addPropertyToGroup("ValueLabelType", "Graph");
						if (def != null
								&& def.getIsRealTimeChart())
							addPropertyToGroup("PaintDirection", "Graph");
						lineHasBeAdd = true;
					}
					break;
				case 3:
					
					// Prim type 3 adds UseDropline together with the depth settings and never
					// offers PaintDirection.
					if (!areaHasBeAdd)
					{
						addPropertyToGroup("SuppressZeroLabel", "Graph");
						addPropertyToGroup("UseDropline", "Graph");
						addPropertyToGroup("UseDepth", "Graph");
						addPropertyToGroup("BarDepth", "Graph");
						addPropertyToGroup("BarDepthDirection", "Graph");
						addPropertyToGroup("ValueLabelType", "Graph");
						areaHasBeAdd = true;
					}
					break;
				case 4:
					
					// Prim type 4 puts AngleX and AngleY into Graph, the same properties the 3D
					// layout lists under CoordinatePaper, along with explode gap, pie gap and
					// doughnut percent.
					if (!pieHasBeAdd) {
						addPropertyToGroup("ShowPieName", "Graph");
						addPropertyToGroup("SuppressZeroLabel", "Graph");
						addPropertyToGroup("AngleX", "Graph");
						addPropertyToGroup("AngleY", "Graph");
						addPropertyToGroup("ValueLabelType", "Graph");
						addPropertyToGroup("SectionExplodeGap", "Graph");
						addPropertyToGroup("PieGap", "Graph");
						addPropertyToGroup("PieDoughnutPercent", "Graph");
						pieHasBeAdd = true;
					}
					break;
				case 5:
					
					if (!radarHasBeAdd)
					{
						addPropertyToGroup("SuppressZeroLabel", "Graph");
						addPropertyToGroup("RadarIsFill", "Graph");
						addPropertyToGroup("RadarFillTransparence", "Graph");
						addPropertyToGroup("RadarIsShowColumnName", "Graph");
						addPropertyToGroup("RadarArrowStyle", "Graph");
						addPropertyToGroup("LineThickness", "Graph");
						addPropertyToGroup("LineNodeStyle", "Graph");
						addPropertyToGroup("LineNodeWidth", "Graph");
						addPropertyToGroup("LineNodeHeight", "Graph");
						addPropertyToGroup("ValueLabelType", "Graph");
						radarHasBeAdd = true;
					}
					break;
				case 6:
					
					if (!gaugeHasBeAdd)
					{
						addPropertyToGroup("GaugeNormalValueMin", "Graph");
						addPropertyToGroup("GaugeNormalValueMax", "Graph");
						addPropertyToGroup("GaugeAlertValueMin", "Graph");
						addPropertyToGroup("GaugeAlertValueMax", "Graph");
						addPropertyToGroup("GaugeErrorValueMin", "Graph");
						addPropertyToGroup("GaugeErrorValueMax", "Graph");
						gaugeNormalColorFill.addToGroupExceptImage("Graph");
						gaugeAlertColorFill.addToGroupExceptImage("Graph");
						gaugeErrorColorFill.addToGroupExceptImage("Graph");
						// The sub type comes from the chartType of the first dataset to reach this
						// branch; later gauge datasets add nothing because the flag is set. Sub
						// types 512, 256 and 0 select three property sets, and any other sub type
						// adds only the band values and colours.
						int subType = ChartTypeInfo.getSubType(chartType);
						if (subType == 512) {
							addPropertyToGroup("RadiusRange", "Graph");
							addPropertyToGroup("HorizontalMargin", "Graph");
							addPropertyToGroup("VerticalMargin", "Graph");
						} else if(subType == 256){//柱形
							addPropertyToGroup("GaugeBarLayout", "Graph");
							gaugeBarPen.addToGroup("Graph");
						}else if(subType == 0){//表盘
							addPropertyToGroup("GaugeDialStartAngle", "Graph");
							addPropertyToGroup("GaugeDialStopAngle", "Graph");
							addPropertyToGroup("GaugeDialLineStyle", "Graph");
							addPropertyToGroup("GaugeDialLineArrowStyle",
									"Graph");
							addPropertyToGroup("GaugeDialCurveIsFill", "Graph");
							addPropertyToGroup("GaugeDialOuterInnerGap",
									"Graph");
							addPropertyToGroup("GaugeDialCurveStyle", "Graph");
							addPropertyToGroup("RadiusRange", "Graph");
						}
						gaugeHasBeAdd = true;
					}
					break;
				case 8:
					
					if (!scatterHasBeAdd) {
						addPropertyToGroup("LineThickness", "Graph");
						addPropertyToGroup("LineNodeStyle", "Graph");
						addPropertyToGroup("LineNodeWidth", "Graph");
						addPropertyToGroup("LineNodeHeight", "Graph");
						scatterHasBeAdd = true;
					}
					break;
				case 9:
					
					if (!bubbleHasBeAdd)
					{
						addPropertyToGroup("Use3DEffect", "Graph");
						addPropertyToGroup("CutBubbleBasedOnXYArea", "Graph");
						bubbleHasBeAdd = true;
					}
					break;
				case 10:
					
					
					if (!stockHasBeAdd)
					{
						addPropertyToGroup("LineThickness", "Graph");
						addPropertyToGroup("StockLineColor", "Graph");
						addPropertyToGroup("BarWidth", "Graph");
						addPropertyToGroup("StockUpBarColor", "Graph");
						addPropertyToGroup("StockDownBarColor", "Graph");
						stockHasBeAdd = true;
					}
					break;
				case 11:
					
					
					// After adding its own properties the branch removes UseDepth, BarDepth and
					// BarDepthDirection, which matters only if an earlier dataset of type 0 to 3
					// added them; a later such dataset adds them back. Example: datasets typed [0,
					// 11] end without the depth properties, while [11, 0] keep them.
					if (!bulletHasBeAdd)
					{
						addPropertyToGroup("QualitativeRangesWidth", "Graph");
						addPropertyToGroup("IsHorizontal", "Graph");
						addPropertyToGroup("QualitativeRangesColorList",
								"Graph");
						addPropertyToGroup("ComparativeMeasureColorList",
								"Graph");
						addPropertyToGroup("FeatureMeasureWidth", "Graph");
						addPropertyToGroup("ComparativeMeasureWidth", "Graph");
						addPropertyToGroup("SpecialFeatureMeasureType",
								"Graph");
						addPropertyToGroup("VaryColorByValues", "Graph");
						removePropertyFromGroup("Graph", "UseDepth");
						removePropertyFromGroup("Graph", "BarDepth");
						removePropertyFromGroup("Graph", "BarDepthDirection");
						bulletHasBeAdd = true;
					}
					break;
				case 13:
					// Prim type 13 adds the same radius range and margin properties as the gauge
					// sub type 512 branch.
					if(!LEDHasAdd){
						addPropertyToGroup("RadiusRange", "Graph");
						addPropertyToGroup("HorizontalMargin", "Graph");
						addPropertyToGroup("VerticalMargin", "Graph");
						LEDHasAdd = true;
					}
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * create 3D Graph
	 */
	private void create3DGraph(ChartDefinition def)
	{
		// Only the first dataset is consulted: prim type 0 yields a Graph group holding BarWidth,
		// prim type 2 an empty Graph group, and any other type no Graph group at all. It requires
		// a definition with at least one dataset.
		ChartDataSetInfo[] datasetInfos = def.getChartDataSetInfos();
		int chartType = datasetInfos[0].getChartType();
		int primType = ChartTypeInfo.getPrimType(chartType);
		if (primType == 0)
		{
			addPropertyGroup("Graph");
			addPropertyToGroup("BarWidth", "Graph");
		}
		else if(primType==2)
		{
			addPropertyGroup("Graph");
		}
	}
	
	/**
	 * The 2D set includes both fill flags and the line style; create3DThresholdLine leaves out
	 * FillThreshold, FillThreshold2 and ThresholdLineStyle but keeps FillTransparent.
	 */
	private void create2DThresholdLine(){
		addPropertyGroup("ThresholdLine");
		addPropertyToGroup("ShowThresholdLine", "ThresholdLine");
		addPropertyToGroup("ThresholdValue", "ThresholdLine");
		addPropertyToGroup("ThresholdLineColor", "ThresholdLine");	
		addPropertyToGroup("FillThreshold", "ThresholdLine");	
		addPropertyToGroup("ShowThresholdLine2", "ThresholdLine");
		addPropertyToGroup("ThresholdValue2", "ThresholdLine");
		addPropertyToGroup("ThresholdLineColor2", "ThresholdLine");		
		addPropertyToGroup("FillThreshold2", "ThresholdLine");		
		addPropertyToGroup("ThresholdLineStyle", "ThresholdLine");
		addPropertyToGroup("FillTransparent", "ThresholdLine");
	}
	
	private void create3DThresholdLine(){
		addPropertyGroup("ThresholdLine");
		addPropertyToGroup("ShowThresholdLine", "ThresholdLine");
		addPropertyToGroup("ThresholdValue", "ThresholdLine");
		addPropertyToGroup("ThresholdLineColor", "ThresholdLine");	
		addPropertyToGroup("ShowThresholdLine2", "ThresholdLine");
		addPropertyToGroup("ThresholdValue2", "ThresholdLine");
		addPropertyToGroup("ThresholdLineColor2", "ThresholdLine");		
		addPropertyToGroup("FillTransparent", "ThresholdLine");		
	}
	
	/**
	 * Groups the four mean-line properties; definitionChanged calls it only on the 2D path and
	 * only for first prim types other than 5, 6, 8, 9 and 10.
	 */
	private void createMeanLine(){
		addPropertyGroup("MeanLine");
		addPropertyToGroup("ShowMeanLine", "MeanLine");
		addPropertyToGroup("MeanLineColor", "MeanLine");
		addPropertyToGroup("MeanLineNodeStyle", "MeanLine");
		addPropertyToGroup("MeanLineType", "MeanLine");
	}

	/**
	 * 得到ClientObject中属性值
	 * 
	 * @return ClientObject
	 */
	public ChartCoordinatePaperProperties getChartCoordinatePaperProperties()
	{
		// A new properties object is filled from the current field values on each call; nothing is
		// cached, so changes to the fields show in the next result.
		ChartCoordinatePaperProperties p = new ChartCoordinatePaperProperties();

		// Unit properties go through intValue, while percentage properties are divided by 100:
		// ScaleX 100 becomes 1.0f and 90 becomes 0.9f. ScaleZ is converted the same way even in
		// 2D, where it is not offered for editing.
		p.setTopMargin(topMargin.intValue());
		p.setLeftMargin(leftMargin.intValue());
		p.setRightMargin(rightMargin.intValue());
		p.setBottomMargin(bottomMargin.intValue());
		p.setBackground(background.getChartBackground());
		p.setScaleX(scaleX.get() / 100.0f);
		p.setScaleY(scaleY.get() / 100.0f);
		p.setScaleZ(scaleZ.get() / 100.0f);
		p.setAngleX(angleX.get());
		p.setAngleY(angleY.get());
		p.setAngleZ(angleZ.get());

		// The rotation matrix is recomputed from the three angles by applying X, Y then Z
		// rotations to a fresh ChartMatrix; the stored rotationMatrix property is not read here
		// and is only written by setDefaults and the setter.
		ChartMatrix rm = new ChartMatrix();

		rm._xrot(angleX.get());
		rm.yrot(angleY.get());
		rm.zrot(angleZ.get());
		p.setRotationMatrix(rm.getMatrix());
		p.setGraphPosition(graphPosition.intValue());
		p.setReversePaintingOrder(reversePaintingOrder.booleanValue());
		p.setPerspective(perspective.intValue());
		p.setInteractive(interactive.booleanValue());
		// The stored value-label position string is parsed back into positions by
		// mapValueLabelPositions, the reverse of the mapValueLabelPositionList calls used when
		// storing it.
		p.setValueLabelPositionList(JetChartPropertyValues
				.mapValueLabelPositions(valueLabelPositionList.get()));
		p.setHintTextStyle(hintTextStyle.getChartTextStyle());
		p.setShowTips(showTips.booleanValue());
		p.setShowCategoryAndSeries(showCategoryAndSeries.booleanValue());
		p.setShadowContents(shadowContents.booleanValue());
		p.setShowWall(showWall.booleanValue());
		p.setWallProperties(wallProperties.getWallProperties());
		p.setShowFloor(showFloor.booleanValue());
		p.setFloorProperties(floorProperties.getWallProperties());
		p.setShowAxisX(showAxisX.booleanValue());
		p.setAxisXProperties(axisX.getChartAxisProperties());
		p.setShowAxisY(showAxisY.booleanValue());
		// Y and Y2 results are cast to ChartNumericAxisProperties while X and Z pass through
		// uncast, so those two axis objects must return numeric axis properties.
		p.setAxisYProperties((ChartNumericAxisProperties) axisY.getChartAxisProperties());
		p.setShowAxisY2(showAxisY2.booleanValue());
		p.setAxisY2Properties((ChartNumericAxisProperties) axisY2.getChartAxisProperties());
		p.setShowAxisZ(showAxisZ.booleanValue());
		p.setAxisZProperties(axisZ.getChartAxisProperties());

		// The graph object obtained from p is filled in below and never set back on p, so the code
		// relies on it being the instance p holds.
		ChartGraphProperties graph = p.getGraphProperties();

		graph.setContour(contour.booleanValue());
		graph.setContourPen(contourPen.getChartPenStyle());
		graph.setUseDropline(useDropline.booleanValue());
		// BarWidth 80 becomes 0.8f and BarGap 30 becomes 0.3f; BarDepth and LineThickness go
		// through intValue like the margins.
		graph.setBarWidth(barWidth.get() / 100.0f);
		graph.setDepth(barDepth.intValue());
		graph.setUseDepth(useDepth.booleanValue());
		graph.setDepthDirection(barDepthDirection.get());
		graph.setVaryColorbyValues(varyColorByValues.get());
		graph.setBarGap(barGap.get() / 100.0f);
		// barStyle's only combo choices are 0 and 1, and the value is sent unchanged through
		// intValue.
		graph.setBarStyle(barStyle.intValue());
		graph.setLineThickness(lineThickness.intValue());
		graph.setAreaPatternList(JetChartPropertyValues
				.mapPatterns(areaPatternList));
		graph.setLineStyleList(lineStyleList.get());
		
		graph.setLineNodeStyle(lineNodeStyle.intValue());
		graph.setLineNodeWidth(lineNodeWidth.intValue());
		graph.setLineNodeHeight(lineNodeHeight.intValue());

		graph.setLineNodeColor(lineNodeFillClr.get());
		graph.setLineNodePen(lineNodeBorderPen.getChartPenStyle());
		// Node fill transparency is a float percentage divided by 100 without truncation, so 45.5
		// becomes 0.455.
		graph.setLineNodeFillTransparency(lineNodeFillClrTrans.floatValue()/100);

		graph.setRadarIsFill(radarIsFill.booleanValue());
		// RadarFillTransparence is a percentage too: the default 40 is sent as 0.4f.
		graph.setRadarFillTransparence(radarFillTransparence.get() / 100.0f);
		graph.setRadarIsShowColumnName(radarIsShowColumnName.booleanValue());
		graph.setRadarArrowStyle(radarArrowStyle.intValue());
		graph.setStockUpBarColor(stockUpBarColor.get());
		graph.setStockDownBarColor(stockDownBarColor.get());
		graph.setStockLineColor(stockLineColor.get());
		graph.setGaugeNormalValueMin(gaugeNormalValueMin.doubleValue());
		graph.setGaugeNormalValueMax(gaugeNormalValueMax.doubleValue());
		graph.setGaugeAlertValueMin(gaugeAlertValueMin.doubleValue());
		graph.setGaugeAlertValueMax(gaugeAlertValueMax.doubleValue());
		graph.setGaugeErrorValueMin(gaugeErrorValueMin.doubleValue());
		graph.setGaugeErrorValueMax(gaugeErrorValueMax.doubleValue());
		// The three gauge patterns go in normal, alert, error order, matching indexes 0, 1 and 2
		// that setChartCoordinatePaperProperties reads back.
		graph.setGuagePatterns(gaugeNormalColorFill.getChartFillPattern(),
				gaugeAlertColorFill.getChartFillPattern(), gaugeErrorColorFill
						.getChartFillPattern());
		graph.setGaugeDialStartAngle(gaugeDialStartAngle.get());
		graph.setGaugeDialStopAngle(gaugeDialStopAngle.get());
		graph.setGaugeDialLineStyle(gaugeDialLineStyle.intValue());
		graph.setGaugeDialLineArrowStyle(gaugeDialLineArrowStyle.intValue());
		graph.setGaugeDialCurveIsFill(gaugeDialCurveIsFill.booleanValue());
		graph.setGaugeDialOuterInnerGap(gaugeDialOuterInnerGap.intValue());
		graph.setGaugeDialCurveStyle(gaugeDialCurveStyle.intValue());
		// Horizontal and vertical margins are passed with get() rather than intValue, unlike the
		// other unit lengths.
		graph.setHorizonalMargin(horizonMargin.get());
		graph.setVerticalMargin(verticalMargin.get());
		graph.setGaugeBarLayout(gaugeBarLayout.intValue());
		graph.setGaugeBarPen(gaugeBarPen.getChartPenStyle());
		
		graph.setShowThresholdLine(showThresholdLine.booleanValue());
		graph.setThresholdValue(thresholdValue.doubleValue());
		graph.setThresholdLineColor(thresholdLineColor.get());
		graph.setFillThreshold(fillThreshold.booleanValue());
		
		graph.setShowThresholdLine2(showThresholdLine2.booleanValue());
		graph.setThresholdValue2(thresholdValue2.doubleValue());
		graph.setThresholdLineColor2(thresholdLineColor2.get());
		graph.setFillThreshold2(fillThreshold2.booleanValue());		
		graph.setThresholdLineStyle(thresholdLineStyle.intValue());
		// FillTransparent is turned into an int before dividing by 100f, so the default 60 is sent
		// as 0.6.
		graph.setThresholdFillTransparency(fillTransparent.intValue() / 100f);
		
		graph.setShowMeanLine(showMeanLine.booleanValue());
		graph.setMeanLineColor(meanLineColor.get());
		graph.setMeanLineNodeStyle(meanLineNodeStyle.intValue());
		graph.setMeanLineType(meanLineType.intValue());
		graph.setPieExplodeDistance(pieExplodeDistance.intValue());
		graph.setPieGap(spiGap.intValue());
		graph.setValueLabelType(valueLabelType.intValue());
		graph.setUse3DEffect(use3DEffect.booleanValue());

		graph.setCutBubble(cutBubbleByXY.get());

		graph.setShowMotionBubble(motionShowBubbles.get());
		graph.setShowMotionLine(motionShowLines.get());
		
		graph.setMotionControlSpeed(motionSpeedControl.intValue());
		// RadiusRange is a percentage: the default 80 becomes 0.8f, and the 100 from
		// setLEDChartDefault becomes 1.0f.
		graph.setRadiusRange((float)radiusRange.get()/100f);

		graph.setSuppressZeroLabel(suppressZeroLabel.booleanValue());
		graph.setShowPieName(showPieName.booleanValue());
		graph.setDonutWidth(pieDoughnutPercent.intValue());
		// The definition is read again from the parent rather than from def. When a split size
		// exists this getter also writes bulletChartData and may fill the two colour lists with
		// defaults, so calling it can change the component's own properties; those defaults are
		// written before the lists are read below, so the result already contains them.
		ChartDefinition tempDef = ((JetRptChartPlatform) getParent()).definition
				.getChartDefinition();
		if(tempDef.getDataSplitSize() != null){
			bulletChartData.set(tempDef.getDataSplitSize());
			graph.setBulletDataSize(tempDef.getDataSplitSize());
			if(JetChartPropertyValues.mapPatterns(comparativeMeasureColorList).length == 0){
				comparativeMeasureColorList.set(JetChartPropertyValues.getDefaultComparativeMeasureColorListPatternString(tempDef.getDataSplitSize()));
			}
			if(JetChartPropertyValues.mapPatterns(qualitativeRangesColorList).length == 0){
				qualitativeRangesColorList.set(JetChartPropertyValues.getDefaultQualitativeRangesColorListString(tempDef.getDataSplitSize()));
			}
		}
		// isHorizontal and the other bullet measure settings are sent whatever the chart type,
		// like every other graph setting here.
		graph.setIsHorizontal(isHorizontal.get());
		graph.setSpecialFeatureMeasureType(specialFeatureMeasureType.intValue());
		graph.setSpecialFeatureMeasureWidth(featureMeasureWidth.intValue());
		graph.setFeatureMeasureColor(featureMeasureColor.get());
		graph.setComparativeMeasureWidth(comparativeMeasureWidth.intValue());
		graph.setQualitativeRangesColorList(JetChartPropertyValues
				.mapPatterns(qualitativeRangesColorList));
		graph.setComparativeMeasureColorList(JetChartPropertyValues
				.mapPatterns(comparativeMeasureColorList));
		graph.setQualitativeRangesWidth(qualitativeRangesWidth.intValue());
		
		// Line node settings come from the JetRptChartLineNodePattern children, one
		// ChartNodeProperties per child in child order.
		graph.setLineNodeList(getNodePropertiesList());
		
		graph.setPaintDirection(paintDirection.intValue());
		
		graph.setIndicatorMaxValues(ledMaxValVec.get());
		graph.setIndicatorMinValues(ledMinValVec.get());
		// Each stored LED colour string is parsed on its own with mapFillPattern, giving an array
		// of the same length and order as ledColorVec.
		String[] patternStrs = ledColorVec.toStringArray();
		ChartFillPattern[] fillPatterns = new ChartFillPattern[patternStrs.length];
		for (int i = 0; i < patternStrs.length; i++) {
			fillPatterns[i] = JetChartPropertyValues.mapFillPattern(patternStrs[i]);
		}
		graph.setIndicatorColors(fillPatterns);
		graph.setIndicatorImages(ledImageVec.getImgNameList());
		graph.setIndicatorRangeNames(ledNameVec.get());
		graph.setLEDUsedImage(ledUseImage.booleanValue());
		graph.setIndicatorOtherColor(JetChartPropertyValues.mapFillPattern(ledOtherColor.get()));
		graph.setIndicatorOtherImage(ledOtherImage.get());
		graph.setIndicatorOtherName(ledOtherName.get());
		graph.setLEDStyle(ledBorderStyle.intValue());
		
		// Value messages come straight from the parent platform, so the parent must be present
		// when this getter runs.
		p.setValueMessage(((JetRptChartPlatform) getParent())
				.getValuesEventToActionAsList());

		return p;
	}

	/**
	 * 将ClientObject中属性值赋给外壳的属性
	 * 
	 * @param p
	 *            ClientObject
	 */
	public void setChartCoordinatePaperProperties(ChartCoordinatePaperProperties p)
	{
		// Reverses getChartCoordinatePaperProperties: fractions are multiplied back by 100 and
		// enumeration codes are looked up by Integer in the JetChartPropertyValues tables to get
		// names. The int casts drop any fraction, so a margin of 10.9 is stored as 10.
		topMargin.set((int) p.getTopMargin());
		leftMargin.set((int) p.getLeftMargin());
		rightMargin.set((int) p.getRightMargin());
		bottomMargin.set((int) p.getBottomMargin());
		background.setChartBackground(p.getBackground());
		// Scales are set as p's float times 100, so 0.9f comes back as 90, or as a float very
		// close to it.
		scaleX.set(p.getScaleX() * 100);
		scaleY.set(p.getScaleY() * 100);
		scaleZ.set(p.getScaleZ() * 100);
		angleX.set(p.getAngleX());
		angleY.set(p.getAngleY());
		angleZ.set(p.getAngleZ());

		// Here the rotation matrix from p is stored as a string, although the getter recomputes it
		// from the angles.
		rotationMatrix.set(JetChartPropertyValues.mapRotationMatrixList(p.getRotationMatrix()));
		// Each enumeration is set from the name its table holds for the code, so every code the
		// graph can carry must have an entry in the matching table.
		graphPosition.set((String) JetChartPropertyValues.GRAPH_POSITION_INTEGERS.get(new Integer(p.getGraphPosition())));
		reversePaintingOrder.set(p.isReversePaintingOrder());
		perspective.set(p.getPerspective());
		interactive.set(p.isInteractive());
		valueLabelPositionList.set(JetChartPropertyValues.mapValueLabelPositionList(p.getValueLabelPositionList()));
		hintTextStyle.setChartTextStyle(p.getHintTextStyle());
		showTips.set(p.isShowTips());
		showCategoryAndSeries.set(p.isShowCategoryAndSeries());
		shadowContents.set(p.isShadowContents());
		showWall.set(p.isShowWall());
		wallProperties.setWallProperties(p.getWallProperties());
		showFloor.set(p.isShowFloor());
		floorProperties.setWallProperties(p.getFloorProperties());
		showAxisX.set(p.isShowAxisX());
		axisX.setChartAxisProperties(p.getAxisXProperties());
		showAxisY.set(p.isShowAxisY());
		axisY.setChartAxisProperties(p.getAxisYProperties());
		showAxisY2.set(p.isShowAxisY2());
		axisY2.setChartAxisProperties(p.getAxisY2Properties());
		showAxisZ.set(p.isShowAxisZ());
		axisZ.setChartAxisProperties(p.getAxisZProperties());

		ChartGraphProperties graph = p.getGraphProperties();

		contour.set(graph.isContour());
		contourPen.setChartPenStyle(graph.getContourPen());
		useDropline.set(graph.isUseDropline());
		// BarWidth 0.8f gives 80 and BarGap 0.3f gives 30 after the int cast; a product that lands
		// just below a whole number is truncated down.
		barWidth.set((int) (graph.getBarWidth() * 100));
		barDepth.set((int) graph.getDepth());
		useDepth.set(graph.isUseDepth());
		barDepthDirection.set(graph.getDepthDirection());
		varyColorByValues.set(graph.isVaryColorbyValues());
		barGap.set((int) (graph.getBarGap() * 100));
		barStyle.set(graph.getBarStyle());
		lineThickness.set((int) graph.getLineThickness());
		// Pattern arrays from the graph are turned back into pattern-list strings with
		// mapPatternList, the reverse of mapPatterns in the getter.
		areaPatternList.set(JetChartPropertyValues.mapPatternList(graph.getAreaPatternList()));
		lineStyleList.set(graph.getLineStyleList());
		// Line node and mean line node styles share LINENODE_STYLE_INTEGERS, and radar and dial
		// arrow styles share ARROW_STYLE_INTEGERS.
		lineNodeStyle.set((String) JetChartPropertyValues.LINENODE_STYLE_INTEGERS.get(new Integer(graph.getLineNodeStyle())));
		lineNodeWidth.set(graph.getLineNodeWidth());
		lineNodeHeight.set(graph.getLineNodeHeight());
		
		lineNodeBorderPen.setChartPenStyle(graph.getLineNodePen());
		lineNodeFillClr.set(graph.getLineNodeColor());
		// Node fill transparency is multiplied by 100 with no int cast, mirroring the float
		// division in the getter.
		lineNodeFillClrTrans.set(graph.getLineNodeFillTransparency()*100);		

		radarIsFill.set(graph.isRadarIsFill());
		radarFillTransparence.set(graph.getRadarFillTransparence() * 100);
		radarIsShowColumnName.set(graph.isRadarIsShowColumnName());
		radarArrowStyle.set((String) JetChartPropertyValues.ARROW_STYLE_INTEGERS.get(new Integer(graph.getRadarArrowStyle())));
		stockUpBarColor.set(graph.getStockUpBarColor());
		stockDownBarColor.set(graph.getStockDownBarColor());
		stockLineColor.set(graph.getStockLineColor());
		gaugeNormalValueMin.set(graph.getGaugeNormalValueMin());
		gaugeNormalValueMax.set(graph.getGaugeNormalValueMax());
		gaugeAlertValueMin.set(graph.getGaugeAlertValueMin());
		gaugeAlertValueMax.set(graph.getGaugeAlertValueMax());
		gaugeErrorValueMin.set(graph.getGaugeErrorValueMin());
		gaugeErrorValueMax.set(graph.getGaugeErrorValueMax());
		// getGuagePatterns is indexed 0, 1 and 2, so the graph must supply at least three patterns
		// in normal, alert, error order.
		gaugeNormalColorFill.setChartFillPattern(graph.getGuagePatterns()[0]);
		gaugeAlertColorFill.setChartFillPattern(graph.getGuagePatterns()[1]);
		gaugeErrorColorFill.setChartFillPattern(graph.getGuagePatterns()[2]);

		gaugeDialStartAngle.set(graph.getGaugeDialStartAngle());
		gaugeDialStopAngle.set(graph.getGaugeDialStopAngle());
		gaugeDialLineStyle.set(
		(String)JetChartPropertyValues.GAUGE_DIAL_LINESTYLE_INTEGERS.get(new Integer(graph.getGaugeDialLineStyle())));
		gaugeDialLineArrowStyle.set(
		(String)JetChartPropertyValues.ARROW_STYLE_INTEGERS.get(new Integer(graph.getGaugeDialLineArrowStyle())));
		gaugeDialCurveIsFill.set(graph.isGaugeDialCurveIsFill());
		gaugeDialOuterInnerGap.set((int) graph.getGaugeDialOuterInnerGap());
		gaugeDialCurveStyle.set(
		(String)JetChartPropertyValues.GAUGE_DIAL_CURVESTYLE_INTEGERS.get(new Integer(graph.getGaugeDialCurveStyle())));
		// RadiusRange 0.8 becomes 80 through an int cast, so a fractional percentage such as 0.805
		// is stored as 80.
		radiusRange.set((int)(graph.getRadiusRange() * 100));
		horizonMargin.set(graph.getHorizonalMargin());
		verticalMargin.set(graph.getVerticalMargin());
		gaugeBarPen.setChartPenStyle(graph.getGaugeBarPen());
		gaugeBarLayout.set(
				(String)JetChartPropertyValues.GAUGE_BAR_LAYOUT_INTEGERS.get(new Integer(graph.getGaugeBarLayout())));

		showThresholdLine.set(graph.isShowThresholdLine());
		thresholdValue.set(graph.getThresholdValue());
		thresholdLineColor.set(graph.getThresholdLineColor());
		fillThreshold.set(graph.isFillThreshold());
		
		showThresholdLine2.set(graph.isShowThresholdLine2());
		thresholdValue2.set(graph.getThresholdValue2());
		thresholdLineColor2.set(graph.getThresholdLineColor2());
		fillThreshold2.set(graph.isFillThreshold2());
		thresholdLineStyle.set((String) JetChartPropertyValues.THRESHOLDLINE_STYLE_INTEGERS.get(new Integer(graph.getThresholdLineStyle())));
		
		// FillTransparent 0.6 becomes 60 through an int cast.
		fillTransparent.set((int)(graph.getThresholdFillTransparency() * 100));
		
		showMeanLine.set(graph.isShowMeanLine());
		meanLineColor.set(graph.getMeanLineColor());
		meanLineNodeStyle.set((String) JetChartPropertyValues.LINENODE_STYLE_INTEGERS.get(new Integer(graph.getMeanLineNodeStyle())));
		meanLineType.set((String) JetChartPropertyValues.MEANLINE_TYPE_INTEGERS.get(new Integer(graph.getMeanLineType())));
		pieExplodeDistance.set((int) graph.getPieExplodeDistance());
		spiGap.set((int) graph.getPieGap());
		valueLabelType.set((String) JetChartPropertyValues.VALUELABEL_TYPE_INTEGERS.get(new Integer(graph.getValueLabelType())));
		use3DEffect.set(graph.isUse3DEffect());

		cutBubbleByXY.set(graph.getCutBubble());

		motionShowBubbles.set(graph.getShowMotionBubble());
		motionShowLines.set(graph.getShowMotionLine());
		motionSpeedControl.set(graph.getMotionControlSpeed());
		
		suppressZeroLabel.set(graph.isSuppressZeroLabel());
		showPieName.set(graph.isShowPieName());
		
		isHorizontal.set(graph.getIsHorizontal());
		// The graph's measure type is used as an index into SPECIAL_FEATURE_MEASURE_TYPE_NAMES, so
		// it must lie from 0 to the array length minus one.
		specialFeatureMeasureType.set(EnumerationConstant.SPECIAL_FEATURE_MEASURE_TYPE_NAMES[graph.getSpecialFeatureMeasureType()]);
		featureMeasureWidth.set(graph.getSpecialFeatureMeasureWidth());
		featureMeasureColor.set(graph.getFeatureMeasureColor());
		comparativeMeasureWidth.set(graph.getComparativeMeasureWidth());
		qualitativeRangesColorList.set(JetChartPropertyValues.mapPatternList(graph.getQualitativeRangesColorList()));
		comparativeMeasureColorList.set(JetChartPropertyValues.mapPatternList(graph.getComparativeMeasureColorList()));
		qualitativeRangesWidth.set(graph.getQualitativeRangesWidth());
		pieDoughnutPercent.set(graph.getDonutWidth());
		paintDirection.set(graph.getPaintDirection());
		
		// LED settings return in their stored forms: the Other colour becomes a pattern string
		// again, and each indicator colour is turned into a pattern string in the same order.
		ledUseImage.set(graph.getLEDUsedImage());
		ledOtherColor.set(JetChartPropertyValues.mapPatternString((graph.getIndicatorOtherColor())));
		ledOtherImage.set(graph.getIndicatorOtherImage());
		ledOtherName.set(graph.getIndicatorOtherName());
		ledMaxValVec.set(graph.getIndicatorMaxValues());
		ledMinValVec.set(graph.getIndicatorMinValues());
		ledNameVec.set(graph.getIndicatorRangeNames());
		ChartFillPattern[] fillPatterns = graph.getIndicatorColors();
		Vector<String> patternVec = new Vector<String>();
		// The for-each loop needs a non-null colour array; an empty array leaves ledColorVec set
		// to an empty vector.
		for (ChartFillPattern pattern : fillPatterns) {
			patternVec.add(JetChartPropertyValues.mapPatternString(pattern));
		}
		ledColorVec.set(patternVec);					
		// Images return as a name list, the same form setDefaults uses.
		ledImageVec.setImgNameList(graph.getIndicatorImages());
		/*
		 * 仪表灯边框填充形状
		 */
		ledBorderStyle.set(graph.getLEDStyle());
		
		// Value messages are handed to the parent only when one exists; applyViewLogic then runs
		// on this component after every property has been set.
		if (getParent() != null) {
			((JetRptChartPlatform) getParent()).setValuesEventToActionAsList(p
					.getValueMessages());
		}

		JetRptChartPlatform.applyViewLogic(this);
	}

	/**
	 * 返回y', y2', x'最后显示的最小值和最大值
	 * 
	 * @return double [] 数组元素依次为y'最小值、y'最大值、y2'最小值、y2'最大值、x'最小值、x'最大值
	 */
	public double[] getMinMax()
	{
		// The six values are read straight from each axis's min and max value properties as they
		// stand.
		double[] minMax = new double[6];
		minMax[0] = axisY.minValue.doubleValue();
		minMax[1] = axisY.maxValue.doubleValue();
		minMax[2] = axisY2.minValue.doubleValue();
		minMax[3] = axisY2.maxValue.doubleValue();
		minMax[4] = axisX.minValue.doubleValue();
		minMax[5] = axisX.maxValue.doubleValue();

		return minMax;
	}


	/**
	 * returns the object type.
	 */
	public int getObjectType()
	{
		// The same constant 72 is passed to setTemplateIndex in the constructor.
		return 72;
	}

	public String getInstancePrefix()
	{
		return "ChartPaperObject";
	}

	/**
	 * Reads the definition from the given platform rather than from this component's parent, then
	 * applies the per-type defaults.
	 */
	public void resetDefault(JetRptChartPlatform parent) {
		ChartDefinition definition = parent.getChartDefinition();
		resetDefaultAsDefinition(definition);
	}

	protected void resetDefaultAsDefinition(ChartDefinition definition) {
		// 3D definitions get only set3DEffectDefault; the 2D branch walks every dataset.
		if (definition.is3DEffect()) {
			set3DEffectDefault();
		} else {
			ChartDataSetInfo[] datasetInfos = definition.getChartDataSetInfos();

			int chartLen = datasetInfos.length;
			// The value-label position list is reset to one zero per dataset, so three datasets
			// give [0, 0, 0]; a pie dataset later in the loop replaces it with the single-entry
			// list from setPieDefault.
			int[] pos = new int[chartLen];
			valueLabelPositionList.set(JetChartPropertyValues
					.mapValueLabelPositionList(pos));
			// isStock starts true and is cleared by any dataset whose prim type is not 10, so
			// stock defaults apply only when every dataset is type 10; an empty dataset array
			// skips the loop and also leaves it true.
			boolean isStock = true;

			for (int i = 0; i < chartLen; i++) {
				int chartType = datasetInfos[i].getChartType();
				int primType = ChartTypeInfo.getPrimType(chartType);
				if (primType != 10) {
					isStock = false;
				}
				switch (primType) {
				case 2:
				case 3:
					// For prim types 2 and 3, axis X position is 1 in a combo chart and 0
					// otherwise; with several such datasets each one sets it again.
					if (definition.isComboChart()) {
						axisX.position.set(1);
					} else {
						axisX.position
								.set(0);
					}
					break;
				case 4:
					setPieDefault();
					break;
				case 5:
					setRadarDefault();
					break;
				case 6:
					setGaugeDefault();
					break;
				case 13:
					setLEDChartDefault();
					break;
				default:
					break;
				}
				// displayAreaPercent is set to 15 on every pass, so it ends at 15 whenever there
				// is at least one dataset.
				axisX.displayAreaPercent.set(15);
			}

			if (isStock) {
				setStockDefault(null);
			}
		}
	}

	/**
	 * Radar Default setting
	 */
	private void setRadarDefault() {
		// Radar defaults only reset the X label rotation to 0.
		axisX.labelTextStyle.rotation.set(0);
	}

	/**
	 * Gauge Default setting
	 */
	private void setGaugeDefault() {
		// Gauge defaults shrink all three scales to 90 percent, restyle axis pens, labels and tick
		// marks, recolour the three band patterns, and set graphPosition, gaugeDialLineStyle and
		// gaugeDialCurveStyle by Integer code instead of by name as the constructor does.
		scaleX.set(90);
		scaleY.set(90);
		scaleZ.set(90);

		axisX.axisPen.thickness.setUnitValue(JRObjectTemplate.convertSize(1));
		axisX.tickMarkPen.thickness.setUnitValue(JRObjectTemplate.convertSize(1));

		axisY.showGrid.set(true);
		axisY.axisPen.thickness.setUnitValue(JRObjectTemplate.convertSize(1));
		axisY.tickMarkPen.thickness.setUnitValue(JRObjectTemplate.convertSize(1));
		axisY.labelAxisGap.setUnitValue(JRObjectTemplate.convertSize(5));
		
		axisY2.axisPen.thickness.setUnitValue(JRObjectTemplate.convertSize(1));
		axisY2.tickMarkPen.thickness.setUnitValue(JRObjectTemplate.convertSize(1));
		
		axisZ.axisPen.thickness.setUnitValue(JRObjectTemplate.convertSize(1));
		axisZ.tickMarkPen.thickness.setUnitValue(JRObjectTemplate.convertSize(1));

		axisX.labelTextStyle.rotation.set(0);
		axisX.labelTextStyle.fontSize.setUnitValue(JRObjectTemplate.convertSize(10));
		axisX.labelTextStyle.fontStyle.set(new Integer(0));

		// Label position is set by the name "outside" on both X and Y, while tick mark type and
		// label pattern type take Integer codes.
		axisY.labelPosition.set("outside");
		axisY.labelTextStyle.fontSize.setUnitValue(JRObjectTemplate.convertSize(7));
		axisY.labelTextStyle.pattern.type.set(new Integer(1));
		axisY.axisPen.color.set(new Color(153, 153, 153));
		axisY.tickMarkLength.setUnitValue(JRObjectTemplate.convertSize(2));
		axisY.tickMarkPen.color.set(new Color(153, 153, 153));
		axisY.tickMarkPen.style.set("Solid Line");
		axisY.tickMarkType.set(new Integer(2));

		// The dial's inner-outer gap shrinks from the init default of 26 to 8 before conversion.
		gaugeDialOuterInnerGap.setUnitValue(JRObjectTemplate.convertSize(8));
		gaugeAlertColorFill.color.set(new Color(238, 238, 0));
		gaugeNormalColorFill.color.set(new Color(0, 204, 0));
		gaugeErrorColorFill.color.set(new Color(204, 0, 0));

		axisX.labelPosition.set("outside");
		graphPosition.set(new Integer(0));
		hintTextStyle.fontSize.setUnitValue(JRObjectTemplate.convertSize(9));
		axisX.tickMarkPen.color.set(Color.BLACK);
		axisY.gridPen.style.set(new Integer(0));
		// The grid pen colour is cleared to null; the Color cast picks the set overload that takes
		// a Color.
		axisY.gridPen.color.set((Color) null);
		gaugeDialLineStyle.set(new Integer(0));
		axisX.labelAxisGap.setUnitValue(JRObjectTemplate.convertSize(10));
		gaugeBarPen.color.set(new Color(221, 221, 221));
		gaugeDialCurveStyle.set(new Integer(2));
	}

	/**
	 * Pie Default setting
	 */
	private void setPieDefault() {
		// Pie defaults replace the whole position list with one entry, 49, however many entries
		// were set before, and set angleY to 45.
		int[] pos = new int[1];
		pos[0] = 49;
		valueLabelPositionList.set(JetChartPropertyValues
				.mapValueLabelPositionList(pos));
		angleY.set(45);
		axisX.labelTextStyle.rotation.set(0);
	}

	/**
	 * Stock defaults thicken lines to convertSize(2) and reset the box: position 10, 30 and size
	 * 375 + 105 = 480 by 285 - 10 = 275, all before convertSize.
	 */
	private void setStockDefault(JetRptChartPlatform parent) {
		lineThickness
				.setUnitValue(JRObjectTemplate.convertSize(2));
		iNX = convertSize(X_DEF);
		iNY = convertSize(Y_DEF);
		iNWidth = convertSize(WIDTH_DEF + 105); // 增加显示宽度
		iNHeight = convertSize(HEIGHT_DEF - 10);
	}

	/**
	 * 3D Effect Default setting
	 */
	private void set3DEffectDefault() {
		// 3D defaults set all scales to 90 and BarWidth to 60, which the getter sends as 0.6f, and
		// switch RotationMode off.
		scaleX.set(90);
		scaleY.set(90);
		scaleZ.set(90);

		barWidth.set(60);
		rotate.set(false);

	}
	
	//LED控件的默认设置
	private void setLEDChartDefault(){
		// LED defaults restore 100 percent X and Y scale, zero margins and a RadiusRange of 100,
		// sent as 1.0f.
		scaleX.set(100);
		scaleY.set(100);
		horizonMargin.set(0);
		verticalMargin.set(0);
		radiusRange.set(100);
	}

	/**
	 * set children property to EDITABLE state.
	 * 
	 */
	public void setEditable()
	{
		// After the superclass call, position and size properties are overwritten with the
		// converted defaults, so setEditable leaves the component at 10, 30 with size 375 by 285
		// before conversion.
		super.setEditable();
		x.setUnitValue(convertSize(X_DEF));
		y.setUnitValue(convertSize(Y_DEF));
		width.setUnitValue(convertSize(WIDTH_DEF));
		height.setUnitValue(convertSize(HEIGHT_DEF));
	}

	/**
	 * Shared by all instances and built once; being volatile, a thread that reads a non-null
	 * reference also sees the map's filled contents.
	 */
	private static volatile HashMap<String, Integer> nameIdx = null;

	/**
	 * Double-checked locking: the map is built in tempIdx and published to nameIdx only when
	 * complete. Numbers continue from the superclass map's size, so each name's number is its
	 * position in the sequence below, and inserting, removing or reordering an entry renumbers
	 * every later one. A name already in the superclass map would be overwritten with a new
	 * number, leaving its old number unused.
	 */
	public HashMap<String, Integer> getIndecialMap() {
		if (nameIdx == null) {
			synchronized (this.getClass()) {
				if (nameIdx == null) {
					HashMap<String, Integer> tempIdx = new HashMap<String, Integer>();

					HashMap<String, Integer> supers = super.getIndecialMap();
					tempIdx.putAll(supers);

					// Example: if the superclass map holds 40 names, AxisYTickMarkPenTransparency
					// gets 40, AxisYPenStyle 41, and so on down the list.
					int index = supers.size();

					tempIdx.put("AxisYTickMarkPenTransparency", index++);
					tempIdx.put("AxisYPenStyle", index++);
					tempIdx.put("AxisY2MinorTickMarkLength", index++);
					tempIdx.put("ContourPenTransparency", index++);
					tempIdx.put("WallBoundFillPatternColor", index++);
					tempIdx.put("ContourPenEndCaps", index++);
					tempIdx.put("AxisYGridPenLineJoint", index++);
					tempIdx.put("AxisZLabelTextStrikethrough", index++);
					tempIdx.put("GaugeBarPenThickness", index++);
					tempIdx.put("AxisY2TickMarkPenThickness", index++);
					tempIdx.put("AxisXLabelTextPatternGradientStartY",
							index++);
					tempIdx.put("GraphPosition", index++);
					tempIdx.put("WallFillPatternImageX", index++);
					tempIdx.put("StockUpBarColor", index++);
					tempIdx.put("RadarIsShowColumnName", index++);
					tempIdx.put("AxisY2LabelTextPenTransparency", index++);
					tempIdx.put("HintTextPatternGradientStartColor", index++);
					tempIdx.put("AxisZLabelTextPatternGradientEndY", index++);
					tempIdx.put("AxisY2LabelTextSpecialEffect1", index++);
					tempIdx.put("ScaleZ", index++);
					tempIdx.put("HintTextPenTransparency", index++);
					tempIdx.put("AxisZLabelTextPatternType", index++);
					tempIdx.put("PieGap", index++);
					tempIdx.put("AxisXTickMarkPenStyle", index++);
					tempIdx.put("FloorBoundFillPatternTextureForeColor",
							index++);
					tempIdx.put("FloorBoundFillPatternTransparency", index++);
					tempIdx.put("AxisY2GridPenLineJoint", index++);
					tempIdx.put("Contour", index++);
					tempIdx.put("AxisXLabelTextPenEndCaps", index++);
					tempIdx.put("AxisYLabelTextPenOutlined", index++);
					tempIdx.put("AxisY2GridPenThickness", index++);
					tempIdx.put("AxisXTickMarkPenThickness", index++);
					tempIdx.put("PaperBackgroundRight", index++);
					tempIdx.put("FloorBorderPenThickness", index++);
					tempIdx.put("AxisY2TickMarkPenEndCaps", index++);
					tempIdx.put("AxisXPenColor", index++);
					tempIdx.put("ShowThresholdLine2", index++);
					tempIdx.put("FloorBorderPenEndCaps", index++);
					tempIdx.put("AxisXLabelTextRotation", index++);
					tempIdx.put("AxisYLabelFontAutomaticOrientation", index++);
					tempIdx.put("AxisZTickMarkType", index++);
					tempIdx.put("PaperBackgroundFillPatternTransparency", index++);
					tempIdx.put("AxisXMinorTickMarkType", index++);
					tempIdx.put("WallFillPatternImageLayout", index++);
					tempIdx.put("MeanLineNodeStyle", index++);
					tempIdx.put("WallBorderPenTransparency", index++);
					tempIdx.put("AxisZLabelTextPenTransparency", index++);
					tempIdx.put("HintTextSpecialEffect1", index++);
					tempIdx.put("AxisXLabelTextPenStyle", index++);
					tempIdx.put("AxisY2LabelTextPatternTextureForeColor",
							index++);
					tempIdx.put("AxisXPenEndCaps", index++);
					tempIdx.put("AxisYLabelTextPenStyle", index++);
					tempIdx.put("HintTextPenLineJoint", index++);
					tempIdx.put("AxisYLabelTextPatternGradientEndX", index++);
					tempIdx.put("RadarArrowStyle", index++);
					tempIdx.put("AxisZPenTransparency", index++);
					tempIdx.put("AxisZLabelTextPatternGradientStartX", index++);
					tempIdx.put("FloorFillPatternGradientEndY", index++);
					tempIdx.put("GaugeNormalValueMin", index++);
					tempIdx.put("FloorFillPatternImageY", index++);
					tempIdx.put("AxisY2LabelTextPatternGradientEndColor",
							index++);
					tempIdx.put("AxisYPenTransparency", index++);
					tempIdx.put("AxisYPlacement", index++);
					tempIdx.put("WallBoundFillPatternGradientEndColor", index++);
					tempIdx.put("AxisZShowLabelTips", index++);
					tempIdx.put("WallFillPatternGradientEndColor", index++);
					tempIdx.put("PaperBackgroundFillPatternTextureForeColor", index++);
					tempIdx.put("AxisYPenEndCaps", index++);
					tempIdx.put("AxisZLabelTextFontSize", index++);
					tempIdx.put("AxisZShowTickMarkLabels", index++);
					tempIdx.put("GaugeErrorColor", index++);
					tempIdx.put("WallBorderPenColor", index++);
					tempIdx.put("ValueLabelType", index++);
					tempIdx.put("PaperBackgroundBorderStyle", index++);
					tempIdx.put("AxisYLabelTextStrikethrough", index++);
					tempIdx.put("AxisXGridPenLineJoint", index++);
					tempIdx.put("AxisXMinorTickMarkLength", index++);
					tempIdx.put("AxisXShowTickMarkLabels", index++);
					tempIdx.put("AxisXGridPenEndCaps", index++);
					tempIdx.put("HintTextPenEndCaps", index++);
					tempIdx.put("RadiusRange", index++);
					tempIdx.put("GaugeBarPenEndCaps", index++);
					tempIdx.put("ScaleX", index++);
					tempIdx.put("HintTextPatternGradientStartX", index++);
					tempIdx.put("ShadowContents", index++);
					tempIdx.put("AxisY2LabelTextFontName", index++);
					tempIdx.put("AxisZLabelTextPatternTextureStyle", index++);
					tempIdx.put("AxisXPenStyle", index++);
					tempIdx.put("HintTextPenOutlined", index++);
					tempIdx.put("StockDownBarColor", index++);
					tempIdx.put("AxisZLabelPosition", index++);
					tempIdx.put("AxisYLabelTextPenLineJoint", index++);
					tempIdx.put("ContourPenLineJoint", index++);
					tempIdx.put("FillTransparent", index++);
					tempIdx.put("AxisZMinorTickMarkType", index++);
					tempIdx.put("FillThreshold2", index++);
					tempIdx.put("AxisY2PenTransparency", index++);
					tempIdx.put("HintTextFontStyle", index++);
					tempIdx.put("AxisY2MaxValue", index++);
					tempIdx.put("AxisY2LabelTextPatternGradientEndY", index++);
					tempIdx.put("AxisXLabelTextPatternTextureBackColor", index++);
					tempIdx.put("HintTextPatternTextureForeColor", index++);
					tempIdx.put("PaperBackgroundFillPatternImageHeight",
							index++);
					tempIdx.put("PaperBackgroundBorderPenOutlined", index++);
					tempIdx.put("AxisYLabelAxisGap", index++);
					tempIdx.put("FloorBoundFillPatternGradientStartColor",
							index++);
					tempIdx.put("PaperBackgroundFillPatternGradientStyle",
							index++);
					tempIdx.put("LineNodeStyle", index++);
					tempIdx.put("AxisXLabelTextStrikethrough", index++);
					tempIdx.put("AxisY2LabelTextPatternType", index++);
					tempIdx.put("WallBorderPenLineJoint", index++);
					tempIdx.put("AxisXMinValue", index++);
					tempIdx.put("AxisXLabelTextPenThickness", index++);
					tempIdx.put("LineNodeWidth", index++);
					tempIdx.put("FloorBoundFillPatternTextureStyle", index++);
					tempIdx.put("AxisYShowGrid", index++);
					tempIdx.put("PaperBackgroundFillPatternTextureStyle",
							index++);
					tempIdx.put("AxisYLabelTextPatternGradientStyle", index++);
					tempIdx.put("AxisZLabelAxisGap", index++);
					tempIdx.put("SectionExplodeGap", index++);
					tempIdx.put("AxisY2TickMarkPenColor", index++);
					tempIdx.put("AxisZGridPenLineJoint", index++);
					tempIdx.put("AxisYUseLabelStartValue", index++);
					tempIdx.put("AxisY2GridPenStyle", index++);
					tempIdx.put("Perspective", index++);
					tempIdx.put("AxisYLabelTextPatternGradientStartY", index++);
					tempIdx.put("ContourPenStyle", index++);
					tempIdx.put("WallBoundFillPatternTextureForeColor",
							index++);
					tempIdx.put("GaugeAlertValueMin", index++);
					tempIdx.put("AxisYLabelTextFontName", index++);
					tempIdx.put("AxisXLabelTextFontName", index++);
					tempIdx.put("AxisZLabelTextPenVariabledDash", index++);
					tempIdx.put("GaugeBarPenStyle", index++);
					tempIdx.put("FloorFillPatternTextureStyle", index++);
					tempIdx.put("AxisYMaxValue", index++);
					tempIdx.put("PaperBackgroundBorderPenStyle", index++);
					tempIdx.put("ShowMeanLine", index++);
					tempIdx.put("AxisZLabelEveryNTickMarks", index++);
					tempIdx.put("HintTextPenVariabledDash", index++);
					tempIdx.put("MeanLineColor", index++);
					tempIdx.put("AxisXPenOutlined", index++);
					tempIdx.put("AxisXTickMarkPenOutlined", index++);
					tempIdx.put("AxisY2LabelAxisGap", index++);
					tempIdx.put("HintTextPenStyle", index++);
					tempIdx.put("ShowAxisZ", index++);
					tempIdx.put("WallFillPatternGradientStartY", index++);
					tempIdx.put("VaryColorByValues", index++);
					tempIdx.put("FloorFillPatternGradientEndColor", index++);
					tempIdx.put("AxisYTickMarkPenThickness", index++);
					tempIdx.put("AxisXTickMarkPenEndCaps", index++);
					tempIdx.put("GaugeBarPenColor", index++);
					tempIdx.put("HintTextPatternTextureBackColor", index++);
					tempIdx.put("GaugeBarPenOutlined", index++);
					tempIdx.put("ShowAxisY", index++);
					tempIdx.put("AxisXGridPenTransparency", index++);
					tempIdx.put("WallFillPatternGradientStartColor", index++);
					tempIdx.put("AxisXTickMarkPenTransparency", index++);
					tempIdx.put("FloorBoundFillPatternGradientEndY", index++);
					tempIdx.put("AxisZLabelFontAutomaticOrientation", index++);
					tempIdx.put("AxisXLabelEveryNTickMarks", index++);
					tempIdx.put("AxisXLabelTextPenOutlined", index++);
					tempIdx.put("AxisXLabelTextWordWrap", index++);
					tempIdx.put("AxisY2LabelEveryNTickMarks", index++);
					tempIdx.put("AxisYNumOfTickMarks", index++);
					tempIdx.put("AxisXLabelStartValue", index++);
					tempIdx.put("AxisYGridPenColor", index++);
					tempIdx.put("AxisY2IsBestEffort", index++);
					tempIdx.put("AxisY2Increment", index++);
					tempIdx.put("AxisZLabelTextWordWrap", index++);
					tempIdx.put("AxisYLabelTextFontStyle", index++);
					tempIdx.put("AxisZPenLineJoint", index++);
					tempIdx.put("WallBoundFillPatternType", index++);
					tempIdx.put("FloorFillPatternGradientStartColor", index++);
					tempIdx.put("AxisYMinorTickMarkType", index++);
					tempIdx.put("WallBoundFillPatternGradientEndY", index++);
					tempIdx.put("AxisYTickMarkPenLineJoint", index++);
					tempIdx.put("GaugeDialLineStyle", index++);
					tempIdx.put("AxisZPenColor", index++);
					tempIdx.put("AxisXPenVariabledDash", index++);
					tempIdx.put("FloorBorderPenStyle", index++);
					tempIdx.put("AxisY2ShowTickMarkLabels", index++);
					tempIdx.put("AxisY2TickMarkType", index++);
					tempIdx.put("HintTextPatternGradientEndY", index++);
					tempIdx.put("ShowThresholdLine", index++);
					tempIdx.put("WallBoundFillPatternGradientStartX", index++);
					tempIdx.put("AxisYShowLabelTips", index++);
					tempIdx.put("AxisY2LabelPosition", index++);
					tempIdx.put("PaperBackgroundBorderPenEndCaps", index++);
					tempIdx.put("AxisY2PenThickness", index++);
					tempIdx.put("GaugeBarLayout", index++);
					tempIdx.put("AxisY2LabelTextPenLineJoint", index++);
					tempIdx.put("HintTextFontSize", index++);
					tempIdx.put("AxisXLabelTextPenLineJoint", index++);
					tempIdx.put("ContourPenThickness", index++);
					tempIdx.put("AxisZPenStyle", index++);
					tempIdx.put("ThresholdLineColor2", index++);
					tempIdx.put("PaperBackgroundFillPatternColor", index++);
					tempIdx.put("AxisY2PenColor", index++);
					tempIdx.put("FloorFillPatternTextureBackColor", index++);
					tempIdx.put("GaugeNormalValueMax", index++);
					tempIdx.put("HintTextRotation", index++);
					tempIdx.put("AxisY2LabelTextPatternGradientStyle", index++);
					tempIdx.put("AxisY2TickMarkPenTransparency", index++);
					tempIdx.put("AxisZTickMarkPenOutlined", index++);
					tempIdx.put("AxisY2ShowGrid", index++);
					tempIdx.put("AxisYTickMarkType", index++);
					tempIdx.put("AxisYPenOutlined", index++);
					tempIdx.put("AxisYLabelTextWordWrap", index++);
					tempIdx.put("AxisY2GridPenVariabledDash", index++);
					tempIdx.put("AxisXLabelTextPatternGradientEndColor",
							index++);
					tempIdx.put("HintTextPatternColor", index++);
					tempIdx.put("AxisZNumOfLabels", index++);
					tempIdx.put("AxisYIncrement", index++);
					tempIdx.put("FloorBoundFillPatternGradientEndColor",
							index++);
					tempIdx.put("AxisYPenThickness", index++);
					tempIdx.put("AxisY2LabelTextUnderline", index++);
					tempIdx.put("WallBoundFillPatternTextureStyle", index++);
					tempIdx.put("FloorFillPatternGradientStartY", index++);
					tempIdx.put("FloorFillPatternColor", index++);
					tempIdx.put("AxisYTickMarkPenOutlined", index++);
					tempIdx.put("AxisYTickMarkPenVariabledDash", index++);
					tempIdx.put("TopMargin", index++);
					tempIdx.put("RadarIsFill", index++);
					tempIdx.put("AxisZTickMarkLength", index++);
					tempIdx.put("WallFillPatternType", index++);
					tempIdx.put("AxisZLabelTextPatternGradientEndColor",
							index++);
					tempIdx.put("AxisXLabelPosition", index++);
					tempIdx.put("RadarFillTransparence", index++);
					tempIdx.put("HintTextShearing", index++);
					tempIdx.put("AxisXLabelTextPatternType", index++);
					tempIdx.put("AxisXLabelTextFontStyle", index++);
					tempIdx.put("AxisYTickMarkPenStyle", index++);
					tempIdx.put("AxisXGridPenThickness", index++);
					tempIdx.put("PaperBackgroundBorderPenThickness", index++);
					tempIdx.put("BarWidth", index++);
					tempIdx.put("WallFillPatternGradientEndX", index++);
					tempIdx.put("WallFillPatternGradientStyle", index++);
					tempIdx.put("AxisZTickMarkPenStyle", index++);
					tempIdx.put("AxisXLabelTextPatternGradientEndY", index++);
					tempIdx.put("AxisZPenOutlined", index++);
					tempIdx.put("AxisZPenVariabledDash", index++);
					tempIdx.put("AxisXLabelTextPatternGradientStartX", index++);
					tempIdx.put("AxisXPenThickness", index++);
					tempIdx.put("AxisZTickMarkPenEndCaps", index++);
					tempIdx.put("AxisZGridPenColor", index++);
					tempIdx.put("FloorBoundFillPatternGradientStyle", index++);
					tempIdx.put("WallFillPatternImageFile", index++);
					tempIdx.put("AxisXNumOfLabels", index++);
					tempIdx.put("AxisY2NumOfLabels", index++);
					tempIdx.put("AxisY2LabelTextRotation", index++);
					tempIdx.put("WallBorderPenVariabledDash", index++);
					tempIdx.put("HintTextWordWrap", index++);
					tempIdx.put("PaperBackgroundFillPatternImageY", index++);
					tempIdx.put("FloorBoundFillPatternType", index++);
					tempIdx.put("GaugeErrorValueMin", index++);
					tempIdx.put("AxisXLabelTextSpecialEffect2", index++);
					tempIdx.put("AxisZLabelTextFontStyle", index++);
					tempIdx.put("AxisY2LabelTextPatternTextureStyle", index++);
					tempIdx.put("AxisXPenLineJoint", index++);
					tempIdx.put("GaugeDialOuterInnerGap", index++);
					tempIdx.put("AxisYMinorTickMarkLength", index++);
					tempIdx.put("PaperBackgroundBorderPenColor", index++);
					tempIdx.put("AxisYLabelTextPatternTextureBackColor", index++);
					tempIdx.put("FloorBorderPenTransparency", index++);
					tempIdx.put("AxisZTickMarkPenThickness", index++);
					tempIdx.put("AxisZLabelTextPatternGradientStartColor",
							index++);
					tempIdx.put("PaperBackgroundFillPatternGradientStartX",
							index++);
					tempIdx.put("BottomMargin", index++);
					tempIdx.put("ShowWall", index++);
					tempIdx.put("AxisYIsBestEffort", index++);
					tempIdx.put("AxisYGridPenVariabledDash", index++);
					tempIdx.put("AxisXNumOfTickMarks", index++);
					tempIdx.put("AxisY2LabelTextPatternGradientStartY", index++);
					tempIdx.put("HintTextUnderline", index++);
					tempIdx.put("AxisYGridPenThickness", index++);
					tempIdx.put("RotationMatrix", index++);
					tempIdx.put("PaperBackgroundFillPatternImageWidth", index++);
					tempIdx.put("AxisY2TickMarkPenOutlined", index++);
					tempIdx.put("AxisZMinorTickMarkLength", index++);
					tempIdx.put("FloorFillPatternType", index++);
					tempIdx.put("PaperBackgroundBorderPenVariabledDash", index++);
					tempIdx.put("AxisXShowLabelTips", index++);
					tempIdx.put("AxisYGridPenStyle", index++);
					tempIdx.put("AxisZLabelTextPatternTextureBackColor",
							index++);
					tempIdx.put("Interactive", index++);
					tempIdx.put("AxisXShowGrid", index++);
					tempIdx.put("StockLineColor", index++);
					tempIdx.put("ShowFloor", index++);
					tempIdx.put("AxisY2PenEndCaps", index++);
					tempIdx.put("AxisXLabelTextFontSize", index++);
					tempIdx.put("AxisYLabelTextPatternTextureStyle", index++);
					tempIdx.put("AxisZLabelTextPenEndCaps", index++);
					tempIdx.put("AngleY", index++);
					tempIdx.put("AxisXTickMarkPenLineJoint", index++);
					tempIdx.put("ReversePaintingOrder", index++);
					tempIdx.put("AxisY2MinValue", index++);
					tempIdx.put("AxisXUseLabelStartValue", index++);
					tempIdx.put("AxisY2LabelTextShearing", index++);
					tempIdx.put("FloorBoundFillPatternGradientStartY", index++);
					tempIdx.put("WallFillPatternColor", index++);
					tempIdx.put("AxisY2LabelTextFontSize", index++);
					tempIdx.put("AxisYShowTickMarkLabels", index++);
					tempIdx.put("AxisYLabelPosition", index++);
					tempIdx.put("PaperBackgroundFillPatternGradientStartColor", index++);
					tempIdx.put("AxisY2LabelTextPatternTextureBackColor", index++);
					tempIdx.put("AxisXGridPenVariabledDash", index++);
					tempIdx.put("FloorFillPatternGradientEndX", index++);
					tempIdx.put("AxisYLabelTextPenThickness", index++);
					tempIdx.put("AxisZGridPenStyle", index++);
					tempIdx.put("AxisZIsBestEffort", index++);
					tempIdx.put("AxisZGridPenTransparency", index++);
					tempIdx.put("AxisZGridPenEndCaps", index++);
					tempIdx.put("AxisY2PenOutlined", index++);
					tempIdx.put("FloorBorderPenColor", index++);
					tempIdx.put("AxisXLabelTextPatternColor", index++);
					tempIdx.put("ScaleY", index++);
					tempIdx.put("GaugeDialCurveIsFill", index++);
					tempIdx.put("HintTextSpecialEffect2", index++);
					tempIdx.put("AxisXGridPenStyle", index++);
					tempIdx.put("ContourPenOutlined", index++);
					tempIdx.put("AxisY2LabelTextPenEndCaps", index++);
					tempIdx.put("Use3DEffect", index++);
					tempIdx.put("AxisYLabelTextPenEndCaps", index++);
					tempIdx.put("GaugeBarPenVariabledDash", index++);
					tempIdx.put("PaperBackgroundBorderPenTransparency",
							index++);
					tempIdx.put("ContourPenVariabledDash", index++);
					tempIdx.put("FloorFillPatternTextureForeColor", index++);
					tempIdx.put("LineThickness", index++);
					tempIdx.put("AxisY2LabelTextSpecialEffect2", index++);
					tempIdx.put("AxisY2LabelTextPenThickness", index++);
					tempIdx.put("AxisYTickMarkPenColor", index++);
					tempIdx.put("ThresholdValue2", index++);
					tempIdx.put("GaugeNormalColor", index++);
					tempIdx.put("AxisZLabelTextRotation", index++);
					tempIdx.put("AxisYLabelTextUnderline", index++);
					tempIdx.put("PaperBackgroundBottom", index++);
					tempIdx.put("AxisXGridPenOutlined", index++);
					tempIdx.put("AxisY2PenLineJoint", index++);
					tempIdx.put("AxisYPenColor", index++);
					tempIdx.put("AxisXGridPenColor", index++);
					tempIdx.put("AxisXLabelTextPatternTextureStyle", index++);
					tempIdx.put("PaperBackgroundFillPatternGradientEndColor",
							index++);
					tempIdx.put("GaugeDialStopAngle", index++);
					tempIdx.put("AxisZLabelTextPatternGradientEndX", index++);
					tempIdx.put("WallFillPatternTransparency", index++);
					tempIdx.put("AxisZTickMarkPenLineJoint", index++);
					tempIdx.put("AxisYLabelTextPatternTransparency", index++);
					tempIdx.put("AxisXTickMarkLength", index++);
					tempIdx.put("ShowPieName", index++);
					tempIdx.put("AxisZLabelTextSpecialEffect1", index++);
					tempIdx.put("AxisZLabelTextShearing", index++);
					tempIdx.put("AxisZGridPenOutlined", index++);
					tempIdx.put("PaperBackgroundFillPatternImageFile",
							index++);
					tempIdx.put("LineNodeHeight", index++);
					tempIdx.put("WallBoundFillPatternTransparency", index++);
					tempIdx.put("LeftMargin", index++);
					tempIdx.put("AxisYNumOfLabels", index++);
					tempIdx.put("ShowTips", index++);
					tempIdx.put("WallBoundFillPatternGradientStyle", index++);
					tempIdx.put("FloorFillPatternTransparency", index++);
					tempIdx.put("AxisY2LabelTextWordWrap", index++);
					tempIdx.put("PaperBackgroundFillPatternGradientEndY", index++);
					tempIdx.put("AxisXMaxValue", index++);
					tempIdx.put("AxisYLabelTextRotation", index++);
					tempIdx.put("FloorFillPatternImageLayout", index++);
					tempIdx.put("HorizontalMargin", index++);
					tempIdx.put("AxisYLabelTextPatternColor", index++);
					tempIdx.put("AxisY2LabelTextPatternColor", index++);
					tempIdx.put("AxisY2LabelTextFontStyle", index++);
					tempIdx.put("WallFillPatternGradientStartX", index++);
					tempIdx.put("AxisZLabelTextPatternColor", index++);
					tempIdx.put("AxisYLabelEveryNTickMarks", index++);
					tempIdx.put("WallBoundFillPatternTextureBackColor", index++);
					tempIdx.put("AxisY2GridPenTransparency", index++);
					tempIdx.put("RightMargin", index++);
					tempIdx.put("FloorFillPatternImageHeight", index++);
					tempIdx.put("HintTextPatternTransparency", index++);
					tempIdx.put("FloorBoundFillPatternColor", index++);
					tempIdx.put("AxisYTickMarkPenEndCaps", index++);
					tempIdx.put("WallFillPatternTextureForeColor", index++);
					tempIdx.put("AxisXLabelAxisGap", index++);
					tempIdx.put("AxisY2TickMarkPenStyle", index++);
					tempIdx.put("FloorFillPatternImageX", index++);
					tempIdx.put("PaperBackgroundLeft", index++);
					tempIdx.put("WallFillPatternImageHeight", index++);
					tempIdx.put("AxisY2TickMarkPenLineJoint", index++);
					tempIdx.put("AxisY2LabelTextPatternGradientStartColor",
							index++);
					tempIdx.put("AxisYLabelTextPatternTextureForeColor",
							index++);
					tempIdx.put("AxisY2NumOfTickMarks", index++);
					tempIdx.put("AxisYLabelTextShearing", index++);
					tempIdx.put("AxisYLabelTextSpecialEffect2", index++);
					tempIdx.put("HintTextPatternGradientEndColor", index++);
					tempIdx.put("ShowAxisX", index++);
					tempIdx.put("AxisYLabelStartValue", index++);
					tempIdx.put("AxisZLabelTextPenColor", index++);
					tempIdx.put("AxisZTickMarkPenColor", index++);
					tempIdx.put("GaugeErrorValueMax", index++);
					tempIdx.put("WallBorderPenStyle", index++);
					tempIdx.put("AxisYLabelTextPatternGradientStartX", index++);
					tempIdx.put("AxisYLabelTextPatternGradientStartColor",
							index++);
					tempIdx.put("AxisZLabelTextPatternTransparency", index++);
					tempIdx.put("ThresholdValue", index++);
					tempIdx.put("FillThreshold", index++);
					tempIdx.put("AxisY2TickMarkLength", index++);
					tempIdx.put("ThresholdLineColor", index++);
					tempIdx.put("AxisY2LabelTextPatternGradientEndX", index++);
					tempIdx.put("PaperBackgroundFillPatternImageX", index++);
					tempIdx.put("AxisY2GridPenOutlined", index++);
					tempIdx.put("WallBorderPenThickness", index++);
					tempIdx.put("AxisY2LabelTextPenOutlined", index++);
					tempIdx.put("AxisYTickMarkLength", index++);
					tempIdx.put("AxisY2LabelTextPenStyle", index++);
					tempIdx.put("GaugeDialCurveStyle", index++);
					tempIdx.put("WallFillPatternGradientEndY", index++);
					tempIdx.put("AxisZGridPenThickness", index++);
					tempIdx.put("AxisXLabelTextPatternGradientStartColor",
							index++);
					tempIdx.put("AxisYGridPenEndCaps", index++);
					tempIdx.put("WallFillPatternImageY", index++);
					tempIdx.put("AxisZLabelTextPenOutlined", index++);
					tempIdx.put("HintTextFontName", index++);
					tempIdx.put("AxisZTickMarkPenTransparency", index++);
					tempIdx.put("AxisZTickMarkPenVariabledDash", index++);
					tempIdx.put("GaugeAlertValueMax", index++);
					tempIdx.put("ValueLabelPositionList", index++);
					tempIdx.put("AxisXLabelTextPatternTextureForeColor",
							index++);
					tempIdx.put("AxisY2LabelTextPenColor", index++);
					tempIdx.put("BarDepth", index++);
					tempIdx.put("ContourPenColor", index++);
					tempIdx.put("PaperBackgroundTop", index++);
					tempIdx.put("AxisZLabelTextPatternTextureForeColor",
							index++);
					tempIdx.put("HintTextPatternType", index++);
					tempIdx.put("AxisXLabelFontAutomaticOrientation", index++);
					tempIdx.put("AxisXLabelTextPenVariabledDash", index++);
					tempIdx.put("AxisZLabelTextPatternGradientStyle", index++);
					tempIdx.put("AxisYLabelTextPenTransparency", index++);
					tempIdx.put("AxisY2TickMarkPenVariabledDash", index++);
					tempIdx.put("AxisXTickMarkPenVariabledDash", index++);
					tempIdx.put("VerticalMargin", index++);
					tempIdx.put("AxisXTickMarkType", index++);
					tempIdx.put("HintTextPatternGradientEndX", index++);
					tempIdx.put("AreaPatternList", index++);
					tempIdx.put("WallBoundFillPatternGradientEndX", index++);
					tempIdx.put("HintTextPatternTextureStyle", index++);
					tempIdx.put("BarGap", index++);
					tempIdx.put("AxisXLabelTextPenColor", index++);
					tempIdx.put("AxisYPenLineJoint", index++);
					tempIdx.put("WallBoundFillPatternGradientStartColor",
							index++);
					tempIdx.put("FloorFillPatternImageFile", index++);
					tempIdx.put("FloorFillPatternGradientStyle", index++);
					tempIdx.put("AxisXLabelTextPatternTransparency", index++);
					tempIdx.put("AxisY2GridPenColor", index++);
					tempIdx.put("FloorBorderPenOutlined", index++);
					tempIdx.put("AxisY2PenStyle", index++);
					tempIdx.put("AxisYLabelTextPenVariabledDash", index++);
					tempIdx.put("UseDepth", index++);
					tempIdx.put("AxisXLabelTextUnderline", index++);
					tempIdx.put("AxisZLabelTextPenLineJoint", index++);
					tempIdx.put("AxisXTickMarkPenColor", index++);
					tempIdx.put("AxisZLabelTextFontName", index++);
					tempIdx.put("HintTextPatternGradientStyle", index++);
					tempIdx.put("FloorBoundFillPatternGradientEndX", index++);
					tempIdx.put("AxisZGridPenVariabledDash", index++);
					tempIdx.put("AxisXPlacement", index++);
					tempIdx.put("RotationMode", index++);
					tempIdx.put("AxisY2MinorTickMarkType", index++);
					tempIdx.put("FloorBoundFillPatternTextureBackColor",
							index++);
					tempIdx.put("AxisYLabelTextPatternGradientEndColor",
							index++);
					tempIdx.put("AxisYLabelTextPenColor", index++);
					tempIdx.put("AxisZPenEndCaps", index++);
					tempIdx.put("SuppressZeroLabel", index++);
					tempIdx.put("ShowCategoryAndSeries", index++);
					tempIdx.put("AxisYLabelTextSpecialEffect1", index++);
					tempIdx.put("FloorBorderPenLineJoint", index++);
					tempIdx.put("AxisZLabelTextPenThickness", index++);
					tempIdx.put("AxisYLabelTextPatternType", index++);
					tempIdx.put("HintTextPatternGradientStartY", index++);
					tempIdx.put("AxisYLabelTextFontSize", index++);
					tempIdx.put("WallFillPatternTextureBackColor", index++);
					tempIdx.put("AxisXLabelTextShearing", index++);
					tempIdx.put("AxisYPenVariabledDash", index++);
					tempIdx.put("GaugeAlertColor", index++);
					tempIdx.put("FloorBorderPenVariabledDash", index++);
					tempIdx.put("HintTextStrikethrough", index++);
					tempIdx.put("FloorFillPatternGradientStartX", index++);
					tempIdx.put("AxisXIncrement", index++);
					tempIdx.put("AxisZLabelTextPatternGradientStartY", index++);
					tempIdx.put("GaugeBarPenTransparency", index++);
					tempIdx.put("AxisZLabelTextSpecialEffect2", index++);
					tempIdx.put("PaperBackgroundFillPatternTextureBackColor",
							index++);
					tempIdx.put("AxisY2Placement", index++);
					tempIdx.put("AxisY2LabelTextPenVariabledDash", index++);
					tempIdx.put("PaperBackgroundBorderPenLineJoint", index++);
					tempIdx.put("AxisXLabelTextPatternGradientStyle", index++);
					tempIdx.put("AngleZ", index++);
					tempIdx.put("UseDropline", index++);
					tempIdx.put("AxisXIsBestEffort", index++);
					tempIdx.put("WallFillPatternTextureStyle", index++);
					tempIdx.put("FloorFillPatternImageWidth", index++);
					tempIdx.put("AxisYLabelTextPatternGradientEndY", index++);
					tempIdx.put("AxisZShowGrid", index++);
					tempIdx.put("AxisXLabelTextPatternGradientEndX", index++);
					tempIdx.put("AxisXLabelTextSpecialEffect1", index++);
					tempIdx.put("PaperBackgroundFillPatternType", index++);
					tempIdx.put("AxisZPenThickness", index++);
					tempIdx.put("AxisXLabelTextPenTransparency", index++);
					tempIdx.put("BarDepthDirection", index++);
					tempIdx.put("AxisXPenTransparency", index++);
					tempIdx.put("GaugeDialLineArrowStyle", index++);
					tempIdx.put("HintTextPenThickness", index++);
					tempIdx.put("AxisYGridPenTransparency", index++);
					tempIdx.put("ShowAxisY2", index++);
					tempIdx.put("AxisY2GridPenEndCaps", index++);
					tempIdx.put("FloorBoundFillPatternGradientStartX", index++);
					tempIdx.put("WallFillPatternImageWidth", index++);
					tempIdx.put("PaperBackgroundFillPatternGradientEndX", index++);
					tempIdx.put("AxisY2LabelTextStrikethrough", index++);
					tempIdx.put("AxisY2LabelFontAutomaticOrientation", index++);
					tempIdx.put("WallBorderPenOutlined", index++);
					tempIdx.put("AxisZLabelTextPenStyle", index++);
					tempIdx.put("AxisZPlacement", index++);
					tempIdx.put("WallBoundFillPatternGradientStartY", index++);
					tempIdx.put("AngleX", index++);
					tempIdx.put("AxisYGridPenOutlined", index++);
					tempIdx.put("MeanLineType", index++);
					tempIdx.put("HintTextPenColor", index++);
					tempIdx.put("AxisYMinValue", index++);
					tempIdx.put("AxisZLabelTextUnderline", index++);
					tempIdx.put("ThresholdLineStyle", index++);
					tempIdx.put("AxisY2ShowLabelTips", index++);
					tempIdx.put("AxisY2UseLabelStartValue", index++);
					tempIdx.put("PaperBackgroundFillPatternImageLayout",
							index++);
					tempIdx.put("AxisY2LabelTextPatternTransparency", index++);
					tempIdx.put("AxisY2PenVariabledDash", index++);
					tempIdx.put("WallBorderPenEndCaps", index++);
					tempIdx.put("GaugeBarPenLineJoint", index++);
					tempIdx.put("PaperBackgroundFillPatternGradientStartY",
							index++);
					tempIdx.put("AxisY2LabelTextPatternGradientStartX", index++);
					tempIdx.put("GaugeDialStartAngle", index++);
					tempIdx.put("AxisY2LabelStartValue", index++);
					tempIdx.put("LineStyleList", index++);
                    // The gauge band names further down share the GaugeError, GaugeNormal and
                    // GaugeAlert prefixes given to the three fill patterns in init.
                    tempIdx.put("BulletData", index++);
                    tempIdx.put("IsHorizontal", index++);
                    tempIdx.put("SpecialFeatureMeasureType", index++);
                    tempIdx.put("FeatureMeasureWidth", index++);
                    tempIdx.put("FeatureMeasureColor", index++);
                    tempIdx.put("ComparativeMeasureWidth", index++);
                    tempIdx.put("QualitativeRangesColorList", index++);                  
                    tempIdx.put("QualitativeRangesWidth", index++);
                    tempIdx.put("BarStyle", index++);
                    tempIdx.put("GaugeErrorType", index++);
                    tempIdx.put("GaugeErrorTransparency", index++);
                    tempIdx.put("GaugeErrorGradientStyle", index++);
                    tempIdx.put("GaugeErrorGradientStartColor", index++);
                    tempIdx.put("GaugeErrorGradientEndColor", index++);
                    tempIdx.put("GaugeErrorGradientStartX", index++);
                    tempIdx.put("GaugeErrorGradientStartY", index++);
                    tempIdx.put("GaugeErrorGradientEndX", index++);
                    tempIdx.put("GaugeErrorGradientEndY", index++);
                    tempIdx.put("GaugeNormalType", index++);
                    tempIdx.put("GaugeNormalTransparency", index++);
                    tempIdx.put("GaugeNormalGradientStyle", index++);
                    tempIdx.put("GaugeNormalGradientStartColor", index++);
                    tempIdx.put("GaugeNormalGradientEndColor", index++);
                    tempIdx.put("GaugeNormalGradientStartX", index++);
                    tempIdx.put("GaugeNormalGradientStartY", index++);
                    tempIdx.put("GaugeNormalGradientEndX", index++);
                    tempIdx.put("GaugeNormalGradientEndY", index++);
                    tempIdx.put("GaugeAlertType", index++);
                    tempIdx.put("GaugeAlertTransparency", index++);
                    tempIdx.put("GaugeAlertGradientStyle", index++);
                    tempIdx.put("GaugeAlertGradientStartColor", index++);
                    tempIdx.put("GaugeAlertGradientEndColor", index++);
                    tempIdx.put("GaugeAlertGradientStartX", index++);
                    tempIdx.put("GaugeAlertGradientStartY", index++);
                    tempIdx.put("GaugeAlertGradientEndX", index++);
                    tempIdx.put("GaugeAlertGradientEndY", index++);					
                    // The line node fill and border pen names match LineNodeFillColor,
                    // LineNodeFillColorTransparency and the LineNodeBorder prefix used in init.
                    tempIdx.put("LineNodeFillColor", index++);
                    tempIdx.put("LineNodeFillColorTransparency", index++);
                    tempIdx.put("LineNodeBorderPenStyle", index++);
                    tempIdx.put("LineNodeBorderPenColor", index++);
                    tempIdx.put("LineNodeBorderPenThickness", index++);
                    tempIdx.put("LineNodeBorderPenEndCaps", index++);
                    tempIdx.put("LineNodeBorderPenLineJoint", index++);
                    tempIdx.put("LineNodeBorderPenOutlined", index++);
                    tempIdx.put("LineNodeBorderPenVariabledDash", index++);
                    tempIdx.put("LineNodeBorderPenTransparency", index++);
					
					// From here the numbers are boxed explicitly with Integer.valueOf; autoboxing
					// above produces the same Integer values, so numbering simply continues.
					tempIdx.put("AxisXPosition", Integer.valueOf(index++));
					tempIdx.put("AxisYPosition", Integer.valueOf(index++));
					tempIdx.put("AxisY2Position", Integer.valueOf(index++));
					tempIdx.put("AxisZPosition", Integer.valueOf(index++));				
					
					tempIdx.put("PieDoughnutPercent", Integer.valueOf(index++));
					tempIdx.put("AxisY2ScrollableChart", Integer.valueOf(index++));
					tempIdx.put("AxisXScrollableChart", Integer.valueOf(index++));
					tempIdx.put("AxisYScrollableChart", Integer.valueOf(index++));
					tempIdx.put("AxisZScrollableChart", Integer.valueOf(index++));
					tempIdx.put("AxisY2ScrollableVisibleValue", Integer.valueOf(index++));
					tempIdx.put("AxisXScrollableVisibleValue", Integer.valueOf(index++));
					tempIdx.put("AxisYScrollableVisibleValue", Integer.valueOf(index++));
					tempIdx.put("AxisZScrollableVisibleValue", Integer.valueOf(index++));
					tempIdx.put("AxisY2DisplayAreaPercentage", Integer.valueOf(index++));
					tempIdx.put("AxisXDisplayAreaPercentage", Integer.valueOf(index++));
					tempIdx.put("AxisYDisplayAreaPercentage", Integer.valueOf(index++));
					tempIdx.put("AxisZDisplayAreaPercentage", Integer.valueOf(index++));
					tempIdx.put("AxisY2ShowPercent", Integer.valueOf(index++));
					tempIdx.put("AxisXShowPercent", Integer.valueOf(index++));
					tempIdx.put("AxisYShowPercent", Integer.valueOf(index++));
					tempIdx.put("AxisZShowPercent", Integer.valueOf(index++));
					// ComparativeMeasureColorList is numbered here, far after
					// QualitativeRangesColorList, so the two colour lists do not have adjacent
					// numbers.
					tempIdx.put("ComparativeMeasureColorList", Integer.valueOf(index++));
					tempIdx.put("AxisY2Mode", Integer.valueOf(index++));
					tempIdx.put("AxisZMode", Integer.valueOf(index++));
					tempIdx.put("AxisXMode", Integer.valueOf(index++));
					tempIdx.put("AxisYMode", Integer.valueOf(index++));
					tempIdx.put("PaintDirection", Integer.valueOf(index++));
					tempIdx.put("CutBubbleBasedOnXYArea", Integer.valueOf(index++));					
					tempIdx.put("MotionSpeedControl", Integer.valueOf(index++));
					tempIdx.put("MotionShowBubbles", Integer.valueOf(index++));
					tempIdx.put("MotionShowLines", Integer.valueOf(index++));					
					tempIdx.put("AxisXAxisMaxValue", Integer.valueOf(index++));
					tempIdx.put("AxisXAxisMinValue", Integer.valueOf(index++));					
					tempIdx.put("AxisY2AxisMaxValue", Integer.valueOf(index++));
					tempIdx.put("AxisY2AxisMinValue", Integer.valueOf(index++));					
					tempIdx.put("AxisYAxisMaxValue", Integer.valueOf(index++));
					tempIdx.put("AxisYAxisMinValue", Integer.valueOf(index++));					
					tempIdx.put("AxisZAxisMaxValue", Integer.valueOf(index++));
					tempIdx.put("AxisZAxisMinValue", Integer.valueOf(index++));
					
					// LED names match those given to the LED properties in init and follow the
					// motion and axis range entries.
					tempIdx.put("LEDChartBorderStyle", Integer.valueOf(index++));
					tempIdx.put("LEDChartColorItems", Integer.valueOf(index++));
					tempIdx.put("LEDChartImageItems", Integer.valueOf(index++));
					tempIdx.put("LEDChartMaxValues", Integer.valueOf(index++));
					tempIdx.put("LEDChartMinValues", Integer.valueOf(index++));
					tempIdx.put("LEDChartNameItems", Integer.valueOf(index++));
					tempIdx.put("LEDChartOtherColor", Integer.valueOf(index++));
					tempIdx.put("LEDChartOtherImage", Integer.valueOf(index++));
					tempIdx.put("LEDChartOtherName", Integer.valueOf(index++));
					tempIdx.put("LEDChartUseImage", Integer.valueOf(index++));
					
					tempIdx.put("AxisXShowChartInScroll", Integer.valueOf(index++));
					tempIdx.put("AxisY2ShowChartInScroll", Integer.valueOf(index++));
					tempIdx.put("AxisYShowChartInScroll", Integer.valueOf(index++));
					tempIdx.put("AxisZShowChartInScroll", Integer.valueOf(index++));
					
					// The minor tick mark and scale names for each axis follow in four blocks, X,
					// Y2, Y, then Z, each listing the same 60 suffixes in the same order, so each
					// Y2 name is numbered exactly 60 above its X counterpart.
					tempIdx.put("AxisXCorrelateAxisInMajorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisXCorrelateAxisInMinorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisXCorrelateDataFilterInMinorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisXCorrelateFontInMinorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisXDataFilterInMinorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisXLabelEveryNMinorTickMarks", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelFontAutomaticOrientation", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextFontName", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextFontSize", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextFontStyle", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPatternColor", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPatternGradientEndColor", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPatternGradientEndX", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPatternGradientEndY", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPatternGradientStartColor", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPatternGradientStartX", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPatternGradientStartY", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPatternGradientStyle", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPatternTextureBackColor", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPatternTextureForeColor", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPatternTextureStyle", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPatternTransparency", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPatternType", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPenColor", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPenEndCaps", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPenLineJoint", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPenOutlined", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPenStyle", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPenThickness", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPenTransparency", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextPenVariabledDash", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextRotation", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextShearing", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextSpecialEffect1", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextSpecialEffect2", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextStrikethrough", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextUnderline", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorLabelTextWordWrap", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorTickMarkPenColor", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorTickMarkPenEndCaps", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorTickMarkPenLineJoint", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorTickMarkPenOutlined", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorTickMarkPenStyle", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorTickMarkPenThickness", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorTickMarkPenTransparency", Integer.valueOf(index++));
					tempIdx.put("AxisXMinorTickMarkPenVariabledDash", Integer.valueOf(index++));
					tempIdx.put("AxisXNumOfMinorTickMarkLabels", Integer.valueOf(index++));
					tempIdx.put("AxisXScaleMajorInterval", Integer.valueOf(index++));
					tempIdx.put("AxisXScaleMajorIntervalUnit", Integer.valueOf(index++));
					tempIdx.put("AxisXScaleMajorUnitAuto", Integer.valueOf(index++));
					tempIdx.put("AxisXScaleMaxValue", Integer.valueOf(index++));
					tempIdx.put("AxisXScaleMaxValueAuto", Integer.valueOf(index++));
					tempIdx.put("AxisXScaleMinValue", Integer.valueOf(index++));
					tempIdx.put("AxisXScaleMinValueAuto", Integer.valueOf(index++));
					tempIdx.put("AxisXScaleMinorInterval", Integer.valueOf(index++));
					tempIdx.put("AxisXScaleMinorIntervalUnit", Integer.valueOf(index++));
					tempIdx.put("AxisXScaleMinorUnitAuto", Integer.valueOf(index++));
					tempIdx.put("AxisXScaleUseConstant", Integer.valueOf(index++));
					tempIdx.put("AxisXScaleValueSQLType", Integer.valueOf(index++));
					tempIdx.put("AxisXShowMinorTickMarkLabels", Integer.valueOf(index++));
					
					tempIdx.put("AxisY2CorrelateAxisInMajorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisY2CorrelateAxisInMinorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisY2CorrelateDataFilterInMinorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisY2CorrelateFontInMinorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisY2DataFilterInMinorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisY2LabelEveryNMinorTickMarks", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelFontAutomaticOrientation", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextFontName", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextFontSize", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextFontStyle", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPatternColor", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPatternGradientEndColor", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPatternGradientEndX", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPatternGradientEndY", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPatternGradientStartColor", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPatternGradientStartX", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPatternGradientStartY", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPatternGradientStyle", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPatternTextureBackColor", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPatternTextureForeColor", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPatternTextureStyle", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPatternTransparency", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPatternType", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPenColor", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPenEndCaps", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPenLineJoint", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPenOutlined", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPenStyle", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPenThickness", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPenTransparency", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextPenVariabledDash", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextRotation", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextShearing", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextSpecialEffect1", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextSpecialEffect2", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextStrikethrough", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextUnderline", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorLabelTextWordWrap", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorTickMarkPenColor", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorTickMarkPenEndCaps", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorTickMarkPenLineJoint", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorTickMarkPenOutlined", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorTickMarkPenStyle", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorTickMarkPenThickness", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorTickMarkPenTransparency", Integer.valueOf(index++));
					tempIdx.put("AxisY2MinorTickMarkPenVariabledDash", Integer.valueOf(index++));
					tempIdx.put("AxisY2NumOfMinorTickMarkLabels", Integer.valueOf(index++));
					tempIdx.put("AxisY2ScaleMajorInterval", Integer.valueOf(index++));
					tempIdx.put("AxisY2ScaleMajorIntervalUnit", Integer.valueOf(index++));
					tempIdx.put("AxisY2ScaleMajorUnitAuto", Integer.valueOf(index++));
					tempIdx.put("AxisY2ScaleMaxValue", Integer.valueOf(index++));
					tempIdx.put("AxisY2ScaleMaxValueAuto", Integer.valueOf(index++));
					tempIdx.put("AxisY2ScaleMinValue", Integer.valueOf(index++));
					tempIdx.put("AxisY2ScaleMinValueAuto", Integer.valueOf(index++));
					tempIdx.put("AxisY2ScaleMinorInterval", Integer.valueOf(index++));
					tempIdx.put("AxisY2ScaleMinorIntervalUnit", Integer.valueOf(index++));
					tempIdx.put("AxisY2ScaleMinorUnitAuto", Integer.valueOf(index++));
					tempIdx.put("AxisY2ScaleUseConstant", Integer.valueOf(index++));
					tempIdx.put("AxisY2ScaleValueSQLType", Integer.valueOf(index++));
					tempIdx.put("AxisY2ShowMinorTickMarkLabels", Integer.valueOf(index++));
					
					tempIdx.put("AxisYCorrelateAxisInMajorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisYCorrelateAxisInMinorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisYCorrelateDataFilterInMinorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisYCorrelateFontInMinorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisYDataFilterInMinorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisYLabelEveryNMinorTickMarks", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelFontAutomaticOrientation", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextFontName", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextFontSize", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextFontStyle", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPatternColor", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPatternGradientEndColor", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPatternGradientEndX", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPatternGradientEndY", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPatternGradientStartColor", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPatternGradientStartX", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPatternGradientStartY", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPatternGradientStyle", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPatternTextureBackColor", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPatternTextureForeColor", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPatternTextureStyle", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPatternTransparency", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPatternType", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPenColor", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPenEndCaps", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPenLineJoint", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPenOutlined", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPenStyle", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPenThickness", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPenTransparency", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextPenVariabledDash", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextRotation", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextShearing", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextSpecialEffect1", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextSpecialEffect2", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextStrikethrough", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextUnderline", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorLabelTextWordWrap", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorTickMarkPenColor", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorTickMarkPenEndCaps", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorTickMarkPenLineJoint", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorTickMarkPenOutlined", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorTickMarkPenStyle", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorTickMarkPenThickness", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorTickMarkPenTransparency", Integer.valueOf(index++));
					tempIdx.put("AxisYMinorTickMarkPenVariabledDash", Integer.valueOf(index++));
					tempIdx.put("AxisYNumOfMinorTickMarkLabels", Integer.valueOf(index++));
					tempIdx.put("AxisYScaleMajorInterval", Integer.valueOf(index++));
					tempIdx.put("AxisYScaleMajorIntervalUnit", Integer.valueOf(index++));
					tempIdx.put("AxisYScaleMajorUnitAuto", Integer.valueOf(index++));
					tempIdx.put("AxisYScaleMaxValue", Integer.valueOf(index++));
					tempIdx.put("AxisYScaleMaxValueAuto", Integer.valueOf(index++));
					tempIdx.put("AxisYScaleMinValue", Integer.valueOf(index++));
					tempIdx.put("AxisYScaleMinValueAuto", Integer.valueOf(index++));
					tempIdx.put("AxisYScaleMinorInterval", Integer.valueOf(index++));
					tempIdx.put("AxisYScaleMinorIntervalUnit", Integer.valueOf(index++));
					tempIdx.put("AxisYScaleMinorUnitAuto", Integer.valueOf(index++));
					tempIdx.put("AxisYScaleUseConstant", Integer.valueOf(index++));
					tempIdx.put("AxisYScaleValueSQLType", Integer.valueOf(index++));
					tempIdx.put("AxisYShowMinorTickMarkLabels", Integer.valueOf(index++));
					
					tempIdx.put("AxisZCorrelateAxisInMajorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisZCorrelateAxisInMinorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisZCorrelateDataFilterInMinorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisZCorrelateFontInMinorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisZDataFilterInMinorTickMark", Integer.valueOf(index++));
					tempIdx.put("AxisZLabelEveryNMinorTickMarks", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelFontAutomaticOrientation", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextFontName", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextFontSize", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextFontStyle", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPatternColor", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPatternGradientEndColor", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPatternGradientEndX", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPatternGradientEndY", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPatternGradientStartColor", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPatternGradientStartX", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPatternGradientStartY", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPatternGradientStyle", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPatternTextureBackColor", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPatternTextureForeColor", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPatternTextureStyle", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPatternTransparency", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPatternType", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPenColor", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPenEndCaps", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPenLineJoint", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPenOutlined", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPenStyle", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPenThickness", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPenTransparency", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextPenVariabledDash", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextRotation", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextShearing", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextSpecialEffect1", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextSpecialEffect2", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextStrikethrough", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextUnderline", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorLabelTextWordWrap", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorTickMarkPenColor", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorTickMarkPenEndCaps", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorTickMarkPenLineJoint", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorTickMarkPenOutlined", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorTickMarkPenStyle", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorTickMarkPenThickness", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorTickMarkPenTransparency", Integer.valueOf(index++));
					tempIdx.put("AxisZMinorTickMarkPenVariabledDash", Integer.valueOf(index++));
					tempIdx.put("AxisZNumOfMinorTickMarkLabels", Integer.valueOf(index++));
					tempIdx.put("AxisZScaleMajorInterval", Integer.valueOf(index++));
					tempIdx.put("AxisZScaleMajorIntervalUnit", Integer.valueOf(index++));
					tempIdx.put("AxisZScaleMajorUnitAuto", Integer.valueOf(index++));
					tempIdx.put("AxisZScaleMaxValue", Integer.valueOf(index++));
					tempIdx.put("AxisZScaleMaxValueAuto", Integer.valueOf(index++));
					tempIdx.put("AxisZScaleMinValue", Integer.valueOf(index++));
					tempIdx.put("AxisZScaleMinValueAuto", Integer.valueOf(index++));
					tempIdx.put("AxisZScaleMinorInterval", Integer.valueOf(index++));
					tempIdx.put("AxisZScaleMinorIntervalUnit", Integer.valueOf(index++));
					tempIdx.put("AxisZScaleMinorUnitAuto", Integer.valueOf(index++));
					tempIdx.put("AxisZScaleUseConstant", Integer.valueOf(index++));
					tempIdx.put("AxisZScaleValueSQLType", Integer.valueOf(index++));
					tempIdx.put("AxisZShowMinorTickMarkLabels", Integer.valueOf(index++));

					// Only the complete map is assigned, so readers never see a partly filled one.
					nameIdx = tempIdx;
				}
			}
		}

		// Callers get the shared map itself, so any change made to it would be seen by every
		// instance.
		return nameIdx;
	}

	/**
	 * 判断是否可以使用深度
	 */
	public static boolean isCanUseDepth(ChartDefinition def)
	{
		// Fills a fresh ChartRenderInfo from the definition, then returns true when either layer
		// is missing, false when exactly one of the two layers has coordinate type 2, and true
		// otherwise. Example: primary 2 with secondary 1 gives false, both 2 gives true, both 1
		// gives true.
		ChartRenderInfo renderInfo = new ChartRenderInfo();

		def.getCoordinateInfo(renderInfo);

		if (renderInfo.primLayer == null
				|| renderInfo.secLayer == null)
			return true;
		if ((renderInfo.primLayer.getCoordinateType() == 2
				&& renderInfo.secLayer.getCoordinateType() != 2)
				|| (renderInfo.primLayer.getCoordinateType() != 2
						&& renderInfo.secLayer.getCoordinateType() == 2))
			return false;

		return true;
	}

	public static boolean isPie(ChartDefinition def)
	{
		// True only when a primary layer exists and its coordinate type is 0; a missing primary
		// layer gives false.
		ChartRenderInfo renderInfo = new ChartRenderInfo();

		def.getCoordinateInfo(renderInfo);

		if (renderInfo.primLayer != null
				&& renderInfo.primLayer.getCoordinateType() == 0)
			return true;

		return false;
	}

	public static boolean isBulletChart(ChartDefinition def)
	{
		// Same test as isPie, with coordinate type 6 on the primary layer.
		ChartRenderInfo renderInfo = new ChartRenderInfo();

		def.getCoordinateInfo(renderInfo);

		if (renderInfo.primLayer != null
				&& renderInfo.primLayer.getCoordinateType() == 6)
			return true;

		return false;
	}

	public static boolean isDonut(ChartDefinition def)
	{	  
		// Delegates entirely to the definition's isDonutType.
		return def.isDonutType();
	}

	protected static boolean isLineChart(ChartDefinition def)
	{
		// Only the first dataset is examined, so a combination whose first dataset has prim type 2
		// counts as a line chart; the array needs at least one element. isAreaChart below does the
		// same with prim type 3.
		ChartDataSetInfo[] datasetInfos = def.getChartDataSetInfos();
		int chartType = datasetInfos[0].getChartType();
		int primType = ChartTypeInfo.getPrimType(chartType);

		return primType == 2;
	}

	protected static boolean isAreaChart(ChartDefinition def)
	{
		ChartDataSetInfo[] datasetInfos = def.getChartDataSetInfos();
		int chartType = datasetInfos[0].getChartType();
		int primType = ChartTypeInfo.getPrimType(chartType);

		return primType == 3;
	}

	protected void createChildren(){
		// Adds COLORLENGTH editable line node patterns, seeding the i-th pattern's normal fill
		// colour from DEFAULTCOLORS[i], which must therefore hold at least COLORLENGTH entries;
		// the children keep the colour order.
		for(int i = 0;i<JetChartPropertyValues.COLORLENGTH;i++){
			// Each new pattern is made editable before its colour is set and before it is added as
			// a child.
			JetRptChartLineNodePattern nodePattern = new JetRptChartLineNodePattern();
			nodePattern.setEditable();
			nodePattern.getNormalPointFillColorProperty().set(new Color(ChartPropertyValues.DEFAULTCOLORS[i]));
			add(nodePattern);
		}
	}

	public Vector<JetRptChartLineNodePattern> getLineNodePatternList(){
		// Collects only the JetRptChartLineNodePattern children, in child order, skipping other
		// child types; 16 is only the initial capacity.
		Vector<JetRptChartLineNodePattern> retVec = new Vector<JetRptChartLineNodePattern>(16);

		Vector<?> children = getChildren();
		for(Object object : children){
			if(object instanceof JetRptChartLineNodePattern){	
				retVec.add((JetRptChartLineNodePattern) object);
			}
		}
		return retVec;
	}
	
	/**
	 * Matches the given list against the existing pattern children in order: paired items are
	 * copied property by property, surplus pattern children are removed and surplus list items are
	 * added as new children. Example: three pattern children and a list of five copy three and add
	 * the last two list objects; five children and a list of two copy two and remove three.
	 */
	public void setLineNodePatternList(Vector<JetRptChartLineNodePattern> list){
		Vector<?> children = getChildren();
		
		int cSize = children.size();
		int sSize = list.size();
		int cIdx = 0;
		int sIdx = 0;
		// The loop stops at whichever runs out first; cIdx also advances over non-pattern
		// children, while sIdx advances only after a copy.
		for(; cIdx < cSize && sIdx < sSize ;cIdx ++){
			Object object = children.get(cIdx);
			if (object instanceof JetRptChartLineNodePattern) {
				lineNodePropertyCopy((JetRptChartLineNodePattern) object, list
						.get(sIdx++));
			}
		}
		// Removal keeps cIdx in place and shrinks cSize, which relies on the remove call taking
		// the child out of the vector returned by getChildren; non-pattern children are stepped
		// over.
		while(cIdx < cSize){
			Object object = children.get(cIdx);
			if (object instanceof JetRptChartLineNodePattern) {
				ObjectLogicFactory.getBasicComponentLogic().remove(
						(JetRptChartLineNodePattern) object);
				cSize--;
			} else {
				cIdx ++;
			}
		}
		
		// The list's own objects are added, not copies, so after the call they are children of
		// this component.
		while(sIdx < sSize){
			ObjectLogicFactory.getBasicComponentLogic().add(this ,list.get(sIdx++));
		}
	}
	
	/**
	 * Copies by property name, skipping source properties with no same-named target. The change-by
	 * state is copied only when the source has at least one change-by flag set, so a source with
	 * none leaves the target's state as it was, while the value itself is always copied through
	 * its unit string.
	 */
	private void lineNodePropertyCopy(JetRptChartLineNodePattern toObject, JetRptChartLineNodePattern fromObject){
		Hashtable fPropTbl = fromObject.getProperties();
		Iterator<?> fPropIt = fPropTbl.entrySet().iterator();
		while (fPropIt.hasNext()) {
			// The raw Hashtable is iterated with an unchecked cast of each entry to a
			// String-to-JetProperty entry.
			Map.Entry<String, JetProperty> entry = (Map.Entry) fPropIt.next();
			JetProperty toProp = toObject.nameToProperty(entry.getKey());
			if (toProp == null) {
				continue;
			}
			JetProperty fProp = entry.getValue();
			if (fProp.isChangeByOther()
					|| fProp.isChangeByBL()
					|| fProp.isChagneByFmtt()) {
				toProp.loadFullChangeBy(fProp.saveFullChangeBy());
			}
			toProp.setUnitValue(fProp.toUnitString());
		}
	}
	
	/**
	 * Builds one ChartNodeProperties per pattern child, in the order getLineNodePatternList
	 * returns them; with no pattern children the list is empty.
	 */
	private List<ChartNodeProperties> getNodePropertiesList(){
		List<ChartNodeProperties> nodesList = new ArrayList<ChartNodeProperties>();
		Vector<JetRptChartLineNodePattern> nodesP = getLineNodePatternList();
		for(int i = 0;i<nodesP.size();i ++){
			nodesList.add(getNodeProperties(nodesP.get(i)));
		}
		return nodesList;
	}
	
	private ChartNodeProperties getNodeProperties(JetRptChartLineNodePattern node){
		ChartNodeProperties nodeP = new ChartNodeProperties();
		// Shape width, height and border thickness are converted from unit values to pixels with
		// ValueToUnit; colours, transparencies and flags are copied as they come.
		nodeP.setShapeStyle(node.getShapeStyle());
		
		nodeP.setShapeWidth(ValueToUnit.convertUnitToPixel(node.getShapeWidthInUnit()));
		nodeP.setShapeHeight(ValueToUnit.convertUnitToPixel(node.getShapeHeightInUnit()));
		
		// Normal, lowest and highest point fill colours each travel with their IsCustomized flag;
		// only the normal fill carries a transparency.
		nodeP.setNFillClr(node.getNormalPointFillColorProperty().get());
		nodeP.setCusNFill(node.getIsCustomizedNormalPointFillColorProperty().booleanValue());
		nodeP.setNFillClrTrans(node.getNormalPointFillColorTransparencyProperty().floatValue());
		nodeP.setLFillClr(node.getLowestPointFillColoryProperty().get());
		nodeP.setCusLFill(node.getIsCustomizedLowestPointFillColorProperty().booleanValue());
		nodeP.setHFillClr(node.getHighestPointFillColorProperty().get());
		nodeP.setCusHFill(node.getIsCustomizedHighestPointFillColorProperty().booleanValue());
		
		nodeP.setBorderClr(node.getNodeBorderPenColorProperty().get());
		nodeP.setBorderClrTrans(node.getNodeBorderPenColorTransparencyProperty().floatValue());
		nodeP.setBorderStyle(node.getNodeBorderPenStyle());
		nodeP.setBorderThickness(ValueToUnit.convertUnitToPixel(node.getNodeBorderPenThicknessInUnit()));
		
		nodeP.setHighLightNodeClr(node.gethLightNodeColor());
		nodeP.setShowHighLightNode(node.isShowHLightNode());
		return nodeP;
	}
    /**
     * 取得x坐标事件数据
     */
	public ChartMessageProperties getAxisXEventToAction(){
        // Axis X and Z expose their own message properties through these accessors; Y and Y2 have
        // none here.
        return axisX.getMessageProperties();
    }
    /**
     * 取得z坐标事件数据
     */
    public ChartMessageProperties getAxisZEventToAction(){
        return axisZ.getMessageProperties();
    }

	/**
	 * 返回联动事件数据
	 */
	public Vector<ChartMessageProperties> getValuesEventToActionAsList(){
		// With no parent an empty vector is returned rather than null, so callers can iterate the
		// result without a check.
		JetRptChartPlatform parent = (JetRptChartPlatform) getParent();
		if(parent == null)
			return new Vector<ChartMessageProperties>();
		return  parent.getValuesEventToActionAsList();
	}
}
