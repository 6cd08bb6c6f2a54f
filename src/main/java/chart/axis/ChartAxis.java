/*
 * Lays out and paints one chart axis: the axis line with an optional arrow, the major and minor
 * tick marks, and the tick labels, plus hit tests for labels and for the axis line. The chart
 * layout first hands in geometry through setAxisPoint, setMajorTickMarkPoint,
 * setMinorTickMarkPoint, setLabelPoint and setAxisPosition, and fills paintingLabels; init() must
 * then run before locate() or paint(), because it sizes the per-label arrays and clones the label
 * text style. paint() runs locate() and labelsLocate(), which work out each label's anchor in
 * labelsPosition and its four-corner outline in labelsPoint; drawLabels, getAxisShapes and
 * searchAxisLabel then read those arrays. Many methods near the end return fixed values here
 * (custommerConstant and isScroll return false), so the minor-label, custom-constant and scrolling
 * branches run only where an extending class returns something else.
 */
package chart.axis;

import chart.ChartLabelBase;
import chart.ChartObject;
import chart.data.ChartDataFilter;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTextStyle;
import chart.properties.ChartAxisProperties;
import chart.properties.ChartNumericAxisProperties;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Creates a chart axis.
 * Implements initiation, data process, calculation and drawing of each axis. 
 * This class could be extended to represent customized chart axis.
 */
public class ChartAxis extends ChartObject
{

    // Tick mark type
    public static final int TICK_TYPE_NONE = 0;
    public static final int TICK_TYPE_OUTSIDE = 1;
    public static final int TICK_TYPE_INSIDE = 2;
    public static final int TICK_TYPE_CROSS = 3;

    //Axis position
    /**
     * Location of axis.Constants represent the position in 2D chart.
     *
     */

    public static final int POSITION_NONE = 0;
    public static final int POSITION_TOP = 1;
    public static final int POSITION_LEFT = 2;
    public static final int POSITION_BOTTOM = 3;
    public static final int POSITION_RIGHT = 4;

    /**
     * Location of axis.Constant represents the position in 3D chart.
     */
    public static final int POSITION_3D_AUTO = 5;

    //Tick mark label
    public static final int LABEL_TYPE_OUTSIDE = 0;
    public static final int LABEL_TYPE_INSIDE = 1;

    /**
     * when the unit of axis is date, the value is 1
     */
    public static final int AXIS_UNIT_DATE = 1;

    /**
     * when the unit of axis is number, the value is 2
     */
    public static final int AXIS_UNIT_NUMBER = 2;

    /**
     * when the timeUnit of axis is year, the value is AXIS_DATE_UNIT_YEAR
     */
    public static final int AXIS_DATE_UNIT_YEAR = 0;

    /**
     * when the timeUnit of axis is quarter, the value is AXIS_DATE_UNIT_QUARTER
     */
    public static final int AXIS_DATE_UNIT_QUARTER = 1;

    /**
     * when the timeUnit of axis is month, the value is AXIS_DATE_UNIT_MONTH
     */
    public static final int AXIS_DATE_UNIT_MONTH = 2;

    /**
     * when the timeUnit of axis is week, the value is AXIS_DATE_UNIT_WEEK
     */
    public static final int AXIS_DATE_UNIT_WEEK = 3;

    /**
     * when the timeUnit of axis is Day, the value is AXIS_DATE_UNIT_DAY
     */
    public static final int AXIS_DATE_UNIT_DAY = 4;

    /**
     * when the timeUnit of axis is Hour, the value is AXIS_DATE_UNIT_HOUR
     */
    public static final int AXIS_DATE_UNIT_HOUR = 5;

    /**
     * when the timeUnit of axis is minute, the value is AXIS_DATE_UNIT_MINUTE
     */
    public static final int AXIS_DATE_UNIT_MINUTE = 6;

    /**
     * when the timeUnit of axis is second, the value is AXIS_DATE_UNIT_SECOND
     */
    public static final int AXIS_DATE_UNIT_SECOND = 7;

    /**
     * Start and end of the axis line, one row each as {x, y}; getAxisAngle, getAxisLength,
     * BottomToTop and RightToLeft read it directly, so it must be set before locate().
     */
    protected float[][] axisPoint; // axis's two position points

    // Axis tick mark points of top,left,bottom,right position
    protected float[][] majorTickMarkPoint;
    /**
     * Major and minor tick positions as rows of {x, y}; paint draws numOfTicks major rows and
     * numOfTicks - 1 minor rows, so each array needs at least that many rows.
     */
    protected float[][] minorTickMarkPoint;

    /**
     * Anchor point {x, y} per label index; labelsLocate passes row i to labelLocate for every
     * label it positions, so rows must exist up to paintLabelLength - 1.
     */
    protected float[][] labelPoint;// middle position points of labels when display no empty label text

    /**
     * Integer top-left drawing position {x, y} per label, written at the end of labelLocate and
     * read by drawLabels and drawLabel.
     */
    private int[][] labelsPosition; //the positions of labels

    //Arrow style
    private int axisArrowStyle;

    /**
     * Width available to one label, set through setUnitWidth; while it stays at -1 (or any value
     * not above zero) no word-wrap width is applied.
     */
    private int unitWidth = -1;//the width of each tick mark label area

    /**
     * Axis angle cached by labelsLocate so that rotateLabel can add it to a label's own rotation.
     */
    private double ang;//the angle of the axis line

    protected int position;//the position of axis

    /**
     * Line last drawn by drawAxis; searchSelectedAxis tests mouse clicks against it.
     */
    private Line2D.Float axisAreaPath;

    /**
     * Extra width that shearing adds to the label being placed, measured in labelLocate as sheared
     * width minus unsheared width and read by shearing().
     */
    private float shearWidth;
    /**
     * properties of axis
     */
    protected ChartAxisProperties properties;

    protected ChartDataFilter filter;//the data filter corresponding the axis
    protected ChartLabelBase[] paintingLabels;//the labels that are painting

    protected ChartTextStyle textStyle;//the text style of labels

    private boolean show;//true if the axis is visible

    /**
     * Four corner points per label outline, in the order set by setLabelsPath; used for overlap
     * tests and mouse hit tests.
     */
    private Point2D.Double[][] labelsPoint;//every labels' vertexs

    /**
     * Label step used when drawing and locating labels; init clamps it to at least 1, so the loops
     * that add it to their index always advance.
     */
    private int labelEveryN;

    /**
     * Number of labels positioned and drawn in this pass, clamped by labelsLocate to no more than
     * paintingLabelsLength and, for a numeric axis, to numOfTicks.
     */
    protected int paintLabelLength;//the painting labels length

    protected int numOfTicks;
    /**
     * Total number of labels, copied from paintingLabels.length in init; most loops over the label
     * arrays run to this count.
     */
    protected int paintingLabelsLength; //all labels length

    /**
     *  differentiate axis
     */
    private int axisPosition;//the position of the axis

    //the offset of labels
    private float labelsPosXOffset, labelsPosYOffset;

    /**
     * When true, inside labels skip calculateAxisOffset in labelLocate.
     */
    protected boolean isDepth = false;

    /**
     * Label rotation as configured, saved by init before formatAngle changes it; only its sign is
     * used, by calculateAxisOffset.
     */
    protected double orignRotate = 0;

    /**
     * Number of minor ticks between two majors; labels then fall into groups of minorTickNumber +
     * 1, the first of each group being a major label.
     */
    protected int minorTickNumber = 0;

    protected ChartTextStyle majorTextStyle;

    protected ChartTextStyle minorTextStyle;

    /**
     * When set, a major label's distance from the axis follows the major tick mark settings
     * instead of the axis-wide tick settings; the minor flag does the same for minor labels.
     */
    protected boolean correlatedMajorTickMark;

    protected boolean correlatedMinorTickMark;
    protected boolean correlatedMinorLabel;
    /**
     * False until labels carry their own styles; while false, sizes are measured with the shared
     * textStyle, otherwise with each label's own style.
     */
    protected boolean initedLabelStyle = false;

    //how to position axis relative to tick marks for category axis
    public final static int POSITION_AXIS_BETWEEN_TICKMARKS = 1;
    public final static int POSITION_AXIS_ON_TICKMARKS = 0;

    protected boolean labelAutoRotate = false;

    /**
     * Rotation forced onto the measuring style in calculateLabelsDimension when non-zero;
     * setLabelAutoRotate(false) writes it.
     */
    protected double rotation = 0;
    protected double monirrotation = 0;

    /**
     * Current tick mark values of axis.
     */
    public double[] tickmarkValue;

    /**
     * In the scrolling status, the current first label index.
     */
    public int scrollTickmarkIdx = 0;

    public boolean unScroll = true;

    /**
     * Creates an instance of ChartAxis.
     * @param properties the properties containing necessary properties to construct this axis
     */
    ChartAxis(ChartAxisProperties properties)
    {
        // Only keeps the properties; every array and style is created later by init().
        this.properties = properties;
    }

    /**
     * Initiates chart axis, including some properties such as text style, paint position, etc.
     */
    public void init()
    {
        // paintingLabels must already be set here; a null array throws at this line.
        paintingLabelsLength = paintingLabels.length;
        axisArrowStyle = 0;
        // Clones the configured style so that later rotation changes to textStyle leave the
        // properties' own style untouched.
        textStyle = (ChartTextStyle) properties.getLabelTextStyle().clone();

        axisAreaPath = new Line2D.Float();

        axisPoint = new float[2][2];
        labelsPosXOffset = 0;
        labelsPosYOffset = 0;

        // The label arrays are sized only when labels are shown, so labelsPosition and labelsPoint
        // stay null otherwise and getAxisShapes then returns null.
        if (properties.isShowTickMarkLabels())
        {
            labelsPosition = new int[paintingLabelsLength][2];
            labelsPoint = new Point2D.Double[paintingLabelsLength][4];

            labelEveryN = properties.getLabelEveryNTickMarks();
            // Values of 0, 1 or negative all become 1; for example a configured 0 gives a step of
            // 1 so every label is considered.
            labelEveryN = labelEveryN > 1 ? labelEveryN : 1;
            // Saves the raw rotation before formatAngle maps it into the 0 to 2π range, so its
            // sign is still there for calculateAxisOffset; for example -π/6 is kept here while
            // textStyle gets 11π/6.
            orignRotate = textStyle.getRotation();
            double textAngle = formatAngle(textStyle.getRotation());

            textStyle.setRotation(textAngle);
            // Rotated labels never wrap: wrapping is turned off both on the clone and on the
            // properties' style, so drawLabel, which checks the properties' style, sees the same
            // setting.
            if (textAngle != 0 && textStyle.getWordWrapper())
            {
                textStyle.setWordWrapper(false);
                properties.getLabelTextStyle().setWordWrapper(false);
            }
        }
    }

    /**
     * Locate chart axis.including : axis point, axis tick mark points 
     */
    public void locate()
    {
    	// The wrap width is set before labels are measured in labelsLocate, since the width
    	// changes how tall a wrapped label is.
    	setWrapWidth();
        if (properties.isShowTickMarkLabels() && position != POSITION_NONE)
        {
            // With automatic rotation on, labels are turned to -π/6, that is 30 degrees clockwise,
            // before they are located.
            if(labelAutoRotate &&
            	properties.IsLabelFontAutomaticOrientation() && textStyle  != null){
            	textStyle.setRotation(-Math.PI / 6);
            }
         	labelsLocate();
            
        }
    }
    
