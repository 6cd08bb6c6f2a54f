/*
 * Lays out one gauge dial per category of a series-by-category data set and precomputes the shapes
 * its per-dial child objects draw: axis arcs, tick marks and label positions, range separators,
 * three coloured range bands, the dial outline and one pointer per series on each dial. init must
 * run first. It reads the values, builds the children, fixes the start, stop and extent angles,
 * and derives the three value ranges and the label objects. locate then picks a half-dial or
 * full-dial grid layout and sets the shared corners, centers and radii, which every later
 * calculate step reads. paint hands the graphics context to the children, and the search methods
 * hit-test the stored shapes.
 */
package chart.chart2d;

import chart.ChartLabelBase;
import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartTextStyle;
import chart.util.ChartHintLabel;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * The class is used to draw a gauge dials chart.
 *
 */
public class Graph2DGuageDials extends Chart2DObject {
    /**
     * constant used to calculate the pointer of circle.
     */
    private static final int ARCCIRCLE = 10;

    /**
     * the count of range, used to divide minimal and maximal.
     */
    private static final int VALUERANGECOUNT = 3;
    /**
     * Define the ratio of Grauge to the container.
     */
    private static final float GuageRange = 0.6f;

    /**
     * Define the gap.
     */
    private static final int GAP = 5;

    /**
     * Curve style.
     */
    static final int OUTIN = 0;

    /**
     * Curve style.
     */
    static final int MID = 1;

    /**
     * Curve style.
     */
    static final int NONE = 3;

    /**
     * Gauge line style: triangle.
     */
    static final int TRIANGLE = 0;

    /**
     * Gauge line style: Diamond.
     */
    static final int DIAMOND = 1;

    /**
     * Gauge line style: arrow.
     */
    static final int ARROW = 2;

    /**
     * Minimal value of each range.
     */
    float[] valueMin;

    /**
     * Maximal value of each range.
     */
    float[] valueMax;

    /**
     * Values.
     */
    float[][] value;

    /**
     * Hint labels.
     */
    String[][][] hintLabels;

    /**
     * children.
     */
    Graph2DGuageDial[] children;

    /**
     * Number of categories, one dial each.
     */
    int col;

    /**
     * Number of series.
     */
    int row;

    /**
     * Radius of the outer pie.
     */
    float outerRadius;

    /**
     * All x,y position of outer pie.
     */
    float[][] outer;

    /**
     * All centers x,y are needed.
     */
    float[][] centers;

    /**
     * All axis labels positions.
     */
    float[][][] axisLabelsPos;

    /**
     * Category label's position.
     */
    float[][] categoryLabelsPos;

    /**
     * The curve pathes.
     */
    Shape[] curvePath;

    /**
     * The pathes of series.
     */
    Shape[] seriesShapes;

    /**
     * The pathes of axis.
     */
    Shape[] axisPath;

    /**
     * The pathes of tick.
     */
    Shape[][] tickPaths;

    /**
     * The pathes of grid.
     */
    Shape[][] gridPath;

    /**
     * The curve fill areas.
     */
    Shape[][] curveFillArea;

    /**
     * The pathes of arrows.
     */
    Shape[][] arrowPaths;

    /**
     * The pointer pathes of arrow's head.
     */
    float[][][] arrowPointer;

    /**
     * The pointer pathes of arrow start to end.
     */
    Line2D[][] arrowLine;

    /**
     * The pathes of circle.
     */
    Arc2D[] circlePointer;

    /**
     * The pathes of items.
     */
    Shape[][] itemShapes;

    /**
     * The labels of category.
     */
    ChartLabelBase[] categoryLabels;

    /**
     * The labels of axis.
     */
    ChartLabelBase[] axisLabels;

    /**
     * Store the gap between inner and outer.
     */
    private float outerInnerGap;
    
    /**
     * The inner dial's radius.
     */
    private float innerRadius;

    /**
     * the extend angle of the dial.
     */
    float arcExtent;

    /**
     * The start angle of the dial.
     */
    float startAngle;

    /**
     * The stop angle of the dial.
     */
    float stopAngle;

    /**
     * The end point's angle value.
     */
    double[][] valueAngles;

    /**
     * The path list of axis selected.
     */
    Shape[][] axisSelectedPaths;

    /**
     * Constructor function.
     * @param dataset the chart data set
     * @param paper the chart paper
     * @param layer the chart layer
     */
    Graph2DGuageDials(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer) {
        // Only forwards the arguments to the superclass; every array of this class stays null
        // until init and then locate fill it.
        super(dataset, paper, layer);
    }

    /**
     * initial.
     */
    public void init() {
        super.init();
        // Rows are series and columns are categories throughout: value, hintLabels, valueAngles
        // and the pointer shapes are indexed [series][category], while all dial geometry is
        // indexed by category alone.
        row = dataset.getSeriesSize();
        col = dataset.getCategorySize();

        // One child per category, all sharing the same pattern array; paint later delegates to
        // them in this index order.
        children = new Graph2DGuageDial[col];
        ChartFillPattern[] patterns = objectProperties.getGuagePatterns();
        for (int i = 0; i < col; i++) {
            // profile the graph and create the children graphs
            children[i] = new Graph2DGuageDial(this, i);
            children[i].setGaugePatterns(patterns);
        }
        // valueAngles is allocated only here, not in calculatePointerPaths, so an entry for a
        // value skipped there keeps the angle from an earlier locate, or 0 on the first pass.
        valueAngles = new double[row][col];
        startAngle = objectProperties.getGaugeDialStartAngle();
        stopAngle = objectProperties.getGaugeDialStopAngle();
        // A start of 0 and a stop of 180 give an extent of 180 degrees; a stop below the start
        // gives a negative extent, which Arc2D sweeps clockwise.
        arcExtent = stopAngle - startAngle;
        initialValues();
        initialMinMaxValue();
        initialCategoryLabels();
        initialAxisLabels();
    }

    /**
     * initial values.
     */
    private void initialValues() {

        value = new float[row][col];
        // Every [series][category] cell starts as an array of VALUERANGECOUNT nulls; that array is
        // what search returns when the pointer is hit.
        hintLabels = new String[row][col][VALUERANGECOUNT];

        for (int i = 0; i < row; i++) {

            for (int j = 0; j < col; j++) {
                // The cast requires the data set to be a Chart1DDataSet; any other type fails here
                // with a ClassCastException.
                Number tempValue = ((Chart1DDataSet) dataset).getValue(i, j);

                // A missing value is drawn as 0 and keeps its array of nulls as hint. A present
                // value gets either the combined category and series hint, which replaces the
                // preallocated array, or only its formatted value in slot 0, leaving the other
                // slots null.
                if (tempValue == null) {
                    value[i][j] = 0;
                } else {
                    value[i][j] = tempValue.floatValue();
                    //set the hintlabels
                    if (layer.isShowCategoryAndSeries()) {
                        ChartHintLabel charthintlabel = new ChartHintLabel(this, dataset, paper, 3);
                        hintLabels[i][j] = charthintlabel.hintLabelShowCategoryAndSeriesFor2d(i, j);
                    } else {
                        hintLabels[i][j][0] = dataset.getFormatedHintValue(tempValue);
                    }
                }
            }
        }
    }

