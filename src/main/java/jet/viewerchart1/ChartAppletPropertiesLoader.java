package jet.viewerchart1;

import chart.ChartCoordinatePaper;
import chart.ChartDefinition;
import chart.ChartLabel;
import chart.ChartLegend;
import chart.ChartPlatform;
import chart.ChartPropertyValues;
import chart.ChartShowValueConditionControl;
import chart.chart2d.Chart2DPaper;
import chart.chart3d.Chart3DPaper;
import chart.chart3d.ChartMatrix;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartDefaultValueMap;
import chart.data.ChartTypeInfo;
import chart.data.ChartValueMap;
import chart.graphics.ChartBackground;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartCustomizedPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartIcon;
import chart.graphics.ChartLineStyle;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
import chart.graphics.ChartTexturePattern;
import chart.properties.ChartAxisProperties;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartGraphProperties;
import chart.properties.ChartLabelProperties;
import chart.properties.ChartLegendProperties;
import chart.properties.ChartNodeProperties;
import chart.properties.ChartNumericAxisProperties;
import chart.properties.ChartPlatformProperties;
import chart.properties.ChartWallProperties;
import chart.util.ChartRenderTools;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * load chart property from applet property maps
 * 
 */

public class ChartAppletPropertiesLoader
{

	public ChartPlatformProperties platformP;

	public ChartCoordinatePaperProperties paperP;

	public ChartLegendProperties legendP;

	private List labelPs;

	private Rectangle platformB;

	private Rectangle paperB;

	private Rectangle legendB;

	private List labelBs;

	protected HashMap appletProperties;

	private boolean inited = false;

	protected final String NO_COLOR = "No_Color";

	protected final String AXIS_PREFIX = "Axis";

	protected final String WALL_PREFIX = "Wall";

	protected final String BACKGROUND_PREFIX = "Background";

	protected final String TEXTSTYLE_PREFIX = "Text";

	protected final String PENSTYLE_PREFIX = "Pen";

	protected final String FILLPATTERN_PREFIX = "Pattern";

	boolean is3DEffect = false;

	protected ChartDefinition def;

	float[] scrollInfo = null;

	int legendScrollId = 0;

	public ChartShowValueConditionControl control;

	public ChartAppletPropertiesLoader(Map appletProperties)
	{
		this.appletProperties = (HashMap) appletProperties;
		def = new ChartDefinition();
	}

	public void init()
	{
		HashMap platformH = (HashMap) appletProperties
				.get(ChartRenderTools.platformKey);
		Object obj = appletProperties.get(ChartRenderTools.labelKey);
		ArrayList labelH = (obj == null) ? null : (ArrayList) obj;
		HashMap legendH = (HashMap) appletProperties
				.get(ChartRenderTools.legendKey);
		HashMap paperH = (HashMap) appletProperties
				.get(ChartRenderTools.paperKey);

		this.platformB = getObjectBounds(appletProperties, null);
		this.platformP = getChartPlatformProperties(appletProperties);

		// read label's properties
		if (labelH != null)
		{
			labelPs = new ArrayList();
			labelBs = new ArrayList();
			for (int i = 0; i < labelH.size(); i++)
			{
				HashMap labePMap = (HashMap) labelH.get(i);
				labelBs.add(getObjectBounds(labePMap,
						ChartRenderTools.labelKey));
				labelPs.add(getChartLabelProperties(labePMap));
			}
		}
		else
		{
			labelBs = null;
			labelPs = null;
		}

		// read legend's properties
		this.legendB = getObjectBounds(appletProperties,
				ChartRenderTools.legendKey);
		this.legendP = getChartLegendProperties(legendH);

		this.paperB = getObjectBounds(appletProperties,
				ChartRenderTools.paperKey);
		this.paperP = getChartPaperProperties(paperH);

		// read LineNode Config
		List nl = (ArrayList) appletProperties.get(ChartRenderTools.lineNodeKey);

		List nodeList = mapNodeList(nl);
		paperP.getGraphProperties().setLineNodeList(nodeList);

		if (appletProperties.get("ScrollInfoStart") != null
				&& appletProperties.get("ScrollInfoEnd") != null)
		{
			scrollInfo = new float[2];
			scrollInfo[0] = Float.parseFloat((String) appletProperties
					.get("ScrollInfoStart"));
			scrollInfo[1] = Float.parseFloat((String) appletProperties
					.get("ScrollInfoEnd"));
		}
		if (appletProperties.get("LegendScrollLabelIndex") != null)
		{
			legendScrollId = Integer.parseInt((String) appletProperties
					.get("LegendScrollLabelIndex"));
		}
		this.control = getConditionalControl((HashMap) appletProperties.get(ChartRenderTools.conditionalKey));
		this.inited = true;
	}

	private ArrayList mapNodeList(List list)
	{
		ArrayList al = new ArrayList();
		for (int i = 0; i < list.size(); i++)
		{
			HashMap dsPropSet = (HashMap) list.get(i);

			ChartNodeProperties p = new ChartNodeProperties();

			p.setShapeStyle(((Number) dsPropSet.get("LineNodeStyle"))
					.intValue());
			p.setShapeWidth(((Number) dsPropSet.get("LineNodeWidth"))
					.intValue());
			p.setShapeHeight(((Number) dsPropSet.get("LineNodeHeight"))
					.intValue());

			p.setCusNFill((Boolean) dsPropSet.get("CusNormalPointFillColor"));
			p.setNFillClr(mapStringToColor((String) dsPropSet
					.get("NormalPointFillColor")));
			p.setNFillClrTrans(((Number) dsPropSet
					.get("NormalFillColorTransparency")).floatValue());

			p
					.setCusLFill(((Boolean) dsPropSet
							.get("CusLowestPointFillColor")));
			p.setLFillClr(mapStringToColor((String) dsPropSet
					.get("LowestPointFillColor")));

			p.setCusHFill((Boolean) dsPropSet.get("CusHighestPointFillColor"));
			p.setHFillClr(mapStringToColor((String) dsPropSet
					.get("HighestPointFillColor")));

			p.setBorderClr(mapStringToColor((String) dsPropSet
					.get("LineNodeBorderPenColor")));
			p.setBorderClrTrans(((Number) dsPropSet
					.get("LineNodeBorderPenTransparency")).intValue());
			p.setBorderStyle(((Number) dsPropSet
					.get("LineNodeBorderPenStyle")).intValue());
			p.setBorderThickness(((Number) dsPropSet
					.get("LineNodeBorderPenThickness")).intValue());

			if (dsPropSet.get("ShowHighLightNode") != null)
				p.setShowHighLightNode((Boolean) dsPropSet
						.get("ShowHighLightNode"));
			if (dsPropSet.get("HighLightNodeColor") != null)
				p.setHighLightNodeClr(mapStringToColor((String) dsPropSet
						.get("HighLightNodeColor")));
			al.add(p);
		}
		return al;
	}

