/*
 * Builds and paints bar items (vertical) and bench items (horizontal) for a 2D chart layer, as
 * flat rectangles, 3D boxes or 3D cylinders. init reads the dataset into value, hintLabel and the
 * per-series pattern indices, and computes the depth offsets from the layer's depth properties.
 * locate then resets every GeneralPath, nudges vertex for tick-mark labels, maps vertex into
 * tVertex through layer.transform and builds the face shapes from tVertex. paint fills those faces
 * and places value labels, and search/searchSeries hit-test the same shapes, so init must run
 * before locate, and locate before paint or any search.
 */
package chart.chart2d;

import chart.ChartShowValueCondition;
import chart.ChartShowValueSubCondition;
import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartShading;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartHintLabel;
import chart.util.ChartRenderTools;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * Behaviour changes by instanceof checks on Graph2DBarSt (values come from getOriginValue),
 * Graph2DBarSi (only it keeps condition type 2) and Graph2DBarP (never rescaled to percent).
 */
public class Graph2DBar extends Chart2DObject {
	/** Chart x start coordinate value. */
	protected float startX;
	/** Chart y start coordinate value. */
	protected float startY;
	/** the bar item's width. */
	protected float barWidth;
	/** the bar item's height. */
	protected float barHeight;

	/** Top of bar item. */
	protected float top;
	/** Bottom of bar item. */
	protected float bottom;
	/**
	 * The bar item's shape location point, four vertex point for per bar item.
	 * The sequence like this: 0,1: x0,y0 ---------x0,y1 3,2: x1,y1 ---------x1,y0
	 * *
	 */
	protected float[][] vertex;

	/**
	 * the transfered locates of vertex, for value axis, the vertex values may be
	 * less or greater than the paper's height and width. *
	 */
	protected float[][] tVertex;
	/** the bar series shape locate container. */
	protected Shape[] seriesShapes;
	/** the bar item's shapes container. */
	protected Shape[][] itemShapes;
	/** the bar item's top shapes container,only for 3D graph. */
	protected Shape[][] topItemShapes;
	/** the bar item's right shapes container,only for 3D graph. */
	protected Shape[][] rightItemShapes;
	/**
	 * Cylinder bottom outline, allocated only when the layer has depth and the bar style is round;
	 * drawRoundDepthBar and the contour pass draw it as a line, never fill it.
	 */
	Shape[][] itembottom;
	/**
	 * Two straight edge lines of each cylinder, each h long, from the two extreme points of the
	 * base ellipse; built only in round 3D mode.
	 */
	Shape[][] itemside;
	/**
	 * One category value pixel length, unit equal length between the neighboring
	 * two items.
	 */
	protected float unitX;
	/**
	 * One value pixel length.
	 */
	protected float unitY;
	/** the value array for the graph. */
	protected float[][] value;

	/** The graph col size. */
	protected int col;
	/** The graph row size. */
	protected int row;

	/**
	 * Set in init to the depth property divided by the layer's chart count, then multiplied by
	 * offsetN, so later charts in the same layer reach further back.
	 */
	protected float depth;

	/**
	 * Value-label anchor per bar, indexed showColumn * i + j; filled in paint only when value
	 * labels are shown.
	 */
	private float[][] v;
	/**
	 * Null flags from the dataset, indexed by absolute category, so drawDepthBar looks them up
	 * with the scroll start added.
	 */
	private boolean[][] isNull;
	/** bar or bench graph decide. */
	private boolean isBench;

	// 针对3D添加
	// 3D 模式下点1与点0的纵坐标差值
	private float depthH = 0;
	// 3D 模式下点1与点0的横坐标差值
	private float depthW = 0;
	/**
	 * Shift of this chart's front face relative to the depth of the (offsetN - 1) charts in front
	 * of it; clamped at 0 in init.
	 */
	protected float startOffsetW = 0;
	protected float startOffsetH = 0;
	/**
	 * Depth of one chart step: depthW and depthH divided by offsetN, used as the thickness of the
	 * top and side faces in locateRecBar.
	 */
	protected float offsetW = 0;
	protected float offsetH = 0;
	/**
	 * Specific which column moved to the depth direction, minimum value = sheet
	 * number. *
	 */
	protected int offsetN = 1;

	/**
	 * Hint strings per bar: three entries when the layer shows category and series, otherwise one;
	 * entries for null values are left unset.
	 */
	protected String[][][] hintLabel;

	/**
	 * Absolute value sum per shown column for Graph2DStaticHint; stays null unless initSum runs.
	 */
	private double[] SumOfRows;
	/**
	 * Passed unchanged to Graph2DStaticHint in paint.
	 */
	private boolean isGraph2DBarSi;
	/** the graph's row bar width value. */
	protected float percentBarWidth;

	/**
	 * Six outline points per cylinder: 0, 1, 2 on the base ellipse and 5, 4, 3 on the shifted
	 * ellipse, so joining 0..5 gives a hexagon around the bar; allocated only when bar style is
	 * not 0.
	 */
	protected float[][][][] cBarPos;

	/**
	 * True when bar style is not 0; chooses cylinder rather than box faces in 3D mode.
	 */
	protected boolean isCircleBar;

	/**
	 * When true, locateOnTickMark moves bars half a category left so they sit on tick marks, and
	 * paint may skip half of the edge bars.
	 */
	protected boolean labelOnTickmark;

	// ！！！！！注意:col是原始输入列数，而showColumn是显示列数！！！！！
	/**
	 * Constructor.
	 * 
	 * @param dataset
	 *            Chart dataset.
	 * @param paper
	 *            Chart2DPaper object.
	 * @param layer
	 *            Chart2DLayer object.
	 */
	Graph2DBar(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
		// Leaves offsetN at 1, so startOffsetW and startOffsetH come out 0 and this chart takes
		// the front depth slot.
		super(dataset, paper, layer);
	}

	/**
	 * 新混合报表和数据集增加的构造函数
	 * 
	 * @param dataset
	 * @param paper
	 * @param layer
	 * @param offsetN
	 */
	Graph2DBar(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer, int offsetN) {
		super(dataset, paper, layer);
		// offsetN is this chart's place in the depth direction; init uses offsetN - 1 for its
		// start offset and offsetN to scale its total depth.
		this.offsetN = offsetN;
	}