    /**
     * Calculate:the center and outer points of each Gauge on the paper.
     */
    public void locate() {

        // Both angles within 0..180 means the whole dial lies in the upper half of its circle,
        // because Arc2D measures degrees counterclockwise from three o'clock. Such a dial only
        // needs a cell half as tall as it is wide; any other angle pair gets a full square cell.
        if (objectProperties.getGaugeDialStartAngle() >= 0.0f
                && objectProperties.getGaugeDialStartAngle() <= 180.0f
                && objectProperties.getGaugeDialStopAngle() >= 0.0f
                && objectProperties.getGaugeDialStopAngle() <= 180.0f) {
            calculateLessThanPILocation();
        } else {
            calculateMoreThanPILocation();
        }
        // Every step below reads outer, centers, outerRadius, outerInnerGap and innerRadius from
        // the layout call, so the layout must come first. calculateTickPaths also indexes
        // axisLabels, and the grid and band steps read valueMin and valueMax, all prepared in
        // init.
        calculateAxisPaths();
        calculateTickPaths();
        calculateGridPathes();
        calculateCategoryLabelsPos();
        calculateCurveArea();
        calculateCurvePaths();
        calculatePointerPaths();
    }

    /**
     * Calculate the row number and column number of the arrangement.
     * @return a int arrya,row number is the first element,column number is the second
     */
    private int[] calculateRowAndColNumber() {
        int[] rowColNumber = new int[2];
        // Width and height are the paper bounds shrunk by the paper scale factors; the layouts
        // centre this scaled area with originX and originY.
        float width = paper.getBounds().width * paper.getProperties().getScaleX();
        float height = paper.getBounds().height * paper.getProperties().getScaleY();

        float minlen = Math.min(width, height);
        float maxlen = Math.max(width, height);

        // Finds the smallest count n1 of dials along the shorter side for which some count n2
        // along the longer side, at most longer / (shorter / n1), gives n1 * n2 >= col. For an 800
        // by 400 paper and 5 dials: n1 = 1 allows n2 up to 2, too few; n1 = 2 allows up to 4 and
        // stops at n2 = 3.
        int n1 = 1;
        int n2 = 1;
        boolean getn = false;
        // With col = 0 the loop never runs and the grid is 1 by 1. For col >= 1 and a non-zero
        // paper size a pair is found by i = col at the latest, since the inner bound is then at
        // least i.
        for (int i = 1; i <= col; i++) {
            n1 = i;
            for (int j = 1; j <= (int) (maxlen / (minlen / n1)); j++) {
                if (n1 * j >= col) {
                    n2 = j;
                    getn = true;
                    break;
                }
            }
            if (getn) {
                break;
            }
        }

        // n1 counts dials along the shorter side, so it is the row count on a wide paper and the
        // column count on a tall one; the example above becomes 2 rows by 3 columns.
        if (width >= height) {
            rowColNumber[0] = n1;
            rowColNumber[1] = n2;
        } else {
            rowColNumber[0] = n2;
            rowColNumber[1] = n1;
        }
        return rowColNumber;
    }


    /**
     * calculate gauge locations when the siwtch to less than pi.
     */
    private void calculateLessThanPILocation() {

        int[] rowColNum = calculateRowAndColNumber();
        outer = new float[col][2];
        centers = new float[col][2];

        float width = paper.getBounds().width * paper.getProperties().getScaleX();
        float height = paper.getBounds().height * paper.getProperties().getScaleY();

        // Each dial owns one grid cell of tempWidth by tempHeight.
        float tempHeight = height / (rowColNum[0]);
        float tempWidth = width / (rowColNum[1]);
        // A half dial is twice as wide as it is tall, so the unit width is the cell width or twice
        // the cell height, whichever is smaller; 300 by 300 cells give unitWidth 300 and
        // unitHeight 150.
        float unitWidth = Math.min((tempHeight * 2), width / (rowColNum[1]));
        //gauge's height by the width
        float unitHeight = unitWidth / 2;

        float originX = paper.getBounds().width * (1 - paper.getProperties().getScaleX()) / 2;
        float originY = paper.getBounds().height * (1 - paper.getProperties().getScaleY()) / 2;

        // startX and startY centre the dial's box, unitWidth * radiusRange wide and unitHeight *
        // radiusRange tall, in the first cell. With radiusRange 0.8 the example box is 240 by 120,
        // so startX = originX + 30 and startY = originY + 90.
        float startX = originX + (tempWidth - unitWidth * objectProperties.getRadiusRange()) / 2;
        float startY = originY + (tempHeight - unitHeight * objectProperties.getRadiusRange()) / 2;

        // The radius is truncated to whole pixels (120 in the example). The ring width is capped
        // at the radius, so innerRadius stays non-negative whenever the configured gap is
        // non-negative.
        outerRadius = (int) (unitHeight * objectProperties.getRadiusRange());
        outerInnerGap = objectProperties.getGaugeDialOuterInnerGap() > outerRadius ? outerRadius : objectProperties.getGaugeDialOuterInnerGap();
        innerRadius = outerRadius - outerInnerGap;
        
        // Dials fill the grid row by row; with 3 columns, dial 4 sits at row 1, column 1. outer is
        // the top-left of the full circle's bounding square, and the center lies one radius right
        // and down. The visible upper half then spans startY to startY + radius, originY + 90 to
        // originY + 210 in the example.
        for (int i = 0; i < col; i++) {
            int inrow = i / rowColNum[1];
            int incol = i % (rowColNum[1]);
            outer[i][0] = startX + incol * tempWidth;
            outer[i][1] = startY + inrow * tempHeight;
            // calculate the center positions.
            centers[i][0] = outer[i][0] + outerRadius;
            centers[i][1] = outer[i][1]  + outerRadius;
        }
    }

    /**
     * calculate gauge locations when the switch to more than pi.
     */
    private void calculateMoreThanPILocation() {
        outer = new float[col][2];
        centers = new float[col][2];

        int[] rowColNum = calculateRowAndColNumber();

        float width = paper.getBounds().width * paper.getProperties().getScaleX();
        float height = paper.getBounds().height * paper.getProperties().getScaleY();

        // A full dial needs a square, so the unit is the smaller cell side.
        float unitWidth = Math.min((height / rowColNum[0]), width / (rowColNum[1]));

        float unitHeight = unitWidth;
        float tempWidth = width / (rowColNum[1]);
        float tempHeight = height / (rowColNum[0]);

        //when set scale x;
        float originX = paper.getBounds().width * (1 - paper.getProperties().getScaleX()) / 2;
        float originY = paper.getBounds().height * (1 - paper.getProperties().getScaleY()) / 2;

        float startX = originX + (tempWidth - unitWidth * objectProperties.getRadiusRange()) / 2;
        float startY = originY + (tempHeight - unitHeight * objectProperties.getRadiusRange()) / 2;

        // The cast to int happens before the division by 2, so this is integer division: a
        // 255-pixel unit with radiusRange 1 gives a radius of 127.
        outerRadius = (int) (unitHeight * objectProperties.getRadiusRange()) / 2;
        outerInnerGap = objectProperties.getGaugeDialOuterInnerGap() > outerRadius ? outerRadius : objectProperties.getGaugeDialOuterInnerGap();
        innerRadius = outerRadius - outerInnerGap;
        
        // Same row-major placement as the half-dial layout; here startY centres the whole circle
        // vertically in its cell.
        for (int i = 0; i < col; i++) {
            // calculate the left-up's position
            int inrow = i / rowColNum[1];
            int incol = i % (rowColNum[1]);

            outer[i][0] = startX + incol * tempWidth;
            outer[i][1] = startY + inrow * tempHeight;
            //calculate the center positions
            centers[i][0] = outer[i][0] + outerRadius;
            centers[i][1] = outer[i][1]  + outerRadius;
        }
    }