    public void setWrapWidth(){
        // In the plain case a label may wrap across all the cells it spans: unitWidth 40 with a
        // label every 3 ticks gives a wrap width of 120.
        if(!custommerConstant()){
            if (textStyle.getWordWrapper() && unitWidth > 0)
                textStyle.setWordWrap(labelEveryN > 1 ? (float) (labelEveryN * unitWidth) : unitWidth);
        }else{
            if(majorTextStyle != null && majorTextStyle.getWordWrapper() && unitWidth > 0)
                majorTextStyle.setWordWrap(unitWidth);
            if(minorTextStyle != null && minorTextStyle.getWordWrapper() && unitWidth > 0)
                minorTextStyle.setWordWrap(unitWidth);
            // When scrolling a category axis, the unit width is shared among all labels with
            // integer division; for example 100 over 3 labels gives 33, and a zero label count is
            // treated as 1 to avoid dividing by zero.
            if (isScroll() && this instanceof ChartCategoryAxis){
              		int tickN = paintingLabelsLength;
              		tickN = tickN == 0 ? 1: tickN;
              		    if(majorTextStyle != null && majorTextStyle.getWordWrapper() && unitWidth > 0)
                majorTextStyle.setWordWrap(unitWidth/tickN);
                if(minorTextStyle != null && minorTextStyle.getWordWrapper() && unitWidth > 0)
                minorTextStyle.setWordWrap(unitWidth/tickN);
              }
        }
    }

    /**
     * return LabelsSize
     */
    public Dimension getMaxDimensionOfLabelsFor3D()
    {
        // resetTextStyle makes textStyle the properties' own style object, so the word-wrap width
        // set below is written onto the properties' style too.
        resetTextStyle();
        if (!initedLabelStyle)
        {
            // Until labels have styles of their own, every label is given this same style object.
            setPaintingLabelTextStyle(textStyle);
        }

        Dimension dim = new Dimension();

        if (paintingLabels != null)
        {
            if (textStyle.getWordWrapper() && unitWidth > 0)
                textStyle.setWordWrap(unitWidth);

            // Size of the label with the most characters, truncated to whole pixels; used to
            // reserve space for the axis labels in 3D layouts, where the label position setting is
            // not checked.
            float[] f = calculateLabelsDimension();
            dim.width = (int) f[0];
            dim.height = (int) f[1];
        }
        return dim;
    }

    /**
     * return LabelsSize, empty when the labels are inside the axis
     */
    public Dimension getMaxDimensionOfLabels()
    {
        resetTextStyle();
        if (!initedLabelStyle)
        {
            setPaintingLabelTextStyle(textStyle);
        }

        Dimension dim = new Dimension();

        if (paintingLabels != null)
        {
            if (textStyle.getWordWrapper() && unitWidth > 0)
                textStyle.setWordWrap(unitWidth);

            // Inside labels take no room outside the plot, so the reserved size is 0 by 0.
            if (properties.getLabelPosition() == LABEL_TYPE_INSIDE)
            {
                dim.width = 0;
                dim.height = 0;
                return dim;
            }

            float[] f = calculateLabelsDimension();
            dim.width = (int) f[0];
            dim.height = (int) f[1];
        }
        return dim;
    }

    /**
     * The distance from the left edge to the right edge of the first label
     */
    public double getAxisFristLabelWidht()
    {
        if (paintingLabels == null)
            return 0;
        if (paintingLabels.length == 0)
            return 0;
        // Measured with the shared textStyle, whatever style the label itself carries.
        double firstWidth = textStyle.getDimension(paintingLabels[0].getLabelText()).getWidth();
        return firstWidth;
    }

    /**
     * return the width of the first label of BottomAxis
     */
    public double getBottomAxisFristLabelWidht()
    {
        if (paintingLabels == null)
            return 0;
        if (paintingLabels.length == 0)
            return 0;
        double firstWidth = 0;

        // Measured with the label's own style once styles have been assigned, otherwise with the
        // shared textStyle.
        if (!initedLabelStyle)
            firstWidth = textStyle.getDimension(paintingLabels[0].getLabelText()).getWidth();
        else
            firstWidth = paintingLabels[0].getChartTextStyle().getDimension(paintingLabels[0].getLabelText()).getWidth();

        double r = formatAngle(textStyle.getRotation());
        if (r != 0)
        {

            // With the rotation in (0, π/2] or [π, 3π/2) the first label needs no extra room;
            // other rotated cases report double the width. For example the automatic -π/6 becomes
            // 11π/6, which falls in neither range, so the result is 2 × width.
            if (((r > 0 && r <= Math.PI / 2) || (r >= Math.PI && r < Math.PI * 3 / 2)))
            {
                return 0;
            }
            
            return firstWidth * 2;
        }
        float l = getAxisLength();

        return firstWidth;
    }

    /**
     * The distance from the left edge to the right edge of the last label
     */
    public double getAxisLastLabelWidht()
    {
        if (paintingLabels == null)
            return 0;
        if (paintingLabels.length == 0)
            return 0;
        // A single label is counted only as the first label, so it reports no last-label width.
        if (paintingLabels == null || paintingLabels.length == 1)
            return 0;

        double lastWidth = textStyle.getDimension(paintingLabels[paintingLabels.length - 1].getLabelText()).getWidth();

        return lastWidth;
    }

    /**
     * return the width of the last label of BottomAxis
     */
    public double getBottomAxisLastLabelWidht()
    {
        if (paintingLabels == null)
            return 0;
        if (paintingLabels.length == 0)
            return 0;
        if (paintingLabels == null || paintingLabels.length == 1)
            return 0;
        double lastWidth = 0;

        if (!initedLabelStyle)
            lastWidth = textStyle.getDimension(paintingLabels[paintingLabels.length - 1].getLabelText()).getWidth();
        else
            lastWidth = paintingLabels[paintingLabels.length - 1].getChartTextStyle()
                    .getDimension(paintingLabels[paintingLabels.length - 1].getLabelText())
                    .getWidth();
        double r = formatAngle(textStyle.getRotation());
        if (r != 0)
        {

            // Mirror of the first-label rule: rotations in [π/2, π) or [3π/2, 2π) need no extra
            // room at the end. With 11π/6 this returns 0 while the first-label width above is
            // doubled.
            if (((r >= Math.PI / 2 && r < Math.PI) || (r >= Math.PI * 3 / 2 && r < Math.PI * 2)))
            {
                return 0;
            }
            return lastWidth * 2;
        }
        return lastWidth;

    }

    /**
     * Paints chart axis.
     * @param g2 the 2D graphics to paint to
     */
    public void paint(Graphics2D g2)
    {
        // An axis with no position draws nothing at all, not even its line.
        if (position == POSITION_NONE)
        {
            return;
        }
        // Labels are located on every paint, so drawLabels below always uses positions computed
        // from the current geometry.
        locate();
        drawAxis(g2, axisPoint);

        if (properties.isShowTickMarkLabels())
        {
            drawLabels(g2);
        }

        if (properties.getTickMarkType() != TICK_TYPE_NONE)
        {
            drawTickMark(
                    g2,
                    properties.getTickMarkPen(),
                    majorTickMarkPoint,
                    properties.getTickMarkLength(),
                    properties.getTickMarkType(),
                    numOfTicks);
        }

        if (properties.getMinorTickMarkType() != TICK_TYPE_NONE)
        {
            // Minor tick rows are one fewer than the major count, one row between each pair of
            // major ticks.
            drawTickMark(
                    g2,
                    properties.getMinorTickMarkProperties().getTickMarkPen(),
                    minorTickMarkPoint,
                    properties.getMinorTickMarkLength(),
                    properties.getMinorTickMarkType(),
                    numOfTicks - 1);
        }

    }

    /**
     * Draw axis line
     * @param g2 the 2D graphics to paint to
     * @param p the axis line points
     */
    protected void drawAxis(Graphics2D g2, float[][] p)
    {
        // Paints the axis line with the axis pen and records it in axisAreaPath for hit tests; the
        // arrow is added only for axes that are not category axes and only when setRadarArrowStyle
        // gave a non-zero style.
        GeneralPath path = new GeneralPath();
        path.reset();
        //(x1,y1),(x2,y2)
        path.moveTo(p[0][0], p[0][1]);
        path.lineTo(p[1][0], p[1][1]);
        properties.getAxisPen().draw(g2, path);
        axisAreaPath.setLine(p[0][0], p[0][1], p[1][0], p[1][1]);

        //draw axis arrow

        if (!(this instanceof ChartCategoryAxis))
        {
            if (axisArrowStyle != 0)
            {
                // The arrow points along the line from start to end; atan flips the screen y, and
                // subtracting π/2 turns that direction into the rotation handed to the arrow
                // style.
                double theta = atan(p[1][1] - p[0][1], p[1][0] - p[0][0]);
                theta -= Math.PI / 2;
                ChartAxisArrowStyle arrow = new ChartAxisArrowStyle(axisArrowStyle);
                arrow.draw(g2, (int) p[1][0], (int) p[1][1], theta);
            }
        }
    }

    /**
     * draw all tick mark
     * @param g2 graphic context
     * @param pen pen
     * @param tickPoint position array of tick marks
     * @param tickLen length of tick marks
     * @param tickType tick marks' type 
     * @param tickNum number of tick marks to draw
     */
    protected void drawTickMark(Graphics2D g2, ChartPenStyle pen, float[][] tickPoint, float tickLen, int tickType, int tickNum)
    {
        // Draws tickNum ticks at the given points, each along the normal of the axis; tickPoint
        // must have at least tickNum rows.
        if (tickPoint == null || tickPoint.length == 0)
        {
            return;
        }
        GeneralPath path = new GeneralPath();
        float x = 0, y = 0, x1 = 0, y1 = 0;
        float[] v = new float[2];
        float ang = getAxisAngle();
        // Turns the axis angle by a quarter turn to get the tick direction. For a bottom axis the
        // angle is π, giving 3π/2, so the x step below is cos(3π/2) = 0 and the y step is
        // sin(3π/2) = -1.
        ang = (float) (ang + Math.PI / 2);
        ang = (float) (ang - (ang > Math.PI * 2 ? Math.PI * 2 : 0));
        float sin = (float) Math.cos(ang);
        float cos = (float) Math.sin(ang);

        ChartPenStyle tickPen = null;
        // The pen is cloned so that drawing never changes the style held in the properties.
        ChartPenStyle axisPen = (ChartPenStyle) pen.clone();
        tickPen = axisPen;
        boolean useSubtick = false;

        for (int i = 0; i < tickNum; i++)
        {
            float tickLength = tickLen;

            v[0] = tickPoint[i][0];
            v[1] = tickPoint[i][1];
            path.reset();
            switch (tickType)
            {
                case TICK_TYPE_NONE :
                    // no ticks
                    break;
                // Continuing the bottom-axis example with length 5: y = v[1] - round(-1 × 5) =
                // v[1] + 5, so an outside tick hangs 5 pixels below the axis, away from the plot.
                case TICK_TYPE_OUTSIDE :
                    x = v[0] + Math.round(sin * tickLength);
                    y = v[1] - Math.round(cos * tickLength); // reverse direction

                    path.moveTo(x, y);
                    path.lineTo(v[0], v[1]);
                    break;
                // Same direction reversed: for the bottom axis y = v[1] - 5, so the tick runs up
                // into the plot.
                case TICK_TYPE_INSIDE :
                    x = v[0] - Math.round(sin * tickLength);
                    y = v[1] + Math.round(cos * tickLength); // reverse direction

                    path.moveTo(x, y);
                    path.lineTo(v[0], v[1]);
                    break;
                // A cross tick spans (length + 1) / 2 on each side, rounded; length 5 gives 3
                // pixels each way.
                case TICK_TYPE_CROSS :
                    x = v[0] - Math.round(sin * (tickLength + 1) / 2);
                    y = v[1] + Math.round(cos * (tickLength + 1) / 2); // reverse direction

                    x1 = v[0] + Math.round(sin * (tickLength + 1) / 2);
                    y1 = v[1] - Math.round(cos * (tickLength + 1) / 2); // reverse direction

                    path.moveTo(x, y);
                    path.lineTo(x1, y1);
                    break;
            }
            tickPen.draw(g2, path);
        }
    }

