/*
 * Draws a line chart from each series' values as they stand: value[i][j] goes through
 * layer.availableValue and unitY with no division or per-series summing in this code. init fills
 * the untransformed points in lines, drawing a point at zero height when its dataset cell is null.
 * locate transforms lines into tLines, adds segment outlines to seriesShapes, calls setPath for
 * each series in ascending order to build a filled area down to the zero baseline, and adds square
 * markers for visible non-null points. Only setPath(0) builds that baseline, so the series order
 * matters.
 */
package chart.chart2d;

import chart.axis.ChartCategoryAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

/**
 * Stacked line graph.
 * 
 */
public class Graph2DLineSt extends Graph2DLine
{

    /**
     * Scratch copy of the current cell, written and read within one inner-loop iteration of init.
     */
    private float tempValue;

    /**
     * Adds no state of its own; init must run before locate and setPath.
     */
    Graph2DLineSt(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer)
    {
        super(dataset, paper, layer);
    }

    /**
     * fixW goes to the superclass unchanged.
     */
    Graph2DLineSt(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer, int fixW)
    {
        super(dataset, paper, layer, fixW);
    }

    @Override
    public void init()
    {
        super.init();

        int showColumn = getShowColumn();
        // Index of the first visible category when the axis is scrolled; it offsets the
        // category-name lookup only.
        int begin = paper.platform.showScrollLabelStart();
        // A category axis with its own placement positions each point by the category name through
        // getLineX instead of even spacing.
        if (layer.getAxisX().custommerConstant())
        {
            for (int i = 0; i < row; i++)
            {
                tempValue = 0;
                for (int j = 0; j < showColumn; j++)
                {
                    // The null check uses dataset cell (i, j) with the visible column index; a
                    // missing cell is plotted at value 0 rather than dropped from the line.
                    if (((Chart1DDataSet) dataset).getValue(i, j) == null)
                        tempValue = 0;
                    else
                    {
                        tempValue = value[i][j];
                    }

                    Object c = getChartDataSet().getChartDataSetModel().getCategoryName(j + begin);
                    // lines is flat and series-major: with showColumn 5, series 1 column 2 is
                    // entry 7.
                    lines[showColumn * i + j][0] = startX
                            + ((ChartCategoryAxis) (layer.getAxisX())).getLineX(c, unitX);
                    // Example: a value of 3 becomes unitY * availableValue(3).
                    lines[showColumn * i + j][1] = unitY * layer.availableValue(tempValue);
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
                    if (((Chart1DDataSet) dataset).getValue(i, j) == null)
                        tempValue = 0;
                    else
                    {
                        tempValue = value[i][j];
                    }

                    // Even spacing: with startX 0 and unitX 25, column 4 sits at x 100.
                    lines[showColumn * i + j][0] = startX + j * unitX;
                    lines[showColumn * i + j][1] = unitY * layer.availableValue(tempValue);
                }
            }
        }
    }

    @Override
    public void locate()
    {
        super.locate();

        int showColumn = getShowColumn();

        // Every drawing step below reads tLines, so this transform must follow init.
        layer.transform(lines, tLines);

        // Holds the first and last category of a shown range; a negative first entry disables the
        // filter.
        int[] constIdx = paper.getFilterConstant(); // constantIdx
        int beginIdx = paper.platform.showScrollLabelStart();

        if (!layer.getAxisX().custommerConstant())
        {
            for (int i = 0; i < row; i++)
            {
                depthPath.reset();
                // Joins column j to column j + 1, so showColumn - 1 segments; a single column gets
                // only its marker.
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
                // Called once the series' segments are built; series 0 comes first and sets the
                // baseline the others use.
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
                // Example: with constIdx {0, 2} and beginIdx 2, visible column 0 (category 2) is
                // kept and column 1 (category 3) is skipped.
                if (constIdx[0] >= 0 && ((j + beginIdx < constIdx[0]) || (j + beginIdx > constIdx[1])))
                    continue;
                // Unlike init, which draws a null cell at zero, a null cell gets no marker here.
                if (((Chart1DDataSet) dataset).getValue(i, j) == null)
                    continue;
                float x = tLines[showColumn * i + j][0];
                float y = tLines[showColumn * i + j][1];

                // The depth marker outlines the front square together with a copy shifted by the
                // start offset plus offsetW/offsetH; without depth it is a square of half-side gap
                // centred on the point.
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
                    // Written only for kept points in depth mode; other entries are left as they
                    // were.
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

        // Top-edge points are recomputed from value[i][j] without init's null check, so they come
        // from value alone.
        if (!layer.getAxisX().custommerConstant())
        {
            for (int j = 0; j < getShowColumn(); j++)
            {

                point[j][0] = startX + j * unitX;
                point[j][1] = unitY * layer.availableValue(value[i][j]);
            }
        }
        else
        {
            int beginIdx = paper.platform.showScrollLabelStart();
            for (int j = 0; j < getShowColumn(); j++)
            {
                Object c = getChartDataSet().getChartDataSetModel().getCategoryName(j + beginIdx);
                point[j][0] = startX + ((ChartCategoryAxis) (layer.getAxisX())).getLineX(c, unitX);
                point[j][1] = layer.availableValue(value[i][j]) * unitY;
            }
        }

        // tpoint holds the transformed top edge used below.
        layer.transform(point, tpoint);

        // The top edge runs left to right after the baseline ran right to left, enclosing the area
        // between series and zero.
        for (int j = 0; j < showColumn; j++)
        {
            ((GeneralPath) seriesAreaShapes[i]).lineTo(tpoint[j][0], tpoint[j][1]);
        }

        // Closes back to the starting baseline point; the guard skips index -1 when no column is
        // shown.
        if (showColumn > 0)
        {
            ((GeneralPath) seriesAreaShapes[i]).lineTo(tlastpoint[showColumn - 1][0],
                    tlastpoint[showColumn - 1][1]);
        }
    }
}