    /**
     * initial the category labels.
     */
    private void initialCategoryLabels() {
        // Labels come from the filtered category names rather than from col, and
        // calculateCategoryLabelsPos indexes centers by the same index, so it relies on there
        // being no more names than dials. A null name array leaves categoryLabels null, and label
        // positions are then skipped.
        String[] categoryNames = dataset.getChartDataSetModel().getFilteredCategoryNames();
        if (categoryNames == null) {
            return;
        }
        int categoryLen = categoryNames.length;
        categoryLabels = new ChartLabelBase[categoryLen];
        for (int i = 0; i < categoryLen; i++) {
            categoryLabels[i] = new ChartLabelBase(categoryNames[i]);
            categoryLabels[i].setChartTextStyle(
                    paper.getProperties().getAxisXProperties().getLabelTextStyle());
        }
    }

    /**
     * get the maximum and minimum for each Gauge, then store them in valueMin and valueMax.
     */
    private void initialMinMaxValue() {

        // Both bounds come from the Y axis, which must be a ChartNumericAxis for these casts; they
        // are used below to split and clamp the three ranges.
        float maxValue = (float) ((ChartNumericAxis) layer.getAxisY()).getMax();
        float minValue = (float) ((ChartNumericAxis) layer.getAxisY()).getMin();

        valueMin = new float[VALUERANGECOUNT];
        valueMax = new float[VALUERANGECOUNT];

        valueMin[0] = (float) objectProperties.getGaugeNormalValueMin();
        valueMin[1] = (float) objectProperties.getGaugeAlertValueMin();
        valueMin[2] = (float) objectProperties.getGaugeErrorValueMin();
        valueMax[0] = (float) objectProperties.getGaugeNormalValueMax();
        valueMax[1] = (float) objectProperties.getGaugeAlertValueMax();
        valueMax[2] = (float) objectProperties.getGaugeErrorValueMax();

        // A range given with its maximum below its minimum is swapped first. autoValue stays true
        // only when every range's maximum, after the swap, equals 0; in that case all configured
        // bounds are replaced below.
        boolean autoValue = true;
        for (int i = 0; i < VALUERANGECOUNT; i++) {
            if (valueMin[i] > valueMax[i]) {
                float temp = valueMin[i];
                valueMin[i] = valueMax[i];
                valueMax[i] = temp;
            }
            autoValue = (valueMax[i] == valueMax[i]) && (valueMax[i] == 0) && autoValue;
        }

        if (autoValue) {
            // The axis range is split into three equal bands: an axis of 0..90 gives normal 0..30,
            // alert 30..60 and error 60..90.
            float step = (maxValue - minValue)
                    / (float) VALUERANGECOUNT;
            for (int i = 0; i < VALUERANGECOUNT; i++) {
                valueMin[i] = minValue + i * step;
                valueMax[i] = valueMin[i] + step;
            }
        }

        // adjust
        for (int i = 0; i < VALUERANGECOUNT; i++) {
            if (valueMin[i] < minValue) {
                valueMin[i] = minValue;
            }
            if (valueMin[i] > maxValue) {
                valueMin[i] = maxValue;
            }
            if (valueMax[i] < minValue) {
                valueMax[i] = minValue;
            }
            if (valueMax[i] > maxValue) {
                valueMax[i] = maxValue;
            }
        }
    }

    /**
     * initial the axis labels of the paper.
     */
    private void initialAxisLabels() {

        // A null label list leaves axisLabels null. Labels are stored in reverse order, so
        // axisLabels[0] holds the last axis text. Major tick 0 is placed at startAngle, where
        // calculatePointerPaths maps the axis maximum.
        String[] texts = ((ChartNumericAxis) layer.axisY).getLabels();
        if (texts == null) {
            return;
        }
        int len = texts.length;
        axisLabels = new ChartLabelBase[len];
        for (int i = 0; i < len; i++) {
            axisLabels[i] = new ChartLabelBase(texts[len - i - 1]);
            axisLabels[i].setChartTextStyle(paper.getProperties().getAxisYProperties().getLabelTextStyle());

            axisLabels[i].locate();
        }
    }

    /**
     * calculate the position of the category labels.
     */
    private void calculateCategoryLabelsPos() {

        // The same angle test as locate decides placement, and each label is centred horizontally
        // on its dial. For a half dial the label's top sits labelAxisGap below the center, under
        // the flat edge. For a full dial it is centred vertically on the center and then moved
        // down by the same gap.
        if (categoryLabels == null) {
            return;
        }
        int len = categoryLabels.length;
        ChartTextStyle categoryLabelTextStyle = paper.getProperties().getAxisXProperties().getLabelTextStyle();
        categoryLabelsPos = new float[len][2];
        for (int i = 0; i < len; i++) {
            Rectangle2D rect = categoryLabelTextStyle.getDimension(categoryLabels[i].getLabelText());
            if (objectProperties.getGaugeDialStartAngle() >= 0.0f
                    && objectProperties.getGaugeDialStopAngle() <= 180.0f
                    && objectProperties.getGaugeDialStopAngle() >= 0.0f
                    && objectProperties.getGaugeDialStartAngle() <= 180.0f) {
                categoryLabelsPos[i][0] = (float) (centers[i][0] - rect.getWidth() / 2);
                categoryLabelsPos[i][1] = centers[i][1] + paper.getProperties().getAxisXProperties().getLabelAxisGap();
            } else {
                categoryLabelsPos[i][0] = (float) (centers[i][0] - rect.getWidth() / 2);
                categoryLabelsPos[i][1] = (float) (centers[i][1] - rect.getHeight() / 2) + paper.getProperties().getAxisXProperties().getLabelAxisGap();
            }
        }
    }

    /**
     * Calcualte the axis  paths.
     */
    private void calculateAxisPaths() {
        // The Y axis tick-mark type picks the circle that acts as the axis: types 0 and 1 the
        // outer circle, 2 the inner, 3 both. axisPath holds what is drawn per dial;
        // axisSelectedPaths keeps one row per circle for the selection outline. Any other type
        // leaves axisPath entries null and axisSelectedPaths unchanged.
        axisPath = new Shape[col];
        switch (paper.getProperties().getAxisYProperties().getTickMarkType()) {
            // outer circle
            case 0:
            case 1:
                axisSelectedPaths = new Shape[1][col];
                for (int i = 0; i < col; i++) {
                    axisPath[i] = new Arc2D.Float(
                            outer[i][0], outer[i][1], outerRadius * 2,
                            outerRadius * 2, startAngle, arcExtent, Arc2D.OPEN);
                    axisSelectedPaths[0][i] = axisPath[i];
                }
                break;
                
            // inner circle
            case 2:
                axisSelectedPaths = new Shape[1][col];
                for (int i = 0; i < col; i++) {
                    // The inner circle's bounding box is the outer one inset by the ring width on
                    // every side, so its diameter is innerRadius * 2.
                    axisPath[i] = new Arc2D.Float(
                            outer[i][0] + outerInnerGap, outer[i][1] + outerInnerGap, innerRadius * 2,
                            innerRadius * 2, startAngle, arcExtent, Arc2D.OPEN);
                    axisSelectedPaths[0][i] = axisPath[i];
                }
                break;
                
            // both circles
            case 3:
                axisSelectedPaths = new Shape[2][col];
                for (int i = 0; i < col; i++) {
                    Shape outerAxisPath = new Arc2D.Float(
                            outer[i][0], outer[i][1], outerRadius * 2,
                            outerRadius * 2, startAngle, arcExtent, Arc2D.OPEN);
                    Shape innerAxisPath = new Arc2D.Float(
                            outer[i][0] + outerInnerGap, 
                            outer[i][1] + outerInnerGap, 
                            innerRadius * 2, innerRadius * 2, 
                            startAngle, arcExtent, Arc2D.OPEN);
                    // Appending with connect false keeps the two arcs as separate subpaths instead
                    // of joining their ends with a line.
                    axisPath[i] = new GeneralPath(outerAxisPath);
                    ((GeneralPath) axisPath[i]).append(innerAxisPath, false);
                    axisSelectedPaths[0][i] = outerAxisPath;
                    axisSelectedPaths[1][i] = innerAxisPath;
                }
                break;
                
            default:
                break;

        }
    }

