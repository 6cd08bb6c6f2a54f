/*
 * Draws one gauge dial, the one for category id, using geometry and data held by its
 * Graph2DGuageDials parent. paint fixes the stacking order: range fills first, then the axis arc
 * with its ticks and labels, the grid, the dial curve, the value pointers, the hub circle and
 * finally the category label, each later layer covering the earlier ones. Every shape comes from a
 * parent getter indexed by id, and also by series for pointers, while pens and switches come from
 * the paper and object properties, so the parent must have its shapes built before paint runs.
 */
package chart.chart2d;

import chart.ChartLabelBase;
import chart.axis.ChartAxisArrowStyle;
import chart.axis.ChartNumericAxis;
import chart.data.Chart1DDataSet;
import chart.graphics.ChartColorPattern;
import chart.graphics.ChartFillPattern;
import chart.graphics.ChartGradientPattern;
import chart.graphics.ChartPenStyle;
import chart.graphics.ChartTexturePattern;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;

public class Graph2DGuageDial {
    /**
     * Divisor of the parent's outer radius used to size the hub circle, whose radius comes out as
     * outerRadius / CIRCLEPOINTER.
     */
    static final int CIRCLEPOINTER = 10;
    int id = 0;
    Graph2DGuageDials parent;
    /**
     * Fill patterns for the normal, alert and error areas, in that order; a null entry leaves that
     * area unfilled.
     */
    ChartFillPattern[] gaugePatterns = new ChartFillPattern[3];

    Graph2DGuageDial(Graph2DGuageDials parent, int id) {
        this.parent = parent;
        this.id = id;

    }

    public void paint(Graphics2D g2) {
        // Range fills are painted first so the axis, grid and pointers stay visible on top of
        // them.
        if (parent.objectProperties.isGaugeDialCurveIsFill()) {
            fillCurve(g2);
        }
        if (parent.paper.getProperties().isShowAxisY()) {
            drawAxis(g2);
        }
        if (parent.paper.getProperties().getAxisYProperties().isShowGrid()) {
            drawGrid(g2);
        }

        drawCurve(g2);
        drawValuePointer(g2);
        drawCirclePointer(g2);
        drawCategoryLabels(g2);

    }

    private void drawCategoryLabels(Graphics2D g2) {
        // Category labels obey the X axis tick-label setting, and a dial with no label is skipped.
        if (!parent.paper.getProperties().getAxisXProperties().isShowTickMarkLabels()) {
            return;
        }
        ChartLabelBase categoryLabel = parent.getCategoryLabel(id);
        if (categoryLabel == null) {
            return;
        }
        float categoryLabelsX = parent.getCategoryLabelsX(id);
        float categoryLabelsY = parent.getCategoryLabelsY(id);
        categoryLabel.locate();
        categoryLabel.paint(g2, categoryLabelsX, categoryLabelsY);
    }

    private void drawValuePointer(Graphics2D g2) {
        ChartFillPattern[] seriesPatterns = parent.seriesPattern;
        int row = parent.row;
        float maxValue = (float) ((ChartNumericAxis) parent.layer.getAxisY()).getMax();
        float minValue = (float) ((ChartNumericAxis) parent.layer.getAxisY()).getMin();

        for (int i = 0; i < row; i++) {
            // A pointer is drawn only for a non-null value inside the axis bounds, ends included;
            // e.g. with an axis from 0 to 100, values 0 and 100 get a pointer and 101 gets none at
            // all rather than one pinned to the end.
            if (((Chart1DDataSet) parent.dataset).getValue(i, id) != null
                    && !(parent.value[i][id] > maxValue)
                    && !(parent.value[i][id] < minValue)) {
                Shape pointerPath = parent.getShapeByItem(i, id);
                drawSinglePointer(g2, pointerPath, i, seriesPatterns[i]);
            }
        }
    }

