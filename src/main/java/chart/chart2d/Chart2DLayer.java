/*
 * Lays out and paints the axes, grid, back wall and threshold bands of a 2D chart by mapping
 * chart-space points through the matrix m2 into drawing coordinates. setTransformParam supplies
 * the origin and graph rectangles, and transformNormal, a transformBench method or transformRadar
 * builds m2. init reads the axis ranges, and locate computes untransformed axis, tick, label and
 * wall points and stores their transformed copies in the t-prefixed arrays. With depth on, locate
 * also keeps copies shifted by -depthW in x and +depthH in y. The paint and search methods only
 * read what locate and paintGrid or paintWall produced, so locate must follow the latest
 * transform.
 */
package chart.chart2d;

import chart.ChartWall;
import chart.GridLine;
import chart.axis.ChartAxis;
import chart.axis.ChartCategoryAxis;
import chart.axis.ChartNumericAxis;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.properties.ChartWallProperties;
import chart.util.ChartRenderTools;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Holds per-layer layout state; the point arrays are null until locate runs, and each call
 * replaces them with new arrays rather than updating them.
 */
public class Chart2DLayer {
	/**
	 * Placement choices for the x axis in locate: at value zero of y (or yMin when yMin is above
	 * zero), at yMin, or at yMax; any other value leaves it at position 0.
	 */
	public static final int AXIS_X_POSITION_YORIGIN = 0;
	public static final int AXIS_X_POSITION_YMIN = 1;
	public static final int AXIS_X_POSITION_YMAX = 2;
	/**
	 * Same choices for the y axis along x; with a category x axis the origin option always yields
	 * position 0.
	 */
	public static final int AXIS_Y_POSITION_XORIGIN = 0;
	public static final int AXIS_Y_POSITION_XMIN = 1;
	public static final int AXIS_Y_POSITION_XMAX = 2;

	protected ChartAxis axisX;

	protected ChartAxis axisY;

	/**
	 * Chart-space rectangle; its width and height are the untransformed lengths of the x and y
	 * axes.
	 */
	private Rectangle2D.Float originArea;

	/**
	 * Drawing rectangle the transforms map onto; its center is where the chart-space center lands.
	 */
	private Rectangle2D.Float graphArea;

	/**
	 * Extra factors multiplied into the area ratio by the normal and bench transforms;
	 * transformRadar uses them alone.
	 */
	private float scaleX;

	private float scaleY;

	/**
	 * m2 maps every point this class draws; m1 is a work matrix that the transform methods set up
	 * and multiply into m2.
	 */
	protected Chart2DMatrix m2;

	private Chart2DMatrix m1;

	/**
	 * Set by prepare from the axes and used in the final shift of each transform.
	 */
	private float xZeroPosition;

	private float yZeroPosition;

	private int axisXPosition;

	private int axisYPosition;

	/**
	 * The four wall corners after transformation, in the order setWall builds them.
	 */
	private float wp[][];

	/**
	 * Axis endpoints in chart space: row 0 is the min end and row 1 the max end, each row as {x,
	 * y}.
	 */
	protected float axisXPos[][];

	protected float axisYPos[][];

	/**
	 * Untransformed x tick positions; xLabelPos can be the very same array (see setAxisX).
	 */
	private float xTickPos[][];

	protected float yTickPos[][];

	private float[][] xLabelPos;

	/**
	 * t-prefixed arrays hold m2-transformed copies of the matching arrays; tD-prefixed ones add
	 * the depth offset on top.
	 */
	private float[][] tXTickPos;

	private float[][] tXLabelPos;

	protected float[][] tYTickPos;

	private float[][] tDXTickPos;

	private float[][] tDXLabelPos;

	private float[][] tDYTickPos;

	private float[][] tDXPos;

	private float[][] tDYPos;

	/**
	 * Axis ranges read in init; xMin and xMax are only refreshed when the x axis is numeric.
	 */
	private float yMax;

	private float yMin;

	private float xMax;

	private float xMin;

	private float[][] tXPos;

	protected float[][] tYPos;

	/**
	 * Derived from useDepth and depth in init and locate, so setting either alone changes nothing
	 * until one of those runs.
	 */
	private boolean isDepth;

	private boolean useDepth = false;

	private int depth;

	private int depthDirection;

	/**
	 * Depth offsets in drawing units, clamped so they are never negative.
	 */
	float depthW;

	float depthH;

	private Chart2DPaper paper;

	/**
	 * True after a bench transform and false after transformNormal or transformRadar; paintGrid
	 * and paintWall swap line orientation on it.
	 */
	private boolean isBench;

	/**
	 * Per-tick grid segments kept after painting for hit testing; paintGrid allocates new arrays
	 * each time.
	 */
	private Line2D gridXPath[];

	protected Line2D gridYPath[];

	/**
	 * Unions of the grid segments that searchGridX and searchGridY test against.
	 */
	protected GeneralPath gridXAreaPath;

	protected GeneralPath gridYAreaPath;

	private boolean isCombo;
	
	/**
	 * Transformed corners of the two threshold bands, computed only when at least one threshold
	 * line is shown.
	 */
	private float[][] tThreshold;
	
	private float[][] tThreshold2;
	
	private int chartCount;

	private boolean showCategoryAndSeries;

	/**
	 * Closed wall outline, rebuilt by paintWall while the wall is shown and read by searchWall.
	 */
	GeneralPath wallPath = new GeneralPath();

	/**
	 * Axes, areas and ranges stay unset until their setters, setTransformParam and init are
	 * called.
	 */
	Chart2DLayer(Chart2DPaper paper) {
		this.paper = paper;
		m1 = new Chart2DMatrix();
		m2 = new Chart2DMatrix();
		xZeroPosition = 0;
		yZeroPosition = 0;
	}

	/**
	 * Must run after the axes are set, since the y axis is cast to ChartNumericAxis
	 * unconditionally. isCombo is reset here, so setCombo has to come after init to stick.
	 * Example: depth 10 at direction 45 gives depthW and depthH of about 7.07; at direction 120
	 * the cosine is negative, so depthW is clamped to 0 and depthH is about 8.66.
	 */
	public void init() {
		// judge the chart is drawn by depth
		isDepth = useDepth && depth > 0;
		// this value will used by the wall (degrees to radians)
		depthW = (float) (depth * Math.cos(0.017453292519943295 * depthDirection));
		depthH = (float) (depth * Math.sin(0.017453292519943295 * depthDirection));
		depthW = depthW < 0 ? 0 : depthW;
		depthH = depthH < 0 ? 0 : depthH;
		isCombo = false;
		
		gridXAreaPath=new GeneralPath();
		gridYAreaPath=new GeneralPath();
		
		
		yMin = (float) ((ChartNumericAxis) axisY).getMin();
		yMax = (float) ((ChartNumericAxis) axisY).getMax();
		// For a category x axis the x range keeps its previous values, 0 on a new layer.
		if (axisX instanceof ChartNumericAxis) {
			this.xMin = (float) ((ChartNumericAxis) axisX).getMin();
			this.xMax = (float)  ((ChartNumericAxis) axisX)
					.getMax();
		}
	}

	/**
	 * 
	 *this method will must call in transform.
	 */
	private void prepare() {
		// Zero positions are measured against originArea, so setTransformParam must come first; a
		// null axis leaves the old value in place.
		if (this.axisX != null)
			this.xZeroPosition =axisX.getZeroPosition(originArea.width);
		if (this.axisY != null)
			this.yZeroPosition =axisY.getZeroPosition(originArea.height);
	}

