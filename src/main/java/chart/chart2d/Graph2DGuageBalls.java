/*
 * Lays out and draws a grid of circular gauge balls, one per row and category, each filled with a
 * white-to-colour gradient picked by which of three value ranges (normal, alert, error) its value
 * falls in. Calls must follow the order init(), then locate(), then paint() or the search methods.
 * init() reads the dataset into labels, range bounds, values, hint strings, colours and child ball
 * objects. locate() derives cell size, circle shapes, grid lines and label positions from the
 * paper bounds, scale and margins. The search methods hit-test those shapes for hints, series and
 * grid lines.
 */
package chart.chart2d;

import chart.ChartLabelBase;
import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartGradientPattern;
import chart.util.ChartHintLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/**
 * The children, itemShapes, color, startX and startY arrays are all indexed [row][col], where a
 * row is either a series or, in one-group mode, one of the three value ranges.
 */
public class Graph2DGuageBalls extends Chart2DObject {
	/**
	 * 刻度段个数：水晶球里用于显示注入率范围变化的段数，默认为“正常、报警、错误”3段
	 */
	static final int valueRangeCount = 3;
	/**
	 * 二维数组，存放图形对象Graph2DGaugeBall
	 */
	Graph2DGuageBall[][] children;
	/**
	 * 分类标签
	 */
	ChartLabelBase categoryLabels[];
	/**
	 * Z轴系列标签
	 */
	ChartLabelBase seriesLabels[];
	/**
	 * 每个图形的提示信息
	 */
	String hintLabel[][][];
	/**
	 * 刻度段的最小值、最大值
	 */
	float valueMin[], valueMax[];
	/**
	 * 保存这个图形所表示的具体value值
	 */
	float value[][];
	/**
	 * 以Z轴序列(series)为单位创建图形
	 */
	private Shape[] seriesShapes;
	/**
	 * 二维数组，以X轴为分类标签，Z轴序列为行标签的图形对象
	 */
	private Shape[][] itemShapes; 
	/**
	 * 最大序列数
	 */
	int row;
	/**
	 * 最大种类数
	 */
	int col;
	/**
	 * 单个图形开始的x坐标 
	 */
	float[][] startX;
	/**
	 * 单个图形开始的y坐标
	 */
	float[][] startY;
	/**
	 * 布尔型二维数组，true为null值
	 */
	boolean[][] isNullValue;
	/**
	 * 每个图形的显示颜色，渐变色
	 */
	ChartGradientPattern color[][];
	/**
	 * 三个刻度段对应的用户颜色
	 */
	Color[] userColor;
	/**
	 * 水晶球的单元格长度与高度
	 */
	int unitWidth, unitHeight;
	/**
	 * 横竖网格状
	 */
	Line2D[] verticalGrid, horizonalGrid;
	/**
	 * 种类名、系列名位置
	 */
	float[][] categoryLabelsPos, seriesLabelsPos;
	/**
	 * 缩放比例
	 */
	float scaleX, scaleY;

	/**
	 * 构造函数
	 * 
	 * @param dataset
	 *            ChartDataSet 指定的数据集
	 * @param owner
	 *            Chart2DPaper 指定的2D图表对象
	 * @param truelayer
	 *            Chart2DLayer 指定的图形层
	 */
	Graph2DGuageBalls(ChartDataSet dataset, Chart2DPaper owner,
			Chart2DLayer truelayer) {
		super(dataset, owner, truelayer);
	}

