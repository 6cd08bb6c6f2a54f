/*
 * Builds the Java2D outlines for an area chart whose rows are layered one on top of another. After
 * the superclass has laid out the chart, locate() turns each row's values into one filled shape,
 * plus a small marker shape for each shown column and the y values for droplines. Without a custom
 * x axis, each row's band starts from the previous row's line, and row 0 starts from the zero
 * line. In depth mode, the top row also gets top faces, and every row gets a right end face. Each
 * row's faces are built before its front shape is offset. The steps share scratch arrays (point,
 * tpoint, lastpoint, tlastpoint, tlastpoint2), so each call depends on what the previous row and
 * the previous step left in them.
 */
package chart.chart2d;

import chart.data.ChartDataSet;

import java.awt.geom.GeneralPath;

/**
 * This class implements the Area style depth-chart.
 */
public class Graph2DAreaSt extends Graph2DArea
{
	/**
	 * Construct a Area style chart.
	 * @param dataset ChartDataSet dataset.
	 * @param layer   Chart2DLayer  graphs display layer.
	 */
	Graph2DAreaSt(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer)
	{
	    super(dataset, paper, layer);
	}

	/**
	 * Construct a Area style chart.
	 * @param dataset ChartDataSet dataset.
	 * @param layer   Chart2DLayer  graphs display layer.
     *  @param type 0:area, 1:Stack area.
	 */
	Graph2DAreaSt(ChartDataSet dataset, Chart2DPaper paper , Chart2DLayer layer, int type)
	{
	    super(dataset, paper , layer, type);
	}

	/**
	 * init all.
	 */
	public void init()
	{
		super.init();
	}

	/**
	 * locate the graphs.
	 */
	public void locate()
	{
		super.locate();
		for(int i = 0; i < row; i++)
		{
            // topPath and rightPath are scratch paths that are reused for each row. Resetting them
            // stops one row's faces from being appended again into the next row's face shapes. The
            // front shape is shifted by depthW/depthH, while the faces use offsetW/offsetH.
            if(layer.isDepth())
            {
                topPath.reset();
                rightPath.reset();
                setDepthPath(i, offsetW, offsetH);
                // setRightFacePath reads tlastpoint2, so it runs after setPath, which stores the
                // previous row's last point there.
                setPath(i, depthW, depthH);
                setRightFacePath(i, offsetW, offsetH);
            }
            else
                setPath(i, 0.0f, 0.0f);

		}
        // Droplines are built only after every row has gone through setPath, which fills
        // droplinePoints for all rows and, on row 0, bottomDroplinePoints.
        super.construtDroplines();

	}

