/*
 * Turns a one-dimensional data set into one gauge bar per category, each drawn by a
 * Graph2DGuageBar child that reads the shared state held here. init must run first: it sizes the
 * arrays from the series and category counts, builds the children, category labels, float values,
 * hint strings and per-category maximums, and derives three value ranges from the object
 * properties and the Y axis bounds. locate then gives each child its start point. paint lets each
 * child draw, then gathers the children's item shapes and axis lines, which search, searchSeries
 * and searchAxisY hit-test afterwards.
 */
package chart.chart2d;

import chart.ChartLabelBase;
import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;
import chart.util.ChartHintLabel;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

public class Graph2DGuageBars extends Chart2DObject {

    //the layout type: horizon, vertical
    static final int HORIZONAL = 0;
    static final int VERTICAL = 1;
    /**
     * Number of value ranges; index 0 holds the normal range, 1 the alert range and 2 the error
     * range in valueMin and valueMax.
     */
    static final int VALUERANGECOUNT = 3;
    /**
     * Margin in pixels kept inside the scaled plot area on each side, so both layouts subtract GAP
     * * 2 from the usable span.
     */
    static final int GAP = 5;
    //series shape:eg bar
    Shape[] seriesShapes;
    Shape[][] itemShapes;
    //row: the number of series, col: the number of category
    int col;
    int row;
    Graph2DGuageBar[] children;
    float unitWidth; //the width of one gaugebar
    float unitHeight = 0;
    float[] startX;
    float[] startY;
    /**
     * Hint text per series and category; search returns the inner array of the hit item, which
     * stays all null when the data value is null.
     */
    String hintLabels[][][];
    float[][] value;
    /**
     * Largest value of each category over all series, with null values counted as 0.
     */
    float[] categoryMaxValue;
    //guage min and max value
    float[] valueMin;
    float[] valueMax;
    //category labels
    ChartLabelBase[] categoryLabels;
    //min and maxValue will come from axis property
    float minValue;
    float maxValue;
    Line2D[] axisLineShapes;

    Graph2DGuageBars(ChartDataSet dataset, Chart2DPaper paper,
            Chart2DLayer layer) {
        super(dataset, paper, layer);
    }

    public void init() {
        super.init();
        // Rows are series and columns are categories, so every per-category array below is sized
        // by col.
        col = dataset.getCategorySize();
        row = dataset.getSeriesSize();
        children = new Graph2DGuageBar[col];
        seriesShapes = new Shape[row];
        itemShapes = new Shape[row][col];
        startX = new float[col];
        startY = new float[col];
        axisLineShapes = new Line2D[col];

        for (int i = 0; i < row; i++) {
            seriesShapes[i] = new GeneralPath();
        }

        for (int i = 0; i < col; i++) {
            // Children are built before the labels because initialCategoryLabels hands each label
            // to the child with the same index.
            children[i] = new Graph2DGuageBar(this, i);
        }
        initialCategoryLabels();
        initialValues();
        initialMinMaxValue();

    }

    private void initialCategoryLabels() {
        String[] categoryNames = dataset.getChartDataSetModel().getFilteredCategoryNames();
        if (categoryNames != null) {
            int categoryLen = categoryNames.length;
            categoryLabels = new ChartLabelBase[categoryLen];
            for (int i = 0; i < categoryLen; i++) {
                categoryLabels[i] = new ChartLabelBase(categoryNames[i]);
                categoryLabels[i].setChartTextStyle(paper.getProperties().getAxisXProperties().getLabelTextStyle());
                // Label i is given to child i, so the filtered category names are indexed the same
                // way as the categories counted in col.
                children[i].setCategoryLabel(categoryLabels[i]);
            }
        }
    }