	/**
	 * 初始化：初始化图形数据对象；必须在locate()前作调用 *
	 */
	public void init() {
		// The helper order matters: initialHintLabels fills value and initialMinMaxValue fills the
		// ranges before calculateColr compares them.
		super.init();
		boolean isOnegroup = dataset.getChartDataSetModel().isOneGroup();
		// In one-group mode each category gets three stacked balls, one per value range, instead
		// of one ball per series.
		this.row = isOnegroup ? Graph2DGuageBalls.valueRangeCount : dataset
				.getSeriesSize();
		this.col = dataset.getCategorySize();
		// With no rows or columns the method returns once the shape arrays are allocated, so
		// children, value and color stay null.
		if (row == 0 || col == 0) {
			this.seriesShapes = new Shape[row];
			this.itemShapes = new Shape[row][col];
			return;
		}
		scaleX = this.paper.getProperties().getScaleX() == 1.0f ? 1.0f
				: this.paper.getProperties().getScaleX();
		scaleY = this.paper.getProperties().getScaleY() == 1.0f ? 1.0f
				: this.paper.getProperties().getScaleY();
		initialProperties();
		initialLabels();
		initialMinMaxValue();
		initialHintLabels();
		calculateColr();
		this.children = new Graph2DGuageBall[row][col];
		this.seriesShapes = new Shape[row];
		this.itemShapes = new Shape[row][col];
		this.startX = new float[row][col];
		this.startY = new float[row][col];
		// Children get only their contour settings here; their arc and fill pattern are set in
		// locate() once shapes exist.
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				this.children[i][j] = new Graph2DGuageBall();
				this.children[i][j].setContour(this.objectProperties
						.isContour());
				this.children[i][j].setContourPen(this.objectProperties
						.getContourPen());
			}
		}
	}

	/**
	 * Pattern slots 0, 1 and 2 line up with the normal, alert and error bounds in valueMin and
	 * valueMax. A solid pattern gives its colour and a gradient gives its start colour; any other
	 * pattern type leaves that slot null.
	 */
	private void initialProperties() {
		userColor = new Color[3];

		if (this.objectProperties.getGuagePatterns()[0] instanceof ChartColorPattern)
			userColor[0] = ((ChartColorPattern) this.objectProperties
					.getGuagePatterns()[0]).getColor();
		else if (this.objectProperties.getGuagePatterns()[0] instanceof ChartGradientPattern)
			userColor[0] = ((ChartGradientPattern) this.objectProperties
					.getGuagePatterns()[0]).getStartColor().getColor();

		if (this.objectProperties.getGuagePatterns()[1] instanceof ChartColorPattern)
			userColor[1] = ((ChartColorPattern) this.objectProperties
					.getGuagePatterns()[1]).getColor();
		else if (this.objectProperties.getGuagePatterns()[1] instanceof ChartGradientPattern)
			userColor[1] = ((ChartGradientPattern) this.objectProperties
					.getGuagePatterns()[1]).getStartColor().getColor();

		if (this.objectProperties.getGuagePatterns()[2] instanceof ChartColorPattern)
			userColor[2] = ((ChartColorPattern) this.objectProperties
					.getGuagePatterns()[2]).getColor();
		else if (this.objectProperties.getGuagePatterns()[2] instanceof ChartGradientPattern)
			userColor[2] = ((ChartGradientPattern) this.objectProperties
					.getGuagePatterns()[2]).getStartColor().getColor();
	}

	/**
	 * 初始化轴标签
	 */
	private void initialLabels() {
		// A null name array leaves the matching label array null, which every later label method
		// checks before use. Category labels take the X-axis text style and series labels the
		// Z-axis style.
		String[] categoryNames = dataset.getChartDataSetModel()
				.getFilteredCategoryNames();
		String[] seriesNames = dataset.getChartDataSetModel()
				.getFilteredSeriesNames();
		if (categoryNames != null) {
			int categoryLen = categoryNames.length;
			categoryLabels = new ChartLabelBase[categoryLen];
			for (int i = 0; i < categoryLen; i++) {
				categoryLabels[i] = new ChartLabelBase(categoryNames[i]);
				categoryLabels[i].setChartTextStyle(paper.getProperties()
						.getAxisXProperties().getLabelTextStyle());
			}
		}
		if (seriesNames != null) {
			int seriesLen = seriesNames.length;
			seriesLabels = new ChartLabelBase[seriesLen];
			for (int i = 0; i < seriesLen; i++) {
				seriesLabels[i] = new ChartLabelBase(seriesNames[i]);
				seriesLabels[i].setChartTextStyle(paper.getProperties()
						.getAxisZProperties().getLabelTextStyle());
			}
		}
	}

	/**
	 * 初始化valueMax、valueMin:计算注入率刻度段的最小、最大值,以保留
	 */
	private void initialMinMaxValue() {
		// 获取Y轴的Max,min
		float maxValue = (float) ((ChartNumericAxis) layer.getAxisY()).getMax();
		// The Y-axis bounds are used only when the user has given no ranges and they are split
		// automatically below.
		float minValue = (float) ((ChartNumericAxis) layer.getAxisY()).getMin();
		this.valueMin = new float[Graph2DGuageBalls.valueRangeCount];
		this.valueMax = new float[Graph2DGuageBalls.valueRangeCount];

		// 初始化valueMin数组，valueMax数组，
		this.valueMin[0] = (float) this.objectProperties
				.getGaugeNormalValueMin();
		this.valueMin[1] = (float) this.objectProperties
				.getGaugeAlertValueMin();
		this.valueMin[2] = (float) this.objectProperties
				.getGaugeErrorValueMin();
		this.valueMax[0] = (float) this.objectProperties
				.getGaugeNormalValueMax();
		this.valueMax[1] = (float) this.objectProperties
				.getGaugeAlertValueMax();
		this.valueMax[2] = (float) this.objectProperties
				.getGaugeErrorValueMax();
		// 若最小值大于最大值则交换
		boolean autoValue = true; // 判断用户有没有自定义估值区间
		// The swap makes every range satisfy min <= max, which the colour tests rely on.
		for (int i = 0; i < Graph2DGuageBalls.valueRangeCount; i++) {
			if (valueMin[i] > valueMax[i]) {
				float temp = valueMin[i];
				valueMin[i] = valueMax[i];
				valueMax[i] = temp;
			}
			// autoValue stays true only while every range's max is 0 after the swap; a NaN max
			// also clears it, since NaN never equals itself.
			autoValue = valueMax[i] == valueMax[i] && valueMax[i] == 0.0f && autoValue;
		}
		
		if (autoValue) { // 若用户没有自定义估值区间，则自动计算估值范围  
			// Example: an axis from 0 to 90 gives step 30 and ranges [0,30], [30,60] and [60,90].
			// Neighbouring ranges share a bound, and the colour methods decide which one owns it.
			float step = (maxValue - minValue) / 3.0f;
			for (int i = 0; i < 3; i++) {
				valueMin[i] = minValue + i * step;
				valueMax[i] = valueMin[i] + step;
			}
		}
 
	}

	/**
	 * 计算注入率、初始化hintLabel，并初始化value数组
	 */
	private void initialHintLabels() {
		boolean isOnegroup = dataset.getChartDataSetModel().isOneGroup();
		// The cast requires the dataset to be a Chart1DDataSet; isNullValue is indexed
		// [series][category].
		this.isNullValue = ((Chart1DDataSet) dataset).isNullValue();
		// In one-group mode value and hintLabel keep a single row, shared by all three range rows
		// of a category.
		if (isOnegroup) {
			this.value = new float[1][col];
			this.hintLabel = new String[1][col][Graph2DGuageBalls.valueRangeCount];
			for (int j = 0; j < col; j++) {
				// Null cells are skipped, so their value stays 0f and their hint array stays all
				// null.
				if (this.isNullValue[0][j] == false) {
					Number tempValue = ((Chart1DDataSet) dataset).getValue(0, j);
					this.value[0][j] = tempValue.floatValue();
					// With category and series shown, ChartHintLabel fills all three hint strings;
					// otherwise only index 0 holds the formatted value.
					if (layer.isShowCategoryAndSeries()) {
						ChartHintLabel charthintlabel = new ChartHintLabel(
								this, dataset, this.paper,
								Graph2DGuageBalls.valueRangeCount);
						this.hintLabel[0][j] = charthintlabel
								.hintLabelShowCategoryAndSeriesFor2d(0, j);
					} else
						this.hintLabel[0][j][0] = dataset
								.getFormatedHintValue(tempValue);
				}
			}
		} else {
			this.value = new float[row][col];
			this.hintLabel = new String[row][col][Graph2DGuageBalls.valueRangeCount];
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < col; j++) {
					if (!this.isNullValue[i][j]) {
						Number tempValue = ((Chart1DDataSet) dataset).getValue(
								i, j);
						this.value[i][j] = tempValue.floatValue();
						if (layer.isShowCategoryAndSeries()) {
							ChartHintLabel charthintlabel = new ChartHintLabel(
									this, dataset, this.paper,
									Graph2DGuageBalls.valueRangeCount);
							this.hintLabel[i][j] = charthintlabel
									.hintLabelShowCategoryAndSeriesFor2d(i, j);
						} else
							this.hintLabel[i][j][0] = dataset
									.getFormatedHintValue(tempValue);
					}
				}
			}
		}
	}

	/**
	 * 设置位置和大小
	 */
	public void locate() {
		// locateChildren must run first: it sets unitWidth, unitHeight and itemShapes, which the
		// grid, label positions and child arcs below all read.
		locateChildren(); // 设定图形位置
		locateLabels();
		for (int i = 0; i < row; i++)// 设置子图形属性
			for (int j = 0; j < col; j++) {
				// Cells with a null value have no shape, so their child receives a null arc.
				this.children[i][j].setArc((Arc2D) this.itemShapes[i][j]);
				this.children[i][j].setPattern(this.color[i][j]);
			}
		calculateHorizonalGrid();
		calculateVerticalGrid();
		calculteCategoryLabelsPos();
		calcaulteSeriesLabelsPos();
	}

	private void locateLabels() {
		if (seriesLabels != null)
			for (int i = 0; i < seriesLabels.length; i++)
				seriesLabels[i].locate();
		if (categoryLabels != null)
			for (int i = 0; i < categoryLabels.length; i++)
				categoryLabels[i].locate();
	}

	private void locateChildren() {
		float horizonalMargin = this.objectProperties.getHorizonalMargin();
		float verticalMargin = this.objectProperties.getVerticalMargin();

		// Cell size is the scaled paper size minus the margin, split evenly and truncated.
		// Example: width 600, scale 1, margin 60 and 4 columns give (600 - 60) / 4 = 135.
		this.unitWidth = (int) ((this.paper.getBounds().width * scaleX - horizonalMargin) / col);
		this.unitHeight = (int) ((this.paper.getBounds().height * scaleY - verticalMargin) / row);

		// Both halves use integer division before scaling by the radius range. Example: cells of
		// 135 by 100 give min(67, 50) = 50, times the range.
		float radius = Math.min((this.unitWidth / 2), (this.unitHeight / 2))
				* this.paper.getProperties().getGraphProperties()
						.getRadiusRange();
		// The origin centres the scaled drawing area on the paper. Example: width 600 at scale 0.8
		// gives (600 * 0.2) / 2 = 60.
		float originX = this.paper.getBounds().width * (1 - scaleX) / 2f;
		float originY = this.paper.getBounds().height * (1 - scaleY) / 2f;
		boolean isOnegroup = dataset.getChartDataSetModel().isOneGroup();

		for (int i = 0; i < row; i++) {
			this.seriesShapes[i] = new GeneralPath();
			for (int j = 0; j < col; j++) {
				// One-group mode reads row 0 because all three range rows of a category share that
				// value. Null cells get no shape and are left out of the series path.
				if (isOnegroup ? !this.isNullValue[0][j]
						: !this.isNullValue[i][j]) {
					// The bounding box corner centres the circle in its cell, shifted past the
					// margin band. Example: j = 1, unitWidth 135, radius 50, origin 0, margin 60
					// give 0 + 135 + 67 - 50 + 60 = 212.
					startX[i][j] = originX + j * unitWidth + unitWidth / 2
							- radius + horizonalMargin;
					startY[i][j] = originY + i * unitHeight + unitHeight / 2
							- radius + verticalMargin;
					// An OPEN arc sweeping 0 to 360 degrees is a full circle inside a 2r by 2r
					// box.
					this.itemShapes[i][j] = new Arc2D.Float(startX[i][j], startY[i][j],
							radius * 2, radius * 2, 0, 360, Arc2D.OPEN);
					((GeneralPath) this.seriesShapes[i])
							.append(this.itemShapes[i][j], false);

				}
			}
		}
	}

	/**
	 * 计算value值所指定的区间需要显示的颜色
	 */
	private void calculateColr() {
		boolean isOnegroup = dataset.getChartDataSetModel().isOneGroup();
		this.color = new ChartGradientPattern[row][col];
		if (isOnegroup)
			calculateOneGroupColor();
		else
			calculateManyGroupColor();
	}

	/**
	 * Colour goes to color[k][j], where row k is the range itself. Each range containing the value
	 * gets a white-to-user-colour gradient and the others white-to-black, with no break, so
	 * overlapping ranges all light up. Example: with ranges [0,30], [30,60] and [60,90], the value
	 * 45 lights only row 1.
	 */
	private void calculateOneGroupColor() {
		float lowest = Math.min(valueMin[0], Math.min(valueMin[1], valueMin[2]));
		for (int j = 0; j < col; j++) {
			for (int k = 0; k < Graph2DGuageBalls.valueRangeCount; k++) {
				// Ranges include their upper bound. Only the lowest range also includes its lower
				// bound, so the axis minimum under auto ranges still matches a range.
				if ((value[0][j] > valueMin[k] || (valueMin[k] == lowest && value[0][j] == valueMin[k]))
						&& value[0][j] <= valueMax[k]) {
					// The gradient runs from white at the start to the range's user colour at the
					// end.
					ChartColorPattern highColor = new ChartColorPattern(
							new Color(255, 255, 255));
					ChartColorPattern lowColor = new ChartColorPattern(
							userColor[k]);
					/* 颜色随value里值变化 */
					this.color[k][j] = new ChartGradientPattern(3);
					this.color[k][j].setStartColor(highColor);
					this.color[k][j].setEndColor(lowColor);
				} else {
					this.color[k][j] = new ChartGradientPattern(3);
					this.color[k][j].setStartColor(new ChartColorPattern(
							new Color(255, 255, 255)));
					this.color[k][j].setEndColor(new ChartColorPattern(
							new Color(0, 0, 0)));
				}
			}
		}
	}

	/**
	 * Each cell takes the first range that matches, through the break, and a value outside all
	 * ranges gets white-to-black. Example: with the automatic ranges, 30 falls in range 0 because
	 * it is above 0 and at most 30, while range 1 excludes its lower bound 30.
	 */
	private void calculateManyGroupColor() {
		float lowest = Math.min(valueMin[0], Math.min(valueMin[1], valueMin[2]));
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				boolean inRange = false;
				for (int k = 0; k < Graph2DGuageBalls.valueRangeCount; k++) {
					if ((value[i][j] > valueMin[k] || (valueMin[k] == lowest && value[i][j] == valueMin[k]))
							&& value[i][j] <= valueMax[k]) {
						ChartColorPattern highColor = new ChartColorPattern(
								new Color(255, 255, 255));
						ChartColorPattern lowColor = new ChartColorPattern(
								userColor[k]);
						/* 颜色随value里值变化 */
						this.color[i][j] = new ChartGradientPattern(3);
						this.color[i][j].setStartColor(highColor);
						this.color[i][j].setEndColor(lowColor);
						inRange = true;
						break;
					}
				}
				if (!inRange) {
					this.color[i][j] = new ChartGradientPattern(3);
					this.color[i][j].setStartColor(new ChartColorPattern(
							new Color(255, 255, 255)));
					this.color[i][j].setEndColor(new ChartColorPattern(
							new Color(0, 0, 0)));
				}
			}
		}
	}

	/**
	 * Each category label is centred horizontally in its column past the left margin, and
	 * vertically in the top margin band. Example: startX 0, margin 60, unitWidth 135, label width
	 * 35 and j = 0 give x = 0 + 60 + 0 + 50 = 110.
	 */
	private void calculteCategoryLabelsPos() {
		// 如果种类名为空，则不显示
		if (categoryLabels == null || categoryLabels.length == 0)
			return;
		float horizonalMargin = this.paper.getProperties()
				.getGraphProperties().getHorizonalMargin();
		float verticalMargin = this.paper.getProperties()
				.getGraphProperties().getVerticalMargin();
		float startX = this.paper.getBounds().width * (1 - scaleX) / 2f;
		float startY = this.paper.getBounds().height * (1 - scaleY) / 2f;
		this.paper.getProperties().getAxisXProperties().getLabelTextStyle();
		this.categoryLabelsPos = new float[categoryLabels.length][2];
		for (int j = 0; j < categoryLabels.length; j++) {
			if (categoryLabels[j] == null
					|| categoryLabels[j].getLabelText().equals(""))
				continue;
			// The label is relocated before it is measured so that its dimension matches the
			// current text.
			categoryLabels[j].locate(); // 数据发生变化，字符宽度相应改变
			Dimension dim = categoryLabels[j]
					.getLabelBaseDimension();
			float x = (float) (startX + horizonalMargin + j * unitWidth + (unitWidth - dim
					.getWidth()) / 2d);
			float y = startY + (float) (verticalMargin - dim.getHeight()) / 2f;
			categoryLabelsPos[j][0] = x;
			categoryLabelsPos[j][1] = y;
		}

	}

	/**
	 * Each series label is centred in the left margin band, and vertically within its row's cell
	 * below the top margin.
	 */
	private void calcaulteSeriesLabelsPos() {
		if (seriesLabels == null || seriesLabels.length == 0)
			return;
		float horizonalMargin = this.paper.getProperties()
				.getGraphProperties().getHorizonalMargin();
		float verticalMargin = this.paper.getProperties()
				.getGraphProperties().getVerticalMargin();
		float startX = this.paper.getBounds().width * (1 - scaleX) / 2f;
		float startY = this.paper.getBounds().height * (1 - scaleY) / 2f;
		this.paper.getProperties().getAxisZProperties().getLabelTextStyle();
		this.seriesLabelsPos = new float[seriesLabels.length][2];
		for (int i = 0; i < seriesLabels.length; i++) {
			if (seriesLabels[i] == null
					|| seriesLabels[i].getLabelText().equals(""))
				continue;
			seriesLabels[i].locate(); // 数据发生变化，字符宽度相应改变
			Dimension dim = seriesLabels[i]
					.getLabelBaseDimension();
			float x = (float) (startX + (horizonalMargin - dim.getWidth()) / 2d);
			float y = (float) (startY + verticalMargin + i * unitHeight + (unitHeight - dim
					.getHeight()) / 2d);
			seriesLabelsPos[i][0] = x;
			seriesLabelsPos[i][1] = y;
		}
	}

	/**
	 * Builds row + 2 horizontal lines: one at the top of the margin band, then row + 1 cell
	 * boundaries starting below that band. Example: 3 rows give 5 lines.
	 */
	private void calculateHorizonalGrid() {
		float startX = 0;
		float endX = 0;

		if (dataset.getChartDataSetModel().isOneGroup()) {
			// In one-group mode the lines begin after the horizontal margin; otherwise they also
			// span the left label band.
			startX = this.paper.getBounds().width * (1 - scaleX) / 2f
					+ this.objectProperties.getHorizonalMargin();
			endX = startX + col * unitWidth;
		} else {
			startX = this.paper.getBounds().width * (1 - scaleX) / 2f;
			endX = startX + this.objectProperties.getHorizonalMargin() + col
					* unitWidth;
		}
		float startY = this.paper.getBounds().height * (1 - scaleY) / 2f;
		float endY = startY + this.objectProperties.getVerticalMargin() + row
				* unitHeight;
		this.horizonalGrid = new Line2D[row + 2];
		this.horizonalGrid[0] = new Line2D.Float(startX, startY, endX,
				startY);
		for (int i = 0; i < row + 1; i++) {
			float tempY = startY + i * unitHeight
					+ this.objectProperties.getVerticalMargin();
			this.horizonalGrid[i + 1] = new Line2D.Float(startX, tempY,
					endX, tempY);
		}
	}

	/**
	 * Vertical lines sit at each of the col + 1 column boundaries. Outside one-group mode an extra
	 * first line at startX encloses the left label band, which gives col + 2 lines.
	 */
	private void calculateVerticalGrid() {
		float startX = this.paper.getBounds().width
				* (1 - this.paper.getProperties().getScaleX()) / 2f;
		float endX = startX + this.objectProperties.getHorizonalMargin() + col
				* unitWidth;
		float startY = this.paper.getBounds().height * (1 - scaleY) / 2f;
		float endY = startY + this.objectProperties.getVerticalMargin() + row
				* unitHeight;
		if (dataset.getChartDataSetModel().isOneGroup()) {
			this.verticalGrid = new Line2D[col + 1];
			for (int i = 0; i < col + 1; i++) {
				float tempX = startX + i * unitWidth
						+ this.objectProperties.getHorizonalMargin();
				this.verticalGrid[i] = new Line2D.Float(tempX, startY, tempX,
						endY);
			}
		} else {
			this.verticalGrid = new Line2D[col + 2];
			this.verticalGrid[0] = new Line2D.Float(startX, startY, startX,
					endY);
			for (int i = 0; i < col + 1; i++) {
				float tempX = startX + i * unitWidth
						+ this.objectProperties.getHorizonalMargin();
				this.verticalGrid[i + 1] = new Line2D.Float(tempX, startY,
						tempX, endY);
			}
		}
	}

	/**
	 * 画图
	 * 
	 * @param g2
	 *            Graphics2D 指定的绘图环境
	 */
	public void paint(Graphics2D g2) {
		// The balls are drawn first, so labels and grid lines paint over them.
		for (int i = 0; i < this.row; i++)
			for (int j = 0; j < this.col; j++) {
				this.children[i][j].paint(g2);
			}
		if (paper.getProperties().getAxisXProperties().isShowTickMarkLabels())
			drawCategoryNames(g2);
		if (paper.getProperties().getAxisZProperties().isShowTickMarkLabels())
			drawSeriesNames(g2);
		if (paper.getProperties().getAxisZProperties().isShowGrid())
			drawHorizonalGrid(g2);
		if (paper.getProperties().getAxisXProperties().isShowGrid())
			drawVerticalGrid(g2);
	}

	/**
	 * This relies on locate() having filled categoryLabelsPos; each label is relocated before
	 * painting so that its size reflects the current text.
	 */
	public void drawCategoryNames(Graphics2D g) {
		if (categoryLabels == null || categoryLabels.length == 0)
			return;
		for (int i = 0; i < categoryLabels.length; i++) {
			if (categoryLabels[i] == null)
				continue;
			if (categoryLabels[i].getLabelText().equals(""))
				continue;
			// 调整标签的Dimension
			categoryLabels[i].locate();
			categoryLabels[i].paint(g, categoryLabelsPos[i][0],
					categoryLabelsPos[i][1]);
		}
	}

	/**
	 * This relies on seriesLabelsPos from locate(), and skips null or empty labels just as the
	 * position pass does.
	 */
	private void drawSeriesNames(Graphics2D g) {
		if (seriesLabels == null || seriesLabels.length == 0)
			return;
		for (int i = 0; i < seriesLabels.length; i++) {
			if (seriesLabels[i] == null)
				continue;
			if (seriesLabels[i].getLabelText().equals(""))
				continue;
			seriesLabels[i].locate();
			seriesLabels[i].paint(g, seriesLabelsPos[i][0],
					seriesLabelsPos[i][1]);
		}
	}

	/**
	 * Horizontal lines use the Z-axis grid pen, matching the Z-axis show-grid flag checked in
	 * paint.
	 */
	private void drawHorizonalGrid(Graphics2D g) {
		int len = this.horizonalGrid.length;
		for (int i = 0; i < len; i++)
			paper.getProperties().getAxisZProperties().getGridPen()
					.draw(g, this.horizonalGrid[i]);
	}

	/**
	 * Vertical lines use the X-axis grid pen, matching the X-axis flag checked in paint.
	 */
	private void drawVerticalGrid(Graphics2D g2) {
		int len = this.verticalGrid.length;
		for (int i = 0; i < len; i++)
			paper.getProperties().getAxisXProperties().getGridPen()
					.draw(g2, this.verticalGrid[i]);
	}

	float[][] getStaticHintLocation() {
		return null;
	}

	Shape[][] getItemShapes() {
		return this.itemShapes;
	}

	/**
	 * The index must lie in 0..row-1; each entry is the path that locateChildren built for that
	 * row.
	 */
	public Shape getShapeBySeries(int seriesIndex) {
		return this.seriesShapes[seriesIndex];
	}

	/**
	 * The result is null for a cell whose value is null, because no circle was built for it.
	 */
	public Shape getShapeByItem(int seriesIndex, int categoryIndex) {
		return this.itemShapes[seriesIndex][categoryIndex];
	}

	/**
	 * Scans in row-major order and returns the hints of the first ball containing the point,
	 * recording its row and column in drilldown. In one-group mode the hint comes from row 0
	 * whatever range row was hit, since hints are stored once per category. With no hit, drilldown
	 * stays null and null is returned.
	 */
	public String[] search(int mouseX, int mouseY) {
		boolean isOnegroup = dataset.getChartDataSetModel().isOneGroup();
		this.drilldown = null;
		if (isOnegroup) {
			for (int i = 0; i < this.row; i++) {
				for (int j = 0; j < this.col; j++) {
					if (itemShapes[i][j] != null
							&& itemShapes[i][j].contains(mouseX, mouseY)) {
						this.drilldown = new int[2];
						this.drilldown[0] = i;
						this.drilldown[1] = j;
						return this.hintLabel[0][j];
					}
				}
			}
		} else {
			for (int i = 0; i < this.row; i++) {
				for (int j = 0; j < this.col; j++) {
					if (itemShapes[i][j] != null
							&& itemShapes[i][j].contains(mouseX, mouseY)) {
						this.drilldown = new int[2];
						this.drilldown[0] = i;
						this.drilldown[1] = j;
						return this.hintLabel[i][j];
					}
				}
			}
		}
		return null;
	}

	@Override
	public int searchSeries(int x, int y) {
		for (int i = 0; i < this.row; i++) {
			if (seriesShapes[i].contains(x, y))
				return i;
		}
		return -1;
	}

	/**
	 * Returns true if any horizontal line crosses a 5-by-5 box starting at (x - 2, y - 2), which
	 * is a tolerance of 2 pixels on each side. It returns false when the lines are not built or
	 * the Z-axis grid is hidden.
	 */
	public boolean searchHorizonalGrid(int x, int y) {
		if (this.horizonalGrid == null
				|| paper.properties.getAxisZProperties().isShowGrid() == false)
			return false;
		int len = horizonalGrid.length;
		for (int i = 0; i < len; i++)
			if (this.horizonalGrid[i].intersects(x - 2, y - 2, 5, 5))
				return true;
		return false;
	}

	/**
	 * Uses the same 5-by-5 tolerance box, and returns false when the lines are not built or the
	 * X-axis grid is hidden.
	 */
	public boolean searchVerticalGrid(int x, int y) {
		if (this.verticalGrid == null
				|| paper.properties.getAxisXProperties().isShowGrid() == false)
			return false;

		int len = verticalGrid.length;
		for (int i = 0; i < len; i++)
			if (this.verticalGrid[i].intersects(x - 2, y - 2, 5, 5))
				return true;
		return false;
	}

	public Shape[] getHorizonalGrid() {
		return this.horizonalGrid;
	}

	public Shape[] getVerticalGrid() {
		return this.verticalGrid;
	}
}
