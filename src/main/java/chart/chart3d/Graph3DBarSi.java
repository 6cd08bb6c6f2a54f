/*
 * Builds and draws a 3D bar chart in which every series-by-category value becomes a ChartCube,
 * optionally cut by up to two threshold heights. init reads the data set and paper settings,
 * scales values to percentages when the Y axis shows percent, sorts the thresholds and lays out
 * each cube's vertices: base, threshold crossings, top and full-depth threshold planes. transform
 * rotates every cube and reads the paper's shown-face bits into the ordering flags that paint and
 * search use, so init and then transform must run before painting or hit testing. paint walks the
 * cubes in the order those flags give, clamps each value to the axis range, applies conditional
 * fills and draws; search hit-tests in the reverse of that order.
 */
package chart.chart3d;

import chart.ChartShowValueCondition;
import chart.axis.ChartCategoryAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.data.ChartTypeInfo;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartHintLabel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

public class Graph3DBarSi extends Chart3DObject {
	float[][] origin;
	ChartDataSet table;
	Chart3DPaper paper;
	protected int[] grpIdx;
	protected int[][] barIdx;

	/**
	 * default false; whether paint contour of bars or not;
	 */
	protected boolean contour;

	/**
	 * pen of contour
	 */
	private ChartPenStyle contourPen;

	private ChartPenStyle pen;

	private ChartCompass compass;

	/**
	 * Indexed [series][category]; built in init and moved in place by transform.
	 */
	ChartCube[][] cube;

	/**
	 * Set only for non-null values below zero; for these bars paint swaps the shown faces and the
	 * draw routine.
	 */
	boolean[][] negative;// whether is a negative number

	/**
	 * Bitmask of the six cube faces for the bar being handled; paint, paintIndexBar and search
	 * overwrite it for every bar.
	 */
	int shownFace;

	/**
	 * matrix of rotation
	 */
	protected ChartMatrix tempM = new ChartMatrix();

	private boolean outerAscending;

	private boolean innerAscending;

	private boolean toUpAscending;

	int[] type;

	protected ChartMatrix matrix;

	protected int col, row;

	protected int numofTicks;

	protected ChartFillPattern[] pattern;

	float[] unit; // width of x, height of y, and length of z in coordinate axis

	/**
	 * Bar heights in axis units after percent scaling; a null value stays 0.
	 */
	float[][] barValues;

	/**
	 * default number of threshold lines is 2.
	 */
	int numThreshold = 2;

	/**
	 * Sorted ascending by init, with thresholdColorS moved in step so each value keeps its colour.
	 */
	float[] thresholdV;

	Color[] thresholdColorS;

	/**
	 * default transparency for threshold area filling
	 */
	float transparent = 0.6F;

	/**
	 * Set in init when the primary chart type is 1.
	 */
	private boolean isBench;

	private ChartShowValueCondition conditionalFill = null;

	/**
	 * Creates the bar graph for the given data set and paper.
	 */
	Graph3DBarSi(ChartDataSet table, Chart3DPaper paper) {
		super(table, paper);
		this.table = table;
		this.type = paper.getIntType();
		this.paper = paper;
		// Categories become columns and series become rows, which gives every per-bar array its
		// [row][col] shape.
		this.col = table.getCategorySize();
		this.row = table.getSeriesSize();
		pattern = paper.getChartPlatform().getFillPatternByArarry(0);
		// Replaces the 0.6 field default with the configured transparency.
		this.transparent = paper.getProperties().getGraphProperties()
				.getThresholdFillTransparency();
	}

