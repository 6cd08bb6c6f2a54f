/*
 * Draws a line chart in which each point's height is its value divided by the sum of absolute
 * values in its category, so every column shows shares of that column's total. init computes those
 * sums and the untransformed point coordinates in lines. locate transforms them into tLines, adds
 * segment outlines to seriesShapes, calls setPath for each series in ascending order to build
 * seriesAreaShapes, and then adds a square marker for each visible non-null point. setPath must
 * run for series 0 first, because only that call fills the zero baseline tlastpoint that later
 * series reuse. Depth mode adds an offset copy of every segment and marker.
 */
package chart.chart2d;

import chart.axis.ChartCategoryAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/**
 * Calculate proportion of a Line Chart.
 * 
 */
public class Graph2DLineP extends Graph2DLine
{

    /**
     * Scratch copy of the current cell, written and read within one inner-loop iteration of init.
     */
    private float tempValue;
    private float absSumOfCol[]; // absolute sum of each category.

    /**
     * Adds no state of its own; absSumOfCol stays null until init runs, so locate and setPath need
     * init first.
     */
    Graph2DLineP(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer)
    {
        super(dataset, paper, layer);
    }

    /**
     * fixW goes to the superclass unchanged.
     */
    Graph2DLineP(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer, int fixW)
    {
        super(dataset, paper, layer, fixW);
    }

    @Override
    public void init()
    {
        super.init();

        int showColumn = getShowColumn();

        // Initialize absolute sum of each category; a zero sum becomes 1 to avoid dividing by zero.
        absSumOfCol = new float[col];
        // Covers every category, not just the visible ones, because later reads index it with the
        // scroll start added to the visible column.
        for (int j = 0; j < col; j++)
            absSumOfCol[j] = (float) (((Chart1DDataSet) dataset)
                    .getAbsoluteValueSumOfCategory(j)) == 0 ? 1f : (float) (((Chart1DDataSet) dataset)
                    .getAbsoluteValueSumOfCategory(j));

        // Index of the first visible category when the axis is scrolled; visible column j is
        // dataset category j + startId for names and sums, while value and lines use j itself.
        int startId = paper.platform.showScrollLabelStart();

        // A category axis with its own placement positions each point by the category name through
        // getLineX instead of even spacing.
        if (layer.getAxisX().custommerConstant())
        {
            // lines is flat and series-major: with showColumn 4, series 2 column 1 is entry 9.
            for (int i = 0; i < row; i++)
            {
                tempValue = 0;
                for (int j = 0; j < showColumn; j++)
                {
                    tempValue = value[i][j];
                    Object c = getChartDataSet().getChartDataSetModel().getCategoryName(j + startId);
                    lines[showColumn * i + j][0] = startX + ((ChartCategoryAxis) (layer.getAxisX())).getLineX(c, unitX);
                    // Example: a category holding 2 and -6 has absolute sum 8, so -6 plots at
                    // availableValue(-0.75) scaled by unitY.
                    lines[showColumn * i + j][1] = unitY * layer.availableValue(tempValue / absSumOfCol[j + startId]);
                }
            }
        }
        else
        {
            for (int i = 0; i < row; i++)
            {
                tempValue = 0;
                for (int j = 0; j < showColumn; j++)
                {
                    tempValue = value[i][j];
                    // Even spacing: with startX 10 and unitX 40, column 3 sits at x 130.
                    lines[showColumn * i + j][0] = startX + j * unitX;
                    lines[showColumn * i + j][1] = unitY * layer.availableValue(tempValue / absSumOfCol[j + startId]);
                }
            }
        }
    }