    /**
     * Calculate the paths of tick.
     */
    private void calculateTickPaths() {
        
        // Each dial gets 2 * numOfTick + 1 positions: even indices are major ticks with a label,
        // odd ones minor ticks halfway between. With numOfTick 5 and an extent of 180 degrees they
        // sit every 18 degrees, giving 11 ticks and 6 labels.
        int numOfTick = ((ChartNumericAxis) layer.getAxisY()).getNumOfTick();
        
        float tickMarkLength = paper.getProperties().getAxisYProperties().getTickMarkLength();
        float minorTickMarkLength = paper.getProperties().getAxisYProperties().getMinorTickMarkLength();
        float labelAxisGap = paper.getProperties().getAxisYProperties().getLabelAxisGap();
        paper.getProperties().getAxisYProperties().getLabelTextStyle();

        // Scratch point pairs reused for every tick. A path takes the coordinates at the moment
        // moveTo or lineTo runs, so later reuse does not alter earlier paths.
        float[][] outerPoint = new float[2][2];
        float[][] innerPoint = new float[2][2];

        tickPaths = new Shape[col][2 * numOfTick + 1];
        axisLabelsPos = new float[col][numOfTick + 1][2];
        for (int j = 0; j < col; j++) {
            double angleIncrease = (double) arcExtent / (2 * numOfTick);

            for (int i = 0; i < (2 * numOfTick + 1); i++) {
                tickPaths[j][i] = new GeneralPath();
                // The angle is 180 - (startAngle + i * step). The points below use center - r *
                // cos and center - r * sin of it, which equals center + r * cos(startAngle + i *
                // step) in x and center - r * sin(...) in y. Tick 0 therefore lands at startAngle
                // and the last tick at stopAngle, with screen y pointing down.
                double angleCos = Math.cos(((180.0 - (double) i * angleIncrease - (double) startAngle) * Math.PI) / 180);
                double angleSin = Math.sin(((180.0 - (double) i * angleIncrease - (double) startAngle) * Math.PI) / 180);
                switch (paper.getProperties().getAxisYProperties().getTickMarkType()) {
                    // labels only, outside the outer circle
                    case 0:
                        // Type 0 draws labels only: every tick path stays an empty GeneralPath,
                        // and labels are anchored labelAxisGap outside the outer circle.
                        if (i % 2 == 0) {

                            Dimension textRect = axisLabels[i / 2].getLabelBaseDimension();
                            float startX = (float) (centers[j][0] - (outerRadius + labelAxisGap) * angleCos);
                            float startY = (float) (centers[j][1] - (outerRadius  + labelAxisGap) * angleSin);

                            // Alignment turns the anchor into a top-left corner that keeps the
                            // text outside the dial. Within about 5.7 degrees of vertical (|cos| <
                            // 0.1) the text is centred. A positive cos means the anchor is left of
                            // the center, so the text ends there; otherwise it starts there. At or
                            // above the center, the text goes above the anchor; below the center,
                            // underneath it.
                            if (Math.abs(angleCos) * 10 < 1) {
                                axisLabelsPos[j][i / 2][0] = startX - textRect.width / 2;
                            } else if (angleCos > 0) {
                                axisLabelsPos[j][i / 2][0] = startX - textRect.width;
                            } else {
                                axisLabelsPos[j][i / 2][0] = startX;
                            }

                            if (angleSin >= 0) {
                                axisLabelsPos[j][i / 2][1] = startY - textRect.height;
                            } else {
                                axisLabelsPos[j][i / 2][1] = startY;
                            }
                        }
                        break;
                        
                    // ticks outside the outer circle
                    case 1:

                        // Major ticks reach tickMarkLength outward from the outer circle and minor
                        // ones minorTickMarkLength. Labels sit a further labelAxisGap beyond the
                        // major tick end and are aligned as for type 0.
                        if (i % 2 == 0) {
                            outerPoint[0][0] = (float) (centers[j][0] - (outerRadius + tickMarkLength) * angleCos);
                            outerPoint[0][1] = (float) (centers[j][1] - (outerRadius + tickMarkLength) * angleSin);
                            // calculate the label position.
                            Dimension textRect = axisLabels[i / 2].getLabelBaseDimension();
                            float startX = (float) (centers[j][0] - (outerRadius  + tickMarkLength + labelAxisGap) * angleCos);
                            float startY = (float) (centers[j][1] - (outerRadius + tickMarkLength + labelAxisGap) * angleSin);

                            if (Math.abs(angleCos) * 10 < 1) {
                                axisLabelsPos[j][i / 2][0] = startX - textRect.width / 2;
                            } else if (angleCos > 0) {
                                axisLabelsPos[j][i / 2][0] = startX - textRect.width;
                            } else {
                                axisLabelsPos[j][i / 2][0] = startX;
                            }
                            if (angleSin >= 0) {
                                axisLabelsPos[j][i / 2][1] = startY - textRect.height;
                            } else {
                                axisLabelsPos[j][i / 2][1] = startY;
                            }

                        } else {
                            outerPoint[0][0] = (float) (centers[j][0] - (outerRadius + minorTickMarkLength) * angleCos);
                            outerPoint[0][1] = (float) (centers[j][1] - (outerRadius + minorTickMarkLength) * angleSin);
                        }
                        outerPoint[1][0] = (float) (centers[j][0] - (outerRadius) * angleCos);
                        outerPoint[1][1] = (float) (centers[j][1] - (outerRadius) * angleSin);
                        ((GeneralPath) tickPaths[j][i]).moveTo(outerPoint[0][0], outerPoint[0][1]);
                        ((GeneralPath) tickPaths[j][i]).lineTo(outerPoint[1][0], outerPoint[1][1]);

                        break;
                        
                    // ticks inside the inner circle
                    case 2:

                        // Ticks point inward from the inner circle and labels are anchored inside
                        // the tick ends, so alignment is mirrored. A point left of the center
                        // starts its text at the anchor, extending toward the middle; a point
                        // right of it ends its text there.
                        if (i % 2 == 0) {
                            innerPoint[0][0] = (float) (centers[j][0] - (innerRadius  - tickMarkLength) * angleCos);
                            innerPoint[0][1] = (float) (centers[j][1] - (innerRadius  - tickMarkLength) * angleSin);

                            Dimension textRect = axisLabels[i / 2].getLabelBaseDimension();
                            float startX = (float) (centers[j][0] - (innerRadius - tickMarkLength - labelAxisGap) * angleCos);
                            float startY = (float) (centers[j][1] - (innerRadius - tickMarkLength - labelAxisGap) * angleSin);

                            if (Math.abs(angleCos * 10) < 1) {
                                axisLabelsPos[j][i / 2][0] = startX - textRect.width / 2;
                            } else if (angleCos > 0) {
                                axisLabelsPos[j][i / 2][0] = startX;
                            } else {
                                axisLabelsPos[j][i / 2][0] = startX - textRect.width;
                            }

                            // Vertically, a point near the horizontal diameter or below the center
                            // puts its text above the anchor, and a point above the center puts it
                            // below, again pulling the text inward.
                            if (Math.abs(angleSin * 10) < 1) {
                                axisLabelsPos[j][i / 2][1] = startY - textRect.height;
                            } else if (angleSin > 0) {
                                axisLabelsPos[j][i / 2][1] = startY;
                            } else {
                                axisLabelsPos[j][i / 2][1] = startY - textRect.height;
                            }
                        } else {
                            innerPoint[0][0] = (float) (centers[j][0] - (innerRadius - minorTickMarkLength) * angleCos);
                            innerPoint[0][1] = (float) (centers[j][1] - (innerRadius - minorTickMarkLength) * angleSin);
                        }
                        innerPoint[1][0] = (float) (centers[j][0] - (innerRadius) * angleCos);
                        innerPoint[1][1] = (float) (centers[j][1] - (innerRadius) * angleSin);
                        ((GeneralPath) tickPaths[j][i]).moveTo(innerPoint[0][0], innerPoint[0][1]);
                        ((GeneralPath) tickPaths[j][i]).lineTo(innerPoint[1][0], innerPoint[1][1]);

                        break;
                        
                    // ticks on both circles, labels between them
                    case 3:
                        // Each position gets two segments, one running inward from the outer
                        // circle and one outward from the inner circle; major ones are
                        // tickMarkLength long and minor ones minorTickMarkLength.
                        outerPoint[0][0] = (float) (centers[j][0] - outerRadius * angleCos);
                        outerPoint[0][1] = (float) (centers[j][1] - outerRadius * angleSin);
                        if (i % 2 == 0) {
                            outerPoint[1][0] = (float) (centers[j][0] - (outerRadius - tickMarkLength) * angleCos);
                            outerPoint[1][1] = (float) (centers[j][1] - (outerRadius - tickMarkLength) * angleSin);
                        } else {
                            outerPoint[1][0] = (float) (centers[j][0] - (outerRadius - minorTickMarkLength) * angleCos);
                            outerPoint[1][1] = (float) (centers[j][1] - (outerRadius - minorTickMarkLength) * angleSin);
                        }
                        innerPoint[0][0] = (float) (centers[j][0] - innerRadius * angleCos);
                        innerPoint[0][1] = (float) (centers[j][1] - innerRadius * angleSin);
                        if (i % 2 == 0) {
                            innerPoint[1][0] = (float) (centers[j][0] - (innerRadius + tickMarkLength) * angleCos);
                            innerPoint[1][1] = (float) (centers[j][1] - (innerRadius + tickMarkLength) * angleSin);
                        } else {
                            innerPoint[1][0] = (float) (centers[j][0] - (innerRadius + minorTickMarkLength) * angleCos);
                            innerPoint[1][1] = (float) (centers[j][1] - (innerRadius + minorTickMarkLength) * angleSin);
                        }

                        // Labels are centred on the radius midway between the two circles. Near
                        // the horizontal diameter they are raised by their full height; elsewhere
                        // they are centred vertically.
                        if (i % 2 == 0) {
                            Dimension textRect = axisLabels[i / 2].getLabelBaseDimension();
                            float startX = (float) (centers[j][0] - (innerRadius + outerRadius) / 2 * angleCos);
                            float startY = (float) (centers[j][1] - (innerRadius + outerRadius) / 2 * angleSin);

                            if (Math.abs(angleSin * 10) < 1) {
                                axisLabelsPos[j][i / 2][0] = startX - textRect.width / 2;
                                axisLabelsPos[j][i / 2][1] = startY - textRect.height;
                            } else {
                                axisLabelsPos[j][i / 2][0] = startX - textRect.width / 2;
                                axisLabelsPos[j][i / 2][1] = startY - textRect.height / 2;
                            }
                        }
                        Line2D outerLine = new Line2D.Float(outerPoint[0][0], outerPoint[0][1],
                                outerPoint[1][0], outerPoint[1][1]);
                        Line2D innerLine = new Line2D.Float(innerPoint[0][0], innerPoint[0][1],
                                innerPoint[1][0], innerPoint[1][1]);
                        // The two segments are combined without connecting and replace the empty
                        // path created at the top of the loop.
                        tickPaths[j][i] = new GeneralPath(outerLine);
                        ((GeneralPath) tickPaths[j][i]).append(innerLine, false);
                        break;

                    default:
                        break;

                }
            }
        }
    }

