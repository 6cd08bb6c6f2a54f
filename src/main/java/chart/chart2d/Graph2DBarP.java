/*
 * Lays out the bars of a percentage-style stacked bar chart during init(). Each value is divided
 * by its category's sum of absolute values. Positive and negative values are stacked separately in
 * each column. Each (row, column) bar is stored as four vertices in vertex, in value units scaled
 * by unitY, and its x comes from the category axis or from even slots. On a custom axis, bar
 * widths are also clipped to the axis length and to the range of columns being painted.
 */
package chart.chart2d;

import chart.axis.ChartCategoryAxis;
import chart.data.Chart1DDataSet;
import chart.data.ChartDataSet;

/**
 * This class implements the Bar style depth-chart.
 */
public class Graph2DBarP  extends Graph2DBar
{
    /**
     * This holds one entry per data column, including columns that are not shown. It is indexed by
     * shown column plus startId.
     */
    private float[] absSumOfCol = null;
    /**
     * These hold, for each shown column, where the next negative and the next non-negative bar
     * start. They begin at zero because Java zero-fills new arrays.
     */
    private float[] negativeBottom;
    private float[] positiveTop;

	/**
	 * Construct a Bar style chart.
	 * @param dataset ChartDataSet dataset.
	 * @param layer   Chart2DLayer  graphs display layer.
	 */
	Graph2DBarP(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer)
	{
	    super(dataset, paper, layer);
	}

	/**
	 * Construct a bar style chart.
	 * @param dataset ChartDataSet dataset.
	 * @param layer   Chart2DLayer  graphs display layer.
     *  @param model 0: last one depth, 1: first one depth.
	 */
	Graph2DBarP(ChartDataSet dataset, Chart2DPaper paper, Chart2DLayer layer, int model)
	{
       super(dataset, paper, layer, model);
	}

