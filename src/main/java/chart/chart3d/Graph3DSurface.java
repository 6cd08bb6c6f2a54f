/*
 * Builds and draws a 3D surface chart from a grid of values indexed by series (rows, along Z) and
 * category (columns, along X). init turns each value into a screen height, puts a small marker
 * cube at every grid point, splits each grid cell into two triangles along one diagonal, and cuts
 * each triangle into horizontal bands at Y-axis tick boundaries, filling each band with the
 * pattern for its height range. transform applies a matrix to all cubes and strips and then
 * recomputes the drawing order, which paint uses to draw cells back to front; search hit-tests the
 * cubes. init must run before transform, paint, search or the shape getters, because it allocates
 * the arrays they read. With fewer than two series or two categories, most methods return without
 * doing anything.
 */
package chart.chart3d;

import chart.ChartEnv;
import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.util.ChartHintLabel;

import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * 3DSurface 
 */
public class Graph3DSurface extends Chart3DObject {

	private ChartDataSet table;
	private Chart3DPaper paper;
	private int[] type;
	/**
	 * One marker cube per data point, indexed [series][category]; search hit-tests these and
	 * getShapeByItem exposes them.
	 */
	private ChartCube[][] cube;
	/**
	 * Half the edge length of each marker cube.
	 */
	private int gap = ChartEnv.WORDWRAPPER_GAP;
	/**
	 * Whole triangle of each cell, indexed [series][category] over the (row-1) x (col-1) cells; it
	 * is used only to draw the contour outline, while the fill comes from the band pieces in
	 * subStrip.
	 */
	private Chart3DStrip[][] subStrip1;// triangle strip
	private Chart3DStrip[][] subStrip2;
	/**
	 * Band pieces indexed [series cell][category cell][band][triangle], where triangle 0 pairs
	 * with subStrip1 and triangle 1 with subStrip2; only the first subAreaNum1 or subAreaNum2
	 * bands are drawn.
	 */
	private Chart3DStrip[][][][] subStrip;
	private ChartFillPattern[] pattern;
	private ChartMatrix matrix;// Matrix method
	private int col;// Data category count
	private int row;// Data series count
	private float[][] origin;
	private int[][] subAreaNum1;// triangle strip
	private int[][] subAreaNum2;
	private int[][] bottom1;
	private int[][] bottom2;
	/**
	 * Drawing-order flags set by updateOrders from the paper's shown-face bits; both start false.
	 */
	private boolean innerAscending;
	private boolean outerAscending;
	/**
	 * Screen units per data unit on X, Y and Z: X steps by category, Y scales values, Z steps by
	 * series.
	 */
	private float[] unit;
	private float tickPace;
	private float originY = 0f;
	private float[][] vertex1;
	private float[][] vertex2;
	private float fristLabel;
	/**
	 * True when the first labelled Y tick is above the axis minimum, so the lowest band is shorter
	 * than one tick pace.
	 */
	private boolean pattIncrDown;
	private float stepShortDown;// shortening of the lowest band, in screen units

	/**
	 * The pattern array length caps how many bands a triangle can have, because every band index
	 * selects a pattern.
	 */
	public Graph3DSurface(ChartDataSet table, Chart3DPaper paper) {
		super(table, paper);
		this.table = table;
		this.type = paper.getIntType();
		this.paper = paper;
		this.col = table.getCategorySize();
		this.row = table.getSeriesSize();
		this.pattern = paper.getChartPlatform().getChartFillPatternForSurface(paper);
	}