    /**
     * Calculate the pointer shapes of each gauge.
     */
    private void calculatePointerPaths() {
        // Every array here is rebuilt on each locate. A value outside the axis range is skipped:
        // its item shape stays an empty GeneralPath that contains no point, its arrow entries stay
        // null, and it adds nothing to its series shape.
        float maxValue = (float) ((ChartNumericAxis) layer.getAxisY()).getMax();
        float minValue = (float) ((ChartNumericAxis) layer.getAxisY()).getMin();

        float[] lastPointer = new float[2];
        itemShapes = new Shape[row][col];
        seriesShapes = new Shape[row];
        arrowLine = new Line2D[row][col];
        circlePointer = new Arc2D[col];
        arrowPaths = new Shape[row][col];
        arrowPointer = new float[row][col][2];

        for (int i = 0; i < row; i++) {
            seriesShapes[i] = new GeneralPath();
            for (int j = 0; j < col; j++) {
                itemShapes[i][j] = new GeneralPath();
                if ((value[i][j] > maxValue) || (value[i][j] < minValue)) {
                    continue;
                }

                // The mapping puts the axis maximum at startAngle and the minimum at stopAngle,
                // with the offset truncated to whole degrees. The points then use center - r * cos
                // and center - r * sin as for the ticks. Start 0, stop 180, axis 0..100 and value
                // 25 give offset 75 * 180 / 100 = 135 and valueAngle 45, so the tip points
                // up-left, at screen angle 135.
                float valueAngle = 180 - startAngle 
                    - (int) (((maxValue - value[i][j]) * arcExtent) / (maxValue - minValue));
                double angle = (valueAngle * Math.PI) / 180;
                
                valueAngles[i][j] = angle;
                double angleCos = Math.cos(angle);
                double angleSin = Math.sin(angle);

                //calculate the last pointer's position.
                lastPointer[0] = centers[j][0] - (int) ((outerRadius - outerInnerGap / 5) * angleCos);
                lastPointer[1] = centers[j][1] - (int) ((outerRadius - outerInnerGap / 5) * angleSin);

                switch (objectProperties.getGaugeDialLineStyle()) {
                    case TRIANGLE:
                        // A thin triangle. Its two base corners lie outerRadius / 16 from the
                        // center on the line perpendicular to the pointer. The path runs through
                        // both corners, then the tip, then back to the first corner.
                        float triangleWidth = outerRadius / 16;
                        ((GeneralPath) itemShapes[i][j]).moveTo((float) (centers[j][0]  - triangleWidth * angleSin),
                                (float) (centers[j][1]  + triangleWidth * angleCos));
                        ((GeneralPath) itemShapes[i][j]).lineTo((float) (centers[j][0] + triangleWidth * angleSin),
                                (float) (centers[j][1] - triangleWidth * angleCos));
                        ((GeneralPath) itemShapes[i][j]).lineTo(lastPointer[0], lastPointer[1]);
                        ((GeneralPath) itemShapes[i][j]).lineTo((float) (centers[j][0] - triangleWidth * angleSin),
                                (float) (centers[j][1] + triangleWidth * angleCos));

                        break;

                    case DIAMOND:
                        // The path runs from the center to a side point turned PI / 24 (7.5
                        // degrees) one way, then to the tip, then to a side point turned the other
                        // way, and back to the center. pi holds cos(PI / 24), and r divides
                        // outerRadius by 5 times the cosine of that value; outerRadius 100 gives r
                        // of about 36.5.
                        double pi = Math.cos(Math.PI / 24);
                        double aCos = Math.cos(angle - Math.PI / 24);
                        double aSin = Math.sin(angle - Math.PI / 24);
                        double r = outerRadius / (5 * Math.cos(pi));
                        float tempX = (float) (centers[j][0] - r * aCos);
                        float tempY = (float) (centers[j][1] - r * aSin);

                        ((GeneralPath) itemShapes[i][j]).moveTo(centers[j][0], centers[j][1]);
                        ((GeneralPath) itemShapes[i][j]).lineTo(tempX, tempY);
                        ((GeneralPath) itemShapes[i][j]).lineTo(lastPointer[0], lastPointer[1]);
                        aCos = Math.cos(angle + Math.PI / 24);
                        aSin = Math.sin(angle + Math.PI / 24);
                        tempX = (float) (centers[j][0] - r * aCos);
                        tempY = (float) (centers[j][1] - r * aSin);
                        ((GeneralPath) itemShapes[i][j]).lineTo(tempX, tempY);
                        ((GeneralPath) itemShapes[i][j]).lineTo(centers[j][0], centers[j][1]);
                        break;

                    case ARROW:
                        // The shaft runs from outerRadius / 6 behind the center, on the side
                        // opposite the tip, to a tip two fifths of the ring width inside the outer
                        // circle. The head is an axis-aligned square of side 2 * GAP, centred on
                        // the tip and not turned with the pointer. It is kept in arrowPaths and
                        // also appended to the item shape for hit tests.
                        float lastX = (float) (centers[j][0] - (outerRadius - 2 * outerInnerGap / 5) * angleCos);
                        float lastY = (float) (centers[j][1] - (outerRadius - 2 * outerInnerGap / 5) * angleSin);
                        arrowPointer[i][j][0] = lastX;
                        arrowPointer[i][j][1] = lastY;
                        arrowLine[i][j] = new Line2D.Float((float) (centers[j][0] + (outerRadius / 6) * angleCos),
                                (float) (centers[j][1] + (outerRadius / 6) * angleSin),
                                lastX, lastY);
                        ((GeneralPath) itemShapes[i][j]).moveTo((float) (centers[j][0] + (outerRadius / 6) * angleCos),
                                (float) (centers[j][1] + (outerRadius / 6) * angleSin));

                        ((GeneralPath) itemShapes[i][j]).lineTo(lastX, lastY);
                        arrowPaths[i][j] = new GeneralPath();
                        ((GeneralPath) arrowPaths[i][j]).moveTo(lastX - GAP, lastY + GAP);
                        ((GeneralPath) arrowPaths[i][j]).lineTo(lastX + GAP, lastY + GAP);
                        ((GeneralPath) arrowPaths[i][j]).lineTo(lastX + GAP, lastY - GAP);
                        ((GeneralPath) arrowPaths[i][j]).lineTo(lastX - GAP, lastY - GAP);
                        ((GeneralPath) arrowPaths[i][j]).lineTo(lastX - GAP, lastY + GAP);
                        ((GeneralPath) itemShapes[i][j]).append(arrowPaths[i][j], false);

                        // The hub circle, ARCCIRCLE pixels across, depends only on the dial, so
                        // each series overwrites it with the same shape. It stays null for a dial
                        // whose values are all out of range, and for the other line styles.
                        circlePointer[j] = new Arc2D.Float(centers[j][0] - ARCCIRCLE / 2,
                                centers[j][1] - ARCCIRCLE / 2, ARCCIRCLE, ARCCIRCLE, 0, 360, Arc2D.OPEN);
                        break;

                    default:
                        break;
                }
                ((GeneralPath) seriesShapes[i]).append(itemShapes[i][j], false);
            }
        }
    }