    /**
     * Builds the right end face of row i: a quadrilateral joining the front edge at the last shown
     * column, from the value down to the previous row's value (zero for row 0 and on a custom
     * axis), to the same edge moved by (-offsetW, +offsetH). It reads index showCol - 1, so at
     * least one column must be shown.
     */
    void setRightFacePath(int i, float offsetW, float offsetH)
    {
        int showCol = getShowColumn();
        if (paper.getAxisX1() != null && paper.getAxisX1().custommerConstant())
        {
            int begin = paper.platform.showScrollLabelStart();
            // lastpoint is reused here as scratch space for row i's untransformed points, which
            // overwrites what it held before. Only the last shown column is read from it.
            for(int j = 0; j < showCol; j++)
            {
                Object c = dataset.getChartDataSetModel().getCategoryName(j + begin);
                lastpoint[j][0] = startX + layer.getAxisX().getX(c, unitX);
                lastpoint[j][1] = unitY * layer.availableValue(value[i][j]);
            }
            // bottom[0] is the zero-value point and bottom[1] is the value point, both at the x of
            // the last shown column. Once transformed, they form the front edge of the end face.
            float[][] bottom = new float[2][2], tbottom = new float[2][2];
            bottom[1][0] = bottom[0][0] = lastpoint[showCol - 1][0];
            bottom[0][1] = unitY * layer.availableValue(0);
            bottom[1][1] = lastpoint[showCol - 1][1];

            layer.transform(bottom, tbottom);

            // The corners run front-bottom, front-top, back-top, back-bottom.
            // startOffsetW/startOffsetH shift the whole face in the same way as the top faces.
            rightPath.moveTo(tbottom[0][0] - startOffsetW , tbottom[0][1] + startOffsetH);
            rightPath.lineTo(tbottom[1][0] - startOffsetW , tbottom[1][1] + startOffsetH);
            rightPath.lineTo(tbottom[1][0] - startOffsetW  - offsetW, tbottom[1][1] + startOffsetH + offsetH);
            rightPath.lineTo(tbottom[0][0] - startOffsetW - offsetW, tbottom[0][1] + startOffsetH + offsetH);
            ((GeneralPath)seriesRightFaceShapes[i]).append(rightPath,false);
        }
        else
        {
            for(int j = 0; j < showCol; j++)
            {
                // Without a custom axis, columns are spaced unitX apart from startX.
                point[j][0] = startX + j * unitX;
                point[j][1] = unitY * layer.availableValue(value[i][j]);
            }
            // This repeats the transform setPath already did for row i, because both use the same
            // formula. It leaves tpoint holding row i's last point.
            layer.transform(point, tpoint);

            // The face spans from this row's last point to the previous row's last point
            // (tlastpoint2), so it covers only this row's band. For row 0, tlastpoint2 holds the
            // zero line.
            rightPath.moveTo(tpoint[showCol - 1][0] - startOffsetW , tpoint[showCol -1][1] + startOffsetH);
            rightPath.lineTo(tlastpoint2[showCol - 1][0] - startOffsetW , tlastpoint2[showCol -1][1] + startOffsetH);
            rightPath.lineTo(tlastpoint2[showCol - 1][0] - startOffsetW - offsetW, tlastpoint2[showCol -1][1] + startOffsetH + offsetH);
            rightPath.lineTo(tpoint[showCol - 1][0] - startOffsetW - offsetW, tpoint[showCol - 1][1] + startOffsetH + offsetH);

            ((GeneralPath)seriesRightFaceShapes[i]).append(rightPath,false);
        }
    }

    /**
     * Builds top faces only for the last row. dPoint holds every row in one flat array at index i
     * * showCol + j; for example, with showCol 5, row 2 column 3 is at index 13.
     */
    void setDepthPath(int i, float offsetW, float offsetH)
    {
        int showCol = getShowColumn();
        if (paper.getAxisX1() != null && paper.getAxisX1().custommerConstant())
        {
            if(i != row -1) //if depth, then only last row
                return;
            int begin = paper.platform.showScrollLabelStart();
            for(int j = 0; j < showCol; j++)
            {
                Object c = getChartDataSet().getChartDataSetModel().getCategoryName(j + begin);
                dPoint[i * showCol + j][0] = startX + layer.getAxisX().getX(c, unitX);
                dPoint[i * showCol + j][1] = unitY * layer.availableValue(value[i][j]);
            }
            layer.transform(dPoint, tDPoint);
            // Each pair of neighbouring columns makes one quadrilateral, so there are showCol - 1
            // faces, and none when only one column is shown.
            for(int j = 0; j < showCol - 1; j++)
            {
                topPath.moveTo(tDPoint[i * showCol + j][0] - startOffsetW, tDPoint[i * showCol + j][1] + startOffsetH);
                topPath.lineTo(tDPoint[i * showCol + j + 1][0] - startOffsetW, tDPoint[i * showCol + j + 1][1] + startOffsetH);
                topPath.lineTo(tDPoint[i * showCol + j + 1][0] - startOffsetW - offsetW, tDPoint[i * showCol + j + 1][1] + startOffsetH + offsetH);
                topPath.lineTo(tDPoint[i * showCol + j][0] - startOffsetW - offsetW, tDPoint[i * showCol + j][1] + startOffsetH + offsetH);
                ((GeneralPath)seriesTopFaceShapes[i]).append(topPath,false);
            }

        }
        else
        {
            // dPoint is filled and transformed for every row, even though only the last row is
            // turned into top faces.
            for(int j = 0; j < showCol; j++)
            {
                dPoint[i * showCol + j][0] = startX + j * unitX;
                dPoint[i * showCol + j][1] = unitY * layer.availableValue(value[i][j]);
            }
            layer.transform(dPoint, tDPoint);
            if(i == row -1) //if depth, then only last row
            {
                for(int j = 0; j < getShowColumn() - 1; j++)
                {
                    topPath.moveTo(tDPoint[i * showCol + j][0] - startOffsetW, tDPoint[i * showCol + j][1] + startOffsetH);
                    topPath.lineTo(tDPoint[i * showCol + j + 1][0] - startOffsetW, tDPoint[i * showCol + j + 1][1] + startOffsetH);
                    topPath.lineTo(tDPoint[i * showCol + j + 1][0] - startOffsetW - offsetW, tDPoint[i * showCol + j + 1][1] + startOffsetH + offsetH);
                    topPath.lineTo(tDPoint[i * showCol + j][0] - startOffsetW - offsetW, tDPoint[i * showCol + j][1] + startOffsetH + offsetH);
                    ((GeneralPath)seriesTopFaceShapes[i]).append(topPath,false);
                }
            }
        }
    }


