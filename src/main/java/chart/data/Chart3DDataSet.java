/*
 * Builds three-value series from a data block of slices, each slice holding one list per series
 * and each list one raw value per category. initDataSeries pads the block through formatDataBlock,
 * takes consecutive slices in threes as x, y and z, maps raw entries through the model's value
 * map, and creates one Chart3DDataSeries per series per triple. calculateMinMax reads those series
 * and must follow initDataSeries. The padding mode comes from newBubbleData, and formatBubbleData
 * records in useCategoryAsX whether generated x values are category positions.
 */
package chart.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 3 维数据的ChartDataSet的实现，按 x，y，z 三个values组建数据。
 *
 */
public class Chart3DDataSet extends ChartDataSet
{
    /**
     * Bounds set by calculateMinMax, each starting at 0 so every range includes zero.
     */
    double xMin,yMin,zMin,xMax,yMax,zMax;
 	int dataWindow[];
    int categoryStart;
    int categoryEnd;
    int seriesStart;
    int seriesEnd;
	
    /**
     * bubble 图形补齐数据块的规则：为 true 时使用 formatBubbleData，
     * 否则使用 formatOldBubbleData。
     */
    boolean newBubbleData = true;
    
    /**
     * 标记是否使用类别值作为数据的X轴 
     */
    private boolean useCategoryAsX = false;
    
 	/**
 	 * Copy of a range of value names, set by setValuesName and returned as is by getValuesName.
 	 */
 	private String[] valuesName = null;
	
	public Chart3DDataSet(ChartDataSetModel model,ChartDataSetInfo datasetInfo)
	{
		super(model,datasetInfo);
	}
	
	public Chart3DDataSet(ChartDataSetModel model,List data,ChartDataSetInfo datasetInfo)
	{
		super(model,datasetInfo);
		this.dataBlock=data;
	}
	/**
	 * Fills NseriesNames once, one name per triple of slices: a single triple is named after the
	 * model's category name, or empty when it is null; more triples get Series1, Series2 and so
	 * on. Once set, getSeriesNames returns these instead of the model's names.
	 */
	void iniNSeries()
	{
		if(NseriesNames==null)
		{
			NseriesNames=new String[dataBlock.size()/3];
			if(NseriesNames.length==1)
				NseriesNames[0]=model.getCategoryNmae()==null?"":model.getCategoryNmae();	
			else
			   for(int i=0;i<NseriesNames.length;i++)
			     NseriesNames[i]="Series"+(i+1);
		}
	}
	String[] NseriesNames=null;
	@Override
	public void initDataSeries()
	{
		int seriesCnt=model.getSeriesCount();
		int categoryCnt=model.getCategoryCount();
		serieses=new ArrayList();
		ChartValueMap valueMap=model.getValueMap();
		dataBlock=convertSubListToArrayList(dataBlock);
		// Padding comes first because the loop reads slices i, i+1 and i+2 and needs a count
		// divisible by three; e.g. two slices become three once formatOldBubbleData prepends an x
		// slice, giving seriesCnt series.
		formatDataBlock(dataBlock,seriesCnt,categoryCnt);
		for(int i=0;i<dataBlock.size();i+=3)
		{
			List slice1=(List)dataBlock.get(i);
			List slice2=(List)dataBlock.get(i+1);
			List slice3=(List)dataBlock.get(i+2);
			for(int j=0;j<seriesCnt;j++)
			{
				Chart3DDataSeries dataSeries=new Chart3DDataSeries();
				List tempSeries1=(List)slice1.get(j);
				List tempSeries2=(List)slice2.get(j);
				List tempSeries3=(List)slice3.get(j);
				for(int k=0;k<categoryCnt;k++)
				{
					Number tempValue1=valueMap.getValue(tempSeries1.get(k));
					Number tempValue2=valueMap.getValue(tempSeries2.get(k));
					Number tempValue3=valueMap.getValue(tempSeries3.get(k));
					dataSeries.addValue(tempValue1,tempValue2,tempValue3);
				}
				serieses.add(dataSeries);
			}
		}

	}

	private void formatDataBlock(List dataBlock,int seriesCnt,int categoryCnt)
	{
		int primType=ChartTypeInfo.getPrimType(datasetInfo.chartType);
		model.isNumberCatgoryName();
		
		int yCnt=dataBlock.size();
		switch(primType)
		{
		
			case 9:
			 // newBubbleData is changed through setUseNewBubbleData and only matters if set before
			 // initDataSeries runs.
			 if(newBubbleData)
			 {
				formatBubbleData(dataBlock, seriesCnt, categoryCnt);
			 }
			 else
			 {
				formatOldBubbleData(dataBlock, seriesCnt,  categoryCnt);		
			 }
				

			break;
			case 10:
			{
				
				if(yCnt!=3)
				  throw new RuntimeException("wrong values size for stock_3v");
			}
			break;
		}
	}