    private void drawSinglePointer(Graphics2D g2, Shape path, int i, ChartFillPattern pattern) {
        if (path == null) {
            return;
        }
        // Line styles 0 and 1 fill the pointer shape itself, style 2 draws a line with an arrow
        // head, and any other style draws no pointer.
        switch (parent.objectProperties.getGaugeDialLineStyle()) {
            case 0:
            case 1:
                // With no series pattern the pointer, contour included, is skipped.
                if (pattern != null) {
                    pattern.fill(g2, path);
                    //draw its contour
                    if (parent.objectProperties.isContour()) {
                    parent.objectProperties.getContourPen().draw(g2, path);
                    }
                }
                break;
            case 2:
                Color arrowColor = null;
                ChartColorPattern arrowLineColor = null;
                // Style 2 takes one solid colour from the series pattern: a plain colour as is, a
                // gradient's start colour or a texture's foreground; any other pattern type leaves
                // both colours null.
                if (parent.seriesPattern[i] != null) {
                    if (parent.seriesPattern[i] instanceof ChartColorPattern) {
                        arrowLineColor = (ChartColorPattern) parent.seriesPattern[i];
                        arrowColor = ((ChartColorPattern) parent.seriesPattern[i]).getColor();
                    } else if (parent.seriesPattern[i] instanceof ChartGradientPattern) {
                        arrowLineColor = ((ChartGradientPattern) parent.seriesPattern[i]).getStartColor();
                        arrowColor = ((ChartGradientPattern) parent.seriesPattern[i]).getStartColor().getColor();
                    } else if (parent.seriesPattern[i] instanceof ChartTexturePattern) {
                        arrowLineColor = ((ChartTexturePattern) parent.seriesPattern[i]).getForeground();
                        arrowColor = ((ChartTexturePattern) parent.seriesPattern[i]).getForeground().getColor();
                    }
                    ChartPenStyle arrowLinePen = new ChartPenStyle();
                    // The arrow line is a 3-pixel pen in the series colour.
                    arrowLinePen.setPenWidth(3);
                    arrowLinePen.setPenColor(arrowLineColor);
                    if (parent.getArrowLine(i, id) != null) {
                        arrowLinePen.draw(g2, parent.getArrowLine(i, id));
                    }
                    ChartAxisArrowStyle arrow = null;
                    g2.setColor(arrowColor);
                    int lastX = (int) (parent.getArrowPoint(i, id)[0]);
                    int lastY = (int) (parent.getArrowPoint(i, id)[1]);
                    // Rotates around the arrow point so the head follows the value's direction;
                    // adding 2π is a full turn, so the net rotation is the value angle minus π/2.
                    g2.rotate(2 * Math.PI + parent.getValueAngle(i, id) - Math.PI / 2, lastX, lastY);
                    // Arrow styles 0 to 3 map to the same ChartAxisArrowStyle code; other values
                    // draw no head.
                    switch (parent.objectProperties.getGaugeDialLineArrowStyle()) {
                        case 0:
                            arrow = new ChartAxisArrowStyle(0);
                            break;
                        case 1:
                            arrow = new ChartAxisArrowStyle(1);
                            break;
                        case 2:
                            arrow = new ChartAxisArrowStyle(2);
                            break;
                        case 3:
                            arrow = new ChartAxisArrowStyle(3);
                            break;
                    }
                    if (arrow != null) {
                        arrow.draw(g2, lastX, lastY);
                    }
                    // Undoes the rotation exactly, so later drawing on g2 is not turned.
                    g2.rotate(-2 * Math.PI - parent.getValueAngle(i, id) + Math.PI / 2, lastX, lastY);
                }
                break;
        }
    }

