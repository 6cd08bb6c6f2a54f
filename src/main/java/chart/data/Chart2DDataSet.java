/*
 * Builds two-value series from a data block: a list of slices, each slice holding one list per
 * series and each list one raw value per category. initDataSeries pads the block through
 * formatDataBlock, pairs consecutive slices as x and y, maps raw entries through the model's value
 * map, and creates one Chart2DDataSeries per series per pair. calculateMinMax scans those series,
 * so it must follow initDataSeries; getMin, getMax and the axis getters read the bounds it leaves.
 * Static helpers generate random blocks of the same shape.
 */
package chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 2 维数据的ChartDataSet的实现，按 x，y 两个values组建2维数据。
 *
 */
public class Chart2DDataSet extends ChartDataSet
{
    /**
     * Axis bounds set by calculateMinMax; each starts at 0, so a range always includes zero, e.g.
     * x values 3 and 7 give xMin 0 and xMax 7.
     */
    double xMin,yMin,xMax,yMax;
	
   public Chart2DDataSet(ChartDataSetModel model,ChartDataSetInfo datasetInfo)
    {
		super(model,datasetInfo);
    }
    
    public Chart2DDataSet(ChartDataSetModel model,List data,ChartDataSetInfo datasetInfo)
	{
		super(model,datasetInfo);
		this.dataBlock=data;
	}
    
    @Override
    public void initDataSeries()
    {
    	int seriesCnt=model.getSeriesCount();
		int categoryCnt=model.getCategoryCount();
		serieses=new ArrayList();
		ChartValueMap valueMap=model.getValueMap();
		dataBlock=convertSubListToArrayList(dataBlock);
		// Padding must come before the loop, which reads slices i and i+1 and needs an even slice
		// count; e.g. three slices plus one appended zero slice make two x/y pairs, giving
		// 2*seriesCnt series.
		formatDataBlock(dataBlock,seriesCnt,categoryCnt);
		for(int i=0;i<dataBlock.size();i+=2)
		{
			List slice1=(List)dataBlock.get(i);
			List slice2=(List)dataBlock.get(i+1);
			for(int j=0;j<seriesCnt;j++)
			{
				Chart2DDataSeries dataSeries=new Chart2DDataSeries();
				List tempSeries1=(List)slice1.get(j);
				List tempSeries2=(List)slice2.get(j);
				for(int k=0;k<categoryCnt;k++)
				{
					// Slice i supplies the x and slice i+1 the y of the same series and category,
					// both converted through the value map.
					Number tempValue1=valueMap.getValue(tempSeries1.get(k));
					Number tempValue2=valueMap.getValue(tempSeries2.get(k));
					dataSeries.addValue(tempValue1,tempValue2);
				}
				serieses.add(dataSeries);
			}
		}
    }
    
    private void formatDataBlock(List dataBlock,int seriesCnt,int categoryCnt)
	{
		int primType=ChartTypeInfo.getPrimType(datasetInfo.chartType);
		boolean isNumCat=model.isNumberCatgoryName();
		
		int yCnt=dataBlock.size();
		List slice;
		List addSeries;
		switch(primType)
		{
		
			case 8:
			{
				// 数据块个数为奇数时补一块：仅有一块时在前面补类别值作为x，否则在后面补值为0的一块
				if(yCnt%2!=0)
				{
					// Example with 3 categories and non-numeric category names: a single slice
					// becomes [added slice, original], where the added slice holds [1,2,3] for
					// every series, so the original slice is read as y. Each series in the added
					// slice refers to the same list object.
					slice = new ArrayList();
					addSeries = new ArrayList();
					if(yCnt==1)
					{
						if(isNumCat)
						{
							for(int i = 0;i<categoryCnt;i++)
								addSeries.add(model.getCategoryName(i));
						}
						else
						{
							for(int i = 0;i<categoryCnt;i++)
								addSeries.add(new Integer(i+1));
						}
						for(int i = 0;i<seriesCnt;i++)
							slice.add(addSeries);
						dataBlock.add(0,slice);
					}
					else
					{
						for(int i = 0;i<categoryCnt;i++)
							addSeries.add(new Integer(0));
						for(int i = 0;i<seriesCnt;i++)
							slice.add(addSeries);
						dataBlock.add(slice);
					}
				}
			}
			
			

			break;
			case 10:
			{
				if(yCnt!=2)
				  throw new RuntimeException("wrong values size for stock_2v");
			}
			break;
		}
	}
    
    /**
     * 建立模拟数据。数据为（xmin,xmax）,(ymin,ymax)之间的随机数，在给定的样本个数和序列个数的情况下
     * 
     * 
     * @param categoryCnt
     * @param seriesCnt
     * @param valueCnt 数据块个数
     * @return
     */
    static List createScatterFakeData(int categoryCnt,int seriesCnt,int valueCnt,double yMin,double yMax,double xMin,double xMax)
	{
		// Even-indexed slices get x values drawn from [xMin, xMax) and odd ones y values from
		// [yMin, yMax), matching the x/y pairing of initDataSeries; valueCnt should be even for
		// complete pairs.
		List cube=new ArrayList();
		for(int i=0;i<valueCnt;i++)
		{
			List slice=new ArrayList();
			for(int j=0;j<seriesCnt;j++)
			{
				List series=new ArrayList();
				for(int k=0;k<categoryCnt;k++)
				{
					if(i%2==0)
					    series.add(new Double(xMin+Math.random()*(xMax-xMin)));
					else
						series.add(new Double(yMin+Math.random()*(yMax-yMin)));
				}
				slice.add(series);
			}
			cube.add(slice);
		}
		return cube;
	}