	protected Rectangle getObjectBounds(HashMap appletProperties, String key)
	{
		HashMap map;
		if (key == null)
		{
			map = appletProperties;
		}
		else if (key == ChartRenderTools.labelKey)
		{
			map = appletProperties;
		}
		else
		{
			map = (HashMap) appletProperties.get(key);
		}
		int x = ((Number) map.get("X")).intValue();
		int y = ((Number) map.get("Y")).intValue();
		int w = ((Number) map.get("Width")).intValue();
		int h = ((Number) map.get("Height")).intValue();
		return new Rectangle(x, y, w, h);
	}

	protected ChartPlatformProperties getChartPlatformProperties(HashMap map)
	{
		ChartPlatformProperties p = new ChartPlatformProperties();
		p.setTopMargin(((Number) map.get("TopMargin")).intValue());
		p.setLeftMargin(((Number) map.get("LeftMargin")).intValue());
		p.setRightMargin(((Number) map.get("RightMargin")).intValue());
		p.setBottomMargin(((Number) map.get("BottomMargin")).intValue());
		p.setBackground(getBackground("Platform", map));
		p.setAutoLayout((Boolean) map.get("AutoLayout"));
		p.setShowLegend((Boolean) map.get("ShowLegend"));

		p.setPatterns(ChartRenderTools.mapPatterns((String) map
				.get("PatternList")));

		p.setAntiAliasing((Boolean) map.get("AntiAliasing"));
		p.setBindedPatterns(getBindedMap(map));
		p.setBindedLineStyles(getBindedLineStylesMap(map));

		return p;
	}

	private Map getBindedMap(HashMap map)
	{
		Map ret = new Hashtable();

		StringTokenizer stringToken = new StringTokenizer(
				(String) map.get("BindedValues"), "\u0007");

		String bindedPattern = (String) map.get("BindedPatterns");
		ChartFillPattern[] patterns = ChartRenderTools
				.mapPatterns(bindedPattern);

		int i = 0;
		while (stringToken.hasMoreElements())
		{
			if (patterns[i] != null)
			{
				ret.put(stringToken.nextElement(), patterns[i]);
			}
			else
			{
				ChartColorPattern p = new ChartColorPattern();
				p.setNoFill(true);
				ret.put(stringToken.nextElement(), p);
			}

			i++;
		}

		return ret;
	}
	
	private static Map getBindedLineStylesMap(Map map)
	{
		Map ret = new Hashtable();
		StringTokenizer bindedLineVal = new StringTokenizer((String) map
				.get("BindedLineValues"), "\u0007");
		StringTokenizer bindedLineSty = new StringTokenizer((String) map
				.get("BindedLineStyles"), "\u0007");
		Object key = null;
		Object val = null;
		while (bindedLineVal.hasMoreTokens() && bindedLineSty.hasMoreElements())
		{
			key = bindedLineVal.nextElement();
			val = bindedLineSty.nextElement();
			if (key == null || val == null)
				continue;
			ret.put(key, mapChartLineStyle((String)val));
		}
		return ret;
	}

	/**
	 * [0]是否为曲线
	 * [1]线样式
	 * [2]线宽度
	 */
	static ChartLineStyle mapChartLineStyle(String s)
	{
		if (s == null)
			return null;

		String[] temp = s.split(",");
		int isCure = Integer.parseInt(temp[0]);
		int pen = Integer.parseInt(temp[1]);
		int penWidth = 0;
		if (temp.length > 2)
			penWidth = Unit.convertUnitToPixel(Integer.parseInt(temp[2]));

		ChartLineStyle sty = new ChartLineStyle(isCure, pen, penWidth);
		return sty;		
	}