    @Override
    public void locate()
    {
        super.locate();

        // Every drawing step below reads tLines, so this transform must follow init's filling of
        // lines.
        layer.transform(lines, tLines);

        // Holds the first and last category of a shown range; a negative first entry disables the
        // filter, as the check further down shows.
        int[] constIdx = paper.getFilterConstant(); // constantIdx
        int beginIdx = paper.platform.showScrollLabelStart();
        int showColumn = getShowColumn();

        if (!layer.getAxisX().custommerConstant())
        {
            for (int i = 0; i < row; i++)
            {
                depthPath.reset();
                // Joins column j to column j + 1, so showColumn - 1 segments; a single column gets
                // no segment, only its marker.
                for (int j = 0; j < showColumn - 1; j++)
                {
                    // Cleared for each segment so that each append adds just that one segment.
                    noDepthPath.reset();
                    if (layer.isDepth())
                    {
                        // The quad runs along the segment shifted by the start offset, then back
                        // along the same segment moved a further offsetW left and offsetH down.
                        depthPath.moveTo(tLines[showColumn * i + j][0] - startOffsetW, tLines[showColumn * i + j][1]
                                + startOffsetH);
                        depthPath.lineTo(tLines[showColumn * i + j + 1][0] - startOffsetW,
                                tLines[showColumn * i + j + 1][1] + startOffsetH);
                        depthPath.lineTo(tLines[showColumn * i + j + 1][0] - startOffsetW - offsetW,
                                tLines[showColumn * i + j + 1][1] + startOffsetH + offsetH);
                        depthPath.lineTo(tLines[showColumn * i + j][0] - startOffsetW - offsetW, tLines[showColumn * i
                                + j][1]
                                + startOffsetH + offsetH);
                        ((GeneralPath) seriesShapes[i]).append(depthPath, false);
                    }
                    else
                    {
                        noDepthPath.moveTo(tLines[showColumn * i + j][0], tLines[showColumn * i + j][1]);
                        noDepthPath.lineTo(tLines[showColumn * i + j + 1][0], tLines[showColumn * i + j + 1][1]);
                        ((GeneralPath) seriesShapes[i]).append(noDepthPath, false);
                    }
                }
                // Called once the series' segments are built and in ascending series order, so
                // series 0 creates the baseline before later series read it.
                setPath(i);
            }
        }
        else
        {
            for (int i = 0; i < row; i++)
            {
                depthPath.reset();
                for (int j = 0; j < showColumn - 1; j++)
                {
                    noDepthPath.reset();
                    if (layer.isDepth())
                    {
                        depthPath.moveTo(tLines[showColumn * i + j][0] - startOffsetW, tLines[showColumn * i + j][1]
                                + startOffsetH);
                        depthPath.lineTo(tLines[showColumn * i + j + 1][0] - startOffsetW,
                                tLines[showColumn * i + j + 1][1] + startOffsetH);
                        depthPath.lineTo(tLines[showColumn * i + j + 1][0] - startOffsetW - offsetW,
                                tLines[showColumn * i + j + 1][1] + startOffsetH + offsetH);
                        depthPath.lineTo(tLines[showColumn * i + j][0] - startOffsetW - offsetW, tLines[showColumn * i
                                + j][1]
                                + startOffsetH + offsetH);
                        ((GeneralPath) seriesShapes[i]).append(depthPath, false);
                    }
                    else
                    {
                        noDepthPath.moveTo(tLines[showColumn * i + j][0], tLines[showColumn * i + j][1]);
                        noDepthPath.lineTo(tLines[showColumn * i + j + 1][0], tLines[showColumn * i + j + 1][1]);
                        ((GeneralPath) seriesShapes[i]).append(noDepthPath, false);
                    }
                }
                setPath(i);
            }
        }

        for (int i = 0; i < row; i++)
        {
            for (int j = 0; j < showColumn; j++)
            {
                // Example: with constIdx {2, 5} and beginIdx 1, visible column 0 (category 1) is
                // skipped, column 4 (category 5) is kept and column 5 (category 6) is skipped.
                if (constIdx[0] >= 0 && ((j + beginIdx < constIdx[0]) || (j + beginIdx > constIdx[1])))
                    continue;
                // No marker for a missing cell, looked up by its dataset category j + beginIdx.
                if (((Chart1DDataSet) dataset).getValue(i, j + beginIdx) == null)
                    continue;
                float x = tLines[showColumn * i + j][0];
                float y = tLines[showColumn * i + j][1];

                // The depth marker outlines the front square together with a copy shifted by the
                // start offset plus offsetW/offsetH; without depth it is a square of half-side
                // gap, so gap 3 at (100, 50) spans 97..103 by 47..53.
                if (layer.isDepth())
                {
                    ((GeneralPath) itemShapes[i][j]).moveTo(x - gap, y + gap);
                    ((GeneralPath) itemShapes[i][j]).lineTo(x - gap - startOffsetW - offsetW, y + gap + startOffsetH
                            + offsetH);
                    ((GeneralPath) itemShapes[i][j]).lineTo(x + gap - startOffsetW - offsetW,
                            y + gap + startOffsetH + offsetH);
                    ((GeneralPath) itemShapes[i][j]).lineTo(x + gap, y + gap);
                    ((GeneralPath) itemShapes[i][j]).lineTo(x + gap, y - gap);
                    ((GeneralPath) itemShapes[i][j]).lineTo(x + gap - startOffsetW - offsetW, y - gap + startOffsetH
                            + offsetH);
                    ((GeneralPath) itemShapes[i][j]).lineTo(x - gap - startOffsetW - offsetW, y - gap + startOffsetH
                            + offsetH);
                    ((GeneralPath) itemShapes[i][j]).lineTo(x - gap, y - gap);
                    ((GeneralPath) itemShapes[i][j]).lineTo(x - gap, y + gap);
                    // Written only for kept points in depth mode; entries of skipped points are
                    // left as they were.
                    depthlines[i][j] = new Line2D.Float();
                    depthlines[i][j].setLine(x - startOffsetW, y + startOffsetH, x - startOffsetW - offsetW, y
                            + startOffsetH + offsetH);
                }
                else
                {
                    ((GeneralPath) itemShapes[i][j]).moveTo(x - gap, y + gap);
                    ((GeneralPath) itemShapes[i][j]).lineTo(x + gap, y + gap);
                    ((GeneralPath) itemShapes[i][j]).lineTo(x + gap, y - gap);
                    ((GeneralPath) itemShapes[i][j]).lineTo(x - gap, y - gap);
                    ((GeneralPath) itemShapes[i][j]).lineTo(x - gap, y + gap);
                }
            }
        }
    }