	/**
	 * Positions 2 and 4 measure the label unit against graphArea.height and ask the axis for
	 * getYAutoOritention; every other position uses graphArea.width and getAutoOritention. Reads
	 * graphArea, so setTransformParam must have run.
	 */
	public boolean getAutoOritention(boolean isXAxis) {
		if (isXAxis) {
			int axisPos=this.axisX.getAxisPosition();
			
			boolean horizonal =axisPos==2||axisPos==4? false :true;
			if (horizonal) {
				float xUnit = axisX.getLabelUnit(graphArea.width);
                return 		axisX.getAutoOritention(xUnit);
			} else {
				float xUnit = axisX.getLabelUnit(graphArea.height);
                return 		axisX.getYAutoOritention(xUnit); 
			}
		} else {
			int axisPos=this.axisY.getAxisPosition();
			boolean horizonal =axisPos==2||axisPos==4? false :true;
			if (horizonal) {
			  float yUnit = axisY.getLabelUnit(graphArea.width);
 
			    return axisY.getAutoOritention(yUnit);
			   
			} else {
				float yUnit = axisY.getLabelUnit(graphArea.height);
				return axisY.getYAutoOritention(yUnit); 
			}
		}

	}

	/**
	 * Needs init for the ranges, setTransformParam for originArea and a transform method for m2
	 * beforehand. The depth offsets are recomputed here as in init, so depth changes made after
	 * init still apply. Without both axes it returns right after, leaving the arrays from the
	 * previous run in place.
	 */
	void locate() {
	
		//judge the chart is drawn by depth
		isDepth = useDepth && depth > 0;
		//this value will used by the wall (degrees to radians)
		depthW = (float) (depth * Math.cos(0.017453292519943295 * depthDirection));
		depthH = (float) (depth * Math.sin(0.017453292519943295 * depthDirection));
		depthW = depthW < 0 ? 0 : depthW;
		depthH = depthH < 0 ? 0 : depthH;
	
		if (axisX == null || axisY == null) {
			return;
		}
		axisXPos = new float[2][2];
		axisYPos = new float[2][2];
		
		//if the axis tick unit small than text's size
		// we must calculate the unit width=scale*width
		float xUnit = axisX.getUnit(originArea.width);
		float yUnit = axisY.getUnit(originArea.height);
		
		//the string length of the string's width to be drawn   
		if (isBench==false) {
			if (axisX.getProperties().isBestEffort()||axisX.getProperties().getLabelTextStyle().getWordWrapper()) {
				axisX.setUnitWidth((int) (xUnit * m2.xx));
			}
		} else {
			 axisX.setUnitWidth(60);
		}
		// Example: xMin 0, xMax 50 and xUnit 10 give an x axis from 0 to 500. A category axis
		// spans the full originArea width instead.
		if (axisX instanceof ChartNumericAxis) {
			axisXPos[0][0] = xMin * xUnit;
			axisXPos[1][0] = xMax * xUnit;

		} else {
			axisXPos[0][0] = 0;
			axisXPos[1][0] = this.originArea.width;
		}
		float pointYOfAxisX = 0;
		float pointXOfAxisY = 0;
		switch (axisXPosition) {
		case Chart2DLayer.AXIS_X_POSITION_YORIGIN:
			// Example: yMin 20 and yUnit 2 put the x axis at 40; with yMin at -10 it sits at 0,
			// the position of value zero.
			pointYOfAxisX = this.yMin > 0 ? yMin * yUnit : 0;
			break;
		case Chart2DLayer.AXIS_X_POSITION_YMIN:
			pointYOfAxisX = yMin * yUnit;
			break;
		case Chart2DLayer.AXIS_X_POSITION_YMAX:
			pointYOfAxisX = yMax * yUnit;
			break;
		}
		axisXPos[0][1] = pointYOfAxisX;
		axisXPos[1][1] = pointYOfAxisX;
		// The y axis always spans the yMin to yMax positions, whatever the placement.
		this.axisYPos[0][1] = yMin * yUnit;
		this.axisYPos[1][1] = yMax * yUnit;
		switch (axisYPosition) {
		case Chart2DLayer.AXIS_Y_POSITION_XORIGIN:
			pointXOfAxisY = axisX instanceof ChartNumericAxis && this.xMin > 0 ? xMin
					* xUnit
					: 0;
			break;
		case Chart2DLayer.AXIS_Y_POSITION_XMIN:
			pointXOfAxisY = axisXPos[0][0];
			break;
		case Chart2DLayer.AXIS_Y_POSITION_XMAX:
			pointXOfAxisY = this.axisXPos[1][0];
			break;
		}
		axisYPos[0][0] = pointXOfAxisY;
		axisYPos[1][0] = pointXOfAxisY;
		

		this.tXPos = new float[axisXPos.length][2];
		this.tYPos = new float[axisYPos.length][2];

		m2.transform(axisXPos, tXPos);
		m2.transform(axisYPos, tYPos);


		// Ticks are built after the endpoints because they reuse the same unit and the crossing
		// position found above.
		setAxisX(xUnit, pointYOfAxisX);
		setAxisY(yUnit, pointXOfAxisY);
		
		this.tXTickPos = new float[xTickPos.length][2];
		this.tXLabelPos = new float[xLabelPos.length][2];
	    this.tYTickPos=new float[yTickPos.length][2];
		m2.transform(xTickPos, tXTickPos);
		m2.transform(xLabelPos, tXLabelPos);
		m2.transform(yTickPos, tYTickPos);

		// Every transformed point is shifted by -depthW in x and +depthH in y; a tick at (100,
		// 300) with both offsets 7 becomes (93, 307).
		if (this.isDepth) {

			this.tDXPos = new float[axisXPos.length][2];
			this.tDYPos = new float[axisYPos.length][2];
			this.tDXTickPos = new float[xTickPos.length][2];
			this.tDXLabelPos = new float[xLabelPos.length][2];
			this.tDYTickPos=new float[yTickPos.length][2];

			for (int i = 0; i < this.tXPos.length; i++) {				
				this.tDXPos[i][0] = this.tXPos[i][0] - depthW;
				this.tDXPos[i][1] = this.tXPos[i][1] + depthH;

			}
			for (int i = 0; i < this.tXTickPos.length; i++) {
				this.tDXTickPos[i][0] = this.tXTickPos[i][0] - depthW;
				this.tDXTickPos[i][1] = this.tXTickPos[i][1] + depthH;
			
			}
			for (int i = 0; i < this.tXLabelPos.length; i++) {
				this.tDXLabelPos[i][0] = this.tXLabelPos[i][0] - depthW;
				this.tDXLabelPos[i][1] = this.tXLabelPos[i][1] + depthH;
			}

			for (int i = 0; i < this.tYPos.length; i++) {
				this.tDYPos[i][0] = this.tYPos[i][0] - depthW;
				this.tDYPos[i][1] = this.tYPos[i][1] + depthH;

			}
			for (int i = 0; i < this.tYTickPos.length; i++) {
				this.tDYTickPos[i][0] = this.tYTickPos[i][0] - depthW;
				this.tDYTickPos[i][1] = this.tYTickPos[i][1] + depthH;
			}
		}
		//init the wall location
		setWall( axisXPos[0][0], axisXPos[1][0],
				 axisYPos[0][1], axisYPos[1][1]);
		// Threshold bands read m2 and axisYPos, so they are built last.
		setThresholdLine();
	}
	