	@Override
	public void paint(Graphics2D g2) {
		if (row < 2 || col < 2) {
			return;
		}
		int i1, j1; // number the data
		// Walks cells in series order, reversing it when outerAscending is false; for row=4, i=0
		// maps to i1=2, so far cells are painted first and near ones cover them.
		for (int i = 0; i < row - 1; i++) {
			i1 = i;
			if (!outerAscending) {
				i1 = (row - 1) - i - 1;
			}

			for (int j = 0; j < col - 1; j++) {
				j1 = j;
				if (!innerAscending) {
					j1 = (col - 1) - j - 1;
				}
				// The order of the cell's two triangles flips with the outer direction, so the
				// triangle nearer the viewer is painted last.
				if (outerAscending) {
					for (int m = 0; m < subAreaNum1[i1][j1]; m++) {

						if (subStrip[i1][j1][m][0] != null) {
							subStrip[i1][j1][m][0].fillSurface(g2);
							subStrip[i1][j1][m][0].drawSurfaceGrid(g2);
						}
					}
					if (subStrip1[i1][j1] != null) {
						if (paper.getProperties().getGraphProperties().isContour()) {
							subStrip1[i1][j1].drawSurfaceContour(g2);
						}
						for (int n = 0; n < subAreaNum2[i1][j1]; n++) {
							if (subStrip[i1][j1][n][1] != null) {
								subStrip[i1][j1][n][1].fillSurface(g2);
								subStrip[i1][j1][n][1].drawSurfaceGrid(g2);
							}
						}
						if (subStrip2[i1][j1] != null) {
							if (paper.getProperties().getGraphProperties().isContour()) {
								subStrip2[i1][j1].drawSurfaceContour(g2);
							}
						}
					}

				} else {
					for (int n = 0; n < subAreaNum2[i1][j1]; n++) {
						if (subStrip[i1][j1][n][1] != null) {
							subStrip[i1][j1][n][1].fillSurface(g2);
							subStrip[i1][j1][n][1].drawSurfaceGrid(g2);
						}
					}
					if (subStrip2[i1][j1] != null) {
						if (paper.getProperties().getGraphProperties().isContour()) {
							subStrip2[i1][j1].drawSurfaceContour(g2);
						}
						for (int m = 0; m < subAreaNum1[i1][j1]; m++) {
							if (subStrip[i1][j1][m][0] != null) {
								subStrip[i1][j1][m][0].fillSurface(g2);
								subStrip[i1][j1][m][0].drawSurfaceGrid(g2);
							}
						}
						if (subStrip1[i1][j1] != null) {
							if (paper.getProperties().getGraphProperties().isContour()) {
								subStrip1[i1][j1].drawSurfaceContour(g2);
							}
						}
					}
				}
			}

		}
	}