    /**
     * Calculate the color areas.
     */
    private void calculateCurveArea() {
        // Each of the three ranges becomes one ring segment per dial: a pie slice of the outer
        // circle minus the whole inner disc.
        curveFillArea = new Shape[col][VALUERANGECOUNT];
        float maxValue = (float) ((ChartNumericAxis) layer.getAxisY()).getMax();
        float minValue = (float) ((ChartNumericAxis) layer.getAxisY()).getMin();
        
        for (int k = 0; k < VALUERANGECOUNT; k++) {
            for (int i = 0; i < col; i++) {
                float valueAngleMax = ((valueMax[k] - minValue) * (arcExtent) / (maxValue - minValue));
                float valueAngleMin = ((valueMin[k] - minValue) * (arcExtent) / (maxValue - minValue));
                float valueExtent = valueAngleMax - valueAngleMin;
                // Angles follow the pointer mapping, with the maximum at startAngle. The slice
                // starts at the angle of valueMax and spans the range's width toward stopAngle.
                // Start 0, stop 180, axis 0..90 and a normal range of 0..30 give valueStart = 60 *
                // 180 / 90 = 120 and an extent of 60, so the band covers 120 to 180 degrees, the
                // left end.
                float valueStart = ((maxValue - valueMax[k]) * (arcExtent) / (maxValue - minValue)) + startAngle;

                curveFillArea[i][k] = new Arc2D.Double(outer[i][0],  
                          outer[i][1] , 
                          outerRadius * 2, 
                          outerRadius * 2, valueStart, valueExtent, Arc2D.PIE);
                Area myArea = new Area(curveFillArea[i][k]);
                
                // cut out the inner circle, leaving a ring segment
                Arc2D.Double pieClip = new Arc2D.Double(outer[i][0] + outerInnerGap, 
                        outer[i][1] + outerInnerGap, 
                        (outerRadius - outerInnerGap) * 2, 
                        (outerRadius - outerInnerGap) * 2, -0.0, 360, Arc2D.CHORD);
                // A 360-degree chord arc is a full disc of radius innerRadius, so subtracting it
                // leaves only the ring of width outerInnerGap; a range with equal bounds yields an
                // empty area.
                myArea.subtract(new Area(pieClip));
                
                curveFillArea[i][k] = myArea;


            }

        }

    }

    /**
     * Calculate the paths of grid.
     */
    private void calculateGridPathes() {

        // Four radial separators per dial, each running from the outer to the inner circle: index
        // 0 at the normal minimum, and indices 1 to 3 at the normal, alert and error maxima.
        float maxValue = (float) ((ChartNumericAxis) layer.getAxisY()).getMax();
        float minValue = (float) ((ChartNumericAxis) layer.getAxisY()).getMin();

        gridPath = new Shape[col][VALUERANGECOUNT + 1];
        for (int j = 0; j < col; j++) {
            for (int k = 0; k < VALUERANGECOUNT + 1; k++) {
                if (k == 0) {
                    // Angles are measured back from stopAngle, so the axis minimum lands at
                    // stopAngle and the maximum at startAngle, matching bands and pointers. Stop
                    // 180, axis 0..90 and a normal maximum of 30 give 180 - 30 * 180 / 90 = 120
                    // degrees, the start of that band. Points use center + r * cos and center - r
                    // * sin because screen y points down.
                    double valueAngleMin = ((stopAngle - ((valueMin[k] - minValue) * (arcExtent) / (maxValue - minValue))) * Math.PI) / 180;
                    float gridStartX = (float) (centers[j][0] + outerRadius * Math.cos(valueAngleMin));
                    float gridStartY = (float) (centers[j][1] - outerRadius * Math.sin(valueAngleMin));
                    
                    float gridEndX = (float) (centers[j][0] + innerRadius * Math.cos(valueAngleMin));
                    float gridEndY = (float) (centers[j][1] - innerRadius * Math.sin(valueAngleMin));
                    
                    
                    gridPath[j][k] = new Line2D.Float(gridStartX, gridStartY, gridEndX, gridEndY);

                } else {

                    double valueAngleMax = ((stopAngle - ((valueMax[k - 1] - minValue) * (arcExtent) / (maxValue - minValue))) * Math.PI) / 180;
                    float gridStartX = (float) (centers[j][0] + outerRadius * Math.cos(valueAngleMax));
                    float gridStartY = (float) (centers[j][1] - outerRadius * Math.sin(valueAngleMax));
                    
                    float gridEndX = (float) (centers[j][0] + innerRadius * Math.cos(valueAngleMax));
                    float gridEndY = (float) (centers[j][1] - innerRadius * Math.sin(valueAngleMax));
                    
                    gridPath[j][k] = new Line2D.Float(gridStartX, gridStartY, gridEndX, gridEndY);
                }
            }
        }
    }