	/**
	 * reset the depth position of the y axis by the given offsets.
	 * 
	 * @param offsetW
	 * @param offsetH
	 */
	public void resetDepthPos(float offsetW, float offsetH) {
		// Only the y depth copies are replaced; the x depth arrays keep depthW and depthH. tYPos
		// and yTickPos come from locate, so it must have run first.
		this.tDYPos = new float[axisYPos.length][2];
		this.tDYTickPos = new float[yTickPos.length][2];

		for (int i = 0; i < this.tYPos.length; i++) {

			this.tDYPos[i][0] = this.tYPos[i][0] - offsetW;
			this.tDYPos[i][1] = this.tYPos[i][1] + offsetH;
		}

		for (int i = 0; i < this.tYTickPos.length; i++) {

			this.tDYTickPos[i][0] = this.tYTickPos[i][0] - offsetW;
			this.tDYTickPos[i][1] = this.tYTickPos[i][1] + offsetH;
		}
	}

	/**
	 * Clamps to the y range: with yMin 0 and yMax 100, 150 gives 100 and -5 gives 0. The lower
	 * bound is applied last, so if yMin exceeded yMax the result would be yMin.
	 */
	public float availableValue(float value) {
		value = value < this.yMax ? value : yMax;
		value = value > this.yMin ? value : yMin;
		return value;
	}
	
	/**
	 * Same clamp on the x range, which only holds values read from the axis when the x axis is
	 * numeric.
	 */
	public float availableValueX(float value) {
		value = value < this.xMax ? value : xMax;
		value = value > this.xMin ? value : xMin;
		return value;
	}

	/**
	 * Untransformed axis lengths, the size of originArea.
	 */
	public float getXLength() {
		return this.originArea.width;
	}

	public float getYLength() {
		return this.originArea.height;
	}

	/**
	 * Without an x axis one unit covers the whole originArea width, so a value of 1 maps to the
	 * full length.
	 */
	protected float getXUnit(float width) {
		// en: unit x axis coordinate.
		return axisX == null ? (this.originArea.width)
				: axisX.getUnit(this.originArea.width);
	}

	float getXUnit() {
		// en: unit x axis coordinate.
		return (axisX == null ? (this.originArea.width) : axisX.getUnit(this.originArea.width));
	}

	/**
	 * Same fallback for y with originArea.height; setThresholdLine multiplies clamped threshold
	 * values by this.
	 */
	float getYUnit() {
		// en: unit y axis coordinate.
		return (axisY == null ? (this.originArea.height) : axisY.getUnit(this.originArea.height));
	}

	/**
	 * set x axis locating style. AXIS_X_POSITION_XXX.
	 * 
	 * @param position
	 */
	void setAxisXPosition(int position) {
		this.axisXPosition = position;
	}

	/**
	 * set y axis locating style. AXIS_Y_POSITION_XXX.
	 * 
	 * @param position
	 */
	void setAxisYPosition(int position) {
		this.axisYPosition = position;
	}