	@Override
	public void transform(ChartMatrix matrix) {

		// Cubes cover every grid point and strips cover every cell, so the two loops below run
		// over different ranges.
		if (col < 2 || row < 2) {
			return;
		}

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				if (cube[i][j] != null) {
					cube[i][j].transform(matrix);
				}
			}
		}

		for (int i = 0; i < row - 1; i++) {
			for (int j = 0; j < col - 1; j++) {
				if (subStrip1[i][j] != null) {
					subStrip1[i][j].transform(matrix);
					if (subStrip2[i][j] != null) {
						subStrip2[i][j].transform(matrix);
						for (int m = 0; m < subAreaNum1[i][j]; m++) {
							if (subStrip[i][j][m][0] != null) {
								subStrip[i][j][m][0].transform(matrix);
							}
						}
						for (int n = 0; n < subAreaNum2[i][j]; n++) {
							if (subStrip[i][j][n][1] != null) {
								subStrip[i][j][n][1].transform(matrix);
							}
						}
					}

				}

			}
		}
		// The shown faces can change with each matrix, so the drawing order is recomputed after
		// every transform.
		updateOrders();
	}

	private void updateOrders() {
		// With one cell column or two series there is only one cell along that direction, so the
		// flag keeps its previous value.
		if ((col - 1) != 1) {
			updateInnerGrp();
		}
		if (row != 2) {
			updateOuterGrp();
		}
	}

	private void updateOuterGrp() {
		// Bit 5 of the shown-face mask selects the series direction.
		if (((paper.getShownFace() >> 5) & 1) == 1) {
			outerAscending = true;
		} else {
			outerAscending = false;
		}
	}

	private void updateInnerGrp() {
		// Bit 0 of the shown-face mask selects the category direction, with the opposite sense to
		// the outer flag.
		if ((paper.getShownFace() & 1) == 1) {
			innerAscending = false;
		} else {
			innerAscending = true;
		}
	}

	@Override
	public String[] search(int x, int y) {

		// drilldown and selectedSeriesIndex are cleared or reset on every call, so a miss leaves
		// no earlier selection behind.
		drilldown = null;
		String[] label = null;

		if (row < 2 || col < 2) {
			selectedSeriesIndex = -1;
			return null;
		}

		int i1, j1;
		// Every grid point is tested, edges included, and the first cube hit wins; the outer order
		// here is reversed when outerAscending is true, unlike paint.
		for (int i = 0; i < row; i++) {
			i1 = i;
			if (outerAscending) {
				i1 = row - i - 1;
			}

			for (int j = 0; j < col; j++) {
				j1 = j;
				if (innerAscending) {
					j1 = col - j - 1;
				}
				if (cube[i1][j1].inBar(i1, j1, x, y)) {
					// The hint shows either category and series labels or just the formatted value
					// of the hit point.
					if (paper.getProperties().isShowCategoryAndSeries()) {

						label = new String[3];
						ChartHintLabel charthintlabel = new ChartHintLabel(this, dataset, paper, 3);
						label = charthintlabel.hintLabelShowCategoryAndSeries(i1, j1);

					} else {
						label = new String[1];
						label[0] = dataset.getFormatedHintValue(((Chart1DDataSet) dataset).getValue(i1, j1));

					}

					// Records the hit point as [series, category] for drill-down.
					selectedSeriesIndex = i1;
					drilldown = new int[2];
					drilldown[0] = i1;
					drilldown[1] = j1;

					return label;
				}

			}
		}

		selectedSeriesIndex = -1;
		return null;
	}

	// there is no effect
	@Override
	public void locate() {
	}

	// XYZCompute
	// vertex[];cube[][];strip[][][][];visible subArea[][][];
	@Override
	public void init() {

		if (col < 2 || row < 2) {
			return;
		}

		int[] t = new int[4];
		int f1 = 0;
		float[][] surfaceValues = new float[row][col];
		float max;
		int f2, f3, f4;
		float[][] transfer = new float[4][3];
		// Number of fill patterns, which is also the most bands any triangle can hold.
		int legendNum = pattern.length;
		origin = new float[4][3];
		unit = paper.getUnit();
		float minY = (float) ((ChartNumericAxis) (paper.axisY)).getMin();
		vertex1 = new float[3][3];
		vertex2 = new float[3][3];
		fristLabel = ((ChartNumericAxis) (paper.axisY)).getFristLabel();
		// Compared in value units: a first label above the minimum means the lowest band is cut
		// short.
		pattIncrDown = fristLabel != minY;

		cube = new ChartCube[row][col];
		subStrip1 = new Chart3DStrip[row - 1][col - 1];
		subStrip2 = new Chart3DStrip[row - 1][col - 1];
		bottom1 = new int[row - 1][col - 1];// pattern index of the lowest band
		bottom2 = new int[row - 1][col - 1];
		subAreaNum1 = new int[row - 1][col - 1];// number of bands in the strip
		subAreaNum2 = new int[row - 1][col - 1];

		originY = paper.getOriginY();//  the startpoint of axis Y
		tickPace = (float) ((ChartNumericAxis) (paper.axisY)).getTickPace();
		// Placeholder buffers; setPoints and setStrip replace them for each triangle.
		float[][] point1 = new float[legendNum * 2 + 1][3];
		float[][] point2 = new float[legendNum * 2 + 1][3];
		Chart3DStrip[] tStrip1 = new Chart3DStrip[legendNum];
		Chart3DStrip[] tStrip2 = new Chart3DStrip[legendNum];
		subStrip = new Chart3DStrip[row - 1][col - 1][legendNum][2];

		// Example: tickPace=10, minY=0, fristLabel=5 gives 10-(5-0)=5 value units, scaled to
		// screen by unit[1], so the first band boundary falls at 5 instead of 10.
		if (pattIncrDown) {
			stepShortDown = tickPace - (fristLabel - minY);
			stepShortDown *= unit[1];
		} else {
			stepShortDown = 0;
		}

		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				// get the datavalue by series
				Number tempValue = ((Chart1DDataSet) dataset).getValue(i, j);
				// A missing value is drawn at zero height.
				if (tempValue == null) {
					surfaceValues[i][j] = 0F;
				} else {
					surfaceValues[i][j] = tempValue.floatValue();
				}
			}
		}
		/**************************************************************/
		// build the marker cubes
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				cube[i][j] = new ChartCube();
				float v0 = surfaceValues[i][j];
				v0 = paper.availableValue(v0);
				// Screen height is the value scaled by unit[1] and offset by the Y-axis start.
				float y0 = v0 * unit[1] + originY;
				float x0 = unit[0] * j;
				float z0 = unit[2] * i;
				// The first four vertices form the top face (y0+gap) and the last four the bottom
				// face, all at plus or minus gap around the point.
				cube[i][j].addVertex(x0 - gap, y0 + gap, z0 - gap);
				cube[i][j].addVertex(x0 - gap, y0 + gap, z0 + gap);
				cube[i][j].addVertex(x0 + gap, y0 + gap, z0 + gap);
				cube[i][j].addVertex(x0 + gap, y0 + gap, z0 - gap);
				cube[i][j].addVertex(x0 - gap, y0 - gap, z0 - gap);
				cube[i][j].addVertex(x0 - gap, y0 - gap, z0 + gap);
				cube[i][j].addVertex(x0 + gap, y0 - gap, z0 + gap);
				cube[i][j].addVertex(x0 + gap, y0 - gap, z0 - gap);
			}
		}

		for (int i = 0; i < row - 1; i++) {
			for (int j = 0; j < col - 1; j++) {

				// each cell's four vertices are split into two triangle strips
				subStrip1[i][j] = new Chart3DStrip(paper.getProperties().getGraphProperties().isContour(),
						super.properties.getGraphProperties().getContourPen());
				subStrip2[i][j] = new Chart3DStrip(paper.getProperties().getGraphProperties().isContour(),
						super.properties.getGraphProperties().getContourPen());
				// Fills every band slot with a default pattern; setStrip's results then replace
				// the first subAreaNum slots.
				for (int m = 0; m < legendNum; m++) {
					subStrip[i][j][m][0] = new Chart3DStrip(pattern[0],paper.getProperties().getGraphProperties().isContour(),super.properties.getGraphProperties().getContourPen());
					subStrip[i][j][m][1] = new Chart3DStrip(pattern[0],paper.getProperties().getGraphProperties().isContour(),super.properties.getGraphProperties().getContourPen());
				}

				// The corners go round the cell: 0=(i,j), 1=(i,j+1), 2=(i+1,j+1), 3=(i+1,j).
				float v0 = surfaceValues[i][j];
				v0 = paper.availableValue(v0);
				float y0 = v0 * unit[1] + originY;

				float v1 = surfaceValues[i][j + 1];
				v1 = paper.availableValue(v1);
				float y1 = v1 * unit[1] + originY;

				float v2 = surfaceValues[i + 1][j + 1];
				v2 = paper.availableValue(v2);
				float y2 = v2 * unit[1] + originY;

				float v3 = surfaceValues[i + 1][j];
				v3 = paper.availableValue(v3);
				float y3 = v3 * unit[1] + originY;

				float x0 = unit[0] * j;
				float x1 = unit[0] * (j + 1);
				float x2 = x1;
				float x3 = x0;

				float z0 = unit[2] * i;
				float z1 = z0;
				float z2 = unit[2] * (i + 1);
				float z3 = z2;
				origin[0][0] = x0;
				origin[0][1] = y0;
				origin[0][2] = z0;

				origin[1][0] = x1;
				origin[1][1] = y1;
				origin[1][2] = z1;

				origin[2][0] = x2;
				origin[2][1] = y2;
				origin[2][2] = z2;

				origin[3][0] = x3;
				origin[3][1] = y3;
				origin[3][2] = z3;

				// f(f1)->max;f3;f2;f4;

				// transfer
				for (int a = 0; a < 4; a++) {
					for (int c = 0; c < 3; c++) {
						transfer[a][c] = origin[a][c];
					}
				}

				// f1 becomes the highest corner; on a tie the strict > keeps the first one.
				max = -Float.MAX_VALUE;
				// get the max Y value's index
				for (int a = 0; a < 4; a++) {
					if (origin[a][1] > max) {
						max = origin[a][1];
						f1 = a;
					}
				}

				// get the opposite and neighbouring corners
				f2 = (f1 + 2) > 3 ? f1 - 2 : f1 + 2;

				t[0] = f1 > f2 ? f2 : f1;
				f3 = (t[0] - 1) < 0 ? t[0] + 1 : t[0] - 1;
				f4 = f3 + 2;

				// If the other diagonal also reaches the maximum and has the larger height sum,
				// the split switches to that diagonal. Example: heights 5,5,0,4 give f1=0, f2=2;
				// the sum 5+4 > 5+0, so f1=1, f2=3, and f3=2 because corner 2 has the greater x.
				if (origin[f1][1] == Math.max(origin[f3][1], origin[f4][1])) {
					if ((origin[f3][1] + origin[f4][1]) > (origin[f1][1] + origin[f2][1])) {
						t[0] = f1;
						t[1] = f2;
						t[2] = f3;
						t[3] = f4;

						if (origin[f3][1] > origin[f4][1]) {
							f1 = t[2];
							f2 = t[3];
						} else {
							f1 = t[3];
							f2 = t[2];
						}

						if (origin[t[0]][0] > origin[t[1]][0]) {
							f3 = t[0];
							f4 = t[1];
						} else {
							f3 = t[1];
							f4 = t[0];
						}
					}

				}

				// After reordering, origin[0] is always a corner at the cell's maximum height and
				// origin[2] is opposite it; the triangles (0,2,1) and (0,2,3) share that diagonal.
				for (int c = 0; c < 3; c++) {
					origin[0][c] = transfer[f1][c];
					origin[1][c] = transfer[f3][c];
					origin[2][c] = transfer[f2][c];
					origin[3][c] = transfer[f4][c];
				}

				//  set vertex
				subStrip1[i][j].setSurfaceVertex(origin[0][0], origin[0][1], origin[0][2], 
						origin[2][0], origin[2][1], origin[2][2], 
						origin[1][0], origin[1][1], origin[1][2]);
				
				subStrip2[i][j].setSurfaceVertex(origin[0][0], origin[0][1], origin[0][2], 
						origin[2][0], origin[2][1], origin[2][2], 
						origin[3][0], origin[3][1], origin[3][2]);
				
				// -  according to the height to divide the strip part
				if (origin[2][1] >= origin[1][1]) {
					//  compute  vertex
					vertex1 = setVertex(origin[0][0], origin[0][1], origin[0][2], 
							origin[2][0], origin[2][1], origin[2][2], 
							origin[1][0], origin[1][1], origin[1][2]);
					//   bottom
					bottom1[i][j] = setBottom(origin[1][1], minY, tickPace);
					//    subAreaNum
					subAreaNum1[i][j] = setSubAreaNum(origin[0][1], origin[1][1], tickPace, minY);
					// compute the band boundary points of the strip
					point1 = setPoints(vertex1, subAreaNum1[i][j], bottom1[i][j], tickPace, minY);
					// set the shapeType and vertex of strip
					tStrip1 = setStrip(point1, subAreaNum1[i][j], bottom1[i][j], tickPace, minY,paper.getProperties().getGraphProperties().isContour());
					for (int m = 0; m < subAreaNum1[i][j]; m++) {
						subStrip[i][j][m][0] = tStrip1[m];
					}
				} else {
					// Same as above with origin[1] as the bottom corner.
					vertex1 = setVertex(origin[0][0], origin[0][1], origin[0][2], origin[1][0], origin[1][1], origin[1][2], origin[2][0], origin[2][1], origin[2][2]);
					bottom1[i][j] = setBottom(origin[2][1], minY, tickPace);
					subAreaNum1[i][j] = setSubAreaNum(origin[0][1], origin[2][1], tickPace, minY);
					point1 = setPoints(vertex1, subAreaNum1[i][j], bottom1[i][j], tickPace, minY);
					tStrip1 = setStrip(point1, subAreaNum1[i][j], bottom1[i][j], tickPace, minY, paper.getProperties().getGraphProperties().isContour());
					for (int m = 0; m < subAreaNum1[i][j]; m++) {
						subStrip[i][j][m][0] = tStrip1[m];
					}
				}

				// Second triangle: the same steps with origin[3] in place of origin[1].
				if (origin[2][1] >= origin[3][1]) {
					vertex2 = setVertex(origin[0][0], origin[0][1], origin[0][2], origin[2][0], origin[2][1], origin[2][2], origin[3][0], origin[3][1], origin[3][2]);
					bottom2[i][j] = setBottom(origin[3][1], minY, tickPace);
					subAreaNum2[i][j] = setSubAreaNum(origin[0][1], origin[3][1], tickPace, minY);
					point2 = setPoints(vertex2, subAreaNum2[i][j], bottom2[i][j], tickPace, minY);
					tStrip2 = setStrip(point2, subAreaNum2[i][j], bottom2[i][j], tickPace, minY, paper.getProperties().getGraphProperties().isContour());
					for (int m = 0; m < subAreaNum2[i][j]; m++) {
						subStrip[i][j][m][1] = tStrip2[m];
					}
				} else {
					vertex2 = setVertex(origin[0][0], origin[0][1], origin[0][2], origin[3][0], origin[3][1], origin[3][2], origin[2][0], origin[2][1], origin[2][2]);
					bottom2[i][j] = setBottom(origin[2][1], minY, tickPace);
					subAreaNum2[i][j] = setSubAreaNum(origin[0][1], origin[2][1], tickPace, minY);
					point2 = setPoints(vertex2, subAreaNum2[i][j], bottom2[i][j], tickPace, minY);
					tStrip2 = setStrip(point2, subAreaNum2[i][j], bottom2[i][j], tickPace, minY, paper.getProperties().getGraphProperties().isContour());
					for (int m = 0; m < subAreaNum2[i][j]; m++) {
						subStrip[i][j][m][1] = tStrip2[m];
					}
				}

			}
		}

	}

	private float[][] setVertex(float x0, float y0, float z0, float x1, float y1, float z1, float x2, float y2, float z2) {
		float[][] vertex = new float[3][3];
		vertex[0][0] = x0;
		vertex[0][1] = y0;
		vertex[0][2] = z0;
		vertex[1][0] = x1;
		vertex[1][1] = y1;
		vertex[1][2] = z1;
		vertex[2][0] = x2;
		vertex[2][1] = y2;
		vertex[2][2] = z2;
		return vertex;
	}

	/**
	 * Converts a screen height back to a value and returns the pattern index of the band
	 * containing it. Example without pattIncrDown, yMin=0, step=10: value 23 gives 2. With
	 * fristLabel=5: 23 ≥ 5 adds 1, then (23-5)/10 adds 1, giving 2; value 3 gives 0.
	 */
	private int setBottom(float subMin, float yMin, float step) {
		// pattern index of the lowest band
		subMin -= originY;
		subMin = subMin / unit[1];
		subMin = paper.availableValue(subMin);
		int bottom = 0;
		int pl = pattern.length;

		if (pattIncrDown) {
			if (subMin >= fristLabel) {
				bottom++;
			}
			subMin -= fristLabel;
		} else {
			subMin -= yMin;
		}
		bottom += (int) (subMin / step);
		// An index equal to the pattern count is pulled back to the last pattern.
		bottom = bottom == pl ? pl - 1 : bottom;
		return bottom;
	}

	/**
	 * Counts the tick bands between a triangle's top and bottom heights. Example without
	 * pattIncrDown, yMin=0, step=10, max=23, min=7: top=2, the remainder 3 leaves f=7 so top
	 * becomes 3, floor(0.7)=0, giving 3 bands (0-10, 10-20, 20-30). With max exactly 20, f=0,
	 * top=2, giving 2 bands.
	 */
	private int setSubAreaNum(float max, float min, float step, float yMin) {
		max -= originY;
		min -= originY;
		max = max / unit[1];
		min = min / unit[1];
		max = paper.availableValue(max);
		min = paper.availableValue(min);
		int top = 0;
		int subAreaNum = 0;
		float f = 0;

		if (pattIncrDown) {
			// if "min" is less than fristLabel, count one extra band and measure "min" from zero
			if (max < fristLabel && min < fristLabel) {
				return 1;// both below fristLabel: a single band
			}
			// The short band below fristLabel counts as one band, and the rest is measured from
			// fristLabel.
			if (min < fristLabel) {
				subAreaNum++;
				min = 0;
				max -= fristLabel;
			} else {
				max -= fristLabel;
				min -= fristLabel;
			}
		} else {
			max -= yMin;
			min -= yMin;
		}

		// Compound assignment truncates the float quotient into the int.
		top += max / step;

		// take into consideration the float precision and check"max"vs"top";
		f = max % step == 0 ? 0 : Math.abs(step - Math.abs(max % step));

		// take into consideration  the float precision;
		if (f / step >= 0.001F) {
			top++;
		}

		subAreaNum += top - (int) Math.floor(min / step);
		// A count of zero, such as for a flat triangle, still yields one band.
		subAreaNum = subAreaNum == 0 ? 1 : subAreaNum;
		return subAreaNum;
	}

	/**
	 * Returns band boundary points. The last three slots hold the triangle itself: [2n]=top v[0],
	 * [2n-1]=middle v[1], [2n-2]=bottom v[2]. For each inner boundary i, slot [2i] lies on edge
	 * v2→v0 and slot [2i+1] on v2→v1 below the middle corner, or on v1→v0 above it. When n=1, only
	 * the three corners are stored.
	 */
	private float[][] setPoints(float[][] v, int areaNum, int bottom, float step, float min) {
		step *= unit[1];
		min *= unit[1];
		min += originY;
		float[][] point = new float[areaNum * 2 + 1][3];
		float y0 = 0f;
		float e = 0f;
		point[areaNum * 2][0] = v[0][0];
		point[areaNum * 2][1] = v[0][1];
		point[areaNum * 2][2] = v[0][2];
		point[areaNum * 2 - 1][0] = v[1][0];
		point[areaNum * 2 - 1][1] = v[1][1];
		point[areaNum * 2 - 1][2] = v[1][2];
		point[areaNum * 2 - 2][0] = v[2][0];
		point[areaNum * 2 - 2][1] = v[2][1];
		point[areaNum * 2 - 2][2] = v[2][2];

		if (areaNum > 1) {
			for (int i = 0; i < areaNum - 1; i++) {
				// band boundary height
				y0 = min + (bottom + i + 1) * step - stepShortDown;
				// point on the edge from v[2] to v[0]
				e = v[0][1] - v[2][1] == 0 ? 0 : (y0 - v[2][1]) / (v[0][1] - v[2][1]);
				point[i * 2][0] = v[2][0] + (v[0][0] - v[2][0]) * e;
				point[i * 2][1] = y0;
				point[i * 2][2] = v[2][2] + (v[0][2] - v[2][2]) * e;

				if (y0 < v[1][1]) {
					// point on the edge from v[2] to v[1]
					e = v[1][1] - v[2][1] == 0 ? 0 : (y0 - v[2][1]) / (v[1][1] - v[2][1]);
					point[i * 2 + 1][0] = v[2][0] + (v[1][0] - v[2][0]) * e;
					point[i * 2 + 1][1] = y0;
					point[i * 2 + 1][2] = v[2][2] + (v[1][2] - v[2][2]) * e;

				} else {
					e = v[0][1] - v[1][1] == 0 ? 0 : (y0 - v[1][1]) / (v[0][1] - v[1][1]);
					point[i * 2 + 1][0] = v[1][0] + (v[0][0] - v[1][0]) * e;
					point[i * 2 + 1][1] = y0;
					point[i * 2 + 1][2] = v[1][2] + (v[0][2] - v[1][2]) * e;
				}

			}

		}

		return point;

	}

	/**
	 * Builds one strip per band, each filled with pattern[bottom+i]. The bottom band runs from the
	 * bottom corner up to boundary pair 0, and the top band runs from the last boundary pair up to
	 * the top corner. The middle corner p[2n-1] is added as an extra vertex to whichever band
	 * contains it.
	 */
	private Chart3DStrip[] setStrip(float[][] p, int areaNum, int bottom, float step, float min, boolean contour) {
		step *= unit[1];
		min *= unit[1];
		min += originY;
		int patlen = pattern.length;
		Chart3DStrip[] strip = new Chart3DStrip[areaNum];
		// A single band is the whole triangle, drawn from the three corner slots.
		if (areaNum == 1) {
			strip[0] = new Chart3DStrip(pattern[bottom] ,paper.getProperties().getGraphProperties().isContour(),super.properties.getGraphProperties().getContourPen());
			strip[0].setSurfaceVertex(p[0][0], p[0][1], p[0][2], 
					p[1][0], p[1][1], p[1][2], 
					p[2][0], p[2][1], p[2][2]);
		} else {
			for (int i = 0; i < areaNum; i++) {
				strip[i] = new Chart3DStrip(pattern[bottom + i], paper.getProperties().getGraphProperties().isContour(), super.properties.getGraphProperties().getContourPen());

				float up = min + (bottom + i + 1) * step - stepShortDown;
				float down = min + (bottom + i) * step;
				// Only the lowest band keeps its full lower edge; higher bands' lower edges are
				// shifted down with the boundaries.
				down -= (bottom + i) > 0 ? stepShortDown : 0;

				// set the vertices of each band
				if (i == 0 || i == areaNum - 1) {
					if (i == 0) {
						// When the middle corner is below the first boundary, the bottom band is a
						// quadrilateral; otherwise it is a triangle.
						if (up > p[areaNum * 2 - 1][1]) {
							strip[0].setSurfaceVertex(p[0][0], p[0][1], p[0][2], 
									p[1][0], p[1][1], p[1][2], 
									p[areaNum * 2 - 1][0], p[areaNum* 2 - 1][1], p[areaNum*2 - 1][2],
									p[areaNum* 2 - 2][0], p[areaNum* 2 - 2][1], p[areaNum * 2 - 2][2]);
						} else {
							strip[0].setSurfaceVertex(p[0][0], p[0][1], p[0][2], 
									p[1][0], p[1][1], p[1][2], 
									p[areaNum* 2 - 2][0], p[areaNum * 2 - 2][1], p[areaNum * 2 - 2][2]);
						}
					} else {
						// When the middle corner lies below the top band's lower edge, the top
						// band is a triangle; otherwise it is a quadrilateral.
						if (down > p[areaNum * 2 - 1][1]) {
							strip[areaNum - 1].setSurfaceVertex(p[(i - 1) * 2][0], p[(i - 1) * 2][1], p[(i - 1) * 2][2], 
									p[(i - 1) * 2 + 1][0], p[(i - 1) * 2 + 1][1], p[(i - 1) * 2 + 1][2], 
									p[areaNum* 2][0], p[areaNum* 2][1], p[areaNum * 2][2]);
						} else {
							strip[areaNum - 1].setSurfaceVertex(p[(i - 1) * 2][0], p[(i - 1) * 2][1], p[(i - 1) * 2][2], 
									p[(i - 1) * 2 + 1][0], p[(i - 1) * 2 + 1][1], p[(i - 1) * 2 + 1][2], 
									p[areaNum * 2 - 1][0], p[areaNum * 2- 1][1], p[areaNum * 2- 1][2],
									p[areaNum * 2][0], p[areaNum * 2][1], p[areaNum * 2][2]);
						}
					}
				} else {
					// A middle band that strictly contains the middle corner becomes a pentagon;
					// otherwise it is a quadrilateral between two boundary pairs.
					if ((up > p[areaNum * 2 - 1][1]) && (down < p[areaNum * 2 - 1][1])) {
						strip[i].setSurfaceVertex(p[(i - 1) * 2][0], p[(i - 1) * 2][1], p[(i - 1) * 2][2], 
								p[(i - 1) * 2 + 1][0], p[(i - 1) * 2 + 1][1], p[(i - 1) * 2 + 1][2], 
								p[areaNum * 2 - 1][0], p[areaNum * 2 - 1][1], p[areaNum * 2 - 1][2],
								p[i * 2 + 1][0], p[i * 2 + 1][1], p[i * 2 + 1][2], p[i * 2][0],
								p[i * 2][1], p[i * 2][2]);
					} else {
						strip[i].setSurfaceVertex(p[(i - 1) * 2][0], p[(i - 1) * 2][1], p[(i - 1) * 2][2], 
								p[(i - 1) * 2 + 1][0], p[(i - 1) * 2 + 1][1], p[(i - 1) * 2 + 1][2], 
								p[i * 2 + 1][0], p[i * 2 + 1][1], p[i * 2 + 1][2], 
								p[i * 2][0], p[i * 2][1], p[i * 2][2]);
					}
				}

			}
		}
		return strip;
	}
	
	@Override
	public Shape getShapeBySeries(int seriesIndex) {
		return null;
	}

	@Override
	public Shape getShapeByItem(int seriesIndex, int categoryIndex) {
		// Indexed [series][category]; it reads cube directly, so init must have run.
		return cube[seriesIndex][categoryIndex].toHtml();
	}

	@Override
	public Shape[][] getItemShapes(int datesetIndex) {
		if (row < 2 || col < 2) {
			return null;
		}
		// One shape per data point, taken from its marker cube.
		Shape[][] shapes = new Shape[row][col];
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				shapes[i][j] = getShapeByItem(i, j);
			}
		}
		return shapes;
	}

	public boolean contains(int mouseX, int mouseY) {

		return false;
	}
	
	@Override
	public int searchSeries(int x, int y) {
		return 0;
	}
}
