/*
 * Holds chart data where each point of a series carries four numbers, such as the four stock
 * values the comments mention. initDataSeries reads the inherited dataBlock in groups of four
 * slices, converts each raw cell through the model's value map and builds one Chart4DDataSeries
 * per series per group. calculateMinMax then scans those series to fill per-component ranges that
 * the getters and getMin/getMax report, so it must run after initDataSeries. createStockFakeData
 * builds a cube in the same slice, series, category layout from the model's open, high, low and
 * close tables.
 */
package chart.data;

import java.util.ArrayList;
import java.util.List;

public class Chart4DDataSet extends ChartDataSet {
    /**
     * Ranges of the four components, filled by calculateMinMax; each starts at 0, so every min is
     * at most 0 and every max at least 0.
     */
    double v1Min, v1Max, v2Min, v2Max, v3Min, v3Max, v4Min, v4Max;
    
   /** 保存数据的窗口（for clustered chart）,0为category，1为value */
    int[] dataWindow;

    /** category的开始位置 */
    int categoryStart;

    /** category结束位置 */
    int categoryEnd;

    /** series的开始位置 */
    int seriesStart;

    /** series结束位置 */
    int seriesEnd;
    
    public Chart4DDataSet(ChartDataSetModel model, ChartDataSetInfo datasetInfo) {
        super(model, datasetInfo);
    }

    /**
     * Keeps a reference to the given list as dataBlock for initDataSeries to read later; the list
     * is not copied.
     */
    public Chart4DDataSet(ChartDataSetModel model, List data, ChartDataSetInfo datasetInfo) {
        super(model, datasetInfo);
        this.dataBlock = data;
    }

    public void initDataSeries() {
        int seriesCnt = model.getSeriesCount();
        int categoryCnt = model.getCategoryCount();
        // Replaced on every call, so running initDataSeries again discards earlier series rather
        // than appending to them.
        serieses = new ArrayList(); // Chart4DDataSeries

        ChartValueMap valueMap = model.getValueMap();
        
        // 检查数据格式
        formatDataBlock(dataBlock, seriesCnt, categoryCnt);

        // dataBlock is read as consecutive groups of four slices, slice i feeding v1 through slice
        // i + 3 feeding v4, each slice a list per series of lists per category; its size must be a
        // multiple of four or get(i + 1..3) runs past the end. With a size of 8 and seriesCnt 2,
        // two groups each add two series, giving four entries in serieses.
        for (int i = 0; i < dataBlock.size(); i = i + 4) {
            List slice1 = (List) dataBlock.get(i);
            List slice2 = (List) dataBlock.get(i + 1);
            List slice3 = (List) dataBlock.get(i + 2);
            List slice4 = (List) dataBlock.get(i + 3);

            for (int j = 0; j < seriesCnt; j++) {
                Chart4DDataSeries dataSeries = new Chart4DDataSeries();
                List tempSeries1 = (List) slice1.get(j);
                List tempSeries2 = (List) slice2.get(j);
                List tempSeries3 = (List) slice3.get(j);
                List tempSeries4 = (List) slice4.get(j);
                for (int k = 0; k < categoryCnt; k++) {
                    // Each raw cell is stored as whatever the value map returns for it; a null
                    // result is kept and later skipped by calculateNormalMinMax.
                    Number tempValue1 = valueMap.getValue(tempSeries1.get(k));
                    Number tempValue2 = valueMap.getValue(tempSeries2.get(k));
                    Number tempValue3 = valueMap.getValue(tempSeries3.get(k));
                    Number tempValue4 = valueMap.getValue(tempSeries4.get(k));
                    dataSeries.addValue(tempValue1, tempValue2, tempValue3, tempValue4);
                }
                this.serieses.add(dataSeries);
            }
        }
    }

