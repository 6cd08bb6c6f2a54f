/*
 * Builds and paints a three-dimensional area chart. Each series becomes a band of sloped surface
 * pieces standing on a floor at the origin height, one band per series slot in depth, and each
 * active threshold line becomes coloured strips across every slot. init turns the data into these
 * pieces, splitting any segment whose two values have opposite signs at the point where it meets
 * the origin. transform projects the pieces through a view matrix and then rereads the shown-face
 * flags that fix the drawing order. paint draws back to front in that order, while search and
 * getItemShapes hit-test 10-pixel boxes around the projected data points, ignoring boxes already
 * covered by earlier series. The strip, bottom, areas, num and negative arrays share one index per
 * series and per piece, so init has to run before any other method reads them.
 */
package chart.chart3d;

import chart.ChartShowValueCondition;
import chart.axis.ChartCategoryAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartPenStyle;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartHintLabel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

/**
 * Uses properties, status, selectedSeriesIndex, drilldown and getChartDataSet, which are not
 * declared here and so come from Chart3DObject or its ancestors. The hit tests write
 * selectedSeriesIndex and drilldown, and drawSelectedOutline reads selectedSeriesIndex together
 * with status.
 */
public class Graph3DAreaA extends Chart3DObject{

    /**
     * Kept under its general type but cast to Chart1DDataSet wherever a single value or a
     * per-category absolute sum is read, so the chart expects a one-dimensional data set.
     */
    ChartDataSet dataset;

    /**
     * Source of units, axes, origin, axis range, threshold settings and shown-face flags for
     * layout, painting and hit testing alike.
     */
    Chart3DPaper paper;

    int[] type;

    //保存每个点的值是否为负值
    boolean[][] negative;

    /**
     * Top surface pieces, indexed strip[series][piece]. Each series has col - 1 pieces plus one
     * more for every pair of neighbouring values with opposite signs, and each piece stores its
     * start and end data values for the value-scope and face-fill logic.
     */
    protected Chart3DStrip[][] strip;

    /**
     * Floor pieces at the origin height, indexed exactly like strip, so piece p of bottom lies
     * under piece p of strip in the same series.
     */
    protected Chart3DStrip[][] bottom;

    /**
     * 每段面积上各阈值的阈值条：[0]正面、[1]背面、[2]中间部分
     */
    protected Chart3DStrip[][][][] areas;

    /**
     * Series fill patterns taken from the platform. Entry i fills series i, and entry 0 also backs
     * every threshold strip before its threshold colour is applied.
     */
    protected ChartFillPattern[] pattern;

    /**
     * 负责获得每个面的方向,暂无做用
     */
    protected ChartCompass compass;

    int shownFace;

    /**
     * col counts categories and row counts series; with fewer than two categories there is no
     * segment to build, which is why most methods return early on col < 2.
     */
    int col, row;

    /**
     * 是否画边线
     */
    boolean contour;

    /**
     * Pen for outlines, used only while contour is true.
     */
    private ChartPenStyle contourPen;

    /**
     * Scratch path shared by both face painters and both face-cover builders. Each of them resets
     * it first, so one result must be used up before the next of these methods is called.
     */
    GeneralPath path;

    /**
     * 外侧片从下至上画
     */
    protected boolean outerAscending;

    /**
     * 内侧片从下至上画
     */
    protected boolean innerAscending;

    /**
     * 上面可见时为true
     */
    protected boolean toUpAscending;

    /**
     * Unit lengths from the paper: [0] is the x spacing between categories, [1] the height of one
     * data unit before paper.availableLength maps it, and [2] the depth of one series slot.
     */
    float[] unit;

    float[] length;

    /**
     * 用于计算选中与hyperlink时的各个区域
     */
    Rectangle rect = new Rectangle();

    /**
     * 保存每个点的值
     */
    float[][] lineValues;

    /**
     * Number of active threshold lines. The initial 2 is overwritten in init with 0, 1 or 2
     * depending on which threshold lines are switched on, and every threshold array is sized from
     * it.
     */
    int numThreshold = 2;

    /**
     * Active threshold values in data units, sorted ascending by init and passed unchanged into
     * every surface's value scope.
     */
    float[] thresholdV;

    /**
     * 每段中各阈值条的数量：0为阈值高于两端且在原点上方，1为阈值在两端之间且在原点上方，
     * 2为阈值低于两端且在原点下方，3为阈值在两端之间且在原点下方
     */
    int[][][][] num;

    /**
     * Colours of the active thresholds, kept at the same index as their values through the sort.
     */
    Color[] thresholdColorS;

    /**
     * 透明度
     */
    float transparent;

    //条件填充设置
    private ChartShowValueCondition conditionalFill = null;

    //侧面条形图
    protected Chart3DStrip[][] sideArea;

    /**
     * Captures the grid size, the fill patterns and the threshold transparency; all geometry is
     * built later by init.
     */
    Graph3DAreaA(ChartDataSet dataset, Chart3DPaper paper) {
        super(dataset, paper);

        this.dataset = dataset;

        this.type = paper.getIntType();

        this.paper = paper;

        col = dataset.getCategorySize();

        row = dataset.getSeriesSize();

        this.pattern = paper.getChartPlatform().getFillPatternByArarry(0);

        //阈值填充的透明度
        transparent = paper.getProperties().getGraphProperties().getThresholdFillTransparency();
    }

    /**
     * All layout is done in init, so this hook is empty.
     */
    @Override
    public void locate() {
        ;
    }

    /**
     * Projects every piece, floor and threshold strip through the view matrix, then rereads the
     * visible faces, because the drawing order in paint depends on which faces the new view shows.
     * init builds nothing when col < 2, so nothing is projected then either.
     */
    @Override
    void transform(ChartMatrix matrix) {
        if (col < 2) {
            return;
        }

        for (int i = 0; i < row; i++) {
            if (strip[i] == null) {
                continue;
            }

            // Each piece of a row carries one floor and numThreshold triples of threshold strips;
            // projecting all of them together keeps the tVertex coordinates read by paint, search
            // and the cover builders consistent with each other.
            for (int j = 0; j < strip[i].length; j++) {
                strip[i][j].transform(matrix);
                bottom[i][j].transform(matrix);
                for (int k = 0; k < numThreshold; k++) {
                    for (int m = 0; m < 3; m++) {
                        areas[i][j][k][m].transform(matrix);
                    }
                }
            }
        }

        // Side threshold strips exist only when the category axis uses custom positions; with no
        // active threshold the array is empty and the loop does nothing.
        if ((sideArea != null) && (sideArea.length > 0)) {
            for (int k = 0; k < numThreshold; k++) {
                for (int i = 0; i < sideArea[k].length; i++) {
                    sideArea[k][i].transform(matrix);
                }
            }
        }

        // Must follow the projection: updateOrders reads the paper's shown-face flags, and paint
        // relies on the orders it sets.
        updateOrders();
    }