	protected ChartCoordinatePaperProperties getChartPaperProperties(HashMap map)
	{
		ChartCoordinatePaperProperties p = new ChartCoordinatePaperProperties();
		p.setTopMargin(((Number) map.get("TopMargin")).intValue());
		p.setLeftMargin(((Number) map.get("LeftMargin")).intValue());
		p.setRightMargin(((Number) map.get("RightMargin")).intValue());
		p.setBottomMargin(((Number) map.get("BottomMargin")).intValue());
		p.setBackground(getBackground("Paper", map));

		p.setScaleX(((Number) map.get("ScaleX")).intValue() / 100.0f);
		p.setScaleY(((Number) map.get("ScaleY")).intValue() / 100.0f);
		p.setScaleZ(((Number) map.get("ScaleZ")).intValue() / 100.0f);

		p.setAngleX(((Number) map.get("AngleX")).intValue());
		p.setAngleY(((Number) map.get("AngleY")).intValue());
		p.setAngleZ(((Number) map.get("AngleZ")).intValue());

		ChartMatrix rm = new ChartMatrix();
		rm._xrot(p.getAngleX());
		rm.yrot(p.getAngleY());
		rm.zrot(p.getAngleZ());
		p.setRotationMatrix(rm.getMatrix());

		p.setGraphPosition(((Number) map.get("GraphPosition")).intValue());
		p
				.setReversePaintingOrder((Boolean) map
						.get("ReversePaintingOrder"));

		p.setPerspective(((Number) map.get("Perspective")).intValue());
		p.setValueLabelPositionList(mapValueLabelPositions((String) map
				.get("ValueLabelPositionList")));
		p.setHintTextStyle(getTextStyle("Hint", map));
		p.setShowTips((Boolean) map.get("ShowTips"));
		p.setShadowContents((Boolean) map.get("ShadowContents"));

		p.setShowWall((Boolean) map.get("ShowWall"));
		p.setWallProperties(getWallProperties("Wall", map));
		p.setShowFloor((Boolean) map.get("ShowFloor"));
		p.setFloorProperties(getWallProperties("Floor", map));

		p.setShowAxisX((Boolean) map.get("ShowAxisX"));
		p.setAxisXProperties(getChartAxisProperties(map, "X", true));
		p.setShowAxisY((Boolean) map.get("ShowAxisY"));
		p
				.setAxisYProperties((ChartNumericAxisProperties) getChartAxisProperties(
						map, "Y", true));
		p.setShowAxisY2((Boolean) map.get("ShowAxisY2"));
		p
				.setAxisY2Properties((ChartNumericAxisProperties) getChartAxisProperties(
						map, "Y2", true));
		p.setShowAxisZ((Boolean) map.get("ShowAxisZ"));
		p.setAxisZProperties(getChartAxisProperties(map, "Z", false));

		p.setShowCategoryAndSeries((Boolean) map.get("ShowCategoryAndSeries"));

		ChartGraphProperties graph = p.getGraphProperties();
		graph.setContour((Boolean) map.get("Contour"));
		graph.setContourPen(getPen("Contour", map));
		graph.setBarWidth(((Number) map.get("BarWidth")).intValue() / 100.0f);
		graph.setDepth(((Number) map.get("BarDepth")).intValue());
		graph.setUseDepth((Boolean) map.get("UseDepth"));
		graph.setDepthDirection(((Number) map.get("BarDepthDirection"))
				.intValue());
		graph.setVaryColorbyValues((Boolean) map.get("VaryColorByValues"));
		graph.setBarGap(((Number) map.get("BarGap")).intValue() / 100.0f);
		graph.setBarStyle(((Number) map.get("BarStyle")).intValue());
		graph.setUseDropline((Boolean) map.get("UseDropline"));
		graph.setLineThickness(((Number) map.get("LineThickness")).intValue());
		graph.setLineNodeStyle(((Number) map.get("LineNodeStyle")).intValue());
		graph.setLineNodeWidth(((Number) map.get("LineNodeWidth")).intValue());
		graph.setLineNodeHeight(((Number) map.get("LineNodeHeight")).intValue());
		graph.setLineNodePen(getPen("LineNodeBorder", map));
		graph.setLineNodeColor(mapStringToColor((String) map
				.get("LineNodeFillColor")));
		graph.setLineNodeFillTransparency(((Number) map
				.get("LineNodeFillColorTransparency")).floatValue());
		graph.setRadarIsFill((Boolean) map.get("RadarIsFill"));
		graph.setRadarFillTransparence(((Number) map
				.get("RadarFillTransparence")).intValue() / 100.0f);
		graph.setRadarIsShowColumnName((Boolean) map
				.get("RadarIsShowColumnName"));
		graph.setRadarArrowStyle(((Number) map.get("RadarArrowStyle"))
				.intValue());
		graph
				.setValueLabelType(((Number) map.get("ValueLabelType"))
						.intValue());
		graph.setPieGap(((Number) map.get("PieGap")).intValue());
		graph.setPieExplodeDistance(((Number) map.get("SectionExplodeGap"))
				.intValue());
		graph.setShowPieName((Boolean) map.get("ShowPieName"));
		graph.setSuppressZeroLabel((Boolean) map.get("SuppressZeroLabel"));
		graph.setDonutWidth(((Number) map.get("PieDoughnutPercent"))
				.intValue());

		if (map.get("MotionShowBubbles") != null)
			graph.setShowMotionBubble((Boolean) map.get("MotionShowBubbles"));
		if (map.get("MotionShowLines") != null)
			graph.setShowMotionLine((Boolean) map.get("MotionShowLines"));
		if (map.get("MotionSpeedControl") != null)
			graph.setMotionControlSpeed(((Number) map
					.get("MotionSpeedControl")).intValue());
		graph.setStockUpBarColor(mapStringToColor((String) map
				.get("StockUpBarColor")));
		graph.setStockDownBarColor(mapStringToColor((String) map
				.get("StockDownBarColor")));
		graph.setStockLineColor(mapStringToColor((String) map
				.get("StockLineColor")));
		graph.setCutBubble((Boolean) map.get("CutBubbleBasedOnXYArea"));

		graph
				.setGaugeNormalValueMin(((Number) map.get("GaugeNormalValueMin"))
						.doubleValue());
		graph
				.setGaugeNormalValueMax(((Number) map.get("GaugeNormalValueMax"))
						.doubleValue());
		graph.setGaugeAlertValueMin(((Number) map.get("GaugeAlertValueMin"))
				.doubleValue());
		graph.setGaugeAlertValueMax(((Number) map.get("GaugeAlertValueMax"))
				.doubleValue());
		graph.setGaugeErrorValueMin(((Number) map.get("GaugeErrorValueMin"))
				.doubleValue());
		graph.setGaugeErrorValueMax(((Number) map.get("GaugeErrorValueMax"))
				.doubleValue());
		graph.setGuagePatterns(
				getFillPatternNoFill("GaugeNormal", map),
				getFillPatternNoFill("GaugeAlert", map),
				getFillPatternNoFill("GaugeError", map));
		graph.setGaugeDialStartAngle(((Number) map.get("GaugeDialStartAngle"))
				.intValue());
		graph.setGaugeDialStopAngle(((Number) map.get("GaugeDialStopAngle"))
				.intValue());
		graph.setGaugeDialLineStyle(((Number) map.get("GaugeDialLineStyle"))
				.intValue());
		graph.setGaugeDialLineArrowStyle(((Number) map
				.get("GaugeDialLineArrowStyle")).intValue());
		graph.setGaugeDialCurveIsFill((Boolean) map.get("GaugeDialCurveIsFill"));
		graph.setGaugeDialOuterInnerGap(((Number) map
				.get("GaugeDialOuterInnerGap")).intValue());
		graph.setGaugeDialCurveStyle(((Number) map.get("GaugeDialCurveStyle"))
				.intValue());
		graph.setRadiusRange(((Number) map.get("RadiusRange")).floatValue()
				/ 100);
		graph.setHorizonalMargin(((Number) map.get("HorizontalMargin"))
				.intValue());
		graph.setVerticalMargin(((Number) map.get("VerticalMargin"))
				.intValue());
		graph
				.setGaugeBarLayout(((Number) map.get("GaugeBarLayout"))
						.intValue());
		graph.setGaugeBarPen(getPen("GaugeBar", map));

		// add for threshold line
		graph.setShowThresholdLine((Boolean) map.get("ShowThresholdLine"));
		graph.setThresholdValue(((Number) map.get("ThresholdValue"))
				.doubleValue());
		graph.setThresholdLineColor(mapStringToColor((String) map
				.get("ThresholdLineColor")));
		graph.setFillThreshold((Boolean) map.get("FillThreshold"));

		graph.setShowThresholdLine2((Boolean) map.get("ShowThresholdLine2"));
		graph
				.setThresholdValue2(((Number) map.get("ThresholdValue2"))
						.doubleValue());
		graph.setThresholdLineColor2(mapStringToColor((String) map
				.get("ThresholdLineColor2")));
		graph.setFillThreshold2((Boolean) map.get("FillThreshold2"));
		graph.setThresholdLineStyle(((Number) map.get("ThresholdLineStyle"))
				.intValue());
		graph
				.setThresholdFillTransparency(((Number) map.get("FillTransparent"))
						.intValue() / 100.0f);

		// add for mean line
		graph.setShowMeanLine((Boolean) map.get("ShowMeanLine"));
		graph.setMeanLineColor(mapStringToColor((String) map
				.get("MeanLineColor")));
		graph.setMeanLineNodeStyle(((Number) map.get("MeanLineNodeStyle"))
				.intValue());
		graph.setMeanLineType(((Number) map.get("MeanLineType")).intValue());

		graph.setUse3DEffect((Boolean) map.get("Use3DEffect"));

		graph.setAreaPatternList(ChartRenderTools.mapPatterns((String) map
				.get("AreaPatternList")));

		graph.setLineStyleList(map.get("LineStyleList").toString());

		graph.setBulletDataSize((String) map.get("BulletData"));
		graph.setIsHorizontal((Boolean) map.get("IsHorizontal"));
		graph.setSpecialFeatureMeasureType(((Number) map
				.get("SpecialFeatureMeasureType")).intValue());
		graph.setSpecialFeatureMeasureWidth(((Number) map
				.get("FeatureMeasureWidth")).intValue());
		graph.setFeatureMeasureColor(mapStringToColor((String) map
				.get("FeatureMeasureColor")));
		graph.setComparativeMeasureWidth(((Number) map
				.get("ComparativeMeasureWidth")).intValue());
		graph.setQualitativeRangesColorList(ChartRenderTools
				.mapPatterns((String) map.get("QualitativeRangesColorList")));
		graph.setComparativeMeasureColorList(ChartRenderTools
				.mapPatterns((String) map.get("ComparativeMeasureColorList")));
		graph.setQualitativeRangesWidth(((Number) map
				.get("QualitativeRangesWidth")).intValue());

		// 下面处理指示灯图的属性

		if (null != map.get("LEDChartMaxValues"))
			graph.setIndicatorMaxValues(toStringVector(Collections.list(new StringTokenizer((String) map.get("LEDChartMaxValues"), ChartRenderTools.DELIM))));

		if (null != map.get("LEDChartMinValues"))
			graph.setIndicatorMinValues(toStringVector(Collections.list(new StringTokenizer((String) map.get("LEDChartMinValues"), ChartRenderTools.DELIM))));

		if (null != map.get("LEDChartColorItems"))
		{
			List ledColors = Collections.list(new StringTokenizer((String) map.get("LEDChartColorItems"), ChartRenderTools.DELIM));
			ChartFillPattern[] ledColors1 = new ChartFillPattern[ledColors
					.size()];
			for (int j = 0; j < ledColors.size(); j++)
				ledColors1[j] = ChartRenderTools
						.mapFillPattern((String) ledColors.get(j));
			graph.setIndicatorColors(ledColors1);
		}
		if (null != map.get("LEDChartImageItems"))
			graph.setIndicatorImages(toStringVector(Collections.list(new StringTokenizer((String) map.get("LEDChartImageItems"), ChartRenderTools.DELIM))));

		if (null != map.get("LEDChartNameItems"))
			graph.setIndicatorRangeNames(toStringVector(Collections.list(new StringTokenizer((String) map.get("LEDChartNameItems"), ChartRenderTools.DELIM))));

		if (null != map.get("LEDChartOtherColor"))
			graph.setIndicatorOtherColor(ChartRenderTools
					.mapFillPattern((String) map.get("LEDChartOtherColor")));

		if (null != map.get("LEDChartOtherImage"))
			graph.setIndicatorOtherImage((String) map.get("LEDChartOtherImage"));

		if (null != map.get("LEDChartOtherName"))
			graph.setIndicatorOtherName((String) map.get("LEDChartOtherName"));

		if (null != map.get("LEDChartUseImage"))
			graph.setLEDUsedImage((Boolean) map.get("LEDChartUseImage"));

		if (null != map.get("LEDChartBorderStyle"))
			graph.setLEDStyle(((Number) map.get("LEDChartBorderStyle"))
					.intValue());

		graph.setLineStyleList(map.get("LineStyleList").toString());

		return p;
	}