	/**
	 * Builds row i's filled outline in seriesShapes[i], a marker in itemShapes[i][j] for each
	 * shown column, and droplinePoints[i]. offsetW/offsetH shift the front outline: locate passes
	 * depthW/depthH in depth mode and zero otherwise.
	 */
	void setPath(int i, float offsetW, float offsetH)
	{

		int showCol = getShowColumn();
        // On a custom axis each row is closed down to the zero line on its own, not to the
        // previous row, and tlastpoint/tlastpoint2 are left untouched.
        if (paper.getAxisX1() != null && paper.getAxisX1().custommerConstant())
        {
            int begin = paper.platform.showScrollLabelStart();
			for(int j = 0; j < showCol; j++)
			{
                Object c = dataset.getChartDataSetModel().getCategoryName(j + begin);
                point[j][0] = startX + layer.getAxisX().getX(c, unitX);
                point[j][1] = unitY * layer.availableValue(value[i][j]);
 			}

            layer.transform(point, tpoint);
            float[][] bottom = new float[2][2], tbottom = new float[2][2];
            bottom[0][0] = point[0][0];
            // Both bottom corners sit at value zero, under the first and the last shown x.
            bottom[1][1] = bottom[0][1] = unitY * layer.availableValue(0);
            bottom[1][0] = point[showCol - 1][0];
            layer.transform(bottom, tbottom);

            ((GeneralPath)seriesShapes[i]).moveTo(tbottom[0][0] - offsetW, tbottom[0][1] + offsetH);
            for(int j = 0; j < showCol; j++)
            {
                ((GeneralPath)seriesShapes[i]).lineTo(tpoint[j][0] - offsetW, tpoint[j][1] + offsetH);
            }
            ((GeneralPath)seriesShapes[i]).lineTo(tbottom[1][0] - offsetW, tbottom[1][1] + offsetH);
            ((GeneralPath)seriesShapes[i]).closePath();
         }
        else
        {
            // Row 0 has no row beneath it, so its bottom line is the zero value at each column's
            // x. For example, with startX 10 and unitX 20, the x values are 10, 30, 50 and so on.
            if(i == 0)
            {
                for(int j = 0; j < showCol; j++)
                {
                    lastpoint[j][0] = startX + j * unitX;
                    lastpoint[j][1] = layer.availableValue(0) * unitY;
                }
                layer.transform(lastpoint, tlastpoint);
                layer.transform(lastpoint, bottomDroplinePoints);//因为第一条折线点数为0点，先画出
            }
            /*draw the bottom line*/

            for(int j = showCol - 1; j >= 0; j--)
            {
                if(j == showCol - 1)
                    ((GeneralPath)seriesShapes[i]).moveTo(tlastpoint[j][0] - offsetW, tlastpoint[j][1] + offsetH);
                else
                    ((GeneralPath)seriesShapes[i]).lineTo(tlastpoint[j][0] - offsetW, tlastpoint[j][1] + offsetH);
            }

            for(int j = 0; j < showCol; j++)
            {
                point[j][0] = startX + j * unitX;
                point[j][1] = unitY * layer.availableValue(value[i][j]);
            }
            layer.transform(point, tpoint);

            // The previous row's last point goes into tlastpoint2 before tlastpoint is overwritten
            // with this row's points. Reversing that order would lose it. tlastpoint then becomes
            // the bottom line for row i + 1.
            for(int j = 0; j < showCol; j++)
            {
                if(j == showCol - 1)
                {
                    tlastpoint2[j][0] = tlastpoint[j][0];
                    tlastpoint2[j][1] = tlastpoint[j][1];
                }
                tlastpoint[j][0] = tpoint[j][0];
                tlastpoint[j][1] = tpoint[j][1];
            }

            for(int j = 0; j < showCol; j++)
            {
                ((GeneralPath)seriesShapes[i]).lineTo(tpoint[j][0] - offsetW, tpoint[j][1] + offsetH);
            }

            // This closes the contour back to the previous row's last point. With no shown column
            // the loops above do nothing, and this guard avoids reading index -1.
            if(showCol > 0)
                ((GeneralPath)seriesShapes[i]).lineTo(tlastpoint2[showCol - 1][0] - offsetW, tlastpoint2[showCol - 1][1] + offsetH);
            /*************************************************************
             * draw each points, we should move this method to point       *
             *                                                           *
             * 3D area, we should also move the top line                 *
             *************************************************************/
        }

        // Each marker is a square of half-size gap around the point. For example, gap 3 at (50,
        // 80) gives corners from x 47 to 53 and y 77 to 83. In depth mode the outline also reaches
        // back by startOffset plus offset.
        for(int j = 0; j < showCol; j++)
        {
            float x = tpoint[j][0], y = tpoint[j][1];
            if(layer.isDepth())
            {
                ((GeneralPath)itemShapes[i][j]).moveTo(x - gap, y + gap);
                ((GeneralPath)itemShapes[i][j]).lineTo(x - gap - startOffsetW - offsetW, y + gap + startOffsetH + offsetH);
                ((GeneralPath)itemShapes[i][j]).lineTo(x + gap - startOffsetW - offsetW, y + gap + startOffsetH + offsetH);
                ((GeneralPath)itemShapes[i][j]).lineTo(x + gap, y + gap);
                ((GeneralPath)itemShapes[i][j]).lineTo(x + gap, y - gap);
                ((GeneralPath)itemShapes[i][j]).lineTo(x + gap - startOffsetW - offsetW, y - gap + startOffsetH + offsetH);
                ((GeneralPath)itemShapes[i][j]).lineTo(x - gap - startOffsetW - offsetW, y - gap + startOffsetH + offsetH);
                ((GeneralPath)itemShapes[i][j]).lineTo(x - gap, y - gap);
                ((GeneralPath)itemShapes[i][j]).lineTo(x - gap, y+gap);
            }
            else
            {
                ((GeneralPath)itemShapes[i][j]).moveTo(x - gap, y + gap);
                ((GeneralPath)itemShapes[i][j]).lineTo(x + gap, y + gap);
                ((GeneralPath)itemShapes[i][j]).lineTo(x + gap, y - gap);
                ((GeneralPath)itemShapes[i][j]).lineTo(x - gap, y - gap);
                ((GeneralPath)itemShapes[i][j]).lineTo(x - gap, y + gap);
            }
            // Only the transformed y is kept for droplines.
            droplinePoints[i][j] = tpoint[j][1];
        }
	}
}