	/** 指定获得数据的区间，返回随机数(open close) <br>
	 * 
	 * @param categoryCnt
	 * @param valueCnt
	 * @return
	*/
	static List createStockFakeData(int categoryCnt,int valueCnt,double yMin,double yMax)
	{
		// Each row holds an open and a close value sharing one random factor: table[i %
		// categoryCnt] / 100 * (yMax - yMin) * random + yMin; e.g. table 50, range 0..200 and
		// random 0.5 give 50.
		double[][] stockData=new double[categoryCnt*valueCnt][2];
		for(int i=0;i<categoryCnt*valueCnt;i++)
		{
			double datum=Math.random();
			stockData[i][0]=ChartDataSetModel.open[i%categoryCnt]/100f*(yMax-yMin)*datum+yMin;
			stockData[i][1]=ChartDataSetModel.close[i%categoryCnt]/100f*(yMax-yMin)*datum+yMin;
		}
		List cube=new ArrayList();
		for(int i=0;i<valueCnt;i++)
		{
			List slice=new ArrayList();
			List series=new ArrayList();
			for(int k=0;k<categoryCnt;k++)
			{
				// Even slices take the open column and odd slices the close column; slice i has a
				// single series list fed by rows i*categoryCnt through
				// i*categoryCnt+categoryCnt-1.
				switch(i%2)
				{
					case 0:
					series.add(new Double(stockData[i*categoryCnt+k][0])); //open
					break;
					case 1:
					series.add(new Double(stockData[i*categoryCnt+k][1])); //close
					break;
				}
			}
			slice.add(series);
			cube.add(slice);
		}
		return cube;
		 
	}

	@Override
	public void calculateMinMax()
	{
		// Bounds reset to 0 first; only minmaxType 0 recomputes them, so any other type leaves all
		// four at 0.
		xMin=0;
		xMax=0;
		yMin=0;
		yMax=0;
		switch(datasetInfo.minmaxType)
		{
			case 0:
			calculateNormalMinMax();
			break;
		}
		
	}
	
	private void calculateNormalMinMax()
	{
		for(int i=0;i<getSeriesSize();i++)
		{
			Chart2DDataSeries dataSeries=(Chart2DDataSeries)serieses.get(i);
				for(int j=0;j<getCategorySize();j++)
				{
					Number tempX=dataSeries.getX(j);
					Number tempY=dataSeries.getY(j);
					// Null coordinates are skipped, so a missing value neither widens nor shrinks
					// the range.
					if(tempX!=null)
					{
						double tmp=tempX.doubleValue();
						xMin=(xMin<tmp?xMin:tmp);
						xMax=(xMax>tmp?xMax:tmp);
					}
					if(tempY!=null)
					{
						double tmp=tempY.doubleValue();
						yMin=(yMin<tmp?yMin:tmp);
						yMax=(yMax>tmp?yMax:tmp);
					}
				}
		}
	}

	public double getXMin(){return xMin;}
	public double getXMax(){return xMax;}
	public double getYMin(){return yMin;}
	public double getYMax(){return yMax;}

	@Override
	public double getMin()
	{
		// Overall minimum over both axes, never above 0, e.g. xMin -2 and yMin 0 give -2; getMax
		// likewise never returns below 0.
		double min=0;
    	min=(min<xMin?min:xMin);
    	min=(min<yMin?min:yMin);
    	return min;
	}

	@Override
	public double getMax()
	{
		double max=0;
    	max=(max>xMax?max:xMax);
    	max=(max>yMax?max:yMax);
    	return max;		
	}
	
	public Number getX(int seriesIndex,int categoryIndex)
	{
		return ((Chart2DDataSeries)serieses.get(seriesIndex)).getX(categoryIndex);
	}
	
	public Number getY(int seriesIndex,int categoryIndex)
	{
		return ((Chart2DDataSeries)serieses.get(seriesIndex)).getY(categoryIndex);
	}

	
	@Override
	public List getLegendSeriesLabels()
	{
		List legendSeriesLabels=new ArrayList();
		int primType=ChartTypeInfo.getPrimType(datasetInfo.chartType);
		// Only primType 8 yields labels; others get an empty list. One group gives
		// Series1..SeriesN over all built series; otherwise model series names cycle by index
		// modulo the series count, e.g. 3 series in two pairs give names 0,1,2,0,1,2.
		boolean isOneGroup=model.isOneGroup();
		switch(primType)
		{
			case 8:
				if(isOneGroup)
				{
					for(int i=0;i<serieses.size();i++)
					{
						legendSeriesLabels.add("Series"+(i+1));
					}
				}
				else
				{
					for(int i=0;i<serieses.size();i++)
					{
						legendSeriesLabels.add(this.model.getSeriesName(i%model.getSeriesCount()));
					}
				}
				break;
		}
		return legendSeriesLabels;
	}
	@Override
	public List getFilterLegendSeriesLabels() {
		// Same labelling as getLegendSeriesLabels, but the non-group names come from the model's
		// filtered series names.
		List legendSeriesLabels=new ArrayList();
		int primType=ChartTypeInfo.getPrimType(datasetInfo.chartType);
		boolean isOneGroup=model.isOneGroup();
		switch(primType)
		{
			case 8:
				if(isOneGroup)
				{
					for(int i=0;i<serieses.size();i++)
					{
						legendSeriesLabels.add("Series"+(i+1));
					}
				}
				else
				{
					for(int i=0;i<serieses.size();i++)
					{
						legendSeriesLabels.add(this.model.getFilteredSeriesName(i%model.getSeriesCount()));
					}
				}
				break;
		}
		return legendSeriesLabels;
	}
	@Override
	public boolean isChartConditionalDataSet()
	{
    	return false;
	}

}