	protected ChartLegendProperties getChartLegendProperties(HashMap map)
	{
		ChartLegendProperties p = new ChartLegendProperties();
		p.setTopMargin(((Number) map.get("TopMargin")).intValue());
		p.setLeftMargin(((Number) map.get("LeftMargin")).intValue());
		p.setRightMargin(((Number) map.get("RightMargin")).intValue());
		p.setBottomMargin(((Number) map.get("BottomMargin")).intValue());
		p.setBackground(getBackground("Legend", map));
		p.setAutoSize((Boolean) map.get("AutoSize"));
		p.setPlacement(((Number) map.get("Placement")).intValue());
		p.setLabelFilterSource(((Number) map.get("LabelFilterSource"))
				.intValue());
		p.setLegendFilter(ChartRenderTools.mapChartDataFilter((String) map
				.get("LegendFilter")));
		p.setLabelVSpacing(((Number) map.get("LabelVSpacing")).intValue());
		p.setLabelHSpacing(((Number) map.get("LabelHSpacing")).intValue());
		p.setSubPlacement(((Number) map.get("SubPlacement")).intValue());
		p.setIconStyleList(mapIconStyles((String) map.get("IconStyleList")));
		p.setReverseLabels((Boolean) map.get("ReverseLabels"));
		p.setShowTips((Boolean) map.get("ShowTips"));
		p.setShowValues((Boolean) map.get("ShowValues"));
		p.setValueFormat(ChartRenderTools.mapChartDataFilter((String) map
				.get("ValueFormat")));
		p.setShowPercent((Boolean) map.get("ShowPercent"));
		p.setPercentFormat(ChartRenderTools.mapChartDataFilter((String) map
				.get("PercentFormat")));
		if (map.get("MarkNodeUsage") != null)
		{
			int markusage = ((Number) map.get("MarkNodeUsage")).intValue();
			switch (markusage)
			{
				case 0:
					p.setShowLineForLineChart(false);
					p.setInheritShapeFromNode(false);
					break;
				case 1:
					p.setShowLineForLineChart(true);
					p.setInheritShapeFromNode(false);
					break;
				case 2:
					p.setShowLineForLineChart(false);
					p.setInheritShapeFromNode(true);
					break;
			}
		}

		ChartLabelProperties label = p.getLabelStyle();
		label.setTextStyle(getTextStyle("Label", map));
		label.setTextAlignment(((Number) map.get("TextAlignment")).intValue());
		label.setIconAlignment(((Number) map.get("IconAlignment")).intValue());
		label.setIconTextGap(((Number) map.get("IconTextGap")).intValue());
		ChartIcon icon = new ChartIcon();
		icon.setIconWidth(((Number) map.get("IconWidth")).intValue());
		icon.setIconHeight(((Number) map.get("IconHeight")).intValue());
		icon.setPen(getPen("IconBorder", map));
		icon.setColor(getFillPattern("IconFill", map));
		label.setIcon(icon);

		if (map.get("ShowScrollbar") != null)
			p.setIsScroll((Boolean) map.get("ShowScrollbar"));
		if (map.get("Truncate") != null)
			p.setIsTruncate((Boolean) map.get("Truncate"));

		return p;
	}

