/*
 * Builds the model-space corners of a 3D chart's axis ticks, label anchors, floor and origin-Y
 * plane. After a matrix projection, it draws the three axes, their grid lines and the outline of
 * the origin-Y plane. A caller runs init to fetch the chart type and axes from the paper, then
 * locate to rebuild every block from the paper's lengths and units, then transform to project the
 * blocks, and then paintGridLines and paint. The box edge that carries each axis, called the
 * stake, is chosen from the paper's shownFace bitmask and view angles, and a negative stake hides
 * that axis. Grid segments are also gathered into one path per axis, which the search methods
 * hit-test against mouse points.
 */
package chart.chart3d;

import chart.GridLine;
import chart.axis.ChartCategoryAxis;
import chart.axis.ChartNumericAxis;
import chart.graphics.ChartPenStyle;
import chart.util.ChartRenderTools;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class Chart3DAxes {
	/**
	 * Bit index of shownFace tested by getXStake and getZStake; in the shownFace bit order, index
	 * 3 is the right face.
	 */
	protected static int floor = 3;
	protected ChartCategoryAxis axisX;
	protected ChartNumericAxis axisY;
	protected ChartCategoryAxis axisZ;
	protected Chart3DPaper paper;
	/**
	 * Every tick block stores four vertices per tick, one per box corner at that tick. So vCount /
	 * 4 is the tick count, and index i * 4 + stake picks tick i on edge stake.
	 */
	protected ChartBlock xTickPos = new ChartBlock();// x坐标的刻度块
	/**
	 * In line-unit mode setXAxis makes this the same block as xTickPos; otherwise it holds one
	 * label anchor halfway between neighbouring ticks.
	 */
	protected ChartBlock xLabelPos = new ChartBlock();
	protected ChartBlock yTickPos = new ChartBlock();
	protected ChartBlock zTickPos = new ChartBlock();// Z坐标的刻度块
	protected ChartBlock zLabelPos = new ChartBlock();
	protected ChartBlock floorFace = new ChartBlock();// 底面的四个顶点
	protected ChartBlock originYFace = new ChartBlock();// 原点Y所在平面的四个顶点
	protected ChartCompass compass;
	/**
	 * Chart type codes from the paper: type[0] == 1 reverses the X and Z axis direction, and
	 * type[1] decides whether the Z axis stays visible.
	 */
	protected int[] type;
	protected float originY;
	/**
	 * Pixel length of one unit per axis, taken from paper.getUnit(); setZAxis overwrites index 2.
	 */
	protected float[] unit;
	protected float xLen, yLen, zLen;
	protected int shownFace = 0;// 0,1,2,3,4,5分别代表前（包括左右前）,后（包括左右后）,左（包括左前，左后）,右（包括右前，右后）,顶,底（从最低位到最高位）;
	private boolean showOriginYFace = false;// 是否显示原点Y面
	private ChartPenStyle originPen; // 坐标轴原点所在面的划线
	private GeneralPath path = new GeneralPath();
	/**
	 * Reallocated for each axis in paintGridLines with one slot per tick; drawGridLines reuses
	 * grid[i] for both segments of tick i.
	 */
	private GridLine grid[];
	/**
	 * Holds references into block vertex arrays rather than copies, so writing its elements would
	 * move the vertices themselves.
	 */
	private float[][] point = new float[2][2];// 当前绘制线段的两个端点
	/**
	 * Per-tick grid paths, each merged into the matching area path for hit testing.
	 */
	private GeneralPath[] gridXPath;

	private GeneralPath[] gridYPath;
	private GeneralPath[] gridZPath;
	private GeneralPath gridXAreaPath;
	private GeneralPath gridYAreaPath;
	private GeneralPath gridZAreaPath;

	/**
	 * Blocks stay empty until locate runs, and init must run before locate because setXAxis reads
	 * axisX.
	 */
	public Chart3DAxes(Chart3DPaper chartPaper) {
		paper = chartPaper;
	}

	/**
	 * Must run before locate and painting. It allocates the area paths the search methods read,
	 * and it casts the paper's axes, which throws ClassCastException if X or Z is not a category
	 * axis or Y is not numeric.
	 */
	public void init() {
		gridXAreaPath = new GeneralPath();
		gridYAreaPath = new GeneralPath();
		gridZAreaPath = new GeneralPath();
		type = paper.getIntType();
		axisX = (ChartCategoryAxis) paper.axisX;
		axisY = (ChartNumericAxis) paper.axisY;
		axisZ = (ChartCategoryAxis) paper.axisZ;
		originPen = new ChartPenStyle();
		originPen.setPenColor(paper.getProperties().getFloorProperties()
				.getBorder().getPenColor());
		// Any type[1] other than 768 turns off Z axis display in the shared properties, so paint
		// skips the Z axis.
		if (type[1] != 768) {
			paper.getProperties().setShowAxisZ(false);
		}
	}

	/**
	 * Exchanges references only, so the vertex arrays themselves are untouched.
	 */
	private void swap() {// 置换两点的名称
		float[] tmp = point[0];
		point[0] = point[1];
		point[1] = tmp;
	}

	/**
	 * Draws one grid line pair per tick for each axis whose grid is on, rebuilding the area paths
	 * on every call, then draws two edges of the origin-Y face. X and Z grids are drawn even with
	 * a negative stake, in which case drawGridLines drops the floor segment; the Y grid needs
	 * stake >= 0.
	 */
	public void paintGridLines(Graphics2D g2) {
		shownFace = paper.getShownFace();// 0,1,2,3,4,5分别代表前,后,左,右,顶,底
		int stake = getXStake(shownFace);
		// Four vertices per tick, so, for example, 3 category labels in boundary mode give 16
		// vertices and 4 grid lines.
		int length = xTickPos.vCount / 4;
		grid = new GridLine[length];
		gridXAreaPath.reset();
		if (paper.getProperties().getAxisXProperties().isShowGrid()) {

			gridXPath = new GeneralPath[grid.length];
			for (int i = 0; i < length; i++) {
				gridXPath[i] = new GeneralPath();
				drawGridLines(g2, stake, i, 0, false, false, paper.getProperties().getAxisXProperties().getGridPen(),
						gridXPath[i]);
				gridXAreaPath.append(gridXPath[i],false);
			}
		}
		boolean adjust = false;
		stake = getYstake(shownFace);
		length = yTickPos.vCount / 4;
		grid = new GridLine[length];
		// Bit 5 marks the bottom face; drawGridLines then rotates the Y stake by two edges.
		if (((shownFace >> 5) & 1) == 1) {
			adjust = true;
		}
		gridYAreaPath.reset();
		if (paper.getProperties().getAxisYProperties().isShowGrid() && stake >= 0) {

			gridYPath = new GeneralPath[grid.length];
			point[0] = yTickPos.tVertex[stake];
			point[1] = yTickPos.tVertex[stake + (length - 1) * 4];
			if (adjustDirection(point[0], point[1])) {
				swap();
			}
			for (int i = 0; i < length; i++) {
				gridYPath[i] = new GeneralPath();
				int stake2 = stake;
				// Remaps the Y stake to 0 or 3 (1 becomes 3, 2 becomes 0); with adjust, these
				// later become 2 or 1.
				if (stake2 == 1) {
					stake2 = 3;
				} else if (stake2 == 2) {
					stake2 = 0;
				}
				drawGridLines(g2, stake2, i, 1, true, adjust,paper.getProperties().getAxisYProperties().getGridPen(),
						gridYPath[i]);
				gridYAreaPath.append(gridYPath[i],false);
			}
		}
		stake = getZStake(shownFace);
		length = zTickPos.vCount / 4;
		grid = new GridLine[length];
		gridZAreaPath.reset();
		if (paper.getProperties().getAxisZProperties().isShowGrid()) {

			gridZPath = new GeneralPath[grid.length];
			for (int i = 0; i < length; i++) {
				gridZPath[i] = new GeneralPath();
				drawGridLines(g2, stake, i, 2, false, false, paper.getProperties().getAxisZProperties().getGridPen(),
						gridZPath[i]);
				gridZAreaPath.append(gridZPath[i],false);
			}
		}
		// Together this pass and paint draw all four edges of the origin-Y face. Here it is edge
		// 2-3 when the top bit is set, else 0-1, and edge 1-2 when the front bit is set, else 3-0;
		// paint draws the opposite pair.
		if (showOriginYFace) {
			if (((shownFace >> 4) & 1) == 1) {
				point[0] = originYFace.tVertex[2];
				point[1] = originYFace.tVertex[3];
			} else {
				point[0] = originYFace.tVertex[0];
				point[1] = originYFace.tVertex[1];
			}
			path.reset();
			path.moveTo(point[0][0], point[0][1]);
			path.lineTo(point[1][0], point[1][1]);
			originPen.draw(g2, path);
			if (((shownFace >> 0) & 1) == 1) {
				point[0] = originYFace.tVertex[1];
				point[1] = originYFace.tVertex[2];
			} else {
				point[0] = originYFace.tVertex[3];
				point[1] = originYFace.tVertex[0];
			}
			path.reset();
			path.moveTo(point[0][0], point[0][1]);
			path.lineTo(point[1][0], point[1][1]);
			originPen.draw(g2, path);
		}
	}

	/**
	 * Gives each visible axis its end points, major and minor tick positions and label anchors,
	 * then lets the axis draw itself. It reads projected vertices, so locate and transform must
	 * have run.
	 */
	public void paint(Graphics2D g2) {
		ChartBlock walls = paper.getWalls().getWalls();
		shownFace = paper.getShownFace();// 0,1,2,3,4,5分别代表前,后,左,右,顶,底
		int stake = getXStake(shownFace);
		axisX.getLabels();
		if (paper.getProperties().isShowAxisX() && stake >= 0) {
			// Stake 0 uses floor vertices 1 and 0, the z = 0 edge; stake 1 uses 3 and 2, the z =
			// zLen edge. The matching tick corner i * 4 + stake is (x, 0, 0) or (x, 0, zLen).
			point[0] = floorFace.tVertex[stake * 2 + 1];// 第二个点(正向)
			point[1] = floorFace.tVertex[stake * 2];// 第一个点
			if (type[0] == 1) {
				swap();
			}
			int length = xTickPos.vCount / 4;
			float[][] majorTick = new float[length][2]; // 重大分划尺寸
			for (int i = 0; i < length; i++) {
				majorTick[i] = xTickPos.tVertex[i * 4 + stake];
			}
			length = xLabelPos.vCount / 4;
			float[][] labelsPos = new float[length][2]; // 名称分划尺寸
			for (int i = 0; i < length; i++) {
				labelsPos[i] = xLabelPos.tVertex[i * 4 + stake];
			}
			axisX.setAxisPoint(point);
			axisX.setMajorTickMarkPoint(majorTick);
			axisX.setMinorTickMarkPoint(ChartRenderTools.formatMinorTickMark(
					majorTick, point, unit[0]));
			axisX.setLabelPoint(labelsPos);
			axisX.paint(g2);
		}
		stake = getYstake(shownFace);
		if (paper.getProperties().isShowAxisY() && stake >= 0) {
			int length = yTickPos.vCount / 4;
			float[][] majorTick = new float[length][2]; // 重要分划尺寸
			Chart3DWalls wall = paper.getWalls();
			// The Y axis sits on wall edge stake to stake + 4. If either projected end fails
			// testPoint against wall points 0 and 2, stake 0 moves to edge 3-7 with tick corner 3,
			// and stake 3 moves to edge 0-4 with tick corner 0; stakes 1 and 2 keep their edge.
			Point2D.Float[][] wallPoints = wall.wallPoints;
			boolean tp1 = wall.testPoint(walls.tVertex[stake][0],
					walls.tVertex[stake][1], wallPoints[0], wallPoints[2]);
			boolean tp2 = wall.testPoint(walls.tVertex[stake + 4][0],
					walls.tVertex[stake + 4][1], wallPoints[0], wallPoints[2]);
			point[0] = walls.tVertex[stake];
			point[1] = walls.tVertex[stake + 4];
			for (int i = 0; i < length; i++) {
				majorTick[i] = yTickPos.tVertex[i * 4 + stake];
			}
			if (!tp1 || !tp2) { // 端点不在墙面范围内时改用相邻的棱
				if (stake == 0) {
					point[0] = walls.tVertex[stake + 3];
					point[1] = walls.tVertex[stake + 7];
					for (int i = 0; i < length; i++) {
						majorTick[i] = yTickPos.tVertex[i * 4 + stake + 3];
					}
				} else if (stake == 3) {
					
					point[0] = walls.tVertex[stake - 3];
					point[1] = walls.tVertex[stake + 1];
					for (int i = 0; i < length; i++) {
						majorTick[i] = yTickPos.tVertex[i * 4 + stake - 3];
					}
				}
			}
			// Orients the Y axis by where its line passes relative to the paper origin.
			if (adjustDirection(point[0],point[1])) {
				swap();
			}

			axisY.setAxisPoint(point);
			axisY.setMajorTickMarkPoint(majorTick);
			axisY.setMinorTickMarkPoint(ChartRenderTools.formatMinorTickMark(
					majorTick, point, unit[1]));
			// Y labels are anchored on the major ticks themselves.
			axisY.setLabelPoint(majorTick);
			axisY.paint(g2);
		}
		stake = getZStake(shownFace);
		if (paper.getProperties().isShowAxisZ() && stake >= 0) {
			// Stake 0 spans floor vertices 0 to 3, the x = 0 edge; stake 1 spans 2 to (2 + 3) % 4
			// = 1, the x = xLen edge.
			point[0] = floorFace.tVertex[stake * 2];
			point[1] = floorFace.tVertex[(stake * 2 + 3) % 4];
			if (type[0] == 1) {
				swap();
			}
			int length = zTickPos.vCount / 4;
			float[][] majorTick = new float[length][2]; // 重大分划尺寸
			for (int i = 0; i < length; i++) {
				majorTick[i] = zTickPos.tVertex[i * 4 + stake];
			}
			length = zLabelPos.vCount / 4;
			float[][] labelsPos = new float[length][2]; // 名称分划尺寸
			for (int i = 0; i < length; i++) {
				labelsPos[i] = zLabelPos.tVertex[i * 4 + stake];
			}
			axisZ.setAxisPoint(point);
			axisZ.setMajorTickMarkPoint(majorTick);
			axisZ.setMinorTickMarkPoint(ChartRenderTools.formatMinorTickMark(
					majorTick, point, unit[2]));
			axisZ.setLabelPoint(labelsPos);
			axisZ.paint(g2);
		}
		if (showOriginYFace) {
			if (((shownFace >> 4) & 1) == 1) {
				point[0] = originYFace.tVertex[0];
				point[1] = originYFace.tVertex[1];
			} else {
				point[0] = originYFace.tVertex[2];
				point[1] = originYFace.tVertex[3];
			}
			path.reset();
			path.moveTo(point[0][0], point[0][1]);
			path.lineTo(point[1][0], point[1][1]);
			originPen.draw(g2, path);
			if (((shownFace >> 0) & 1) == 1) {
				point[0] = originYFace.tVertex[3];
				point[1] = originYFace.tVertex[0];
			} else {
				point[0] = originYFace.tVertex[1];
				point[1] = originYFace.tVertex[2];
			}
			path.reset();
			path.moveTo(point[0][0], point[0][1]);
			path.lineTo(point[1][0], point[1][1]);
			originPen.draw(g2, path);
		}
	}

	/**
	 * Draws tick i's grid as up to two segments through that tick's box corners: a floor segment
	 * unless the stake was negative, then a wall segment, and records both in gridPath. For X with
	 * stake 0 this gives (x,0,0)-(x,0,zLen), then (x,0,zLen)-(x,yLen,zLen). Y segments on stakes
	 * 0, 1 and 3 switch to other corners when any of four projected test corners fails testPoint.
	 */
	private void drawGridLines(Graphics2D g2, int stake, int i, int idx,
			boolean isY, boolean adjust, ChartPenStyle pen,GeneralPath gridPath) {
		float[][] points = new float[2][2];
		boolean showFloor = true;
		// For Y with the bottom bit set, 0 becomes 2 and 3 becomes 1. Otherwise a negative X or Z
		// stake maps -2 to 0 and -1 to 1 and drops the floor segment.
		if (isY && adjust) {
			stake = (stake + 2) % 4;
		} else if (stake < 0) {
			stake += 2;
			showFloor = false;
		}
		float[][] tVertex = null;
		switch (idx) {
		case 0:
			tVertex = xTickPos.tVertex;
			break;
		case 1:
			tVertex = yTickPos.tVertex;
			break;
		case 2:
			tVertex = zTickPos.tVertex;
		}
		grid[i] = new GridLine();
		// Y tick count, used only by the Y corner tests that read the last tick.
		int length = yTickPos.vCount / 4;
		Chart3DWalls walls = paper.getWalls();
		Point2D.Float[][] wallPoints = paper.getWalls().wallPoints;
		boolean tp1 = false;
		boolean tp2 = false;
		boolean tp3 = false;
		boolean tp4 = false;
		if (showFloor) {
			points[0] = tVertex[i * 4 + stake];
			if (stake == 0) {
				if (!isY) {

					points[1] = tVertex[i * 4 + stake + 1];

				} else {
					// Tests corners 0 and 3 of the first and last ticks; any point outside moves
					// the Y floor line from the x = 0 edge to corners 1 and 2.
					tp1 = walls.testPoint(tVertex[0][0], tVertex[0][1],
							wallPoints[0], wallPoints[2]);
					tp2 = walls.testPoint(tVertex[3][0], tVertex[3][1],
							wallPoints[0], wallPoints[2]);
					tp3 = walls.testPoint(tVertex[(length - 1) * 4 + stake][0],
							tVertex[(length - 1) * 4 + stake][1], wallPoints[0],
							wallPoints[2]);
					tp4 = walls.testPoint(
							tVertex[(length - 1) * 4 + stake + 3][0],
							tVertex[(length - 1) * 4 + stake + 3][1],
							wallPoints[0], wallPoints[2]);
					points[1] = tVertex[i * 4 + stake + 3];
					if (!tp1 || !tp2 || !tp3 || !tp4) {
						points[0] = tVertex[i * 4 + stake + 1];
						points[1] = tVertex[i * 4 + stake + 2];
					}
				}
			} else {
				// Stakes 1 to 3 pair corner stake with corner stake - 1; for X with stake 1, that
				// is (x,0,zLen) to (x,0,0).
				points[1] = tVertex[i * 4 + stake - 1];

			}
			grid[i].setPenStyle(pen);
			grid[i].setLocation(points);
			grid[i].draw(g2);
			gridPath.moveTo(points[0][0], points[0][1]);
			gridPath.lineTo(points[1][0], points[1][1]);
		}
		// Wall segment for X or Z: stake 0 joins corners 1 and 2, and any other stake joins
		// corners stake - 1 and stake + 2. For X with stake 1, that is (x,0,0) to (x,yLen,0).
		if (!isY) {
			if (stake == 0) {
				points[0] = tVertex[i * 4 + stake + 1];
				points[1] = tVertex[i * 4 + stake + 2];
			} else {
				points[0] = tVertex[i * 4 + stake - 1];
				points[1] = tVertex[i * 4 + stake + 2];
			}
		} else {
			if (stake == 0) {
				tp1 = walls.testPoint(tVertex[2][0], tVertex[2][1], wallPoints[0],
						wallPoints[2]);
				tp2 = walls.testPoint(tVertex[3][0], tVertex[3][1], wallPoints[0],
						wallPoints[2]);
				tp3 = walls.testPoint(tVertex[(length - 1) * 4 + stake + 2][0],
						tVertex[(length - 1) * 4 + stake + 2][1], wallPoints[0],
						wallPoints[2]);
				tp4 = walls.testPoint(tVertex[(length - 1) * 4 + stake + 3][0],
						tVertex[(length - 1) * 4 + stake + 3][1], wallPoints[0],
						wallPoints[2]);
				points[0] = tVertex[i * 4 + stake + 2];
				points[1] = tVertex[i * 4 + stake + 3];
				if (!tp1 || !tp2 || !tp3 || !tp4) {
					points[0] = tVertex[i * 4 + stake + 1];
					points[1] = tVertex[i * 4 + stake];
				}
			} else if (stake == 1) {
				tp1 = walls.testPoint(tVertex[0][0], tVertex[0][1], wallPoints[0],
						wallPoints[2]);
				tp2 = walls.testPoint(tVertex[3][0], tVertex[3][1], wallPoints[0],
						wallPoints[2]);
				tp3 = walls.testPoint(tVertex[(length - 1) * 4 + stake - 1][0],
						tVertex[(length - 1) * 4 + stake - 1][1], wallPoints[0],
						wallPoints[2]);
				tp4 = walls.testPoint(tVertex[(length - 1) * 4 + stake + 2][0],
						tVertex[(length - 1) * 4 + stake + 2][1], wallPoints[0],
						wallPoints[2]);
				points[0] = tVertex[i * 4 + stake - 1];
				points[1] = tVertex[i * 4 + stake + 2];
				if (!tp1 || !tp2 || !tp3 || !tp4) {
					points[0] = tVertex[i * 4 + stake];
					points[1] = tVertex[i * 4 + stake + 1];
				}
			} else if (stake == 2) {
				// Stake 2 draws corners 0 and 1 without any visibility test.
				points[0] = tVertex[i * 4 + stake - 2];
				points[1] = tVertex[i * 4 + stake - 1];
			} else { // 值为3的情况
				tp1 = walls.testPoint(tVertex[2][0], tVertex[2][1], wallPoints[0],
						wallPoints[2]);
				tp2 = walls.testPoint(tVertex[1][0], tVertex[1][1], wallPoints[0],
						wallPoints[2]);
				tp3 = walls.testPoint(tVertex[(length - 1) * 4 + stake - 1][0],
						tVertex[(length - 1) * 4 + stake - 1][1], wallPoints[0],
						wallPoints[2]);
				tp4 = walls.testPoint(tVertex[(length - 1) * 4 + stake - 2][0],
						tVertex[(length - 1) * 4 + stake - 2][1], wallPoints[0],
						wallPoints[2]);
				points[0] = tVertex[i * 4 + stake - 1];
				points[1] = tVertex[i * 4 + stake - 2];
				if (!tp1 || !tp2 || !tp3 || !tp4) {
					points[0] = tVertex[i * 4 + stake];
					points[1] = tVertex[i * 4 + stake - 3];
				}
			}
		}

		grid[i].setPenStyle(pen);
		grid[i].setLocation(points);
		grid[i].draw(g2);
		// Appending with connect false keeps the wall segment a separate subpath from the floor
		// segment.
		GeneralPath tempPath=new GeneralPath();
		tempPath.moveTo(points[0][0], points[0][1]);
		tempPath.lineTo(points[1][0], points[1][1]);
		gridPath.append(tempPath,false);
	}

	/**
	 * Returns 0 or 1 when the right-face bit (index floor) is set or angleX is a multiple of 360,
	 * giving 0 when the top bit is set. Otherwise it returns -2 with the top bit and -1 without,
	 * which paint treats as hidden. For example, angleX 720 with the top bit set gives 0.
	 */
	private int getXStake(int shownFace) {
		if (((shownFace >> floor) & 1) == 1
				|| paper.properties.getAngleX() % 360 == 0) {
			if (((shownFace >> 4) & 1) == 1) {
				return 0;
			} else {
				return 1;
			}
		} else if (((shownFace >> 4) & 1) == 1) {
			return -2;
		} else {
			return -1;
		}
	}

	/**
	 * Stays -1, which hides the Y axis and grid, unless the top or bottom bit is set. With the
	 * back bit, or angleX a multiple of 360, it picks 0 or 2 (top) or 3 or 1 (bottom); otherwise,
	 * with the front bit, it picks 1 or 3 or 2 or 0. Each choice depends on whether compass.max
	 * returns its first argument.
	 */
	private int getYstake(int shownFace) {
		int stake = -1;
		if (((shownFace >> 1) & 1) == 1
				|| paper.properties.getAngleX() % 360 == 0) {
			if (((shownFace >> 4) & 1) == 1) {
				stake = (compass.max(1, 4) == 1) ? 0 : 2;
			} else if (((shownFace >> 5) & 1) == 1) {
				stake = (compass.max(1, 5) == 1) ? 3 : 1;
			}
		} else if (((shownFace) & 1) == 1) {

			if (((shownFace >> 4) & 1) == 1) {
				stake = (compass.max(0, 4) == 0) ? 1 : 3;
			} else if (((shownFace >> 5) & 1) == 1) {
				stake = (compass.max(0, 5) == 0) ? 2 : 0;
			}
		}
		return stake;
	}

	/**
	 * The angle test passes for angleY 90 or 270 but not 0, 180 or 360: for example, 270 % 90 == 0
	 * while 270 % 180 == 90. The front bit gives 0, the x = 0 edge, and negative results mark the
	 * axis hidden as in getXStake.
	 */
	private int getZStake(int shownFace) {
		if (((shownFace >> floor) & 1) == 1
				|| ((paper.properties.getAngleY() % 90 == 0 || paper.properties
						.getAngleY() % 270 == 0) && paper.properties
						.getAngleY() % 180 != 0 && paper.properties.getAngleY() % 360 != 0)) {
			if (((shownFace >> 0) & 1) == 1) {
				return 0;
			} else {
				return 1;
			}
		} else if (((shownFace >> 0) & 1) == 1) {
			return -2;
		} else {
			return -1;
		}
	}

	/**
	 * Returns true when vb and ve should be swapped. A vertical line compares x with the origin x;
	 * otherwise it evaluates the line at the origin x and checks whether that point lies below the
	 * origin y in screen space. For example, vb (0,0), ve (10,10) and origin (5,2) give slope 1
	 * and y = 5 > 2 at x = 5, and since 0 < 10 the result is true.
	 */
	private boolean adjustDirection(float[] vb, float[] ve) {
		if (vb[0] == ve[0]) {
			return (vb[0] < paper.origin[0]) ? vb[1] < ve[1] : vb[1] > ve[1];
		} else {
			float a = (ve[1] - vb[1]) / (ve[0] - vb[0]);
			float b = vb[1] - vb[0] * a;
			b = a * paper.origin[0] + b;
			return (b > paper.origin[1]) ? (vb[0] < ve[0]) : (vb[0] > ve[0]);
		}
	}

	/**
	 * Applies one matrix to every block so ticks, labels and faces share one projected space;
	 * locate must run first because it clears and rebuilds them.
	 */
	public void transform(ChartMatrix m) {
		xTickPos.transform(m);
		xLabelPos.transform(m);
		yTickPos.transform(m);
		zTickPos.transform(m);
		zLabelPos.transform(m);
		floorFace.transform(m);
		originYFace.transform(m);
	}

	/**
	 * 设置所有坐标轴坐标信息,只针对于三个部分
	 */
	public void locate() {
		compass = paper.getCompass();
		xTickPos.clear();
		xLabelPos.clear();
		yTickPos.clear();
		zTickPos.clear();
		zLabelPos.clear();
		floorFace.clear();
		originYFace.clear();
		float[] length = paper.getLength();
		xLen = length[0];
		yLen = length[1];
		zLen = length[2];
		unit = paper.getUnit();
		// Floor at y = 0 and origin-Y plane at paper.availableOriginY(originY), each with x-z
		// corners (0,0), (xLen,0), (xLen,zLen), (0,zLen); the edge indices in paint rely on this
		// corner order.
		floorFace.addVertex(0, 0, 0);
		floorFace.addVertex(xLen, 0, 0);
		floorFace.addVertex(xLen, 0, zLen);
		floorFace.addVertex(0, 0, zLen);
		originY = paper.getOriginY();
		originYFace.clear();
		originYFace.addVertex(0, paper.availableOriginY(originY), 0);
		originYFace.addVertex(xLen, paper.availableOriginY(originY), 0);
		originYFace.addVertex(xLen, paper.availableOriginY(originY), zLen);
		originYFace.addVertex(0, paper.availableOriginY(originY), zLen);

		setXAxis();
		setYAxis();
		setZAxis();
	}

	/**
	 * Null labels leave the blocks empty, so there are no X ticks or grid. Line-unit mode puts one
	 * tick per label at x = i * unit[0], with labels on the ticks. Otherwise it builds
	 * labels.length + 1 boundary ticks with labels halfway between, so 3 labels and unit 20 give
	 * ticks 0, 20, 40, 60 and labels 10, 30, 50.
	 */
	private void setXAxis() {
		int i;
		float x = 0;
		float y = 0;
		float z = 0;
		String[] labels = axisX.getLabels();
		if (labels != null) {
			if (axisX.isLineUnit()) {
				for (x = 0, i = 0; i < labels.length; x += unit[0], i++) {
					xTickPos.addVertex(x, y, z);
					xTickPos.addVertex(x, y, zLen);
					xTickPos.addVertex(x, yLen, zLen);
					xTickPos.addVertex(x, yLen, z);
				}
				xLabelPos = xTickPos;
			} else {
				xLabelPos = new ChartBlock();
				for (x = 0, i = 0; i <= labels.length; x += unit[0], i++) {
					xTickPos.addVertex(x, y, z);
					xTickPos.addVertex(x, y, zLen);
					xTickPos.addVertex(x, yLen, zLen);
					xTickPos.addVertex(x, yLen, z);
				}
				for (x = unit[0] / 2, i = 0; i < labels.length; x += unit[0], i++) {
					xLabelPos.addVertex(x, y, z);
					xLabelPos.addVertex(x, y, zLen);
					xLabelPos.addVertex(x, yLen, zLen);
					xLabelPos.addVertex(x, yLen, z);
				}
			}

		}
	}

	/**
	 * Lays numOfTick + 1 tick planes pace pixels apart, starting at (labelStartValue - min) *
	 * unit[1]. For example, min 0, start value 0, tick pace 10, unit 2 and 5 ticks give y = 0, 20,
	 * ..., 100.
	 */
	private void setYAxis() {
		int i;
		float pace = (float) axisY.getTickPace() * unit[1];
		float start = (float) -(axisY.getMin() - axisY.getLabelStartValue()) * unit[1];
		float x = 0, y = 0, z = 0;
		int numOfTick = axisY.getNumOfTick();
		for (y = start, i = 0; i <= numOfTick; y += pace, i++) {
			yTickPos.addVertex(x, y, z);
			yTickPos.addVertex(xLen, y, z);
			yTickPos.addVertex(xLen, y, zLen);
			yTickPos.addVertex(x, y, zLen);
		}
	}

	/**
	 * Follows the scheme of setXAxis along z, with corners (0,z), (xLen,z) at y = 0, then
	 * (xLen,z), (0,z) at yLen. unit[2] is first set from axisZ.getUnit(zLen).
	 */
	private void setZAxis() {
		int i;
		unit[2] = axisZ.getUnit(zLen);
		float x = 0;
		float y = 0;
		float z = 0;
		String[] labels = axisZ.getLabels();
		if (labels != null) {
			if (axisZ.isLineUnit()) {
				for (z = 0, i = 0; i < labels.length; z += unit[2], i++) {
					zTickPos.addVertex(x, y, z);
					zTickPos.addVertex(xLen, y, z);
					zTickPos.addVertex(xLen, yLen, z);
					zTickPos.addVertex(x, yLen, z);
				}
				zLabelPos = zTickPos;
			} else {
				zLabelPos = new ChartBlock();
				for (z = 0, i = 0; i <= labels.length; z += unit[2], i++) {
					zTickPos.addVertex(x, y, z);
					zTickPos.addVertex(xLen, y, z);
					zTickPos.addVertex(xLen, yLen, z);
					zTickPos.addVertex(x, yLen, z);
				}
				for (z = unit[2] / 2, i = 0; i < labels.length; z += unit[2], i++) {
					zLabelPos.addVertex(x, y, z);
					zLabelPos.addVertex(xLen, y, z);
					zLabelPos.addVertex(xLen, yLen, z);
					zLabelPos.addVertex(x, yLen, z);
				}
			}
		}
	}
	
	/**
	 * Returns the X, Y and Z stakes for the current shownFace and refreshes the shownFace field;
	 * negative entries mark hidden axes.
	 */
	protected int[] getStake() {
		shownFace = paper.getShownFace();
		int[] stake = new int[3];
		stake[0]=getXStake(shownFace);
		stake[1]=getYstake(shownFace);
		stake[2]=getZStake(shownFace);
		return stake;
	}

	/**
	 * Rebuilt by each paintGridLines call, and left empty when that axis's grid is off.
	 */
	public GeneralPath getGridXAreaPath() {
		return gridXAreaPath;
	}

	public GeneralPath getGridYAreaPath() {
		return gridYAreaPath;
	}

	public GeneralPath getGridZAreaPath() {
		return gridZAreaPath;
	}
	/**
	 * Tests the X grid path with GeneralPath.intersects against the 10-by-10 pixel square centred
	 * on the mouse point; before init the path is null.
	 */
	public boolean searchSelectedGridX(int mouseX, int mouseY){
		return gridXAreaPath.intersects(mouseX-5, mouseY-5, 10, 10);
	}
	public boolean searchSelectedGridY(int mouseX, int mouseY){
		
		return gridYAreaPath.intersects(mouseX-5, mouseY-5, 10, 10);
	}
	public boolean searchSelectedGridZ(int mouseX, int mouseY){
		return gridZAreaPath.intersects(mouseX-5, mouseY-5, 10, 10);
	}
	
}