    /**
     * Turns the data into geometry in model space. It reads every series' values, counts zero
     * crossings to size the arrays, resolves and sorts the active thresholds, then builds for each
     * segment its surface and floor pieces, splitting them at the origin when the two values have
     * opposite signs. Alongside each piece it builds three strips per threshold across the series
     * slot. The array shapes fixed here are what every other method indexes.
     */
    @Override
    public void init() {
        path = new GeneralPath();

        // Read before the col < 2 exit, so the outline settings are set even for a chart that has
        // nothing to draw.
        contour = paper.getProperties().getGraphProperties().isContour();
        contourPen = properties.getGraphProperties().getContourPen();

        if (col < 2) {
            return;
        }

        setCompass(paper.getCompass());

        strip = new Chart3DStrip[row][];

        bottom = new Chart3DStrip[row][];

        areas = new Chart3DStrip[row][][][];

        num = new int[row][][][];

        // 每个单位的长度
        unit = paper.getUnit();

        // 若长度较小则依然保留小的长度
        float zThickness = 20;

        // The surface band is 20 deep unless the series slot is thinner, in which case it fills
        // the slot.
        if (zThickness > unit[2]) {
            zThickness = unit[2];
        }

        // Height of the origin after paper.availableOriginY; every floor piece sits at this height
        // and split points are placed where a segment reaches it.
        float originY = 0;

        // 考虑axisY的位置

        originY = paper.availableOriginY(paper.getOriginY());

        // Default x spacing: without custom positions category j sits at j * unit[0], since x0
        // starts at xStart 0 and advances by xStp per segment.
        float xStp = unit[0];

        float xStart = 0;

        // Centres the band in its slot. Example: unit[2] = 50 keeps zThickness 20 and gives zStart
        // 15, so the band occupies z 15 to 35 of the slot; unit[2] = 12 gives a 12-deep band
        // starting at z 0.
        float zStart = unit[2] / 2 - zThickness / 2;

        float zStp = unit[2];

        // Values per series and category, with missing values read as 0 and divided by the
        // category divisor when the Y axis shows percentages. search and getItemShapes read them
        // again to recount crossings.
        lineValues = new float[row][col];

        // Per series, one flag per piece plus a spare last entry; a set flag marks a piece on the
        // negative side of the origin.
        negative = new boolean[row][];

        // 将原始数据加以缩放，取值为（0， 1）
        float[] absSumOfCols = new float[col];

        // Divisors for percent mode, one per category, with a zero sum replaced by 1 so no
        // division by zero can happen. In the one-group branch every entry receives the sum over
        // all categories instead of the category's own sum.
        if (dataset.getChartDataSetModel().isOneGroupForBar()) {
            for (int j = 0; j < col; j++) {
                for (int i = 0; i < col; i++) {
                    absSumOfCols[j] += ((Chart1DDataSet) dataset).getAbsoluteValueSumOfCategory(i);
                }
                absSumOfCols[j] = (absSumOfCols[j] == 0 ? 1 : absSumOfCols[j]);
            }
        } else {
            for (int j = 0; j < col; j++) {
                absSumOfCols[j] = (float) ((Chart1DDataSet) dataset).getAbsoluteValueSumOfCategory(j);
                absSumOfCols[j] = (absSumOfCols[j] == 0 ? 1 : absSumOfCols[j]);
            }
        }

        // 每个系列中相邻两点跨越原点的次数
        int[] intersectCounter = new int[row];
        // Reads each neighbouring pair once: value j is stored on every step and value j + 1 on
        // the last step, so lineValues is fully filled for col >= 2. A crossing counts only for
        // strictly opposite signs; a 0 at either end does not count. Example: 3, -2, 0, 4 counts
        // one crossing, giving 3 + 1 = 4 pieces.
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col - 1; j++) {
                Number tempValue1 = ((Chart1DDataSet) dataset).getValue(i, j);
                Number tempValue2 = ((Chart1DDataSet) dataset).getValue(i, j + 1);
                float floatValue1;
                float floatValue2;
                // A missing value is drawn as 0.
                if (tempValue1 == null) {
                    floatValue1 = 0;
                } else {
                    floatValue1 = tempValue1.floatValue();
                }
                if (tempValue2 == null) {
                    floatValue2 = 0;
                } else {
                    floatValue2 = tempValue2.floatValue();
                }

                if ((floatValue1 > 0.0 && floatValue2 < 0.0) || (floatValue1 < 0.0 && floatValue2 > 0.0)) {
                    intersectCounter[i]++;
                }

                lineValues[i][j] = floatValue1;

                if (j == col - 2) {
                    lineValues[i][j + 1] = floatValue2;
                }
            }

        }

        // 若显示百分比， lineValues为原始数据与总数据之比
        if (((ChartNumericAxisProperties) paper.axisY.getProperties()).getIsShowPercent()) {
            // Percent mode divides every value by its category divisor; example: a value of 5 in a
            // category whose absolute values add up to 20 becomes 0.25.
            for (int m = 0; m < row; m++) {
                for (int n = 0; n < col; n++) {
                    lineValues[m][n] = lineValues[m][n] / absSumOfCols[n];
                }
            }
        }

        // Both lines on gives two thresholds, either one alone gives one, and neither gives none;
        // each line's colour stays paired with its value.
        if (paper.getProperties().getGraphProperties().isShowThresholdLine()
                && paper.getProperties().getGraphProperties().isShowThresholdLine2()) {
            numThreshold = 2;
            thresholdV = new float[numThreshold];
            thresholdColorS = new Color[numThreshold];
            thresholdV[0] = (float) paper.getProperties().getGraphProperties().getThresholdValue();
            thresholdV[1] = (float) paper.getProperties().getGraphProperties().getThresholdValue2();
            thresholdColorS[0] = paper.getProperties().getGraphProperties().getThresholdLineColor();
            thresholdColorS[1] = paper.getProperties().getGraphProperties().getThresholdLineColor2();
        } else if (paper.getProperties().getGraphProperties().isShowThresholdLine()) {
            numThreshold = 1;
            thresholdV = new float[numThreshold];
            thresholdColorS = new Color[numThreshold];
            thresholdV[0] = (float) paper.getProperties().getGraphProperties().getThresholdValue();
            thresholdColorS[0] = paper.getProperties().getGraphProperties().getThresholdLineColor();
        } else if (paper.getProperties().getGraphProperties().isShowThresholdLine2()) {
            numThreshold = 1;
            thresholdV = new float[numThreshold];
            thresholdColorS = new Color[numThreshold];
            thresholdV[0] = (float) paper.getProperties().getGraphProperties().getThresholdValue2();
            thresholdColorS[0] = paper.getProperties().getGraphProperties().getThresholdLineColor2();
        } else {
            numThreshold = 0;
            thresholdV = new float[numThreshold];
            thresholdColorS = new Color[numThreshold];
        }
        float temp = 0;
        Color tempC;
        // Exchange sort into ascending order that swaps the colours along with the values;
        // example: 80 then 20 becomes 20 then 80, colours swapped too. paint walks thresholds by
        // index in ascending or descending order, so index order is value order.
        for (int i = 0; i < numThreshold; i++) {
            for (int j = i; j < numThreshold; j++) {
                if (thresholdV[i] > thresholdV[j]) {
                    temp = thresholdV[j];
                    thresholdV[j] = thresholdV[i];
                    thresholdV[i] = temp;
                    tempC = thresholdColorS[j];
                    thresholdColorS[j] = thresholdColorS[i];
                    thresholdColorS[i] = tempC;
                }
            }
        }

        float[] threshold = new float[numThreshold];
        for (int i = 0; i < numThreshold; i++) {
            // Threshold heights in the same space as the data heights y0 and y1 below, so the two
            // can be compared directly.
            threshold[i] = paper.availableLength(thresholdV[i] * unit[1]);
            // Any nonzero height below 2, negative ones included, is raised by 3; example: 1.5
            // becomes 4.5 and -1 becomes 2. Exactly 0 stays 0.
            if ((threshold[i] < 2) && (threshold[i] != 0)) {
                threshold[i] += 3;
            }
        }

        // Each series gets col - 1 + crossings pieces. Per piece and threshold, areas holds three
        // strips, [0] from the slot start to the band, [1] from the band to the slot end and [2]
        // across the band itself, and num holds four counters, one per kind of middle strip.
        for (int i = 0; i < row; i++) {
            int length = col - 1 + intersectCounter[i];
            strip[i] = new Chart3DStrip[length];
            bottom[i] = new Chart3DStrip[length];
            negative[i] = new boolean[length + 1];    //最末一个元素描述第col-1个面积柱的状态
            areas[i] = new Chart3DStrip[length][numThreshold][3];
            num[i] = new int[length][numThreshold][4];
        }

        //若自定义值
        if (paper.getAxisX1().custommerConstant()) {
            // Two side strips per threshold, [0] at the left end and [1] at the right end, tinted
            // with that threshold's colour and transparency.
            sideArea = new Chart3DStrip[numThreshold][2];
            for (int k = 0; k < numThreshold; k++) {
                sideArea[k][0] = new Chart3DStrip(pattern[0], contour, contourPen);
                sideArea[k][1] = new Chart3DStrip(pattern[0], contour, contourPen);
                sideArea[k][0].setThresholdColor(thresholdColorS[k], transparent);
                sideArea[k][1].setThresholdColor(thresholdColorS[k], transparent);
            }
        }

        float x0 = xStart, z0 = zStart, x1 = 0, y1 = 0, v1 = 0, y0 = 0, v0 = 0;

        // Category-axis lookups turn category names into x positions whenever custom positions are
        // in use.
        ChartCategoryAxis axisx = (ChartCategoryAxis) paper.getAxisX1();

        if (paper.getAxisX1().custommerConstant()) {
            for (int k = 0; k < numThreshold; k++) {

                Object c = (getChartDataSet().getChartDataSetModel()).getCategoryName(0);
                float tx0 = axisx.getX(c, unit[0]);
                x1 = axisx.getX(c, unit[0]);
                // Left side strip, with the same argument layout as the threshold strips below (x
                // start, height, z start, 0, depth, x extent): from x 0 to the first category's
                // position at the threshold height, from z 0 and unit[2] * row deep so it covers
                // every series slot.
                sideArea[k][0].setLineVertex1(0, threshold[k], 0, 0, unit[2] * row, tx0);

                c = (getChartDataSet().getChartDataSetModel()).getCategoryName(col - 1);
                float tx1 = axisx.getX(c, unit[0]);

                // Right side strip: from the last category's position to the paper's x length,
                // over the same depth.
                sideArea[k][1].setLineVertex1(tx1, threshold[k], 0, 0, unit[2] * row, paper.getLength()[0] - tx1);
            }
        }

        // Builds series i at depth z0, the start of the band inside slot i. counter is the number
        // of extra pieces created so far in this row, so the first piece of segment j is strip
        // index j + counter.
        for (int i = 0; i < row; i++) {
            // z1 equals z0, so both ends of each piece start at the same depth and the band is
            // extruded by zThickness.
            float z1 = z0;

            int counter = 0;

            for (int j = 0; j < col - 1; j++) {
                // The default layout steps one unit[0] to the right; with custom positions both
                // ends are replaced by the axis positions of categories j and j + 1.
                x1 = x0 + xStp;

                // 处理自定义值问题
                if (paper.getAxisX1().custommerConstant()) {
                    Object c = (getChartDataSet().getChartDataSetModel()).getCategoryName(j);
                    float tx = axisx.getX(c, unit[0]);
                    x0 = tx;
                    c = (getChartDataSet().getChartDataSetModel()).getCategoryName(j + 1);
                    x1 = axisx.getX(c, unit[0]);

                }

                // Heights of both ends: data value times unit[1], then mapped through
                // paper.availableLength.
                v0 = lineValues[i][j];
                v1 = lineValues[i][j + 1];

                y0 = v0 * unit[1];
                y1 = v1 * unit[1];

                y0 = paper.availableLength(y0);
                y1 = paper.availableLength(y1);

                /**
                 * 设置每个strip起始x和长度，传给areas
                 */
                float areaStp = 0, areaStart = 0;

                // areaStart and areaStp give the x start and width of the segment for its
                // threshold strips; with custom positions they follow the axis positions,
                // otherwise segment j spans unit[0] * j to unit[0] * (j + 1).
                if (paper.getAxisX1().custommerConstant()) {
                    areaStart = x0;

                    Object c = (getChartDataSet().getChartDataSetModel()).getCategoryName(j + 1);
                    float tx1 = axisx.getX(c, unit[0]);

                    areaStp = tx1 - x0;

                    if (j != col - 2) {
                        c = (getChartDataSet().getChartDataSetModel()).getCategoryName(j + 1);
                        tx1 = axisx.getX(c, unit[0]);

                        areaStp = tx1 - x0;
                    }
                } else {
                    areaStart = unit[0] * j;
                    areaStp = unit[0];
                }

                // Opposite signs: the segment is split at the x where the line from (x0, y0) to
                // (x1, y1) reaches originY, producing two pieces that each get their own floor and
                // threshold strips.
                if ((lineValues[i][j] > 0.0 && lineValues[i][j + 1] < 0.0)
                        || (lineValues[i][j] < 0.0 && lineValues[i][j + 1] > 0.0)) {
                    float xIntersect;

                    // If both ends map to the same height, the split falls at x1 and the zero
                    // divisor below is avoided.
                    if (y1 == y0) {
                        xIntersect = x1;
                    } else {
                        // Linear interpolation for the origin crossing. Example: x0 = 0, x1 = 40,
                        // y0 = 30, y1 = -10, originY = 0 gives (0 + 0 - 1200) / -40 = 30.
                        xIntersect = (x0 * y1 + (x1 - x0) * originY - x1 * y0) / (y1 - y0);
                    }

                    // First piece: from the left end down to the split point. Its end value is 0,
                    // which paintOuterFace skips when it looks for a nonzero end.
                    strip[i][j + counter] = new Chart3DStrip(pattern[i], contour, contourPen);
                    strip[i][j + counter].setAreaSurfaceVertex(x0, y0, z0, xIntersect, originY, z0, zThickness);
                    strip[i][j + counter].setStartValue(lineValues[i][j]);
                    strip[i][j + counter].setEndValue(0);

                    // Second piece: from the split point, with start value 0, to the right end.
                    strip[i][j + counter + 1] = new Chart3DStrip(pattern[i], contour, contourPen);
                    strip[i][j + counter + 1].setAreaSurfaceVertex(xIntersect, originY, z0, x1, y1, z0, zThickness);
                    strip[i][j + counter + 1].setStartValue(0);
                    strip[i][j + counter + 1].setEndValue(lineValues[i][j + 1]);

                    bottom[i][j + counter] = new Chart3DStrip(pattern[i], contour, contourPen);
                    bottom[i][j + counter].setAreaSurfaceVertex(x0, originY, z0, xIntersect, originY, z1, zThickness);

                    bottom[i][j + counter + 1] = new Chart3DStrip(pattern[i], contour, contourPen);
                    bottom[i][j + counter + 1].setAreaSurfaceVertex(xIntersect, originY, z0, x1, originY, z1,
                            zThickness);

                    // Only the piece on the negative side is flagged: the second piece when the
                    // segment falls from positive to negative, otherwise the first.
                    if (lineValues[i][j] > 0.0) {
                        negative[i][j + counter + 1] = true;
                    } else {
                        negative[i][j + counter] = true;
                    }

                    // Both pieces get fresh threshold strips tinted per threshold and zeroed
                    // counters before any of them is marked.
                    for (int h = 0; h < 2; h++) {
                        for (int k = 0; k < numThreshold; k++) {
                            num[i][j + counter + h][k][0] = 0;
                            num[i][j + counter + h][k][1] = 0;
                            num[i][j + counter + h][k][2] = 0;
                            num[i][j + counter + h][k][3] = 0;
                            areas[i][j + counter + h][k][0] = new Chart3DStrip(pattern[0], contour, contourPen);
                            areas[i][j + counter + h][k][1] = new Chart3DStrip(pattern[0], contour, contourPen);
                            areas[i][j + counter + h][k][2] = new Chart3DStrip(pattern[0], contour, contourPen);
                            areas[i][j + counter + h][k][0].setThresholdColor(thresholdColorS[k], transparent);
                            areas[i][j + counter + h][k][1].setThresholdColor(thresholdColorS[k], transparent);
                            areas[i][j + counter + h][k][2].setThresholdColor(thresholdColorS[k], transparent);
                        }
                    }

                    // A threshold strictly between the end heights meets the line in one piece
                    // only, the one whose outer end lies on the threshold's side of the origin.
                    // Its middle strip covers the stretch between the split point and the meeting
                    // point and counts as kind 1 above the origin or kind 3 at or below it.
                    for (int k = 0; k < numThreshold; k++) {
                        // threshold在两个端点之间的情况
                        if ((threshold[k] < y0) && (threshold[k] > y1)) {
                            // 判断threshold在原点上方还是下方
                            if (threshold[k] > originY) {
                                // Example: areaStart = x0 = 0, y0 = 30, originY = 0, xIntersect =
                                // 30, threshold 15: the fraction (15 - 30) / (0 - 30) = 0.5 puts
                                // the start at 15 and the width at 15, the stretch where the line
                                // is below 15.
                                areas[i][j + counter][k][2].setLineVertex1(
                                        areaStart + (threshold[k] - y0) / (originY - y0) * (xIntersect - x0), threshold[k],
                                        i * unit[2] + unit[2] / 2 - zThickness / 2, 0, zThickness, (xIntersect - x0
                                                - (threshold[k] - y0) / (originY - y0) * (xIntersect - x0)));

                                num[i][j + counter][k][1]++;
                            } else {

                                // On the second piece the strip starts at the split point; its
                                // width is the fraction (originY - threshold) / (originY - y1) of
                                // the piece, ending where the line meets the threshold.
                                areas[i][j + counter + 1][k][2].setLineVertex1(xIntersect, threshold[k],
                                        i * unit[2] + unit[2] / 2 - zThickness / 2, 0, zThickness, (x1 - xIntersect
                                                - (threshold[k] - y1) / (originY - y1) * (x1 - xIntersect)));

                                num[i][j + counter + 1][k][3]++;
                            }
                        }
                        // threshold在两个端点之间的情况，两端顺序相反
                        else if ((threshold[k] > y0) && (threshold[k] < y1)) {
                            // 判断threshold在原点上方还是下方
                            if (threshold[k] > originY) {
                                areas[i][j + counter + 1][k][2].setLineVertex1(xIntersect, threshold[k],
                                        i * unit[2] + unit[2] / 2 - zThickness / 2, 0, zThickness, (x1 - xIntersect
                                                - (threshold[k] - y1) / (originY - y1) * (x1 - xIntersect)));

                                num[i][j + counter + 1][k][1]++;
                            } else {

                                areas[i][j + counter][k][2].setLineVertex1(
                                        areaStart + (threshold[k] - y0) / (originY - y0) * (xIntersect - x0), threshold[k],
                                        i * unit[2] + unit[2] / 2 - zThickness / 2, 0, zThickness, (xIntersect - x0
                                                - (threshold[k] - y0) / (originY - y0) * (xIntersect - x0)));
                                num[i][j + counter][k][3]++;
                            }
                        }
                    }

                    // A threshold beyond a piece's outer end on the far side of the origin covers
                    // that whole piece: kind 0 above the origin, kind 2 below it. Across both
                    // loops every piece gets at most one mark per threshold, and a threshold equal
                    // to the origin gets none in this loop.
                    for (int k = 0; k < numThreshold; k++) {

                        if (threshold[k] > originY) {
                            if (threshold[k] > y0) {
                                areas[i][j + counter][k][2].setLineVertex1(areaStart, threshold[k], i * unit[2] + unit[2]
                                        / 2 - zThickness / 2, 0, zThickness, (xIntersect - x0));
                                num[i][j + counter][k][0]++;
                            }

                            if (threshold[k] > y1) {

                                areas[i][j + counter + 1][k][2].setLineVertex1(xIntersect, threshold[k], i * unit[2]
                                        + unit[2] / 2 - zThickness / 2, 0, zThickness, (x1 - xIntersect));

                                num[i][j + counter + 1][k][0]++;
                            }
                        } else if (threshold[k] < originY) {
                            if (threshold[k] < y0) {
                                areas[i][j + counter][k][2].setLineVertex1(areaStart, threshold[k], i * unit[2] + unit[2]
                                        / 2 - zThickness / 2, 0, zThickness, (xIntersect - x0));
                                num[i][j + counter][k][2]++;
                            }

                            if (threshold[k] < y1) {

                                areas[i][j + counter + 1][k][2].setLineVertex1(xIntersect, threshold[k], i * unit[2]
                                        + unit[2] / 2 - zThickness / 2, 0, zThickness, (x1 - xIntersect));

                                num[i][j + counter + 1][k][2]++;
                            }
                        }
                    }
                    // Accounts for the extra piece, which shifts every later segment of this row
                    // one index to the right.
                    counter++;
                } else {

                    // No sign change: one piece and one floor span the whole segment.
                    strip[i][j + counter] = new Chart3DStrip(pattern[i], contour, contourPen);
                    strip[i][j + counter].setAreaSurfaceVertex(x0, y0, z0, x1, y1, z1, zThickness);
                    strip[i][j + counter].setStartValue(lineValues[i][j]);
                    strip[i][j + counter].setEndValue(lineValues[i][j + 1]);

                    bottom[i][j + counter] = new Chart3DStrip(pattern[i], contour, contourPen);
                    bottom[i][j + counter].setAreaSurfaceVertex(x0, originY, z0, x1, originY, z1, zThickness);

                    // Flags are only ever set, never cleared; marking the right end writes the
                    // next piece's slot, or for the final segment the spare last entry.
                    if (lineValues[i][j] < 0.0) {
                        negative[i][j + counter] = true;
                    }

                    if (lineValues[i][j + 1] < 0.0) {
                        negative[i][j + counter + 1] = true;
                    }

                    // Fresh threshold strips and zeroed counters, as in the split case, but for a
                    // single piece.
                    for (int k = 0; k < numThreshold; k++) {
                        num[i][j + counter][k][0] = 0;
                        num[i][j + counter][k][1] = 0;
                        num[i][j + counter][k][2] = 0;
                        num[i][j + counter][k][3] = 0;
                        areas[i][j + counter][k][0] = new Chart3DStrip(pattern[0], contour, contourPen);
                        areas[i][j + counter][k][1] = new Chart3DStrip(pattern[0], contour, contourPen);
                        areas[i][j + counter][k][2] = new Chart3DStrip(pattern[0], contour, contourPen);
                        areas[i][j + counter][k][0].setThresholdColor(thresholdColorS[k], transparent);
                        areas[i][j + counter][k][1].setThresholdColor(thresholdColorS[k], transparent);
                        areas[i][j + counter][k][2].setThresholdColor(thresholdColorS[k], transparent);
                    }

                    // Same kinds as in the split case, measured over the full segment width with
                    // the fraction (threshold - y0) / (y1 - y0) of the way from the left end.
                    for (int k = 0; k < numThreshold; k++) {

                        // threshold在两个端点之间的情况
                        if ((threshold[k] < y0) && (threshold[k] > y1)) {
                            // 判断threshold在原点上方还是下方
                            if (threshold[k] > originY) {

                                // Example: areaStart = 0, areaStp = 40, y0 = 30, y1 = 10,
                                // threshold 20 above the origin: fraction (20 - 30) / (10 - 30) =
                                // 0.5, so the middle strip runs from 20 to 40, where the line is
                                // below the threshold.
                                areas[i][j + counter][k][2].setLineVertex1(areaStart + (threshold[k] - y0) / (y1 - y0) * areaStp,
                                        threshold[k], i * unit[2] + unit[2] / 2 - zThickness / 2, 0, zThickness,
                                        (areaStp - (threshold[k] - y0) / (y1 - y0) * areaStp));
                                num[i][j + counter][k][1]++;
                            } else {

                                // Below the origin the strip runs instead from the left end to the
                                // meeting point, the stretch where the falling line is above the
                                // threshold.
                                areas[i][j + counter][k][2].setLineVertex1(areaStart, threshold[k], i * unit[2] + unit[2] / 2
                                        - zThickness / 2, 0, zThickness, (threshold[k] - y0) / (y1 - y0) * areaStp);

                                num[i][j + counter][k][3]++;
                            }
                        }
                        // threshold在两个端点之间的情况，两端顺序相反
                        else if ((threshold[k] > y0) && (threshold[k] < y1)) {
                            // 判断threshold在原点上方还是下方
                            if (threshold[k] > originY) {

                                // For a rising segment the two cases swap: above the origin the
                                // strip runs from the left end to the meeting point, below it from
                                // the meeting point to the right end.
                                areas[i][j + counter][k][2].setLineVertex1(areaStart, threshold[k], i * unit[2] + unit[2] / 2
                                        - zThickness / 2, 0, zThickness, (threshold[k] - y0) / (y1 - y0) * areaStp);

                                num[i][j + counter][k][1]++;
                            } else {

                                areas[i][j + counter][k][2].setLineVertex1(areaStart + (threshold[k] - y0) / (y1 - y0) * areaStp,
                                        threshold[k], i * unit[2] + unit[2] / 2 - zThickness / 2, 0, zThickness,
                                        (areaStp - (threshold[k] - y0) / (y1 - y0) * areaStp));

                                num[i][j + counter][k][3]++;
                            }
                        }
                    }

                    // A threshold beyond both ends on the far side of the origin covers the full
                    // segment width, as kind 0 above the origin or kind 2 below it.
                    for (int k = 0; k < numThreshold; k++) {

                        if ((threshold[k] > y0) && (threshold[k] > y1) && (threshold[k] > originY)) {

                            areas[i][j + counter][k][2].setLineVertex1(areaStart, threshold[k], i * unit[2] + unit[2] / 2
                                    - zThickness / 2, 0, zThickness, areaStp);
                            num[i][j + counter][k][0]++;
                        } else if ((threshold[k] < y0) && (threshold[k] < y1) && (threshold[k] < originY)) {

                            areas[i][j + counter][k][2].setLineVertex1(areaStart, threshold[k], i * unit[2] + unit[2] / 2
                                    - zThickness / 2, 0, zThickness, areaStp);
                            num[i][j + counter][k][2]++;
                        }
                    }
                }

                // Only the default layout carries x0 forward; with custom positions x0 is
                // recomputed at the top of the next step.
                if (!paper.getAxisX1().custommerConstant()) {
                    x0 = x1;
                }

                // The two side parts of each threshold line in this slot, from the slot start up
                // to the band and from the band's far side to the slot end, both spanning the
                // segment's x range at the threshold height.
                for (int k = 0; k < numThreshold; k++) {
                    // 表示彩色条及透明效果条
                    // （正面）
                    areas[i][j][k][0].setLineVertex1(areaStart, threshold[k], unit[2] * i, 0, unit[2] / 2 - zThickness
                            / 2, areaStp);

                    // （反面）
                    areas[i][j][k][1].setLineVertex1(areaStart, threshold[k],
                            i * unit[2] + unit[2] / 2 + zThickness / 2, 0, unit[2] / 2 - zThickness / 2, areaStp);
                }

            }

            // Back to the left edge for the next series, which sits one slot deeper.
            if (!paper.getAxisX1().custommerConstant()) {
                x0 = xStart;
            }

            z0 += zStp;
        }

    }

    /**
     * Paints back to front in the orders set by updateOrders. Drawn first is one side threshold
     * strip; then, per series, one set of outer threshold strips, the pieces and floors
     * interleaved with the middle threshold strips, the end cap, the side face and the other set
     * of outer strips. After all series come the other side strip and the selection outline.
     */
    @Override
    public void paint(Graphics2D g2) {

        // Only the first configured condition is used. It is read on every paint and kept in
        // conditionalFill for the face painters and the surfaces; an empty or null list leaves the
        // field as it was.
        if ((paper.platform.getShowValueConditions().getConditions() != null)
                && (paper.platform.getShowValueConditions().getConditions().size() > 0)) {
            conditionalFill = (ChartShowValueCondition) paper.platform.getShowValueConditions().getConditions().get(0);
        }

        if (col < 2) {
            return;
        }

        // 先画side
        if (paper.getAxisX1().custommerConstant()) {
            // With custom category positions the two side strips are split around the body: the
            // one picked here (index 1 when innerAscending is false, else 0) is drawn first and
            // the other after all series. Thresholds go in ascending order when the top is
            // visible, otherwise descending.
            int side = 0;
            if (innerAscending == false) {
                side = 1;
            }
            if (toUpAscending) {
                for (int k = 0; k < numThreshold; k++) {
                    sideArea[k][side].drawArea(g2, 0);
                }
            } else {
                for (int k = numThreshold - 1; k >= 0; k--) {
                    sideArea[k][side].drawArea(g2, 0);
                }
            }
        }

        // Series go first to last when outerAscending is true, otherwise last to first, so that
        // later drawing covers earlier.
        for (int i = 0; i < row; i++) {
            int i1 = i;
            if (outerAscending == false) {
                i1 = row - i - 1;
            }
            for (int j = 0; j < col - 1; j++) {
                int j1 = j;
                // Within a series the segments go backwards when innerAscending is false.
                if (innerAscending == false) {
                    j1 = col - 1 - j - 1;
                }
                for (int k = 0; k < numThreshold; k++) {

                    // Before the body, threshold strips [1] are drawn when outerAscending is false
                    // and [0] otherwise; the other set follows after the body, so the body sits
                    // between them.
                    if (outerAscending == false) {
                        areas[i1][j1][k][1].drawArea(g2, 0);
                    } else {
                        areas[i1][j1][k][0].drawArea(g2, 0);
                    }
                }
            }

            // Every piece's value scope is recomputed on each paint from its own start and end
            // values and the current axis range.
            for (int j = 0; j < strip[i1].length; j++) {
                int j1 = j;
                if (innerAscending == false) {
                    j1 = strip[i1].length - j - 1;
                }

                // 加上正负值处理
                float tempV1 = strip[i1][j1].getStartValue();
                float tempV2 = strip[i1][j1].getEndValue();
                // yMin, yMax and yMax1 start from the axis range and are narrowed to the piece's
                // start and end values. Example: axis -10 to 100 with values 30 and 50 gives yMax
                // 30, yMax1 50 and, as the axis minimum is negative, yMin 0.
                float yMin = paper.getMinAxisValue();
                float yMax = paper.getMaxAxisValue();
                float yMax1 = paper.getMaxAxisValue();
                // Both values at or below zero (NaN lands here too, since every comparison with it
                // is false): each is clamped up to the axis minimum unless it exceeds the axis
                // maximum. The floor becomes 0, or the axis maximum when the whole axis is
                // negative. Example: axis -10 to 100 with -5 and -20 gives yMax -5, yMax1 -10,
                // yMin 0.
                if (!(tempV1 > 0) && !(tempV2 > 0)) {
                    if (!(tempV1 > yMax)) {
                        if (tempV1 > yMin) {
                            yMax = tempV1;
                        } else {
                            yMax = yMin;
                        }
                    }
                    if (!(tempV2 > paper.getMaxAxisValue())) { // 不处理那些不能显示的值
                        if (tempV2 > yMin) {
                            yMax1 = tempV2;
                        } else {
                            yMax1 = yMin;
                        }
                    }
                    if (paper.getMaxAxisValue() < 0) {
                        yMin = paper.getMaxAxisValue();
                    } else {
                        yMin = 0;
                    }
                } else {
                    if (yMax > tempV1) {
                        yMax = tempV1;
                    }
                    if (yMax1 > tempV2) {
                        yMax1 = tempV2;
                    }

                    // A non-negative axis minimum stays as the floor, and a value below it lifts
                    // that end's top up to the minimum.
                    if (yMin < 0) {
                        yMin = 0;
                    } else {
                        if (yMin > tempV1) {
                            yMax = yMin;
                        }
                        if (yMin > tempV2) {
                            yMax1 = yMin;
                        }
                    }
                }

                // Conditional fill is handed to both surfaces so they can take it into account
                // when drawing themselves.
                strip[i1][j1].setValueScope(yMin, yMax, yMax1, yMax, yMax1, thresholdV);
                strip[i1][j1].setConditionalFill(conditionalFill);

                bottom[i1][j1].setConditionalFill(conditionalFill);
                // The floor gets a scope with every bound at yMin.
                bottom[i1][j1].setValueScope(yMin, yMin, yMin, yMin, yMin, thresholdV);

                // 上面可见时
                if (((paper.getShownFace() >> 3) & 1) == 1) {
                    // With the top visible, the middle strips of thresholds below the origin
                    // (kinds 2 and 3) are drawn before the two surfaces and those above it (kinds
                    // 1 and 0) after. A negative piece draws its surface before its floor, any
                    // other piece its floor first; bottomCover pairs them the same way.
                    if (negative[i1][j1]) {
                        for (int k = 0; k < numThreshold; k++) {
                            // drawArea's index is offset by the counters of the other kinds, so
                            // the kinds occupy index ranges in the order 3, 1, 0, 2: kind 3 from
                            // 0, kind 1 after num[3], kind 0 after num[3] + num[1], kind 2 after
                            // all three. The same offsets recur in every branch below.
                            for (int m = 0; m < num[i1][j1][k][2]; m++) {
                                areas[i1][j1][k][2].drawArea(g2, m + num[i1][j1][k][0] + num[i1][j1][k][1]
                                        + num[i1][j1][k][3]);
                            }

                            for (int m = 0; m < num[i1][j1][k][3]; m++) {
                                areas[i1][j1][k][2].drawArea(g2, m);
                            }
                        }
                        strip[i1][j1].drawAreaSurface(g2, contour);
                        bottom[i1][j1].drawAreaSurface(g2, contour);
                        for (int k = 0; k < numThreshold; k++) {
                            for (int m = 0; m < num[i1][j1][k][1]; m++) {

                                areas[i1][j1][k][2].drawArea(g2, m + num[i1][j1][k][3]);
                            }

                            for (int m = 0; m < num[i1][j1][k][0]; m++) {

                                areas[i1][j1][k][2].drawArea(g2, m + num[i1][j1][k][1] + num[i1][j1][k][3]);
                            }
                        }
                    } else {
                        // Non-negative piece with the top visible: same threshold order, floor
                        // before surface.
                        for (int k = 0; k < numThreshold; k++) {
                            for (int m = 0; m < num[i1][j1][k][2]; m++) {
                                areas[i1][j1][k][2].drawArea(g2, m + num[i1][j1][k][0] + num[i1][j1][k][1]
                                        + num[i1][j1][k][3]);

                            }

                            for (int m = 0; m < num[i1][j1][k][3]; m++) {
                                areas[i1][j1][k][2].drawArea(g2, m);

                            }
                        }
                        bottom[i1][j1].drawAreaSurface(g2, contour);
                        strip[i1][j1].drawAreaSurface(g2, contour);

                        for (int k = 0; k < numThreshold; k++) {
                            for (int m = 0; m < num[i1][j1][k][1]; m++) {

                                areas[i1][j1][k][2].drawArea(g2, m + num[i1][j1][k][3]);
                            }

                            for (int m = 0; m < num[i1][j1][k][0]; m++) {
                                areas[i1][j1][k][2].drawArea(g2, m + num[i1][j1][k][1] + num[i1][j1][k][3]);
                            }
                        }
                    }
                } else {
                    // Without a visible top the threshold order reverses, kinds 0 and 1 before the
                    // surfaces and kinds 3 and 2 after, and a negative piece draws its floor
                    // before its surface.
                    if (negative[i1][j1]) {
                        for (int k = 0; k < numThreshold; k++) {
                            for (int m = 0; m < num[i1][j1][k][0]; m++) {
                                areas[i1][j1][k][2].drawArea(g2, m + num[i1][j1][k][1] + num[i1][j1][k][3]);
                            }

                            for (int m = 0; m < num[i1][j1][k][1]; m++) {
                                areas[i1][j1][k][2].drawArea(g2, m + num[i1][j1][k][3]);
                            }
                        }
                        bottom[i1][j1].drawAreaSurface(g2, contour);
                        strip[i1][j1].drawAreaSurface(g2, contour);

                        for (int k = 0; k < numThreshold; k++) {
                            for (int m = 0; m < num[i1][j1][k][3]; m++) {
                                areas[i1][j1][k][2].drawArea(g2, (m));
                            }

                            for (int m = 0; m < num[i1][j1][k][2]; m++) {
                                areas[i1][j1][k][2].drawArea(g2, m + num[i1][j1][k][1] + num[i1][j1][k][0]
                                        + num[i1][j1][k][3]);
                            }
                        }
                    } else {
                        // Non-negative piece without a visible top: surface before floor,
                        // thresholds as in the branch above.
                        for (int k = 0; k < numThreshold; k++) {
                            for (int m = 0; m < num[i1][j1][k][0]; m++) {

                                areas[i1][j1][k][2].drawArea(g2, m + num[i1][j1][k][1] + num[i1][j1][k][3]);
                            }

                            for (int m = 0; m < num[i1][j1][k][1]; m++) {

                                areas[i1][j1][k][2].drawArea(g2, m + num[i1][j1][k][3]);
                            }
                        }
                        strip[i1][j1].drawAreaSurface(g2, contour);
                        bottom[i1][j1].drawAreaSurface(g2, contour);

                        for (int k = 0; k < numThreshold; k++) {
                            for (int m = 0; m < num[i1][j1][k][3]; m++) {
                                areas[i1][j1][k][2].drawArea(g2, (m));
                            }

                            for (int m = 0; m < num[i1][j1][k][2]; m++) {

                                areas[i1][j1][k][2].drawArea(g2, m + num[i1][j1][k][3] + num[i1][j1][k][0]
                                        + num[i1][j1][k][1]);
                            }
                        }
                    }
                }
            }
            // The end cap and the side face are drawn after the pieces, so they cover them.
            paintInnerFace(g2, i1);

            paintOuterFace(g2, i1);

            // The second set of outer threshold strips, the one skipped before the body.
            for (int j = 0; j < col - 1; j++) {
                int j1 = j;
                if (innerAscending == false) {
                    j1 = col - 1 - j - 1;
                }
                for (int k = 0; k < numThreshold; k++) {

                    if (outerAscending == false) {
                        areas[i1][j1][k][0].drawArea(g2, 0);
                    } else {
                        areas[i1][j1][k][1].drawArea(g2, 0);
                    }
                }
            }

        }

        // The complementary side strip, drawn after every series.
        if (paper.getAxisX1().custommerConstant()) {
            int side = 0;
            if (innerAscending == true) {
                side = 1;
            }
            if (toUpAscending) {
                for (int k = 0; k < numThreshold; k++) {
                    sideArea[k][side].drawArea(g2, 0);
                }
            } else {
                for (int k = numThreshold - 1; k >= 0; k--) {
                    sideArea[k][side].drawArea(g2, 0);
                }
            }
        }

        // The selection outline goes on top of everything else.
        drawSelectedOutline(g2);

    }

    /**
     * No per-series shape is provided.
     */
    @Override
    public Shape getShapeBySeries(int seriesIndex) {
        return null;
    }

    /**
     * The category index is used directly as the piece index into strip.
     */
    @Override
    public Shape getShapeByItem(int seriesIndex, int categoryIndex) {
        return strip[seriesIndex][categoryIndex].toHtml();
    }

    /**
     * Returns hint text for the data point whose 10-by-10 box around its projected vertex contains
     * (x, y), storing the series in selectedSeriesIndex and [series, category] in drilldown;
     * otherwise clears the selection and returns null. Series are tested in index order, and each
     * one's cover is added only after it is tested.
     */
    @Override
    public String[] search(int x, int y) {
        drilldown = null;
        String[] label = null;
        // Nothing was built for fewer than two categories, so there is nothing to hit.
        if (col < 2) {
            selectedSeriesIndex = -1;
            return null;
        }
        Area coveredPlace = new Area();
        for (int i = 0; i < row; i++) {
            // intersect counts the zero crossings passed so far in this row, so category j's point
            // is the start of piece j + intersect.
            int intersect = 0;
            for (int j = 0; j < col; j++) {
                if (j != col - 1) {
                    rect = new Rectangle((int) strip[i][j + intersect].tVertex[0][0] - 5,
                            (int) strip[i][j + intersect].tVertex[0][1] - 5, 10, 10);
                    if ((lineValues[i][j] > 0.0 && lineValues[i][j + 1] < 0.0)
                            || (lineValues[i][j] < 0.0 && lineValues[i][j + 1] > 0.0)) {
                        intersect++;
                    }
                } else {
                    // The last category starts no piece, so the end vertex of the final piece j +
                    // intersect - 1 is used; example: 4 categories with one crossing give piece 3,
                    // the last of four.
                    rect = new Rectangle((int) strip[i][j + intersect - 1].tVertex[1][0] - 5,
                            (int) strip[i][j + intersect - 1].tVertex[1][1] - 5, 10, 10);
                }
                // A box lying wholly inside the cover of earlier series ends the search with no
                // result instead of trying later series.
                if (rect.contains(x, y)) {
                    if (coveredPlace.contains(rect)) { // 被前面的系列遮挡的部分不响应
                        selectedSeriesIndex = -1;
                        return null;
                    }

                    // With category and series display on, the three-part label comes from
                    // ChartHintLabel; otherwise a single formatted value is read from the data
                    // set, not the percentage.
                    if (paper.getProperties().isShowCategoryAndSeries()) {
                        label = new String[3];

                        ChartHintLabel charthintlabel = new ChartHintLabel(this, dataset, paper, 3);

                        label = charthintlabel.hintLabelShowCategoryAndSeries(i, j);
                    } else {
                        label = new String[1];
                        label[0] = dataset.getFormatedHintValue(((Chart1DDataSet) dataset).getValue(i, j));
                    }

                    selectedSeriesIndex = i;
                    drilldown = new int[2];
                    drilldown[0] = i;
                    drilldown[1] = j; //注意！i,j没有搞反，是没搞反！

                    return label;
                }
            }
            // Only now does this series start hiding points of later series.
            appendCover(coveredPlace, i);
        }
        selectedSeriesIndex = -1;
        return null;
    }

    /**
     * Adds one series' side face, end cap and every surface and floor piece to the covered area,
     * which search and getItemShapes grow series by series.
     */
    protected void appendCover(Area covered, int row) {
        covered.add(outerFaceCover(row));

        covered.add(innerFaceCover(row));

        covered.add(bottomCover(row));
    }

    /**
     * 画内侧的面积,index为row
     *
     * @param g2
     * @param row
     */
    protected void paintInnerFace(Graphics2D g2, int row) {
        // Builds the end cap of the series: a quadrilateral from the floor up to the top at the
        // first piece's start when innerAscending is false, at the last piece's end otherwise.
        // point gets the same corners in the layout getUsedShape expects, [0]→[1] and [2]→[3]
        // being the two floor-to-top edges.
        int length = strip[row].length - 1;
        path.reset();

        // 边线梯形的基点
        float[][] point = new float[4][2];
        float value1, value2;

        if (!innerAscending) {

            path.moveTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
            path.lineTo(strip[row][0].tVertex[0][0], strip[row][0].tVertex[0][1]);
            path.lineTo(strip[row][0].tVertex[3][0], strip[row][0].tVertex[3][1]);
            path.lineTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);
            path.lineTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);

            point[0][0] = bottom[row][0].tVertex[0][0];
            point[0][1] = bottom[row][0].tVertex[0][1];

            point[1][0] = strip[row][0].tVertex[0][0];
            point[1][1] = strip[row][0].tVertex[0][1];

            point[3][0] = strip[row][0].tVertex[3][0];
            point[3][1] = strip[row][0].tVertex[3][1];

            point[2][0] = bottom[row][0].tVertex[3][0];
            point[2][1] = bottom[row][0].tVertex[3][1];

            // The cap sits at a single x, so both of its edges carry the same data value.
            value1 = strip[row][0].getStartValue();
            value2 = strip[row][0].getStartValue();
        } else {
            path.moveTo(bottom[row][length].tVertex[1][0], bottom[row][length].tVertex[1][1]);

            path.lineTo(strip[row][length].tVertex[1][0], strip[row][length].tVertex[1][1]);
            path.lineTo(strip[row][length].tVertex[2][0], strip[row][length].tVertex[2][1]);
            path.lineTo(bottom[row][length].tVertex[2][0], bottom[row][length].tVertex[2][1]);
            path.lineTo(bottom[row][length].tVertex[1][0], bottom[row][length].tVertex[1][1]);

            point[0][0] = bottom[row][length].tVertex[1][0];
            point[0][1] = bottom[row][length].tVertex[1][1];

            point[1][0] = strip[row][length].tVertex[1][0];
            point[1][1] = strip[row][length].tVertex[1][1];

            point[3][0] = strip[row][length].tVertex[2][0];
            point[3][1] = strip[row][length].tVertex[2][1];

            point[2][0] = bottom[row][length].tVertex[2][0];
            point[2][1] = bottom[row][length].tVertex[2][1];

            value1 = strip[row][length].getEndValue();
            value2 = strip[row][length].getEndValue();
        }

        // Condition type 2 selects a fill split into value ranges; any other type, or no
        // condition, uses the series pattern.
        int fillType = 0;
        if (conditionalFill != null) {
            fillType = conditionalFill.getConditionType();
        }
        if (fillType == 2) {

            float tempV1 = value1;
            float tempV2 = value2;
            float yMin = paper.getMinAxisValue();
            float yMax = paper.getMaxAxisValue();
            float yMax1 = paper.getMaxAxisValue();

            // Same narrowing as in paint for values at or below zero; otherwise yMin drops to 0
            // when negative and the tops are capped at the values, without paint's lift to the
            // axis minimum.
            if (!(tempV1 > 0) && !(tempV2 > 0)) {
                if (!(tempV1 > yMax)) {
                    if (tempV1 > yMin) {
                        yMax = tempV1;
                    } else {
                        yMax = yMin;
                    }
                }
                if (!(tempV2 > paper.getMaxAxisValue())) { // 不处理那些不能显示的值
                    if (tempV2 > yMin) {
                        yMax1 = tempV2;
                    } else {
                        yMax1 = yMin;
                    }
                }
                if (paper.getMaxAxisValue() < 0) {
                    yMin = paper.getMaxAxisValue();
                } else {
                    yMin = 0;
                }
            } else {
                if (yMin < 0) {
                    yMin = 0;
                }
                if (yMax > tempV1) {
                    yMax = tempV1;
                }
                if (yMax1 > tempV2) {
                    yMax1 = tempV2;
                }
            }

            fillConditionalBar(g2, conditionalFill, point, yMax, yMax1, yMin, path);

        } else {
            // A series without a pattern leaves the cap unfilled, though still outlined when
            // contour is on.
            if (pattern[row] != null) {
                pattern[row].fill(g2, path);
            }
        }

        if (contour) {
            contourPen.draw(g2, path);
        }
    }

    /**
     * 画外侧的面积
     *
     * @param g2
     * @param row
     */
    protected void paintOuterFace(Graphics2D g2, int row) {
        // Builds the long side face of the series: from the floor's first corner, along the top
        // vertex of every piece on one side of the band, down at the far end and back along the
        // floor. Vertices 0 and 1 are used when outerAscending is false, 3 and 2 otherwise; point
        // collects the base quadrilateral for conditional fills.
        int length = strip[row].length - 1;
        path.reset();

        // 边线梯形的上边的基点
        float[][] point = new float[4][2];

        // -1 means no piece with a nonzero value has been found yet; used1 and used2 freeze the
        // first match found from each end.
        int stripIndex1 = -1;
        int stripIndex2 = -1;

        boolean used1 = false;
        boolean used2 = false;

        float tempV1 = 0;
        float tempV2 = 0;

        if (!outerAscending) {
            path.moveTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);

            // One pass traces the top edge and also finds the first piece with a nonzero start
            // value from the left and the last piece with a nonzero end value from the right; the
            // zero ends at split points are skipped this way.
            for (int i = 0; i <= length; i++) {
                path.lineTo(strip[row][i].tVertex[0][0], strip[row][i].tVertex[0][1]);
                if ((strip[row][i].getStartValue() != 0) && !used1) {
                    stripIndex1 = i;
                    tempV1 = strip[row][stripIndex1].getStartValue();
                    used1 = true;
                }
                if ((strip[row][length - i].getEndValue() != 0) && !used2) {
                    stripIndex2 = length - i;
                    tempV2 = strip[row][stripIndex2].getEndValue();
                    used2 = true;
                }
            }
            path.lineTo(strip[row][length].tVertex[1][0], strip[row][length].tVertex[1][1]);

            path.lineTo(bottom[row][length].tVertex[1][0], bottom[row][length].tVertex[1][1]);
            path.lineTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
            // 有实际阈值的片，则将值传递过去
            if ((stripIndex1 != -1) && (stripIndex2 != -1)) {
                point[0][0] = bottom[row][0].tVertex[0][0];  // 绘图基面左下角
                point[0][1] = bottom[row][0].tVertex[0][1];
                point[1][0] = strip[row][stripIndex1].tVertex[0][0]; // 对应最小值的基面左下角
                point[1][1] = strip[row][stripIndex1].tVertex[0][1];
                point[3][0] = strip[row][stripIndex2].tVertex[1][0]; // 对应最大值的基面左上角
                point[3][1] = strip[row][stripIndex2].tVertex[1][1];
                point[2][0] = bottom[row][length].tVertex[1][0]; // 绘图基面左上角
                point[2][1] = bottom[row][length].tVertex[1][1];
            } else { // 至少一端找不到非0的值
                point[0][0] = bottom[row][0].tVertex[0][0]; // 绘图基面左下角
                point[0][1] = bottom[row][0].tVertex[0][1];
                point[2][0] = bottom[row][length].tVertex[1][0]; // 绘图基面左上角
                point[2][1] = bottom[row][length].tVertex[1][1];
                // 可知当有一点为0时，有两种点的情况
                if ((stripIndex1 == -1) && (stripIndex2 != -1)) {
                    // Only the right end found a nonzero value: the left top corner reuses that
                    // piece and value, taking the piece's end vertex.
                    stripIndex1 = stripIndex2;
                    tempV1 = tempV2;
                    point[1][0] = strip[row][stripIndex1].tVertex[1][0]; // 对应最小值的基面左下角
                    point[1][1] = strip[row][stripIndex1].tVertex[1][1];
                } else if (stripIndex1 != -1) {
                    point[1][0] = strip[row][stripIndex1].tVertex[0][0]; // 对应最小值的基面左下角
                    point[1][1] = strip[row][stripIndex1].tVertex[0][1];
                }
                // Mirror case: only the left end found a value, so the right top corner reuses
                // that piece's start vertex and value.
                if ((stripIndex2 == -1) && (stripIndex1 != -1)) {
                    stripIndex2 = stripIndex1;
                    tempV2 = tempV1;

                    point[3][0] = strip[row][stripIndex2].tVertex[0][0]; // 对应最大值的基面左上角
                    point[3][1] = strip[row][stripIndex2].tVertex[0][1];
                } else if (stripIndex2 != -1) {
                    point[3][0] = strip[row][stripIndex2].tVertex[1][0]; // 对应最大值的左上角
                    point[3][1] = strip[row][stripIndex2].tVertex[1][1];
                }
                // Nothing nonzero at all: the first and last pieces supply the corners and both
                // values fall back to the axis minimum.
                if ((stripIndex1 == -1) && (stripIndex2 == -1)) { // 暂时设为同一个
                    stripIndex1 = 0;
                    stripIndex2 = length;
                    tempV2 = paper.getMinAxisValue();
                    tempV1 = paper.getMinAxisValue();

                    point[1][0] = strip[row][stripIndex1].tVertex[0][0]; // 对应最小值的基面左下角
                    point[1][1] = strip[row][stripIndex1].tVertex[0][1];
                    point[3][0] = strip[row][stripIndex2].tVertex[1][0]; // 对应最大值的基面左上角
                    point[3][1] = strip[row][stripIndex2].tVertex[1][1];
                }
            }
        } else {
            // Same walk along the other side of the band, through vertices 3 and 2.
            path.moveTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);

            for (int i = 0; i <= length; i++) {
                path.lineTo(strip[row][i].tVertex[3][0], strip[row][i].tVertex[3][1]);
                if ((strip[row][i].getStartValue() != 0) && !used1) {
                    stripIndex1 = i;
                    tempV1 = strip[row][stripIndex1].getStartValue();
                    used1 = true;
                }
                if ((strip[row][length - i].getEndValue() != 0) && !used2) {
                    stripIndex2 = length - i;
                    tempV2 = strip[row][stripIndex2].getEndValue();
                    used2 = true;
                }
            }
            path.lineTo(strip[row][length].tVertex[2][0], strip[row][length].tVertex[2][1]);

            path.lineTo(bottom[row][length].tVertex[2][0], bottom[row][length].tVertex[2][1]);
            path.lineTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);
            // 有实际阈值的片，则将值传递过去
            if ((stripIndex1 != -1) && (stripIndex2 != -1)) {
                point[0][0] = bottom[row][0].tVertex[3][0];  // 绘图基面左下角
                point[0][1] = bottom[row][0].tVertex[3][1];
                point[1][0] = strip[row][stripIndex1].tVertex[3][0]; // 对应最小值的基面左下角
                point[1][1] = strip[row][stripIndex1].tVertex[3][1];
                point[3][0] = strip[row][stripIndex2].tVertex[2][0]; // 对应最大值的基面左上角
                point[3][1] = strip[row][stripIndex2].tVertex[2][1];
                point[2][0] = bottom[row][length].tVertex[2][0]; // 绘图基面左上角
                point[2][1] = bottom[row][length].tVertex[2][1];
            } else { // 至少一端找不到非0的值
                point[0][0] = bottom[row][0].tVertex[3][0]; // 绘图基面左下角
                point[0][1] = bottom[row][0].tVertex[3][1];
                point[2][0] = bottom[row][length].tVertex[2][0]; // 绘图基面左上角
                point[2][1] = bottom[row][length].tVertex[2][1];
                // 可知当有一点为0时，有两种点的情况
                if ((stripIndex1 == -1) && (stripIndex2 != -1)) {
                    stripIndex1 = stripIndex2;
                    tempV1 = tempV2;
                    point[1][0] = strip[row][stripIndex1].tVertex[2][0]; // 对应最小值的基面左下角
                    point[1][1] = strip[row][stripIndex1].tVertex[2][1];
                } else if (stripIndex1 != -1) {
                    point[1][0] = strip[row][stripIndex1].tVertex[3][0]; // 对应最小值的基面左下角
                    point[1][1] = strip[row][stripIndex1].tVertex[3][1];
                }
                if ((stripIndex2 == -1) && (stripIndex1 != -1)) {
                    stripIndex2 = stripIndex1;
                    tempV2 = tempV1;

                    point[3][0] = strip[row][stripIndex2].tVertex[3][0]; // 对应最大值的基面左上角
                    point[3][1] = strip[row][stripIndex2].tVertex[3][1];
                } else if (stripIndex2 != -1) {
                    point[3][0] = strip[row][stripIndex2].tVertex[2][0]; // 对应最大值的左上角
                    point[3][1] = strip[row][stripIndex2].tVertex[2][1];
                }
                if ((stripIndex1 == -1) && (stripIndex2 == -1)) { // 暂时设为同一个
                    stripIndex1 = 0;
                    stripIndex2 = length;
                    tempV2 = paper.getMinAxisValue();
                    tempV1 = paper.getMinAxisValue();

                    point[1][0] = strip[row][stripIndex1].tVertex[3][0]; // 对应最小值的基面左下角
                    point[1][1] = strip[row][stripIndex1].tVertex[3][1];
                    point[3][0] = strip[row][stripIndex2].tVertex[2][0]; // 对应最大值的基面左上角
                    point[3][1] = strip[row][stripIndex2].tVertex[2][1];
                }
            }
        }
        // Same choice between conditional fill and pattern as for the end cap.
        int fillType = 0;
        if (conditionalFill != null) {
            fillType = conditionalFill.getConditionType();
        }

        if (fillType == 2) {

            // tempV1 and tempV2 hold the values found above at the two ends of the face, narrowed
            // as in paintInnerFace.
            float yMin = paper.getMinAxisValue();
            float yMax = paper.getMaxAxisValue();
            float yMax1 = paper.getMaxAxisValue();

            if (!(tempV1 > 0) && !(tempV2 > 0)) {
                if (!(tempV1 > yMax)) {
                    if (tempV1 > yMin) {
                        yMax = tempV1;
                    } else {
                        yMax = yMin;
                    }
                }
                if (!(tempV2 > paper.getMaxAxisValue())) { // 不处理那些不能显示的值
                    if (tempV2 > yMin) {
                        yMax1 = tempV2;
                    } else {
                        yMax1 = yMin;
                    }
                }
                if (paper.getMaxAxisValue() < 0) {
                    yMin = paper.getMaxAxisValue();
                } else {
                    yMin = 0;
                }
            } else {
                if (yMin < 0) {
                    yMin = 0;
                }
                if (yMax > tempV1) {
                    yMax = tempV1;
                }
                if (yMax1 > tempV2) {
                    yMax1 = tempV2;
                }
            }

            // getUsedShape divides by yMax - yMin and yMax1 - yMin, so the conditional fill is
            // skipped when either would be zero.
            if ((yMax != yMin) && (yMax1 != yMin)) {
                fillConditionalBar(g2, conditionalFill, point, yMax, yMax1, yMin, path);
            }
        } else {
            if (pattern[row] != null) {

                pattern[row].fill(g2, path);

            }
        }

        if (contour) {
            contourPen.draw(g2, path);
        }
    }

    /**
     * 获取各条背面条的方向
     */
    private void updateOrders() {
        // Derives the three drawing orders from bits of paper.getShownFace(): bit 0 clears
        // innerAscending, bit 3 sets toUpAscending and bit 5 sets outerAscending, each taking the
        // opposite value when its bit is 0. Example: 41 (bits 0, 3 and 5) gives innerAscending
        // false, toUpAscending true, outerAscending true.
        updateInnerGrp();
        updateOuterGrp();
        updateToUpGrp();
    }

    private void updateOuterGrp() {
        if (((paper.getShownFace() >> 5) & 1) == 1) { // 后面可见
            outerAscending = true;
        } else {
            outerAscending = false;
        }
    }

    private void updateInnerGrp() {
        if ((paper.getShownFace() & 1) == 1) { // 前面可见
            innerAscending = false;
        } else {
            innerAscending = true;
        }

    }

    private void updateToUpGrp() {
        if (((paper.getShownFace() >> 3) & 1) == 1) { // 上面可见
            toUpAscending = true;
        } else {
            toUpAscending = false;
        }

    }

    public void setCompass(ChartCompass compass) {
        this.compass = compass;
    }

    // 内侧面的覆盖区域
    protected Area innerFaceCover(int row) {
        // Same quadrilateral as paintInnerFace, returned as an Area for occlusion tests instead of
        // being painted; the Area holds its own copy of the geometry, so later reuse of path does
        // not change it.
        int length = strip[row].length - 1;

        path.reset();
        if (!innerAscending) {

            path.moveTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
            path.lineTo(strip[row][0].tVertex[0][0], strip[row][0].tVertex[0][1]);
            path.lineTo(strip[row][0].tVertex[3][0], strip[row][0].tVertex[3][1]);
            path.lineTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);
            path.lineTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
        } else {
            path.moveTo(bottom[row][length].tVertex[1][0], bottom[row][length].tVertex[1][1]);

            path.lineTo(strip[row][length].tVertex[1][0], strip[row][length].tVertex[1][1]);
            path.lineTo(strip[row][length].tVertex[2][0], strip[row][length].tVertex[2][1]);
            path.lineTo(bottom[row][length].tVertex[2][0], bottom[row][length].tVertex[2][1]);
            path.lineTo(bottom[row][length].tVertex[1][0], bottom[row][length].tVertex[1][1]);
        }

        return new Area(path);
    }

    // 外侧面的覆盖区域
    protected Area outerFaceCover(int row) {
        // Same outline as paintOuterFace, returned as an Area.
        int length = strip[row].length - 1;

        path.reset();

        if (!outerAscending) {
            path.moveTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);

            for (int i = 0; i <= length; i++) {
                path.lineTo(strip[row][i].tVertex[0][0], strip[row][i].tVertex[0][1]);
            }
            path.lineTo(strip[row][length].tVertex[1][0], strip[row][length].tVertex[1][1]);

            path.lineTo(bottom[row][length].tVertex[1][0], bottom[row][length].tVertex[1][1]);
            path.lineTo(bottom[row][0].tVertex[0][0], bottom[row][0].tVertex[0][1]);
        } else {
            path.moveTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);

            for (int i = 0; i <= length; i++) {
                path.lineTo(strip[row][i].tVertex[3][0], strip[row][i].tVertex[3][1]);
            }
            path.lineTo(strip[row][length].tVertex[2][0], strip[row][length].tVertex[2][1]);

            path.lineTo(bottom[row][length].tVertex[2][0], bottom[row][length].tVertex[2][1]);
            path.lineTo(bottom[row][0].tVertex[3][0], bottom[row][0].tVertex[3][1]);
        }

        return new Area(path);
    }

    /**
     * Union of every surface and floor piece of the series as reported by areaSurface; the union
     * itself does not depend on the order of the adds.
     */
    protected Area bottomCover(int row) {
        Area ret = new Area();
        for (int j = 0; j < strip[row].length; j++) {
            int j1 = j;
            if (innerAscending == false) {
                j1 = strip[row].length - j - 1;
            }

            if (((paper.getShownFace() >> 3) & 1) == 1) {
                if (negative[row][j1]) {
                    ret.add(strip[row][j1].areaSurface());
                    ret.add(bottom[row][j1].areaSurface());
                } else {
                    ret.add(bottom[row][j1].areaSurface());
                    ret.add(strip[row][j1].areaSurface());
                }
            } else {
                if (negative[row][j1]) {
                    ret.add(bottom[row][j1].areaSurface());
                    ret.add(strip[row][j1].areaSurface());
                } else {
                    ret.add(strip[row][j1].areaSurface());
                    ret.add(bottom[row][j1].areaSurface());
                }
            }

        }
        return ret;
    }

    /**
     * Builds one 10-by-10 square per data point at the places search tests, or null for points
     * whose square lies wholly inside the cover of earlier series; returns null when col < 2.
     */
    @Override
    public Shape[][] getItemShapes(int datasettIndex) {
        if (col < 2) {
            return null;
        }
        Area coveredPlace = new Area();
        // Indexed by series and category, not by piece, so a row has col entries whatever its
        // crossing count.
        Shape[][] shapes = new Shape[row][col];
        for (int i = 0; i < row; i++) {
            int intersect = 0;
            Rectangle rect;
            for (int j = 0; j < col; j++) {
                if (j != col - 1) {
                    rect = new Rectangle((int) strip[i][j + intersect].tVertex[0][0] - 5,
                            (int) strip[i][j + intersect].tVertex[0][1] - 5, 10, 10);
                    if ((lineValues[i][j] > 0.0 && lineValues[i][j + 1] < 0.0)
                            || (lineValues[i][j] < 0.0 && lineValues[i][j + 1] > 0.0)) {
                        intersect++;
                    }
                } else {
                    rect = new Rectangle((int) strip[i][j + intersect - 1].tVertex[1][0] - 5,
                            (int) strip[i][j + intersect - 1].tVertex[1][1] - 5, 10, 10);
                }
                if (coveredPlace.contains(rect)) { // 被前面的系列遮挡的部分不响应
                    shapes[i][j] = null;
                } else {
                    shapes[i][j] = new GeneralPath();
                    int left = (int) rect.getX();
                    int top = (int) rect.getY();
                    int right = left + 10;
                    // This local bottom shadows the bottom field for the rest of the block.
                    int bottom = top + 10;
                    ((GeneralPath) shapes[i][j]).moveTo(left, bottom);
                    ((GeneralPath) shapes[i][j]).lineTo(right, bottom);
                    ((GeneralPath) shapes[i][j]).lineTo(right, top);
                    ((GeneralPath) shapes[i][j]).lineTo(left, top);
                    ((GeneralPath) shapes[i][j]).lineTo(left, bottom);
                }
            }
            // As in search, a series can only hide points of later series.
            appendCover(coveredPlace, i);
        }
        return shapes;
    }

    /**
     * Always reports no hit.
     */
    public boolean contains(int mouseX, int mouseY) {
        return false;
    }

    /**
     * Always answers series 0.
     */
    @Override
    public int searchSeries(int x, int y) {
        return 0;
    }

    /**
     * 绘制选择的轮廓
     *
     * @param g2
     */
    private void drawSelectedOutline(Graphics2D g2) {
        // Outlines every piece of the series stored in selectedSeriesIndex while status is 1.
        if (col < 2) {
            return;
        }
        for (int i = 0; i < row; i++) {
            if (strip[i] == null) {
                continue;
            }
            for (int j = 0; j < strip[i].length; j++) {
                if ((selectedSeriesIndex == i) && (status == 1)) {
                    strip[i][j].drawSelectedOutLine(g2);
                }
            }
        }
    }

    /**
     * Maps the value range startV to endV onto the base quadrilateral by interpolating along its
     * two edges, [0]→[1] running from minV to value1 and [2]→[3] from minV to value2; it never
     * returns null. Example: minV 0, value1 100, basePoint[0] = (0, 200), basePoint[1] = (0, 0),
     * startV 25, endV 50 give (0, 150) and (0, 100) on the first edge.
     */
    private Area getUsedShape(float[][] basePoint, float minV, float value1, float value2,
            float startV, float endV) {
        float[][] usedPoint = new float[4][2];
        Shape tempShape = new GeneralPath();
        float shapeV1 = startV;
        float shapeV2 = endV;
        float baseV1 = minV;
        boolean isBench = false;

        if (!isBench) {
            // Values outside minV to value1 or value2 extrapolate beyond the edge;
            // fillConditionalBar clips the result to the face.
            usedPoint[0][0] = basePoint[0][0] + (basePoint[1][0] - basePoint[0][0])
                    * (shapeV1 - baseV1) / (value1 - baseV1);
            usedPoint[0][1] = basePoint[0][1] + (basePoint[1][1] - basePoint[0][1])
                    * (shapeV1 - baseV1) / (value1 - baseV1);

            usedPoint[1][0] = basePoint[2][0] + (basePoint[3][0] - basePoint[2][0])
                    * (shapeV1 - baseV1) / (value2 - baseV1);
            usedPoint[1][1] = basePoint[2][1] + (basePoint[3][1] - basePoint[2][1])
                    * (shapeV1 - baseV1) / (value2 - baseV1);
        }
        if (!isBench) {
            // The two startV points come first and the two endV points follow in reverse edge
            // order, so the four corners run around the quadrilateral without crossing.
            usedPoint[2][0] = basePoint[2][0] + (basePoint[3][0] - basePoint[2][0])
                    * (shapeV2 - baseV1) / (value2 - baseV1);
            usedPoint[2][1] = basePoint[2][1] + (basePoint[3][1] - basePoint[2][1])
                    * (shapeV2 - baseV1) / (value2 - baseV1);

            usedPoint[3][0] = basePoint[0][0] + (basePoint[1][0] - basePoint[0][0])
                    * (shapeV2 - baseV1) / (value1 - baseV1);
            usedPoint[3][1] = basePoint[0][1] + (basePoint[1][1] - basePoint[0][1])
                    * (shapeV2 - baseV1) / (value1 - baseV1);
        }

        ((GeneralPath) tempShape).moveTo(usedPoint[0][0], usedPoint[0][1]);
        ((GeneralPath) tempShape).lineTo(usedPoint[1][0], usedPoint[1][1]);
        ((GeneralPath) tempShape).lineTo(usedPoint[2][0], usedPoint[2][1]);
        ((GeneralPath) tempShape).lineTo(usedPoint[3][0], usedPoint[3][1]);
        ((GeneralPath) tempShape).closePath();

        return new Area(tempShape);
    }

    /**
     * Fills a face band by band: each condition's value range becomes a quadrilateral via
     * getUsedShape, is clipped to what is left of the face, filled with that condition's colour
     * and removed from the remainder.
     */
    private void fillConditionalBar(Graphics2D g2, ChartShowValueCondition fill, float[][] point, float maxV, float maxV1, float minV, GeneralPath path) {
        int size = fill.getSubConditons().size();

        Area area = new Area();
        area.add(new Area(path));
        // Conditions apply in list order, so where ranges overlap the earlier condition takes the
        // area.
        for (int i = 0; i < size; i++) {
            Area tempShape = getUsedShape(point, minV, maxV, maxV1, fill.getCondition(i).getStartValue(), fill.getCondition(i).getEndValue());
            if (tempShape != null) {
                tempShape.intersect(area);
                fill.getCondition(i).getFillColor().fill(g2, tempShape);
                area.subtract(new Area(tempShape));
            }
        }
        if (area != null) {
            // Whatever no condition claimed gets the other colour.
            fill.getOtherColor().fill(g2, area); // 剩下的部分
        }
    }
}