	protected ChartLabelProperties getChartLabelProperties(HashMap map)
	{
		ChartLabelProperties p = new ChartLabelProperties();
		p.setTopMargin(((Number) map.get("TopMargin")).intValue());
		p.setLeftMargin(((Number) map.get("LeftMargin")).intValue());
		p.setRightMargin(((Number) map.get("RightMargin")).intValue());
		p.setBottomMargin(((Number) map.get("BottomMargin")).intValue());
		p.setBackground(getBackground("Label", map));
		p.setText((String) map.get("Text"));
		p.setTextStyle(getTextStyle("Label", map));
		p.setTextAlignment(((Number) map.get("TextAlignment")).intValue());
		p.setIconAlignment(((Number) map.get("IconAlignment")).intValue());
		p.setIconTextGap(((Number) map.get("IconTextGap")).intValue());
		ChartIcon icon = new ChartIcon();
		int iconStyle = ((Number) map.get("IconStyle")).intValue();
		if (iconStyle == 0)
		{
			iconStyle = ChartIcon.BUILTINICON.length;
		}
		else
		{
			iconStyle--;
		}
		icon.setIconStyle(iconStyle);
		icon.setIconWidth(((Number) map.get("IconWidth")).intValue());
		icon.setIconHeight(((Number) map.get("IconHeight")).intValue());
		icon.setPen(getPen("IconBorder", map));
		icon.setColor(getFillPattern("IconFill", map));
		p.setIcon(icon);
		p.setTitleType(((Number) map.get("TitleType")).intValue());
		return p;
	}

	protected ChartAxisProperties getChartAxisProperties(HashMap map,
			String identity, boolean numeric)
	{
		String prefix = AXIS_PREFIX + identity;

		ChartAxisProperties a;

		if (numeric)
		{
			a = new ChartNumericAxisProperties();
		}
		else
		{
			a = new ChartAxisProperties();
		}

		a.setAxisPen(getPen(prefix, map));
		a.setShowGrid((Boolean) map.get(prefix + "ShowGrid"));
		a.setGridPen(getPen(prefix + "Grid", map));
		a.setShowTickMarkLabels((Boolean) map.get(prefix
				+ "ShowTickMarkLabels"));
		a.setTickMarkPen(getPen(prefix + "TickMark", map));
		a.setTickMarkType(((Number) map.get(prefix + "TickMarkType"))
				.intValue());
		a.setTickMarkLength(((Number) map.get(prefix + "TickMarkLength"))
				.intValue());
		a.setMinorTickMarkType(((Number) map.get(prefix + "MinorTickMarkType"))
				.intValue());
		a
				.setMinorTickMarkLength(((Number) map.get(prefix
						+ "MinorTickMarkLength")).intValue());
		a.setLabelTextStyle(getTextStyle(prefix + "Label", map));
		a.setLabelEveryNTickMarks(((Number) map.get(prefix
				+ "LabelEveryNTickMarks")).intValue());
		a.setNumOfLabels(((Number) map.get(prefix + "NumOfLabels")).intValue());
		a.setBestEffort((Boolean) map.get(prefix + "IsBestEffort"));
		a.setLabelAxisGap(((Number) map.get(prefix + "LabelAxisGap"))
				.intValue());
		a.setPlacement(((Number) map.get(prefix + "Placement")).intValue());
		a.setLabelPosition(((Number) map.get(prefix + "LabelPosition"))
				.intValue());

		a.setLabelFontAutomaticOrientation((Boolean) map.get(prefix
				+ "LabelFontAutomaticOrientation"));

		a.setShowLabelTips((Boolean) map.get(prefix + "ShowLabelTips"));

		a.setPositionAxis(((Number) map.get(prefix + "Position")).intValue());

		// optional properties, only applied when present
		if (map.get(prefix + "ScrollableChart") != null)
			a.setScrollableChart((Boolean) map.get(prefix + "ScrollableChart"));
		if (map.get(prefix + "ScrollableVisibleValue") != null)
			a.setScrollableVisibleValue(((Number) map.get(prefix
					+ "ScrollableVisibleValue")).intValue());
		if (map.get(prefix + "DisplayAreaPercentage") != null)
			a.setDisplayAreaPercent(((Number) map.get(prefix
					+ "DisplayAreaPercentage")).intValue());

		if (map.get(prefix + "CorrelateAxisInMajorTickMark") != null)
			a.getMajorTickMarkProperties().setCorrelateTickMark(
					(Boolean) map.get(prefix + "CorrelateAxisInMajorTickMark"));

		if (map.get(prefix + "CorrelateAxisInMinorTickMark") != null)
			a.getMinorTickMarkProperties().setCorrelateTickMark(
					(Boolean) map.get(prefix + "CorrelateAxisInMinorTickMark"));

		if (map.get(prefix + "CorrelateFontInMinorTickMark") != null)
			a.getMinorTickMarkProperties().setCorrelateLabel(
					(Boolean) map
							.get(prefix + "CorrelateFontInMinorTickMark"));

		if (map.get(prefix + "MinorTickMark") != null)
			a.getMinorTickMarkProperties().setTickMarkPen(
					getPen(prefix + "MinorTickMark", map));

		if (map.get(prefix + "ShowMinorTickMarkLabels") != null)
			a.getMinorTickMarkProperties().setShowTickMarkLabels(
					(Boolean) map.get(prefix + "ShowMinorTickMarkLabels"));

		if (map.get(prefix + "NumOfMinorTickMarkLabels") != null)
			a.getMinorTickMarkProperties().setLabelNumber(
					((Number) map.get(prefix + "NumOfMinorTickMarkLabels"))
							.intValue());

		if (map.get(prefix + "LabelEveryNMinorTickMarks") != null)
			a.getMinorTickMarkProperties().setLabelEveryTickMark(
					((Number) map.get(prefix + "LabelEveryNMinorTickMarks"))
							.intValue());

		if (map.get(prefix + "MinorLabel") != null)
			a.getMinorTickMarkProperties().setTickMarkLabel(
					getTextStyle(prefix + "MinorLabel", map));

		if (map.get(prefix + "MinorLabelFontAutomaticOrientation") != null)
			a.getMinorTickMarkProperties().setAutoRotate(
					(Boolean) map.get(prefix
							+ "MinorLabelFontAutomaticOrientation"));

		if (map.get(prefix + "ScaleUseConstant") != null)
			a.getUnitProperties().setUseConstantInterval(
					(Boolean) map.get(prefix + "ScaleUseConstant"));

		if (map.get(prefix + "ScaleMinValue") != null)
			a.getUnitProperties().setStart(
					(Boolean) map.get(prefix + "ScaleMinValueAuto"),
					map.get(prefix + "ScaleMinValue").toString());

		if (map.get(prefix + "ScaleMaxValue") != null)
			a.getUnitProperties().setEnd(
					(Boolean) map.get(prefix + "ScaleMaxValueAuto"),
					map.get(prefix + "ScaleMaxValue").toString());

		if (map.get(prefix + "ScaleMajorInterval") != null)
			a.getUnitProperties().setMajorUnit(
					((Boolean) map.get(prefix + "ScaleMajorUnitAuto"))
							.booleanValue(),
					map.get(prefix + "ScaleMajorInterval").toString());

		if (map.get(prefix + "ScaleMinorInterval") != null)
			a.getUnitProperties().setMinorUnit(
					((Boolean) map.get(prefix + "ScaleMinorUnitAuto"))
							.booleanValue(),
					map.get(prefix + "ScaleMinorInterval").toString());

		if (map.get(prefix + "ScaleValueSQLType") != null)
			a.getUnitProperties().setDataType(
					((Number) map.get(prefix + "ScaleValueSQLType")).intValue());

		if (map.get(prefix + "ScaleMajorIntervalUnit") != null)
			a.getUnitProperties().setMajorUnitDateType(
					((Number) map.get(prefix + "ScaleMajorIntervalUnit"))
							.intValue());

		if (map.get(prefix + "ScaleMinorIntervalUnit") != null)
			a.getUnitProperties().setMinorUnitDateType(
					((Number) map.get(prefix + "ScaleMinorIntervalUnit"))
							.intValue());

		if (map.get(prefix + "DataFilterInMinorTickMark") != null)
			a.setMinorDataFilter(ChartRenderTools.mapChartDataFilter((String) map.get(prefix
					+ "DataFilterInMinorTickMark")));

		if (map.get(prefix + "CorrelateDataFilterInMinorTickMark") != null)
		{
			a.getMinorTickMarkProperties().setCorelateLabelFormat(
					(Boolean) map
							.get(prefix + "CorrelateDataFilterInMinorTickMark"));
		}

		if (map.get(prefix + "ShowChartInScroll") != null)
			a.setIsShowChartInScroll((Boolean) map.get(prefix
					+ "ShowChartInScroll"));

		if (numeric)
		{
			((ChartNumericAxisProperties) a).setMaxValue(((Number) map
					.get(prefix + "MaxValue")).doubleValue());
			((ChartNumericAxisProperties) a).setMinValue(((Number) map
					.get(prefix + "MinValue")).doubleValue());
			((ChartNumericAxisProperties) a).setNumOfTickMarks(((Number) map
					.get(prefix + "NumOfTickMarks")).intValue());
			((ChartNumericAxisProperties) a).setAxisIncrement(((Number) map
					.get(prefix + "Increment")).doubleValue());
			((ChartNumericAxisProperties) a).setLabelStartValue(((Number) map
					.get(prefix + "LabelStartValue")).doubleValue());
			((ChartNumericAxisProperties) a).setUseLabelStartValue((Boolean) map
					.get(prefix + "UseLabelStartValue"));
			((ChartNumericAxisProperties) a).setIsShowPercent((Boolean) map
					.get(prefix + "ShowPercent"));
		}

		return a;
	}