	@Override
	public void init() {
		int chartType = dataset.getChartDataSetInfo().getChartType();
		int primType = ChartTypeInfo.getPrimType(chartType);
		isBench = (primType == 1);
		setCompass(paper.getCompass());
		this.contour = paper.getProperties().getGraphProperties().isContour();
		this.contourPen = properties.getGraphProperties().getContourPen();
		cube = new ChartCube[row][col];
		barValues = new float[row][col];
		negative = new boolean[row][col];
		unit = paper.getUnit();
		// Half the paper depth: bars use the middle half of the depth, and threshold planes use
		// the full depth (see z and z1 below).
		unit[2] = paper.getLength()[2] / 2;

		// Each series gets an equal share of the barWidth fraction of a category slot, and xStart
		// is the right edge of the first bar once the group is centred. Example: unit[0] 60, row 3
		// and barWidth 0.6 give xStp 12 and xStart 24, so the bars cover 12–24, 24–36 and 36–48 of
		// the slot.
		float xStp = unit[0] / row
				* paper.getProperties().getGraphProperties().getBarWidth();
		float xStart = (unit[0] - xStp * row) / 2 + xStp;
		float zStp = unit[2];
		// Slot width left uncovered by the bars (24 in that example), later split between the two
		// ends of the group.
		float noUsedArea = unit[0] * (1 - paper.getProperties().getGraphProperties().getBarWidth());
		float x = 0, y = 0, z = 0, x1 = 0, z1 = 0;
		float originY = 0;
		float v = 0;
		originY = paper.getOriginY();
		// With a depth of 40, zStp is 20 and z is 30, so each bar spans z 10–30, centred in the
		// depth.
		z = paper.getLength()[2] / 2 + zStp / 2;
		z1 = 0;
		float[] absSumOfCol = new float[col];
		// With one group for bars, every entry holds the total over all categories, so percent
		// values become shares of the grand total; otherwise each entry is the category's own
		// absolute sum.
		if (dataset.getChartDataSetModel().isOneGroupForBar()) {
			for (int j = 0; j < col; j++) {
				for (int i = 0; i < col; i++) {
					absSumOfCol[j] += ((Chart1DDataSet) dataset)
							.getAbsoluteValueSumOfCategory(i);
				}
			}
		} else {
			for (int j = 0; j < col; j++) {
				absSumOfCol[j] = (float) ((Chart1DDataSet) dataset)
						.getAbsoluteValueSumOfCategory(j);
			}
		}

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				Number tempValue = ((Chart1DDataSet) dataset).getValue(i, j);
				// A null value becomes a zero-height bar that is never flagged negative.
				if (tempValue == null) {
					barValues[i][j] = 0;
				} else {
					if (!((ChartNumericAxisProperties) paper.axisY
							.getProperties()).getIsShowPercent()) {
						barValues[i][j] = tempValue.floatValue();
					} else {
						barValues[i][j] = tempValue.floatValue()
								/ absSumOfCol[j];
					}
					if (barValues[i][j] < 0) {
						negative[i][j] = true;
					}
				}

			}
		}
		// Both threshold lines give two entries, one line gives one, and none leaves empty arrays
		// so the later loops do nothing.
		if (paper.getProperties().getGraphProperties().isShowThresholdLine()
				&& paper.getProperties().getGraphProperties().isShowThresholdLine2()) {
			// add threshold array
			numThreshold = 2;
			thresholdV = new float[numThreshold];
			thresholdColorS = new Color[numThreshold];
			thresholdV[0] = (float) paper.getProperties().getGraphProperties()
					.getThresholdValue();
			thresholdV[1] = (float) paper.getProperties().getGraphProperties()
					.getThresholdValue2();
			thresholdColorS[0] = paper.getProperties()
					.getGraphProperties().getThresholdLineColor();
			thresholdColorS[1] = paper.getProperties()
					.getGraphProperties().getThresholdLineColor2();
		} else if (paper.getProperties().getGraphProperties()
				.isShowThresholdLine()) {
			// add threshold array
			numThreshold = 1;
			thresholdV = new float[numThreshold];
			thresholdColorS = new Color[numThreshold];
			thresholdV[0] = (float) paper.getProperties().getGraphProperties()
					.getThresholdValue();
			thresholdColorS[0] = paper.getProperties()
					.getGraphProperties().getThresholdLineColor();
		} else if (paper.getProperties().getGraphProperties()
				.isShowThresholdLine2()) {
			numThreshold = 1;
			thresholdV = new float[numThreshold];
			thresholdColorS = new Color[numThreshold];
			thresholdV[0] = (float) paper.getProperties().getGraphProperties()
					.getThresholdValue2();
			thresholdColorS[0] = paper.getProperties()
					.getGraphProperties().getThresholdLineColor2();
		} else {
			numThreshold = 0;
			thresholdV = new float[numThreshold];
			thresholdColorS = new Color[numThreshold];

		}

		float temp = 0f;
		// Swaps any out-of-order pair so that thresholdV ends ascending; the colours are swapped
		// too.
		for (int i = 0; i < numThreshold; i++) {

			for (int j = i; j < numThreshold; j++) {
				if (thresholdV[i] > thresholdV[j]) {
					temp = thresholdV[j];
					thresholdV[j] = thresholdV[i];
					thresholdV[i] = temp;
					Color tempC = thresholdColorS[j];
					thresholdColorS[j] = thresholdColorS[i];
					thresholdColorS[i] = tempC;
				}
			}
		}

		float[] threshold = new float[numThreshold];
		for (int i = 0; i < numThreshold; i++) {
			// Converts each threshold to paper height; a result below 2 other than 0 is raised by
			// 3, so 1 becomes 4.
			threshold[i] = paper.availableLength(thresholdV[i] * unit[1]);
			if (threshold[i] < 2 && threshold[i] != 0) {
				threshold[i] += 3;
			}
		}
		ChartCategoryAxis axisx = (ChartCategoryAxis) paper.getAxisX1();
		float percentBarWidth = properties.getGraphProperties().getBarWidth();
		float oldW = axisx.getMinUnit(unit[0]);
		// Bar group width on a custom-position axis; it is used only when custommerConstant is
		// true.
		float w = oldW * percentBarWidth;
		for (int i = 0; i < row; i++) {
			// Without custom positions, series i starts i bar widths to the right of the first
			// bar, and x1 is that bar's left edge.
			if (!paper.getAxisX1().custommerConstant()) {
				x1 = xStart - xStp;
				x = xStart;
				for (int k = 0; k < i; k++) {
					x += xStp;
					x1 += xStp;
				}
			}

			for (int j = 0; j < col; j++) {
				// With custom positions, the category's x comes from the axis, and xStp is reset
				// to the per-series share of w, so the bar spans x - xStp to x.
				if (paper.getAxisX1().custommerConstant()) {
					Object c = getChartDataSet()
							.getChartDataSetModel().getCategoryName(j);
					float tx = axisx.getX(c,
							unit[0]);
					x = tx + w / row * i;
					xStp = w / row;
					x1 = x - xStp;
				}
				cube[i][j] = new ChartCube();
				cube[i][j].number1 = numThreshold;
				cube[i][j].setPattern(pattern[i]);
				v = paper.availableLength(barValues[i][j] * unit[1]);
				y = paper.availableOriginY(originY);
				// num[0] is the threshold count, num[1] counts thresholds strictly between base
				// and top, and num[2] counts those at or beyond the base.
				int num[] = new int[3];
				num[0] = numThreshold;
				num[1] = 0;
				num[2] = 0;
				// bar body
				cube[i][j].addVertex(x - xStp, y, z - zStp);
				cube[i][j].addVertex(x, y, z - zStp);
				cube[i][j].addVertex(x, y, z);
				cube[i][j].addVertex(x - xStp, y, z);
				// When the top is at or above the base, thresholds are visited from lowest to
				// highest; otherwise from highest to lowest. Either way the crossing layers run
				// from base towards top.
				if (y <= v) {
					for (int k = 0; k < numThreshold; k++) {
						if ((threshold[k] < v && threshold[k] > y)) {
							// bar body
							cube[i][j].addVertex(x - xStp, threshold[k],
									z - zStp);
							cube[i][j].addVertex(x, threshold[k], z - zStp);
							cube[i][j].addVertex(x, threshold[k], z);
							cube[i][j].addVertex(x - xStp, threshold[k], z);
							num[1]++;
						} else if (threshold[k] <= y) {
							// threshold beyond the bar base
							num[2]++;
						}
					}
				} else {
					for (int k = numThreshold - 1; k >= 0; k--) {
						if ((threshold[k] > v && threshold[k] < y)) {
							// bar body
							cube[i][j].addVertex(x - xStp, threshold[k],
									z - zStp);
							cube[i][j].addVertex(x, threshold[k], z - zStp);
							cube[i][j].addVertex(x, threshold[k], z);
							cube[i][j].addVertex(x - xStp, threshold[k], z);
							num[1]++;
						} else if (threshold[k] >= y) {
							// threshold beyond the bar base
							num[2]++;
						}
					}
				}
				cube[i][j].addVertex(x - xStp, v, z - zStp); // bar top
				cube[i][j].addVertex(x, v, z - zStp);
				cube[i][j].addVertex(x, v, z);
				cube[i][j].addVertex(x - xStp, v, z);
				// threshold plane area
				float areaStp = 0, areaStart = 0;
				// On a custom axis the plane covers one bar width, except that the last series of
				// a category stretches to the next category's x, or to the paper's X length for
				// the last category.
				if (paper.getAxisX1().custommerConstant()) {
					areaStart = 0;
					areaStp = xStp;
					if (j != col - 1 && i == row - 1) {
						Object c = getChartDataSet()
								.getChartDataSetModel().getCategoryName(j + 1);
						float tx1 = axisx.getX(c,
								unit[0]);
						areaStp = tx1 - x;

					} else if (j == col - 1 && i == row - 1) {
						Object c = getChartDataSet()
								.getChartDataSetModel().getCategoryName(j);
						float tx1 = axisx.getX(c,
								unit[0]);
						areaStp = paper.getLength()[0] - tx1;
					}
				} else {

					// The planes of consecutive series tile the category slot. In the xStp 12 and
					// noUsedArea 24 example, series 0 covers 0–24, series 1 covers 24–36 and
					// series 2 covers 36–60. With a single series (xStp 36), the plane covers the
					// whole slot, 0–60.
					if (i != 0 && i != row - 1) {
						areaStart = 0;
						areaStp = xStp;
					} else if (i == 0) {
						areaStp = noUsedArea / 2 + xStp;
						areaStart = -(noUsedArea / 2);
						if (i == row - 1) {
							areaStart = -(noUsedArea / 2);
							areaStp = noUsedArea;
						}

						if (row == 1) {
							areaStp = noUsedArea + xStp;
							areaStart = -(noUsedArea / 2);
						}
					} else {
						areaStart = 0;
						areaStp = noUsedArea / 2 + xStp;
					}
				}
				// Planes are added in the same threshold order as the crossing layers above.
				if (y <= v) {
					for (int k = 0; k < numThreshold; k++) {
						cube[i][j].addVertex(x1 + areaStart, threshold[k], z1);
						cube[i][j].addVertex(x1 + areaStart + areaStp,
								threshold[k], z1);
						cube[i][j].addVertex(x1 + areaStart + areaStp,
								threshold[k], z1 + unit[2] * 2);
						cube[i][j].addVertex(x1 + areaStart, threshold[k], z1
								+ unit[2] * 2);
					}
				} else {
					for (int k = numThreshold - 1; k >= 0; k--) {
						cube[i][j].addVertex(x1 + areaStart, threshold[k], z1);
						cube[i][j].addVertex(x1 + areaStart + areaStp,
								threshold[k], z1);
						cube[i][j].addVertex(x1 + areaStart + areaStp,
								threshold[k], z1 + unit[2] * 2);
						cube[i][j].addVertex(x1 + areaStart, threshold[k], z1
								+ unit[2] * 2);
					}
				}
				cube[i][j].setNumber(num);
				cube[i][j].setThresholdColor(thresholdColorS, transparent);
				// Moves one full slot to the right, to the same series' bar in the next category.
				if (!paper.getAxisX1().custommerConstant()) {
					if (((Chart1DDataSet) dataset).getValue(i, j) == null) {
						cube[i][j].isNullValueBar(true);
					}
					x += unit[0];
					x1 += unit[0];
				} else {
					if (((Chart1DDataSet) dataset).getValue(i, j) == null) {
						cube[i][j].isNullValueBar(true);
					}
				}

			}
		}
	}

	@Override
	public void paint(Graphics2D g2) {
		// Only the first show-value condition is used for conditional filling.
		if (paper.platform.getShowValueConditions().getConditions() != null
				&& paper.platform.getShowValueConditions().getConditions()
						.size() > 0) {
			conditionalFill = (ChartShowValueCondition) paper.platform
					.getShowValueConditions().getConditions().get(0);
		}
		double angleY = ChartMatrix.getAngle(paper.rm)[1];
		int[] showIndex = new int[2];
		showIndex[0] = 0;
		showIndex[1] = col - 1;
		// A paper filter narrows the painted categories to an inclusive index range.
		if (paper.getFilterConstant() != null) {
			showIndex = paper.getFilterConstant();
		}
		// A single series seen within 2 degrees of a multiple of 180 about Y is painted by
		// paintOneRow, from the edges towards the centre.
		if (row == 1 && angleY % 180 <= 2 && angleY % 180 >= -2) {
			paintOneRow(g2);
		} else {
			for (int j = 0; j < col; j++) {
				int j1 = j;
				// When innerAscending is false, both categories and series are visited from the
				// last index down.
				if (!innerAscending) {
					j1 = col - j - 1;
				}
				if (j1 >= showIndex[0] && j1 <= showIndex[1]) {
					for (int i = 0; i < row; i++) {
						int i1 = i;
						if (!innerAscending) {
							i1 = row - i - 1;
						}
						this.shownFace = this.compass.shownFace(
								cube[i1][j1].tVertex, 0); // compute which face
															// to display
						if (negative[i1][j1]) {
							// A bar below its base shows the opposite face of each face pair.
							updateShownFace();
						}
						// One-group, untransposed data colours by category when vary-by-value is
						// on and uses the first pattern when it is off; otherwise each series
						// keeps its own pattern.
						if (dataset.getChartDataSetModel().isOneGroupForBar()
								&& !dataset.getChartDataSetModel()
										.isTurnedXZ()) {
							if (paper.getProperties().getGraphProperties()
									.isVaryColorbyValues()) {
								cube[i1][j1].setPattern(pattern[j1]);
							} else {
								cube[i1][j1].setPattern(pattern[0]);
							}
						} else {
							cube[i1][j1].setPattern(pattern[i1]);
						}
						// Only bars of the series picked by the last search are highlighted, and
						// only while status is 1.
						if (this.status == 1 && i1 == this.selectedSeriesIndex) {
							cube[i1][j1].setSelectedStatus(true);
						} else {
							cube[i1][j1].setSelectedStatus(false);
						}

						float tempV = 0;
						if (((Chart1DDataSet) dataset).getValue(i1, j1) != null) {
							tempV = ((Chart1DDataSet) dataset).getValue(i1, j1)
									.floatValue();
						}
						float yMin, yMax;
						yMin = paper.getMinAxisValue();
						yMax = paper.getMaxAxisValue();
						// The scope is clipped to the axis. Example: axis -10..50 and value 30
						// give 0..30; value 80 gives 0..50 with tempV 50. For axis -20..50 and
						// value -30, the result is -20..0 with tempV -20.
						if (tempV >= 0) {
							if (yMin < 0) {
								yMin = 0;
							}
							if (yMax > tempV) {
								yMax = tempV;
							}
							tempV = yMax;
						} else {
							if (paper.getMaxAxisValue() >= 0) {
								yMax = 0;
								if (yMin < tempV) {
									yMin = tempV;
								} else {
									tempV = yMin;
								}
							} else {
								yMax = paper.getMaxAxisValue();
								if (yMin < tempV) {
									yMin = tempV;
								} else {
									tempV = yMin;
								}
							}
						}
						cube[i1][j1].setValueScope(yMin, yMax, tempV,
								thresholdV);

						cube[i1][j1].setConditionalFill(conditionalFill);
						// 条件着色
						if (conditionalFill != null) {
							// Condition types 1 and 5 replace the pattern with the matched
							// sub-condition's fill, or with the other colour when no expression
							// matches (index -1).
							int fillType = conditionalFill.getConditionType();
							switch (fillType) {
							case 1:
							case 5:
								int eIndex = conditionalFill.getExpressionIndex(
										i1, j1);
								ChartFillPattern fill;
								if (eIndex != -1) {
									fill = conditionalFill
											.getSubCondition(eIndex)
											.getFillColor();
								} else {
									fill = conditionalFill.getOtherColor();
								}
								cube[i1][j1].setPattern(fill);
								break;
							default:
								break;
							}
						}
						// toUpAscending picks draw1 for positive bars and draw2 for negative ones,
						// and the reverse when it is false; the boolean argument tells the cube
						// whether the bar is positive.
						if (this.toUpAscending) {
							if (!negative[i1][j1]) {
								cube[i1][j1].draw1(g2, shownFace, this.contour,
										true, contourPen);
							} else {
								cube[i1][j1].draw2(g2, shownFace, this.contour,
										false, contourPen);
							}
						} else {
							if (!negative[i1][j1]) {
								cube[i1][j1].draw2(g2, shownFace, this.contour,
										true, contourPen);
							} else {
								cube[i1][j1].draw1(g2, shownFace, this.contour,
										false, contourPen);
							}
						}
					}
				}
			}
		}

	}

	private void paintOneRow(Graphics2D g2) {
		int[] showIndex = new int[2];
		showIndex[0] = 0;
		showIndex[1] = col - 1;
		if (paper.getFilterConstant() != null) {
			showIndex = paper.getFilterConstant();
		}
		// Pairs bars from the edges inwards, clamping indices to the ends. For col 5 the paint
		// order is 0,4,0,4,1,3,2,2.
		int c = col / 2;
		for (int jc = col / 2 + 1; jc >= 0; jc--) {
			int j3 = c - jc >= 0 ? c - jc : 0;
			int j4 = c + jc < col ? c + jc : col - 1;
			if (j3 >= showIndex[0] && j3 <= showIndex[1]) {
				paintIndexBar(g2, 0, j3);
			}
			if (j4 >= showIndex[0] && j4 <= showIndex[1]) {
				paintIndexBar(g2, 0, j4);
			}
		}
	}

	/**
	 * Draws bar [i][j] with the same steps as the inner loop of paint.
	 */
	private void paintIndexBar(Graphics2D g2, int i, int j) {
		this.shownFace = this.compass.shownFace(cube[i][j].tVertex, 0); // compute
																		// which
																		// face
		// to display

		if (negative[i][j]) {
			updateShownFace();
		}
		if (dataset.getChartDataSetModel().isOneGroupForBar()
				&& !dataset.getChartDataSetModel().isTurnedXZ()) {
			if (paper.getProperties().getGraphProperties()
					.isVaryColorbyValues()) {
				cube[i][j].setPattern(pattern[j]);
			} else {
				cube[i][j].setPattern(pattern[0]);
			}
		} else {
			cube[i][j].setPattern(pattern[i]);
		}
		if (this.status == 1 && i == this.selectedSeriesIndex) {
			cube[i][j].setSelectedStatus(true);
		} else {
			cube[i][j].setSelectedStatus(false);
		}

		float tempV = 0;
		if (((Chart1DDataSet) dataset).getValue(i, j) != null) {
			tempV = ((Chart1DDataSet) dataset).getValue(i, j).floatValue();
		}
		float yMin, yMax;
		yMin = paper.getMinAxisValue();
		yMax = paper.getMaxAxisValue();
		if (tempV >= 0) {
			if (yMin < 0) {
				yMin = 0;
			}
			if (yMax > tempV) {
				yMax = tempV;
			}
			tempV = yMax;
		} else {
			if (paper.getMaxAxisValue() >= 0) {
				yMax = 0;
				if (yMin < tempV) {
					yMin = tempV;
				} else {
					tempV = yMin;
				}
			} else {
				yMax = paper.getMaxAxisValue();
				if (yMin < tempV) {
					yMin = tempV;
				} else {
					tempV = yMin;
				}
			}
		}
		cube[i][j].setValueScope(yMin, yMax, tempV, thresholdV);

		cube[i][j].setConditionalFill(conditionalFill);
		// 条件着色
		if (conditionalFill != null) {
			int fillType = conditionalFill.getConditionType();
			switch (fillType) {
			case 1:
			case 5:
				int eIndex = conditionalFill.getExpressionIndex(i, j);
				ChartFillPattern fill;
				if (eIndex != -1) {
					fill = conditionalFill.getSubCondition(eIndex)
							.getFillColor();
				} else {
					fill = conditionalFill.getOtherColor();
				}
				cube[i][j].setPattern(fill);
				break;
			default:
				break;
			}
		}
		if (this.toUpAscending) {
			if (!negative[i][j]) {
				cube[i][j].draw1(g2, shownFace, this.contour, true, contourPen);
			} else {
				cube[i][j].draw2(g2, shownFace, this.contour, false, contourPen);
			}
		} else {
			if (!negative[i][j]) {
				cube[i][j].draw2(g2, shownFace, this.contour, true, contourPen);
			} else {
				cube[i][j].draw1(g2, shownFace, this.contour, false, contourPen);
			}
		}

	}

	@Override
	public void locate() {

	}

	/**
	 *
	 * <p>
	 * Take shownFace as a 6bit number and swap each pair of neighbouring
	 * bits, so every face is exchanged with its opposite face.
	 * </p>
	 */
	private void updateShownFace() {
		// Example: 0b000101 (faces 0 and 2) becomes 0b001010 (faces 1 and 3); bits above 5 are
		// dropped.
		int[] faceValue = new int[6];
		int j = 0;
		for (int i = 0; i < 6; i++) {
			faceValue[i] = (shownFace >> i) & 0x00000001;
		}
		shownFace = 0;
		// Rebuilds from bit 5 downwards, shifting after every bit except bit 0, so each bit lands
		// back in its own position.
		for (int i = 5; i >= 0; i--) {
			if (i % 2 == 0) {
				j = i + 1;
			} else {
				j = i - 1;
			}
			shownFace += faceValue[j];
			if (i != 0) {
				shownFace <<= 1;
			}
		}
	}

	/**
	 *
	 * <p>
	 * Transforms these bars to new position by matrix m. Each bar's updateXUnit
	 * should be called after it has been rotated to get unit vectors on X axis
	 * for later procession.
	 * </p>
	 *
	 * @param m
	 */
	@Override
	void transform(ChartMatrix m) {

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				cube[i][j].transform(m);
				cube[i][j].updateXUnit();
			}
		}
		// Runs after all cubes are moved. The flags it sets steer paint and search, and they stay
		// false until the first call.
		updateOrders();
	}

	private void updateOrders() {
		updateInnerGrp();
		updateOuterGrp();
		updateToUpGrp();
	}

	/**
	 *
	 * <p>
	 * set the outer group order from bit 5 of the paper's shown faces.
	 * </p>
	 */
	private void updateOuterGrp() {
		if (((paper.getShownFace() >> 5) & 1) == 1) {
			this.outerAscending = true;
		} else {
			this.outerAscending = false;
		}
	}

	/**
	 *
	 * <p>
	 * set the inner group order from bit 0 of the paper's shown faces.
	 * </p>
	 */
	private void updateInnerGrp() {
		// When bit 0 is set, paint reverses its category and series order.
		if ((paper.getShownFace() & 1) == 1) {
			this.innerAscending = false;
		} else {
			this.innerAscending = true;
		}
	}

	private void updateToUpGrp() {
		// Bit 3 decides which of draw1 and draw2 is used for positive bars.
		if (((paper.getShownFace() >> 3) & 1) == 1) {
			this.toUpAscending = true;
		} else {
			this.toUpAscending = false;
		}
	}

	/**
	 * Called from init with the paper's compass; paint reads faces from it for every bar.
	 */
	public void setCompass(ChartCompass compass) {
		this.compass = compass;
	}
	
	@Override
	public Shape  getShapeBySeries(int seriesIndex){
		// No series-level shape is built for this chart, so callers get null.
		return null;
	}
	
	@Override
	public Shape  getShapeByItem(int seriesIndex,int categoryIndex){
		// The shape is the one the cube's toHtml returns for bar [series][category].
		return this.cube[seriesIndex][categoryIndex].toHtml();
	}

	@Override
	public Shape[][] getItemShapes(int datesetIndex) {
		 
		// datesetIndex is not read; each call builds a fresh row × col array from this chart's
		// cubes.
		Shape[][] shapes=new Shape[row][col];
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < col; j++) {
					shapes[i][j] = getShapeByItem(i,j);
				}
			}
		return shapes;
	}

	@Override
	public String[] search(int x, int y) {
		String[] label = null;
		for (int j = 0; j < col; j++) {
			int j1 = j;
			// Visits bars in the reverse of paint's multi-row order, so the bar painted last is
			// tested first.
			if (innerAscending) {
				j1 = col - j - 1;
			}
			for (int i = 0; i < row; i++) {
				int i1 = i;
				if (innerAscending) {
					i1 = row - i - 1;
				}
				// Faces come from the paper's shown face, not from the compass per bar as in
				// paint.
				this.shownFace = paper.getShownFace(); // compute which face to
				// display

				if (negative[i1][j1]) {
					updateShownFace();
				}
				if (cube[i1][j1].inBar(i1, j1, x, y)) {
					// Either series and category hint labels or just the formatted value is
					// returned.
					if (paper.getProperties().isShowCategoryAndSeries()) {
						label = new String[3];
						ChartHintLabel charthintlabel = new ChartHintLabel(
								this, this.dataset, this.paper, 3);
						label = charthintlabel
								.hintLabelShowCategoryAndSeries(i1, j1);
					} else {
						label = new String[1];
						label[0] = this.dataset
								.getFormatedHintValue(((Chart1DDataSet) dataset).getValue(
										i1, j1));
					}
					// Keeps the hit as the selected series for highlighting in paint, and as
					// {series, category} for drill-down.
					this.selectedSeriesIndex = i1;
					this.drilldown = new int[2];
					this.drilldown[0] = i1;
					this.drilldown[1] = j1;
					return label;
				}

			}
		}
		// A miss clears the selection, so the next paint highlights nothing.
		this.selectedSeriesIndex = -1;
		return null;
	}

	@Override
	public int searchSeries(int x, int y) {
		// Series-only hit testing is not supported here; the result is always -1.
		return -1;
	}

	public boolean isBench() {
		return isBench;
	}
}