    /**
     * Set path and point.
     * 
     * @param i
     *            series index.
     */
    void setPath(int i)
    {
        int showColumn = getShowColumn();

        // Only the first series builds the baseline; later calls reuse tlastpoint as it stands.
        if (i == 0)
        {
            if (!layer.getAxisX().custommerConstant())
            {
                for (int j = 0; j < showColumn; j++)
                {
                    lastpoint[j][0] = startX + j * unitX;
                    // The baseline is the position of value 0 at each column's x, using the same x
                    // rule as init.
                    lastpoint[j][1] = layer.availableValue(0) * unitY;
                }
            }
            else
            {
                int beginIdx = paper.platform.showScrollLabelStart();
                for (int j = 0; j < getShowColumn(); j++)
                {
                    Object c = getChartDataSet().getChartDataSetModel().getCategoryName(j + beginIdx);
                    lastpoint[j][0] = startX + ((ChartCategoryAxis) (layer.getAxisX())).getLineX(c, unitX);
                    lastpoint[j][1] = layer.availableValue(0) * unitY;
                }
            }

            // From here on the area paths read only the transformed baseline.
            layer.transform(lastpoint, tlastpoint);
        }

        // baseline points are traced from the last column back to the first.
        for (int j = showColumn - 1; j >= 0; j--)
        {
            // The area outline starts at the baseline's right end.
            if (j == showColumn - 1)
                ((GeneralPath) seriesAreaShapes[i]).moveTo(tlastpoint[j][0], tlastpoint[j][1]);
            else
                ((GeneralPath) seriesAreaShapes[i]).lineTo(tlastpoint[j][0], tlastpoint[j][1]);
        }

        // Data points are recomputed with the same share formula as init rather than read from
        // tLines.
        if (!layer.getAxisX().custommerConstant())
        {
            for (int j = 0; j < getShowColumn(); j++)
            {
                point[j][0] = startX + j * unitX;
                point[j][1] = unitY * layer.availableValue(value[i][j] / absSumOfCol[j + paper.platform.showScrollLabelStart()]);
            }
        }
        else
        {
            int beginIdx = paper.platform.showScrollLabelStart();
            for (int j = 0; j < getShowColumn(); j++)
            {
                Object c = getChartDataSet().getChartDataSetModel().getCategoryName(j + beginIdx);
                point[j][0] = startX + ((ChartCategoryAxis) (layer.getAxisX())).getLineX(c, unitX);
                point[j][1] = layer.availableValue(value[i][j] / absSumOfCol[j + beginIdx]) * unitY;
            }
        }

        // tpoint holds the transformed top edge used below.
        layer.transform(point, tpoint);

        // The top edge runs left to right after the baseline ran right to left, so for 3 columns
        // the outline is b2, b1, b0, p0, p1, p2.
        for (int j = 0; j < showColumn; j++)
        {
            ((GeneralPath) seriesAreaShapes[i]).lineTo(tpoint[j][0], tpoint[j][1]);
        }

        // Closes back to b2; the guard skips index -1 when no column is shown.
        if (showColumn > 0)
        {
            ((GeneralPath) seriesAreaShapes[i]).lineTo(tlastpoint[showColumn - 1][0],
                    tlastpoint[showColumn - 1][1]);
        }
    }
}