	/**
	 * Pads to a multiple of three by remainder. With 3 categories and non-numeric names, 2 slices
	 * get a leading x slice [1,2,3]; 5 slices get one zero slice, making 6; 4 slices get two,
	 * making 6; a single slice also gets two zero slices and is itself read as x. Each added slice
	 * repeats one shared list per series.
	 */
	private void formatOldBubbleData(List dataBlock, int seriesCnt, int categoryCnt) {
		int yCnt=dataBlock.size();
		List slice;
		List addSeries;
		boolean isNumCat=model.isNumberCatgoryName();
		// 数据块个数不是3的倍数时补齐
		if(yCnt%3!=0)
		{
			slice = new ArrayList();
			addSeries = new ArrayList();
			if(yCnt==2)
			{
				// 只有两块数据块时，在前面补一块类别值作为x
				if(isNumCat)
				{
					// 数字类别名时用类别名作为x
					for(int i=0;i<categoryCnt;i++)
						addSeries.add(model.getCategoryName(i));
				}
				else
				{
					// 使用样本标号作为数值数据
					for(int i=0;i<categoryCnt;i++)
						addSeries.add(new Integer(i+1));
				}
				
				for(int i=0;i<seriesCnt;i++)
					slice.add(addSeries);
				dataBlock.add(0,slice);
			}
			else
			{
				// 其他情况在后面补值为0的数据块
				for(int i=0;i<categoryCnt;i++)
					addSeries.add(new Integer(0));
				for(int i=0;i<seriesCnt;i++)
					slice.add(addSeries);
				switch(yCnt%3)
				{
					// 余2时补一块
					case 2:
					dataBlock.add(slice);
					break;
					// 余1时补两块
					default:
					dataBlock.add(slice);
					dataBlock.add(slice);
					break;
				}
			}
		}	
	}
	/**
	 * Pads by slice count. Three slices pass unchanged. An odd count above three, e.g. 5, is read
	 * as one x slice then y/z pairs: the first slice is inserted again at index 3, giving
	 * x,y,z,x,y,z. Any other count, e.g. 4, is read as y/z pairs: a generated x slice is inserted
	 * at 0 and then 3, each insertion shifting later pairs, giving 6 slices; a single slice also
	 * gets a trailing zero slice as z.
	 */
	private void formatBubbleData(List dataBlock, int seriesCnt, int categoryCnt) {
		boolean isNumCat=model.isNumberCatgoryName();
		int yCnt=dataBlock.size();
		if(yCnt==3)
			return;//	如果是完整的bubble数据，返回
		
		List slice = new ArrayList();
		List addSeries = new ArrayList();
		
		List slice1 = new ArrayList();
		List addSeries1 = new ArrayList();
		if(yCnt%2==1 && yCnt!=1)
		{
		    // 奇数块（大于1）时，以第一块作为x，为其后每组y，z重复插入
			int cnt = (yCnt - 3)/2;
			List values = (List)dataBlock.get(0);
			for(int i=0;i<cnt;i++)
			{
				dataBlock.add((i+1)*3,values);
			}
		}
		else
		{			
			// One x slice per pair, rounding up. The generated x is 1..categoryCnt with numeric
			// category names and useCategoryAsX false, otherwise 0..categoryCnt-1 with
			// useCategoryAsX true; e.g. three categories give [1,2,3] or [0,1,2].
			int cnt = (yCnt + 1)/2;
			if(isNumCat)
			{
				// 数字类别名时以从1开始的序号作为x
				for(int i=0;i<categoryCnt;i++)
				{
					model.getCategoryName(i);
					addSeries.add(new Integer(i+1));
				}
				useCategoryAsX  = false;
			}
			else
			{
				// 使用样本标号作为数值数据
				for(int i=0;i<categoryCnt;i++)
					addSeries.add(new Integer(i));
				useCategoryAsX  = true;
			}
			// 仅有y值 ，则生成x值
			for(int i=0;i<seriesCnt;i++)
				slice.add(addSeries);
			// 补充x属性值
			for(int j=0;j<cnt;j++)
				dataBlock.add(j*3,slice);
			if(yCnt==1)
			{
				// 仅有一块数据时，补一块值为0的z值
				for(int i=0;i<categoryCnt;i++)
					addSeries1.add(new Integer(0));
				for(int i=0;i<seriesCnt;i++)
					slice1.add(addSeries1);
				dataBlock.add(slice1);
			}		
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
   static List createBubbleFakeData(int categoryCnt,int seriesCnt,int valueCnt,double yMin,double yMax,double xMin,double xMax)
	{
		// Slices at 0, 3, 6 and so on get x values from [xMin, xMax), all others values from
		// [yMin, yMax), so each triple is x followed by two y-range values; valueCnt should be a
		// multiple of three.
		List cube=new ArrayList();
		for(int i=0;i<valueCnt;i++)
		{
			List slice=new ArrayList();
			for(int j=0;j<seriesCnt;j++)
			{
				List series=new ArrayList();
				for(int k=0;k<categoryCnt;k++)
				{
					if(i%3==0)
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

	/** 指定获得数据的区间，返回随机数(high low close) <br>
	 * 
	 * @param categoryCnt
	 * @param valueCnt
	 * @return
	*/
	static List createStockFakeData(int categoryCnt,int valueCnt,double yMin,double yMax)
	{
		// Each row keeps high, low and close values sharing one random factor, table[i %
		// categoryCnt] / 100 * (yMax - yMin) * random + yMin, so the three keep the proportions of
		// the model's tables for that category.
		double[][] stockData=new double[categoryCnt*valueCnt][3];
		for(int i=0;i<categoryCnt*valueCnt;i++)
		{
			double datum=Math.random();
			stockData[i][0]=ChartDataSetModel.high[i%categoryCnt]/100f*(yMax-yMin)*datum+yMin;
			stockData[i][1]=ChartDataSetModel.low[i%categoryCnt]/100f*(yMax-yMin)*datum+yMin;
			stockData[i][2]=ChartDataSetModel.close[i%categoryCnt]/100f*(yMax-yMin)*datum+yMin;
		}
		List cube=new ArrayList();
		for(int i=0;i<valueCnt;i++)
		{
			List slice=new ArrayList();
			List series=new ArrayList();
			for(int k=0;k<categoryCnt;k++)
			{
				// Slice i takes column i % 3, so slices cycle high, low, close, each with one
				// series list fed from row i*categoryCnt onward.
				switch(i%3)
				{
					case 0:
					series.add(new Double(stockData[i*categoryCnt+k][0])); //high
					break;
					case 1:
					series.add(new Double(stockData[i*categoryCnt+k][1])); //low
					break;
					case 2:
					series.add(new Double(stockData[i*categoryCnt+k][2])); //close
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
		// All six bounds reset to 0; only minmaxType 0 recomputes them, so other types leave
		// zeros.
		xMin=0;
		yMin=0;
		zMin=0;
		xMax=0;
		yMax=0;
		zMax=0;
		switch(datasetInfo.minmaxType)
		{
			case 0:	
			// 默认
			calculateNormalMinMax();
			break;
		}
	}
	
	private void calculateNormalMinMax()
	{
		for(int i=0;i<getSeriesSize();i++)
		{
			Chart3DDataSeries dataSeries=(Chart3DDataSeries)serieses.get(i);
				for(int j=0;j<getCategorySize();j++)
				{
					Number tempX=dataSeries.getX(j);
					Number tempY=dataSeries.getY(j);
					Number tempZ=dataSeries.getZ(j);
					// Nulls are skipped per axis, so a point missing z still counts toward x and
					// y.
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
					if(tempZ!=null)
					{
						double tmp=tempZ.doubleValue();
						zMin=(zMin<tmp?zMin:tmp);
						zMax=(zMax>tmp?zMax:tmp);
					}					
				}
		}
	}

	public double getXMin()
	{
		return this.xMin;
	}
	public double getXMax()
	{
		return this.xMax;
	}
	public double getYMin()
	{
		return this.yMin;
	}
	public double getYMax()
	{
		return this.yMax;
	}
	public double getZMin()
	{
		return this.zMin;
	}
	public double getZMax()
	{
		return this.zMax;
	}
	@Override
	public double getMin()
	{
		// Smallest of the three axis minima and 0, e.g. -1, 4 and 2 give -1; getMax mirrors this
		// with the maxima and never returns below 0.
		double min=0;
    	min=(min<xMin?min:xMin);
    	min=(min<yMin?min:yMin);
    	min=(min<zMin?min:zMin);
    	return min;
	}

	@Override
	public double getMax()
	{
		double max=0;
    	max=(max>xMax?max:xMax);
    	max=(max>yMax?max:yMax);
    	max=(max>zMax?max:zMax);
    	return max;		
	}
	
	public Number getX(int seriesIndex,int categoryIndex)
	{
		return ((Chart3DDataSeries)serieses.get(seriesIndex)).getX(categoryIndex);
	}
	
	public Number getY(int seriesIndex,int categoryIndex)
	{
		return ((Chart3DDataSeries)serieses.get(seriesIndex)).getY(categoryIndex);
	}
	
	public Number getZ(int seriesIndex,int categoryIndex)
	{
		return ((Chart3DDataSeries)serieses.get(seriesIndex)).getZ(categoryIndex);
	}
	
	@Override
	public List getLegendSeriesLabels()
	{
		List legendSeriesLabels=new ArrayList();
		int primType=ChartTypeInfo.getPrimType(datasetInfo.chartType);
		int seriesCount=model.getSeriesCount();
		boolean isOneGroup=model.isOneGroup();
		// Only primType 9 yields labels; others get an empty list. One group gives
		// Series1..SeriesN over all built series; otherwise model series names repeat by index
		// modulo the series count, so two triples with 2 series give names 0,1,0,1.
		switch(primType)
		{

			case 9:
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
						legendSeriesLabels.add(this.model.getSeriesName(i%seriesCount));
					}
				}
				break;
		}
		return legendSeriesLabels;
	}
	@Override
	public List getFilterLegendSeriesLabels() {
		// Mirrors getLegendSeriesLabels but takes the model's filtered series names in the
		// non-group case.
		List legendSeriesLabels=new ArrayList();
		int primType=ChartTypeInfo.getPrimType(datasetInfo.chartType);
		int seriesCount=model.getSeriesCount();
		boolean isOneGroup=model.isOneGroup();
		switch(primType)
		{

			case 9:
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
						legendSeriesLabels.add(this.model.getFilteredSeriesName(i%seriesCount));
					}
				}
				break;
		}
		return legendSeriesLabels;
	}

	/**
	 * 返回当前显示区间内的值名称。
	*/
	public String[] getValueNames()
	{
		// With exactly one dataset info the full name array is returned; otherwise names are
		// clipped to the superclass's shown value range, e.g. 5 names with begin -1 and end 8 give
		// start 0 and end 5, copying all five.
		if(this.model.getDatasetInfos()!=null&&this.model.getDatasetInfos().length == 1)
		{
			// 只有一个数据集时返回全部值名称
			return this.model.getValuesName();
		}
		int start=super.getShowValueBeginIndex();
		int end=super.getShowValueEndIndex();
		String[] allVals=this.model.getValuesName();
		if(allVals==null) return null;
		start=(start<0?0:start);
		end=(end>(allVals==null?1:allVals.length)?allVals.length:end);
		String[] vals=new String[end-start];
		for(int i=start;i<end;i++)
			vals[i-start]=allVals[i];
		return vals;
	}
	
/**
 * 返回模型里的类别名称。
 * @return  模型的类别名称
*/
	public String getCategoryName()
	{
		return this.model.getCategoryNmae();
	}

	public String getSeriesName()
	{
		return this.model.getSeriesN();
	}
	/**
	 * 获取series列标题
	*/
	public String getSeriesNames(int index)
	{
		// Uses the model's series name until iniNSeries has filled NseriesNames, then the
		// generated names; the index must fit whichever source is used.
		if(NseriesNames==null)
			return this.model.getSeriesName(index).toString();
		else
			return NseriesNames[index];
	}
	
	
	public void setUseNewBubbleData(boolean b)
	{
		this.newBubbleData = b;
	}

	public boolean isUseCategoryAsX()
	{
		return this.useCategoryAsX;
	}
	
    /**
     * 保存 valuesNames 中从 beginIndex 到 endIndex（不含）的名称；valuesNames 为 null 时不做处理。
     * 
	 * @see chart.data.ChartDataSet#setValuesName(java.lang.String[], int, int)
	 */
	@Override
	public void setValuesName(String[] valuesNames, int beginIndex, int endIndex) throws ArrayIndexOutOfBoundsException
	{
		// E.g. begin 2 and end 5 store source names 2, 3 and 4 at positions 0 to 2; a null array
		// keeps any earlier copy, and an index beyond the source throws
		// ArrayIndexOutOfBoundsException.
		if(valuesNames!=null)
		{
			int len =endIndex -beginIndex;
			valuesName = new String[len];
			for(int i=0; i<len; i++)
				valuesName[i] = valuesNames[i+beginIndex];
		}
	}
	@Override
	public String[] getValuesName() 
	{
		return valuesName;
	}

}