    /**
     * 对dataBlock的数据进行格式化<br>
     * 例如，对stock，当是y轴为4个值的时候，检查用户是否填入了正确的值
     */
    private void formatDataBlock(List dataBlock, int seriesCnt, int categoryCnt) {
        int primType = ChartTypeInfo.getPrimType(datasetInfo.chartType);
        int yCnt = dataBlock.size();

        // Only primary type 10 is checked: it needs exactly four slices in the block, otherwise a
        // RuntimeException stops initDataSeries; all other types pass unchecked.
        switch (primType) {
            case 10:
                if (yCnt != 4)
                    throw new RuntimeException("wrong values size for stock_4v");
        }
    }
    
    /**
     * 生成股票类型的数据
     */
    static List createStockFakeData(int categoryCnt, int valueCnt, double yMin, double yMax) {
        // One row per category of every value block, each row holding the four scaled components;
        // indexing the model tables with i % categoryCnt repeats the same pattern in each block of
        // categoryCnt rows.
        double[][] stockData = new double[categoryCnt * valueCnt][4];
        for (int i = 0; i < categoryCnt * valueCnt; i++) {
            double datum = 1.0;
            // Each table entry is scaled linearly, entry 0 giving yMin and entry 100 giving yMax;
            // e.g. entry 50 with yMin 0 and yMax 200 gives 100. The datum factor of 1.0 leaves the
            // value unchanged.
            stockData[i][0] = ChartDataSetModel.open[i % categoryCnt] / 100.0f * (yMax - yMin) * datum + yMin;
            stockData[i][1] = ChartDataSetModel.high[i % categoryCnt] / 100.0f * (yMax - yMin) * datum + yMin;
            stockData[i][2] = ChartDataSetModel.low[i % categoryCnt] / 100.0f * (yMax - yMin) * datum + yMin;
            stockData[i][3] = ChartDataSetModel.close[i % categoryCnt] / 100.0f * (yMax - yMin) * datum + yMin;

        }

        List cube = new ArrayList(); // List<List<List<Double>>>

        // 转为cube
        for (int i = 0; i < valueCnt; i++) {
            // Each of the valueCnt slices holds exactly one series, built from rows i *
            // categoryCnt onward and taking column i % 4; with valueCnt 4 the slices carry open,
            // high, low and close in that order, matching one four-slice group that initDataSeries
            // reads with seriesCnt 1.
            List slice = new ArrayList();

            List series = new ArrayList();
            for (int k = 0; k < categoryCnt; k++) {
                switch (i % 4) {
                    case 0:
                        series.add(new Double(stockData[i * categoryCnt + k][0]));
                        break;
                    case 1:
                        series.add(new Double(stockData[i * categoryCnt + k][1]));
                        break;
                    case 2:
                        series.add(new Double(stockData[i * categoryCnt + k][2]));
                        break;
                    case 3:
                        series.add(new Double(stockData[i * categoryCnt + k][3]));
                        break;
                }
            }
            slice.add(series);

            cube.add(slice);
        }

        return cube;

    }

	public void calculateMinMax() {
		// All ranges are reset to 0 first, so a repeated call does not keep stale extremes; for
		// any minmaxType other than 0 they stay at 0.
		v1Min = 0;
		v2Min = 0;
		v3Min = 0;
		v4Min = 0;
		v1Max = 0;
		v2Max = 0;
		v3Max = 0;
		v4Max = 0;

		switch (datasetInfo.minmaxType) {
		case 0:
			calculateNormalMinMax();
			break;
		}
	}