    /**
     * calculate the path of the target curve area.
     */
    private void calculateCurvePaths() {
        
        // The local innerRadius repeats the field's value. OUTIN outlines the ring with the outer
        // arc, the inner arc and the two radial end lines. MID draws one arc halfway through the
        // ring. NONE or any other style leaves curvePath null for that dial.
        float innerRadius = outerRadius - outerInnerGap;
        curvePath = new Shape[col];
        for (int i = 0; i < col; i++) {
            float innerX = outer[i][0] + outerInnerGap;
            float innerY = outer[i][1] + outerInnerGap;
            switch (objectProperties.getGaugeDialCurveStyle()) {
                case OUTIN:
                    //outer circle without tickmark.
                    Arc2D.Float arcT = new Arc2D.Float(outer[i][0], outer[i][1], 
                            outerRadius * 2, outerRadius * 2,
                            startAngle, arcExtent, Arc2D.OPEN);
                    
                    Arc2D.Double arcB = new Arc2D.Double(innerX,
                            innerY, innerRadius * 2, innerRadius * 2, 
                            startAngle, arcExtent, Arc2D.OPEN);
                    GeneralPath rightPath = new GeneralPath();
                    GeneralPath leftPath = new GeneralPath();

                    // End-line points at startAngle and stopAngle, converted to radians, with x =
                    // center + r * cos and y = center - r * sin.
                    float startRX = centers[i][0] + (float) (outerRadius * Math.cos(Math.PI * startAngle / 180));
                    float startRY = centers[i][1] - (float) (outerRadius * Math.sin(Math.PI * startAngle / 180));
                    float endRX = centers[i][0] + (float) (innerRadius * Math.cos(Math.PI * startAngle / 180));
                    float endRY = centers[i][1] - (float) (innerRadius * Math.sin(Math.PI * startAngle / 180));
                    float startLX = centers[i][0] + (float) (outerRadius * Math.cos(Math.PI * stopAngle / 180));
                    float startLY = centers[i][1] - (float) (outerRadius * Math.sin(Math.PI * stopAngle / 180));
                    float endLX = centers[i][0] + (float) (innerRadius * Math.cos(Math.PI * stopAngle / 180));
                    float endLY = centers[i][1] - (float) (innerRadius * Math.sin(Math.PI * stopAngle / 180));

                    GeneralPath bottomPath = new GeneralPath(arcB);
                    GeneralPath topPath = new GeneralPath(arcT);
                    rightPath.moveTo(startRX, startRY);
                    rightPath.lineTo(endRX, endRY);
                    leftPath.moveTo(startLX, startLY);
                    leftPath.lineTo(endLX, endLY);

                    curvePath[i] = new GeneralPath();
                    ((GeneralPath) curvePath[i]).append(topPath, false);
                    ((GeneralPath) curvePath[i]).append(bottomPath, false);
                    ((GeneralPath) curvePath[i]).append(leftPath, false);
                    ((GeneralPath) curvePath[i]).append(rightPath, false);

                    break;
                    
                // The arc's bounding box corner is the midpoint of the outer and inner corners,
                // and its radius is innerRadius plus half the gap; outerRadius 120 and a ring of
                // 20 give a radius of 110.
                case MID:
                    // a single arc midway between the outer and inner circle
                    curvePath[i] = new Arc2D.Double(
                            (outer[i][0] + innerX) / 2,
                            (outer[i][1] + innerY) / 2, (innerRadius + (double) (outerInnerGap) / 2) * 2, 
                            (innerRadius + (double) (outerInnerGap) / 2) * 2,
                            startAngle, arcExtent, Arc2D.OPEN);
                    break;
                    
                default:
                    break;
            }
        }
    }

    /**
     * Draw the  element in the chart gauge.
     * @param g2 the graphicxs2d to draw
     */
    public void paint(Graphics2D g2) {

        // Drawing is delegated entirely: each child was created in init with this object and its
        // category index, and children are painted in category order.
        for (int i = 0; i < col; i++) {
            children[i].paint(g2);
        }
    }   
    
    /**
     * get Static hintlines positions.
     * @return the position
     */
    float[][] getStaticHintLocation() {
        // Gauges supply no static hint line positions; callers always get null.
        return null;
    }

    /**
     * get item shapes.
     * @return the shapes.
     */
    Shape[][] getItemShapes() {
        // Indexed [series][category]; returns the stored array itself, which locate replaces on
        // each call.
        return itemShapes;
    }

    /**
     *
     * {@inheritDoc}
     */
    public Shape  getShapeBySeries(int seriesIndex) {
        // Union of this series' pointers across all dials, built in calculatePointerPaths;
        // available only after locate.
        return seriesShapes[seriesIndex];
    }
    