	protected ChartWallProperties getWallProperties(String identity, HashMap map)
	{
		String prefix = identity;
		ChartWallProperties w = new ChartWallProperties();
		w.setBorder(getPen(prefix + "Border", map));
		w.setPattern1(getFillPattern(prefix + "Fill", map));
		w.setPattern2(getFillPattern(prefix + "BoundFill", map));
		return w;
	}

	protected ChartFillPattern getFillPattern(String identity, HashMap map)
	{
		String prefix = identity + FILLPATTERN_PREFIX;
		ChartFillPattern p = null;
		switch (((Number) map.get(prefix + "Type")).intValue())
		{
			case 1:
				p = new ChartColorPattern(mapStringToColor((String) map
						.get(prefix + "Color")));
				((ChartColorPattern) p).setAlpha(((Number) map.get(prefix
						+ "Transparency")).intValue() / 100.0f);
				break;
			case 2:
				p = new ChartTexturePattern(((Number) map.get(prefix
						+ "TextureStyle")).intValue(), new ChartColorPattern(
						mapStringToColor((String) map.get(prefix
								+ "TextureForeColor"))), new ChartColorPattern(
						mapStringToColor((String) map.get(prefix
								+ "TextureBackColor"))));
				((ChartTexturePattern) p).setAlpha(((Number) map.get(prefix
						+ "Transparency")).intValue() / 100.0f);
				break;
			case 3:
				p = new ChartGradientPattern(((Number) map.get(prefix
						+ "GradientStyle")).intValue());
				((ChartGradientPattern) p)
						.setStartColor(new ChartColorPattern(
								mapStringToColor((String) map.get(prefix
										+ "GradientStartColor"))));
				((ChartGradientPattern) p).setEndColor(new ChartColorPattern(
						mapStringToColor((String) map.get(prefix
								+ "GradientEndColor"))));
				((ChartGradientPattern) p)
						.setStartPoint(new Point2D.Float(
								((Number) map.get(prefix
										+ "GradientStartX")).intValue() / 100.0f,
								1 - ((Number) map.get(prefix
										+ "GradientStartY")).intValue() / 100.0f));
				((ChartGradientPattern) p)
						.setEndPoint(new Point2D.Float(
								((Number) map.get(prefix
										+ "GradientEndX")).intValue() / 100.0f,
								1 - ((Number) map.get(prefix
										+ "GradientEndY")).intValue() / 100.0f));
				((ChartGradientPattern) p).setAlpha(((Number) map.get(prefix
						+ "Transparency")).intValue() / 100.0f);
				break;
			case 4:
				String imgName = (String) map.get(prefix + "ImageFile");
				if (imgName != null && imgName.length() > 0)
				{
					p = new ChartCustomizedPattern(imgName);
				}
				break;
		}

		return p;
	}

	protected ChartPenStyle getPen(String identity, HashMap map)
	{
		String prefix = identity + PENSTYLE_PREFIX;
		ChartPenStyle p = new ChartPenStyle();
		p.setDashPattern(((Number) map.get(prefix + "Style")).intValue());
		p.setPenWidth(((Number) map.get(prefix + "Thickness")).intValue());
		p.setEndCaps(((Number) map.get(prefix + "EndCaps")).intValue());
		p.setLineJoints(((Number) map.get(prefix + "LineJoint")).intValue());
		p.setOutlined((Boolean) map.get(prefix + "Outlined"));
		p.setVariabledDash((Boolean) map.get(prefix + "VariabledDash"));

		ChartColorPattern color = new ChartColorPattern();
		color.setColor(mapStringToColor((String) map.get(prefix + "Color")));
		color.setAlpha(((Number) map.get(prefix + "Transparency")).intValue() / 100f);
		p.setPenColor(color);
		
		if (identity.equals("PlatformBackgroundBorder"))
		{
			p.setJointRadiusPixel(((Number) map.get(prefix + "LineJointRadius")).intValue());
		}
		
		return p;
	}