	private void calculateNormalMinMax() {

		// Every series must hold at least getCategorySize values, since each index up to that size
		// is read from all four lists.
		for (int i = 0; i < getSeriesSize(); i++) {
			Chart4DDataSeries dataSeries = (Chart4DDataSeries) serieses.get(i);

			for (int j = 0; j < getCategorySize(); j++) {
				Number tempV1 = dataSeries.getV1(j); // Number
				Number tempV2 = dataSeries.getV2(j); // Number
				Number tempV3 = dataSeries.getV3(j); // Number
				Number tempV4 = dataSeries.getV4(j); // Number

				// Null components are skipped; others widen a running range that starts at 0, so
				// values 5, 12 and 20 give min 0 and max 20, while -3 and 4 give min -3 and max 4.
				if (tempV1 == null) {
				} else {
					double tmp = tempV1.doubleValue();
					v1Min = (v1Min < tmp ? v1Min : tmp);
					v1Max = (v1Max > tmp ? v1Max : tmp);
				}

				if (tempV2 == null) {
				} else {
					double tmp = tempV2.doubleValue();
					v2Min = (v2Min < tmp ? v2Min : tmp);
					v2Max = (v2Max > tmp ? v2Max : tmp);
				}

				if (tempV3 == null) {
				} else {
					double tmp = tempV3.doubleValue();
					v3Min = (v3Min < tmp ? v3Min : tmp);
					v3Max = (v3Max > tmp ? v3Max : tmp);
				}

				if (tempV4 == null) {
				} else {
					double tmp = tempV4.doubleValue();
					v4Min = (v4Min < tmp ? v4Min : tmp);
					v4Max = (v4Max > tmp ? v4Max : tmp);
				}

			}
		}
	}
    
    public double getV1Min()
    {
        return v1Min;
    }
    
    public double getV1Max()
    {
        return v1Max;
    }
    
    public double getV2Min()
    {
        return v2Min;
    }
    
    public double getV2Max()
    {
        return v2Max;
    }
    
    public double getV3Min()
    {
        return v3Min;
    }    
    
    public double getV3Max()
    {
        return v3Max;
    } 
    
    public double getV4Min()
    {
        return v4Min;
    } 
    
    public double getV4Max()
    {
        return v4Max;
    } 
    
    /**
     * 从四边数据比较得到的最小值
     */
    public double getMin()
    {
        // Starting at 0 and keeping the smaller of each component minimum yields the lowest of the
        // four, never above 0; e.g. minima 0, -2, -7 and 0 give -7.
        double min = 0.0;
        min = (min < v1Min ? min : v1Min);
        min = (min < v2Min ? min : v2Min);
        min = (min < v3Min ? min : v3Min);
        min = (min < v4Min ? min : v4Min);
        return min;
    }
    
    /**
     * 从四边数据比较得到的最大值
     */
    public double getMax()
    {
        // Mirrors getMin: maxima 10, 35, 8 and 20 give 35, and the result is never below 0.
        double max = 0.0;
        max = (max > v1Max ? max : v1Max);
        max = (max > v2Max ? max : v2Max);
        max = (max > v3Max ? max : v3Max);
        max = (max > v4Max ? max : v4Max);
        return max;
    }
    
    /**
     * Looks up the series first and then the category, so both indices must lie within what
     * initDataSeries built; List.get throws IndexOutOfBoundsException otherwise.
     */
    public Number getV1(int seriesIndex, int categoryIndex)
    {
        return ((Chart4DDataSeries)serieses.get(seriesIndex)).getV1(categoryIndex);
    }    
    
    public Number getV2(int seriesIndex, int categoryIndex)
    {
        return ((Chart4DDataSeries)serieses.get(seriesIndex)).getV2(categoryIndex);
    }
    
    public Number getV3(int seriesIndex, int categoryIndex)
    {
        return ((Chart4DDataSeries)serieses.get(seriesIndex)).getV3(categoryIndex);
    }
    
    public Number getV4(int seriesIndex, int categoryIndex)
    {
        return ((Chart4DDataSeries)serieses.get(seriesIndex)).getV4(categoryIndex);
    }
    
    public List getLegendSeriesLabels() {
    	List legendSeriesLabels = new ArrayList();
        int primType = ChartTypeInfo.getPrimType(datasetInfo.chartType);

        switch (primType) {
            
        }

        return legendSeriesLabels;
    }
    
    public List getFilterLegendSeriesLabels() {
        List legendSeriesLabels = new ArrayList();
        int primType = ChartTypeInfo.getPrimType(datasetInfo.chartType);

        switch (primType) {
           

        }

        return legendSeriesLabels;
    }
}