	/**
	 * Init the property index array.
	 */
	@Override
	public void init() {
		// showColumn depends on col when not scrolling, so col and row are read first and every
		// array below is sized from them.
		super.init();
		col = dataset.getCategorySize();
		row = dataset.getSeriesSize();
		int showColumn = getShowColumn();
		value = new float[row][showColumn];
		if (layer.isShowCategoryAndSeries()) {
			hintLabel = new String[row][showColumn][3];
		} else {
			hintLabel = new String[row][showColumn][1];
		}

		// Any nonzero bar style counts as a cylinder; cBarPos is allocated only in that case, and
		// every user of it first checks isCircleBar with depth.
		isCircleBar = objectProperties.getBarStyle() != 0;
		// 设置了圆柱体标志的才创建对象
		if (objectProperties.getBarStyle() != 0) {
			cBarPos = new float[row][showColumn][6][2];
		}
		int chartType = dataset.getChartDataSetInfo().getChartType();
		int primType = ChartTypeInfo.getPrimType(chartType);
		isBench = (primType == 1);
		// Converts the depth direction property from degrees to radians;
		// drawConditionalCylindarBar does the same with Math.PI / 180.0.
		double depthDirection = 0.017453292519943295 * objectProperties.getDepthDirection();
		// Example: depth 60, three charts, offsetN 2, direction 45°: depth becomes 20,
		// startOffsetW ≈ 20 * 1 * 0.707 ≈ 14.1, depth then 40, depthW ≈ 28.3 and offsetW ≈ 14.1.
		depth = objectProperties.getDepth() / layer.getChartCount();

		startOffsetW = (float) (depth * (offsetN - 1) * Math.cos(depthDirection));
		startOffsetH = (float) (depth * (offsetN - 1) * Math.sin(depthDirection));
		// Directions whose cosine or sine is negative would give negative offsets; clamping them
		// to 0 keeps the depth drawn only up and to one side.
		startOffsetW = startOffsetW < 0 ? 0 : startOffsetW;
		startOffsetH = startOffsetH < 0 ? 0 : startOffsetH;

		// From here depth covers this chart and every chart in front of it, which is the distance
		// its front face moves in locateRecBar.
		depth = depth * offsetN;
		depthW = (float) (depth * Math.cos(depthDirection));
		depthH = (float) (depth * Math.sin(depthDirection));
		depthW = depthW < 0 ? 0 : depthW;
		depthH = depthH < 0 ? 0 : depthH;
		// One slot's depth; startOffset plus offset equals the full depthW and depthH only for the
		// chart with the largest offsetN.
		offsetW = depthW / offsetN;
		offsetH = depthH / offsetN;

		// Must run after value and hintLabel are allocated, since initValues writes value and
		// initHints writes hintLabel.
		initValues();

		seriesShapes = new Shape[row];
		itemShapes = new Shape[row][showColumn];
		// Depth faces exist only in 3D mode; outside it topItemShapes and rightItemShapes stay
		// null, which search and paint rely on by checking layer.isDepth first.
		if (layer.isDepth()) {
			topItemShapes = new Shape[row][showColumn];
			rightItemShapes = new Shape[row][showColumn];
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < showColumn; j++) {
					topItemShapes[i][j] = new GeneralPath();
					rightItemShapes[i][j] = new GeneralPath();
				}
			}
			// itembottom and itemside are used only by the cylinder builders, so they are
			// allocated only for round 3D bars.
			if (isCircleBar) {
				itembottom = new Shape[row][showColumn];
				itemside = new Shape[row][showColumn];
				for (int i = 0; i < row; i++) {
					for (int j = 0; j < showColumn; j++) {
						itembottom[i][j] = new GeneralPath();
						itemside[i][j] = new GeneralPath();
					}
				}
			}
		}
		for (int i = 0; i < row; i++) {
			seriesShapes[i] = new GeneralPath();
		}

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < showColumn; j++) {
				itemShapes[i][j] = new GeneralPath();
			}
		}

		// Four corners per bar, laid out series-major: corner k of bar (i, j) is at i * 4 *
		// showColumn + 4 * j + k; with showColumn 3, bar (1, 2) corner 0 is at 20.
		vertex = new float[row * showColumn * 4][2];
		tVertex = new float[row * showColumn * 4][2];
		// One label anchor per bar, same series-major order as vertex but one slot each.
		v = new float[showColumn * row][2];
		unitX = layer.getXUnit();
		unitY = layer.getYUnit();
		// The cast assumes the dataset is a Chart1DDataSet; the other helpers here make the same
		// cast.
		isNull = ((Chart1DDataSet) dataset).isNullValue();

		// On-tick-mark placement needs axis position 0, paper support and no depth; a custom
		// constant X axis turns it on regardless.
		labelOnTickmark = layer.getAxisX().getProperties().getPositionAxis() == 0
				&& paper.isSupportLabelOnTickmark() && !layer.useDepth();
		labelOnTickmark = labelOnTickmark || layer.getAxisX().custommerConstant();
	}

	/**
	 * 计算圆柱条形图的形状，并在cBarPos中记录每个条形的六个轮廓点。
	 */
	private void locateCircleBar() {
		// iniFlag is never set here, so the ellipse geometry below is recomputed from each bar's
		// own vertices.
		boolean iniFlag = false;
		float a = 0, b = 0, e = 0;
		// 因为是沿着左右两边走，所以要区分开左右的角度,th和angle都是弧度
		// 右边的角度
		double th2 = 0d, angle = 0d;
		float h = 0;
		// Base count of ellipse steps; it is replaced per bar by 4 * (a + b), with 16 as the
		// floor.
		int dashN = 16;// 不能小于4
		// 圆心坐标
		float CenX = 0;
		float CenY = 0;
		// Loops column first, series second, so every series of one category is finished before
		// the next category.
		int showColumn = getShowColumn();
		for (int j = 0; j < showColumn; j++) {
			for (int i = 0; i < row; i++) {
				// a is half the bar width (x distance of corners 0 and 1), b half the depth
				// height, h the bar height, signed so negative bars grow the other way.
				if (!iniFlag) {
					angle = -0.017453292519943295 * objectProperties.getDepthDirection();
					// x,y方向对调
					a = Math.abs(tVertex[i * 4 * showColumn + 4 * j + 0][0] - tVertex[i * 4 * showColumn + 4 * j + 1][0])
							/ 2;
					b = depthH / 2;
					// y坐标的扩展点宽度
					h = Math.abs(
							tVertex[i * 4 * showColumn + 4 * j + 0][1] - tVertex[i * 4 * showColumn + 4 * j + 3][1]);
					h = value[i][j] >= 0 ? h : -h;
					// angle is the negated depth direction in radians; its tangent shears the
					// ellipse sideways so it leans along the depth direction.
					e = (float) Math.tan(angle);
					// Start angle of the ellipse, so that point 0 and point length/2 fall on the
					// leftmost and rightmost edges of the sheared ellipse where the side lines
					// attach.
					th2 = Math.atan((e * b / a));
					// Example: a = 10, b = 5 gives (int) 30 * 2 = 60 steps, so rightPath holds 62
					// points; tiny bars still get 16 steps.
					dashN = (int) ((a + b) * 2);
					dashN *= 2;
					dashN = dashN < 16 ? 16 : dashN;
				}
				// Centre sits half a width right of corner 0 and shifted back by half the depth
				// width, one b below corner 0.
				CenX = tVertex[i * 4 * showColumn + 4 * j + 0][0] + a - depthW / 2;
				CenY = tVertex[i * 4 * showColumn + 4 * j + 0][1] + b;

				// Two extra points beyond dashN; length/4 and length/2 then index the quarter and
				// half of the full turn used for cBarPos.
				float[][] rightPath = new float[dashN + 2][2];
				for (int t = 0; t < rightPath.length; t++) {
					// Walks a full turn in equal steps; point t is the ellipse point at th2 plus t
					// steps.
					double theta = th2 + (t) * 2 * Math.PI / rightPath.length;
					rightPath[t][0] = (float) (a * Math.cos(theta));
					rightPath[t][1] = (float) (b * Math.sin(theta));
					// Shear: each point moves sideways by y * tan(angle), turning the upright
					// ellipse into the slanted base of the cylinder.
					rightPath[t][0] += (float) (rightPath[t][1] * Math.tan(angle));
					// 平移
					rightPath[t][0] += CenX;
					rightPath[t][1] += CenY;
				}
				((GeneralPath) rightItemShapes[i][j]).moveTo(rightPath[0][0], rightPath[0][1]);

				((GeneralPath) itemShapes[i][j]).moveTo(rightPath[0][0], rightPath[0][1]);
				((GeneralPath) itembottom[i][j]).moveTo(rightPath[0][0], rightPath[0][1]);
				// The open bottom edge is taken from the base ellipse for positive bars; negative
				// bars take it from the shifted ellipse later.
				if (value[i][j] >= 0) {
					locateBottomPath(i, j, false, rightPath);
				}
				// rightItemShapes gets the whole base ellipse; itemShapes only its first half,
				// points 1 to length/2, the near edge of the front face.
				for (int t = 1; t < rightPath.length; t++) {
					((GeneralPath) rightItemShapes[i][j]).lineTo(rightPath[t][0], rightPath[t][1]);
					if (t <= rightPath.length / 2) {
						((GeneralPath) itemShapes[i][j]).lineTo(rightPath[t][0], rightPath[t][1]);
					}
				}
				((GeneralPath) rightItemShapes[i][j]).closePath();
				((GeneralPath) itemside[i][j]).moveTo(rightPath[0][0], rightPath[0][1]);
				((GeneralPath) itemside[i][j]).lineTo(rightPath[0][0], rightPath[0][1] - h);
				((GeneralPath) itemside[i][j]).moveTo(rightPath[rightPath.length / 2][0],
						rightPath[rightPath.length / 2][1]);
				((GeneralPath) itemside[i][j]).lineTo(rightPath[rightPath.length / 2][0],
						rightPath[rightPath.length / 2][1] - h);

				// Points 0, 1, 2 of cBarPos come from the base ellipse at the start, quarter and
				// half of the turn.
				cBarPos[i][j][0][0] = rightPath[0][0];
				cBarPos[i][j][0][1] = rightPath[0][1];

				cBarPos[i][j][1][0] = rightPath[rightPath.length / 4][0];
				cBarPos[i][j][1][1] = rightPath[rightPath.length / 4][1];

				cBarPos[i][j][2][0] = rightPath[rightPath.length / 2][0];
				cBarPos[i][j][2][1] = rightPath[rightPath.length / 2][1];

				// Moves the whole ellipse by h; screen y grows downward, so a positive bar's
				// ellipse rises and a negative one drops.
				for (int t = 0; t < rightPath.length; t++) {
					rightPath[t][1] -= h;
				}
				// Points 5, 4, 3 are the same three positions on the shifted ellipse, listed
				// backwards so the six points run around the bar.
				cBarPos[i][j][5][0] = rightPath[0][0];
				cBarPos[i][j][5][1] = rightPath[0][1];

				cBarPos[i][j][4][0] = rightPath[rightPath.length / 4][0];
				cBarPos[i][j][4][1] = rightPath[rightPath.length / 4][1];

				cBarPos[i][j][3][0] = rightPath[rightPath.length / 2][0];
				cBarPos[i][j][3][1] = rightPath[rightPath.length / 2][1];

				((GeneralPath) itemShapes[i][j]).lineTo(rightPath[rightPath.length / 2][0],
						rightPath[rightPath.length / 2][1]);

				((GeneralPath) topItemShapes[i][j]).moveTo(rightPath[0][0], rightPath[0][1]);
				// For negative bars the shifted ellipse lies at the far end, so its half becomes
				// the bottom outline.
				if (value[i][j] < 0) {
					locateBottomPath(i, j, true, rightPath);
				}
				// topItemShapes is the whole shifted ellipse; itemShapes returns along its first
				// half backwards (length/2 - 1 down to 0) to close the front face.
				for (int t = 1; t < rightPath.length; t++) {
					((GeneralPath) topItemShapes[i][j]).lineTo(rightPath[t][0], rightPath[t][1]);
					if (t <= rightPath.length / 2) {
						((GeneralPath) itemShapes[i][j]).lineTo(rightPath[rightPath.length / 2 - t][0],
								rightPath[rightPath.length / 2 - t][1]);
					}
				}
				((GeneralPath) topItemShapes[i][j]).closePath();
				((GeneralPath) itemShapes[i][j]).closePath();
				((GeneralPath) seriesShapes[i]).append(itemShapes[i][j], false);

				// Negative bars show their shifted ellipse as the visible cap, so it is also added
				// to the series outline.
				if (value[i][j] < 0) {
					((GeneralPath) seriesShapes[i]).append(topItemShapes[i][j], false);
				}
			}
		}
	}

	/**
	 * 计算条形图的圆形的条形对应的底部是移位了的哪方的路径坐标
	 * 
	 * int i, j 为所计算的条形的坐标 boolean isMinus 记录是负坐标系还是正坐标系 当 boolean isMinus =
	 * false：正坐标系， true：负坐标系 float[][] path 是底部开圆形的坐标数组
	 */
	private void locateBottomPath(int i, int j, boolean isMinus, float[][] path) {
		// Both branches trace the same half of the path they are given; the caller picks which
		// ellipse to pass by the sign of the value.
		if (!isMinus) {
			((GeneralPath) itembottom[i][j]).moveTo(path[0][0], path[0][1]);
			for (int n = 1; n <= path.length / 2; n++) {
				((GeneralPath) itembottom[i][j]).lineTo(path[n][0], path[n][1]);
			}
		} else {
			((GeneralPath) itembottom[i][j]).moveTo(path[0][0], path[0][1]);
			for (int n = 1; n <= path.length / 2; n++) {
				((GeneralPath) itembottom[i][j]).lineTo(path[n][0], path[n][1]);
			}
		}
	}

	/**
	 * 计算圆柱横条图的形状，并在cBarPos中记录每个条形的六个轮廓点。
	 */
	private void locateCircleBench() {
		// Same construction as locateCircleBar with the axes swapped: the ellipse stands upright
		// and the bar grows along x.
		boolean iniFlag = false;
		float a = 0, b = 0, e = 0;
		// 因为是沿着左右两边走，所以要区分开左右的角度,th和angle都是弧度
		// 右边的角度
		double th2 = 0d, angle = 0d;
		float h = 0;
		// Replaced per bar by 4 * (b + a), not going below 16.
		int dashN = 16;
		// 圆心坐标
		float CenX = 0;
		float CenY = 0;
		int showColumn = getShowColumn();
		for (int j = 0; j < showColumn; j++) {
			for (int i = 0; i < row; i++) {
				if (!iniFlag) {
					// Direction turned into its complement, so the shear below is along y instead
					// of x.
					angle = 0.017453292519943295 * objectProperties.getDepthDirection();
					// 侧视图弧度
					angle = Math.PI / 2 - angle;
					// x,y方向对调
					a = depthW / 2;
					b = Math.abs(
							tVertex[i * 4 * showColumn + 4 * j + 0][1] - tVertex[i * 4 * showColumn + 4 * j + 1][1])
							/ 2;
					// y坐标的扩展点宽度
					h = Math.abs(
							tVertex[i * 4 * showColumn + 4 * j + 0][0] - tVertex[i * 4 * showColumn + 4 * j + 3][0]);
					h = value[i][j] >= 0 ? h : -h;
					// e是斜率
					e = 1 / (float) Math.tan(angle);
					th2 = Math.atan(-e * b / a);
					dashN = (int) ((b + a) * 2);
					dashN *= 2;
					dashN = dashN < 16 ? 16 : dashN;
				}

				// The centre is taken from whichever of corners 0 and 1 is lower on screen; the
				// two branches offset y by b/2 and b respectively.
				if (tVertex[i * 4 * showColumn + 4 * j + 1][1] > tVertex[i * 4 * showColumn + 4 * j + 0][1]) {
					CenX = tVertex[i * 4 * showColumn + 4 * j + 1][0] - a;
					CenY = tVertex[i * 4 * showColumn + 4 * j + 1][1] + depthH / 2 - b / 2;
				} else {
					CenX = tVertex[i * 4 * showColumn + 4 * j + 0][0] - a;
					CenY = tVertex[i * 4 * showColumn + 4 * j + 0][1] + depthH / 2 - b;
				}

				float[][] rightPath = new float[dashN + 2][2];
				// Walks a full turn; y is then sheared by x * tan(angle) before moving to the
				// centre.
				for (int t = 0; t < rightPath.length; t++) {
					double theta = th2 + t * 2 * Math.PI / rightPath.length;
					rightPath[t][0] = (float) (a * Math.cos(theta));
					rightPath[t][1] = (float) (b * Math.sin(theta));
					rightPath[t][1] -= (float) (rightPath[t][0] * Math.tan(angle));
					// 平移
					rightPath[t][0] += CenX;
					rightPath[t][1] += CenY;
				}

				((GeneralPath) rightItemShapes[i][j]).moveTo(rightPath[0][0], rightPath[0][1]);
				((GeneralPath) itemShapes[i][j]).moveTo(rightPath[rightPath.length / 2][0],
						rightPath[rightPath.length / 2][1]);
				// bottom
				if (value[i][j] >= 0) {
					locateBenchBottomPath(i, j, false, rightPath);
				}
				// rightItemShapes gets the whole base ellipse; itemShapes starts at point length/2
				// and runs through the second half back toward point 0.
				for (int t = 1; t < rightPath.length; t++) {
					((GeneralPath) rightItemShapes[i][j]).lineTo(rightPath[t][0], rightPath[t][1]);
					if (t > rightPath.length / 2) {
						((GeneralPath) itemShapes[i][j]).lineTo(rightPath[t][0], rightPath[t][1]);
					}
				}
				((GeneralPath) rightItemShapes[i][j]).closePath();
				((GeneralPath) itemShapes[i][j]).lineTo(rightPath[0][0], rightPath[0][1]);
				((GeneralPath) itemside[i][j]).moveTo(rightPath[0][0], rightPath[0][1]);
				((GeneralPath) itemside[i][j]).lineTo(rightPath[0][0] + h, rightPath[0][1]);
				((GeneralPath) itemside[i][j]).moveTo(rightPath[rightPath.length / 2][0],
						rightPath[rightPath.length / 2][1]);
				((GeneralPath) itemside[i][j]).lineTo(rightPath[rightPath.length / 2][0] + h,
						rightPath[rightPath.length / 2][1]);

				cBarPos[i][j][0][0] = rightPath[0][0];
				cBarPos[i][j][0][1] = rightPath[0][1];

				// Bench cylinders use the three-quarter point rather than the quarter, because the
				// visible half of this ellipse is its second half.
				cBarPos[i][j][1][0] = rightPath[rightPath.length * 3 / 4][0];
				cBarPos[i][j][1][1] = rightPath[rightPath.length * 3 / 4][1];

				cBarPos[i][j][2][0] = rightPath[rightPath.length / 2][0];
				cBarPos[i][j][2][1] = rightPath[rightPath.length / 2][1];

				// Moves the ellipse along x by h to the far end of the bench; negative values move
				// it left.
				for (int t = 0; t < rightPath.length; t++) {
					rightPath[t][0] += h;
				}

				cBarPos[i][j][5][0] = rightPath[0][0];
				cBarPos[i][j][5][1] = rightPath[0][1];

				cBarPos[i][j][4][0] = rightPath[rightPath.length * 3 / 4][0];
				cBarPos[i][j][4][1] = rightPath[rightPath.length * 3 / 4][1];

				cBarPos[i][j][3][0] = rightPath[rightPath.length / 2][0];
				cBarPos[i][j][3][1] = rightPath[rightPath.length / 2][1];

				((GeneralPath) itemShapes[i][j]).lineTo(rightPath[0][0], rightPath[0][1]);

				((GeneralPath) topItemShapes[i][j]).moveTo(rightPath[0][0], rightPath[0][1]);

				// bottom
				if (value[i][j] < 0) {
					locateBenchBottomPath(i, j, true, rightPath);
				}
				// topItemShapes is the whole shifted ellipse; itemShapes comes back along its
				// second half from length - 1 to length/2, closing the front face.
				for (int t = 1; t < rightPath.length; t++) {
					((GeneralPath) topItemShapes[i][j]).lineTo(rightPath[t][0], rightPath[t][1]);
					if (t <= rightPath.length / 2 && t >= 1) {
						((GeneralPath) itemShapes[i][j]).lineTo(rightPath[rightPath.length - t][0],
								rightPath[rightPath.length - t][1]);
					}
				}
				((GeneralPath) topItemShapes[i][j]).closePath();
				((GeneralPath) itemShapes[i][j]).closePath();
				((GeneralPath) seriesShapes[i]).append(itemShapes[i][j], false);

				if (value[i][j] < 0) {
					((GeneralPath) seriesShapes[i]).append(topItemShapes[i][j], false);
				}
			}
		}
	}

	/**
	 * 计算横条图的圆形的条形对应的底部路径坐标
	 * 
	 * int i, j 为所计算的条形的坐标 boolean isMinus 记录是负坐标系还是正坐标系 当 boolean isMinus =
	 * false：正坐标系， true：负坐标系 float[][] path 是底部开圆形的坐标数组
	 */
	private void locateBenchBottomPath(int i, int j, boolean isMinus, float[][] path) {
		// Both branches trace the second half of the given path, points length/2 to length - 1.
		if (!isMinus) {
			((GeneralPath) itembottom[i][j]).moveTo(path[path.length / 2][0], path[path.length / 2][1]);
			for (int t = path.length / 2 + 1; t < path.length; t++) {
				((GeneralPath) itembottom[i][j]).lineTo(path[t][0], path[t][1]);
			}
		} else {
			((GeneralPath) itembottom[i][j]).moveTo(path[path.length / 2][0], path[path.length / 2][1]);
			for (int t = path.length / 2 + 1; t < path.length; t++) {
				((GeneralPath) itembottom[i][j]).lineTo(path[t][0], path[t][1]);
			}

		}
	}

	/**
	 * Get the outline shapes of all circle bar items of one series.
	 * 
	 * @param searchindex
	 *            int, series index.
	 * @return Shape, the combined item outlines of the series.
	 */
	Shape getItemShapesForDesigner(int searchindex) {
		// Joins cBarPos points 0 to 5 of each column into a closed hexagon and stacks them into
		// one path; cBarPos must be filled by a prior locate with round 3D bars.
		GeneralPath itemShapeForDesigner = new GeneralPath();
		GeneralPath tempShape = null;
		for (int j = 0; j < getShowColumn(); j++) {
			tempShape = new GeneralPath();
			tempShape.moveTo(cBarPos[searchindex][j][0][0], cBarPos[searchindex][j][0][1]);
			for (int m = 1; m < 6; m++) {
				tempShape.lineTo(cBarPos[searchindex][j][m][0], cBarPos[searchindex][j][m][1]);
			}
			tempShape.closePath();
			itemShapeForDesigner.append(tempShape, false);
		}
		return itemShapeForDesigner;
	}

	// 3D模式
	private void locateRecBar() {
		// Box bars: front face moved by (-depthW, +depthH), top and side faces spanning from
		// startOffset to startOffset + offset, one depth slot thick.
		int showColumn = getShowColumn();
		for (int j = 0; j < showColumn; j++) {
			for (int i = 0; i < row; i++) {
				// 0:x0,y0-----1:x0,y1
				// 3:x1,y0-----2:x1,y1
				if (value[i][j] >= 0) {
					((GeneralPath) topItemShapes[i][j]).moveTo(
							tVertex[i * 4 * showColumn + 4 * j + 3][0] - startOffsetW - offsetW,
							tVertex[i * 4 * showColumn + 4 * j + 3][1] + startOffsetH + offsetH);
					((GeneralPath) topItemShapes[i][j]).lineTo(
							tVertex[i * 4 * showColumn + 4 * j + 2][0] - startOffsetW - offsetW,
							tVertex[i * 4 * showColumn + 4 * j + 2][1] + startOffsetH + offsetH);
					((GeneralPath) topItemShapes[i][j]).lineTo(tVertex[i * 4 * showColumn + 4 * j + 2][0] - startOffsetW,
							tVertex[i * 4 * showColumn + 4 * j + 2][1] + startOffsetH);
					((GeneralPath) topItemShapes[i][j]).lineTo(tVertex[i * 4 * showColumn + 4 * j + 3][0] - startOffsetW,
							tVertex[i * 4 * showColumn + 4 * j + 3][1] + startOffsetH);
				} else if (!isBench()) {
					// For negative vertical bars the top face lies at the other end of the bar, so
					// it is moved up by the bar height h.
					float h = Math.abs(
							tVertex[i * 4 * showColumn + 4 * j + 0][1] - tVertex[i * 4 * showColumn + 4 * j + 3][1]);
					((GeneralPath) topItemShapes[i][j]).moveTo(
							tVertex[i * 4 * showColumn + 4 * j + 3][0] - startOffsetW - offsetW,
							tVertex[i * 4 * showColumn + 4 * j + 3][1] + startOffsetH + offsetH - h);
					((GeneralPath) topItemShapes[i][j]).lineTo(
							tVertex[i * 4 * showColumn + 4 * j + 2][0] - startOffsetW - offsetW,
							tVertex[i * 4 * showColumn + 4 * j + 2][1] + startOffsetH + offsetH - h);
					((GeneralPath) topItemShapes[i][j]).lineTo(tVertex[i * 4 * showColumn + 4 * j + 2][0] - startOffsetW,
							tVertex[i * 4 * showColumn + 4 * j + 2][1] + startOffsetH - h);
					((GeneralPath) topItemShapes[i][j]).lineTo(tVertex[i * 4 * showColumn + 4 * j + 3][0] - startOffsetW,
							tVertex[i * 4 * showColumn + 4 * j + 3][1] + startOffsetH - h);
				} else {
					// Negative bench bars have their end face at the other end along x, so it is
					// moved right by the bar length h.
					float h = Math.abs(
							tVertex[i * 4 * showColumn + 4 * j + 0][0] - tVertex[i * 4 * showColumn + 4 * j + 3][0]);
					((GeneralPath) topItemShapes[i][j]).moveTo(
							tVertex[i * 4 * showColumn + 4 * j + 3][0] + h - startOffsetW - offsetW,
							tVertex[i * 4 * showColumn + 4 * j + 3][1] + startOffsetH + offsetH);
					((GeneralPath) topItemShapes[i][j]).lineTo(
							tVertex[i * 4 * showColumn + 4 * j + 2][0] + h - startOffsetW - offsetW,
							tVertex[i * 4 * showColumn + 4 * j + 2][1] + startOffsetH + offsetH);
					((GeneralPath) topItemShapes[i][j]).lineTo(tVertex[i * 4 * showColumn + 4 * j + 2][0] + h - startOffsetW,
							tVertex[i * 4 * showColumn + 4 * j + 2][1] + startOffsetH);
					((GeneralPath) topItemShapes[i][j]).lineTo(tVertex[i * 4 * showColumn + 4 * j + 3][0] + h - startOffsetW,
							tVertex[i * 4 * showColumn + 4 * j + 3][1] + startOffsetH);
				}
				((GeneralPath) topItemShapes[i][j]).closePath();

				((GeneralPath) itemShapes[i][j]).moveTo(tVertex[i * 4 * showColumn + 4 * j][0] - depthW,
						tVertex[i * 4 * showColumn + 4 * j][1] + depthH);
				((GeneralPath) itemShapes[i][j]).lineTo(tVertex[i * 4 * showColumn + 4 * j + 1][0] - depthW,
						tVertex[i * 4 * showColumn + 4 * j + 1][1] + depthH);
				((GeneralPath) itemShapes[i][j]).lineTo(tVertex[i * 4 * showColumn + 4 * j + 2][0] - depthW,
						tVertex[i * 4 * showColumn + 4 * j + 2][1] + depthH);
				((GeneralPath) itemShapes[i][j]).lineTo(tVertex[i * 4 * showColumn + 4 * j + 3][0] - depthW,
						tVertex[i * 4 * showColumn + 4 * j + 3][1] + depthH);
				((GeneralPath) itemShapes[i][j]).closePath();

				((GeneralPath) seriesShapes[i]).append(itemShapes[i][j], false);

				// Combo layers take the side face from the 0–3 edge, others from the 1–2 edge.
				if (!layer.isCombo()) {
					((GeneralPath) rightItemShapes[i][j]).moveTo(
							tVertex[i * 4 * showColumn + 4 * j + 1][0] - startOffsetW - offsetW,
							tVertex[i * 4 * showColumn + 4 * j + 1][1] + startOffsetH + offsetH);
					((GeneralPath) rightItemShapes[i][j]).lineTo(tVertex[i * 4 * showColumn + 4 * j + 1][0] - startOffsetW,
							tVertex[i * 4 * showColumn + 4 * j + 1][1] + startOffsetH);
					((GeneralPath) rightItemShapes[i][j]).lineTo(tVertex[i * 4 * showColumn + 4 * j + 2][0] - startOffsetW,
							tVertex[i * 4 * showColumn + 4 * j + 2][1] + startOffsetH);
					((GeneralPath) rightItemShapes[i][j]).lineTo(
							tVertex[i * 4 * showColumn + 4 * j + 2][0] - startOffsetW - offsetW,
							tVertex[i * 4 * showColumn + 4 * j + 2][1] + startOffsetH + offsetH);
				} else {
					((GeneralPath) rightItemShapes[i][j]).moveTo(
							tVertex[i * 4 * showColumn + 4 * j][0] - startOffsetW - offsetW,
							tVertex[i * 4 * showColumn + 4 * j][1] + startOffsetH + offsetH);
					((GeneralPath) rightItemShapes[i][j]).lineTo(tVertex[i * 4 * showColumn + 4 * j][0] - startOffsetW,
							tVertex[i * 4 * showColumn + 4 * j][1] + startOffsetH);
					((GeneralPath) rightItemShapes[i][j]).lineTo(tVertex[i * 4 * showColumn + 4 * j + 3][0] - startOffsetW,
							tVertex[i * 4 * showColumn + 4 * j + 3][1] + startOffsetH);
					((GeneralPath) rightItemShapes[i][j]).lineTo(
							tVertex[i * 4 * showColumn + 4 * j + 3][0] - startOffsetW - offsetW,
							tVertex[i * 4 * showColumn + 4 * j + 3][1] + startOffsetH + offsetH);
				}

				((GeneralPath) rightItemShapes[i][j]).closePath();
			}
		}
	}

	@Override
	public void locate() {
		// Every shape is reset first because the builders only append to their GeneralPaths;
		// without it a second locate would draw the old bars as well.
		int showColumn = getShowColumn();
		if (layer.isDepth()) {
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < showColumn; j++) {
					((GeneralPath) topItemShapes[i][j]).reset();
					((GeneralPath) rightItemShapes[i][j]).reset();
					if (isCircleBar) {
						((GeneralPath) itembottom[i][j]).reset();
						((GeneralPath) itemside[i][j]).reset();
					}
				}
			}
		}
		for (int i = 0; i < row; i++) {
			((GeneralPath) seriesShapes[i]).reset();

			for (int j = 0; j < showColumn; j++) {
				((GeneralPath) itemShapes[i][j]).reset();
			}
		}

		// Must run before transform: it edits the raw vertex values, and tVertex is rebuilt from
		// them.
		locateOnTickMark();
		// Maps the data-space corners in vertex to paper coordinates in tVertex; all shape
		// builders and label anchors read tVertex only.
		layer.transform(vertex, tVertex);

		// Four outcomes: round 3D bench, round 3D bar, box 3D, or flat rectangles straight from
		// the four transformed corners.
		if (layer.isDepth()) {
			if (isCircleBar) {
				if (isBench) {
					this.locateCircleBench();
				} else {
					this.locateCircleBar();
				}
			} else {
				/** 3D模式 */
				this.locateRecBar();
			}
		} else {
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < showColumn; j++) {
					// 0 : x0,y0-----1 : x0,y1
					// 3 : x1,y0-----2 : x1,y1
					((GeneralPath) itemShapes[i][j]).moveTo(tVertex[i * 4 * showColumn + 4 * j][0],
							tVertex[i * 4 * showColumn + 4 * j][1]);
					((GeneralPath) itemShapes[i][j]).lineTo(tVertex[i * 4 * showColumn + 4 * j + 1][0],
							tVertex[i * 4 * showColumn + 4 * j + 1][1]);
					((GeneralPath) itemShapes[i][j]).lineTo(tVertex[i * 4 * showColumn + 4 * j + 2][0],
							tVertex[i * 4 * showColumn + 4 * j + 2][1]);
					((GeneralPath) itemShapes[i][j]).lineTo(tVertex[i * 4 * showColumn + 4 * j + 3][0],
							tVertex[i * 4 * showColumn + 4 * j + 3][1]);
					((GeneralPath) itemShapes[i][j]).closePath();
					((GeneralPath) seriesShapes[i]).append(itemShapes[i][j], false);
				}
			}
		}
	}

	private void locateOnTickMark() {
		// Custom constant X axes are left unshifted even though init sets labelOnTickmark for
		// them.
		if (layer.getAxisX().custommerConstant()) {
			return;
		}
		if (labelOnTickmark) {
			// 不需要transfrom
			// 整体向左移动0.5个unitX;
			int showColumn = getShowColumn();
			// Every corner moves left by half a category, which puts each category's centre on its
			// tick mark.
			float movDis = unitX / 2f;
			int chartType = dataset.getChartDataSetInfo().getChartType();
			int subType = ChartTypeInfo.getSubType(chartType);

			for (int i = 0; i < vertex.length; i++) {
				vertex[i][0] -= movDis;
			}

			// 坐标轴向左移动完成。
			// 针对多根条图的处理

			float overLay = objectProperties.getBarGap();
			float wholeWidth = unitX * percentBarWidth;
			// Width of one bar in a group: whole group width over row bars plus row - 1 gaps; e.g.
			// unitX 40, percent 0.5, 3 rows, gap 0.2 gives 20 / 3.4 ≈ 5.88.
			float everyNBarWidth = wholeWidth / ((row - 1) * overLay + row);
			// For subtypes other than 0 and 256, only the outer edges of the first and last bar
			// are trimmed.
			if (subType != 0 && subType != 256) {
				// 将第一根条图向右移动
				if (row == 1) {
					// A single series trims half the bar width off the left edge of the first bar
					// (corners 0, 3) and the right edge of the last bar (corners 2, 1, at length -
					// 2 and length - 3).
					movDis = unitX * percentBarWidth / 2;
					vertex[0][0] += movDis;
					vertex[3][0] += movDis;
					if (getShowColumn() != 1) {
						vertex[vertex.length - 2][0] -= movDis;
						vertex[vertex.length - 3][0] -= movDis;
					}
				} else if (row % 2 != 0) {
					// With an odd series count the middle series is split at the edges: its first
					// bar loses half a bar on the left, its last bar half a bar on the right;
					// paint drops the other half of the rows.
					movDis = everyNBarWidth / 2;
					// 向下舍数为中心，往上、往下扩展X个单位
					int j = 0;
					int i = row / 2;
					vertex[i * 4 * showColumn + 4 * j + 0][0] += movDis;
					vertex[i * 4 * showColumn + 4 * j + 3][0] += movDis;
					j = showColumn - 1;
					i = row / 2;
					vertex[i * 4 * showColumn + 4 * j + 1][0] -= movDis;
					vertex[i * 4 * showColumn + 4 * j + 2][0] -= movDis;
				}
			} else {
				// Subtypes 0 and 256 trim half the whole group width from every series' first and
				// last bar.
				movDis = wholeWidth / 2;
				// With one column only the left edges are moved, so a bar is never trimmed from
				// both sides.
				if (showColumn == 1) {
					movDis = wholeWidth / 2;
					for (int i = 0; i < row; i++) {
						int j = i * showColumn * 4;
						vertex[j][0] += movDis;
						vertex[j + 3][0] += movDis;
					}
				} else {
					for (int j = 0; j < row; j++) {
						int i = j * 4 * showColumn;// 第一个类别
						vertex[i][0] += movDis;
						vertex[i + 3][0] += movDis;
						// Jumps from the series' first bar to its last bar in the same row of
						// vertex.
						i += (showColumn - 1) * 4;
						vertex[i + 1][0] -= movDis;
						vertex[i + 2][0] -= movDis;
					}
				}
			}

			return;
		}
	}

	/**
	 * 是否需要移除一半move到tickMark中去。
	 */
	private boolean isNeedRemove() {
		// True only for subtypes other than 0 and 256, with labelOnTickmark on and more than one
		// series; only then do the edge columns drop half their rows.
		boolean f = false;
		int chartType = dataset.getChartDataSetInfo().getChartType();
		int subType = ChartTypeInfo.getSubType(chartType);
		if (subType == 0 || subType == 256) {
			return f;
		} else {
			if (!labelOnTickmark) {
				return false;
			} else {
				// 多根条图时移除一半
				if (row == 1) {
					return false;
				} else {
					return true;
				}
			}
		}
	}

	@Override
	public void paint(Graphics2D g2) {

		// 3D painting goes through drawDepthBar, which orders bars back to front; the flat branch
		// paints in series order.
		if (layer.isDepth()) {
			drawDepthBar(g2);
		} else {
			boolean needRemove = isNeedRemove();
			int showColumn = getShowColumn();
			if (!needRemove) {
				for (int i = 0; i < row; i++) {
					for (int j = 0; j < showColumn; j++) {
						drawBar(g2, i, j);
					}
				}
			} else {
				// 需要对前半部分和后半部分单独处理。
				for (int i = 0; i < row; i++) {
					// Inner columns are drawn whole; the first and last columns go through
					// drawBarOnTickmark, which skips the rows isRemove names.
					for (int j = 1; j < showColumn - 1; j++) {
						drawBar(g2, i, j);
					}
				}
				for (int i = 0; i < row; i++) {
					drawBarOnTickmark(g2, i, 0);
				}
				// Guards a one-column chart so column 0 is not drawn a second time as the last
				// column.
				if (showColumn > 1) {
					for (int i = 0; i < row; i++) {
						drawBarOnTickmark(g2, i, showColumn - 1);
					}
				}
			}
		}
		// Value labels: bench anchors are the middle of the right edge (corner 2 x, average of
		// corners 2 and 3 y), bar anchors the middle of the top edge.
		if (valueLabelPosition != 0) {
			int showColumn = getShowColumn();
			float[][] barH = new float[row][showColumn];
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < showColumn; j++) {
					if (isBench) {
						v[showColumn * i + j][0] = tVertex[i * 4 * showColumn + 4 * j + 2][0];
						v[showColumn * i + j][1] = (tVertex[i * 4 * showColumn + 4 * j + 2][1]
								+ tVertex[i * 4 * showColumn + 4 * j + 3][1]) / 2;
						// Bench label size is the x distance of corners 1 and 2; bar size below is
						// the y distance of corners 1 and 2.
						barH[i][j] = tVertex[i * 4 * showColumn + 4 * j + 2][0]
								- tVertex[i * 4 * showColumn + 4 * j + 1][0];

					} else {
						v[showColumn * i + j][0] = (tVertex[i * 4 * showColumn + 4 * j + 2][0]
								+ tVertex[i * 4 * showColumn + 4 * j + 3][0]) / 2;
						v[showColumn * i + j][1] = tVertex[i * 4 * showColumn + 4 * j + 2][1];
						barH[i][j] = tVertex[i * 4 * showColumn + 4 * j + 1][1]
								- tVertex[i * 4 * showColumn + 4 * j + 2][1];
					}
					// In 3D the anchor moves with the front face, which locateRecBar also moved by
					// (-depthW, +depthH).
					if (layer.isDepth()) {
						v[showColumn * i + j][0] -= depthW;
						v[showColumn * i + j][1] += depthH;
					}

				}
			}
			// barWidth is passed as it stands; it is not set in this class.
			Graph2DStaticHint staticHint = new Graph2DStaticHint(paper.model, g2, dataset, paper, layer, v, barWidth,
					barH, 0, row, valueLabelPosition, SumOfRows, isGraph2DBarSi);

			// With a custom constant X axis, only the columns the paper filter selects get labels.
			if (paper.getAxisX1() != null && paper.getAxisX1().custommerConstant()) {
				staticHint.setFilteredPaintColumn(paper.getFilterConstant());
			}
			// 如果是滚动方式，最多只绘制滚动所设置范围内的数据
			if (!paper.isScrollChart()) {
				staticHint.paint();

			} else {
				// 如果是滚动方式，指定向stcthint返回指定位置
				staticHint.setColumnNumber(getShowColumn());
				// When scrolling, the hint is told how many columns are shown so it labels only
				// those.
				staticHint.paint();
			}
		}
	}

	/**
	 * Paints 3D bars column by column in the order from getBarPaintSquence, so within a column
	 * negative bars are painted first and positive bars last.
	 */
	public void drawDepthBar(Graphics2D g2) {

		// 圆形条形图抗锯齿
		Object oldhint = null;
		Object oldstock = null;
		// Cylinders need antialiasing and pure stroke control for smooth ellipses; the previous
		// hints are saved and put back at the end.
		if (isCircleBar) {
			oldhint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			oldstock = g2.getRenderingHint(RenderingHints.KEY_STROKE_CONTROL);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		}

		int showColumn = getShowColumn();
		// Scroll charts show a window of categories; start turns the local column m into the
		// absolute category for isNull and colour cycling.
		int start = 0;
		if (paper.isScrollChart()) {
			start = paper.platform.showScrollLabelStart();
		} else {
			start = 0;
		}
		for (int m = 0; m < showColumn; m++) {
			int j = m;
			int[] c = null;
			if (!isBench()) {
				c = getBarPaintSquence(j);
			} else {
				c = getBenchPaintSquence(j);
			}
			for (int k = 0; k < row; k++) {
				// c holds series indices in paint order; i is the actual series drawn now.
				int i = c[k];
				if (isNull[i][j + start]) {
					continue;
				}

				// One group and not swapped: colours follow categories (cycled modulo the pattern
				// count) or all use pattern 0; otherwise each series uses its own pattern.
				if (dataset.getChartDataSetModel().isOneGroupForBar() && !dataset.getChartDataSetModel().isTurnedXZ()) {
					// 按数据点设置颜色
					if (objectProperties.isVaryColorbyValues()) {
						if (seriesPattern[(m + start) % seriesPattern.length] != null) {
							int j1 = m + start;
							if (!isCircleBar) {
								drawNormalDepthBar(g2, i, j, seriesPattern[j1 % seriesPattern.length]);
							} else {
								drawRoundDepthBar(g2, i, j, seriesPattern[j1 % seriesPattern.length]);
							}
						}
					} else {
						if (seriesPattern[0] != null) {
							if (!isCircleBar) {
								drawNormalDepthBar(g2, i, j, seriesPattern[0]);
							} else {
								drawRoundDepthBar(g2, i, j, seriesPattern[0]);
							}
						}
					}

				} else {
					// 按系列设置颜色
					if (seriesPattern[i] != null) {
						if (!isCircleBar) {
							drawNormalDepthBar(g2, i, j, seriesPattern[i]);
						} else {
							drawRoundDepthBar(g2, i, j, seriesPattern[i]);
						}
					}
				}

				// 画轮廓
				if (objectProperties.isContour()) {
					// Box bars and positive cylinders outline their top face plus front and side
					// or bottom and edges; negative cylinders, whose cap is at the far end,
					// outline edges, base ellipse and bottom instead.
					if (value[i][j] >= 0 || !isCircleBar) {
						objectProperties.getContourPen().draw(g2, topItemShapes[i][j]);
						if (!isCircleBar) {
							objectProperties.getContourPen().draw(g2, rightItemShapes[i][j]);
							objectProperties.getContourPen().draw(g2, itemShapes[i][j]);
						} else {
							objectProperties.getContourPen().draw(g2, itembottom[i][j]);
							objectProperties.getContourPen().draw(g2, itemside[i][j]);
						}
					} else {
						objectProperties.getContourPen().draw(g2, itemside[i][j]);
						objectProperties.getContourPen().draw(g2, rightItemShapes[i][j]);
						objectProperties.getContourPen().draw(g2, itembottom[i][j]);
					}
				}
			}
		}

		// Only restores hints that were not null, so a key that had no hint before keeps the new
		// value.
		if (isCircleBar) {
			if (g2 != null) {
				if (oldhint != null)
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldhint);
				if (oldstock != null)
					g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, oldstock);
			}
		}
	}

	/**
	 * Box shading: side face 20 darker, front face plain, top face 20 lighter, painted in that
	 * order so the front overlaps the side.
	 */
	private void drawNormalDepthBar(Graphics2D g2, int i, int j, ChartFillPattern pattern) {
		ChartShowValueCondition condition = dataset.getCondition(i, j);
		// A condition counts only when present and of nonzero type; type 2 is used only by
		// Graph2DBarSi instances and everyone else falls back to the plain pattern.
		boolean useCond = !(condition == null || condition.getConditionType() == 0);
		if (useCond && !(this instanceof Graph2DBarSi)
				&& (condition.getConditionType() == 2)) {
			useCond = false;
		}
		if (useCond) {
			drawConditionalDepthBar(g2, i, j, dataset.getCondition(i, j));
			return;
		}
		if (pattern == null) {
			return;
		}
		// Shaded copies are created anew on every call; nothing is cached between bars.
		ChartFillPattern downlightPattern = ChartShading.HighLightPattern(pattern, -20);
		downlightPattern.fill(g2, rightItemShapes[i][j]);
		pattern.fill(g2, itemShapes[i][j]);
		ChartFillPattern highlightPattern = ChartShading.HighLightPattern(pattern, 20);
		highlightPattern.fill(g2, topItemShapes[i][j]);
	}

	/**
	 * Same condition rule as drawNormalDepthBar, then cylinder shading: side ellipse darker, front
	 * with a gradient for plain colours, cap lighter by 30.
	 */
	private void drawRoundDepthBar(Graphics2D g2, int i, int j, ChartFillPattern pattern) {
		ChartShowValueCondition condition = dataset.getCondition(i, j);

		boolean useCond = !(condition == null || condition.getConditionType() == 0);
		if (useCond && !(this instanceof Graph2DBarSi)
				&& (condition.getConditionType() == 2)) {
			useCond = false;
		}
		if (useCond) {
			drawConditionalCylindarBar(g2, i, j, dataset.getCondition(i, j));
			return;
		}
		if (pattern == null) {
			return;
		}

		ChartFillPattern downlightPattern = ChartShading.HighLightPattern(pattern, -20);
		ChartFillPattern highlightPattern = ChartShading.HighLightPattern(pattern, 30);
		// Positive bars show the cap at the end far from the axis, so it is painted last, after
		// the front, bottom and edge lines.
		if (value[i][j] >= 0) {
			downlightPattern.fill(g2, rightItemShapes[i][j]);
			// 画正面
			if (pattern instanceof ChartColorPattern) {
				// The gradient runs across the bar, lighter at 28% and darker at 98% of the width;
				// bench bars run it vertically, lighter at 72% and darker at 2% of the height.
				ChartGradientPattern chartGrp = null;
				if (!isBench) {
					chartGrp = new ChartGradientPattern(1, true,
							(ChartColorPattern) ChartShading.HighLightPattern(pattern, 40), new Point2D.Float(0.28f, .5f),
							(ChartColorPattern) ChartShading.HighLightPattern(pattern, -25),
							new Point2D.Float(0.98f, .5f));
				} else {
					chartGrp = new ChartGradientPattern(1, true,
							(ChartColorPattern) ChartShading.HighLightPattern(pattern, 40), new Point2D.Float(0.5f, .72f),
							(ChartColorPattern) ChartShading.HighLightPattern(pattern, -25),
							new Point2D.Float(0.5f, .02f));
				}
				chartGrp.fill(g2, itemShapes[i][j]);
			} else {
				pattern.fill(g2, itemShapes[i][j]);
			}
			// Outlines are drawn with the stroke and paint currently set on g2, not with the
			// contour pen.
			g2.draw(itembottom[i][j]);
			g2.draw(itemside[i][j]);
			highlightPattern.fill(g2, topItemShapes[i][j]);
			g2.draw(topItemShapes[i][j]);
		} else {
			// For negative bars the shifted ellipse is darkened and painted first, since the
			// visible cap is now the base ellipse.
			downlightPattern.fill(g2, topItemShapes[i][j]);
			// 画正面
			if (pattern instanceof ChartColorPattern) {
				ChartGradientPattern chartGrp = null;
				if (!isBench) {
					chartGrp = new ChartGradientPattern(1, true,
							(ChartColorPattern) ChartShading.HighLightPattern(pattern, 50),
							new Point2D.Float(0.28f, .5f),
							(ChartColorPattern) ChartShading.HighLightPattern(pattern, -25),
							new Point2D.Float(0.98f, .5f));
				} else {
					chartGrp = new ChartGradientPattern(1, true,
							(ChartColorPattern) ChartShading.HighLightPattern(pattern, 50),
							new Point2D.Float(0.5f, .72f),
							(ChartColorPattern) ChartShading.HighLightPattern(pattern, -25),
							new Point2D.Float(0.5f, .02f));
				}
				// The front gradient also covers the shifted ellipse, so the far end blends with
				// the side; non-colour patterns fill only the front.
				chartGrp.fill(g2, itemShapes[i][j]);
				chartGrp.fill(g2, topItemShapes[i][j]);
				g2.draw(itembottom[i][j]);
				g2.draw(itemside[i][j]);
				g2.draw(topItemShapes[i][j]);
			} else {
				pattern.fill(g2, itemShapes[i][j]);
			}
			// The base ellipse is the visible cap of a negative bar, painted last and lighter.
			highlightPattern.fill(g2, rightItemShapes[i][j]);
			g2.draw(rightItemShapes[i][j]);
		}

	}

	/**
	 * Paint one bar item using the assigned Graphics2D.
	 * 
	 * @param g2
	 *            Graphics2D.
	 * @param i
	 *            int, series index.
	 * @param j
	 *            int, column index.
	 */
	private void drawBar(Graphics2D g2, int i, int j) {
		// Conditional fills replace the series colour completely; the contour is still drawn
		// afterwards.
		ChartShowValueCondition condition = dataset.getCondition(i, j);

		boolean useCond = !(condition == null || condition.getConditionType() == 0);
		if (useCond && !(this instanceof Graph2DBarSi)
				&& (condition.getConditionType() == 2)) {
			useCond = false;
		}
		if (useCond) {
			drawConditionalBar(g2, i, j, condition, itemShapes[i][j]);
			// 画轮廓
			if (objectProperties.isContour()) {
				objectProperties.getContourPen().draw(g2, itemShapes[i][j]);
			}
			return;
		}

		if (dataset.getChartDataSetModel().isOneGroupForBar() && !dataset.getChartDataSetModel().isTurnedXZ()) {
			int start = 0;
			// Colour cycling uses the absolute category, so a category keeps its colour when the
			// chart scrolls.
			if (paper.isScrollChart()) {
				start = paper.platform.showScrollLabelStart();
			}
			// 按数据点设置颜色
			if (objectProperties.isVaryColorbyValues()) {
				// Colour by category cycles modulo the pattern count, e.g. 4 patterns and category
				// 6 gives pattern 2; null patterns leave the bar unfilled.
				if (seriesPattern[(j + start) % seriesPattern.length] != null) {
					seriesPattern[(j + start) % seriesPattern.length].fill(g2, itemShapes[i][j]);
				}
			} else {
				if (seriesPattern[0] != null) {
					seriesPattern[0].fill(g2, itemShapes[i][j]);
				}
			}
		} else {
			// 按系列设置颜色
			if (seriesPattern[i] != null) {
				seriesPattern[i].fill(g2, itemShapes[i][j]);
			}
		}
		// 画轮廓
		if (objectProperties.isContour()) {
			objectProperties.getContourPen().draw(g2, itemShapes[i][j]);
		}
	}

	private void drawBarOnTickmark(Graphics2D g2, int i, int j) {
		// Skips the half of an edge column that isRemove assigns to the neighbouring, unshown
		// slot.
		if (isRemove(i, j)) {
			return;
		}
		drawBar(g2, i, j);
	}

	@Override
	float[][] getStaticHintLocation() {
		// Returns null; value labels are placed by paint through Graph2DStaticHint instead.
		return null;
	}

	@Override
	public Shape getShapeBySeries(int seriesIndex) {
		// Round 3D bars return the cBarPos hexagons, which cover the whole cylinder, rather than
		// the front-face outlines in seriesShapes.
		if (isCircleBar && layer.isDepth()) {
			return this.getItemShapesForDesigner(seriesIndex);
		} else {
			return seriesShapes[seriesIndex];
		}
	}

	@Override
	public Shape getShapeByItem(int seriesIndex, int categoryIndex) {
		return itemShapes[seriesIndex][categoryIndex];
	}

	/**
	 * Orders one series' columns: positive columns from last to first, then negative columns from
	 * first to last; e.g. values [2, -1, 5, -3] give [2, 0, 1, 3].
	 */
	int[] getSearchSquence(int rowIndex) {
		if (rowIndex < 0 || rowIndex >= row) {
			return null;
		}
		Vector min = new Vector();
		Vector pls = new Vector();
		int i = rowIndex;
		for (int j = 0; j < getShowColumn(); j++) {
			if (value[i][j] >= 0f) {
				pls.add(new Integer(j));
			} else {
				min.add(0, new Integer(j));
			}
		}
		pls.addAll(0, min);
		int[] sq = new int[pls.size()];
		// Copies the list backwards, which turns the negative-first build order into
		// positive-first.
		for (int k = pls.size() - 1, n = 0; k >= 0; k--, n++) {
			sq[n] = ((Integer) pls.get(k)).intValue();
		}
		return sq;
	}

	@Override
	public String[] search(int x, int y) {
		// drilldown is cleared first so a miss leaves it null while a hit records the series and
		// column.
		drilldown = null;
		if (layer.isDepth()) {
			// Checks in reverse paint order, last column first and last-painted series first, so
			// the bar drawn on top wins where 3D faces overlap.
			for (int j = getShowColumn() - 1; j >= 0; j--) {
				int[] sq = getBarPaintSquence(j);
				if (sq != null) {
					for (int n = row - 1; n >= 0; n--) {
						int i = sq[n];
						// Front, top and side faces each count as a hit for the same bar.
						if (itemShapes[i][j].contains(x, y)) {
							drilldown = new int[2];
							drilldown[0] = i;
							drilldown[1] = j;
							return hintLabel[i][j];
						} else if (topItemShapes[i][j].contains(x, y)) {
							drilldown = new int[2];
							drilldown[0] = i;
							drilldown[1] = j;
							return hintLabel[i][j];
						} else if (rightItemShapes[i][j].contains(x, y)) {
							drilldown = new int[2];
							drilldown[0] = i;
							drilldown[1] = j;
							return hintLabel[i][j];
						}
					}
				}
			}
		} else {
			// Flat bars do not overlap, so the first match in series-major order is returned.
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < getShowColumn(); j++) {
					if (itemShapes[i][j].contains(x, y)) {
						drilldown = new int[2];
						drilldown[0] = i;
						drilldown[1] = j;
						return hintLabel[i][j];
					}
				}
			}
		}
		return null;
	}

	/**
	 * Get the bar paint squence of a column.
	 * 
	 * @param column
	 *            int, the column index.
	 * @return int[], the bar paint squence array.
	 */
	private int[] getBarPaintSquence(int column) {
		// Out-of-range columns give null; search checks for that before using the result.
		if (column < 0 || column >= getShowColumn()) {
			return null;
		}
		// Negative rows are inserted at the front, reversing them; e.g. values [3, -1, 2, -4] give
		// minus [3, 1], plus [0, 2], and the sequence [3, 1, 0, 2].
		Vector minus = new Vector();
		Vector plus = new Vector();
		for (int i = 0; i < row; i++) {
			if (value[i][column] >= 0f) {
				plus.add(new Integer(i));
			} else {
				minus.add(0, new Integer(i));
			}
		}
		plus.addAll(0, minus);
		// 负值行按倒序排在前面，正值行按顺序排在后面
		int[] squence = new int[plus.size()];
		for (int j = 0; j < plus.size(); j++) {
			squence[j] = ((Integer) plus.get(j)).intValue();
		}
		return squence;
	}

	private int[] getBenchPaintSquence(int column) {
		// Benches use the same order as vertical bars.
		return getBarPaintSquence(column);
	}

	/**
	 * @see Chart2DObject#getItemShapes(). return itemShapes.
	 */
	@Override
	Shape[][] getItemShapes() {
		return itemShapes;
	}

	public boolean contains(int mouseX, int mouseY) {
		// Always false; hit tests go through search, searchSeries and the shape getters.
		return false;
	}

	@Override
	public int searchSeries(int x, int y) {
		// Returns the first series whose combined outline contains the point, or -1 when none
		// does.
		for (int i = 0; i < seriesShapes.length; i++) {
			if (seriesShapes[i].contains(x, y)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * @return Returns the isBench.
	 */
	public boolean isBench() {
		return isBench;
	}

	/**
	 * Set the bar percent width.
	 * 
	 * @param percentBarWidth
	 *            , float the bar percent width.
	 */
	public void setBarWidth(float percentBarWidth) {
		// Fraction of one category width the whole bar group takes; locateOnTickMark multiplies
		// unitX by it, so it must be set before locate.
		this.percentBarWidth = percentBarWidth;
	}

	public void initSum() {
		int showCol = getShowColumn();
		SumOfRows = new double[showCol];
		// One group and a single series: every column gets the total absolute sum, with 0 replaced
		// by 1; per-category sums below are passed as they are, zeros included.
		if (dataset.getChartDataSetModel().isOneGroup() && row == 1) {
			for (int j = 0; j < SumOfRows.length; j++) {
				SumOfRows[j] = ((Chart1DDataSet) dataset).getAbsoluteValueSum();
				SumOfRows[j] = (SumOfRows[j] == 0 ? 1d : SumOfRows[j]);
			}
		} else {
			// When scrolling, shown column j reads category j + startId.
			if (paper.isScrollChart()) {
				int startId = paper.platform.showScrollLabelStart();
				for (int j = 0; j < SumOfRows.length; j++) {
					SumOfRows[j] = ((Chart1DDataSet) dataset).getAbsoluteValueSumOfCategory(j + startId);
				}
			} else {
				for (int j = 0; j < SumOfRows.length; j++) {
					SumOfRows[j] = ((Chart1DDataSet) dataset).getAbsoluteValueSumOfCategory(j);
				}
			}
		}

	}

	void initValues() {
		Number tempValue = null;
		int showColumn = getShowColumn();
		boolean isPercent;
		// Percent display rescales values to shares of the category's absolute sum, except in
		// Graph2DBarP, which is left unscaled here.
		isPercent = ((ChartNumericAxisProperties) layer.axisY.getProperties()).getIsShowPercent()
				&& !(this instanceof Graph2DBarP);
		float[] absSumOfCols = null;
		if (isPercent) {
			boolean isOneGroup = dataset.getChartDataSetModel().isOneGroup();
			absSumOfCols = new float[col];
			// Zero sums become 1 so the division below stays finite; e.g. values 30 and -10 give
			// sum 40 and shares 0.75 and -0.25.
			if (isOneGroup && row == 1) {
				for (int j = 0; j < absSumOfCols.length; j++) {
					absSumOfCols[j] = (float) ((Chart1DDataSet) dataset).getAbsoluteValueSum();
					absSumOfCols[j] = (absSumOfCols[j] == 0 ? 1f : absSumOfCols[j]);
				}
			} else {
				for (int j = 0; j < absSumOfCols.length; j++) {
					absSumOfCols[j] = (float) ((Chart1DDataSet) dataset).getAbsoluteValueSumOfCategory(j);
					absSumOfCols[j] = (absSumOfCols[j] == 0 ? 1f : absSumOfCols[j]);
				}
			}
		}
		// Without scrolling showColumn equals col, so the loop fills value completely.
		if (!paper.isScrollChart()) {
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < col; j++) {
					// Graph2DBarSt reads origin values; other bars read getValue.
					if (this instanceof Graph2DBarSt) {
						tempValue = ((Chart1DDataSet) dataset).getOriginValue(i, j);
					} else {
						tempValue = ((Chart1DDataSet) dataset).getValue(i, j);
					}
					// Null values become 0 here; isNull still marks them, so drawDepthBar skips
					// them.
					if (tempValue == null) {
						value[i][j] = 0;
					} else {
						if (isPercent) {
							value[i][j] = tempValue.floatValue() / absSumOfCols[j];
						} else {
							value[i][j] = tempValue.floatValue();
						}
					}
				}
			}
		} else {
			// Scroll mode reads categories beginIdx to beginIdx + showColumn - 1 into local
			// columns 0 to showColumn - 1.
			int beginIdx = paper.platform.showScrollLabelStart();
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < showColumn; j++) {
					if (this instanceof Graph2DBarSt) {
						tempValue = ((Chart1DDataSet) dataset).getOriginValue(i, j + beginIdx);
					} else {
						tempValue = ((Chart1DDataSet) dataset).getValue(i, j + beginIdx);
					}
					if (tempValue == null) {
						value[i][j] = 0;
					} else {
						if (isPercent) {
							// absSumOfCols is sized by col and indexed by absolute category, so j
							// + beginIdx must stay below col.
							value[i][j] = tempValue.floatValue() / absSumOfCols[j + beginIdx];
						} else {
							value[i][j] = tempValue.floatValue();
						}
					}
				}
			}
		}
		// Sums are needed only when a value label type is set and labels are shown, since
		// Graph2DStaticHint is their only user.
		if (paper.getProperties().getGraphProperties().getValueLabelType() != 0) {
			if (valueLabelPosition != 0) {
				initSum();
			}
		}
		// Hints are built last, after value, using the dataset directly rather than value.
		initHints();
	}

	/**
	 * Init the hint string array.
	 */
	void initHints() {
		// Scroll mode stores hints under the local column while reading the dataset at j +
		// startId.
		if (paper.isScrollChart()) {
			int startId = paper.platform.showScrollLabelStart();
			int showColumn = getShowColumn();
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < showColumn; j++) {
					// Null values get no hint, so search may return a bar's empty array.
					if (((Chart1DDataSet) dataset).getValue(i, j + startId) != null) {
						if (layer.isShowCategoryAndSeries()) {
							// Replaces the preallocated three-entry array with the one
							// ChartHintLabel returns.
							ChartHintLabel charthintlabel = new ChartHintLabel(this, dataset, paper, 3);
							hintLabel[i][j] = charthintlabel.hintLabelShowCategoryAndSeriesFor2d(i, j + startId);
						} else {
							// Single-entry mode formats the origin value, so percent rescaling in
							// value does not show in the hint.
							hintLabel[i][j][0] = dataset
									.getFormatedHintValue(((Chart1DDataSet) dataset).getOriginValue(i, j + startId));
						}
					}
				}
			}
		} else {
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < col; j++) {
					if (((Chart1DDataSet) dataset).getValue(i, j) != null) {
						if (layer.isShowCategoryAndSeries()) {
							ChartHintLabel charthintlabel = new ChartHintLabel(this, dataset, paper, 3);
							hintLabel[i][j] = charthintlabel.hintLabelShowCategoryAndSeriesFor2d(i, j);
						} else {
							hintLabel[i][j][0] = dataset
									.getFormatedHintValue(((Chart1DDataSet) dataset).getOriginValue(i, j));
						}
					}
				}
			}
		}
	}

	/**
	 * @return Returns the showColumn.
	 */
	int getShowColumn() {
		// The scroll window size is used while scrolling, otherwise all categories; every array
		// here is sized from this.
		if (paper.isScrollChart()) {
			return getScrollLabelCount();
		} else {
			return col;
		}
	}

	/**
	 * 是否需要由tickMark结构移除。
	 * 
	 * @param i
	 * @param j
	 */
	private boolean isRemove(int i, int j) {
		// Only the first and last shown columns can drop rows; the middle ones are always drawn.
		int showCol = getShowColumn();
		if ((j == 0 || j == showCol - 1)) {
			if (j == 0) {
				// First column drops the first half of the rows; e.g. row 5 drops rows 0 and 1,
				// row 4 drops 0 and 1.
				return (i < row / 2);
			} else {
				// Last column drops the upper half, starting at (row + 1) / 2: rows 3 and 4 of 5,
				// rows 2 and 3 of 4. The middle row of an odd count is kept in both.
				return (i >= ((row + 1) / 2));
			}
		}
		return false;
	}

	/**
	 * @param g2
	 * @param i
	 * @param j1
	 * @param condition
	 * @param item
	 */
	void drawConditionalBar(Graphics2D g2, int i, int j1, ChartShowValueCondition condition, Shape item) {
		// Condition lookups use the absolute category except on a Chart2DSimplePaper; the bar
		// corners still come from local column j1.
		int j = j1;
		if (!(paper instanceof Chart2DSimplePaper)) {
			j += paper.platform.showScrollLabelStart();
		}
		// Types other than 2 fill the whole bar with the matching sub-condition colour, or with
		// the other colour when no sub-condition applies.
		if (!(condition.getConditionType() == 2)) {
			ChartShowValueSubCondition sub = dataset.getSubCondition(i, j);
			if (sub != null) {
				if (sub.getFillColor() != null) {
					sub.getFillColor().fill(g2, item);
				}

			} else {
				if (condition.getOtherColor() != null) {
					condition.getOtherColor().fill(g2, item);
				}

			}
		} else {

			// Type 2 splits the bar into value bands: each sub-condition range becomes a slice
			// filled with its colour.
			Vector v = new Vector();
			float[][] p = getBarPoints(i, j1);
			float[] vMaxMin = getMaxMinValues(i, j1);
			for (int k = 0; k < condition.getSubConditons().size(); k++) {
				ChartShowValueSubCondition sub = condition.getSubConditons().get(k);
				// A slice is null when its range misses the bar's value span; such slices are
				// neither filled nor removed.
				float[][] ps = getUsedShape(p, vMaxMin[0], vMaxMin[1], sub.getStartValue(), sub.getEndValue());
				if (ps != null) {
					Shape s1 = ChartRenderTools.getNormalBarItemFace(ps);
					v.add(s1);
					if (sub.getFillColor() != null) {
						sub.getFillColor().fill(g2, s1);
					}

				}
			}
			// Whatever the slices do not cover is filled with the other colour.
			Area a = new Area(item);
			for (int k = 0; k < v.size(); k++) {
				a.subtract(new Area((Shape) v.get(k)));
			}

			if (condition.getOtherColor() != null) {
				condition.getOtherColor().fill(g2, a);
			}
		}
	}

	/**
	 * @param g2
	 * @param i
	 * @param j
	 * @param condition
	 */
	void drawConditionalDepthBar(Graphics2D g2, int i, int j, ChartShowValueCondition condition) {
		// Same split as drawConditionalBar, but the chosen colour also shades the top face 20
		// lighter and the side face 20 darker.
		if (!(condition.getConditionType() == 2)) {
			ChartShowValueSubCondition sub = dataset.getSubCondition(i, j);
			if (sub != null) {
				if (sub.getFillColor() != null && itemShapes[i][j] != null) {
					sub.getFillColor().fill(g2, itemShapes[i][j]);
					sub.getFillColor().highLightFill(g2, topItemShapes[i][j], 20);
					sub.getFillColor().highLightFill(g2, rightItemShapes[i][j], -20);
				}
			} else {
				if (condition != null) {
					if (condition.getOtherColor() != null) {
						condition.getOtherColor().fill(g2, itemShapes[i][j]);
						condition.getOtherColor().highLightFill(g2, topItemShapes[i][j], 20);
						condition.getOtherColor().highLightFill(g2, rightItemShapes[i][j], -20);

					}
				}
			}
		} else {
			// Type 2 slices both the front and the side face so each band shows in depth;
			// uncovered parts of both take the other colour.
			Vector v = new Vector();
			Vector vright = new Vector();
			float[][] p = getBarPoints(i, j);
			float[] vMaxMin = getMaxMinValues(i, j);
			for (int k = 0; k < condition.getSubConditons().size(); k++) {
				ChartShowValueSubCondition sub = condition.getSubConditons().get(k);
				// getUsedShape can return null here, and the result goes straight to the face
				// helpers without a check.
				float[][] ps = getUsedShape(p, vMaxMin[0], vMaxMin[1], sub.getStartValue(), sub.getEndValue());

				Shape s1 = ChartRenderTools.getDepthBarFontFace(ps, depthW, depthH, isBench);
				ChartRenderTools.getDepthBarTopFace(ps, depthW, depthH, isBench, value[i][j] >= 0);
				Shape s1right = ChartRenderTools.getDepthBarRightFace(ps, depthW, depthH, isBench, value[i][j] >= 0);
				v.add(s1);
				vright.add(s1right);
				if (sub.getFillColor() != null) {
					sub.getFillColor().fill(g2, s1);
					sub.getFillColor().highLightFill(g2, s1right, -20);
				}
			}
			// Front and side leftovers are computed separately because they are filled with
			// different shading.
			Area afont = new Area(itemShapes[i][j]);
			Area aright = new Area(rightItemShapes[i][j]);
			for (int k = 0; k < v.size(); k++) {
				afont.subtract(new Area((Shape) v.get(k)));
				aright.subtract(new Area((Shape) vright.get(k)));

			}
			if (condition.getOtherColor() != null) {
				condition.getOtherColor().fill(g2, afont);
				condition.getOtherColor().highLightFill(g2, aright, -20);
			}
			// The top face takes the fill matching the bar's value, with negative values treated
			// as 0.
			ChartFillPattern tempF = condition.getValueConditionFill(value[i][j] < 0 ? 0f : value[i][j]);
			if (tempF != null) {
				tempF.highLightFill(g2, topItemShapes[i][j], 20);
			}
		}
	}

	/**
	 * @param g2
	 * @param i
	 * @param j
	 * @param condition
	 */
	void drawConditionalCylindarBar(Graphics2D g2, int i, int j, ChartShowValueCondition condition) {
		// Cylinder faces go through ChartRenderTools.fillCylindarFace; the cap is highlighted by
		// 30, the same as in drawRoundDepthBar.
		if (!(condition.getConditionType() == 2)) {
			ChartShowValueSubCondition sub = dataset.getSubCondition(i, j);
			if (sub != null) {
				if (sub.getFillColor() != null && itemShapes[i][j] != null) {
					ChartRenderTools.fillCylindarFace(g2, isBench, sub.getFillColor(), itemShapes[i][j]);

					sub.getFillColor().highLightFill(g2, topItemShapes[i][j], 30);

				}
			} else {
				if (condition.getOtherColor() != null) {
					ChartRenderTools.fillCylindarFace(g2, isBench, condition.getOtherColor(), itemShapes[i][j]);
					condition.getOtherColor().highLightFill(g2, topItemShapes[i][j], 30);
				}
			}
		} else {
			Vector v = new Vector();
			float[][] p = getBarPoints(i, j);
			float[] vMaxMin = getMaxMinValues(i, j);
			for (int k = 0; k < condition.getSubConditons().size(); k++) {
				ChartShowValueSubCondition sub = condition.getSubConditons().get(k);
				float[][] ps = getUsedShape(p, vMaxMin[0], vMaxMin[1], sub.getStartValue(), sub.getEndValue());

				// Each band slice is turned into cylinder faces with the depth direction in
				// radians.
				Shape s1 = ChartRenderTools.getCylindarItemFaces(ps,
						objectProperties.getDepthDirection() * Math.PI / 180.0, depthW, depthH, isBench, false);
				v.add(s1);
				if (sub.getFillColor() != null) {
					ChartRenderTools.fillCylindarFace(g2, isBench, sub.getFillColor(), s1);
				}
			}
			// Only the front outline is split into bands; the remainder takes the other colour
			// through the cylinder fill.
			Area afont = new Area(itemShapes[i][j]);
			for (int k = 0; k < v.size(); k++) {
				afont.subtract(new Area((Shape) v.get(k)));
			}
			if (condition.getOtherColor() != null) {
				ChartRenderTools.fillCylindarFace(g2, isBench, condition.getOtherColor(), afont);
			}
			ChartFillPattern tempF = condition.getValueConditionFill(value[i][j] < 0 ? 0f : value[i][j]);
			if (tempF != null) {
				tempF.highLightFill(g2, topItemShapes[i][j], 20);
			}
		}
	}

	/**
	 * Returns [min, max] of the span the bar covers from 0 to its value, clipped to the Y axis
	 * label range; e.g. 120 with an axis end of 100 gives [0, 100].
	 */
	float[] getMaxMinValues(int i, int j) {
		float[] v = new float[2];
		float max, min;
		// A value of exactly 0 takes the negative branch, giving [0, 0].
		if (value[i][j] > 0) {
			max = value[i][j];
			min = 0;
		} else {

			max = 0;
			min = value[i][j];
		}
		float axisMax = (float) ((ChartNumericAxis) layer.getAxisY()).getLabelEndValue();
		max = max > axisMax ? axisMax : max;
		float axisMin = (float) ((ChartNumericAxis) layer.getAxisY()).getLabelStartValue();
		min = min < axisMin ? axisMin : min;
		v[0] = min;
		v[1] = max;
		return v;
	}

	/**
	 * Cuts the bar rectangle down to the part between startV and endV. The coordinates across the
	 * bar are copied and the ones along it are scaled by value; null means the band lies outside
	 * the bar.
	 */
	private float[][] getUsedShape(float[][] basePoint, float baseV1, float baseV2, float startV, float endV) {
		float[][] usedPoint = new float[4][2];
		if (!isBench) {
			usedPoint[0][0] = basePoint[0][0];
			usedPoint[1][0] = basePoint[1][0];
			usedPoint[2][0] = basePoint[2][0];
			usedPoint[3][0] = basePoint[3][0];
		} else {
			usedPoint[0][1] = basePoint[0][1];
			usedPoint[1][1] = basePoint[1][1];
			usedPoint[2][1] = basePoint[2][1];
			usedPoint[3][1] = basePoint[3][1];
		}
		float shapeV1, shapeV2;
		shapeV1 = startV;
		shapeV2 = endV;
		// Mixed or negative spans clamp the band to at most 0 and the start to at least baseV1;
		// positive spans clamp it into [baseV1, baseV2].
		if (!(baseV2 >= 0 && baseV1 >= 0)) {
			shapeV1 = shapeV1 > 0 ? 0 : shapeV1;
			shapeV1 = shapeV1 < baseV1 ? baseV1 : shapeV1;
			shapeV2 = shapeV2 > 0 ? 0 : shapeV2;
		} else {
			shapeV1 = baseV1 > shapeV1 ? baseV1 : shapeV1;
			shapeV2 = baseV2 < shapeV2 ? baseV2 : shapeV2;
		}
		float ran = Math.abs(baseV2 - baseV1);
		// A zero span is replaced by 0.01 so the divisions below stay finite.
		ran = ran == 0 ? .01f : ran;
		// Pixel length of the bar along its value direction: the y distance of corners 0 and 3 for
		// bars, the x distance for benches.
		float barH = !isBench ? Math.abs(basePoint[3][1] - basePoint[0][1])
				: Math.abs(basePoint[3][0] - basePoint[0][0]);
		if (!isBench) {
			// Negative bars drop bands that are entirely non-negative or end below the bar's
			// minimum, and measure from corner 0 downward on screen.
			if (!(baseV2 >= 0 && baseV1 >= 0)) {
				if (startV >= 0 && endV >= 0) {
					return null;
				}
				if (endV < baseV1) {
					return null;
				}

				// Example: span -50..0, bar 100 px, band -30..-10: the edges lie 60 px and 20 px
				// below corner 0.
				usedPoint[0][1] = basePoint[0][1] + Math.abs(shapeV1 / ran) * barH;
				usedPoint[1][1] = usedPoint[0][1];
				usedPoint[3][1] = basePoint[0][1] + Math.abs(shapeV2 / ran) * barH;
				usedPoint[2][1] = usedPoint[3][1];
			} else {

				if (startV < 0 && endV < 0) {
					return null;
				}
				if (startV > shapeV2) {
					return null;
				}
				// Positive example: span 0..100, bar 200 px, band 20..50 with corner 0 at y 300
				// gives edges at y 260 and y 200.
				usedPoint[0][1] = basePoint[0][1] - Math.abs((shapeV1 - baseV1) / ran) * barH;
				usedPoint[1][1] = usedPoint[0][1];
				usedPoint[3][1] = basePoint[0][1] - Math.abs((shapeV2 - baseV1) / ran) * barH;
				usedPoint[2][1] = usedPoint[3][1];
			}

		} else {
			boolean isRight;
			// When the X axis position is 4 the bench grows the other way, so every x offset below
			// flips its sign.
			isRight = layer.getAxisX() != null && layer.getAxisX().getAxisPosition() == 4;
			if (!(baseV2 >= 0 && baseV1 >= 0)) {
				if (startV >= 0 && endV >= 0) {
					return null;
				}
				if (endV < baseV1) {
					return null;
				}
				if (isRight) {
					usedPoint[0][0] = basePoint[0][0] + Math.abs(shapeV1 / ran) * barH;
					usedPoint[1][0] = usedPoint[0][0];
					usedPoint[3][0] = basePoint[0][0] + Math.abs(shapeV2 / ran) * barH;
					usedPoint[2][0] = usedPoint[3][0];
				} else {
					usedPoint[0][0] = basePoint[0][0] - Math.abs(shapeV1 / ran) * barH;
					usedPoint[1][0] = usedPoint[0][0];
					usedPoint[3][0] = basePoint[0][0] - Math.abs(shapeV2 / ran) * barH;
					usedPoint[2][0] = usedPoint[3][0];
				}

			} else {

				if (startV < 0 && endV < 0) {
					return null;
				}
				if (startV > shapeV2) {
					return null;
				}
				if (isRight) {
					usedPoint[0][0] = basePoint[0][0] - Math.abs((shapeV1 - baseV1) / ran) * barH;
					usedPoint[1][0] = usedPoint[0][0];
					usedPoint[3][0] = basePoint[0][0] - Math.abs((shapeV2 - baseV1) / ran) * barH;
					usedPoint[2][0] = usedPoint[3][0];
				} else {
					usedPoint[0][0] = basePoint[0][0] + Math.abs((shapeV1 - baseV1) / ran) * barH;
					usedPoint[1][0] = usedPoint[0][0];
					usedPoint[3][0] = basePoint[0][0] + Math.abs((shapeV2 - baseV1) / ran) * barH;
					usedPoint[2][0] = usedPoint[3][0];
				}
			}

		}
		return usedPoint;
	}

	float[][] getBarPoints(int i, int j) {
		// Start of this bar's four corners in tVertex; with showColumn 3, bar (1, 2) starts at 12
		// + 8 = 20.
		int k = i * 4 * getShowColumn() + j * 4;
		float[][] p = new float[4][2];
		p[0][0] = tVertex[k][0];
		p[0][1] = tVertex[k][1];
		p[1][0] = tVertex[k + 1][0];
		p[1][1] = tVertex[k + 1][1];
		p[2][0] = tVertex[k + 2][0];
		p[2][1] = tVertex[k + 2][1];
		p[3][0] = tVertex[k + 3][0];
		p[3][1] = tVertex[k + 3][1];
		return p;
	}

	/**
	 * 找出每一个点在该列中的次序
	 * 
	 * @param xloc
	 */
	protected int[] getLineSquence(float[] xloc) {
		// Returns indices of xloc in ascending order, one per entry, by repeated selection; e.g.
		// [5, 2, 8, 2] gives [3, 1, 0, 2].
		int[] q = null;
		if (xloc != null || xloc.length > 1) {
			q = new int[xloc.length];
			boolean[] fg = new boolean[xloc.length];
			for (int i = 0; i < fg.length; i++) {
				fg[i] = true;
			}
			float temp = 0;
			// Each pass starts from the first index not yet used and keeps the smallest value
			// among the unused ones.
			for (int i = 0; i < xloc.length; i++) {
				q[i] = 0;
				if (i != 0) {
					// 依次测试剩下位置，找到第一个未使用的点

					for (int j = 0; j < xloc.length; j++) {
						if (fg[j]) {
							q[i] = j;
							temp = xloc[j];
							break;
						}
					}

				} else {
					q[i] = 0;
					temp = xloc[i];
				}
				for (int j = 0; j < xloc.length; j++) {
					if (fg[j]) {
						// The >= test lets a later equal value replace an earlier one, so ties
						// come out last index first.
						if (temp >= xloc[j]) {
							temp = xloc[j];
							q[i] = j;
						}
					}
				}
				// Marks the chosen index used so later passes skip it.
				fg[q[i]] = false;

				temp = xloc[q[i]];
			}
		}
		return q;
	}
}
