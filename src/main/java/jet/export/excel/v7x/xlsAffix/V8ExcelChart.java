package jet.export.excel.v7x.xlsAffix;

import chart.ChartCoordinatePaper;
import chart.ChartPlatform;
import chart.axis.ChartAxis;
import chart.chart2d.Chart2DPaper;
import chart.data.Chart1DDataSeries;
import chart.data.Chart1DDataSet;
import chart.data.Chart2DDataSeries;
import chart.data.Chart2DDataSet;
import chart.data.Chart3DDataSeries;
import chart.data.Chart3DDataSet;
import chart.data.Chart4DDataSeries;
import chart.data.Chart4DDataSet;
import chart.data.ChartDataFilter;
import chart.data.ChartDataSet;
import chart.data.ChartDataSetInfo;
import chart.data.ChartDataSetModel;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartTexturePattern;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.datastream.DSChartCoordinatepaper;
import jet.datastream.DSChartPlatform;
import jet.datastream.JRObjectResult;
import jet.datastream.JetChartPropertyValues;
import jet.export.excel.ExcelCache;
import jet.export.excel.ExcelFontInfo;
import jet.export.excel.api.ColorFillInfo;
import jet.export.excel.api.DateUtil;
import jet.export.excel.api.ExcelFont;
import jet.export.excel.api.FillInfo;
import jet.export.excel.api.GradientInfo;
import jet.export.excel.api.LineStyle;
import jet.export.excel.api.PatternFillInfo;
import jet.export.excel.api.chart.Area3DType;
import jet.export.excel.api.chart.AreaType;
import jet.export.excel.api.chart.AxisInfo;
import jet.export.excel.api.chart.BarColumn3DType;
import jet.export.excel.api.chart.BarColumn3DTypeSeriesInfo;
import jet.export.excel.api.chart.BarColumnType;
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
import jet.export.excel.api.chart.RectInfo;
import jet.export.excel.api.chart.ScatterType;
import jet.export.excel.api.chart.ScatterTypeSeriesInfo;
import jet.export.excel.api.chart.Series1VInfo;
import jet.export.excel.api.chart.Series1VType;
import jet.export.excel.api.chart.Series2VInfo;
import jet.export.excel.api.chart.Series2VType;
import jet.export.excel.api.chart.Series3VInfo;
import jet.export.excel.api.chart.Series3VType;
import jet.export.excel.api.chart.SeriesAxisInfo;
import jet.export.excel.api.chart.SeriesInfo;
import jet.export.excel.api.chart.StockType;
import jet.export.excel.api.chart.SurfaceType;
import jet.export.excel.api.chart.TitleInfo;
import jet.export.excel.api.chart.Type3DInfo;
import jet.export.excel.api.chart.TypeInfo;
import jet.export.excel.api.chart.ValAxisInfo;
import jet.export.util.CCUtil;
import jet.util.Propertiable;
import jet.util.PropertySetable;

public class V8ExcelChart implements ExcelChart {

	private boolean isError = false;

	private DSChartPlatform chartPlatform;

	private Image errorImage;

	private ChartInfo chartInfo;

	private ChartFactory factory;

	private ExcelCache excelCache;

	private int chartWidth;

	private int chartHeight;

	private PropertySetable coordinatePaper;

	private FillInfo[] fillInfos;

	private Color[] fillColors;

	private double[] lineWidths;

	private boolean[] areLinesSmooth;

	private int[] lineDashTypes;

	private boolean[] areLinesInvisible;

	private Vector<MarkInfo> markers;

	private int fillPatternIndex = 0;

	private int linePatternIndex = 0;

	private int markerIndex = 0;

	private boolean varyColorsOfOneSeries = false;

	private Hashtable<String, Object[]> advancedFillPatterns;

	private LineStyle contour;

	private Vector legendFilter;

	private ChartDataFilter chartDataFilter = null;

	private boolean isAxisY1ShowPercent = false;

	private boolean isAxisY2ShowPercent = false;

	private int totalDataPointCount = 0;

	private ChartPlatform calculatedChart;

	private static final int IS_AXIS_X1 = 1;

	private static final int IS_AXIS_Y1 = 2;

	private static final int IS_AXIS_X2 = 3;

	private static final int IS_AXIS_Y2 = 4;

	private static final int IS_AXIS_Z = 5;

	private boolean isPrimTypesHorizontal = false;

	private boolean isSecondTypesHorizontal = false;

	private int primTypesCount = 0;

	private int secondTypesCount = 0;

	private String[] strCategories;

	private double[] numCategories;

	private String defaultXAxisFormat = null;

	private boolean dateAxisBaseUnitSupported = true;

	private byte dateAxisBaseUnit = 2;

	private Vector valueFilter;

	private Vector percentFilter;

	private Object[] getNextFillPattern(String key) {
		Object[] fillPattern = null;
		if (key != null) {
			fillPattern = advancedFillPatterns.get(key);
		}
		if (fillPattern == null) {
			fillPattern = new Object[] { fillInfos[fillPatternIndex % fillInfos.length],
					fillColors[fillPatternIndex % fillColors.length], };
		}
		fillPatternIndex++;
		return fillPattern;
	}

	private Object[] getNextLinePattern() {
		Object[] linePattern = { Boolean.valueOf(areLinesInvisible[linePatternIndex % areLinesInvisible.length]),
				Integer.valueOf(lineDashTypes[linePatternIndex % lineDashTypes.length]),
				Double.valueOf(lineWidths[linePatternIndex % lineWidths.length]),
				Boolean.valueOf(areLinesSmooth[linePatternIndex % areLinesSmooth.length]), };
		linePatternIndex++;
		return linePattern;
	}

	private MarkInfo getNextMarker() {
		MarkInfo marker = markers.get(markerIndex % markers.size());
		markerIndex++;
		return marker;
	}

	public V8ExcelChart(ChartFactory factory, ExcelCache excelCache) {
		this.factory = factory;
		this.excelCache = excelCache;
	}

	@Override
	public void createChartInfo(DSChartPlatform dsChartPlatform) {
		this.chartPlatform = dsChartPlatform;
		try {
			init();

			createChartInfo();

			createPlotArea();

			createAxes();

			Vector labels = new Vector();
			Vector children = chartPlatform.getChildren();
			for (int i = 0; i < children.size(); i++) {
				JRObjectResult child = (JRObjectResult) children.get(i);
				switch (child.getObjectType()) {
					case 69:
						addLabel(labels, child);
						break;
					case 70:
						if (((Boolean) chartPlatform.getPropertyByName("ShowLegend").getObject()).booleanValue())
							createLegend(child);
						break;
				}
			}

			createTitles(labels);
		} catch (ChartConvertingException e) {
			if (JRLog.isTrace(6)) {
				String log = "Can not convert chart to Excel chart.";
				String message = e.getMessage();
				if (message != null) {
					log = log + " Detail:" + message;
				}
				JRLog.trace(6, log);
			}
			produceErrorImage();
		} finally {
			free();
		}
	}

	private void getCategoryNames(ChartDataSetModel model) {
		int categoryCount = model.getCategoryCount();
		if (categoryCount <= 0) {
			strCategories = new String[0];
			return;
		}
		strCategories = new String[categoryCount];
		for (int i = 0; i < categoryCount; i++) {
			Object o = model.getCategoryName(i);
			if (o instanceof Date) {
				if (numCategories == null) {
					numCategories = new double[categoryCount];
				}
				numCategories[i] = DateUtil.getExcelDate((Date) o);
				defaultXAxisFormat = "yyyy-MM-dd HH:mm:ss";
				if (i > 0) {
					calculateBaseUnit((Date) model.getCategoryName(i - 1), (Date) o);
				}
			} else if (o instanceof Number) {
				if (numCategories == null) {
					numCategories = new double[categoryCount];
				}
				numCategories[i] = ((Number) o).doubleValue();
			}

			String catName = model.getFilteredCategoryName(i);
			strCategories[i] = (catName == null ? "" : catName);
		}
	}