    private void initialValues() {
        value = new float[row][col];
        categoryMaxValue = new float[col];
        hintLabels = new String[row][col][3];

        //get value and formated name from dataset
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                Number tempValue = ((Chart1DDataSet) dataset).getValue(i, j);
                // A missing value is drawn as 0 and gets no hint text, so hovering it returns an
                // array of nulls.
                if (tempValue == null) {
                    value[i][j] = 0;
                } else {
                    value[i][j] = tempValue.floatValue();
                    if (layer.isShowCategoryAndSeries()) {
                        // With the category-and-series option, the whole three-entry hint array is
                        // replaced by the one ChartHintLabel builds; otherwise only the first
                        // entry gets the formatted value.
                        ChartHintLabel chartHintLabel = new ChartHintLabel(this, dataset, paper, 3);
                        hintLabels[i][j] =
                                chartHintLabel.hintLabelShowCategoryAndSeriesFor2d(i, j);
                    } else {
                        hintLabels[i][j][0] =
                                dataset.getFormatedHintValue(tempValue);
                    }
                }
            }
        }
        //initial every category max value
        for (int j = 0; j < col; j++) {
            // Starts from series 0 rather than from 0, so a category whose values are all negative
            // keeps its true maximum.
            categoryMaxValue[j] = value[0][j];
            for (int i = 0; i < row; i++) {
                if (value[i][j] > categoryMaxValue[j]) {
                    categoryMaxValue[j] = value[i][j];
                }
            }
        }
    }

    private void initialMinMaxValue() {

        // The casts require a numeric Y axis; its bounds drive both the automatic ranges and the
        // clamping below.
        maxValue = (float) ((ChartNumericAxis) layer.getAxisY()).getMax();
        minValue = (float) ((ChartNumericAxis) layer.getAxisY()).getMin();
        //set alert value:max and min
        valueMin = new float[VALUERANGECOUNT];
        valueMax = new float[VALUERANGECOUNT];


        valueMin[0] = (float) objectProperties.getGaugeNormalValueMin();
        valueMin[1] = (float) objectProperties.getGaugeAlertValueMin();
        valueMin[2] = (float) objectProperties.getGaugeErrorValueMin();

        valueMax[0] = (float) objectProperties.getGaugeNormalValueMax();
        valueMax[1] = (float) objectProperties.getGaugeAlertValueMax();
        valueMax[2] = (float) objectProperties.getGaugeErrorValueMax();

        boolean autoValue = true;
        for (int i = 0; i < VALUERANGECOUNT; i++) {
            //when set value is incorrect
            if (valueMin[i] > valueMax[i]) {
                //swap values
                float temp = valueMin[i];
                // For example a range entered as min 80, max 20 becomes 20 to 80; the swap runs
                // before the zero test, so min 5, max 0 becomes 0 to 5 and turns automatic ranges
                // off.
                valueMin[i] = valueMax[i];
                valueMax[i] = temp;
            }
            //stays true only while every max value is zero
            autoValue = valueMax[i] == valueMax[i]
                    && valueMax[i] == 0 && autoValue;
        }
        //if all max values are zero: sub-ranges have same width
        if (autoValue) {
            // Example: an axis from 0 to 90 gives step 30 and ranges 0-30, 30-60 and 60-90,
            // replacing any nonzero minimums the properties held.
            float step = (maxValue - minValue) / VALUERANGECOUNT;
            for (int i = 0; i < VALUERANGECOUNT; i++) {
                valueMin[i] = minValue + i * step;
                valueMax[i] = valueMin[i] + step;
            }
        }
        //clamp the range of every alert part to the axis range
        for (int i = 0; i < VALUERANGECOUNT; i++) {
            // A range lying wholly outside the axis collapses to one point, e.g. 120 to 150 on a 0
            // to 100 axis becomes 100 to 100.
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

    public void locate() {
        // Layout values other than HORIZONAL and VERTICAL match no case, so no child is located.
        switch (paper.getProperties().getGraphProperties().getGaugeBarLayout()) {
            case HORIZONAL:
                horizonalLayout();
                break;
            case VERTICAL:
                verticalLayout();
                break;
        }
    }

    private void horizonalLayout() {
        // In horizontal layout the bars are stacked top to bottom: each spans the full scaled
        // width and shares the scaled height equally.
        unitWidth = (float) (paper.getBounds().getWidth()
                * paper.getProperties().getScaleX()) - GAP * 2;
        unitHeight = (float) (paper.getBounds().getHeight()
                * paper.getProperties().getScaleY() - GAP * 2) / col;
        // Centers the scaled area in the paper and then steps in by GAP; e.g. height 400, scaleY
        // 0.8 and 3 categories give tempY 45 and unitHeight (320 - 10) / 3 ≈ 103.3, so bars start
        // at y 45, 148.3 and 251.7.
        float tempY = (float) paper.getBounds().getHeight()
                * (1.0f - paper.getProperties().getScaleY()) / 2 + GAP;

        float tempX = (float) paper.getBounds().getWidth()
                * (1.0f - paper.getProperties().getScaleX()) / 2 + GAP;

        for (int j = 0; j < col; j++) {
            startX[j] = tempX;
            startY[j] = tempY + j * unitHeight;
            children[j].setStartX(startX[j]);
            children[j].setStartY(startY[j]);
            children[j].locate();
        }
    }

    private void verticalLayout() {
        // Vertical layout mirrors the horizontal one: every bar takes the full scaled height and
        // the scaled width is split evenly among categories, placed left to right.
        unitHeight = (float) (paper.getBounds().getHeight() * paper.getProperties().getScaleY() - GAP * 2);
        unitWidth = (float) (paper.getBounds().getWidth()
                * paper.getProperties().getScaleX() - GAP * 2) / col;
        float tempY = (float) paper.getBounds().getHeight()
                * (1.0f - paper.getProperties().getScaleY()) / 2 + GAP;
        float tempX = (float) paper.getBounds().getWidth()
                * (1.0f - paper.getProperties().getScaleX()) / 2 + GAP;
        for (int j = 0; j < col; j++) {
            startY[j] = tempY;
            startX[j] = tempX + j * unitWidth;
            children[j].setStartX(startX[j]);
            children[j].setStartY(startY[j]);
            children[j].locate();
        }
    }

    public void paint(Graphics2D g2) {
        for (int j = 0; j < col; j++) {
            // Children paint first and only then are their item shapes and axis lines collected,
            // so hit testing uses the shapes of the latest paint.
            children[j].paint(g2);
        }
        for (int i = 0; i < row; i++) {
            ((GeneralPath) seriesShapes[i]).reset();
            for (int j = 0; j < col; j++) {
                //get shape of every item
                itemShapes[i][j] = children[j].getItemShapes(i);
                ((GeneralPath) seriesShapes[i]).append(itemShapes[i][j], false);
            }
        }
        for (int j = 0; j < col; j++) {
            axisLineShapes[j] = (Line2D) children[j].getAxisY1Shapes();
        }
    }

    float[][] getStaticHintLocation() {

        return null;
    }

    Shape[][] getItemShapes() {
        return itemShapes;
    }

    public Shape getShapeBySeries(int seriesIndex) {
        return seriesShapes[seriesIndex];
    }

    public Shape getShapeByItem(int seriesIndex, int categoryIndex) {
        return itemShapes[seriesIndex][categoryIndex];
    }

    //search for the info for hint
    public String[] search(int x, int y) {

        // drilldown is cleared on every call and set to the series and category of the first hit,
        // scanning series by series, so overlapping items resolve to the lowest series index.
        drilldown = null;
        for (int i = 0; i < row; i++) {
            for (int j = 0; j < col; j++) {
                // The null check skips items that have not been collected by a paint yet.
                if (itemShapes[i][j] != null
                        && itemShapes[i][j].contains(x, y)) {
                    drilldown = new int[2];
                    drilldown[0] = i;
                    drilldown[1] = j;
                    return hintLabels[i][j];
                }
            }
        }
        return null;
    }

    //search for the series for legend
    public int searchSeries(int x, int y) {
        int size = seriesShapes.length;
        for (int i = 0; i < row; i++) {
            // Series paths are filled only by paint, so before the first paint they are empty and
            // no series is found.
            if (seriesShapes[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    public Chart2DPaper getPaper() {
        return paper;
    }

    public boolean searchAxisY(int x, int y) {

        boolean ret = false;
        for (int j = 0; j < col; j++) {
            if (axisLineShapes[j] != null
                    && axisLineShapes[j].intersects((double) x - 5, (double) y - 5, 10, 10)) {
                // Marks the Y axis as hit on any match; the status is left as it was when nothing
                // matches.
                layer.axisY.setStatus(1);
                ret = true;
            }

        }
        return ret;
    }

    public Line2D[] getAxisYShape() {
        return axisLineShapes;
    }
}