	/*
	 * init all.
	 */
	public void init()
	{
		super.init();
        // The dataset must be a Chart1DDataSet for this cast. A sum of zero is replaced by 1, so
        // an all-zero column divides by 1 and not by 0.
        absSumOfCol = new float[col];
        for (int j = 0; j < col; j++)
        {
            absSumOfCol[j] = (float)((Chart1DDataSet) dataset).getAbsoluteValueSumOfCategory(j);
            absSumOfCol[j] = absSumOfCol[j] == 0 ? 1 : absSumOfCol[j];
        }

        int showColumn = getShowColumn();
		negativeBottom = new float[showColumn];
		positiveTop = new float[showColumn];

        // startId moves a shown column index to its data column, but only on scroll charts.
        int startId = 0;
        if (paper.isScrollChart())
        {
            startId = paper.platform.showScrollLabelStart();
        }

		barWidth = unitX * percentBarWidth;
        if (layer.getAxisX().custommerConstant())
        {
        	int beginIdx = paper.platform.showScrollLabelStart();
        	int[] paintIndexs = paper.getFilterConstant();
        	// The narrowest category spacing is scaled by percentBarWidth and never drops below 3.
        	float w = ((ChartCategoryAxis)layer.getAxisX()).getMinUnit(unitX);
        	w = w * percentBarWidth;
        	w =  w < 3.0f ? 3.0f : w;
        	float axisLen = ((ChartCategoryAxis)layer.getAxisX()).getAxisLength(unitX);
			for(int i = 0; i < row; i++)
			{
				for(int j = 0; j < showColumn; j++)
				{
                    Object c = getChartDataSet().getChartDataSetModel().getCategoryName(beginIdx + j);
                    // The vertices for each bar start at i * 4 * showColumn + 4 * j, in this
                    // order: base-left, base-right, value-right, value-left.
                    vertex[i * 4 * showColumn + 4 * j][0] = ((ChartCategoryAxis)layer.getAxisX()).getX(c,unitX) -w / 2;
                    // Without scrolling, a column outside paintIndexs[0]..paintIndexs[1] gets zero
                    // width, which hides it.
                    if(!layer.getAxisX().isScroll())
                    {
                        if(j + beginIdx >= paintIndexs[0] && j + beginIdx <= paintIndexs[1])
                            vertex[i * 4 * showColumn + 4 * j + 1][0] = vertex[i * 4 * showColumn + 4 * j][0] + w;
                        else
                            vertex[i * 4 * showColumn + 4 * j + 1][0] = vertex[i * 4 * showColumn + 4 * j][0] + 0;
                    }
                    else
                    {
                        // With scrolling, a bar wholly off the axis gets zero width, and a bar at
                        // an edge is cut to half width. For example, with w 10 and axisLen 100, a
                        // left edge of -4 becomes 0 to 5, and a left edge of 95 becomes 95 to 100.
                        if(vertex[i * 4 * showColumn + 4 * j][0] < -w || vertex[i * 4 * showColumn + 4 * j][0] > axisLen)
                        {
                            vertex[i * 4 * showColumn + 4 * j + 1][0] = vertex[i * 4 * showColumn + 4 * j][0] + 0;
                        }else if(vertex[i * 4 * showColumn + 4 * j][0] < 0)
                        {
                            vertex[i * 4 * showColumn + 4 * j][0] = 0;
                            vertex[i * 4 * showColumn + 4 * j + 1][0] = w / 2;
                        }else if(vertex[i * 4 * showColumn + 4 * j][0] > (axisLen - w))
                        {
                            vertex[i * 4 * showColumn + 4 * j][0] = axisLen - w / 2;
                            vertex[i * 4 * showColumn + 4 * j + 1][0] = vertex[i * 4 * showColumn + 4 * j][0] + w / 2;
                        }else
                            vertex[i * 4 * showColumn + 4 * j + 1][0] = vertex[i * 4 * showColumn + 4 * j][0] + w;
                    }
                    // These clamps keep both edges inside 0..axisLen, whichever branch above ran.
                    if (vertex[i * 4 * showColumn + 4 * j][0] < 0)
                        vertex[i * 4 * showColumn + 4 * j][0] = 0;
                    if (vertex[i * 4 * showColumn + 4 * j + 1][0] > axisLen)
                        vertex[i * 4 * showColumn + 4 * j + 1][0] = axisLen;

                    //对于mixed图形部分和部分不mixed图形在画图时横坐标画在一条竖线上的处理方法
                    if (vertex[i * 4 * showColumn + 4 * j + 1][0] < vertex[i * 4 * showColumn + 4 * j][0])
                        vertex[i * 4 * showColumn + 4 * j + 1][0] = vertex[i * 4 * showColumn + 4 * j][0];

                    vertex[i * 4 * showColumn + 4 * j + 2][0] = vertex[i * 4 * showColumn + 4 * j + 1][0];
					vertex[i * 4 * showColumn + 4 * j + 3][0] = vertex[i * 4 * showColumn + 4 * j][0];

					// Here is an example for a column with values 3, -1 and 6, whose absolute sum
					// is 10. Row 0 spans 0 to 0.3 and row 1 spans 0 to -0.1. Row 2 starts at
					// positiveTop 3, so it spans 0.3 to 0.6.
					if(value[i][j] >= 0)
					{
						vertex[i * 4 * showColumn + 4 * j][1] = layer.availableValue(positiveTop[j]/absSumOfCol[j+startId]) * unitY;
					}
					else
					{
						vertex[i * 4 * showColumn + 4 * j][1] = layer.availableValue(negativeBottom[j]/absSumOfCol[j+startId]) * unitY;
					}

					vertex[i * 4 * showColumn + 4 * j + 1][1] = vertex[i * 4 * showColumn + 4 * j][1];
					vertex[i * 4 * showColumn + 4 * j + 2][1] = layer.availableValue(value[i][j]/absSumOfCol[j+startId]) * unitY; // unitY : y0
					vertex[i * 4 * showColumn + 4 * j + 3][1] = vertex[i * 4 * showColumn + 4 * j + 2][1];

					// The base is set to this row's value rather than added to it, so the next bar
					// of the same sign in this column starts where this one ends.
					if(value[i][j] >= 0)
					{
						positiveTop[j] = value[i][j];
					}
					else
					{
						negativeBottom[j] = value[i][j];
					}



				}
			}
        }else
        {
            for(int i = 0; i < row; i++)
			{
				for(int j = 0; j < showColumn; j++)
				{
                    // The bar is centred in its slot. For example, with unitX 40 and
                    // percentBarWidth 0.5, column j spans from 10 + 40j to 30 + 40j.
                    vertex[i * 4 * showColumn + 4 * j][0] = unitX * (1 - percentBarWidth) / 2 + j * unitX;
                    vertex[i * 4 * showColumn + 4 * j + 1][0] = vertex[i * 4 * showColumn + 4 * j][0] + barWidth;
					vertex[i * 4 * showColumn + 4 * j + 2][0] = vertex[i * 4 * showColumn + 4 * j + 1][0];
					vertex[i * 4 * showColumn + 4 * j + 3][0] = vertex[i * 4 * showColumn + 4 * j][0];

					if(value[i][j] >= 0)
					{
						vertex[i * 4 * showColumn + 4 * j][1] = layer.availableValue(positiveTop[j]/absSumOfCol[j+startId]) * unitY;
					}
					else
					{
						vertex[i * 4 * showColumn + 4 * j][1] = layer.availableValue(negativeBottom[j]/absSumOfCol[j+startId]) * unitY;
					}

					vertex[i * 4 * showColumn + 4 * j + 1][1] = vertex[i * 4 * showColumn + 4 * j][1];
					vertex[i * 4 * showColumn + 4 * j + 2][1] = layer.availableValue(value[i][j]/absSumOfCol[j+startId]) * unitY; // unitY : y0
					vertex[i * 4 * showColumn + 4 * j + 3][1] = vertex[i * 4 * showColumn + 4 * j + 2][1];

					if(value[i][j] >= 0)
					{
						positiveTop[j] = value[i][j];
					}
					else
					{
						negativeBottom[j] = value[i][j];
					}
                }
            }
        }
	}
}