	private void calculateBaseUnit(Date prevDate, Date date) {
		if (!dateAxisBaseUnitSupported) {
			return;
		}

		if (prevDate.equals(date)) {
			return;
		}
		Calendar prevCalendar = Calendar.getInstance();
		prevCalendar.setTime(prevDate);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		int prevYear = prevCalendar.get(Calendar.YEAR);
		int year = calendar.get(Calendar.YEAR);
		if (prevYear != year) {
			return;
		}

		int prevMonth = prevCalendar.get(Calendar.MONTH);
		int month = calendar.get(Calendar.MONTH);
		if (prevMonth != month) {
			if (dateAxisBaseUnit == 2) {
				dateAxisBaseUnit = 1;
			}
			return;
		}

		int prevDay = prevCalendar.get(Calendar.DAY_OF_MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		if (prevDay != day) {
			if (dateAxisBaseUnit == 2 || dateAxisBaseUnit == 1) {
				dateAxisBaseUnit = 0;
			}
			return;
		}

		dateAxisBaseUnitSupported = false;
	}

	private void createChartInfo() throws ChartConvertingException {
		ChartDataSetModel model = chartPlatform.createChartDataSetModel();
		ChartDataSetInfo[] dataSetInfos = model.getDatasetInfos();
		List dataSets = model.getChartDataSets();

		// Get category names
		getCategoryNames(model);

		if (dataSetInfos.length < 1)
			throw new ChartConvertingException("The total count of dataset infos is less than 1.");
		if (dataSetInfos.length > 1) {
			varyColorsOfOneSeries = false;
		}

		if ((dataSetInfos.length == 1) && (dataSetInfos[0].getAxisInfo() == 0)) {
			// Single chart type
			Object[] objs = createTypeInfo(model, dataSetInfos[0], (ChartDataSet) dataSets.get(0), 0);
			TypeInfo typeInfo = (TypeInfo) objs[0];
			chartInfo = factory.createSingleChart(typeInfo);
			if (chartInfo == null) {
				throw new ChartConvertingException("The Excel API does not support a single chart with the type "
						+ typeInfo.getType() + ".");
			}
		} else {
			// Combo chart type
			int seriesStartIndex = 0;
			for (int i = 0; i < dataSetInfos.length; i++) {
				Object[] objs = createTypeInfo(model, dataSetInfos[i], (ChartDataSet) dataSets.get(i),
						seriesStartIndex);
				TypeInfo typeInfo = (TypeInfo) objs[0];
				seriesStartIndex += typeInfo.getSeriesNum();

				boolean useFirstAxis = true;
				if (dataSetInfos[i].getAxisInfo() == 1) {
					useFirstAxis = false;
				}

				if (i == 0) {
					chartInfo = factory.createComboChart(typeInfo, useFirstAxis);
					if (chartInfo == null) {
						throw new ChartConvertingException(
								"The Excel API does not support a combo chart with the type " + typeInfo.getType()
										+ " as the first type.");
					}
				} else {
					if (!((ComboChartInfo) chartInfo).addChartType(typeInfo, useFirstAxis)) {
						throw new ChartConvertingException("The Excel API does not allow the type "
								+ typeInfo.getType() + " to be added to this combo chart.");
					}
				}
				if (useFirstAxis) {
					isPrimTypesHorizontal = ((Boolean) objs[1]).booleanValue();
					primTypesCount++;
				} else {
					isSecondTypesHorizontal = ((Boolean) objs[1]).booleanValue();
					secondTypesCount++;
				}
			}
		}

		ChartAreaInfo chartArea = factory.createChartAreaInfo();
		setRectInfo(chartArea, chartPlatform, "PlatformBackground", "PlatformBackground");
		Propertiable prop = chartPlatform.getPropertyByName("PlatformBackgroundBorderPenLineJoint");
		if (prop != null) {
			int joint = ((Number) prop.getObject()).intValue();
			if (joint == 3) {
				chartArea.setIsRoundCorner(true);
			}
		}
		chartInfo.setChartAreaInfo(chartArea);

		createDataLabels(dataSetInfos);
	}

	private void createDataLabels(ChartDataSetInfo[] dataSetInfos) throws ChartConvertingException {
		DataLabelInfo dataLabelFormat = factory.createDataLabelFormatInfo();

		// Set DataLabel font
		dataLabelFormat.setFont(createTextFont(coordinatePaper, "Hint"));

		int valueType = -1;
		Propertiable prop = coordinatePaper.getPropertyByName("ValueLabelType");
		if (prop != null) {
			valueType = ((Number) prop.getObject()).intValue();
		}

		boolean[] showValueLabel = { false };
		String str = coordinatePaper.getPropertyByName("ValueLabelPositionList").getObject().toString();
		if (str != null && !str.equals(""))
			showValueLabel = getValueLabelPositionList(str);

		TypeInfo[] types = chartInfo.getTypeList();
		for (int i = 0; i < types.length; i++) {
			if (types[i].getType() == 2) {
				boolean show = false;
				if (i < showValueLabel.length) {
					show = showValueLabel[i];
				}
				if (show)
					setShowDataLabels((Pie3DType) types[i], valueType, dataLabelFormat);
				continue;
			}

			boolean show = false;
			if (i < showValueLabel.length) {
				show = showValueLabel[i];
			}
			if (show) {
				if (dataSetInfos[i].getAxisInfo() == 1) {
					// axis 2
					if (isAxisY2ShowPercent) {
						if (valueType != 2) {
							throw new ChartConvertingException(
									"When the axis is set to show percentage, the data label can not show value.");
						} else {
							setShowDataLabels(types[i], true, dataLabelFormat);
						}

					} else {
						setShowDataLabels(types[i], false, dataLabelFormat);
					}
				} else {
					// axis 1
					if (isAxisY1ShowPercent) {
						if (valueType != 2) {
							throw new ChartConvertingException(
									"When the axis is set to show percentage, the data label can not show value.");
						} else {
							setShowDataLabels(types[i], true, dataLabelFormat);
						}
					} else {
						setShowDataLabels(types[i], false, dataLabelFormat);
					}
				}
			}
		}
	}

	private void setShowDataLabels(Pie3DType pie3DType, int valueLabelType, DataLabelInfo dataLabelFormat) {
		int seriesSize = pie3DType.getSeriesNum();
		for (int i = 0; i < seriesSize; i++) {
			PieTypeSeriesInfo series = (PieTypeSeriesInfo) pie3DType.getSeries(i);
			if (series != null) {
				switch (valueLabelType) {
					case 0:
						series.setIsShowValue(-1, true);
						String fm = getFormat(valueFilter);
						if (fm != null)
							series.setFormat(-1, fm);
						break;
					case 1:
						series.setIsShowCat(-1, true);
						break;
					case 2:
						series.setIsShowPercent(-1, true);
						fm = getFormat(percentFilter);
						if (fm == null)
							fm = "#,###.00%";
						series.setFormat(-1, fm);
						break;
					case 3:
						series.setIsShowValue(-1, true);
						series.setIsShowPercent(-1, true);
						fm = getFormat(percentFilter);
						if (fm == null)
							fm = "#,###.00%";
						series.setFormat(-1, fm);
						break;
				}
				series.setDataLabelInfo(-1, dataLabelFormat);
			}
		}
	}

	private String getFormat(Vector filter) {
		if ((filter == null) || (filter.size() == 0))
			return null;
		String ret = null;
		for (int i = 0; i < filter.size(); i++) {
			String temp = (String) filter.get(i);
			if (temp.startsWith("1")) {
				ret = temp.substring(1);
				break;
			}
		}
		return ret;
	}

	private void setShowDataLabels(TypeInfo typeInfo, boolean setPercentFormat, DataLabelInfo dataLabelFormat) {
		int seriesSize = typeInfo.getSeriesNum();
		for (int i = 0; i < seriesSize; i++) {
			SeriesInfo series = null;
			if (typeInfo.is1VSeriesChartType()) {
				series = ((Series1VType) typeInfo).getSeries(i);
			} else if (typeInfo.is2VSeriesChartType()) {
				series = ((Series2VType) typeInfo).getSeries(i);
			} else if (typeInfo.is3VSeriesChartType()) {
				series = ((Series3VType) typeInfo).getSeries(i);
			}
			if (series != null) {
				series.setIsShowValue(-1, true);
				String format;
				if (setPercentFormat) {
					format = getFormat(percentFilter);
					if (format == null)
						format = "#,###.00%";
				} else
					format = getFormat(valueFilter);
				if (format != null)
					series.setFormat(-1, format);
				series.setDataLabelInfo(-1, dataLabelFormat);
			}
		}
	}

	private boolean[] getValueLabelPositionList(String str) {
		String[] temp = str.split("\u0007");
		int length = temp.length;
		boolean[] pos = new boolean[length];
		for (int i = 0; i < length; i++) {
			if (temp[i].endsWith("None")) {
				pos[i] = false;
			} else {
				pos[i] = true;
			}
		}
		return pos;
	}

	private void createTitles(Vector labels) {
		for (int i = 0; i < labels.size(); i++) {
			createTitle((PropertySetable) labels.get(i));
		}
	}

	private void addLabel(Vector labelsContainer, PropertySetable label) {
		int titleType = ((Integer) label.getPropertyByName("TitleType").getObject()).intValue();
		switch (titleType) {
			case 1:
			case 2:
			case 3:
			case 4:
				labelsContainer.insertElementAt(label, 0);
				break;
			case 0:
			default:
				labelsContainer.add(label);
		}
	}

	private void createTitle(PropertySetable dsPropSet) {
		String text = (String) dsPropSet.getPropertyByName("Text").getObject();
		if (text == null)
			return;
		TitleInfo title = factory.createTitleInfo();
		title.setValue(text);

		double rot = ((Number) dsPropSet.getPropertyByName("LabelTextRotation").getObject()).doubleValue();
		title.setTextRotationDegree((short) restrictDegreeFromNegative90To90(rot));

		setRectInfo(title, dsPropSet, "LabelBackground", "LabelBackground");

		title.setFont(createTextFont(dsPropSet, "Label"));

		double x = getIntPropertyByName((JRObjectResult) dsPropSet, "X");
		double y = getIntPropertyByName((JRObjectResult) dsPropSet, "Y");
		double width = getIntPropertyByName((JRObjectResult) dsPropSet, "Width");
		double height = getIntPropertyByName((JRObjectResult) dsPropSet, "Height");

		boolean notSet = false;
		int titleType = ((Integer) dsPropSet.getPropertyByName("TitleType").getObject()).intValue();

		if ((width / chartWidth > 0) && (height / chartHeight > 0)) {
			title.setPosition(x / chartWidth, y / chartHeight, width / chartWidth, height / chartHeight);
		}

		if (titleType == 1) {
			chartInfo.setChartTitle(title);
		} else if (titleType == 2) {
			chartInfo.setXAxisTitle(title);
		} else if (titleType == 3) {
			chartInfo.setYAxisTitle(title);
		} else if (titleType == 4) {
			if (chartInfo.isComboChart()) {
				((ComboChartInfo) chartInfo).setSecondYAxisTitle(title);
			} else {
				notSet = true;
			}
		} else {
			notSet = true;
		}

		if (notSet) {
			if ((y < chartHeight / 4) && (chartInfo.getChartTitle() == null) && (Math.abs(rot) < 15)) {
				chartInfo.setChartTitle(title);
			} else if ((y < chartHeight * 3 / 4) && (x < chartWidth / 3) && (chartInfo.getYAxisTitle() == null)) {
				chartInfo.setYAxisTitle(title);
			} else if ((y < chartHeight * 3 / 4) && (x >= chartWidth * 2 / 3)) {
				// titles on the upper right side are not assigned
			} else if ((y >= chartHeight * 3 / 4) && (x < chartWidth * 2 / 3) && (chartInfo.getXAxisTitle() == null)) {
				chartInfo.setXAxisTitle(title);
			} else if ((y >= chartHeight * 2 / 3) && (x >= chartWidth * 2 / 3)) {
				if ((chartInfo.isComboChart()) && (((ComboChartInfo) chartInfo).getSecondYAxisTitle() == null)) {
					((ComboChartInfo) chartInfo).setSecondYAxisTitle(title);
				}

			}
		}
	}

	private int restrictDegreeFromNegative90To90(double orgDegree) {
		orgDegree %= 360;
		if (orgDegree >= -90 && orgDegree <= 90) {
			return -1 * (int) orgDegree;
		} else if (orgDegree >= 270 && orgDegree <= 360) {
			return (int) (360 - orgDegree);
		} else if (orgDegree >= -360 && orgDegree <= -270) {
			return -1 * (int) (360 + orgDegree);
		}
		return 0;
	}

	private MarkInfo createMarker(JRObjectResult chartNode) {
		MarkInfo marker = null;

		Propertiable prop = chartNode.getPropertyByName("CusNormalPointFillColor");
		if (((Boolean) prop.getObject()).booleanValue()) {
			prop = chartNode.getPropertyByName("LineNodeStyle");
			short style = ((Number) prop.getObject()).shortValue();
			marker = factory.createMarkInfo(mapMarkerType(style));

			prop = chartNode.getPropertyByName("LineNodeBorderPenColor");
			marker.setForeColor((Color) prop.getObject());

			prop = chartNode.getPropertyByName("NormalPointFillColor");
			marker.setBackColor((Color) prop.getObject());

			prop = chartNode.getPropertyByName("LineNodeWidth");
			int sz = (int) convertUnitToPoint(((Number) prop.getObject()).intValue());
			marker.setSize(sz);
		} else {
			marker = factory.createMarkInfo((short) 0);
		}

		return marker;
	}

	private short mapMarkerType(short markerType) {
		switch (markerType) {
			case 0:
				return 1;
			case 1:
				return 2;
			case 2:
			case 3:
			case 4:
			case 5:
				return 3;
			case 6:
				return 8;
			case 7:
				return 9;
			case 8:
				return 4;
			case 10:
			case 11:
				return 5;
		}
		return 0;
	}

	private int mapLineDashType(int dashType) {
		switch (dashType) {
			case 0:
				return 0;

			case 1:
				return 2;

			case 2:
				return 6;

			case 3:
				return 6;

			case 4:
				return 8;

			case 5:
				return 10;

			case 6:
				return 2;

			case 7:
				return 2;

			case 8:
				return 8;
		}

		return 0;
	}

	private Object[] createFillPattern(ChartFillPattern fillPattern) {
		Object[] newFillPattern = null;

		if (fillPattern == null) {
			newFillPattern = new Object[] { factory.createColorFill(null), null };
		} else if (fillPattern instanceof ChartColorPattern) {
			Color color = ((ChartColorPattern) fillPattern).getColor();
			newFillPattern = new Object[] { factory.createColorFill(color), color };
		} else if (fillPattern instanceof ChartGradientPattern) {
			ChartGradientPattern gradient = (ChartGradientPattern) fillPattern;
			int pattern = gradient.getPattern();
			Color gsc = gradient.getStartColor().getColor();
			Color gec = gradient.getEndColor().getColor();

			Point2D.Float firstPoint = gradient.getStartPoint();
			Point2D.Float secondPoint = gradient.getEndPoint();

			int gsx = (int) ((1 - firstPoint.getX()) * 100);
			int gsy = (int) ((1 - firstPoint.getY()) * 100);
			int gex = (int) ((1 - secondPoint.getX()) * 100);
			int gey = (int) ((1 - secondPoint.getY()) * 100);

			FillInfo fill = createGradientFill(pattern, gsc, gec, gsx, gsy, gex, gey);
			if (fill == null)
				fill = factory.createColorFill(gsc);
			newFillPattern = new Object[] { fill, gsc };
		} else if (fillPattern instanceof ChartTexturePattern) {
			ChartTexturePattern texture = (ChartTexturePattern) fillPattern;
			int pattern = texture.getPattern();
			Color tfc = texture.getForeground().getColor();
			Color tbc = texture.getBackground().getColor();

			FillInfo fill = createPatternFill(tfc, tbc, pattern);
			if (fill == null)
				fill = factory.createColorFill(null);
			newFillPattern = new Object[] { fill, tfc };
		} else {
			newFillPattern = new Object[] { factory.createColorFill(null), null };
		}

		return newFillPattern;
	}

	private FillInfo createFillInfo(PropertySetable dsPropSet, String prefix) {
		prefix += "Pattern";

		FillInfo fillInfo = null;
		int fillPattern = ((Number) dsPropSet.getPropertyByName(prefix + "Type").getObject()).intValue();
		switch (fillPattern) {
			case 1:
				Color color = (Color) dsPropSet.getPropertyByName(prefix + "Color").getObject();
				fillInfo = factory.createColorFill(color);
				break;

			case 3:
				int gradientStyle = ((Number) dsPropSet.getPropertyByName(prefix + "GradientStyle").getObject())
						.intValue();
				int gsx = ((Number) dsPropSet.getPropertyByName(prefix + "GradientStartX").getObject()).intValue();
				int gsy = ((Number) dsPropSet.getPropertyByName(prefix + "GradientStartY").getObject()).intValue();
				int gex = ((Number) dsPropSet.getPropertyByName(prefix + "GradientEndX").getObject()).intValue();
				int gey = ((Number) dsPropSet.getPropertyByName(prefix + "GradientEndY").getObject()).intValue();
				Color gsc = (Color) dsPropSet.getPropertyByName(prefix + "GradientStartColor").getObject();
				Color gec = (Color) dsPropSet.getPropertyByName(prefix + "GradientEndColor").getObject();
				fillInfo = createGradientFill(gradientStyle, gsc, gec, gsx, gsy, gex, gey);
				if (fillInfo == null)
					fillInfo = factory.createColorFill(gsc);
				break;

			case 0:
			case 4:
				fillInfo = factory.createColorFill(null);
				break;

			case 2:
				int textureStyle = ((Number) dsPropSet.getPropertyByName(prefix + "TextureStyle").getObject()).intValue();
				Color tfc = (Color) dsPropSet.getPropertyByName(prefix + "TextureForeColor").getObject();
				Color tbc = (Color) dsPropSet.getPropertyByName(prefix + "TextureBackColor").getObject();
				fillInfo = createPatternFill(tfc, tbc, textureStyle);
				if (fillInfo == null)
					fillInfo = factory.createColorFill(null);
				break;
		}

		return fillInfo;
	}

	private PatternFillInfo createPatternFill(Color foreColor, Color backColor, int style) {
		int patternType = 3;
		switch (style) {
			case 0:
				patternType = 3;
				break;
			case 1:
				patternType = 44;
				break;
			case 2:
				patternType = 19;
				break;
			case 3:
				patternType = 18;
				break;
			case 4:
				patternType = 42;
				break;
			case 5:
				patternType = 13;
				break;
			case 6:
				patternType = 12;
				break;
			case 7:
				patternType = 4;
				break;
			case 8:
				patternType = 34;
				break;
			case 9:
				patternType = 45;
				break;
			case 10:
				patternType = 47;
				break;
			case 11:
				return null;
		}

		PatternFillInfo fill = factory.createPatternFill(patternType);
		fill.setForeColor(foreColor);
		fill.setBackColor(backColor);
		return fill;
	}

	private GradientInfo createGradientFill(int style, Color firstColor, Color secondColor, int firstX, int firstY,
			int secondX, int secondY) {
		GradientInfo fill = null;

		switch (style) {
			case 0:
				if (firstX < secondX) {
					if (firstY < secondY) {
						fill = factory.createGradientFill((byte) 3);
						fill.addGradientStop(secondColor, 0, 0);
						fill.addGradientStop(firstColor, 0, 100);
					} else if (firstY == secondY) {
						fill = factory.createGradientFill((byte) 4);
						fill.addGradientStop(firstColor, 0, 0);
						fill.addGradientStop(secondColor, 0, 100);
					} else {
						fill = factory.createGradientFill((byte) 1);
						fill.addGradientStop(firstColor, 0, 0);
						fill.addGradientStop(secondColor, 0, 100);
					}
				} else if (firstX > secondX) {
					if (firstY < secondY) {
						fill = factory.createGradientFill((byte) 1);
						fill.addGradientStop(secondColor, 0, 0);
						fill.addGradientStop(firstColor, 0, 100);
					} else if (firstY == secondY) {
						fill = factory.createGradientFill((byte) 4);
						fill.addGradientStop(secondColor, 0, 0);
						fill.addGradientStop(firstColor, 0, 100);
					} else {
						fill = factory.createGradientFill((byte) 3);
						fill.addGradientStop(firstColor, 0, 0);
						fill.addGradientStop(secondColor, 0, 100);
					}
				} else {
					if (firstY < secondY) {
						fill = factory.createGradientFill((byte) 2);
						fill.addGradientStop(secondColor, 0, 0);
						fill.addGradientStop(firstColor, 0, 100);
					} else if (firstY > secondY) {
						fill = factory.createGradientFill((byte) 2);
						fill.addGradientStop(firstColor, 0, 0);
						fill.addGradientStop(secondColor, 0, 100);
					} else {
						// start and end point coincide: no gradient, null is returned
					}
				}
				break;
			case 1:
				if (firstX < secondX) {
					if (firstY < secondY) {
						fill = factory.createGradientFill((byte) 3);
						fill.addGradientStop(firstColor, 0, 0);
						fill.addGradientStop(secondColor, 0, 50);
						fill.addGradientStop(firstColor, 0, 100);
					} else if (firstY == secondY) {
						fill = factory.createGradientFill((byte) 4);
						fill.addGradientStop(firstColor, 0, 0);
						fill.addGradientStop(secondColor, 0, 50);
						fill.addGradientStop(firstColor, 0, 100);
					} else {
						fill = factory.createGradientFill((byte) 1);
						fill.addGradientStop(firstColor, 0, 0);
						fill.addGradientStop(secondColor, 0, 50);
						fill.addGradientStop(firstColor, 0, 100);
					}
				} else if (firstX > secondX) {
					if (firstY < secondY) {
						fill = factory.createGradientFill((byte) 1);
						fill.addGradientStop(firstColor, 0, 0);
						fill.addGradientStop(secondColor, 0, 100);
					} else if (firstY == secondY) {
						fill = factory.createGradientFill((byte) 4);
						fill.addGradientStop(firstColor, 0, 0);
						fill.addGradientStop(secondColor, 0, 100);
					} else {
						fill = factory.createGradientFill((byte) 3);
						fill.addGradientStop(secondColor, 0, 0);
						fill.addGradientStop(firstColor, 0, 100);
					}
				} else {
					if (firstY < secondY) {
						fill = factory.createGradientFill((byte) 2);
						fill.addGradientStop(secondColor, 0, 0);
						fill.addGradientStop(firstColor, 0, 50);
						fill.addGradientStop(secondColor, 0, 100);
					} else if (firstY == secondY) {
						// start and end point coincide: no gradient, null is returned
					} else {
						fill = factory.createGradientFill((byte) 2);
						fill.addGradientStop(firstColor, 0, 0);
						fill.addGradientStop(secondColor, 0, 100);
					}
				}
				break;
			case 2:
				fill = factory.createGradientFill((byte) 11);
				fill.addGradientStop(secondColor, 0, 0);
				fill.addGradientStop(firstColor, 0, 100);
				break;
			default:
				fill = factory.createGradientFill((byte) 2);
				fill.addGradientStop(secondColor, 0, 0);
				fill.addGradientStop(firstColor, 0, 100);
				break;
		}

		return fill;
	}

	private void setRectInfo(RectInfo rectInfo, PropertySetable dsPropSet, String fillPrefix, String borderPrefix) {
		if (fillPrefix != null) {
			rectInfo.setAreaInfo(createFillInfo(dsPropSet, fillPrefix + "Fill"));
		}

		if (borderPrefix != null) {
			int borderStyle = ((Number) dsPropSet.getPropertyByName(borderPrefix + "BorderStyle").getObject())
					.intValue();
			switch (borderStyle) {
				case 1:
				case 2:
				case 3:
					rectInfo.setIsShadow(true);
					// shadowed styles also get a border line
				case 4:
					rectInfo.setBorderInfo(createLineStyle(dsPropSet, borderPrefix + "Border"));
					break;
				default:
					return;
			}
		}
	}

	private void createLegend(JRObjectResult dsPropSet) {
		LegendInfo legend = factory.createLegend();

		double legendX = getIntPropertyByName(dsPropSet, "X");
		double legendY = getIntPropertyByName(dsPropSet, "Y");
		double width = getIntPropertyByName(dsPropSet, "Width");
		double height = getIntPropertyByName(dsPropSet, "Height");

		int layout = ((Number) dsPropSet.getPropertyByName("Placement").getObject()).intValue();
		boolean vertical = true;
		switch (layout) {
			case 0:
				if ((legendY <= (chartHeight / 2))
						&& (legendX < (chartWidth * 1 / 2)
						) && (width > height)) {// top, can not be vertical
					legend.setPresetPosition((byte) 2);
					vertical = false;
				} else if ((legendY >= (chartHeight * 1 / 2))
						&& (legendX < (chartWidth * 1 / 2)
						) && (width > height)) {// bottom, can not be
											// vertical
					legend.setPresetPosition((byte) 0);
					vertical = false;
				} else if (legendX <= (chartWidth / 2)) {
					legend.setPresetPosition((byte) 4);// left;
				} else if (legendX >= (chartWidth * 1 / 2)) {
					legend.setPresetPosition((byte) 3);// right;
				}
				break;
			case 1:
				vertical = false;
				legend.setPresetPosition((byte) 2);
				break;
			case 2:
				legend.setPresetPosition((byte) 3);
				break;
			case 3:
				legend.setPresetPosition((byte) 0);
				vertical = false;
				break;
			case 4:
				legend.setPresetPosition((byte) 4);
				break;
			default:
				legend.setPresetPosition((byte) 3);
		}

		legend.setIsMultiColumn(!vertical);

		int rot = ((Number) dsPropSet.getPropertyByName("LabelTextRotation").getObject()).intValue();
		legend.setTextRotationDegree((short) restrictDegreeFromNegative90To90(rot));

		legend.setFont(createTextFont(dsPropSet, "Label"));

		setRectInfo(legend, dsPropSet, "LegendBackground", "LegendBackground");

		chartInfo.setChartLegend(legend);
	}

	private double convertUnitToPoint(int unit) {
		return Unit.convertUnitToInch(unit) * 72;
	}

	private ExcelFont createTextFont(PropertySetable dsPropSet, String prefix) {
		prefix += "Text";

		String fn = (String) dsPropSet.getPropertyByName(prefix + "FontName").getObject();
		int fs = ((Number) dsPropSet.getPropertyByName(prefix + "FontStyle").getObject()).intValue();
		short fh = (short) convertUnitToPoint(((Number) dsPropSet.getPropertyByName(prefix + "FontSize").getObject())
				.intValue());
		Color color = (Color) dsPropSet.getPropertyByName(prefix + "Pattern" + "Color").getObject();
		int underline = ((Number) dsPropSet.getPropertyByName(prefix + "Underline").getObject()).intValue();
		int strick = ((Number) dsPropSet.getPropertyByName(prefix + "Strikethrough").getObject()).intValue();
		int effect1 = ((Number) dsPropSet.getPropertyByName(prefix + "SpecialEffect1").getObject()).intValue();
		int effect2 = ((Number) dsPropSet.getPropertyByName(prefix + "SpecialEffect2").getObject()).intValue();

		int alignment = 0;
		int rgb = 0;

		// bit 1 is bold, bit 2 is italic
		boolean isBold = (fs & 1) == 1;
		boolean isItalic = (fs & 2) == 2;
		ExcelFontInfo ft = excelCache.getExcelFontInfo(fn, isBold, isItalic);
		ExcelFont font = factory.createFont(ft.getFontFamily(), fh);
		font.setIsBold(ft.isBold());
		font.setIsItalic(ft.isItalic());
		if (color != null) {
			font.setFontColor(color);
		} else {
			font.setFontColor(Color.black);
		}

		switch (underline) {
			case 0:
				font.setUnderline((byte) 0);
				break;
			case 5:
			case 6:
				font.setUnderline((byte) 2);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			default:
				font.setUnderline((byte) 1);
				break;
		}

		switch (strick) {
			case 0:
				font.setIsStruckout(false);
				break;
			case 1:
			case 2:
			case 3:
				font.setIsStruckout(true);
				break;
			default:
				font.setIsStruckout(false);
		}

		boolean fOutline = false;
		boolean fShadow = false;

		switch (effect1) {
			case 4:
				fOutline = true;
				break;
			case 3:
				fShadow = true;
				break;
			case 5:
				fShadow = true;
				fOutline = true;
				break;
			case 1:
			case 2:
			default:

		}

		font.setIsOutline(fOutline);
		font.setIsShadow(fShadow);

		switch (effect2) {
			case 1:
				font.setSuperSubScript((short) 1);
				break;
			case 2:
				font.setSuperSubScript((short) 2);
				break;
			case 0:
			default:

		}
		return font;
	}

	private void setCatAxisInfo(CatAxisInfo axis, PropertySetable dsPropSet, String prefix) {
		prefix = "Axis" + prefix;

		Propertiable prop = dsPropSet.getPropertyByName("AxisXPosition");
		if (prop != null) {
			int pos = ((Number) prop.getObject()).intValue();
			if (pos == 0) {
				axis.setIsYAxisOnTickMark(true);
			}
		}

		int labelInterval = ((Number) dsPropSet.getPropertyByName(prefix + "LabelEveryNTickMarks").getObject())
				.intValue();
		axis.setLabelInterval(labelInterval);
	}

	private void setSeriesAxisInfo(SeriesAxisInfo axis, PropertySetable dsPropSet, String prefix) {
		prefix = "Axis" + prefix;

		int labelInterval = ((Number) dsPropSet.getPropertyByName(prefix + "LabelEveryNTickMarks").getObject())
				.intValue();
		axis.setLabelInterval(labelInterval);
	}

	private boolean isDateAxisSupported(PropertySetable dsPropSet) {
		boolean scaleUseConstant = ((Boolean) coordinatePaper.getPropertyByName("AxisXScaleUseConstant").getObject())
				.booleanValue();
		if (!scaleUseConstant) {
			return false;
		}

		if (numCategories == null) {
			return false;
		}

		int sqlType = ((Number) dsPropSet.getPropertyByName("AxisXScaleValueSQLType").getObject()).intValue();
		if (sqlType == 4) {
			return false;
		}

		if (!dateAxisBaseUnitSupported) {
			return false;
		}

		return true;
	}

	private boolean isSmallerThanBaseUnit(int unitType) {
		if ((unitType == 1)
				|| (unitType == 2)) {
			if (dateAxisBaseUnit == 2) {
				return true;
			}
		} else if ((unitType == 3)
				|| (unitType == 4)) {
			if ((dateAxisBaseUnit == 2) || (dateAxisBaseUnit == 1)) {
				return true;
			}
		} else if ((unitType == 5)
				|| (unitType == 6)
				|| (unitType == 7)) {
			return true;
		}
		return false;
	}

	private void setDateAxisInfo(DateAxisInfo axis, PropertySetable dsPropSet, String prefix) {
		prefix = "Axis" + prefix;

		axis.setBaseUnit(dateAxisBaseUnit);

		boolean scaleMajorUnitAuto = ((Boolean) dsPropSet.getPropertyByName(prefix + "ScaleMajorUnitAuto").getObject())
				.booleanValue();
		if (!scaleMajorUnitAuto) {
			int majorUnitType = ((Number) dsPropSet.getPropertyByName(prefix + "ScaleMajorIntervalUnit").getObject())
					.intValue();
			if (!isSmallerThanBaseUnit(majorUnitType)) {
				String majorUnit = dsPropSet.getPropertyByName(prefix + "ScaleMajorInterval").getObject().toString();
				try {
					int majorUnitInt = Integer.parseInt(majorUnit);
					switch (majorUnitType) {
						case 0:
							axis.setMajor(majorUnitInt, (byte) 2);
							break;
						case 1:
							axis.setMajor(majorUnitInt * 3, (byte) 1);
							break;
						case 2:
							axis.setMajor(majorUnitInt, (byte) 1);
							break;
						case 3:
							axis.setMajor(majorUnitInt * 7, (byte) 0);
							break;
						case 4:
							axis.setMajor(majorUnitInt, (byte) 0);
							break;
					}
				} catch (NumberFormatException e) {
					if (JRLog.isTrace(6)) {
						JRLog
								.trace(6, "Failed to parse ScaleMajorInterval " + majorUnit
										+ " to int.");
					}
				}
			}
		}

		boolean scaleMinorUnitAuto = ((Boolean) dsPropSet.getPropertyByName(prefix + "ScaleMinorUnitAuto").getObject())
				.booleanValue();
		if (!scaleMinorUnitAuto) {
			int minorUnitType = ((Number) dsPropSet.getPropertyByName(prefix + "ScaleMinorIntervalUnit").getObject())
					.intValue();
			if (!isSmallerThanBaseUnit(minorUnitType)) {
				String minorUnit = dsPropSet.getPropertyByName(prefix + "ScaleMinorInterval").getObject().toString();
				try {
					int minorUnitInt = Integer.parseInt(minorUnit);
					switch (minorUnitType) {
						case 0:
							axis.setMinor(minorUnitInt, (byte) 2);
							break;
						case 1:
							axis.setMinor(minorUnitInt * 3, (byte) 1);
							break;
						case 2:
							axis.setMinor(minorUnitInt, (byte) 1);
							break;
						case 3:
							axis.setMinor(minorUnitInt * 7, (byte) 0);
							break;
						case 4:
							axis.setMinor(minorUnitInt, (byte) 0);
							break;
					}
				} catch (NumberFormatException e) {
					if (JRLog.isTrace(6)) {
						JRLog
								.trace(6, "Failed to parse ScaleMinorInterval " + minorUnit
										+ " to int.");
					}
				}
			}
		}

		String format = null;

		int sqlType = ((Number) dsPropSet.getPropertyByName(prefix + "ScaleValueSQLType").getObject()).intValue();
		switch (sqlType) {
			case 1:
				format = "yyyy-MM-dd";
				break;
			case 0:
				format = "yyyy-MM-dd HH:mm:ss";
				break;
			case 2:
				format = "HH:mm:ss";
				break;
			case 3:
				format = "yyyy-MM-dd HH:mm:ss";
				break;
			default:
		}

		if (format != null) {
			boolean scaleMinValueAuto = ((Boolean) dsPropSet.getPropertyByName(prefix + "ScaleMinValueAuto")
					.getObject()).booleanValue();
			if (!scaleMinValueAuto) {
				String min = dsPropSet.getPropertyByName(prefix + "ScaleMinValue").getObject().toString();
				try {
					SimpleDateFormat sf = new SimpleDateFormat(format, Locale.getDefault());
					Date minDate = sf.parse(min);
					axis.setMinimum(DateUtil.getExcelDate(minDate));
				} catch (ParseException e) {
					if (JRLog.isTrace(6)) {
						JRLog.trace(6, "Failed to parse ScaleMinValue " + min + " to Date.");
					}
				}
			}

			boolean scaleMaxValueAuto = ((Boolean) dsPropSet.getPropertyByName(prefix + "ScaleMaxValueAuto")
					.getObject()).booleanValue();
			if (!scaleMaxValueAuto) {
				String max = dsPropSet.getPropertyByName(prefix + "ScaleMaxValue").getObject().toString();
				try {
					SimpleDateFormat sf = new SimpleDateFormat(format, Locale.getDefault());
					Date maxDate = sf.parse(max);
					axis.setMaximum(DateUtil.getExcelDate(maxDate));
				} catch (ParseException e) {
					if (JRLog.isTrace(6)) {
						JRLog.trace(6, "Failed to parse ScaleMaxValue " + max + " to Date.");
					}
				}
			}
		}
	}

	private void setValAxisInfo(ValAxisInfo axis, PropertySetable dsPropSet, String prefix) {
		prefix = "Axis" + prefix;

		double increment = 0;
		double maxValue = ((Number) dsPropSet.getPropertyByName(prefix + "MaxValue").getObject()).doubleValue();
		double minValue = ((Number) dsPropSet.getPropertyByName(prefix + "MinValue").getObject()).doubleValue();
		int tickMarks = ((Number) dsPropSet.getPropertyByName(prefix + "NumOfTickMarks").getObject()).intValue();
		if (maxValue < minValue) {
			double tV = maxValue;
			maxValue = minValue;
			minValue = tV;
		}
		if (tickMarks > 0) {
			increment = (maxValue - minValue) / tickMarks;
		} else {
			increment = ((Number) dsPropSet.getPropertyByName(prefix + "Increment").getObject()).doubleValue();
		}

		if (maxValue > minValue) {
			axis.setMaxValue(maxValue);
			axis.setMinValue(minValue);
		}

		axis.setCatAxisCrossPosition(0);

		if (increment > 0) {
			axis.setMajorTickMarkInterval(increment);
		}
	}

	private void setAxisInfo(AxisInfo axis, PropertySetable dsPropSet, String prefix, Vector filter, int axisType) {
		prefix = "Axis" + prefix;

		int type = ((Number) dsPropSet.getPropertyByName(prefix + "TickMarkType").getObject()).intValue();
		boolean showLabel = ((Boolean) dsPropSet.getPropertyByName(prefix + "ShowTickMarkLabels").getObject())
				.booleanValue();
		byte tickType = 2;
		switch (type) {
			case 0:
				tickType = 0;
				break;
			case 2:
				tickType = 1;
				break;
			case 3:
				tickType = 3;
				break;
		}

		axis.setMajorTickType(tickType);
		if (!showLabel) {
			axis.setTickMarkLabel((byte) 0);
		}

		axis.setAxisStyle(createLineStyle(dsPropSet, prefix));
		axis.setFont(createTextFont(dsPropSet, prefix + "Label"));

		int rot = 0;
		if ((axisType == IS_AXIS_X1) || (axisType == IS_AXIS_Y1)) {
			// automatic orientation takes the rotation of the calculated chart
			if (((Boolean) dsPropSet.getPropertyByName(prefix + "LabelFontAutomaticOrientation").getObject())
					.booleanValue()) {
				ChartCoordinatePaper calculatedPaper = getCalculateChart().getChartCoordinatePaper();
				if (calculatedPaper instanceof Chart2DPaper) {
					Chart2DPaper calculatedPaper2D = (Chart2DPaper) calculatedPaper;
					ChartAxis calculatedAxis = (axisType == IS_AXIS_X1 ? calculatedPaper2D.getAxisX1()
							: calculatedPaper2D.getAxisY1());
					if (calculatedAxis != null) {
						double radian = calculatedAxis.getProperties().getLabelTextStyle().getRotation();
						rot = (int) ((radian * 180) / Math.PI);
					} else
						rot = 0;
				} else {
					rot = 0;
				}
			} else {
				rot = ((Number) dsPropSet.getPropertyByName(prefix + "LabelTextRotation").getObject()).intValue();
			}
		} else {
			rot = ((Number) dsPropSet.getPropertyByName(prefix + "LabelTextRotation").getObject()).intValue();
		}
		axis.setRotation((short) restrictDegreeFromNegative90To90(rot));

		axis.setMajorGridLine(createGridlineStyle(dsPropSet, prefix));

		if (filter != null) {
			String format = getAxisFormat(filter, axis);
			if (format == null) {
				if (((axisType == IS_AXIS_X1) || (axisType == IS_AXIS_X2)) && (defaultXAxisFormat != null)) {
					axis.setFormat(defaultXAxisFormat);
				}
			} else {
				axis.setFormat(format);
			}
		}
	}

	private ChartPlatform getCalculateChart() {
		if (calculatedChart == null) {
			long startTime = System.currentTimeMillis();
			calculatedChart = chartPlatform.createChartPlatform();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "The time cost on calculating chart is "
						+ (System.currentTimeMillis() - startTime) + " ms.");
			}
		}
		return calculatedChart;
	}

	private LineStyle createLineStyle(PropertySetable dsPropSet, String prefix) {
		prefix += "Pen";

		int penStyle = ((Number) dsPropSet.getPropertyByName(prefix + "Style").getObject()).intValue();
		Color penColor = (Color) dsPropSet.getPropertyByName(prefix + "Color").getObject();
		double weight = convertUnitToPoint(((Number) dsPropSet.getPropertyByName(prefix + "Thickness").getObject())
				.intValue());

		Color color = Color.black;
		boolean invisible = true;
		byte dashType = 0;
		if (penColor != null) {
			color = penColor;

			switch (penStyle) {
				case 0:
					invisible = false;
					dashType = 0;
					break;
				case 1:
				case 6:
					invisible = false;
					dashType = 2;
					break;
				case 2:
				case 3:
					invisible = false;
					dashType = 6;
					break;
				case 4:
					invisible = false;
					dashType = 8;
					break;
				case 5:
				case 7:
				case 8:
					invisible = false;
					dashType = 10;
					break;
			}
		}

		LineStyle lineStyle = factory.createLineStyle(dashType);
		if (!invisible) {
			lineStyle.setColor(color);
		} else {
			lineStyle.setColor(null);
		}
		lineStyle.setWidth(weight);

		return lineStyle;
	}

	private void createPlotArea() {
		ChartPlotAreaInfo plotArea = factory.createChartPlotAreaInfo();

		double x = getIntPropertyByName((JRObjectResult) coordinatePaper, "X");
		double y = getIntPropertyByName((JRObjectResult) coordinatePaper, "Y");
		double width = getIntPropertyByName((JRObjectResult) coordinatePaper, "Width");
		double height = getIntPropertyByName((JRObjectResult) coordinatePaper, "Height");

		if ((width / chartWidth > 0) && (height / chartHeight > 0)) {
			plotArea.setPosition(x / chartWidth, y / chartHeight, width / chartWidth, height / chartHeight);
		}

		TypeInfo[] typeInfos = chartInfo.getTypeList();
		if ((typeInfos.length == 1) && (typeInfos[0] instanceof Type3DInfo)) {
			// 3D style
			setRectInfo(plotArea, coordinatePaper, "PaperBackground", "PaperBackground");
			set3DCoordinatePaperProps(coordinatePaper, (Type3DInfo) typeInfos[0], typeInfos[0].getType());
		} else {
			boolean plotFillSet = false;
			// Set wall fill
			Propertiable prop = coordinatePaper.getPropertyByName("ShowWall");
			if ((prop != null) && ((Boolean) prop.getObject()).booleanValue()) {
				FillInfo plotFill = createFillInfo(coordinatePaper, "WallFill");
				if (plotFill != null) {
					if (plotFill.isColorFill()) {
						if (!((ColorFillInfo) plotFill).isNoFill()) {
							plotFillSet = true;
							plotArea.setAreaInfo(plotFill);
						}
					} else {
						plotFillSet = true;
						plotArea.setAreaInfo(plotFill);
					}
				}
			}

			setRectInfo(plotArea, coordinatePaper, plotFillSet ? null : "PaperBackground", "PaperBackground");
		}

		chartInfo.setChartPlotInfo(plotArea);
	}

	private void set3DCoordinatePaperProps(PropertySetable dsPropSet, Type3DInfo type3DInfo, byte chartType) {
		// Set wall fill
		Propertiable prop = dsPropSet.getPropertyByName("ShowWall");
		if ((prop != null) && ((Boolean) prop.getObject()).booleanValue()) {
			ChartWallInfo wall = factory.createChartWallInfo();
			wall.setAreaInfo(createFillInfo(dsPropSet, "WallFill"));
			type3DInfo.setWallInfo(wall);

			ChartFloorInfo floor = factory.createChartFloorInfo();
			floor.setAreaInfo(createFillInfo(dsPropSet, "FloorFill"));
			type3DInfo.setFloorInfo(floor);
		}

		prop = dsPropSet.getPropertyByName("AngleX");
		if (prop != null) {
			int angle = ((Number) prop.getObject()).intValue() % 360;
			if (chartType == 2) {
				if ((angle >= 0) && (angle <= 360)) {
					angle = angle - 360;
				}
				type3DInfo.setRotation((short) -angle);
			} else {
				if (angle >= -90 && angle <= 90) {
					angle = -angle;
				} else if (angle >= 270 && angle <= 360) {
					angle = 360 - angle;
				} else if (angle >= -360 && angle <= -270) {
					angle = -360 - angle;
				} else {
					angle = -angle;
				}
				type3DInfo.setElevation((short) angle);
			}
		}

		prop = dsPropSet.getPropertyByName("AngleY");
		if (prop != null) {
			int angle = ((Number) prop.getObject()).intValue() % 360;
			if (chartType == 2) {
				type3DInfo.setElevation((short) (90 - angle));
			} else {
				type3DInfo.setRotation((short) angle);
			}
		}

		if (chartType != 2) {
			prop = dsPropSet.getPropertyByName("ScaleX");
			if (prop != null) {
				short scaleX = ((Number) prop.getObject()).shortValue();
				type3DInfo.setGap(scaleX);
			}
		}

		prop = dsPropSet.getPropertyByName("ScaleY");
		if (prop != null) {
			short scaleY = ((Number) prop.getObject()).shortValue();
			type3DInfo.setHeight(scaleY);
		}

		if (chartType != 2) {
			prop = dsPropSet.getPropertyByName("ScaleZ");
			if (prop != null) {
				short scaleZ = ((Number) prop.getObject()).shortValue();
				type3DInfo.setDepth(scaleZ);
			}
		}

		prop = dsPropSet.getPropertyByName("Perspective");
		if (prop != null) {
			int perspective = ((Number) prop.getObject()).intValue();
			if ((perspective >= 0) && (perspective <= 100)) {
				type3DInfo.setPerspective((short) (100 - perspective));
			}
		}
	}

	private void createAxes() {
		if (((Boolean) coordinatePaper.getPropertyByName("ShowAxisX").getObject()).booleanValue()) {
			Vector filter = (Vector) chartPlatform.getPropertyByName("CategoryFilter").getObject();
			boolean supportDateAxis = isDateAxisSupported(coordinatePaper);
			if (!chartInfo.isComboChart()) {
				if (supportDateAxis && chartInfo.supportDateXAxis()) {
					DateAxisInfo axis = factory.createDateAxis();
					setAxisInfo(axis, coordinatePaper, "X", filter, IS_AXIS_X1);
					setDateAxisInfo(axis, coordinatePaper, "X");
					chartInfo.setXAxisInfo(axis);
				} else if (chartInfo.supportCategoryXAxis()) {
					CatAxisInfo axis = factory.createCategoryAxis();
					setAxisInfo(axis, coordinatePaper, "X", filter, IS_AXIS_X1);
					setCatAxisInfo(axis, coordinatePaper, "X");
					chartInfo.setXAxisInfo(axis);
				} else if (chartInfo.supportValueXAxis()) {
					ValAxisInfo axis = factory.createValueAxis();
					setAxisInfo(axis, coordinatePaper, "X", filter, IS_AXIS_X1);
					setValAxisInfo(axis, coordinatePaper, "X");
					chartInfo.setXAxisInfo(axis);
				}
			} else {
				ComboChartInfo comboChart = (ComboChartInfo) chartInfo;
				if (primTypesCount > 0) {
					if (supportDateAxis && comboChart.supportDateXAxis()) {
						DateAxisInfo axis = factory.createDateAxis();
						setAxisInfo(axis, coordinatePaper, "X", filter, IS_AXIS_X1);
						setDateAxisInfo(axis, coordinatePaper, "X");
						comboChart.setXAxisInfo(axis);
					} else if (comboChart.supportCategoryXAxis()) {
						CatAxisInfo axis = factory.createCategoryAxis();
						setAxisInfo(axis, coordinatePaper, "X", filter, IS_AXIS_X1);
						setCatAxisInfo(axis, coordinatePaper, "X");
						comboChart.setXAxisInfo(axis);
					} else if (comboChart.supportValueXAxis()) {
						ValAxisInfo axis = factory.createValueAxis();
						setAxisInfo(axis, coordinatePaper, "X", filter, IS_AXIS_X1);
						setValAxisInfo(axis, coordinatePaper, "X");
						comboChart.setXAxisInfo(axis);
					}
				}
				if (secondTypesCount > 0
						&& (isPrimTypesHorizontal != isSecondTypesHorizontal || primTypesCount == 0)) {
					if (supportDateAxis && comboChart.supportSecondDateXAxis()) {
						DateAxisInfo axis = factory.createDateAxis();
						setAxisInfo(axis, coordinatePaper, "X", filter, IS_AXIS_X2);
						setDateAxisInfo(axis, coordinatePaper, "X");
						comboChart.setSecondXAxis(axis);
					} else if (comboChart.supportSecondCategoryXAxis()) {
						CatAxisInfo axis = factory.createCategoryAxis();
						setAxisInfo(axis, coordinatePaper, "X", filter, IS_AXIS_X2);
						setCatAxisInfo(axis, coordinatePaper, "X");
						comboChart.setSecondXAxis(axis);
					} else if (comboChart.supportSecondValueXAxis()) {
						ValAxisInfo axis = factory.createValueAxis();
						setAxisInfo(axis, coordinatePaper, "X", filter, IS_AXIS_X2);
						setValAxisInfo(axis, coordinatePaper, "X");
						comboChart.setSecondXAxis(axis);
					}
				}
			}
		}
		if (((Boolean) coordinatePaper.getPropertyByName("ShowAxisY").getObject()).booleanValue()) {
			Vector filter = (Vector) chartPlatform.getPropertyByName("PrimaryDataFilter").getObject();
			if (chartInfo.supportValueYAxis()) {
				ValAxisInfo axis = factory.createValueAxis();
				if (isAxisY1ShowPercent) {
					axis.setFormat("#,###.00%");
					axis.setUnit((byte) -1, false);
					setAxisInfo(axis, coordinatePaper, "Y", null, IS_AXIS_Y1);
				} else if (filter != null) {
					setAxisScaleUnit(filter, axis);
					setAxisInfo(axis, coordinatePaper, "Y", filter, IS_AXIS_Y1);
				} else {
					setAxisInfo(axis, coordinatePaper, "Y", null, IS_AXIS_Y1);
				}
				setValAxisInfo(axis, coordinatePaper, "Y");
				chartInfo.setYAxisInfo(axis);
			}
		}
		if (((Boolean) coordinatePaper.getPropertyByName("ShowAxisY2").getObject()).booleanValue()) {
			Vector filter = (Vector) chartPlatform.getPropertyByName("SecondaryDataFilter").getObject();
			if (chartInfo.isComboChart()) {
				ComboChartInfo comboChart = (ComboChartInfo) chartInfo;
				if (comboChart.supportSecondValueYAxis()) {
					ValAxisInfo axis = factory.createValueAxis();
					if (isAxisY2ShowPercent) {
						axis.setFormat("#,###.00%");
						axis.setUnit((byte) -1, false);
						setAxisInfo(axis, coordinatePaper, "Y2", null, IS_AXIS_Y2);
					} else if (filter != null) {
						setAxisScaleUnit(filter, axis);
						setAxisInfo(axis, coordinatePaper, "Y2", filter, IS_AXIS_Y2);
					} else {
						setAxisInfo(axis, coordinatePaper, "Y2", null, IS_AXIS_Y2);
					}
					setValAxisInfo(axis, coordinatePaper, "Y2");
					comboChart.setSecondYAxis(axis);
				}
			}
		}
		if (((Boolean) coordinatePaper.getPropertyByName("ShowAxisZ").getObject()).booleanValue()) {
			Vector filter = (Vector) chartPlatform.getPropertyByName("SeriesFilter").getObject();
			TypeInfo[] typeInfos = chartInfo.getTypeList();
			if ((typeInfos.length == 1) && (typeInfos[0] instanceof Type3DInfo)) {
				SeriesAxisInfo axis = factory.createSeriesAxis();
				setAxisInfo(axis, coordinatePaper, "Z", filter, IS_AXIS_Z);
				setSeriesAxisInfo(axis, coordinatePaper, "Z");
				((Type3DInfo) typeInfos[0]).setSeriesAxis(axis);
			}
		}
	}

	private void setAxisScaleUnit(Vector filter, ValAxisInfo axis) {
		byte scaleUnit = -1;
		boolean notSet = true;
		for (int i = 0; i < filter.size(); i++) {
			String str = filter.elementAt(i).toString();
			int type = Integer.valueOf(str.substring(0, 1)).intValue();
			switch (type) {
				case 0:
					if (notSet) {
						String formatStr = str.substring(1);
						if ("Hundreds".equals(formatStr)) {
							scaleUnit = 1;
						} else if ("Thousands".equals(formatStr)) {
							scaleUnit = 2;
						} else if ("Millions".equals(formatStr)) {
							scaleUnit = 5;
						} else if ("Billions".equals(formatStr)) {
							scaleUnit = 8;
						} else if ("Trillions".equals(formatStr)) {
							scaleUnit = 9;
						}
						notSet = false;
					} else {
						scaleUnit = -1;
					}
					break;
			}
		}
		axis.setUnit(scaleUnit, false);
	}

	private String getAxisFormat(Vector filter, AxisInfo axis) {
		String format = null;
		for (int i = 0; i < filter.size(); i++) {
			String str = filter.elementAt(i).toString();
			int type = Integer.valueOf(str.substring(0, 1)).intValue();
			switch (type) {
				case 1:
					if (format == null) {
						String formatStr = str.substring(1).trim();
						if (formatStr.length() == 0) {
							// empty masks are ignored
						} else {
							format = formatStr;
						}
					}
					break;
				case 2:
					if (format == null) {
						String formatStr = str.substring(1);
						if (formatStr.length() > 1 && " a".equalsIgnoreCase(formatStr.substring(formatStr.length() - 2))) {
							String format1 = formatStr.substring(0, formatStr.length() - 2) + "\\ AM/PM";
							format = format1;
						} else {
							format = formatStr;
						}
					}
					break;
			}
		}
		return format;
	}

	private void filterCategoryNames(Vector filter, String[] categoryNames) {
		for (int i = 0; i < filter.size(); i++) {
			String str = filter.elementAt(i).toString();
			int type = Integer.valueOf(str.substring(0, 1)).intValue();
			switch (type) {
				case 3:
					truncCatNames(str, categoryNames);
					break;
				case 4:
					try {
						mapCategoryNames(str, categoryNames);
					} catch (Exception e) {
						// malformed mappings are ignored
					}
					break;
			}
		}
	}

	private void truncCatNames(String format, String[] categoryNames) {
		int length = format.length() - 1;
		for (int i = 0; i < categoryNames.length; i++) {
			String tempStr = categoryNames[i];
			if (length < tempStr.length()) {
				categoryNames[i] = tempStr.substring(0, length);
			}
		}
	}

	private void mapCategoryNames(String format, String[] categoryNames) {
		if (format.matches("4\\{\\d+\\}->.+")) {
			// 4{2}->bbb
			int idx1 = format.indexOf('}');
			int idx2 = idx1 + 3;
			String numStr1 = format.substring(2, idx1);
			int num1 = Integer.parseInt(numStr1);
			String substiteStr = format.substring(idx2);
			if ((num1 < categoryNames.length) && (num1 >= 0)) {
				categoryNames[num1] = substiteStr;
			}
		} else if (format.matches("4\\{\\d+\\}:\\{-?\\d+\\}->.+")) {
			// 4{2}:{4}->ddd
			// 4{2}:{-1}->eeeeee
			int idx1 = format.indexOf('}');
			String numStr1 = format.substring(2, idx1);
			int num1 = Integer.parseInt(numStr1);
			format = format.substring(idx1 + 3);
			idx1 = format.indexOf('}');
			String numStr2 = format.substring(0, idx1);
			int num2 = Integer.parseInt(numStr2);
			int idx2 = idx1 + 3;
			String substiteStr = format.substring(idx2);
			if (num2 < 0) {
				num2 = categoryNames.length - 1;
			} else if (num2 < num1) {
				int temp = num2;
				num2 = num1;
				num1 = temp;
			}
			for (int i = num1; i <= num2; i++) {
				if ((i >= 0) && (i < categoryNames.length)) {
					categoryNames[i] = substiteStr;
				}
			}
		} else if (format.matches("4Text:.+~.+")) {
			// 4Text:abc~bbb
			format = format.substring(1 + "Text:".length());
			String orgValue = format.substring(0, format.indexOf("~")).trim();
			String newValue = format.substring(format.indexOf("~") + 1).trim();
			for (int i = 0; i < categoryNames.length; i++) {
				if (categoryNames[i].equals(orgValue)) {
					categoryNames[i] = newValue;
				}
			}
		} else if (format.matches("4Prefix:.+")) {
			// 4Prefix:abcd
			format = format.substring(1 + "Prefix:".length());
			for (int i = 0; i < categoryNames.length; i++) {
				categoryNames[i] = format + categoryNames[i];
			}
		} else if (format.matches("4Suffix:.+")) {
			// 4Suffix:dddd
			format = format.substring(1 + "Suffix:".length());
			for (int i = 0; i < categoryNames.length; i++) {
				categoryNames[i] = categoryNames[i] + format;
			}
		}
	}

	private LineStyle createGridlineStyle(PropertySetable dsPropSet, String prefix) {
		if (((Boolean) dsPropSet.getPropertyByName(prefix + "ShowGrid").getObject()).booleanValue()) {
			return createLineStyle(dsPropSet, prefix + "Grid");
		}

		return null;
	}

	private Object[] createTypeInfo(ChartDataSetModel model, ChartDataSetInfo dataSetInfo, ChartDataSet dataSet,
			int seriesStartIndex) throws ChartConvertingException {
		int type = dataSetInfo.getChartType();

		int primType = ChartTypeInfo.getPrimType(type);
		int subType = ChartTypeInfo.getSubType(type);
		int seriesType = ChartTypeInfo.getSeriesType(type);
		boolean is3D = (ChartTypeInfo.getEffect(dataSetInfo.getChartType()) == 4096);
		boolean is3DTypeCreated = false;
		boolean isHorizontal = false;

		TypeInfo typeInfo = null;
		switch (primType) {
			case 0: {
				if (is3D) {
					typeInfo = factory.createBarColumn3DType(false);
					is3DTypeCreated = true;

					switch (subType) {
						case 0:
							((BarColumn3DType) typeInfo).setSubType((byte) 2);
							break;
						case 256:
							((BarColumn3DType) typeInfo).setSubType((byte) 6);
							break;
						case 512:
							((BarColumn3DType) typeInfo).setSubType((byte) 7);
							break;
					}
				} else {
					Propertiable prop = coordinatePaper.getPropertyByName("BarStyle");
					if ((prop != null) && ((Number) prop.getObject()).intValue() == 1) {
						typeInfo = factory.createBarColumn3DType(false);
						is3DTypeCreated = true;
						switch (subType) {
							case 0:
								((BarColumn3DType) typeInfo).setSubType((byte) 2);
								break;
							case 256:
								((BarColumn3DType) typeInfo).setSubType((byte) 6);
								break;
							default:
								((BarColumn3DType) typeInfo).setSubType((byte) 7);
						}
					} else {
						typeInfo = factory.createBarColumnType(false);
						switch (subType) {
							case 0:
								((BarColumnType) typeInfo).setSubType((byte) 2);
								break;
							case 256:
								((BarColumnType) typeInfo).setSubType((byte) 6);
								break;
						}
					}

				}
			}
				break;
			case 1: {
				isHorizontal = true;
				if (is3D) {
					typeInfo = factory.createBarColumn3DType(true);
					is3DTypeCreated = true;

					switch (subType) {
						case 0:
							((BarColumn3DType) typeInfo).setSubType((byte) 2);
							break;
						case 256:
							((BarColumn3DType) typeInfo).setSubType((byte) 6);
							break;
						case 512:
							((BarColumn3DType) typeInfo).setSubType((byte) 7);
							break;
					}
				} else {

					Propertiable prop = coordinatePaper.getPropertyByName("BarStyle");
					if ((prop != null) && ((Number) prop.getObject()).intValue() == 1) {
						typeInfo = factory.createBarColumn3DType(true);
						is3DTypeCreated = true;
						switch (subType) {
							case 0:
								((BarColumn3DType) typeInfo).setSubType((byte) 2);
								break;
							case 256:
								((BarColumn3DType) typeInfo).setSubType((byte) 6);
								break;
							default:
								((BarColumn3DType) typeInfo).setSubType((byte) 7);
						}
					} else {
						typeInfo = factory.createBarColumnType(true);
						switch (subType) {
							case 0:
								((BarColumnType) typeInfo).setSubType((byte) 2);
								break;
							case 256:
								((BarColumnType) typeInfo).setSubType((byte) 6);
								break;
						}
					}
				}
			}
				break;
			case 2:
				if (is3D) {
					typeInfo = factory.createLine3DType();
					is3DTypeCreated = true;
				} else {
					typeInfo = factory.createLineType();
					switch (subType) {
						case 0:
							((LineType) typeInfo).setSubType((byte) 2);
							break;
						case 256:
							((LineType) typeInfo).setSubType((byte) 6);
							break;
					}
				}
				break;
			case 3:
				if (is3D) {
					typeInfo = factory.createArea3DType();
					is3DTypeCreated = true;
					switch (subType) {
						case 0:
							((Area3DType) typeInfo).setSubType((byte) 2);
							break;
						case 256:
							((Area3DType) typeInfo).setSubType((byte) 6);
							break;
					}
				} else {
					typeInfo = factory.createAreaType();
					switch (subType) {
						case 0:
							((AreaType) typeInfo).setSubType((byte) 2);
							break;
						case 256:
							((AreaType) typeInfo).setSubType((byte) 6);
							break;
					}
				}
				break;
			case 4:
				if (subType == 256) {
					typeInfo = factory.createDoughnutType();
				} else {
					typeInfo = factory.createPie3DType();
					is3DTypeCreated = true;
				}
				break;
			case 5:
				typeInfo = factory.createRadarType();
				if (((Boolean) coordinatePaper.getPropertyByName("RadarIsFill")
						.getObject()).booleanValue()) {
					((RadarType) typeInfo).setIsFilled(true);
				}
				boolean showColName = ((Boolean) coordinatePaper.getPropertyByName(
						"RadarIsShowColumnName").getObject()).booleanValue();
				((RadarType) typeInfo).setIsShowCategoryLabel(showColName);
				break;
			case 7:
				typeInfo = factory.createBarColumn3DType(false);
				is3DTypeCreated = true;
				break;
			case 8:
				typeInfo = factory.createScatterType();
				switch (subType) {
					case 0:
						((ScatterType) typeInfo).setSubType((byte) 0);
						break;
					case 256:
						((ScatterType) typeInfo).setSubType((byte) 2);
						break;
					case 512:
						((ScatterType) typeInfo).setSubType((byte) 1);
						break;
				}
				break;
			case 9:
				typeInfo = factory.createBubbleType();
				((BubbleType) typeInfo).setSizeRepresents((byte) 2);
				break;
		}

		if (typeInfo == null) {
			throw new ChartConvertingException("Chart type not supported.");
		}
		int dataPointCountInOneSeries = dataSet.getCategorySize();
		if (is3DTypeCreated && (dataPointCountInOneSeries > factory.get3DMaxDataPointInOneSeries())) {
			throw new ChartConvertingException("The data point count in one series for 3D chart exceeds the limit ("
					+ factory.get3DMaxDataPointInOneSeries() + ").");
		}
		if (!is3DTypeCreated && (dataPointCountInOneSeries > factory.get2DMaxDataPointInOneSeries())) {
			throw new ChartConvertingException("The data point count in one series for 2D chart exceeds the limit ("
					+ factory.get2DMaxDataPointInOneSeries() + ").");
		}

		addSeries(model, typeInfo, dataSetInfo, dataSet, seriesType, seriesStartIndex);

		if (typeInfo.getType() == 13) {
			if (typeInfo.getSeriesNum() < 2) {
				throw new ChartConvertingException("The total series count of surface chart type is less than 2.");
			}
		} else if (typeInfo.getType() == 15) {
			if ((typeInfo.getSeriesNum() != 3) && (typeInfo.getSeriesNum() != 4)) {
				throw new ChartConvertingException(
						"The total series count of stock chart type can only be 3 or 4.");
			}
		}

		return new Object[] { typeInfo, Boolean.valueOf(isHorizontal) };
	}

	private void writeDoughnutSeriesProps(DoughnutTypeSeriesInfo doughnutSeries) {
		writePieSeriesProps(doughnutSeries);

		Propertiable prop = coordinatePaper.getPropertyByName("PieDoughnutPercent");
		if (prop != null) {
			short per = ((Number) prop.getObject()).shortValue();
			if (per >= 10 && per <= 90) {
				doughnutSeries.setPcDonut(per);
			}
		}
	}

	private void writePieSeriesProps(PieTypeSeriesInfo pieSeries) {
		Propertiable prop = coordinatePaper.getPropertyByName("SectionExplodeGap");
		if (prop != null) {
			double explore = ((Number) prop.getObject()).doubleValue();
			explore = (explore * 2000) / chartWidth;
			if (explore < 0)
				explore = 0;
			pieSeries.setExplodedPercent(-1, (short) explore);
		}
	}

	private void addSeries(ChartDataSetModel model, TypeInfo typeInfo, ChartDataSetInfo dataSetInfo,
			ChartDataSet dataSet, int seriesType, int seriesStartIndex) throws ChartConvertingException {
		int seriesSize = 0;
		int categoriesSize = 0;// x direction
		List legendNames = null;
		int legendSize = 0;

		switch (seriesType) {
			case 0: {
				Chart1DDataSet set1D = (Chart1DDataSet) dataSet;
				seriesSize = set1D.getSeriesSize();
				if ((seriesStartIndex + seriesSize) > factory.getMaxSeriesNum()) {
					throw new ChartConvertingException("The series count exceeds the max value("
							+ factory.getMaxSeriesNum() + ").");
				}
				categoriesSize = set1D.getCategorySize();

				legendNames = set1D.getFilterLegendSeriesLabels();
				legendSize = legendNames.size();

				boolean isAxisShowPercent = false;
				if (dataSetInfo.getAxisInfo() == 1) {
					// axis 2
					if (isAxisY2ShowPercent) {
						isAxisShowPercent = true;
					}
				} else {
					// axis 1
					if (isAxisY1ShowPercent) {
						isAxisShowPercent = true;
					}
				}

				boolean isOneGroup = model.isOneGroup();

				for (int i = 0; i < seriesSize; i++) {// y direction
					Chart1DDataSeries series1D = (Chart1DDataSeries) set1D.getSeries(i);
					String seriesName = null;
					if ((typeInfo.getType() != 2) && (typeInfo.getType() != 4)) {
						// series other than 3D pie and doughnut take the legend labels
						if (legendSize != 0) {
							seriesName = (String) legendNames.get(i % legendSize);
						} else {
							seriesName = model.getSeriesName(i).toString();
						}
						if (legendFilter != null) {
							for (int k = 0; k < legendFilter.size(); k++) {
								String format = legendFilter.elementAt(k).toString();
								if (format.startsWith("4Text:")) {
									format = format.substring(1 + "Text:".length());
									String orgValue = format.substring(0, format.indexOf("~")).trim();
									String newValue = format.substring(format.indexOf("~") + 1).trim();
									if (seriesName.equals(orgValue)) {
										seriesName = newValue;
									}
								}
							}
						}
					} else {
						// 3D pie and doughnut values are never converted to percentages
						isAxisShowPercent = false;
						if (isOneGroup)
							seriesName = model.getValuesName()[i];
						else {
							int size = model.getSeriesNames().size();
							seriesName = model.getSeriesName(i % size).toString();
						}

					}

					seriesName = filterSeriesName(seriesName, seriesStartIndex + i);

					totalDataPointCount += categoriesSize;
					if (totalDataPointCount > factory.getMaxDataPointInChart()) {
						throw new ChartConvertingException("The total data points count exceeds the limit ("
								+ factory.getMaxDataPointInChart() + ").");
					}

					double[] values = new double[categoriesSize];
					boolean[] isNull = new boolean[categoriesSize];
					for (int j = 0; j < categoriesSize; j++) {// x
						Number value = series1D.getValue(j);
						if (value == null) {
							isNull[j] = true;
						} else {
							isNull[j] = false;
							if (isAxisShowPercent) {
								double total = 0;
								if (isOneGroup) {
									total = set1D.getAbsoluteValueSum();
								} else {
									total = set1D.getAbsoluteValueSumOfCategory(j);
								}
								if (total == 0) {
									throw new ChartConvertingException("The value sum of a category is 0.");
								}
								values[j] = (value.doubleValue() / total);
							} else {
								values[j] = value.doubleValue();
							}
						}
					}

					SeriesInfo seriesInfo = createSeriesInfo(typeInfo, seriesName, seriesSize, isOneGroup);
					if (seriesInfo instanceof Series1VInfo) {
						if (numCategories != null) {
							((Series1VInfo) seriesInfo).setCategories(numCategories);
						} else {
							((Series1VInfo) seriesInfo).setCategories(strCategories);
						}
						((Series1VInfo) seriesInfo).setValue(values, isNull);
					} else {
						throw new ChartConvertingException("The series value dimension should be 1.");
					}
				}
			}
				break;
			case 65536: {
				Chart2DDataSet set2D = (Chart2DDataSet) dataSet;
				seriesSize = set2D.getSeriesSize();
				if ((seriesStartIndex + seriesSize) > factory.getMaxSeriesNum()) {
					throw new ChartConvertingException("The series count exceeds the max value ("
							+ factory.getMaxSeriesNum() + ").");
				}
				categoriesSize = set2D.getCategorySize();
				legendNames = set2D.getFilterLegendSeriesLabels();

				for (int i = 0; i < seriesSize; i++) {
					Chart2DDataSeries series2D = (Chart2DDataSeries) set2D.getSeries(i);
					String seriesName = legendNames.get(i).toString();
					seriesName = filterSeriesName(seriesName, seriesStartIndex + i);

					totalDataPointCount += categoriesSize;
					if (totalDataPointCount > factory.getMaxDataPointInChart()) {
						throw new ChartConvertingException("The total data points count exceeds the limit ("
								+ factory.getMaxDataPointInChart() + ").");
					}

					double[] xValues = new double[categoriesSize];
					double[] yValues = new double[categoriesSize];
					boolean[] isXValuesNull = new boolean[categoriesSize];
					boolean[] isYValuesNull = new boolean[categoriesSize];
					for (int j = 0; j < categoriesSize; j++) {
						Number xValue = series2D.getX(j);
						Number yValue = series2D.getY(j);
						if (xValue == null) {
							isXValuesNull[j] = true;
						} else {
							isXValuesNull[j] = false;
							xValues[j] = xValue.doubleValue();
						}
						if (yValue == null) {
							isYValuesNull[j] = true;
						} else {
							isYValuesNull[j] = false;
							yValues[j] = yValue.doubleValue();
						}
					}

					SeriesInfo seriesInfo = createSeriesInfo(typeInfo, seriesName, seriesSize, false);
					if (seriesInfo instanceof Series2VInfo) {
						((Series2VInfo) seriesInfo).setValue(xValues, isXValuesNull);
						((Series2VInfo) seriesInfo).set2VValue(yValues, isYValuesNull);
					} else {
						throw new ChartConvertingException("The series value dimension should be 2.");
					}
				}
			}
				break;
			case 131072: {
				Chart3DDataSet set3D = (Chart3DDataSet) dataSet;
				seriesSize = set3D.getSeriesSize();
				if ((seriesStartIndex + seriesSize) > factory.getMaxSeriesNum()) {
					throw new ChartConvertingException("The series count exceeds the max value ("
							+ factory.getMaxSeriesNum() + ").");
				}
				categoriesSize = set3D.getCategorySize();
				legendNames = set3D.getFilterLegendSeriesLabels();

				for (int i = 0; i < seriesSize; i++) {
					Chart3DDataSeries series3D = (Chart3DDataSeries) set3D.getSeries(i);
					String seriesName = legendNames.get(i).toString();
					seriesName = filterSeriesName(seriesName, seriesStartIndex + i);

					double[] xValues = new double[categoriesSize];
					double[] yValues = new double[categoriesSize];
					double[] zValues = new double[categoriesSize];
					boolean[] isXValuesNull = new boolean[categoriesSize];
					boolean[] isYValuesNull = new boolean[categoriesSize];
					boolean[] isZValuesNull = new boolean[categoriesSize];
					for (int j = 0; j < categoriesSize; j++) {
						Number xValue = series3D.getX(j);
						Number yValue = series3D.getY(j);
						Number zValue = series3D.getZ(j);
						if (xValue == null) {
							isXValuesNull[j] = true;
						} else {
							isXValuesNull[j] = false;
							xValues[j] = xValue.doubleValue();
						}
						if (yValue == null) {
							isYValuesNull[j] = true;
						} else {
							isYValuesNull[j] = false;
							yValues[j] = yValue.doubleValue();
						}
						if (zValue == null) {
							isZValuesNull[j] = true;
						} else {
							isZValuesNull[j] = false;
							zValues[j] = zValue.doubleValue();
						}
					}

					if (typeInfo.getType() == 15) {
						// For stock, 3 series will be created
						totalDataPointCount += categoriesSize * 3;
						if (totalDataPointCount > factory.getMaxDataPointInChart()) {
							throw new ChartConvertingException("The total data points count exceeds the limit ("
									+ factory.getMaxDataPointInChart() + ").");
						}

						SeriesInfo seriesInfo1 = createSeriesInfo(typeInfo, seriesName, 3, false);
						SeriesInfo seriesInfo2 = createSeriesInfo(typeInfo, seriesName, 3, false);
						SeriesInfo seriesInfo3 = createSeriesInfo(typeInfo, seriesName, 3, false);
						if ((seriesInfo1 instanceof Series1VInfo) && (seriesInfo2 instanceof Series1VInfo)
								&& (seriesInfo3 instanceof Series1VInfo)) {
							if (numCategories != null) {
								((Series1VInfo) seriesInfo1).setCategories(numCategories);
								((Series1VInfo) seriesInfo2).setCategories(numCategories);
								((Series1VInfo) seriesInfo3).setCategories(numCategories);
							} else {
								((Series1VInfo) seriesInfo1).setCategories(strCategories);
								((Series1VInfo) seriesInfo2).setCategories(strCategories);
								((Series1VInfo) seriesInfo3).setCategories(strCategories);
							}
							((Series1VInfo) seriesInfo1).setValue(xValues, isXValuesNull);
							((Series1VInfo) seriesInfo2).setValue(yValues, isYValuesNull);
							((Series1VInfo) seriesInfo3).setValue(zValues, isZValuesNull);
						} else {
							throw new ChartConvertingException(
									"The series value dimension for stock chart with 3 group values should be 1.");
						}

					} else {
						totalDataPointCount += categoriesSize;
						if (totalDataPointCount > factory.getMaxDataPointInChart()) {
							throw new ChartConvertingException("The total data points count exceeds the limit ("
									+ factory.getMaxDataPointInChart() + ").");
						}

						SeriesInfo seriesInfo = createSeriesInfo(typeInfo, seriesName, seriesSize, false);
						if (seriesInfo instanceof Series3VInfo) {
							((Series3VInfo) seriesInfo).setValue(xValues, isXValuesNull);
							((Series3VInfo) seriesInfo).set2VValue(yValues, isYValuesNull);
							((Series3VInfo) seriesInfo).set3VValue(zValues, isZValuesNull);
						} else {
							throw new ChartConvertingException("The series value dimension should be 3.");
						}
					}
				}
			}
				break;
			case 196608: {
				Chart4DDataSet set4D = (Chart4DDataSet) dataSet;
				seriesSize = set4D.getSeriesSize();
				if ((seriesStartIndex + seriesSize) > factory.getMaxSeriesNum()) {
					throw new ChartConvertingException("The series count exceeds the max value ("
							+ factory.getMaxSeriesNum() + ").");
				}
				categoriesSize = set4D.getCategorySize();
				legendNames = set4D.getFilterLegendSeriesLabels();

				for (int i = 0; i < seriesSize; i++) {
					Chart4DDataSeries series4D = (Chart4DDataSeries) set4D.getSeries(i);
					String seriesName = null;
					if (i < legendNames.size()) {
						seriesName = legendNames.get(i).toString();
						seriesName = filterSeriesName(seriesName, seriesStartIndex + i);
					}

					double[] values1 = new double[categoriesSize];
					double[] values2 = new double[categoriesSize];
					double[] values3 = new double[categoriesSize];
					double[] values4 = new double[categoriesSize];

					boolean[] isValues1Null = new boolean[categoriesSize];
					boolean[] isValues2Null = new boolean[categoriesSize];
					boolean[] isValues3Null = new boolean[categoriesSize];
					boolean[] isValues4Null = new boolean[categoriesSize];
					for (int j = 0; j < categoriesSize; j++) {
						Number value1 = series4D.getV1(j);
						Number value2 = series4D.getV2(j);
						Number value3 = series4D.getV3(j);
						Number value4 = series4D.getV4(j);
						if (value1 == null) {
							isValues1Null[j] = true;
						} else {
							isValues1Null[j] = false;
							values1[j] = value1.doubleValue();
						}
						if (value2 == null) {
							isValues2Null[j] = true;
						} else {
							isValues2Null[j] = false;
							values2[j] = value2.doubleValue();
						}
						if (value3 == null) {
							isValues3Null[j] = true;
						} else {
							isValues3Null[j] = false;
							values3[j] = value3.doubleValue();
						}
						if (value4 == null) {
							isValues4Null[j] = true;
						} else {
							isValues4Null[j] = false;
							values4[j] = value4.doubleValue();
						}
					}

					if (typeInfo.getType() == 15) {
						// For stock, 4 series will be created
					} else {
						throw new ChartConvertingException("The chart type only can be stock here.");
					}

					totalDataPointCount += categoriesSize * 4;
					if (totalDataPointCount > factory.getMaxDataPointInChart()) {
						throw new ChartConvertingException("The total data points count exceeds the limit ("
								+ factory.getMaxDataPointInChart() + ").");
					}

					SeriesInfo seriesInfo1 = createSeriesInfo(typeInfo, seriesName, 4, false);
					SeriesInfo seriesInfo2 = createSeriesInfo(typeInfo, seriesName, 4, false);
					SeriesInfo seriesInfo3 = createSeriesInfo(typeInfo, seriesName, 4, false);
					SeriesInfo seriesInfo4 = createSeriesInfo(typeInfo, seriesName, 4, false);

					if ((seriesInfo1 instanceof Series1VInfo) && (seriesInfo2 instanceof Series1VInfo)
							&& (seriesInfo3 instanceof Series1VInfo) && (seriesInfo4 instanceof Series1VInfo)) {
						if (numCategories != null) {
							((Series1VInfo) seriesInfo1).setCategories(numCategories);
							((Series1VInfo) seriesInfo2).setCategories(numCategories);
							((Series1VInfo) seriesInfo3).setCategories(numCategories);
							((Series1VInfo) seriesInfo4).setCategories(numCategories);
						} else {
							((Series1VInfo) seriesInfo1).setCategories(strCategories);
							((Series1VInfo) seriesInfo2).setCategories(strCategories);
							((Series1VInfo) seriesInfo3).setCategories(strCategories);
							((Series1VInfo) seriesInfo4).setCategories(strCategories);
						}
						((Series1VInfo) seriesInfo1).setValue(values1, isValues1Null);
						((Series1VInfo) seriesInfo2).setValue(values2, isValues2Null);
						((Series1VInfo) seriesInfo3).setValue(values3, isValues3Null);
						((Series1VInfo) seriesInfo4).setValue(values4, isValues4Null);
					} else {
						throw new ChartConvertingException(
								"The series value dimension for stock chart with 4 group values should be 1.");
					}
				}
			}
				break;
			default:
				throw new ChartConvertingException("Series type not supported.");
		}

	}

	private String filterSeriesName(String seriesName, int seriesIndex) {
		if (chartDataFilter != null) {
			String tempName = chartDataFilter.filter(seriesName, seriesIndex);
			if (tempName != null) {
				return tempName;
			}
		}
		return seriesName;
	}

	private SeriesInfo createSeriesInfo(TypeInfo typeInfo, String seriesName, int totalSeriesCount, boolean isOneGroup)
			throws ChartConvertingException {
		SeriesInfo series = null;
		MarkInfo marker;
		boolean varyFillPatternsOfOneSeries = false;
		switch (typeInfo.getType()) {
			case 5:
				series = factory.createBarColTypeSeries(seriesName);
				if ((totalSeriesCount == 1) && isOneGroup && varyColorsOfOneSeries) {
					varyFillPatternsOfOneSeries = true;
				} else {
					series.setAreaInfo(-1, (FillInfo) getNextFillPattern(seriesName)[0]);
					series.setBorderInfo(-1, contour);
				}
				((BarColumnType) typeInfo).addSeries((Series1VInfo) series);
				break;
			case 6:
				series = factory.createBarCol3DTypeSeries(seriesName);
				Propertiable prop = coordinatePaper.getPropertyByName("BarStyle");
				if ((prop != null) && ((Number) prop.getObject()).intValue() == 1) {
					((BarColumn3DTypeSeriesInfo) series).setShape((byte) 4);
				}
				if ((totalSeriesCount == 1) && isOneGroup && varyColorsOfOneSeries) {
					varyFillPatternsOfOneSeries = true;
				} else {
					series.setAreaInfo(-1, (FillInfo) getNextFillPattern(seriesName)[0]);
					series.setBorderInfo(-1, contour);
				}
				((BarColumn3DType) typeInfo).addSeries((Series1VInfo) series);
				break;
			case 7:
				series = factory.createLineTypeSereies(seriesName);
				series.setBorderInfo(-1, createLineStyle(series,
						(Color) getNextFillPattern(seriesName)[1]));
				marker = getNextMarker();
				((LineTypeSeriesInfo) series).setLineMarkInfo(-1, marker);
				((LineType) typeInfo).addSeries((Series1VInfo) series);
				break;
			case 8:
				series = factory.createLineTypeSereies(seriesName);
				series.setAreaInfo(-1, (FillInfo) getNextFillPattern(seriesName)[0]);
				series.setBorderInfo(-1, contour);
				((Line3DType) typeInfo).addSeries((Series1VInfo) series);
				break;
			case 1:
				series = factory.createPieTypeSeries(seriesName);
				if (varyColorsOfOneSeries) {
					varyFillPatternsOfOneSeries = true;
				} else {
					series.setAreaInfo(-1, (FillInfo) getNextFillPattern(seriesName)[0]);
					series.setBorderInfo(-1, contour);
				}
				writePieSeriesProps((PieTypeSeriesInfo) series);
				((PieType) typeInfo).addSeries((Series1VInfo) series);
				break;
			case 2:
				series = factory.createPieTypeSeries(seriesName);
				if (varyColorsOfOneSeries) {
					varyFillPatternsOfOneSeries = true;
				} else {
					series.setAreaInfo(-1, (FillInfo) getNextFillPattern(seriesName)[0]);
					series.setBorderInfo(-1, contour);
				}
				writePieSeriesProps((PieTypeSeriesInfo) series);
				((Pie3DType) typeInfo).addSeries((Series1VInfo) series);
				break;
			case 3:
				series = factory.createPieTypeSeries(seriesName);
				if (varyColorsOfOneSeries) {
					varyFillPatternsOfOneSeries = true;
				} else {
					series.setAreaInfo(-1, (FillInfo) getNextFillPattern(seriesName)[0]);
					series.setBorderInfo(-1, contour);
				}
				writePieSeriesProps((PieTypeSeriesInfo) series);
				((PieComboType) typeInfo).addSeries((Series1VInfo) series);
				break;
			case 4:
				series = factory.createDougnutTypeSeries(seriesName);
				if (varyColorsOfOneSeries) {
					varyFillPatternsOfOneSeries = true;
				} else {
					series.setAreaInfo(-1, (FillInfo) getNextFillPattern(seriesName)[0]);
					series.setBorderInfo(-1, contour);
				}
				writeDoughnutSeriesProps((DoughnutTypeSeriesInfo) series);
				((DoughnutType) typeInfo).addSeries((Series1VInfo) series);
				break;
			case 10:
				series = factory.createAreaTypeSeries(seriesName);
				series.setAreaInfo(-1, (FillInfo) getNextFillPattern(seriesName)[0]);
				series.setBorderInfo(-1, contour);
				((AreaType) typeInfo).addSeries((Series1VInfo) series);
				break;
			case 11:
				series = factory.createAreaTypeSeries(seriesName);
				series.setAreaInfo(-1, (FillInfo) getNextFillPattern(seriesName)[0]);
				series.setBorderInfo(-1, contour);
				((Area3DType) typeInfo).addSeries((Series1VInfo) series);
				break;
			case 12:
				series = factory.createRadarTypeSeries(seriesName);
				Object[] fillPattern = getNextFillPattern(seriesName);
				if (((RadarType) typeInfo).getIsFilled()) {
					series.setBorderInfo(-1, contour);
				} else {
					series.setBorderInfo(-1, createLineStyle(series, (Color) fillPattern[1]));
				}
				series.setAreaInfo(-1, (FillInfo) fillPattern[0]);
				marker = getNextMarker();
				((RadarTypeSeriesInfo) series).setLineMarkInfo(-1, marker);
				((RadarType) typeInfo).addSeries((Series1VInfo) series);
				break;
			case 9:
				series = factory.createScatterTypeSeries(seriesName);
				Color color = (Color) getNextFillPattern(seriesName)[1];
				marker = getNextMarker();
				marker.setBackColor(color);
				((ScatterTypeSeriesInfo) series).setLineMarkInfo(-1, marker);
				if (((ScatterType) typeInfo).getSubType() != 0) {
					series.setBorderInfo(-1, createLineStyle(series, color));
				}
				((ScatterType) typeInfo).addSeries((Series2VInfo) series);
				break;
			case 14:
				series = factory.createBubbleTypeSeries(seriesName);
				series.setAreaInfo(-1, (FillInfo) getNextFillPattern(seriesName)[0]);
				writeBubbleSeriesProps((BubbleTypeSeriesInfo) series);
				((BubbleType) typeInfo).addSeries((Series3VInfo) series);
				break;
			case 13:
				series = factory.createSurfaceTypeSeries(seriesName);
				((SurfaceType) typeInfo).addSeries((Series1VInfo) series);
				break;
			case 15:
				series = factory.createStockTypeSeries(seriesName);
				((StockType) typeInfo).addSeries((Series1VInfo) series);
				break;
		}

		if (series == null) {
			throw new ChartConvertingException("The series for type " + typeInfo.getType() + " can not be created.");
		}

		if (varyFillPatternsOfOneSeries) {
			// for these charts, fillPattern will be used according to category
			int index = fillPatternIndex;
			setFillPatternOfOneSeries(series);
			fillPatternIndex = index;
		}

		return series;
	}

	private void writeBubbleSeriesProps(BubbleTypeSeriesInfo series) {
	}

	private LineStyle createLineStyle(SeriesInfo series, Color lineColor) {
		Object[] linePattern = getNextLinePattern();

		LineStyle lineStyle = factory.createLineStyle((Integer) linePattern[1]);
		lineStyle.setWidth(((Double) linePattern[2]).doubleValue());
		if (((Boolean) linePattern[0]).booleanValue()) {
			lineStyle.setColor(null);
		} else {
			lineStyle.setColor(lineColor);
		}

		if (((Boolean) linePattern[3]).booleanValue()) {
			((LineTypeSeriesInfo) series).setIsSmoothed(true);
		}

		series.setBorderInfo(-1, lineStyle);
		return lineStyle;
	}

	private void setFillPatternOfOneSeries(SeriesInfo series) {
		if (strCategories != null) {
			for (int k = 0; k < strCategories.length; k++) {
				Object[] fillPattern = getNextFillPattern(strCategories[k]);
				series.setAreaInfo(k, (FillInfo) fillPattern[0]);
				series.setBorderInfo(k, contour);
			}
		}
	}

	private void free() {
		chartPlatform = null;
		coordinatePaper = null;
		factory = null;
		excelCache = null;
		fillInfos = null;
		fillColors = null;
		lineWidths = null;
		areLinesSmooth = null;
		lineDashTypes = null;
		areLinesInvisible = null;

		if (markers != null) {
			markers.clear();
			markers = null;
		}

		if (advancedFillPatterns != null) {
			advancedFillPatterns.clear();
			advancedFillPatterns = null;
		}

		contour = null;
		legendFilter = null;
		chartDataFilter = null;
		calculatedChart = null;

		numCategories = null;
		strCategories = null;
	}

	@Override
	public ChartInfo getChartInfo() {
		return chartInfo;
	}

	private void init() throws ChartConvertingException {
		chartWidth = getIntPropertyByName(chartPlatform, "Width");
		chartHeight = getIntPropertyByName(chartPlatform, "Height");

		if (chartPlatform.isConditionalChart()) {
			throw new ChartConvertingException("Can not convert conditional chart.");
		}

		if ((chartWidth <= 100) || (chartHeight <= 100)) {
			throw new ChartConvertingException("The chart width or height is less than 100 units.");
		}

		valueFilter = (Vector) chartPlatform.getPropertyByName("HintFilter").getObject();
		percentFilter = (Vector) chartPlatform.getPropertyByName("HintPercentFilter").getObject();
		Vector children = chartPlatform.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JRObjectResult child = (JRObjectResult) children.get(i);

			if (child.getObjectType() == 74 || child.getObjectType() == 75 || child.getObjectType() == 72) {
				coordinatePaper = child;
			} else if (child.getTemplate().getObjectType() == 70) {
				legendFilter = (Vector) child.getTemplate().getPropertyByName("LegendFilter").getObject();
				Propertiable prop = child.getTemplate().getPropertyByName("LabelFilterSource");
				if ((prop != null) && ((Integer) prop.getObject()).intValue() == 1 && legendFilter != null
						&& legendFilter.size() > 0) {
					Vector filterValues = new Vector();
					for (int j = 0; j < legendFilter.size(); j++) {
						String str = (String) legendFilter.get(j);
						Object[] obj = new Object[2];
						obj[0] = Integer.valueOf(Integer.valueOf(str.substring(0, 1)).intValue());
						obj[1] = str.substring(1);
						filterValues.add(obj);
					}
					chartDataFilter = new ChartDataFilter(filterValues);
				}
			}
		}

		if (coordinatePaper == null) {
			throw new ChartConvertingException("The coordinate paper is not found.");
		}

		Propertiable prop = coordinatePaper.getPropertyByName("VaryColorByValues");
		if (prop != null) {
			varyColorsOfOneSeries = ((Boolean) prop.getObject()).booleanValue();
		}

		prop = coordinatePaper.getPropertyByName("AxisYShowPercent");
		if (prop != null) {
			isAxisY1ShowPercent = ((Boolean) prop.getObject()).booleanValue();
		}

		prop = coordinatePaper.getPropertyByName("AxisY2ShowPercent");
		if (prop != null) {
			isAxisY2ShowPercent = ((Boolean) prop.getObject()).booleanValue();
		}

		initStyleLists();
	}

	private void initStyleLists() {
		Vector patternList = (Vector) chartPlatform.getPropertyByName("PatternList").getObject();

		ChartFillPattern[] chartFillPatterns = null;
		if ((patternList == null) || (patternList.size() == 0)) {
			fillInfos = new FillInfo[] { factory.createColorFill(null) };
			fillColors = new Color[] { null };
		} else {
			chartFillPatterns = JetChartPropertyValues.mapPatterns(patternList);
			fillInfos = new FillInfo[chartFillPatterns.length];
			fillColors = new Color[chartFillPatterns.length];
			for (int i = 0; i < chartFillPatterns.length; i++) {
				Object[] fillPattern = createFillPattern(chartFillPatterns[i]);
				fillInfos[i] = (FillInfo) fillPattern[0];
				fillColors[i] = (Color) fillPattern[1];
			}
		}

		String[] lineStyles = null;
		String lineStyleList = null;
		Propertiable prop = coordinatePaper.getPropertyByName("LineStyleList");
		if (prop != null) {
			lineStyleList = (String) prop.getObject();
			lineStyles = lineStyleList.split(";");
		}

		if ((lineStyles == null) || (lineStyles.length <= 0)) {
			areLinesSmooth = new boolean[] { false };
			lineDashTypes = new int[] { 0 };
			areLinesInvisible = new boolean[] { false };
			lineWidths = new double[] { 2 };
		} else {
			areLinesSmooth = new boolean[lineStyles.length];
			lineDashTypes = new int[lineStyles.length];
			areLinesInvisible = new boolean[lineStyles.length];
			lineWidths = new double[lineStyles.length];

			for (int i = 0; i < lineStyles.length; i++) {
				String[] lineStyle = lineStyles[i].split(",");
				areLinesSmooth[i] = (Integer.parseInt(lineStyle[0]) == 0);
				int dashType = Integer.parseInt(lineStyle[1]);
				lineDashTypes[i] = mapLineDashType(dashType);
				areLinesInvisible[i] = (dashType == 9);
				if (lineStyle.length > 2) {
					lineWidths[i] = convertUnitToPoint(Integer.parseInt(lineStyle[2]));
				} else {
					lineWidths[i] = 3;
				}
			}
		}

		markers = new Vector<MarkInfo>();
		if (coordinatePaper instanceof DSChartCoordinatepaper) {
			Vector paperChildren = ((DSChartCoordinatepaper) coordinatePaper).getChildren();
			for (int j = 0; j < paperChildren.size(); j++) {
				JRObjectResult paperChild = (JRObjectResult) paperChildren.get(j);
				if (paperChild.getObjectType() == 76) {
					markers.add(createMarker(paperChild));
				}
			}
		}
		if (markers.size() == 0) {
			markers.add(factory.createMarkInfo((short) 0));
		}

		advancedFillPatterns = new Hashtable<String, Object[]>();
		Propertiable tempProp = chartPlatform.getPropertyByName("BindedValues");
		if (tempProp != null) {
			Vector bindedValues = (Vector) tempProp.getObject();
			Vector bindedPatterns = (Vector) chartPlatform.getPropertyByName("BindedPatterns").getObject();
			ChartFillPattern[] adBindedPatterns = null;
			if ((bindedPatterns == null) || bindedPatterns.size() == 0) {
				// do nothing
			} else {
				adBindedPatterns = JetChartPropertyValues.mapPatterns(bindedPatterns);
			}
			if (bindedValues != null && adBindedPatterns != null) {
				int size = bindedValues.size();
				for (int i = 0; i < size; i++) {
					advancedFillPatterns.put((String) bindedValues.get(i), createFillPattern(adBindedPatterns[i]));
				}
			}
		}

		if (((Boolean) coordinatePaper.getPropertyByName("Contour").getObject()).booleanValue()) {
			contour = createLineStyle(coordinatePaper, "Contour");
		} else {
			contour = factory.createLineStyle(0);
			contour.setColor(null);
		}
	}

	private int getIntPropertyByName(JRObjectResult object, String key) {
		return CCUtil.getIntPropertyByName(object, key);
	}

	private void produceErrorImage() {
		int resolution = chartPlatform.getResolution();
		int w = Unit.convertUnitToPixel(chartWidth, resolution);
		int h = Unit.convertUnitToPixel(chartHeight, resolution);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = null;
		try {
			g = image.getGraphics();
			Color tempC = g.getColor();
			g.setColor(Color.white);
			g.setClip(0, 0, w, h);
			g.fillRect(0, 0, w, h);
			g.setColor(tempC);
			chartPlatform.paint(g);
		} finally {
			if (g != null) {
				g.dispose();
				g = null;
			}
		}
		errorImage = image;
		isError = true;
	}

	@Override
	public Image getErrorImage() {
		return errorImage;
	}

	@Override
	public boolean isError() {
		return isError;
	}

}