	protected ChartTextStyle getTextStyle(String identity, HashMap map)
	{
		String prefix = identity + TEXTSTYLE_PREFIX;
		ChartTextStyle t = new ChartTextStyle();
		t.setFontName((String) map.get(prefix + "FontName"));
		t.setFontSize(((Number) map.get(prefix + "FontSize")).intValue());
		t.setFontStyle(((Number) map.get(prefix + "FontStyle")).intValue());
		t.setUnderline(((Number) map.get(prefix + "Underline")).intValue());
		t
				.setStrikethrough(((Number) map.get(prefix + "Strikethrough"))
						.intValue());
		t.setShearing(((Number) map.get(prefix + "Shearing")).intValue() / 100f);
		t.setRotation(((Number) map.get(prefix + "Rotation")).doubleValue()
				* Math.PI / 180);
		t.setFontPen(getPen(prefix, map));
		t.setFontColor(getFillPattern(prefix, map));
		ChartRenderTools.setFontSpecialEffect1(t, ((Number) map.get(prefix
				+ "SpecialEffect1")).intValue());
		ChartRenderTools.setFontSpecialEffect2(t, ((Number) map.get(prefix
				+ "SpecialEffect2")).intValue());
		t.setWordWrapper((Boolean) map.get(prefix + "WordWrap"));
		return t;
	}

	protected ChartBackground getBackground(String identity, HashMap map)
	{
		String prefix = identity + BACKGROUND_PREFIX;
		ChartBackground bg = new ChartBackground();
		bg.setBorderStyle(((Number) map.get(prefix + "BorderStyle")).intValue());
		bg.setPen(getPen(prefix + "Border", map));
		bg.setPattern(getFillPattern(prefix + "Fill", map));
		bg.setTop(((Number) map.get(prefix + "Top")).intValue() / 100.0f);
		bg.setLeft(((Number) map.get(prefix + "Left")).intValue() / 100.0f);
		bg.setRight(((Number) map.get(prefix + "Right")).intValue() / 100.0f);
		bg.setBottom(((Number) map.get(prefix + "Bottom")).intValue() / 100.0f);
		return bg;
	}

	public ChartPlatform getChartPlatform()
	{
		if (!inited)
		{
			init();
		}

		if (appletProperties.get("Version") == null)
		{
			def
					.readFromString((String) appletProperties
							.get("ChartDefinition"));
		}

		if (allStock(def))
		{
			platformP.setShowLegend(false);
		}

		ChartDataSetModel model = createChartDataSetModel(def, appletProperties);

		
		ChartPlatform platform = new ChartPlatform(def, model,
				platformP);
		platform.setBounds(platformB);

		ChartCoordinatePaper paper;
		if (def.is3DEffect())
		{
				paper = new Chart3DPaper(platform, paperP);

		}
		else
		{
			paper = new Chart2DPaper(platform, paperP);
		}
		paper.setBounds(paperB);
		if (legendP != null)
		{
			ChartLegend legend = new ChartLegend(platform, legendP);
			legend.setBounds(legendB);
			platform.add(legend);
		}
		platform.add(paper);

		if (labelPs != null)
		{
			for (int i = 0; i < labelPs.size(); i++)
			{
				ChartLabel label = new ChartLabel(
						(ChartLabelProperties) labelPs.get(i));
				label.setBounds((Rectangle) labelBs.get(i));
				platform.add(label, 1);
			}
		}

		if (scrollInfo != null)
		{
			platform.setScrollbarInfo(scrollInfo);
		}

		platform.setLegendLabelStart(legendScrollId);

		inited = false;
		return platform;
	}