    /**
     * 
     * {@inheritDoc}
     */
    public Shape  getShapeByItem(int seriesIndex, int categoryIndex) {
        // An empty path when that value lay outside the axis range.
        return itemShapes[seriesIndex][categoryIndex];
    }
         
    
    /**
     * {@inheritDoc}
     */
    public String[] search(int x, int y) {
        // drilldown is cleared first, so a miss leaves it null; a hit records the series and
        // category. Pointers are tested series by series, dial by dial, and the first shape
        // containing the point wins, so a lower series index takes precedence where pointers
        // overlap.
        drilldown = null;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                if ((itemShapes[i][j] != null) && itemShapes[i][j].contains(x, y)) {
                    drilldown = new int[2];
                    drilldown[0] = i;
                    drilldown[1] = j;
                    return hintLabels[i][j];
                }
            }
        }

        return null;
    }
    

    /**
     * {@inheritDoc}
     */
    public int searchSeries(int x, int y) {
        // Returns the first series whose combined pointer shape contains the point, or -1.
        for (int i = 0; i < row; i++) {
            if (seriesShapes[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }
    /**
     * @param x the x-coordinate of the point
     * @param y the y-coordinate of the point
     * @return if found the grid
     */
    public boolean searchGrid(int x, int y) {
        for (int i = 0; i < col; i++) {
            
            // Each separator line is tested against a GAP by GAP box starting two pixels up and
            // left of the point, which adds a small tolerance around the thin lines.
            for (int k = 0; k < gridPath[0].length; k++) {
                if (gridPath[i][k].intersects(x - 2, y - 2, GAP,
                        GAP)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * @param x the x-coordinate of the point
     * @param y the y-coordinate of the point
     * @return if found the axis.
     */    
    public boolean searchAxis(int x, int y) {
        // For each dial, two arcs are built GAP pixels inside and outside the axis circle. A point
        // hits when the larger arc's region contains it and the smaller one's does not: a band
        // about 2 * GAP wide around the axis. The tick-mark type picks the circle as in
        // calculateAxisPaths: the outer for 0 and 1, the inner for 2, either for 3.
        switch (paper.getProperties().getAxisYProperties().getTickMarkType()) {
            case 0:
            case 1:
                for (int i = 0; i < col; i++) {
                    Shape tempSrchInnerShape = new Arc2D.Float(outer[i][0] + GAP,
                            outer[i][1] + GAP, 2 * (outerRadius - GAP), 
                            2 * (outerRadius - GAP), startAngle, arcExtent, Arc2D.OPEN);
                    Shape tempSrchOuterShape = new Arc2D.Float(outer[i][0] - GAP,
                            outer[i][1] - GAP, 2 * (outerRadius + GAP), 
                            2 * (outerRadius + GAP), startAngle, arcExtent, Arc2D.OPEN);
                    if (!(tempSrchInnerShape.contains(x, y)) && tempSrchOuterShape.contains(x, y)) {
                        return true;
                    }
                }
                break;
            case 2:  
                for (int i = 0; i < col; i++) {
                    // The inner circle's box is the outer box inset by outerInnerGap, so these
                    // arcs have radii innerRadius - GAP and innerRadius + GAP.
                    Shape tempSrchInnerShape = new Arc2D.Float(outer[i][0] + GAP + outerInnerGap,
                            outer[i][1] + GAP + outerInnerGap, 2 * (outerRadius - GAP - outerInnerGap), 
                            2 * (outerRadius - GAP - outerInnerGap), startAngle, arcExtent, Arc2D.OPEN);
                    Shape tempSrchOuterShape = new Arc2D.Float(outer[i][0] - GAP + outerInnerGap,
                            outer[i][1] - GAP + outerInnerGap, 2 * (outerRadius + GAP - outerInnerGap), 
                            2 * (outerRadius + GAP - outerInnerGap), startAngle, arcExtent, Arc2D.OPEN);
                    if (!(tempSrchInnerShape.contains(x, y)) && tempSrchOuterShape.contains(x, y)) {
                        return true;
                    }
                }
                break;
            case 3:  
                for (int i = 0; i < col; i++) {
                    Shape tempSrchInnerShape = new Arc2D.Float(outer[i][0] + GAP + outerInnerGap,
                            outer[i][1] + GAP + outerInnerGap, 2 * (outerRadius - GAP - outerInnerGap), 
                            2 * (outerRadius - GAP - outerInnerGap), startAngle, arcExtent, Arc2D.OPEN);
                    Shape tempSrchOuterShape = new Arc2D.Float(outer[i][0] - GAP + outerInnerGap,
                            outer[i][1] - GAP + outerInnerGap, 2 * (outerRadius + GAP - outerInnerGap), 
                            2 * (outerRadius + GAP - outerInnerGap), startAngle, arcExtent, Arc2D.OPEN);
                    Shape tempSrchInnerShape2 = new Arc2D.Float(outer[i][0] + GAP,
                            outer[i][1] + GAP, 2 * (outerRadius - GAP), 
                            2 * (outerRadius - GAP), startAngle, arcExtent, Arc2D.OPEN);
                    Shape tempSrchOuterShape2 = new Arc2D.Float(outer[i][0] - GAP,
                            outer[i][1] - GAP, 2 * (outerRadius + GAP), 
                            2 * (outerRadius + GAP), startAngle, arcExtent, Arc2D.OPEN);
                    if ((!(tempSrchInnerShape.contains(x, y)) && tempSrchOuterShape.contains(x, y))
                            || (!(tempSrchInnerShape2.contains(x, y)) && tempSrchOuterShape2.contains(x, y))) {
                        return true;
                    }
                }
                break;
       default:
            break;    
        }
        return false;
    }
    
    

    /**
     * get the normal color area.
     * @param id the id
     * @return the area
     */
    public Shape getNormalArea(int id) {
        // Column 0 of curveFillArea is the normal band, 1 the alert band and 2 the error band,
        // matching the order of valueMin and valueMax; id is the category index.
        return curveFillArea[id][0];
    }

    /**
     * get the alert color area.
     * @param id the id
     * @return the area
     */
    public Shape getAlertArea(int id) {
        return curveFillArea[id][1];
    }
    /**
     * get the error color area.
     * @param id the id
     * @return the area
     */
    public Shape getErrorArea(int id) {
        return curveFillArea[id][2];
    }

    /**
     * get the axis path.
     * @param index the index
     * @return the shape of axis
     */
    public Shape getAxisPaths(int index) {
        // null when the tick-mark type is not 0 to 3.
        return axisPath[index];
    }
    /**
     * get the axis paths.
     * @return the arrays of axis paths
     */
    public Shape[][] getAxisPaths() {
        // One row for types 0 to 2 and two rows for type 3 (outer, then inner), each with one
        // shape per dial.
        return axisSelectedPaths;
    }

    /**
     * get the tick path.
     * @param i the index
     * @return the shapes
     */
    public Shape[] getTickPath(int i) {
        // All 2 * numOfTick + 1 tick shapes of dial i; they are empty paths under tick-mark type
        // 0.
        return tickPaths[i];
    }
    /**
     * get the grid path.
     * @param i the index
     * @return the shapes
     */
    public Shape[] getGridPath(int i) {
        // Four separators for dial i: the normal minimum, then the normal, alert and error maxima.
        return gridPath[i];
    }

    /**
     * get the grid paths.
     * @return the shapes
     */
    public Shape[][] getGridPath() {
        return gridPath;
    }

    /**
     * Get the labels of Axis.
     * @return  the labels
     */
    public ChartLabelBase[] getLabels() {
        // In reverse axis order, so label k belongs to major tick index 2 * k in
        // calculateTickPaths.
        return axisLabels;
    }

    /**
     * @param i the index
     * @return position
     */
    public float[][] getAxisLabelsPos(int i) {
        // numOfTick + 1 top-left label corners for dial i, one per major tick.
        return axisLabelsPos[i];
    }

    /**
     * @param id the id
     * @return the curve shapes
     */
    public Shape getCurvePath(int id) {
        // null when the curve style is NONE or unrecognised.
        return curvePath[id];
    }

    /**
     * @param i the index
     * @return the  labels of category
     */
    public ChartLabelBase getCategoryLabel(int i) {
        // The index follows the filtered category names.
        return categoryLabels[i];
    }

    /**
     * @param i the index
     * @return the x-coordinate of category
     */
    public float getCategoryLabelsX(int i) {
        // Top-left corner of the label text, set in calculateCategoryLabelsPos.
        return categoryLabelsPos[i][0];
    }

    /**
     * @param i the index
     * @return the y-coordinate of category
     */
    public float getCategoryLabelsY(int i) {
        return categoryLabelsPos[i][1];
    }

    /**
     * @param i the index
     * @return the x-coordinate of center
     */
    public float getCenterX(int i) {
        // The center is outer plus outerRadius on both axes, for half and full dials alike.
        return centers[i][0];
    }

    /**
     * @param i the index
     * @return the y-coordinate of center
     */
    public float getCenterY(int i) {
        return centers[i][1];
    }

    /**
     * @param i the index
     * @param j the index
     * @return the line of arrow
     */
    public Line2D getArrowLine(int i, int j) {
        // Set only for the ARROW style and in-range values; null otherwise.
        return arrowLine[i][j];
    }

    /**
     * @param i the index
     * @param j the index
     * @return the arrow path
     */
    public Shape getArrowPath(int i, int j) {
        return arrowPaths[i][j];
    }

    /**
     * @param i the index
     * @param j the index
     * @return the pointer of the arrow
     */
    public float[] getArrowPoint(int i, int j) {
        // The tip's x and y; both stay 0 for other line styles or out-of-range values.
        return arrowPointer[i][j];
    }

    /**
     * get the arrayed value angles.
     * @param i the index
     * @param j the second index
     * @return angle of value
     */
    public double getValueAngle(int i, int j) {
        // In radians, using the same 180-minus-angle convention as the ticks.
        return valueAngles[i][j];
    }
    /**
     * get the difference between outer circle's radius and inner's radius.
     * @return the difference
     */
    public float getOuterInnerGap() {
        // Capped at outerRadius during layout, so it never exceeds the radius.
        return outerInnerGap;
    }
}