    /**
     * Checks whether the label at index i overlaps the last drawn label
     * @param lastDraw index of the last drawn label
     * @param i index of the label to check
     * @param path1 bounding box of the last drawn label
     * @param path2 bounding box of the label to check
     */
    protected boolean bestLabelPostion(int lastDraw, int i, Point2D.Double[] path1, Point2D.Double[] path2)
    {
        // Returns true when the box at index i overlaps the box at lastDraw. Each box is sampled
        // at its four corners and at the midpoint of diagonal 0-2; if a sample falls inside the
        // other box, or if any segment of one box crosses a segment of the other, the boxes
        // overlap.
        Point2D.Double[] lastP = new Point2D.Double[5];
        lastP[0] = new Point2D.Double(path1[0].x, path1[0].y);
        lastP[1] = new Point2D.Double(path1[1].x, path1[1].y);
        lastP[2] = new Point2D.Double(path1[2].x, path1[2].y);
        lastP[3] = new Point2D.Double(path1[3].x, path1[3].y);
        lastP[4] = new Point2D.Double((path1[0].x + path1[2].x) / 2, (path1[0].y + path1[2].y) / 2);

        Point2D.Double[] iP = new Point2D.Double[5];
        iP[0] = new Point2D.Double(path2[0].x, path2[0].y);
        iP[1] = new Point2D.Double(path2[1].x, path2[1].y);
        iP[2] = new Point2D.Double(path2[2].x, path2[2].y);
        iP[3] = new Point2D.Double(path2[3].x, path2[3].y);
        iP[4] = new Point2D.Double((path2[0].x + path2[2].x) / 2, (path2[0].y + path2[2].y) / 2);

        GeneralPath path = new GeneralPath();
        // The polygon is rebuilt from labelsPoint rather than from path2; drawLabels always passes
        // labelsPoint rows, so the two hold the same corners.
        path.moveTo((float) labelsPoint[i][0].x, (float) labelsPoint[i][0].y);
        path.lineTo((float) labelsPoint[i][1].x, (float) labelsPoint[i][1].y);
        path.lineTo((float) labelsPoint[i][2].x, (float) labelsPoint[i][2].y);
        path.lineTo((float) labelsPoint[i][3].x, (float) labelsPoint[i][3].y);
        path.closePath();
        for (int k = 0; k < lastP.length; k++)
        {
            if (path.contains(lastP[k]))
            {
                return true;
            }
        }
        path.reset();
        path.moveTo((float) labelsPoint[lastDraw][0].x, (float) labelsPoint[lastDraw][0].y);
        path.lineTo((float) labelsPoint[lastDraw][1].x, (float) labelsPoint[lastDraw][1].y);
        path.lineTo((float) labelsPoint[lastDraw][2].x, (float) labelsPoint[lastDraw][2].y);
        path.lineTo((float) labelsPoint[lastDraw][3].x, (float) labelsPoint[lastDraw][3].y);
        path.closePath();
        for (int j = 0; j < iP.length; j++)
        {
            if (path.contains(iP[j]))
            {
                return true;
            }
        }

        // Segments tested: both diagonals and edges 0-1, 1-2 and 2-3 of each box; crossing lines
        // catch overlaps where no sampled point lies inside the other box, such as two thin boxes
        // forming a cross.
        Line2D.Double[] pl1 = new Line2D.Double[6];
        pl1[0] = new Line2D.Double(lastP[0], lastP[2]);
        pl1[1] = new Line2D.Double(lastP[1], lastP[3]);
        pl1[2] = new Line2D.Double(lastP[0], lastP[1]);
        pl1[3] = new Line2D.Double(lastP[1], lastP[2]);
        pl1[4] = new Line2D.Double(lastP[2], lastP[3]);
        pl1[5] = new Line2D.Double(lastP[3], lastP[1]);

        Line2D.Double[] pl2 = new Line2D.Double[6];
        pl2[0] = new Line2D.Double(iP[0], iP[2]);
        pl2[1] = new Line2D.Double(iP[1], iP[3]);
        pl2[2] = new Line2D.Double(iP[0], iP[1]);
        pl2[3] = new Line2D.Double(iP[1], iP[2]);
        pl2[4] = new Line2D.Double(iP[2], iP[3]);
        pl2[5] = new Line2D.Double(iP[3], iP[1]);
        for (int m = 0; m < pl1.length; m++)
        {
            for (int n = 0; n < pl2.length; n++)
            {
                if (pl1[m].intersectsLine(pl2[n]))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Draw all labels
     * @param g2 graphic context
     */
    protected void drawLabels(Graphics2D g2)
    {
        // Scrolling with minor labels: a label's place in the major/minor pattern comes from its
        // overall index i + scrollTickmarkIdx, so the pattern stays fixed while the window
        // scrolls.
        if (isScroll() && custommerConstant() && minorTickNumber > 0)
        {

            int lastDraw = 0;
            int majorEvery = labelEveryN;
            majorEvery = majorEvery <= 0 ? 1 : majorEvery;
            int minorEvery =
                properties.getMinorTickMarkProperties().getLabelEveryTickMark();
            minorEvery = minorEvery <= 0 ? 1 : minorEvery;
            int k = 0;

            for (int i = 0; i < paintLabelLength; i++)
            {
                if (paintingLabels[i] != null)
                {
                    // With minorTickNumber 3, indexes 0, 4, 8 and so on are major. With a major
                    // step of 2, index 4 gives k = 1, which is skipped, while index 8 gives k = 2,
                    // which is drawn; k = 0 is always drawn.
                    if ((i + scrollTickmarkIdx) % (minorTickNumber + 1) == 0)
                    {
                        k = (i + scrollTickmarkIdx) / (minorTickNumber + 1);
                        if (majorEvery > 1)
                        {
                            if (k > 0 && k % majorEvery != 0) //major label paint, but the mod number(modN) !=0
                                continue;
                        }
                    }
                    else
                    {
                        // For minor labels k is the place inside the group. With a minor step of
                        // 2, k = 1 and k = 3 pass ((k - 1) % 2 == 0) and k = 2 is skipped; k = 1
                        // is never skipped by the step.
                        k = (i + scrollTickmarkIdx) % (minorTickNumber + 1);
                        if (minorEvery > 1)
                        {
                            if ((k - 1) % minorEvery != 0 && k > 1) //minor label paint, but the mod number(modN) !=0
                                continue;
                        }
                    }
                    // In best-effort mode a label is drawn only if it does not overlap the last
                    // label actually drawn; the first label is never tested and so is drawn.
                    if (properties.isBestEffort())
                    {
                        boolean intersect = false;
                        intersect =
                            i > 0
                                ? bestLabelPostion(
                                lastDraw,
                                i,
                                labelsPoint[lastDraw],
                                labelsPoint[i])
                                : false;
                        if (!intersect)
                        {
                            lastDraw = i;
                            drawLabel(g2, paintingLabels[i], labelsPosition[i]);
                        }
                    }
                    else
                    {
                        // This branch draws with the label's own style; the others below go
                        // through drawLabel(g2, i), which takes its rotation from the properties
                        // or the minor style.
                        drawLabel(g2, paintingLabels[i], labelsPosition[i]);
                    }
                }
            }

        }
        else if (custommerConstant() && minorTickNumber > 0)
        {
            int k = 0;
            int lastDraw = 0;
            int majorEvery = labelEveryN;
            majorEvery = majorEvery <= 0 ? 1 : majorEvery;
            int minorEvery =
                properties.getMinorTickMarkProperties().getLabelEveryTickMark();
            minorEvery = minorEvery <= 0 ? 1 : minorEvery;

            for (int i = 0; i < paintLabelLength; i++)
            {
                if (paintingLabels[i] != null)
                {
                    if (i % (minorTickNumber + 1) == 0)
                    {
                        k = i / (minorTickNumber + 1);
                        if (majorEvery > 1)
                        {
                            if (k > 0 && k % majorEvery != 0) //major label paint, but the mod number(modN) !=0
                                continue;
                        }
                    }
                    else
                    {
                        k = (i) % (minorTickNumber + 1);
                        if (minorEvery > 1)
                        {
                            if ((k - 1) % minorEvery != 0 && k > 1) //minor label paint, but the mod number(modN) !=0
                                continue;
                        }
                    }
                    if (properties.isBestEffort())
                    {
                        boolean intersect = false;
                        intersect =
                            i > 0
                                ? bestLabelPostion(
                                lastDraw,
                                i,
                                labelsPoint[lastDraw],
                                labelsPoint[i])
                                : false;
                        if (!intersect)
                        {
                            lastDraw = i;
                            drawLabel(g2, i);

                        }
                    }
                    else
                    {
                        drawLabel(g2, i);
                    }
                }
            }

        }
        else
        {
            int lastDraw = 0;
            // Plain case: only every labelEveryN-th label is visited, so skipped labels never
            // enter the overlap test.
            for (int i = 0; i < paintLabelLength; i += labelEveryN)
            {
                if (paintingLabels[i] != null)
                {
                    if (properties.isBestEffort())
                    {
                        boolean intersect = false;
                        intersect =
                            i > 0
                                ? bestLabelPostion(
                                lastDraw,
                                i,
                                labelsPoint[lastDraw],
                                labelsPoint[i])
                                : false;
                        if (!intersect)
                        {
                            lastDraw = i;
                            drawLabel(g2, i);

                        }
                    }
                    else
                    {
                        drawLabel(g2, i);
                    }
                }
            }
        }

    }

    /**
     * Draw label
     * @param g2 graphic context
     * @param label label to draw
     * @param position label position
     */
    protected void drawLabel(Graphics2D g2, ChartLabelBase label, int[] position)
    {
        // Labels with no style or no stored position are skipped. Any angle that is a multiple of
        // π passes the test on this line, since it reads as (angle % π) × 2, so with wrapping off
        // those labels use the unrotated painter.
        if (label.getChartTextStyle() == null || position == null)
            return;
        label.locate();
        double angle = label.getChartTextStyle().getRotation();
        if (angle % Math.PI * 2 == 0 && !properties.getLabelTextStyle().getWordWrapper())
        {
        	label.paintTextNoRotation(g2, position[0], position[1]);
        
        }else{
        	label.paint(g2, position[0], position[1]);
		}
        // The label's measured size is cleared after painting so the next pass measures it again.
        label.clearLabelBaseDimension();
        
    }

    /**
     * Draw label
     * @param g2 graphic context
     * @param i index of labels
     */
    protected void drawLabel(Graphics2D g2, int i)
    {

    	paintingLabels[i].locate();
    	// The rotation comes from the properties' style for major labels and from minorTextStyle
    	// for minor ones (index not a multiple of minorTickNumber + 1) once label styles are set.
    	double angle = properties.getLabelTextStyle().getRotation();
        if(minorTextStyle != null && initedLabelStyle && minorTickNumber>0 && i%(minorTickNumber+1) != 0)
            angle = minorTextStyle.getRotation();
        if(angle%Math.PI*2 == 0 && !properties.getLabelTextStyle().getWordWrapper()){
        		paintingLabels[i].paintTextNoRotation(g2, labelsPosition[i][0], labelsPosition[i][1]);
        }else{
        	paintingLabels[i].paint(g2, labelsPosition[i][0], labelsPosition[i][1]);
		}
        paintingLabels[i].clearLabelBaseDimension();
    }

    // Locates all labels along the axis
    protected void labelsLocate()
    {
        // Works out how many labels to place, finds the tallest label by character count, and
        // calls labelLocate for each visited index, which fills labelsPosition and labelsPoint.
        float ang = getAxisAngle();
        this.ang = ang;
        float cos = (float) Math.cos(ang);
        float sin = (float) Math.sin(ang);

        int numOfLabels = properties.getNumOfLabels();
        if (custommerConstant()
            && minorTickNumber > 0
            && !properties.getMajorTickMarkProperties().getAutoLabelNumber())
        {
            int everyN =
                properties.getMajorTickMarkProperties().getLabelEveryTickMark();
            int labelN =
                properties.getMajorTickMarkProperties().getLabelNumber();
            labelN = labelN * everyN * (minorTickNumber + 1);
            if (labelN > numOfLabels)
            {
                numOfLabels = labelN;
            }
        }

        paintLabelLength = paintingLabelsLength;
        numOfLabels = numOfLabels > paintLabelLength ? paintLabelLength : numOfLabels;
        if (!(this instanceof ChartNumericAxis))
        {
        }
        if (this instanceof ChartNumericAxis)
        {
            ChartNumericAxisProperties numPro = (ChartNumericAxisProperties) properties;
            if (numPro.getNumOfTickMarks() > 0)
            {
                // A numeric axis with N tick marks has N + 1 labelled points; for example N = 5
                // with 10 labels gives numOfTicks 6, and only 6 labels are placed.
                numOfTicks = numPro.getNumOfTickMarks() + 1;
                numOfTicks =
                    numOfTicks > paintingLabelsLength ? paintingLabelsLength : numOfTicks;
                paintLabelLength =
                    paintLabelLength > numOfTicks ? numOfTicks : paintLabelLength;
            }
        }
        paintLabelLength =
            paintLabelLength > paintingLabelsLength ? paintingLabelsLength : paintLabelLength;

        float height = 0;
        float maxH = 0;
        int maxLength = 0;
        int length = 0;
        int index = 0;

        // Get the longest label
        if(paintingLabels != null && paintingLabels.length > 0 ){
            for (int i = 0; i < paintingLabelsLength; i += labelEveryN)
            {
                if(paintingLabels[i] == null )
                    continue;
                length = paintingLabels[i].getLabelText().length();
                // On equal character counts the later label wins here; calculateLabelsDimension
                // keeps the earlier one.
                index = maxLength > length ? index : i;
                maxLength = maxLength > length ? maxLength : length;
            }
            // The longest label's height becomes maxH, the line height used to place labels
            // without wrapping below; if every visited label is null, index stays 0 and
            // paintingLabels[0] is measured.
            height = (float) textStyle.getDimension(paintingLabels[index].getLabelText()).getHeight();
		}
        

        maxH = height;
        int m = labelEveryN;
        // With minor labels every index is located, since drawLabels does its own major/minor
        // filtering and needs a position for each label.
        if (custommerConstant() && minorTickNumber > 0)
            m = 1;
        for (int i = 0; i < paintLabelLength; i += m)
        {
            if (paintingLabels[i] != null)
            {
            	 // In custom-constant mode the height uses label i's style but the text of the
            	 // longest label.
            	 if(custommerConstant() && paintingLabels[i].getChartTextStyle() != null)
            		 maxH = (float) paintingLabels[i].getChartTextStyle()
            		 .getDimension(paintingLabels[index].getLabelText()).getHeight();
                labelLocate(paintingLabels[i], labelPoint[i], cos, sin, i, maxH);
            }
        }

    }

    /**
     * Get label's position
     * @param label label 
     * @param v position array
     * @param cos cosine
     * @param sin sine
     * @param i number of labels
     * @param maxH maximum height of label
     */
    protected void labelLocate(ChartLabelBase label, float[] v, float cos, float sin, int i, float maxH)
    {
        // Places one label: m is the room taken by the tick mark, the label is set beyond the tick
        // and gap on the far side of the axis, then moved for rotation, inside placement or
        // shearing; the result is written to labelsPosition[i] and labelsPoint[i].
        float w = 0, x = 0, y = 0;
        float[] p = new float[2];

        float m1 = 0, m = 0;

        // Only outside and cross ticks push labels away: an outside tick adds its full length, a
        // cross tick half, none and inside add nothing. With minorTickNumber 0 every index counts
        // as major.
        if (correlatedMajorTickMark && i % (minorTickNumber + 1) == 0)
        {
            switch (getProperties().getMajorTickMarkProperties().getTickMarkType())
            {
                case ChartAxis.TICK_TYPE_NONE :
                    m1 = 0;
                    break;
                case ChartAxis.TICK_TYPE_OUTSIDE :
                    m1 = getProperties().getMajorTickMarkProperties().getTickMarkLength();
                    break;
                case ChartAxis.TICK_TYPE_INSIDE :
                    m1 = 0;
                    break;

                case ChartAxis.TICK_TYPE_CROSS :
                    m1 = getProperties().getMajorTickMarkProperties().getTickMarkLength() / 2;
                    break;
            }
            m = (m) < m1 ? m1 : m;

        }
        else if (correlatedMinorTickMark && i % (minorTickNumber + 1) != 0)
        {
            switch (getProperties().getMinorTickMarkProperties().getTickMarkType())
            {
                case ChartAxis.TICK_TYPE_NONE :
                    m1 = 0;
                    break;
                case ChartAxis.TICK_TYPE_OUTSIDE :
                    m1 = getProperties().getMinorTickMarkProperties().getTickMarkLength();
                    break;
                case ChartAxis.TICK_TYPE_INSIDE :
                    m1 = 0;
                    break;

                case ChartAxis.TICK_TYPE_CROSS :
                    m1 = getProperties().getMinorTickMarkProperties().getTickMarkLength() / 2;
                    break;
            }
            m = (m) < m1 ? m1 : m;
        }
        else
        {
            switch (properties.getTickMarkType())
            {
                case ChartAxis.TICK_TYPE_NONE :
                    m = 0;
                    break;
                case ChartAxis.TICK_TYPE_OUTSIDE :
                    m = properties.getTickMarkLength();
                    break;
                case ChartAxis.TICK_TYPE_INSIDE :
                    m = 0;
                    break;
                case ChartAxis.TICK_TYPE_CROSS :
                    m = properties.getTickMarkLength() / 2;
                    break;
            }
        }

        float gap = properties.getLabelAxisGap();
        double angle = textStyle.getRotation();

        // A minor label keeps its own rotation; the test uses the scrolled index.
        if (initedLabelStyle
            && minorTickNumber > 0
            && ((i + scrollTickmarkIdx) % (minorTickNumber + 1)) != 0)
            angle = label.getChartTextStyle().getRotation();
        angle = formatAngle(angle);
        float shear;
        Rectangle2D.Float bounds;
        if (!initedLabelStyle)
            bounds =
                (Rectangle2D.Float) textStyle.getDimension(label.getLabelText());
        else
            bounds =
                (Rectangle2D.Float) label.getChartTextStyle().getDimension(
                    label.getLabelText());

        // With shearing on, the label is measured with and without shear to get shearWidth. The
        // style's rotation is first cleared, then set to the formatted angle, so textStyle ends up
        // holding that angle.
        shear = textStyle.getShearing();
        if (shear != 0)
        {
            textStyle.setRotation(0);
        	float sw = bounds.width;
        textStyle.setShearing(0);
        if(label.getChartTextStyle() == null)
        label.setChartTextStyle(textStyle);
        shearWidth = sw - (float)this.textStyle.getDimension(label.getLabelText()).getWidth();
        textStyle.setShearing(shear);

            // An exact right-angle multiple is nudged back by half a degree, so π/2 becomes about
            // 1.5621, keeping it out of the exact π and π/2 cases in rotateLabel.
            if (angle != 0 && (angle % (Math.PI / 2) == 0))
            {
                angle -= 0.5 * (Math.PI / 180);
            }
			textStyle.setRotation(angle);
 			if(label.getChartTextStyle() == null)
			label.setChartTextStyle(textStyle);            
        }

        switch (properties.getLabelPosition())
        {
            case ChartAxis.LABEL_TYPE_OUTSIDE :
                break;
            // Inside labels get their offsets from calculateAxisOffset only when there is one tick
            // point per label. The offsets are kept in fields and stay in place for later labels
            // until init resets them.
            case ChartAxis.LABEL_TYPE_INSIDE :
                if (!isDepth)
                {
                    if (majorTickMarkPoint != null && majorTickMarkPoint.length == paintLabelLength)
                    {
                        calculateAxisOffset(label);
                    }
                }
        }
            if (angle != 0 && majorTickMarkPoint != null)
            {
                // Rotated labels use rotateLabel when tick and label counts match, as on a numeric
                // axis, or on a 3D axis; otherwise labels sit between ticks and are placed from
                // the tick point by calculateCategoryRotateLabelOffset.
                if (
                    (majorTickMarkPoint == null
                        || majorTickMarkPoint.length == paintLabelLength)
                        || position == POSITION_3D_AUTO)
                {
                    p =
                        rotateLabel(
                            v,
                            x,
                            y,
                            w,
                            angle,
                            sin,
                            cos,
                            m,
                            label.getLabelText(),
                            bounds);
                    x = p[0] + labelsPosXOffset;
                    y = p[1] - labelsPosYOffset;
                }
                else
                {
                    float tickLen = 0;
                    if(properties.getTickMarkType() != ChartAxis.TICK_TYPE_CROSS)
                        tickLen = properties.getTickMarkLength();
                    else
                        tickLen = properties.getTickMarkLength()/2;
                    
                    p = calculateCategoryRotateLabelOffset(majorTickMarkPoint[i],
                    		bounds.width, bounds.height,
    						tickLen, gap, orignRotate, properties.getLabelPosition(), Math.sin(angle));
                    
                    x = p[0];
                    y = p[1];

                    x += labelsPosXOffset;
                    y -= labelsPosYOffset;
                    
                    setLabelsPath(i, x ,y, label, bounds);
                    labelsPosition[i][0] = (int) x;
                    labelsPosition[i][1] = (int) y;
                    // The category path stores its result here and returns, so
                    // labelPositionTransform below is not applied to it.
                    return ;
                }

            }
            else // no rotation
            {
                // Unrotated worked values: on a left axis (angle π/2, sin 1, cos about 0) w =
                // width + m, so x = v[0] - gap - width - m and the label's right edge ends gap + m
                // left of the point. On a bottom axis (sin about 0, cos -1) w = width / 2, which
                // centres the label.
                w = (sin + 1) / 2 * bounds.width + sin * m;
                x = v[0] - Math.round(sin * gap) - w + labelsPosXOffset;
                y = v[1] - cos * gap - cos * m - labelsPosYOffset; // reverse direction

                // Continuing: for a bottom axis without wrapping y gains maxH, so the baseline
                // sits one line height below v[1] + gap + m. For a left axis y gains maxH / 2,
                // centring the text on the point.
                if (!properties.getLabelTextStyle().getWordWrapper())
            	y -= (cos - 1) / 2 * maxH;
            else
            	y -= (cos + 1) / 2 * bounds.height;
                
                // When tick and label counts differ and labels are not outside,
                // getLabelInSideOffset moves the label across to the plot side.
                if(majorTickMarkPoint != null && majorTickMarkPoint.length != paintLabelLength &&
                		properties.getLabelPosition() != ChartAxis.LABEL_TYPE_OUTSIDE){
                	float tickLen = 0;
                    if(properties.getTickMarkType() != ChartAxis.TICK_TYPE_CROSS)
                        tickLen = properties.getTickMarkLength();
                    else
                        tickLen = properties.getTickMarkLength()/2;
                	float[] offset = 
                		getLabelInSideOffset(bounds.width, bounds.height, gap, tickLen);
                	x += offset[0];
                	y += offset[1];
                }
            }

        // Any positive angle moves the anchor by quadrant; formatAngle has already mapped negative
        // rotations into 0 to 2π, so this holds for every rotation except exactly 0.
        if (angle > 0)
        {
            p = labelPositionTransform(angle, x, y, bounds.width, bounds.height);
            x = p[0];
            y = p[1];
        }
        setLabelsPath(i, x ,y, label, bounds);
        labelsPosition[i][0] = (int) x;
        labelsPosition[i][1] = (int) y;
    }

    /**
     * Get offset of bound box between labels and point of inside axis 
     * @param lw label width
     * @param lh label height
     * @param gap gap between axis and labels
     * @param tickLen tick length
     */
    float[] getLabelInSideOffset(float lw, float lh, float gap, float tickLen){
    	// Moves a label across the axis by its own size plus twice the tick length and gap. For
    	// example, on the left with width 40, tick 5 and gap 3 the offset is +56; the label's
    	// right edge was at v[0] - 8, so its left edge lands at v[0] + 8.
    	float[] offset = new float[]{0, 0};
    	switch (position) {
		case POSITION_TOP:
			offset[1] += lh + 2*tickLen + 2*gap;
			break;
		case POSITION_LEFT: 
			offset[0] += lw + 2*tickLen + 2*gap;
			break;
		case POSITION_BOTTOM: 
			offset[1] -= lh + 2*tickLen + 2*gap;
			break;
		case POSITION_RIGHT: 
			offset[0] -= lw + 2*tickLen + 2*gap;
			break;
		}
    	
    	return offset;
    }
    
    /**
     * Get rotated text box location
     * @param v position array
     * @param x current text location on axis
     * @param y current text location on axis
     * @param w axis width
     * @param angle text rotation 
     * @param sin sine 
     * @param cos cosine 
     * @param m tick length
     * @param str label text
     * @param bounds  bounds of text
     */
    protected float[] rotateLabel(float[] v, float x, float y, float w, double angle, float sin, float cos, float m, String str, Rectangle2D.Float bounds)
    {

        // Positions a rotated label from anchor v. cv and sv are the signs (-1, 0 or 1) of the
        // cosine and sine of the label's angle. Exact multiples of π and odd multiples of π/2 get
        // their own placement; any other angle is placed from the tick only, and the box is then
        // shifted by its width and height along those signs.
        float gap = properties.getLabelAxisGap();
        float[] p = new float[2];

        boolean isPI = false;
        boolean isHalfPI = false;
        double PI = Math.PI;

		float cv = Math.cos(angle) == 0 ? 0 : (float) (Math.cos(angle) / Math.abs(Math.cos(angle)));
         float sv = Math.sin(angle) == 0 ? 0 : (float) (Math.sin(angle) / Math.abs(Math.sin(angle)));

        isPI = (angle % PI == 0);
        isHalfPI = !isPI ? (angle % (PI / 2) == 0) : false;
        if (isPI)
        {
            w = (sin - 1) * (bounds.width / 2) + sin * m;
        	y = v[1] - Math.round(cos * (gap + m)) + bounds.height * (cos - 1) / 2;
        }
        else if (isHalfPI)
        {
            w = sin * m + sv * (sin * sv + 1) / 4 * bounds.width;
            y =
                v[1]
                    - Math.round(cos * (gap + m))
                        + sv * bounds.height * (cos - 1) / 2
                        - cos * (sv + 1) / 2 * bounds.height;
        }
        else
        {
            w = sin * m;
        	y = v[1] - Math.round(cos * (gap + m));
        }
        // The quadrant tests from here on use the label's angle plus the axis angle, so the same
        // label rotation is handled differently on each side of the plot.
        angle += ang;
        angle = formatAngle(angle);
        x = v[0] - Math.round(sin * gap) - w;
        if (angle < (PI))
        {
            if (!isPI && !isHalfPI)
            {
            	x -= cv*bounds.width;
            	y -= sv*bounds.height;
            }

            // Shearing corrections apply only when the combined angle is below π.
            if (textStyle.getShearing() != 0){
	           float[] f = shearing(x, y, bounds.width, bounds.height, angle, ang);
	           x = f[0];
            	y = f[1];
            }
        }
        p[0] = x;
        p[1] = y;
        return p;
    }

    /**
     * Screen y grows downwards, so this is true when the axis ends above where it starts.
     */
    protected boolean BottomToTop(){
   		if(axisPoint != null && axisPoint.length == 2){
      		return (axisPoint[1][1] < axisPoint[0][1]);
       	}
   		return false;
    }
    
    protected boolean RightToLeft(){
   		if(axisPoint != null && axisPoint.length == 2){
      		return (axisPoint[1][0] < axisPoint[0][0]);
       	}
   		return false;
    }
    
   /**
    * Cached cell size for category labels; -1 means not computed yet.
    */
   private float baseUnit = -1;
   
   protected float calBaseUnit(){

   		// Cell size: the distance between the first two major ticks, for example (10,100) and
   		// (40,100) give 30. Without ticks it falls back to the axis's x extent, or its y extent
   		// when x is 0. The value is cached in baseUnit, which nothing in this class resets; a
   		// result of 0 from the last branch is not cached.
   		float unit = 0;
   		
	   	if(majorTickMarkPoint != null && majorTickMarkPoint.length > 1){
	

	        unit =  (float) Math.sqrt((majorTickMarkPoint[0][0] - majorTickMarkPoint[1][0])*
	        		(majorTickMarkPoint[0][0] - majorTickMarkPoint[1][0])+
	        		(majorTickMarkPoint[0][1] - majorTickMarkPoint[1][1])*
	        		(majorTickMarkPoint[0][1] - majorTickMarkPoint[1][1]));
	        baseUnit = unit;
	        return unit;
	   	}
	   	else if(axisPoint != null){

	        unit =  axisPoint[0][0]-axisPoint[1][0] != 0 ? Math.abs(axisPoint[0][0]-axisPoint[1][0]) :
	        		Math.abs(axisPoint[0][1]-axisPoint[1][1]);
	        baseUnit = unit;
	        return unit; 		
	   	}
   	return 0;
   }
   
    /**
     * Get label's offset to optional position relative to axis
     * @param tickPos tick location
     * @param lw width of label text
     * @param lh height of label text
     * @param tickLen tick length
     * @param gap gap between label and axis 
     * @param rotate label rotation
     * @param labelPos label's position(out or inner the area) 
     * @param sin sine 
     */
    protected float[] calculateCategoryRotateLabelOffset(float[] tickPos,  float lw, float lh,
    		float tickLen, float gap, double rotate, int labelPos, double sin){

		
    	// Starts from the tick point and moves the label into its category cell for the axis
    	// position and for inside or outside placement; sin, the sine of the label angle, chooses
    	// which end of the rotated text sits at the point.
    	float[] offset = new float[2];
    	offset[0] = tickPos[0];
    	offset[1] = tickPos[1];
    	float unit = (baseUnit < 0) ? calBaseUnit() : baseUnit;
    	
    	switch(position){
			case POSITION_TOP: 
               // Centres the label in the cell: a cell of 30 and a label 20 wide give +5.
               offset[0] += (unit - lw)/2;
    		
				if(labelPos == LABEL_TYPE_OUTSIDE)
					offset[1] -= lh + tickLen + gap;
				else
					offset[1] += tickLen + gap;
			break;
			case POSITION_LEFT: 
 			if(labelPos == LABEL_TYPE_OUTSIDE ){
				offset[0] -= lw + tickLen + gap;
             	if(sin < 0)
             		offset[1] -= unit;
             	else
             		offset[1] -= lh;
             	// On an axis drawn top to bottom the cell lies below the tick, so the label moves
             	// down one cell.
             	if(!BottomToTop())
             		offset[1] += unit;
				}
			else{
				offset[0] += tickLen + gap;
             	if(sin < 0)
             		offset[1] -= lh;
             	else
             		offset[1] -= unit;
             	if(!BottomToTop())
             		offset[1] += unit;
 			}
		 	break;
			case POSITION_BOTTOM: 
 			// On a bottom axis drawn right to left the cell lies to the left of the tick, so the
 			// offset starts one cell back before the half-cell centring below.
 			if(RightToLeft()) offset[0] -= unit;
			if(labelPos == LABEL_TYPE_OUTSIDE)
				offset[1] += tickLen + gap;	
			else	
				offset[1] -= lh + tickLen + gap;
              
             offset[0] += unit/2;
             
             // Outside labels with negative sine are moved left by their width so that the text
             // ends, rather than starts, at the cell centre.
             if(labelPos == LABEL_TYPE_OUTSIDE && sin < 0)
	             offset[0] -= lw;
		 	break;
			case POSITION_RIGHT: 
               if(labelPos == LABEL_TYPE_OUTSIDE){
              	 if(BottomToTop())
             		 offset[1] -= lh;
             	offset[0] += tickLen + gap;
           	}
               else{
               	offset[0] -= lw + tickLen + gap;
              		if(BottomToTop())
                    		offset[1] -= unit;}
			break;	
		}

    	return offset;
    }
    
    /**
     * Get rotated text box location
     * @param v position array
     * @param x current text location on axis
     * @param y current text location on axis
     * @param w axis width
     * @param angle text rotation 
     * @param sin sine 
     * @param cos cosine 
     * @param m tick length
     * @param str label text
     */
    protected float[] rotateLabel(float[] v, float x, float y, float w, double angle, float sin, float cos, float m, String str)
    {

        // Same placement as the overload above, but it measures the text with textStyle instead of
        // taking bounds from the caller.
        Rectangle2D.Float bounds = (Rectangle2D.Float) textStyle.getDimension(str);

        float gap = properties.getLabelAxisGap();
        float[] p = new float[2];

        boolean isPI = false;
        boolean isHalfPI = false;
        double PI = Math.PI;

		float cv = Math.cos(angle) == 0 ? 0 : (float) (Math.cos(angle) / Math.abs(Math.cos(angle)));
        float sv = Math.sin(angle) == 0 ? 0 : (float) (Math.sin(angle) / Math.abs(Math.sin(angle)));

        isPI = (angle % PI == 0);
        isHalfPI = !isPI ? (angle % (PI / 2) == 0) : false;
        if (isPI)
        {
            w = (sin - 1) * (bounds.width / 2) + sin * m;
        	y = v[1] - Math.round(cos * (gap + m)) + bounds.height * (cos - 1) / 2;
        }
        else if (isHalfPI)
        {
            w = sin * m + sv * (sin * sv + 1) / 4 * bounds.width;
            y =
                v[1]
                    - Math.round(cos * (gap + m))
                        + sv * bounds.height * (cos - 1) / 2
                        - cos * (sv + 1) / 2 * bounds.height;
        }
        else
        {
            w = sin * m;
        	y = v[1] - Math.round(cos * (gap + m));
        }
        angle += ang;
        angle = formatAngle(angle);
        x = v[0] - Math.round(sin * gap) - w;
        if (angle < (PI))
        {
            if (!isPI && !isHalfPI)
            {
            	x -= cv*bounds.width;
            	y -= sv*bounds.height;
            }

            if (textStyle.getShearing() != 0){
               float[] f = shearing(x, y, bounds.width, bounds.height, angle, ang);
            	 x = f[0];
            	y = f[1];
            }
        }
        p[0] = x;
        p[1] = y;
        return p;
    }

    /** Shear rotation label
     * @param x current text location on axis
     * @param y current text location on axis
     * @param width label text width
     * @param height label text height
     * @param angle label's rotation angle
     * @param angleAxis axis's rotation angle
     **/
    protected float[] shearing(float x, float y, float width, float height, double angle, double angleAxis){
        // Corrects x (and y past π/2) for sheared text using the axis's cosine and sine and
        // shearWidth. Example: bottom axis (cos -1, sin about 0), label angle up to π/2, positive
        // shear: the width term is 0 and x -= shearWidth / 2.
        float[] f = new float[2];
        double PI = Math.PI;

		float cos = (float) Math.cos(angleAxis);
        float sin = (float) Math.sin(angleAxis);
        float shear = textStyle.getShearing();

       	if(angle <= 0.5*PI){
       		if(shear > 0)
       			x -= (cos + 1 - 2*sin)*width - cos*shearWidth/2;
       		else	
        		x += (cos -1 + sin)*width - cos*shearWidth/2;
       	}else{
	       	if(shear > 0){
	        	x -= (cos - 1 + sin)*width - cos*shearWidth/2;
    	   		y += sin*height;
       		}else{
        		x -= (cos + 1 - 2*sin)*width - cos*shearWidth/2;
        		y += sin*height;
       		}
   		}
   		
   		f[0] = x;
   		f[1] = y;
   		return f;
    }
    

    /**
     * Format an angle to one that's above zero and less than 2 * PI
     * @param angle  the angle to format
     * @return double angle
     */
    public double formatAngle(double angle)
    {

        // Maps any angle into the 0 to 2π range: -π/6 becomes 11π/6 and 5π/2 becomes π/2. A
        // negative exact multiple of 2π gives 2π, because -2π % 2π is -0.0.
        if (angle < 0)
        {
            angle = Math.PI * 2 + (angle % (Math.PI * 2)); // make sure it's positive
        }
        else
        {
            angle = angle % (Math.PI * 2); // make sure it's at most 2 * PI
        }

        return angle;
    }

    /**
     * Gets the angle representing the specified ratio of x value to y value as a
     * fraction of two PI.
     */
    protected float atan(double y, double x)
    {
        // Direction of the vector (x, y) in screen coordinates, in 0 to 2π, with y flipped so that
        // up counts as positive. From (0,0) to (10,-10) the flipped y is 10 and the result is π/4.
        // When x is 0, a positive flipped y gives π/2 and anything else, including y = 0, gives
        // 3π/2.
        float theta = 0;
        float pi = (float) Math.PI;
        y *= -1; // Reverse y-axis direction (for screen coordinates)

        if (x == 0)
        {
            theta = (y > 0) ? (pi / 2) : (pi * 3 / 2);
        }
        else
        {
            theta = (float) Math.atan(y / x);

            if (x > 0)
            {
                theta = (y >= 0) ? theta : pi * 2 + theta;
            }
            else
            {
                // For x < 0, Math.atan gives -π/2 to π/2, and adding π moves the result into the
                // left half-plane, π/2 to 3π/2.
                theta += pi;
            }
        }

        return theta;
    }

    /**
     * The method get the size of maximum length label's text
     * @return {width, height, index of the label}
     */
    protected float[] calculateLabelsDimension()
    {

        // The empty cases return only two entries; the full result adds the index of the longest
        // label as a third.
        if (paintingLabels == null)
            return new float[] { 0, 0 };
        if (paintingLabels.length == 0)
            return new float[] { 0, 0 };

        float[] f = new float[3];
        //get the index of maximum length label's content;
        int maxLength = 0;
        int length = 0;
        int index = 0;

        // Get the longest label
        for (int i = 0; i < paintingLabelsLength; i++)
        {
            length = paintingLabels[i].getLabelText().length();
            // Longest means the most characters, not the widest when drawn; the first of equal
            // lengths is kept.
            if (length > maxLength)
            {
                index = i;
                maxLength = length;
            }
        }

        ChartTextStyle style = null;
        if (!initedLabelStyle)
        {
            // Measures on a clone, so forcing the rotation below leaves the shared style as it is.
            style = (ChartTextStyle) textStyle.clone();
            if (style.getWordWrapper())
            {
                style.setWordWrap(textStyle.getWordWrapWidth());
            }
        }
        Rectangle2D.Float bounds;

        if (!initedLabelStyle)
        {
            if (rotation != 0)
            {
                style.setRotation(rotation);
            }
            bounds =
                (Rectangle2D.Float) style.getDimension(
                    paintingLabels[index].getLabelText());
        }
        else
        {
            style = (ChartTextStyle) paintingLabels[index].getChartTextStyle().clone();
            if (style.getWordWrapper())
            {
                style.setWordWrapWidth(
                    paintingLabels[index].getChartTextStyle().getWordWrapWidth());
            }
            if (rotation != 0)
            {
                style.setRotation(rotation);
            }
            bounds =
                (Rectangle2D.Float) style.getDimension(paintingLabels[index].getLabelText());
            // A label at this index may be drawn in the minor style, so each dimension takes the
            // larger of the major and minor measurements.
            if (minorTickNumber > 0 && minorTextStyle != null)// To get the biggest label size at same index!
            {
                Rectangle2D.Float bounds1 =
                    (Rectangle2D.Float) minorTextStyle.getDimension(
                        paintingLabels[index].getLabelText());
                bounds.width =
                    bounds1.width > bounds.width ? bounds1.width : bounds.width;
                bounds.height =
                    bounds1.height > bounds.height
                        ? bounds1.height
                        : bounds.height;
            }

        }

        f[0] = bounds.width;
        f[1] = bounds.height;
        f[2] = index;

        return f;
    }

    /**
     * Set new text style to labels.
     */
    protected void setPaintingLabelTextStyle(ChartTextStyle style)
    {
        // Every label gets the same style object, so a later change to it affects all labels.
        for (int i = 0; i < paintingLabelsLength; i++)
        {
            paintingLabels[i].setChartTextStyle(style);
        }
    }

    /**
     * return the angle of axis line and the x positive direction
     */
    protected float getAxisAngle()
    {
        // The atan direction is kept only for positions without a fixed value, such as
        // POSITION_3D_AUTO; the four side positions map to fixed angles (top 0, left π/2, bottom
        // π, right 3π/2), which drive the label and tick directions. axisPoint must be set even
        // for those.
        float angle = atan(axisPoint[1][1] - axisPoint[0][1], axisPoint[1][0] - axisPoint[0][0]);
        if (position == POSITION_NONE)
            return angle;
        switch (position)
        {
            case POSITION_TOP :
                    angle = 0;
                break;
            case POSITION_LEFT :
                angle = (float) (Math.PI / 2);
                break;
            case POSITION_BOTTOM :
                angle = (float) (Math.PI);
                break;
            case POSITION_RIGHT :
                angle = (float) (Math.PI * 3 / 2);
                break;
        }
        return angle;

    }

    /** Transforms the position with an angle
     * @param angle Rotation angle
     * @param x start point
     * @param y start point
     * @param w width
     * @param h height
     * */
    protected float[] labelPositionTransform(double angle, float x, float y, float w, float h)
    {
        // Moves a rotated label's anchor by quadrant: (π/2, π] shifts left by w, (π, 3π/2] shifts
        // left and up, (3π/2, 2π) shifts up by h; (0, π/2] is left unchanged. The automatic 11π/6
        // therefore moves up by the height.
        double PI = Math.PI;
        if (angle > PI / 2 && angle <= PI)
        {
            x -= w;
        }
        else if (angle > PI && angle <= PI * 3 / 2)
        {
            x -= w;
            y -= h;
        }
        else if (angle > PI * 3 / 2 && angle < PI * 2)
        {
            y -= h;
        }
        float[] f = new float[2];
        f[0] = x;
        f[1] = y;
        return f;
    }

    void setLabelsPath(int i, float x, float y, ChartLabelBase label, Rectangle2D.Float bound)
    {
        // Records label i's outline in labelsPoint[i] as four corners; (x, y) is the text anchor
        // that labelLocate computed, and bound is the rotated bounding box.
        double angle = 0;
        if (!initedLabelStyle)
            angle = textStyle.getRotation();
        else
            angle = label.getChartTextStyle().getRotation();

        ChartTextStyle style = label.getChartTextStyle();
        // Wrapped text is anchored at the first line's baseline, so the box runs from that line's
        // top down to the bottom of the last line.
        if (style.getWordWrapper())
        {
            double fristLineHeight = style.getWordWrapFristLineHeight();
            labelsPoint[i][0] =
                new Point2D.Double(x, y + bound.height - fristLineHeight);
            labelsPoint[i][1] =
                new Point2D.Double(
                    x + bound.width,
                    y + bound.height - fristLineHeight);
            labelsPoint[i][2] =
                new Point2D.Double(x + bound.width, y - fristLineHeight);
            labelsPoint[i][3] = new Point2D.Double(x, y - fristLineHeight);

        }
        else if (angle == 0)
        {
            // Unrotated text sits above its baseline, so the box spans from y - height up to y.
            labelsPoint[i][0] = new Point2D.Double(x, y);
            labelsPoint[i][1] = new Point2D.Double(x + bound.width, y);
            labelsPoint[i][2] = new Point2D.Double(x + bound.width, y - bound.height);
            labelsPoint[i][3] = new Point2D.Double(x, y - bound.height);
        }
        else if (angle == Math.PI / 2)
        {
            labelsPoint[i][0] = new Point2D.Double(x, y);
            labelsPoint[i][1] = new Point2D.Double(x + bound.width, y);
            labelsPoint[i][2] = new Point2D.Double(x + bound.width, y + bound.height);
            labelsPoint[i][3] = new Point2D.Double(x, y + bound.height);
        }
        else if (angle == Math.PI)
        {
            labelsPoint[i][0] = new Point2D.Double(x, y);
            labelsPoint[i][1] = new Point2D.Double(x + bound.width, y);
            labelsPoint[i][2] = new Point2D.Double(x + bound.width, y + bound.height);
            labelsPoint[i][3] = new Point2D.Double(x, y + bound.height);
        }
        else
        {
            // For other angles the unrotated size is measured by clearing the style's rotation;
            // the style is then given the formatted angle, so the label's own style is left
            // holding that value.
            style.setRotation(0);
            Rectangle2D.Float orignBound = (Rectangle2D.Float) style.getDimension(label.getLabelText());
            float oh = orignBound.height;
            float ow = orignBound.width;
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            double tanValue = Math.abs(Math.tan(angle));

            angle = angle < 0 ? Math.PI * 2 + (angle % (Math.PI * 2)) : angle % (Math.PI * 2);
            double formatAngle = (angle / Math.PI) * 180;
            // Example at 30 degrees, which is not above 90: the anchor moves down by oh × cos 30°.
            // The corners then follow the rotated edges (ow·cos, ow·sin) and (oh·sin, -oh·cos).
            if (formatAngle <= 90)
            {
                y += (float) (oh * cos);
            }
            else if (formatAngle > 90 && formatAngle <= 180)
            {
                x += bound.width;
                y -= (float) (oh * cos);
            }
            else if (formatAngle > 180 && formatAngle <= 270)
            {
                x += bound.width;
                y +=
                    bound.height - (float) Math.ceil(-oh * cos);
            }
            else if (formatAngle > 270)
            {
                x -= (float) (oh * sin);
                y += bound.height;
            }
            labelsPoint[i][0] = new Point2D.Double(x, y);
            labelsPoint[i][1] = new Point2D.Double(x + ow * cos, y + ow * sin);
            labelsPoint[i][2] = new Point2D.Double(x + ow * cos + oh * sin, y + ow * sin - oh * cos);
            labelsPoint[i][3] = new Point2D.Double(x + oh * sin, y - oh * cos);
            style.setRotation(angle);

        }
    }

    /**
    	 * Set the vertex list of one single label Text.
    	 * 
    	 * @param label The label need to set
    	 * @param x The x of the List the label should be at
    	 * @param y The y of the List the label should be at
    	 * */
    void setLabelsPath(int i, float x, float y, ChartLabelBase label)
    {
        // The angle comes from the shared textStyle while the size comes from the label's style;
        // the unrotated size is taken from a clone, so the label's style is not changed here.
        double angle = textStyle.getRotation();

        ChartTextStyle style = label.getChartTextStyle();
        Rectangle2D.Float bound =
            (Rectangle2D.Float) style.getDimension(label.getLabelText());
        if (style.getWordWrapper())
        {
            double fristLineHeight = style.getWordWrapFristLineHeight();
            labelsPoint[i][0] =
                new Point2D.Double(x, y + bound.height - fristLineHeight);
            labelsPoint[i][1] =
                new Point2D.Double(
                    x + bound.width,
                    y + bound.height - fristLineHeight);
            labelsPoint[i][2] =
                new Point2D.Double(x + bound.width, y - fristLineHeight);
            labelsPoint[i][3] = new Point2D.Double(x, y - fristLineHeight);
        }
        else if (angle == 0)
        {
            labelsPoint[i][0] = new Point2D.Double(x, y);
            labelsPoint[i][1] = new Point2D.Double(x + bound.width, y);
            labelsPoint[i][2] =
                new Point2D.Double(x + bound.width, y - bound.height);
            labelsPoint[i][3] = new Point2D.Double(x, y - bound.height);
        }
        else if (angle == Math.PI / 2)
        {
            labelsPoint[i][0] = new Point2D.Double(x, y);
            labelsPoint[i][1] = new Point2D.Double(x + bound.width, y);
            labelsPoint[i][2] =
                new Point2D.Double(x + bound.width, y + bound.height);
            labelsPoint[i][3] = new Point2D.Double(x, y + bound.height);
        }
        else if (angle == Math.PI)
        {
            labelsPoint[i][0] = new Point2D.Double(x, y);
            labelsPoint[i][1] = new Point2D.Double(x + bound.width, y);
            labelsPoint[i][2] =
                new Point2D.Double(x + bound.width, y + bound.height);
            labelsPoint[i][3] = new Point2D.Double(x, y + bound.height);
        }
        else
        {

            ChartTextStyle styleClone = (ChartTextStyle) style.clone();
            styleClone.setRotation(0);

            Rectangle2D.Float orignBound =
                (Rectangle2D.Float) styleClone.getDimension(label.getLabelText());
            float oh = orignBound.height;
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            double tanValue = Math.abs(Math.tan(angle));

            // The quadrant tests use the signed, unformatted angle, so negative rotations such as
            // -π/6 fall in the -90 to 0 case.
            if (angle > Math.PI / 2)
            { // above 90
            	labelsPoint[i][0] = new Point2D.Double(x, y);
                labelsPoint[i][1] = new Point2D.Double(x + oh * sin, y - oh * cos);
                labelsPoint[i][2] = new Point2D.Double(x + oh * sin + bound.width, y - oh * cos + bound.height);
                labelsPoint[i][3] = new Point2D.Double(x + bound.width, y + bound.height);
            }
            else
                if (-Math.PI / 2 <= angle && angle < 0)
                { // -90~0 
                	labelsPoint[i][0] = new Point2D.Double(x, y + bound.height - oh * cos);
                    labelsPoint[i][1] = new Point2D.Double(x - oh * sin, y + bound.height);
                    labelsPoint[i][2] = new Point2D.Double(x + bound.width, y + oh * cos);
                    labelsPoint[i][3] = new Point2D.Double(x + bound.width + oh * sin, y);
                }
                else if (0 > angle && -Math.PI / 2 > angle)
                { // below -90
                	labelsPoint[i][0] = new Point2D.Double(x, y);
                    labelsPoint[i][1] = new Point2D.Double(x - sin * oh, y + oh * cos);
                    labelsPoint[i][2] = new Point2D.Double(x + bound.width, y + bound.height);
                    labelsPoint[i][3] = new Point2D.Double(x + bound.width + sin * oh, y + bound.height - cos * oh);
                }
                else if (Math.PI / 2 > angle && angle > 0)
                { // 0~90
                	labelsPoint[i][0] = new Point2D.Double(x + sin * oh, y);
                    labelsPoint[i][1] = new Point2D.Double(x + bound.width, y + bound.height - cos * oh);
                    labelsPoint[i][2] = new Point2D.Double(x - sin * oh + bound.width, y + bound.height);
                    labelsPoint[i][3] = new Point2D.Double(x, y + oh * cos);
                }
        }
    }

    public String[] getLabels()
    {
        // Copies the text of each label; every entry of paintingLabels must be non-null.
        if (paintingLabels == null)
            return null;
        String[] labels = new String[paintingLabelsLength];
        for (int i = 0; i < paintingLabelsLength; i++)
        {
            labels[i] = paintingLabels[i].getLabelText();
        }
        return labels;
    }

    /**
     * Replaces the clone made in init with the properties' own style object, so later changes to
     * textStyle also change the properties.
     */
    protected void resetTextStyle()
    {
        textStyle = properties.getLabelTextStyle();
    }

    /**
     * @return the length of axis line
     */
    public float getAxisLength()
    {
        // Euclidean length of the axis line: (0,0) to (30,40) gives 50; 0 before setAxisPoint.
        float l = 0;
        if (axisPoint != null)
        {
            l = Math.abs((axisPoint[0][0] - axisPoint[1][0]) * (axisPoint[0][0] - axisPoint[1][0]));
            l += Math.abs((axisPoint[0][1] - axisPoint[1][1]) * (axisPoint[0][1] - axisPoint[1][1]));
            l = (float) Math.sqrt(l);
        }
        return l;
    }

    //Calculate the part of the Tick in all axis
    public int getAixsLabelStep()
    {
        // Number of labels sharing each pixel, rounded down: a 50-pixel axis with 200 labels gives
        // 0.25 pixels each and a step of 4. With no labels the division by zero gives infinity,
        // which keeps the step at 1.
        int stp = 1;

        float axisLen = getAxisLength();
        if (axisLen == 0)
            return stp;

        axisLen /= paintingLabelsLength;
        if (axisLen < 1)
        {
            stp = (int) (1 / axisLen);
        }
        return stp;
    }

    public ChartAxisProperties getProperties()
    {
        return properties;
    }

    public void setProperties(ChartAxisProperties properties)
    {
        this.properties = properties;
    }

    public ChartDataFilter getFilter()
    {
        return filter;
    }

    public void setFilter(ChartDataFilter filter)
    {
    	this.filter = filter;
    }
    
    /**
     * These filter accessors return null and ignore their argument in this class.
     */
    public ChartDataFilter getMajorFilter()
    {
        return null;
    }
    
    public void setMajorFilter(ChartDataFilter f)
    {
    }
    
    public ChartDataFilter getMinorFilter()
    {
        return null;
    }
    
    public void setMinorFilter(ChartDataFilter f)
    {
    }

    public void setAxisPoint(float[][] p)
    {
        axisPoint = p;
    }

    /**
     * The tick count follows the array length; for a numeric axis with a tick mark setting,
     * labelsLocate may later lower it.
     */
    public void setMajorTickMarkPoint(float[][] p)
    {
        majorTickMarkPoint = p;
        if (p != null)
            numOfTicks = majorTickMarkPoint.length;
    }

    public void setMinorTickMarkPoint(float[][] p)
    {
        minorTickMarkPoint = p;
    }

    public void setLabelPoint(float[][] p)
    {
        labelPoint = p;
    }

    public void setAxisPosition( int i)
    {
    	position = i;
    }

    public int getAxisPosition()
    {
    	return position;        
	}
    
    public Shape[] getAxisShapes()
    {
        GeneralPath[] labelPath = new GeneralPath[paintingLabelsLength];
        for (int i = 0; i < paintingLabelsLength; i++)
        {
            if (labelsPoint == null)
            {
                return null;
            }
            else if (labelsPoint[i] == null)
            {
                labelPath[i] = new GeneralPath();
            }
            else if (labelsPoint[i][0] == null)
            {
                labelPath[i] = new GeneralPath();
            }
            else
            {
                labelPath[i] = new GeneralPath();
                labelPath[i].reset();
                labelPath[i].moveTo(
                    (float) labelsPoint[i][0].x,
                    (float) labelsPoint[i][0].y);
                labelPath[i].lineTo(
                    (float) labelsPoint[i][1].x,
                    (float) labelsPoint[i][1].y);
                labelPath[i].lineTo(
                    (float) labelsPoint[i][2].x,
                    (float) labelsPoint[i][2].y);
                labelPath[i].lineTo(
                    (float) labelsPoint[i][3].x,
                    (float) labelsPoint[i][3].y);
                labelPath[i].closePath();
            }
        }
        return labelPath;
    }

    /**
     *Seach the axis' lable through mouse location(x,y)
     * @param mouseX : the mouse's xlocation
     * @param mouseY : the mouse's ylocation
     */
    public String searchAxisLabel(int mouseX, int mouseY)
    {
        // Returns the text of the first label whose outline contains the point, or null when none
        // does or before labels have been located.
        GeneralPath path = new GeneralPath();

        if (labelsPoint != null)
        {
            for (int i = 0; i < labelsPoint.length; i++)
            {
                path.reset();
                if (labelsPoint[i] != null && labelsPoint[i][0] != null)
                {
                    path.moveTo(
                        (float) labelsPoint[i][0].x,
                        (float) labelsPoint[i][0].y);
                    path.lineTo(
                        (float) labelsPoint[i][1].x,
                        (float) labelsPoint[i][1].y);
                    path.lineTo(
                        (float) labelsPoint[i][2].x,
                        (float) labelsPoint[i][2].y);
                    path.lineTo(
                        (float) labelsPoint[i][3].x,
                        (float) labelsPoint[i][3].y);
                    path.lineTo(
                        (float) labelsPoint[i][0].x,
                        (float) labelsPoint[i][0].y);
                    path.closePath();
                    if (path.contains(mouseX, mouseY)
                        && paintingLabels[i] != null)
                    {
                        return paintingLabels[i].getLabelText();
                    }
                }
            }
        }
        return null;
    }

    public void setRadarArrowStyle( int i)
    {
        axisArrowStyle = i;
    }
	
	public void setUnitWidth( int i)
	{
		// Keeps 2 pixels of margin on wider cells: 42 becomes 40, while values of 2 or less are
		// kept as they are.
		i = i > 2 ? i-2 : i;
		unitWidth = i;
	}
	
    public Shape getShapeBySeries(int seriesIndex)
    {
        return null;
    }
	
	public int[] search(int x, int y)
	{
		return null;
	}
	
    public Shape getShapeByItem(int seriesIndex, int categoryIndex)
    {
        return null;
    }
	
	public int getAxisWithTickLength()
	{
		// Room used by ticks next to the axis: the gap plus the longer of the major and minor tick
		// lengths, with a type of none counting as 0. Gap 3.5 with ticks 5 and 3 gives 8 after
		// truncation.
		float majorTickLen = properties.getTickMarkType()==ChartAxis.TICK_TYPE_NONE ? 0 : properties.getTickMarkLength();
		float minorTickLen = properties.getMinorTickMarkType()==ChartAxis.TICK_TYPE_NONE?0:properties.getMinorTickMarkLength();
		float tickLen = majorTickLen > minorTickLen ? majorTickLen : minorTickLen; 
		tickLen = tickLen > 0 ? tickLen : 0;
				
		return (int)(properties.getLabelAxisGap() + tickLen);
	}
	
	public float[][] getLabelsPosition()
	{
		return null;
	}
	
	public float getZeroPosition(float length)
	{
		return 0;
	}
	
	public float getUnit(float length)
	{
		return 0;
	}
	
	public Line2D getAxisAreaPath()
	{
		return axisAreaPath;
	}
	
	public boolean contains(int mouseX, int mouseY)
	{
		return false;
	}
	
	public boolean searchSelectedAxis(int mouseX, int mouseY)
	{
		if (axisAreaPath != null)
		{
			// Treats a click as hitting the axis when the line passes through the 10 × 10 square
			// centred on the mouse, that is within 5 pixels.
			return axisAreaPath.intersects(mouseX - 5, mouseY - 5, 10, 10);
		}
		return false;
	}
	
	public boolean isShow()
	{
		return show;
	}
	
	public void setShow(boolean show)
	{
		this.show = show;
	}
	
	public ChartTextStyle getLabelsTextStyle()
	{
		return textStyle;
	}
	
	public boolean getAutoOritention( float w )
	{
 		// True as soon as one label's unrotated width is more than w; always false when automatic
 		// orientation is off.
 		if(properties.IsLabelFontAutomaticOrientation()){
 			boolean auto = false;
    		float[] f = new float[paintingLabelsLength];
        	for (int i = 0; i < paintingLabelsLength; i++){
            	Rectangle2D.Float bounds;
            	if(!initedLabelStyle)
            		bounds = (Rectangle2D.Float) textStyle.getZeroRotationDimension(paintingLabels[i].getLabelText());
            	else
            		bounds = (Rectangle2D.Float)paintingLabels[i].getChartTextStyle().getZeroRotationDimension(paintingLabels[i].getLabelText());
	           	f[i] = bounds.width;
    	       	if(f[i] > w){
    	       		auto = true;
    	       		break;
    	       	}
        	}
        		return auto;
     	}
     	return false;
	}
	
	public boolean getYAutoOritention( float w )
	{
		if(properties.IsLabelFontAutomaticOrientation()){
 			boolean auto = false;
    		float[] f = new float[paintingLabelsLength];
        	for (int i = 0; i < paintingLabelsLength; i++){
	           	// Compares heights instead of widths, and always measures with the shared
	           	// textStyle.
	           	Rectangle2D.Float bounds = (Rectangle2D.Float)textStyle.getZeroRotationDimension(paintingLabels[i].getLabelText());
    	       	f[i] = bounds.height;
    	       	if(f[i] > w){
    	       		auto = true;
    	       		break;
    	       	}
        	}
        	return auto;
     	}
     	return false;
	}
	
	public boolean IsShowLabelTips()
	{
		return properties.IsShowLabelTips();
	}
	
	public void calculateAxisOffset(ChartLabelBase label){
		// Sets the inside-label offsets used by labelLocate, which adds labelsPosXOffset to x and
		// subtracts labelsPosYOffset from y. Bottom example: height 10, tick 5 and gap 3 give 18,
		// moving the label up 18 pixels into the plot. The sign of the original rotation shifts
		// the label sideways by half its width (a full width on a category axis in line-unit
		// mode).
		int labelangle = 0;
		if (orignRotate > 0)
        {
            labelangle = 1;
        }
        else if (orignRotate < 0)
        {
            labelangle = -1;
        }
        float gap = properties.getLabelAxisGap();
        float tickMarkLength = properties.getTickMarkLength();
        Rectangle2D.Float bounds =  (Rectangle2D.Float)textStyle.getDimension(label.getLabelText());
		boolean isLineAxis = false;
		if(this instanceof ChartCategoryAxis)
			isLineAxis = ((ChartCategoryAxis)this).isLineUnit();
        switch (position)
        {
            case ChartAxis.POSITION_TOP :
                labelsPosYOffset = -bounds.height - tickMarkLength - gap;
                if (labelangle < 0)
                {
                    labelsPosXOffset = (-bounds.width / 2);
                }
                else if (labelangle > 0)
                {
                    labelsPosXOffset = bounds.width / 2;
                }
                break;

            case ChartAxis.POSITION_LEFT :
                labelsPosXOffset = bounds.width + tickMarkLength + gap;
                if (labelangle < 0)
                {
                    labelsPosYOffset = bounds.height / 2;
                }
                else if (labelangle > 0)
                {
                    labelsPosYOffset = (-bounds.height / 2);
                }
                break;

            case ChartAxis.POSITION_BOTTOM :
                labelsPosYOffset = bounds.height + tickMarkLength + gap;
                if (labelangle < 0)
                {
                    labelsPosXOffset = !isLineAxis ? bounds.width / 2 :bounds.width;
                }
                else if (labelangle > 0)
                {
                    labelsPosXOffset = !isLineAxis ?  (-bounds.width / 2) : (-bounds.width) ;
                }
                break;

            case ChartAxis.POSITION_RIGHT :
                labelsPosXOffset = -bounds.width - tickMarkLength - gap;
                if (labelangle < 0)
                {
                    labelsPosYOffset = -bounds.height / 2;
                }
                else if (labelangle > 0)
                {
                    labelsPosYOffset = bounds.height / 2;
                }
                break;
        }
	}
	
	public boolean isDepth(){
		return isDepth;
	}
	
	public void setDepth(boolean isDepth){
		this.isDepth = isDepth;
	}
	
	public String[] getLabelsForHtml()
	{
		return null;
	}
	
	public float getLabelUnit(float length)
	{
		return length;
	}
	
	public void setSubFilter(ChartDataFilter f)
	{
		
	}
    	
	public ChartDataFilter getSubFilter()
	{
		return null;
	}
	
	/**
	 * Returns false in this class, so the custom-constant branches in setWrapWidth, drawLabels and
	 * labelsLocate are not taken for a plain axis.
	 */
	public boolean custommerConstant()
	{
		return false;
	}

	public void setUseCustommerConstant(boolean b)
	{
	}
	
	public float getMinUnit(float unit)
	{
		return 1;
	}
	
	public float getX(Object value, float unit)
	{
		return 0;
	}

	public float getLineX(Object value, float unit)
	{
		return 0;
	}
	
	public void setRotation(double d){
		// Does nothing before init, because textStyle is still null.
		if(textStyle != null)textStyle.setRotation(d);
	}

	public boolean lessMin(Object value)
	{
		return false;
	}
	
	public boolean largeMax(Object value)
	{
		return false;
	}
	
	public int getTimeBaseUnit()
	{
		return 0;
	}
	
	public int getTimeUnit()
	{
		return 1;
	}

	public void setLabelAutoRotate(boolean b){
		labelAutoRotate = b;
		// Turning automatic rotation off restores the major tick label rotation, formatted into 0
		// to 2π, on majorTextStyle, textStyle and the rotation field; with automatic orientation
		// on they are set to 0 instead.
		if(!b){
			double a = formatAngle(getProperties().getMajorTickMarkProperties()
				.getTickMarkLabel().getRotation());
			if(majorTextStyle != null){
				if(!getProperties().IsLabelFontAutomaticOrientation())
					majorTextStyle.setRotation(a);
				else
					majorTextStyle.setRotation(0);
			}
			if(textStyle != null){
				if(!getProperties().IsLabelFontAutomaticOrientation())
					textStyle.setRotation(a);
				else
					textStyle.setRotation(0);
			}
			if(!getProperties().IsLabelFontAutomaticOrientation())
				rotation = a;
			else
				rotation = 0;
			return;
		}

		if(labelAutoRotate && properties.IsLabelFontAutomaticOrientation()
			&& textStyle != null){
			// Unlike locate(), this also writes -π/6 into the properties' own style, so the
			// rotation survives resetTextStyle.
			textStyle.setRotation(-Math.PI / 6);
			properties.getLabelTextStyle().setRotation(-Math.PI / 6);
		}
	}
	
	public Object[] getConstantStartEnd()
	{
		return null;
	}
	
	public void setIsLineUnit( boolean isLineUnit)
	{
		
	}
	
	public void setScrollInfo(float[] info)
	{
	}

	public float[] getScrollInfo()
	{
		return null;
	}
	
	/**
	 * Returns false in this class, so drawLabels never takes its scrolling branch for a plain
	 * axis.
	 */
	public boolean isScroll()
	{
		return false;
	}
	

}