	protected ChartDataSetModel createChartDataSetModel(ChartDefinition def,
			HashMap appletProperties)
	{
		List categories = (ArrayList) appletProperties
				.get(ChartRenderTools.CategoryKey);
		List serieses = (ArrayList) appletProperties
				.get(ChartRenderTools.SeriesKey);
		List dataCube = (ArrayList) appletProperties
				.get(ChartRenderTools.ValueKey);

		ChartValueMap valueMap = new ChartDefaultValueMap();
		ChartDataSetModel model = new ChartDataSetModel(categories, serieses,
				dataCube, valueMap, def.getChartDataSetInfos(), def
						.getSeparatingIndex());

		int categoryStart = -1;
		int categoryEnd = -1;
		int seriesStart = -1;
		int seriesEnd = -1;

		categoryStart = ((Number) appletProperties.get("CategoryStartOffset"))
				.intValue();
		categoryEnd = ((Number) appletProperties.get("CategoryEndOffset"))
				.intValue();
		seriesStart = ((Number) appletProperties.get("SeriesStartOffset"))
				.intValue();
		seriesEnd = ((Number) appletProperties.get("SeriesEndOffset"))
				.intValue();

		int version = ChartDefinition.version;
		if (version >= 257)
		{
			model.setIndexValueTypes(def.getIndexedValueTypes());
			model.setAllShowValue(def.getAllShowValues());
			model.initSpecialValue();
		}
		model.setDataWindow(categoryStart, seriesStart, categoryEnd, seriesEnd);
		boolean isBVData = ((Boolean) appletProperties.get("IsBVData"))
				.booleanValue();
		if (isBVData)
		{
			List vec = (List) appletProperties.get("ValueName");
			int size = vec.size();
			String[] valueNames = new String[size];
			for (int i = 0; i < size; i++)
			{
				valueNames[i] = (String) vec.get(i);
			}
			model.setValuesName(valueNames);
		}
		else
		{
			model.setValuesName(def.getIndexedValueNames());
		}

		if (version >= 257)
		{
			model.addValueNames();
			if (isBVData)
			{
				model.replaceShowValueNames();
			}
		}

		// add process for reverse serise and reverse category
		model.setReverseSeries(((Boolean) appletProperties
				.get("ReverseSeries")).booleanValue());
		model.setReverseCategory(((Boolean) appletProperties
				.get("ReverseCategory")).booleanValue());

		// add for category and series filter
		try
		{
			model.setCategoryFilter(ChartRenderTools
					.mapChartDataFilter((String) appletProperties
							.get("CategoryFilter")));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			model.setSeriesFilter(ChartRenderTools
					.mapChartDataFilter((String) appletProperties
							.get("SeriesFilter")));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			model.setPrimFilter(ChartRenderTools
					.mapChartDataFilter((String) appletProperties
							.get("PrimaryDataFilter")));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			model.setSecFilter(ChartRenderTools
					.mapChartDataFilter((String) appletProperties
							.get("SecondaryDataFilter")));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			model.setHintFilter(ChartRenderTools
					.mapChartDataFilter((String) appletProperties
							.get("HintFilter")));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			model.setHintPercentFilter(ChartRenderTools
					.mapChartDataFilter((String) appletProperties
							.get("HintPercentFilter")));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		model.setSwapGroup(
				((Boolean) appletProperties.get("SwapGroup")).booleanValue());
		if (model.isSwapGroup() && !def.isDetail())
		{
			model.setCategoryNmae(def.getSeries());
			model.setSeriesN(def.getCategory());
		}
		else
		{
			model.setCategoryNmae(def.getCategory());
			model.setSeriesN(def.getSeries());
		}

		model.init();
		return model;
	}

	protected Color mapStringToColor(String s)
	{
		if (s == null)
		{
			return null;
		}
		else
		{
			String s1 = s;
			// if color is in hex expression e.g:"0xff0000"
			if (s.length() > 2 && s.substring(0, 2).equals("0x"))
			{
				return new Color(Integer.parseInt(s.substring(2), 16));
			}
			else
			{
				return new Color(Integer.parseInt(s));
			}
		}
	}

	protected int[] mapValueLabelPositions(String valueLabelPositionList)
	{
		StringTokenizer st = new StringTokenizer(valueLabelPositionList,
				"\u0007");
		int size = st.countTokens();
		int[] positions = new int[size];

		if (valueLabelPositionList != null && size > 0)
		{
			for (int i = 0; i < size; i++)
			{
				positions[i] = ((Integer) ChartPropertyValues.VALUELABEL_POSITION_ENUMERATIONS
						.get(st.nextToken())).intValue();
			}
		}
		return positions;
	}

	protected int[] mapIconStyles(String iconStyleList)
	{
		// every value occupy 2 chars in data map
		int size = iconStyleList.length() / 2;
		int[] styles = null;
		if (size > 0)
		{
			styles = new int[size];

		}
		for (int i = 0; i < size; i++)
		{
			String s1 = iconStyleList.substring(i * 2, i * 2 + 2);
			styles[i] = Integer.valueOf(s1).intValue();
		}
		return styles;
	}

	public String getHyperLink()
	{
		return (String) appletProperties.get("HyperLink");
	}

	public String getXHyperLink()
	{
		return (String) appletProperties.get("XHyperLink");
	}

	public String getZHyperLink()
	{
		return (String) appletProperties.get("ZHyperLink");
	}

	private boolean allStock(ChartDefinition def)
	{
		ChartDataSetInfo[] datasetInfos = def.getChartDataSetInfos();
		int len = datasetInfos.length;
		for (int i = 0; i < len; i++)
		{
			// primary type 10 is the stock chart
			if (ChartTypeInfo.getPrimType(datasetInfos[i].getChartType()) != 10)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Same as getFillPattern, but the keys are read directly under the
	 * given identity, without the "Pattern" suffix. Used for gauge patterns.
	 * @param identity
	 * @param map
	 * @return
	 */
	protected ChartFillPattern getFillPatternNoFill(String identity, HashMap map)
	{
		String prefix = identity;
		ChartFillPattern p = null;
		switch (((Number) map.get(prefix + "Type")).intValue())
		{
			case 1:
				p = new ChartColorPattern(mapStringToColor((String) map
						.get(prefix + "Color")));
				((ChartColorPattern) p).setAlpha(((Number) map.get(prefix
						+ "Transparency")).intValue() / 100.0f);
				break;
			case 2:
				p = new ChartTexturePattern(((Number) map.get(prefix
						+ "TextureStyle")).intValue(), new ChartColorPattern(
						mapStringToColor((String) map.get(prefix
								+ "TextureForeColor"))), new ChartColorPattern(
						mapStringToColor((String) map.get(prefix
								+ "TextureBackColor"))));
				((ChartTexturePattern) p).setAlpha(((Number) map.get(prefix
						+ "Transparency")).intValue() / 100.0f);
				break;
			case 3:
				p = new ChartGradientPattern(((Number) map.get(prefix
						+ "GradientStyle")).intValue());
				((ChartGradientPattern) p)
						.setStartColor(new ChartColorPattern(
								mapStringToColor((String) map.get(prefix
										+ "GradientStartColor"))));
				((ChartGradientPattern) p).setEndColor(new ChartColorPattern(
						mapStringToColor((String) map.get(prefix
								+ "GradientEndColor"))));
				((ChartGradientPattern) p)
						.setStartPoint(new Point2D.Float(
								((Number) map.get(prefix
										+ "GradientStartX")).intValue() / 100.0f,
								1 - ((Number) map.get(prefix
										+ "GradientStartY")).intValue() / 100.0f));
				((ChartGradientPattern) p)
						.setEndPoint(new Point2D.Float(
								((Number) map.get(prefix
										+ "GradientEndX")).intValue() / 100.0f,
								1 - ((Number) map.get(prefix
										+ "GradientEndY")).intValue() / 100.0f));
				((ChartGradientPattern) p).setAlpha(((Number) map.get(prefix
						+ "Transparency")).intValue() / 100.0f);
				break;
			case 4:
				String imgName = (String) map.get(prefix + "ImageFile");
				if (imgName != null && imgName.length() > 0)
				{
					p = new ChartCustomizedPattern(imgName);
				}
				break;
		}

		return p;
	}

	public ChartShowValueConditionControl getConditionalControl(HashMap map)
	{
		ChartShowValueConditionControl condition = null;
		if (map != null)
		{
			condition = new ChartShowValueConditionControl();
			condition.initAppletP(map);
		}
		return condition;
	}

	public ChartDataFilter mapChartDataFilter(Vector v)
	{
		ChartDataFilter filter = null;
		if (v != null && v.size() > 0)
		{

			int size = v.size();
			filter = new ChartDataFilter();
			Vector filterVecor = new Vector();
			for (int i = 0; i < size; i++)
			{
				String str = (String) v.get(i);
				Object[] obj = new Object[2];
				obj[0] = new Integer(Integer.valueOf(str.substring(0, 1))
						.intValue());
				obj[1] = str.substring(1);
				filterVecor.add(obj);
			}
			filter.setFilters(filterVecor);
		}
		return filter;
	}
	public Vector<String> toStringVector(List l)
	{
		Vector<String> v = new Vector<String>();
		if (l != null)
		{
			for (int i = 0; i < l.size(); i++)
				if (l.get(i) != null)
					v.add(l.get(i).toString());
		}
		return v;
	}
}