    private void drawCirclePointer(Graphics2D g2) {
        float centerX = parent.getCenterX(id);
        float centerY = parent.getCenterY(id);
        // Only line styles 0 and 2 get a hub; style 1 draws none.
        switch (parent.objectProperties.getGaugeDialLineStyle()) {
            case 0:
            case 2:
                // The box starts outerRadius / 10 before the center and is outerRadius / 5 wide,
                // so the circle is centered with radius outerRadius / 10; e.g. outerRadius 100
                // gives a 20 by 20 circle.
                Arc2D circlePointer = new Arc2D.Float(centerX - parent.outerRadius / CIRCLEPOINTER,
                        centerY - parent.outerRadius / CIRCLEPOINTER, parent.outerRadius / (CIRCLEPOINTER * 0.5f),
                        parent.outerRadius / (CIRCLEPOINTER * 0.5f), 0, 360, 0);
                // Shades the hub from white to gray between the given start and end points.
                ChartGradientPattern tempPattern = new ChartGradientPattern(3);
                tempPattern.setStartColor(new ChartColorPattern(Color.white));
                tempPattern.setEndColor(new ChartColorPattern(Color.gray));
                Point2D.Float p1 = new Point2D.Float(0.3f, 0.3f);
                Point2D.Float p2 = new Point2D.Float(1, 1);
                tempPattern.setStartPoint(p1);
                tempPattern.setEndPoint(p2);
                tempPattern.fill(g2, circlePointer);
                break;
        }
    }

    private void drawCurve(Graphics2D g2) {
        Shape curvePath = parent.getCurvePath(id);
        if (curvePath == null) {
            return;
        }
        // The dial curve uses the Y axis pen, so it shares the axis line style.
        parent.paper.getProperties().getAxisYProperties().getAxisPen().draw(g2, curvePath);
    }

    private void drawAxis(Graphics2D g2) {
        Shape axisArc = parent.getAxisPaths(id);
        parent.paper.getProperties().getAxisYProperties().getAxisPen().draw(g2, axisArc);
        // Tick marks are drawn whenever the axis is shown; only the labels have their own switch.
        drawTickMark(g2);
        if (parent.paper.getProperties().getAxisYProperties().isShowTickMarkLabels()) {
            drawLabel(g2);
        }
    }

    private void drawLabel(Graphics2D g2) {
        ChartLabelBase[] labels = parent.getLabels();
        if (labels == null) {
            return;
        }
        // Label positions are fetched per dial while the label objects come from one shared array,
        // so entry i must hold the x and y for label i.
        float[][] axisLabelsPos = parent.getAxisLabelsPos(id);
        int len = labels.length;
        for (int i = 0; i < len; i++) {
            // Each label is located again just before it is painted at this dial's position.
            labels[i].locate();
            labels[i].paint(g2, axisLabelsPos[i][0], axisLabelsPos[i][1]);
        }
    }

    public void drawTickMark(Graphics2D g2) {
        Shape[] tickPaths = parent.getTickPath(id);
        if (tickPaths == null) {
            return;
        }
        int len = tickPaths.length;
        for (int i = 0; i < len; i++) {
            parent.paper.getProperties().getAxisYProperties().getTickMarkPen().draw(g2, tickPaths[i]);
        }
    }

    private void drawGrid(Graphics2D g2) {
        Shape[] gridPaths = parent.getGridPath(id);
        if (gridPaths == null) {
            return;
        }
        int len = gridPaths.length;
        for (int i = 0; i < len; i++) {
            parent.paper.getProperties().getAxisYProperties().getGridPen().draw(g2, gridPaths[i]);
        }
    }

    private void fillCurve(Graphics2D g2) {
        if (gaugePatterns[0] != null) {
            gaugePatterns[0].fill(g2, parent.getNormalArea(id));
        }
        if (gaugePatterns[1] != null) {
            gaugePatterns[1].fill(g2, parent.getAlertArea(id));
        }
        if (gaugePatterns[2] != null) {
            gaugePatterns[2].fill(g2, parent.getErrorArea(id));
        }
    }

    public void setGaugePatterns(ChartFillPattern[] pattern) {
        // Replaces the whole array, so the given array needs entries at indexes 0 to 2 for
        // fillCurve.
        this.gaugePatterns = pattern;
    }
}