	/**
	 * set area rect and scale.
	 * 
	 * @param originArea
	 * @param graphArea
	 * @param scaleX
	 * @param scaleY
	 */
	void setTransformParam(Rectangle originArea, Rectangle graphArea,
			float scaleX, float scaleY) {

		// The fields are copied into new float rectangles, so later changes to the passed
		// Rectangles do not move this layer.
		this.originArea = new Rectangle2D.Float(originArea.x, originArea.y,
				originArea.width, originArea.height);
		this.graphArea = new Rectangle2D.Float(graphArea.x, graphArea.y,
				graphArea.width, graphArea.height);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	/**
	 * Lets callers map their own chart-space points through the current m2; every m2.transform
	 * call in this class passes a preallocated array with matching row count.
	 */
	void transform(float points[][], float tPoints[][]) {
		this.m2.transform(points, tPoints);
	}

	/**
	 * y axis is positive orientation,and
	 * y-origin<x-origin(the ordinary chart line.bar is.
	 */
	public  void transformNormal() {

		// Example: an originArea 200 wide drawn into a graphArea 400 wide with scaleX 1.5 gives
		// realScaleX 3. Scaling happens about the originArea center, which then lands on the
		// graphArea center.
		float rotOriginX = this.originArea.width / 2;
		float rotOriginY = this.originArea.height / 2;
		float scaleWidth = graphArea.width / originArea.width;
		float scaleHeight = graphArea.height / originArea.height;
		float realScaleX = scaleWidth * scaleX;
		float realScaleY = scaleHeight * scaleY;

		float originX = graphArea.x + this.graphArea.width / 2.0f;
		float originY = graphArea.y + this.graphArea.height / 2.0f;

		// prepare has to run before the final shift, which reads the zero positions it sets.
		this.prepare();
		this.m1.unit();
		this.m2.unit();
		// turn rotate-axis to (0,0)
		this.m2.shift(-rotOriginX, -rotOriginY);
		// scale
		this.m2.scale(realScaleX, realScaleY);
		// mirror by x axis
		this.m1.xmirror();
		// shift to the appointed position
		this.m1.shift(originX, originY);
		// M=M1*M2
		this.m2.mul(m1);

		// move to origin of origin ;
		this.m2.shift(xZeroPosition * realScaleX, -yZeroPosition * realScaleY);
		this.isBench = false;
	}

	/**
	 * Bench transforms pair originArea width with graphArea height and height with width, and
	 * multiply in scaleY and scaleX crosswise. Example: originArea 200 by 100 into graphArea 400
	 * by 300 with both scales 1 gives realScaleX 1.5 and realScaleY 4.
	 */
	public  void transformBench0() {
		float rotOriginX = this.originArea.width / 2;
		float rotOriginY = this.originArea.height / 2;
		float scaleWidth = graphArea.height / originArea.width;
		float scaleHeight = graphArea.width / originArea.height;
		float realScaleX = scaleWidth * scaleY;
		float realScaleY = scaleHeight * scaleX;
		
		float originX = graphArea.x + this.graphArea.width / 2.0f;
		float originY = graphArea.y + this.graphArea.height / 2.0f;
		this.prepare();
		
		this.m1.unit();
		this.m2.unit();
		// turn origin to (0,0)
		this.m2.shift(-rotOriginX, -rotOriginY);
		// scale
		this.m2.scale(realScaleX, realScaleY);
		// mirror by x=y
		this.m1.bench1();
		// M=M*M1
		this.m2.mul(m1);
		// Unlike transformNormal, the move to the graph center is applied to m2 after the multiply
		// rather than built into m1.
		this.m2.shift(originX, originY);
		// move to origin of origin ;
		this.m2.shift(yZeroPosition * realScaleY, xZeroPosition
				* realScaleX);
		this.isBench = true;

	}

	/**
	 * Same scaling as transformBench0, but m1 is given xmirror after bench1 and multiplied in a
	 * second time, and the zero shift negates the xZeroPosition term.
	 */
	public  void transformBench1() {
		float rotOriginX = this.originArea.width / 2;
		float rotOriginY = this.originArea.height / 2;

		float scaleWidth = graphArea.height / originArea.width;
		float scaleHeight = graphArea.width / originArea.height;
		float realScaleX = scaleWidth * scaleY;
		float realScaleY = scaleHeight * scaleX;
		
		float originX = graphArea.x + this.graphArea.width / 2.0f;
		float originY = graphArea.y + this.graphArea.height / 2.0f;
		
		this.prepare();
		this.m1.unit();
		this.m2.unit();

		// turn origin to (0,0)
		this.m2.shift(-rotOriginX, -rotOriginY);
		// scale
		this.m2.scale(realScaleX, realScaleY);
		this.m1.bench1();
		this.m2.mul(m1);
		this.m1.xmirror();
		this.m2.mul(m1);
		this.m2.shift(originX, originY);
		// move to origin of origin ;
		this.m2.shift(yZeroPosition * realScaleY, -xZeroPosition
				* realScaleX);
		this.isBench = true;
	}

	/**
	 * Works from graphArea instead of originArea and uses scaleX and scaleY with no area ratio. It
	 * does not call prepare, so the zero shift uses whatever zero positions the constructor or an
	 * earlier transform left.
	 */
	public  void transformRadar() {
		float rotOriginX = this.graphArea.width / 2;
		float rotOriginY = this.graphArea.height / 2;
		float originX = graphArea.x + this.graphArea.width / 2.0f;
		float originY = graphArea.y + this.graphArea.height / 2.0f;
		this.m1.unit();
		this.m2.unit();
		// turn orign to (0,0)
		this.m2.shift(-rotOriginX, -rotOriginY);
		// scale
		this.m2.scale(scaleX, scaleY);
		// mirror by x axis
		this.m1.xmirror();
		// shift to the appointed position
		this.m1.shift(originX, originY);
		// M=M1*M2
		this.m2.mul(m1);

		// move to origin of origin ;
		this.m2.shift(xZeroPosition * scaleX, -yZeroPosition * scaleY);
		this.isBench = false;
	}

	/**
	 * As transformBench1 but with bench2 in place of bench1, and the zero shift negates the
	 * yZeroPosition term instead.
	 */
	public  void transformBench2() {
		float rotOriginX = this.originArea.width / 2;
		float rotOriginY = this.originArea.height / 2;
		float scaleWidth = graphArea.height / originArea.width;
		float scaleHeight = graphArea.width / originArea.height;
		float realScaleX = scaleWidth * scaleY;
		float realScaleY = scaleHeight * scaleX;
	
		float originX = graphArea.x + this.graphArea.width / 2.0f;
		float originY = graphArea.y + this.graphArea.height / 2.0f;
		this.prepare();
		this.m1.unit();
		this.m2.unit();
		// turn origin to (0,0)
		this.m2.shift(-rotOriginX, -rotOriginY);
		// there can set scaleY=-1,but the direction is origin-->size,so,it is
		// unnecessary
		// scale
		this.m2.scale(realScaleX, realScaleY);

		this.m1.bench2();
		this.m2.mul(m1);
		this.m1.xmirror();
		this.m2.mul(m1);
		// shift to the appointed position
		this.m2.shift(originX, originY);
		// move to origin of origin ;
		this.m2.shift(-yZeroPosition * realScaleY, xZeroPosition
				* realScaleX);
		this.isBench = true;
	}

	public ChartAxis getAxisX() {
		return axisX;
	}

	public void setAxisX(ChartAxis axisX) {
		this.axisX = axisX;
	}

	public ChartAxis getAxisY() {
		return axisY;
	}

	public void setAxisY(ChartAxis axisY) {
		this.axisY = axisY;
	}

	/**
	 * Builds untransformed x tick and label positions along the line at height y. Numeric axes
	 * step from labelStartValue*unit by tickPace*unit. Scrolling category axes with
	 * custommerConstant take positions from tickmarkValue scaled by unit, or a single tick at 0
	 * when there are none. Other category axes use the label count.
	 */
	protected void setAxisX(float unit, float y) {

		if (this.axisX instanceof ChartNumericAxis) {
			ChartNumericAxis p = (ChartNumericAxis) this.axisX;
			String[] labels = p.getLabels();
			this.xTickPos = new float[labels.length][2];

			float pace = (float) p.getTickPace() * unit;
			float startPos = (float) p.getLabelStartValue() * unit;

			int numOfTick = p.getNumOfTick();
			float deltX = startPos;
			// Example: start 0, pace 5, unit 10 and numOfTick 3 give ticks at 0, 50, 100 and 150.
			for (int i = 0; i <= numOfTick; i++) {
				xTickPos[i][0] = deltX;
				xTickPos[i][1] = y;
				deltX += pace;
			}
			// Labels share the tick array, so both transformed copies come from the same points.
			this.xLabelPos = xTickPos;
		} else if (this.axisX instanceof ChartCategoryAxis&&this.axisX.custommerConstant()&&((ChartCategoryAxis)this.axisX).isScroll()) {
			ChartCategoryAxis p = (ChartCategoryAxis)this.axisX;
			double[] data = p.tickmarkValue;
			float posX = 0;		
			if(data!=null&&data.length>0){
			    xTickPos = new float[data.length][2];
				for (int i = 0; i <data.length; i++) {
					xTickPos[i][0] = (float) (posX+data[i]*unit);
					xTickPos[i][1] = y;
				}
				xLabelPos = xTickPos;				
			}else{
				xTickPos= new float[1][2];
				xTickPos[0][0] =  0;
				xTickPos[0][1] = y;	
				xLabelPos = xTickPos;		
			}			
		} else {
			ChartCategoryAxis p = (ChartCategoryAxis) this.axisX;
			String[] labels = p.getLabels();
			// Without labels the method returns early and the tick and label arrays keep their
			// previous contents.
			if(labels==null) return;
			// Line-unit axes put one tick and one label per category at 0, unit, 2*unit and so on.
			if (p.isLineUnit()) {
				xTickPos = new float[labels.length][2];
				float posX = 0;
				for (int i = 0; i < labels.length; i++) {
					xTickPos[i][0] = posX;
					xTickPos[i][1] = y;
					posX += unit;
				}
				xLabelPos = xTickPos;
			} else {
				// Otherwise ticks mark category boundaries and labels sit at centers: 3 labels
				// with unit 40 give ticks at 0, 40, 80, 120 and labels at 20, 60, 100.
				float posX = 0;
				xTickPos = new float[labels.length + 1][2];
				for (int i = 0; i <= labels.length; i++) {
					xTickPos[i][0] = posX;
					xTickPos[i][1] = y;
					posX += unit;
				}
				posX = unit / 2;
				xLabelPos = new float[labels.length][2];
				for (int i = 0; i < labels.length; i++) {
					xLabelPos[i][0] = posX;
					xLabelPos[i][1] = y;
					posX += unit;
				}

			}
		}
	}

	/**
	 * All y ticks sit at x, the crossing position from locate, and rise from labelStartValue*unit
	 * by tickPace*unit for numOfTick+1 points. Example: start 0, pace 20 and unit 2 give 0, 40,
	 * 80. These points also serve as y label points and as band boundaries in paintWall.
	 */
	protected void setAxisY(float unit, float x) {
		ChartNumericAxis p = (ChartNumericAxis) axisY;
		String[] labels = p.getLabels();
		this.yTickPos = new float[labels.length][2];

		float pace = (float) p.getTickPace() * unit;
		float startPos = (float) p.getLabelStartValue() * unit;
		int numOfTick = p.getNumOfTick();
		float deltY = startPos;
		for (int i = 0; i <= numOfTick; i++) {
			yTickPos[i][0] = x;
			yTickPos[i][1] = deltY;
			deltY += pace;

		}
	}

	/**
	 * Corners go min-min, max-min, max-max, min-max. That makes wp[0] and wp[2] opposite corners
	 * and wp[0] to wp[1] the edge at the yMin position; paintGrid and paintWall rely on this
	 * order.
	 */
	private void setWall(float xMinPos, float xMaxPos, float yMinPos,
			float yMaxPos) {

		float wallVertex[][] = new float[4][2];
		wallVertex[0][0] = xMinPos;
		wallVertex[0][1] = yMinPos;

		wallVertex[1][0] = xMaxPos;
		wallVertex[1][1] = yMinPos;

		wallVertex[2][0] = xMaxPos;
		wallVertex[2][1] = yMaxPos;

		wallVertex[3][0] = xMinPos;
		wallVertex[3][1] = yMaxPos;
		wp = new float[4][2];
		this.m2.transform(wallVertex, wp);
	}
	
	/**
	 * The first band runs from the clamped threshold up to the yMax position, the second from
	 * value zero up to the clamped second threshold. Example: yMin 0, yMax 100, yUnit 3 and a
	 * threshold of 120 clamp to 100, so the first band has zero height at 300. Both are built when
	 * either line is shown, because the style-1 band in paintThresholdLine mixes corners of both.
	 */
	private void setThresholdLine() {
		if(this.paper.getProperties().getGraphProperties().isShowThresholdLine()||
				this.paper.getProperties().getGraphProperties().isShowThresholdLine2()){
			
			float[][] threshold=new float[4][2];
			threshold[0][0]=0;
			threshold[0][1]=this.availableValue((float)this.paper.getProperties().getGraphProperties().getThresholdValue())*this.getYUnit();
			threshold[1][0]=this.originArea.width;
			threshold[1][1]=threshold[0][1];
			threshold[2][0]=this.originArea.width;
			threshold[2][1]=this.axisYPos[1][1];
			threshold[3][0]=0;
			threshold[3][1]=this.axisYPos[1][1];
			
			
			float[][] threshold2=new float[4][2];
			threshold2[0][0]=0;
			threshold2[0][1]=0;
			threshold2[1][0]=this.originArea.width;
			threshold2[1][1]=0;
			threshold2[2][0]=this.originArea.width;
			threshold2[2][1]=this.availableValue((float)this.paper.getProperties().getGraphProperties().getThresholdValue2())*this.getYUnit();
			threshold2[3][0]=0;
			threshold2[3][1]=threshold2[2][1];
			
			this.tThreshold=new float[4][2];
			this.tThreshold2=new float[4][2];
			this.m2.transform(threshold, tThreshold);
			this.m2.transform(threshold2, tThreshold2);
		}
	}

	/**
	 * Hands each visible axis its transformed axis, tick and label points, the depth-shifted
	 * copies when isDepth is set, then lets it paint. ChartRenderTools.formatMinorTickMark derives
	 * minor ticks from the major ones with half a unit; for x this is skipped when the minor tick
	 * type is 0, for y it always runs. Y labels are placed on the y tick points.
	 */
	public void paintAxis(Graphics2D g) {

		if (axisX != null) {
			if (axisX.isShow()) {
				if (this.isDepth) {
					axisX.setAxisPoint(tDXPos);
					axisX.setMajorTickMarkPoint(tDXTickPos);
					if(this.axisX.getProperties().getMinorTickMarkType()!=0){
					axisX.setMinorTickMarkPoint(ChartRenderTools
							.formatMinorTickMark(tDXTickPos, tDXPos, axisX
									.getUnit(this.originArea.width) / 2.0F));
					}
					axisX.setLabelPoint(tDXLabelPos);
				} else {
					axisX.setAxisPoint(tXPos);
					axisX.setMajorTickMarkPoint(tXTickPos);
					if(this.axisX.getProperties().getMinorTickMarkType()!=0){
					axisX.setMinorTickMarkPoint(ChartRenderTools
							.formatMinorTickMark(tXTickPos, tXPos, axisX
									.getUnit(this.originArea.width) / 2.0F));
					}
					axisX.setLabelPoint(tXLabelPos);
				}
				axisX.paint(g);
			}
		}
		if (axisY != null) {
			if (axisY.isShow()) {
				if (this.isDepth) {
					axisY.setAxisPoint(tDYPos);
					axisY.setMajorTickMarkPoint(tDYTickPos);
					axisY.setMinorTickMarkPoint(ChartRenderTools
							.formatMinorTickMark(tDYTickPos, tDYPos, axisY
									.getUnit(this.originArea.height) / 2.0F));
					axisY.setLabelPoint(tDYTickPos);
				} else {
					axisY.setAxisPoint(tYPos);
					axisY.setMajorTickMarkPoint(tYTickPos);
					axisY.setMinorTickMarkPoint(ChartRenderTools
							.formatMinorTickMark(tYTickPos, tYPos, axisY
									.getUnit(this.originArea.height) / 2.0F));
					axisY.setLabelPoint(tYTickPos);
				}
				axisY.paint(g);
			}
		}
	}

	/**
	 * Draws one grid line per tick across the wall and keeps each as a Line2D for hit testing.
	 * With a normal transform x lines are vertical from wp[0] to wp[2] height and y lines
	 * horizontal from wp[0] to wp[1]; bench transforms swap these. Needs locate to have filled the
	 * tick arrays and wp.
	 */
	public void paintGrid(Graphics2D g) {
		GridLine grid = new GridLine();

		// One two-point buffer is reused for every segment; GridLine receives it through
		// setLocation before each draw.
		float[][] p = new float[2][2];

		if (this.axisX != null) {
			if (this.axisX.getProperties().isShowGrid()) {
				grid.setPenStyle(this.axisX.getProperties().getGridPen());
				this.gridXPath=new Line2D[this.tXTickPos.length];
				this.gridXAreaPath.reset();
				for (int i = 0; i < this.tXTickPos.length; i++) {
					if (!this.isBench) {
						p[0][0] = this.tXTickPos[i][0];
						p[0][1] = this.wp[0][1];
						p[1][0] = this.tXTickPos[i][0];
						p[1][1] = this.wp[2][1];
					} else {
						p[0][0] = this.wp[0][0];
						p[0][1] = tXTickPos[i][1];
						p[1][0] = this.wp[2][0];
						p[1][1] = this.tXTickPos[i][1];

					}
					gridXPath[i] = new Line2D.Float();
					gridXPath[i].setLine(
							p[0][0], p[0][1],
							p[1][0], p[1][1]);
					
					grid.setLocation(p);
					grid.draw(g);
				}
				// In depth mode each x grid entry is overwritten with the segment from the shifted
				// tick back to the tick, so x hit testing then follows these connectors. The
				// indexes line up because tDXTickPos has the same length as tXTickPos.
				if (this.isDepth) {
					for (int i = 0; i < tDXTickPos.length; i++) {
						p[0][0] = this.tDXTickPos[i][0];
						p[0][1] = this.tDXTickPos[i][1];
						p[1][0] = tDXTickPos[i][0] + depthW;
						p[1][1] = this.tDXTickPos[i][1] - depthH;
						gridXPath[i].setLine(
								p[0][0], p[0][1],
								p[1][0], p[1][1]);
						grid.setLocation(p);
						grid.draw(g);
					}
				}
				for(int i= 0;i<this.gridXPath.length;i++){
					this.gridXAreaPath.append(this.gridXPath[i],false);
				}
			}

		}
		if (this.axisY != null) {
			if (this.axisY.getProperties().isShowGrid()) {
				grid.setPenStyle(this.axisY.getProperties().getGridPen());
				this.gridYAreaPath.reset();
				gridYPath=new Line2D[this.tYTickPos.length];
				for (int i = 0; i < this.tYTickPos.length; i++) {
					if (!this.isBench) {
						p[0][0] = this.wp[0][0];
						p[0][1] = this.tYTickPos[i][1];
						p[1][0] = this.wp[1][0];
						p[1][1] = this.tYTickPos[i][1];
					} else {
						p[0][0] = this.tYTickPos[i][0];
						p[0][1] = this.wp[0][1];
						p[1][0] = this.tYTickPos[i][0];
						p[1][1] = this.wp[2][1];
					}
					this.gridYPath[i]=new Line2D.Float();
					this.gridYPath[i].setLine(
							p[0][0], p[0][1],
							p[1][0], p[1][1]);
					grid.setLocation(p);
					grid.draw(g);
				}

				if (this.isDepth) {
					// For combo bench charts both endpoints are the tick itself, so each segment
					// has zero length; otherwise each y tick gets a connector to its depth-shifted
					// position.
					if (this.isCombo && this.isBench) {
						for (int i = 0; i < tYTickPos.length; i++) {
							p[0][0] = tYTickPos[i][0];
							p[0][1] = tYTickPos[i][1];
							p[1][0] = tYTickPos[i][0];
							p[1][1] = tYTickPos[i][1];
							grid.setLocation(p);
							grid.draw(g);

						}
					} else {
						for (int i = 0; i < tYTickPos.length; i++) {
							p[0][0] = tYTickPos[i][0];
							p[0][1] = tYTickPos[i][1];
							p[1][0] = tYTickPos[i][0] - depthW;
							p[1][1] = tYTickPos[i][1] + depthH;
							grid.setLocation(p);
							grid.draw(g);

						}
					}
				}
				// The y union keeps the wall-crossing lines, since gridYPath is not overwritten in
				// depth mode.
				for(int i= 0;i<this.gridYPath.length;i++){
					this.gridYAreaPath.append(this.gridYPath[i],false);
				}
				
			}
		}
	}

	public int getDepth() {
		return this.depth;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setDepthDirection(int depthDirection) {
		this.depthDirection = depthDirection;
	}

	public boolean isDepth() {
		return this.isDepth;
	}

	/**
	 * Returns the point halfStep short of p2 on the segment from p1. Example: p1 (0,0), p2 (10,0)
	 * and halfStep 2 give length 10, parameter 0.8 and (8,0). When p1 equals p2 the length is 0
	 * and both coordinates come out NaN.
	 */
	private float[] calculatePiont(float p1[], float p2[], float halfStep) {
		float result[] = new float[2];
		float length = (float) Math.sqrt(Math
				.pow(p1[1] - p2[1], 2.0)
				+ Math.pow(p1[0] - p2[0], 2.0));
		float parameter = (length - halfStep) / length;
		result[0] = p1[0] + parameter * (p2[0] - p1[0]);
		result[1] = p1[1] + parameter * (p2[1] - p1[1]);
		return result;
	}

	/**
	 * Tests a 10 by 10 square centered on the point against the union; false before paintGrid
	 * builds gridXPath or while the grid is hidden.
	 */
	public boolean searchGridX(int pX, int pY) {
		if (this.gridXPath != null)
			if(this.axisX.getProperties().isShowGrid()){
				return this.getGridXAreaPath().intersects(pX-5,pY-5, 10, 10);
			}
				
		return false;
	}

	/**
	 * Same square test against the y grid union.
	 */
	public boolean searchGridY(int pX, int pY) {
		if (this.gridYPath != null)
			if(this.axisY.getProperties().isShowGrid()){
				return this.getGridYAreaPath().intersects(pX-5,pY-5, 10, 10);
			}
		return false;
	}

	/**
	 * Label, tip and axis hit tests delegate straight to the axes, so both axes must be set.
	 */
	public String searchAxisXLabel(int pX, int pY) {
		return this.axisX.searchAxisLabel(pX, pY);
	}

	public String searchAxisYLabel(int pX, int pY) {
		return this.axisY.searchAxisLabel(pX, pY);
	}
	
	public boolean IsShowAxisXLabelTips(){
		return this.axisX.IsShowLabelTips();
	}
	public boolean IsShowAxisYLabelTips(){
		return this.axisY.IsShowLabelTips();
	}

	public boolean searchAxisX(int pX, int pY) {
		return this.axisX.searchSelectedAxis(pX, pY);
	}

	public boolean searchAxisY(int pX, int pY) {
		return this.axisY.searchSelectedAxis(pX, pY);
	}

	public Shape getGridXAreaPath() {
		return gridXAreaPath;
	}

	public Shape getGridYAreaPath() {
		return gridYAreaPath;
	}

	/**
	 * Draws only when the paper shows walls: the front face from wp with pattern1 and the border,
	 * in depth mode two extra faces, then half-interval bands with pattern2. wallPath is refreshed
	 * first, so searchWall follows the last painted wall.
	 */
	public void paintWall(Graphics2D g, ChartWall wall) {
		boolean showWall=this.paper.properties.isShowWall();
		ChartWallProperties prop=wall.getProperties();
		
		GeneralPath path=new GeneralPath();

		ChartFillPattern wallPattern=prop.getPattern1();
		ChartFillPattern wallPattern2=prop.getPattern2();
		ChartPenStyle wallBorder=prop.getBorder();
		if(showWall){
			
			Point2D.Float wallPoint[] = new Point2D.Float[4];
			wallPoint[0] = new Point2D.Float(this.wp[0][0], this.wp[0][1]);
			wallPoint[1] = new Point2D.Float(this.wp[1][0], this.wp[1][1]);
			wallPoint[2] = new Point2D.Float(this.wp[2][0], this.wp[2][1]);
			wallPoint[3] = new Point2D.Float(this.wp[3][0], this.wp[3][1]);	
			wall.setPoint(wallPoint);
			this.wallPath.reset();
			this.wallPath.moveTo(this.wp[0][0], this.wp[0][1]);	
			this.wallPath.lineTo(this.wp[1][0], this.wp[1][1]);
			this.wallPath.lineTo(this.wp[2][0], this.wp[2][1]);
			this.wallPath.lineTo(this.wp[3][0], this.wp[3][1]);
			this.wallPath.closePath();		
			if (this.wp != null) {
				wall.setPattern(wallPattern);
				wall.setPen(wallBorder);
				wall.draw(g);
				if (this.isDepth) {
					path.reset();
					// Combo bench charts put the first extra face on the wp[1] to wp[2] edge,
					// others on the wp[0] to wp[3] edge; the second extra face always sits on the
					// wp[0] to wp[1] edge.
					if (this.isCombo && this.isBench) {
						path.moveTo(wp[1][0], wp[1][1]);
						path.lineTo(wp[1][0] - depthW, wp[1][1] + depthH);
						path.lineTo(wp[2][0] - depthW, wp[2][1] + depthH);
						path.lineTo(wp[2][0], wp[2][1]);

					} else {
						path.moveTo(wp[0][0], wp[0][1]);
						path.lineTo(wp[0][0] - depthW, wp[0][1] + depthH);
						path.lineTo(wp[3][0] - depthW, wp[3][1] + depthH);
						path.lineTo(wp[3][0], wp[3][1]);
					}
					path.closePath();
					// With no pattern1 the face gets only its border.
					if(wallPattern!=null) wallPattern.fill(g,path);			
					wallBorder.draw(g,path);
					
					path.reset();
					path.moveTo(wp[0][0], wp[0][1]);
					path.lineTo(wp[0][0] - depthW, wp[0][1] + depthH);
					path.lineTo(wp[1][0] - depthW, wp[1][1] + depthH);
					path.lineTo(wp[1][0], wp[1][1]);
					path.closePath();	
					if(wallPattern!=null)  wallPattern.fill(g,path);	
					wallBorder.draw(g,path);
				}
			}
			if (this.wp != null) {
				float points[][] = new float[4][2];
				// For each gap between neighbouring y ticks the band covers the first half, from
				// tick i to the midpoint; ticks at 300 and 250 give a band from 300 to 275.
				// Corners are stored in the order 0, 1, 3, 2 so the quad is walked around its
				// edge. With a single tick there are no bands.
				Point2D.Float tickPoints[][] =new Point2D.Float[this.tYTickPos.length-1][4];
				for(int i=0;i<this.tYTickPos.length-1;i++){
					if(!this.isBench){
						points[0][0]=this.wp[0][0];points[0][1]=this.tYTickPos[i][1];
						points[1][0]=this.wp[1][0];points[1][1]=this.tYTickPos[i][1];
						points[2][0]=this.wp[0][0];points[2][1]=(this.tYTickPos[i][1]+this.tYTickPos[i+1][1])/2;
						points[3][0]=this.wp[1][0];points[3][1]=(this.tYTickPos[i][1]+this.tYTickPos[i+1][1])/2;
					}else{
						points[0][0]=this.tYTickPos[i][0];points[0][1]=this.wp[0][1];
						points[1][0]=this.tYTickPos[i][0];points[1][1]=this.wp[2][1];
						points[2][0]=(this.tYTickPos[i][0]+this.tYTickPos[i+1][0])/2;points[2][1]=this.wp[0][1];
						points[3][0]=(this.tYTickPos[i][0]+this.tYTickPos[i+1][0])/2;points[3][1]=this.wp[2][1];
					}
					tickPoints[i][0]= new Point2D.Float(points[0][0],points[0][1]);
					tickPoints[i][1]= new Point2D.Float(points[1][0],points[1][1]);
					tickPoints[i][2]= new Point2D.Float(points[3][0],points[3][1]);
					tickPoints[i][3]= new Point2D.Float(points[2][0],points[2][1]);
				}
				wall.setPattern(wallPattern2);
				wall.setBoundFillPoint(tickPoints);
				wall.boundFill(g);	
				// The same half bands are repeated on the depth face, reusing tickPoints; rows 0
				// and 1 of tpoints alias rows of points, whose values are copied into new Point2D
				// objects in the same iteration.
				if (this.isDepth) {
					float tpoints[][]=new float[4][2];
					for(int i=0;i<this.tYTickPos.length-1;i++){
						points[0][0]=this.tYTickPos[i][0];points[0][1]=this.tYTickPos[i][1];
						points[1][0]=this.tYTickPos[i][0]-depthW;points[1][1]=this.tYTickPos[i][1]+depthH;
						points[2][0]=this.tYTickPos[i+1][0];points[2][1]=this.tYTickPos[i+1][1];
						points[3][0]=this.tYTickPos[i+1][0]-depthW;points[3][1]=this.tYTickPos[i+1][1]+depthH;
						
						tpoints[0]=points[0];
						tpoints[1]=points[1];
						tpoints[2][0]=(points[0][0]+points[2][0])/2;
						tpoints[2][1]=(points[0][1]+points[2][1])/2;
						tpoints[3][0]=(points[1][0]+points[3][0])/2;
						tpoints[3][1]=(points[1][1]+points[3][1])/2;
						
						tickPoints[i][0]= new Point2D.Float(tpoints[0][0],tpoints[0][1]);
						tickPoints[i][1]= new Point2D.Float(tpoints[1][0],tpoints[1][1]);
						tickPoints[i][2]= new Point2D.Float(tpoints[3][0],tpoints[3][1]);
						tickPoints[i][3]= new Point2D.Float(tpoints[2][0],tpoints[2][1]);	
					}
					wall.setPattern(wallPattern2);
					wall.setPen(wallBorder);
					wall.setBoundFillPoint(tickPoints);
					wall.boundFill(g);	
					// The border of the depth face is drawn again on top of its bands.
					path.reset();
					path.moveTo(wp[0][0], wp[0][1]);
					path.lineTo(wp[0][0] - depthW, wp[0][1] + depthH);
					path.lineTo(wp[3][0] - depthW, wp[3][1] + depthH);
					path.lineTo(wp[3][0], wp[3][1]);
					path.closePath();
					wallBorder.draw(g,path);
				}
			}
		}
	}
	
	/**
	 * Style 0 fills each shown band in its own translucent color and draws its defining line: the
	 * first at the threshold value, the second at the second threshold. Style 1 checks only the
	 * first flag and color, fills between the two threshold lines and draws both. Depth mode
	 * offsets everything by -depthW and +depthH. Other styles draw nothing. Reads the corners
	 * setThresholdLine built in locate.
	 */
	public void paintThresholdLine(Graphics2D g2){
		
		GeneralPath path=new GeneralPath();
		switch(this.paper.getProperties().getGraphProperties().getThresholdLineStyle()){
		case 0:
			if(this.paper.getProperties().getGraphProperties().isShowThresholdLine()){
				if(this.isDepth()){
					path.reset();
					path.moveTo(this.tThreshold[0][0]-depthW, this.tThreshold[0][1]+depthH);
					path.lineTo(this.tThreshold[1][0]-depthW, this.tThreshold[1][1]+depthH);
					path.lineTo(this.tThreshold[2][0]-depthW, this.tThreshold[2][1]+depthH);
					path.lineTo(this.tThreshold[3][0]-depthW, this.tThreshold[3][1]+depthH);
					path.lineTo(this.tThreshold[0][0]-depthW, this.tThreshold[0][1]+depthH);
					path.closePath();
					g2.setColor(ChartColorPattern.transparent(this.paper.getProperties().getGraphProperties()
							.getThresholdLineColor(),paper.getProperties().getGraphProperties().getThresholdFillTransparency()));
					if(this.paper.getProperties().getGraphProperties()
							.isFillThreshold()) g2.fill(path);
					g2.setColor(this.paper.getProperties().getGraphProperties()
							.getThresholdLineColor());
					g2.drawLine(
							(int) (this.tThreshold[0][0]-depthW), 
							(int) (this.tThreshold[0][1]+depthH),
							(int) (this.tThreshold[1][0]-depthW), 
							(int) (this.tThreshold[1][1]+depthH));
				}else{
					path.reset();					
					path.moveTo(this.tThreshold[0][0], this.tThreshold[0][1]);
					path.lineTo(this.tThreshold[1][0], this.tThreshold[1][1]);
					path.lineTo(this.tThreshold[2][0], this.tThreshold[2][1]);
					path.lineTo(this.tThreshold[3][0], this.tThreshold[3][1]);
					path.lineTo(this.tThreshold[0][0], this.tThreshold[0][1]);
					path.closePath();
					g2.setColor(ChartColorPattern.transparent(this.paper.getProperties().getGraphProperties()
							.getThresholdLineColor(),paper.getProperties().getGraphProperties().getThresholdFillTransparency()));
					if(this.paper.getProperties().getGraphProperties()
							.isFillThreshold()) g2.fill(path);
					g2.setColor(this.paper.getProperties().getGraphProperties()
							.getThresholdLineColor());
					g2.drawLine((int) this.tThreshold[0][0], 
							(int) this.tThreshold[0][1],
							(int)this.tThreshold[1][0], 
							(int) this.tThreshold[1][1]);
				}
			}
			if(this.paper.getProperties().getGraphProperties().isShowThresholdLine2()){
				if(this.isDepth()){
					path.reset();
					path.moveTo(this.tThreshold2[0][0]-depthW, this.tThreshold2[0][1]+depthH);
					path.lineTo(this.tThreshold2[1][0]-depthW, this.tThreshold2[1][1]+depthH);
					path.lineTo(this.tThreshold2[2][0]-depthW, this.tThreshold2[2][1]+depthH);
					path.lineTo(this.tThreshold2[3][0]-depthW, this.tThreshold2[3][1]+depthH);
					path.lineTo(this.tThreshold2[0][0]-depthW, this.tThreshold2[0][1]+depthH);
					path.closePath();
					g2.setColor(ChartColorPattern.transparent(this.paper.getProperties().getGraphProperties()
							.getThresholdLineColor2(),paper.getProperties().getGraphProperties().getThresholdFillTransparency()));
					if(this.paper.getProperties().getGraphProperties()
							.isFillThreshold2()) g2.fill(path);
					g2.setColor(this.paper.getProperties().getGraphProperties()
							.getThresholdLineColor2());
					g2.drawLine(
							(int) (this.tThreshold2[2][0]-depthW), 
							(int) (this.tThreshold2[2][1]+depthH),
							(int) (this.tThreshold2[3][0]-depthW), 
							(int) (this.tThreshold2[3][1]+depthH));
				}else{
					path.reset();					
					path.moveTo(this.tThreshold2[0][0], this.tThreshold2[0][1]);
					path.lineTo(this.tThreshold2[1][0], this.tThreshold2[1][1]);
					path.lineTo(this.tThreshold2[2][0], this.tThreshold2[2][1]);
					path.lineTo(this.tThreshold2[3][0], this.tThreshold2[3][1]);
					path.lineTo(this.tThreshold2[0][0], this.tThreshold2[0][1]);
					path.closePath();
					g2.setColor(ChartColorPattern.transparent(this.paper.getProperties().getGraphProperties()
							.getThresholdLineColor2(),paper.getProperties().getGraphProperties().getThresholdFillTransparency()));
					if(this.paper.getProperties().getGraphProperties()
							.isFillThreshold2()) g2.fill(path);
					g2.setColor(this.paper.getProperties().getGraphProperties()
							.getThresholdLineColor2());
					g2.drawLine((int) this.tThreshold2[2][0], 
							(int) this.tThreshold2[2][1],
							(int)this.tThreshold2[3][0], 
							(int) this.tThreshold2[3][1]);
				}
			}
			break;
		case 1:
			if(this.paper.getProperties().getGraphProperties().isShowThresholdLine()){
			if(this.isDepth()){
				path.reset();
				path.moveTo(this.tThreshold[0][0]-depthW, this.tThreshold[0][1]+depthH);
				path.lineTo(this.tThreshold[1][0]-depthW, this.tThreshold[1][1]+depthH);
				path.lineTo(this.tThreshold2[2][0]-depthW, this.tThreshold2[2][1]+depthH);
				path.lineTo(this.tThreshold2[3][0]-depthW, this.tThreshold2[3][1]+depthH);
				path.lineTo(this.tThreshold[0][0]-depthW, this.tThreshold[0][1]+depthH);
				path.closePath();
				g2.setColor(ChartColorPattern.transparent(this.paper.getProperties().getGraphProperties()
						.getThresholdLineColor(),paper.getProperties().getGraphProperties().getThresholdFillTransparency()));
				if(this.paper.getProperties().getGraphProperties()
						.isFillThreshold()) g2.fill(path);
				g2.setColor(this.paper.getProperties().getGraphProperties()
						.getThresholdLineColor());
				g2.drawLine(
						(int) (this.tThreshold[0][0]-depthW), 
						(int) (this.tThreshold[0][1]+depthH),
						(int) (this.tThreshold[1][0]-depthW), 
						(int) (this.tThreshold[1][1]+depthH));
				g2.drawLine(
						(int) (this.tThreshold2[2][0]-depthW), 
						(int) (this.tThreshold2[2][1]+depthH),
						(int) (this.tThreshold2[3][0]-depthW), 
						(int) (this.tThreshold2[3][1]+depthH));
				
			}else{
				path.moveTo(this.tThreshold[0][0], this.tThreshold[0][1]);
				path.lineTo(this.tThreshold[1][0], this.tThreshold[1][1]);
				path.lineTo(this.tThreshold2[2][0], this.tThreshold2[2][1]);
				path.lineTo(this.tThreshold2[3][0], this.tThreshold2[3][1]);
				path.lineTo(this.tThreshold[0][0], this.tThreshold[0][1]);
				path.closePath();
				g2.setColor(ChartColorPattern.transparent(this.paper.getProperties().getGraphProperties()
						.getThresholdLineColor(),paper.getProperties().getGraphProperties().getThresholdFillTransparency()));
				if(this.paper.getProperties().getGraphProperties()
						.isFillThreshold()) g2.fill(path);
				g2.setColor(this.paper.getProperties().getGraphProperties()
						.getThresholdLineColor());
				g2.drawLine((int) this.tThreshold[0][0], 
						(int) this.tThreshold[0][1],
						(int)this.tThreshold[1][0], 
						(int) this.tThreshold[1][1]);
				g2.drawLine((int) this.tThreshold2[2][0], 
						(int) this.tThreshold2[2][1],
						(int)this.tThreshold2[3][0], 
						(int) this.tThreshold2[3][1]);

			}
			}
			break;
		}
	}
 
	/**
	 * Returns the live wp array, not a copy.
	 */
	public float[][] getWallCoordinate(){
		return this.wp;
	}
	
	/**
	 * Point-in-outline test on the closed wall path, which stays empty until paintWall runs with
	 * walls shown.
	 */
	public boolean searchWall(int px, int py) {
		return this.getWallPath().contains(px, py);
	}
	public GeneralPath getWallPath() {
		return this.wallPath;
	}
	/**
	 * Both getters return the live arrays, null until paintGrid builds them.
	 */
	public Line2D[] getGridXPath() {
		return gridXPath;
	}
	public Line2D[] getGridYPath() {
		return gridYPath;
	}

	/**
	 * Takes effect on the next init or locate, which derive isDepth from it.
	 */
	public void setUseDepth(boolean useDepth){
		this.useDepth=useDepth;
	}
	public boolean isCombo() {
		return isCombo;
	}
	public void setCombo(boolean isCombo) {
		this.isCombo = isCombo;
	}
	public void setChartCount(int i){
		this.chartCount=i;
	}
	public int getChartCount(){
		return this.chartCount;
	}
	public boolean isShowCategoryAndSeries() {
		return showCategoryAndSeries;
	}
	public void setShowCategoryAndSeries(boolean showCategoryAndSeries) {
		this.showCategoryAndSeries = showCategoryAndSeries;
	}
	public boolean useDepth(){
		return this.useDepth;
	}
}
