/*
 * Holds one chart's values as a three-level cube: a list of value slices, each a list of series,
 * each a list of per-category values, together with the category, series and value names and one
 * dataset info per sub-chart. The data comes from the real-data constructor, from createFakeData
 * for sample pictures, or from createRealtimeChartData for an empty placeholder. init() then may
 * swap groups or transpose series and categories, crops the cube to the window in offset, and
 * applies the reverse flags. It then cuts the value slices at separatingIndex into one
 * ChartDataSet per dataset info. The name accessors apply the same window and reverse flags so
 * labels line up with values, so flags, window and filters must be set before init() runs.
 */
package chart.data;

import chart.ChartDefinition;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * ChartDataSetModel, include all series in one chart type
 */
public class ChartDataSetModel {
	public final static int DATASET_TYPE_STANDARD = 0x0000;
	public final static int DATASET_TYPE_DYNAMIC = 0x0001;
	/**
	 * Starts as the standard constant, but createFakeData and createRealtimeChartData overwrite it
	 * with a chart type read from the dataset infos.
	 */
	int type = DATASET_TYPE_STANDARD;

	/**
	 * Read by reverseData and the name accessors; the two flags trade places whenever series and
	 * categories are swapped.
	 */
	private boolean reverseCategory;
	private boolean reverseSeries;
	
	private List categoryNames;
	private List seriesNames;
	/**
	 * Indexed as data[valueSlice][series][category]; yCnt is the outer size.
	 */
	private List data;
	private ChartDataSetInfo[] datasetInfos;
	/**
	 * Boundaries into the value slices: dataset i gets slices from entry i up to, not including,
	 * entry i+1, so it needs one more entry than datasetInfos. For example [0,2,3] gives dataset 0
	 * slices 0 and 1 and dataset 1 slice 2.
	 */
	private int[] separatingIndex;
	private int categoryCnt, seriesCnt, yCnt;
	
	List datasets;
	/**
	 * True when no series names were given and a single "" series stands in for them.
	 */
	boolean isOneGroup;
	boolean isOneGroupForBar;
	/**
	 * x,z swap
	 */
	private boolean turnedXZ;
	TableRange offset; // range of a window on the whole data set	

	ChartValueMap valueMap;
	/**
	 * Format category and series names; switchCategoryAndValuesName exchanges them along with the
	 * names.
	 */
	ChartDataFilter categoryFilter, seriesFilter;
	/**
	 * init attaches primFilter to datasets on axis 0 and secFilter to the others; hintFilter
	 * formats hint values.
	 */
	ChartDataFilter primFilter, secFilter, hintFilter, hintPercentFilter;
	
	private static String fakeSeries[] = { "Series 1", "Series 2", "Series 3", "Series 4"};
	private static String fakeNormalCategory[]= { "Category 1", "Category 2", "Category 3", "Category 4"};
	private static String fakeStockCategory[] = {
		"1", "2", "3", "4", "5", "6", "7", "8", "9", "10",
		"11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
	private static float stockData[][] = {
		{ 12.42f, 10.5f, 26.3f, 37.9f, 45.5f, 50.99f, 55.23f, 48.32f, 63.87f, 50.56f,
		  42.42f, 45.5f, 36.3f,  55.7f, 85.5f, 73.99f, 65.23f, 68.32f, 83.87f, 92.56f},
		{ 14.6f,  16.9f, 29.9f, 45.7f, 46.0f, 60.65f, 56.78f, 52.65f, 68.99f, 55.68f,
		  44.6f,  46.9f, 39.9f,  55.7f, 86.0f, 75.65f, 66.78f, 69.65f, 88.99f, 95.68f},
		{ 11.55f, 7.99f, 24.32f, 35.7f, 42.88f, 45.22f, 54.32f, 39.88f, 59.66f, 48.32f,
		  41.55f, 42.99f, 34.32f, 45.7f, 82.88f, 71.22f, 64.32f, 59.88f, 82.66f, 88.32f},
		{ 13.56f, 9.87f, 25.66f, 39.1f, 44.6f, 53.54f, 55.0f, 40.55f, 65.33f, 50.56f,
		  43.56f, 43.87f, 34.32f, 49.1f, 84.6f, 72.54f, 65.0f, 65.55f, 85.33f, 93.56f}
	};
	/**
	 * These share the row arrays of stockData rather than copying them.
	 */
	static float open[] = stockData[0];
	static float high[] = stockData[1];
	static float low[]  = stockData[2];
	static float close[]= stockData[3]; // open, high, low, close
	
	private String[] valuesName;  //normal chart's Yvalues Name  
	private boolean swapGroup = false;
	protected String categoryNmae;
	protected String seriesN;
	private boolean isDetail;  
	private int[] bulletData;
	private int[] indexValueTypes; // define the one group show value's type,like value or average value ,max value...
	/**
	 * Each row holds a type code as text in [0], a display name in [1] and, for constant values,
	 * the number as text in [2].
	 */
	private String[][] allShowValue;
	private boolean addedShowValueNames = false;
	List<String[]> orignValueNames = null;
	boolean swapedGroups = false;
	/**
	 * Cleared by createRealtimeChartData, which makes canSwitchGroup return false.
	 */
	boolean canSwapGroups = true;
	
	/**
	 * Values 1 and 2 make init skip calculateMinMax.
	 */
	private int valueSqlType = 0;
	private int categorySqlType;
	private int seriesSqlType;
	
	/**
	 * Leaves data, valueMap, datasetInfos and separatingIndex null; the default window covers
	 * every category and series.
	 */
	public ChartDataSetModel() {
		type = DATASET_TYPE_STANDARD;
		categoryNames = new ArrayList();
		seriesNames = new ArrayList();
		categoryCnt = seriesCnt = 0;
		isOneGroup = false;
		datasets = new ArrayList();
		offset = new TableRange();
	}

	/**
	 * This constructor is for real data, usually for sql result
	 */
	public ChartDataSetModel(List categoryNames, List seriesNames,
			List data, ChartValueMap valueMap, ChartDataSetInfo[] datasetInfos,
			int[] separatingIndex) {
		// Runs first so the name lists and the offset window exist before they are filled.
		this();
		this.valueMap = valueMap;
		
		// Only the throw depends on this test; when names are present, every following statement
		// runs.
		if (categoryNames == null || categoryNames.size() < 1)
			throw new RuntimeException("categoryNames < 1");
			this.categoryCnt = categoryNames.size();
			// The caller's list is kept by reference, so the null-to-"" replacement below also
			// changes the caller's list.
			this.categoryNames = categoryNames;
			//set the null to empty string,because when switch the groups the value(seriesCnt) can't be set 0
			//then when create the minmax axis will error
			for (int i = 0; i < categoryNames.size(); i++) {
				if (categoryNames.get(i) == null)
					this.categoryNames.set(i, "");
			}
			if (seriesNames != null && seriesNames.size() > 0) {
				this.seriesCnt = seriesNames.size();
				this.seriesNames = seriesNames;
				for (int i = 0; i < seriesNames.size(); i++) {
					if (seriesNames.get(i) == null)  // visit UI table,the value is null
						this.seriesNames.set(i, "");
				}
			} else {     //when switch the groups ,the category is normal text Transaction month,movements,selectamnt...
				// one Group only has one series, convert categoryName to seriesName
				this.seriesNames.add("");
				this.seriesCnt = 1;
				this.isOneGroup = true;
			}
			
			// Always null after this(), so a new list is made. addAll copies only the outer
			// references, so the slice lists stay shared with the caller and later in-place
			// averaging writes into them.
			if (this.data == null)
				this.data = new ArrayList();
			this.data.addAll(data);
			this.yCnt = this.data.size();
		// With no infos, a single default info covers all slices.
		if (datasetInfos == null) {
			this.datasetInfos = new ChartDataSetInfo[1];
			this.datasetInfos[0] = new ChartDataSetInfo();
		} else {
			this.datasetInfos = datasetInfos;
		}
		this.separatingIndex = separatingIndex;
	}

	/**
	 * This method creates fake data, usually for generating pictures.
	 */
	public void createFakeData(ChartDefinition def, double[] minmax) {
		data = new ArrayList();
		valueMap = new ChartDefaultValueMap();
		
		// Expects minmax to hold six entries, as x, primary y and secondary y min/max pairs, and
		// changes them in place; bullet charts also need setBulletDataSize called first.
		datasetInfos = def.getChartDataSetInfos();
		boolean hasStockChart = false;
		// Leaves type at the first stock chart type found, or at the last info's type when none is
		// a stock chart.
		for (int i = 0; i < datasetInfos.length; i++) {
			type = datasetInfos[i].getChartType();
			if (ChartTypeInfo.getPrimType(type) == 10) { // stock chart
				hasStockChart = true;
				break;
			}
		}
		// createFakeCategoryNames
		String fakeCategory[] = hasStockChart ? fakeStockCategory : fakeNormalCategory;
		for (int i = 0; i < fakeCategory.length; i++) {
			categoryNames.add(fakeCategory[i]);
		}
		this.categoryCnt = fakeCategory.length;

		// createFakeSeriesNames
		if (def.getSeries() != null) {
			for (int i = 0; i < fakeSeries.length; i++) {
				seriesNames.add(fakeSeries[i]);
			}
			this.seriesCnt = fakeSeries.length;
		} else {
			// one Group only has one series, convert categoryName to seriesName
			this.seriesNames.add("");
			this.seriesCnt = 1;
			this.isOneGroup = true;
		}

		valuesName = def.getFakeDataValueNames(); //valueNames in axes
		yCnt = def.getIndexedFakeDataValueNames().length;
		separatingIndex = def.getSeparatingIndex();

		// An empty or inverted range first gets 100 added to its max, then a max still below the
		// min is swapped. For example min 200, max 50 becomes max 150, then swaps to min 150, max
		// 200; min 5, max 5 becomes 5..105.
		for (int i = 0; i < 3; i++) {
			if (minmax[2 * i + 1]-minmax[2*i+0] < Double.MIN_VALUE) {
				minmax[2 * i + 1] += 100d;
			}
			if (minmax[2 * i + 1] < minmax[2 * i + 0]) {
				double tmp = minmax[2 * i + 1];
				minmax[2 * i + 1] = minmax[2 * i + 0];
				minmax[2 * i + 0] = tmp;
			}
		}
		double ally_min ,ally_max ;
		double xMin = minmax[0];
		double xMax = minmax[1];
		
		for (int i = 0; i<datasetInfos.length; i++) {
			  int type = datasetInfos[i].getChartType();
				int primType = ChartTypeInfo.getPrimType(type);
				
				int valueCnt;
			  
				 // Axis 0 takes the primary y range and any other axis the secondary one.
				 if(datasetInfos[i].axisInfo == 0){
					 ally_min = minmax[2];
					 ally_max = minmax[3]; 					
				 }
				 else
				 {
					 ally_min = minmax[4];
					 ally_max = minmax[5]; 		
				 }
				// The number of value slices that belong to this dataset.
				valueCnt = separatingIndex[i + 1] - separatingIndex[i];
				// 2D and 3D chart types other than the listed primary types add no slices here.
				switch(ChartTypeInfo.getSeriesType(type)) {
  				case 0: // 1D series
  					switch(primType) {
  					case 11: // bullet chart
  							data.addAll(Chart1DDataSet.createFakeDataForBullet(
  								categoryCnt, seriesCnt, valueCnt, ally_min, ally_max,
  								valueCnt > 1 || datasetInfos.length > 1, bulletData));
  						break;
  					default:
  							data.addAll(Chart1DDataSet.createFakeData(categoryCnt,
  								seriesCnt, valueCnt, ally_min,ally_max, (valueCnt > 1 || datasetInfos.length > 1)));
  					}
  					break;
  				case 65536: // 2D series
  					
  					switch(primType) {
  					case 8: // scatter chart
  							data.addAll(Chart2DDataSet.createScatterFakeData(categoryCnt, seriesCnt,
  									valueCnt, ally_min, ally_max, xMin, xMax));
  						break;
  					case 10: // stock chart
  							data.addAll(Chart2DDataSet.createStockFakeData(categoryCnt,valueCnt,ally_min,ally_max));
  						break;
  					}
  					break;
  				case 131072: // 3D series
  					switch(primType) {
  					case 9: // bubble chart
  							data.addAll(Chart3DDataSet.createBubbleFakeData(
  									categoryCnt, seriesCnt, valueCnt, ally_min,ally_max, xMin, xMax));
  						break;
  					case 10: // stock chart
  							data.addAll(Chart3DDataSet.createStockFakeData(categoryCnt, valueCnt, ally_min,ally_max));
  						break;
  					}
  					break;
  				case 196608: // 4D series
  						data.addAll(Chart4DDataSet.createStockFakeData(
  								categoryCnt, valueCnt, ally_min,ally_max));
  					break;
  				}	
		}		
	}

	/**
	 * Builds a placeholder with blank categories, one blank series and null values, sized from the
	 * definition's display count.
	 */
	public void createRealtimeChartData(ChartDefinition def) {
		data = new ArrayList();
		valueMap = new ChartDefaultValueMap();
		datasetInfos = def.getChartDataSetInfos(); //from the chartTypes fetch 
		
		categoryNames = new ArrayList();
		seriesNames = new ArrayList();
		//createFakeCategoryNames
		List<String[]> defValueNames = def.getAllShowValues(); // default table does not have data
		this.valuesName = new String[defValueNames.size()];
		for (int i = 0; i < defValueNames.size(); i++) {
			this.valuesName[i] = defValueNames.get(i)[1]; /* [1] Name to show */
		}
		
		int size = def.getDisplayValueNumber();
		// At least one blank category is created even when the display count is zero or negative.
		size =  size < 1 ? 1 : size;
		for(int i = 0; i< size;i++){
			categoryNames.add("");
		}
		this.categoryCnt = size;
		// for the option(no data) in RTC dialog
		this.seriesNames.add(""); // category names ,so can show in chart
		this.seriesCnt = 1;
		this.isOneGroup = true;
		
		yCnt = def.getIndexedFakeDataValueNames().length;
		separatingIndex = def.getSeparatingIndex();
		double[] minmax={0,80};//fixed minmax
		double xMin = minmax[0];
		double xMax = minmax[1];
		for (int i = 0; i<datasetInfos.length; i++) {
			int valueCnt = separatingIndex[i + 1] - separatingIndex[i];
			type=datasetInfos[i].getChartType();
			data.addAll(Chart1DDataSet.createNullFakeData(
						categoryCnt, seriesCnt, valueCnt));
			
		}
		// Group switching is turned off so this placeholder layout stays as built.
		canSwapGroups = false;
	}
	/**
	 * Returns 0.0 for null, widens the boxed primitive types directly, and parses any other Number
	 * from its string form.
	 */
	private double parseValue(Number o) {
		if(o == null)
			return 0.0;
		
		if(o instanceof Integer) {
			return ((Integer)o).intValue();
		} else if(o instanceof Byte) {
			return ((Byte)o).byteValue();
		} else if(o instanceof Short) {
			return ((Short)o).shortValue();
		} else if(o instanceof Long) {
			return ((Long)o).longValue();
		} else if(o instanceof Float) {
			return ((Float)o).floatValue();
		} else if(o instanceof Double) {
			return ((Double)o).doubleValue();
		}
		return Double.parseDouble(o.toString());
	}
	/**
	 * Merges the show-value rows into valuesName, with a counter j walking valuesName. Type 0
	 * keeps the name at j, type 2 renames the name at j, and any other type is an extra inserted
	 * at its own row position. For example types [0,1,2] over names ["A","B"] give ["A", extra,
	 * renamed].
	 */
	public void addValueNames() {
		if(allShowValue == null || addedShowValueNames)
			return;
		List l = new ArrayList();
		int j = 0;
		for(int i = 0; i < allShowValue.length; i++) {
			String[] v = allShowValue[i];
			int type = Integer.parseInt(v[0]);
			if(type == 0) {
				j++;
			} else if(type == 2) {
				valuesName[j] = new String(v[1]);
				j++;
			} else {
				String name = new String(v[1]);
				l.add(name);
				l.add(new Integer(i));
			}
		}
		if(l.size() > 0) {
			// yCnt grows by the number of extras only when there are more show-value rows than
			// value slices.
			if(allShowValue.length> yCnt) 
			  yCnt += l.size()/2;
			
			// This return comes before the guard flag is set, so a later call walks the rows
			// again.
			if(valuesName.length == allShowValue.length)
				return;
			// Extras go to their row positions first; the remaining null slots take the old names
			// in order.
			String oldName[] = valuesName.clone();
			valuesName = new String[l.size()/2 + valuesName.length];
			for(int j1 = 0; j1 < l.size(); j1 += 2) {
				valuesName[((Integer)l.get(j1+1)).intValue()] = 
					(String)l.get(j1);
			}
			j = 0;
			for(int j1 = 0; j1 < valuesName.length; j1++) {
				if(valuesName[j1] == null) {
					valuesName[j1] = oldName[j];
					j++;
				}
			}
		}
		addedShowValueNames = true;
	}
	// replace default name by user name (user defined display value name)
	// And Set the original value names, then you can test the valute type when you do the filter
	public void replaceShowValueNames(){
		if(allShowValue == null)
			return; 
		int i = 0;
		for(; i < allShowValue.length && i < valuesName.length; i++) {
			valuesName[i] =
				valuesName[i] == null ? null :
				(allShowValue[i][0].equals("2") ? new String(allShowValue[i][1]) : valuesName[i]);
		}
	}
	/**
	 * Multi-series case: for each value slice, type 1 inserts a constant slice and type 2 replaces
	 * every value in the slice with the mean of its non-empty values.
	 */
	private void iniSeriesAvgValue() {
		if(indexValueTypes == null || allShowValue == null)
			return;
		for(int i =0;i < indexValueTypes.length ; i++){
			int dataType = indexValueTypes[i];
			switch(dataType){
			case 1:
				// Inserting a slice shifts the later slices up by one, so later indexes in
				// indexValueTypes refer to the shifted list.
				createConstantValue(i);
				break;
			case 2:
				List temp = (List)data.get(i);
				if(temp.size() > 0){
					double sum = 0;
					int size = 0;
					for(int j = 0; j < temp.size(); j++){
						List l = (List)temp.get(j);
						for(int k =0; k < l.size() ; k++){
							Object o = l.get(k);
							if(o == null || o.equals(""))
								continue;
							if(o instanceof Number) {
								sum	+= parseValue((Number)o);
							} else {
								if(o instanceof String){
									sum += Double.parseDouble((String)o);
								}
							}
							// Non-Number, non-String values are counted here but add nothing to
							// the sum.
							size++;
						}
					}
					// Example: [2, null, "4"] gives sum 6 over 2 values, so all three entries
					// become 3.0, including the null.
					sum = size != 0 ? sum/size : 0;
					for(int j = 0; j < temp.size(); j++){
						List  l = (List)temp.get(j);
						for(int k = 0; k < l.size(); k++)
							l.set(k,new Double(sum));
					}
				}
				break;
			}
		}
	}
	//used for set series, fill in constant value or create a null value for yvalue which type is "AllValue",it only fill {series} times.
	private void createConstantValue(int row) {
		ArrayList l = new ArrayList();
		String showValue[] = allShowValue[row];
		
		String v = showValue[2];
		if(!v.equals("")) {
			for(int i =0 ;i < seriesCnt ; i++){
				ArrayList cl = new ArrayList();
				for(int j = 0; j < categoryCnt; j++){
					// The text is parsed by the Double constructor, so non-numeric text throws
					// NumberFormatException.
					cl.add(new Double(v));
				}
				l.add(cl);
			}
		}else{
			for(int i =0 ;i < seriesCnt ; i++){
				ArrayList cl = new ArrayList();
				for(int j = 0; j < categoryCnt; j++){
					cl.add(new Double(0));
				}
				l.add(cl);
			}
		}
		data.add(row, l);
	}
	/**
	 * Single-series version of iniSeriesAvgValue that reads and writes only series 0 of each
	 * slice.
	 */
	private void iniOneSeriesAvgValue() {
		if(indexValueTypes == null || allShowValue == null)
			return;
		int size = data.size();
		for(int i =0;i< indexValueTypes.length ; i++){
			int dataType = indexValueTypes[i];
			switch(dataType){
			case 1:
				ArrayList tempCol = new ArrayList();
				ArrayList tempv = new ArrayList();
				tempCol.add(tempv);
				String showValue[] = allShowValue[i];
				String v = showValue[2];
				if(v.equals("")) {
					for(int j =0 ;j < categoryCnt ;j++){
						tempv.add(new Double(0));
					}
				}else{
					for(int j =0 ;j < categoryCnt ;j++){
						tempv.add(new Double(Double.parseDouble(v)));
					}
				}
				data.add(i, tempCol);
				break;
			case 2:
				double sum = 0;
				int count = 0;
				List temp = (List)((List) data.get(i)).get(0) ;
				for(int j = 0; j < temp.size(); j++ ){
					Object o = temp.get(j);
					if(o!= null){
						// Unlike the multi-series path, "" entries count toward the divisor: [2,
						// "", 4] averages to 2, where the other path gives 3.
						count++;
						if(o.equals(""))
							continue;
						if(o instanceof Number) {
							sum	+= parseValue((Number)o);
						} else {
							if(o instanceof String){
								sum += Double.parseDouble((String)o);
							}
						}
					}
				}
				for(int j = 0; j < temp.size(); j++ ){
					temp.set(j, new Double(count != 0 ? (sum/count) : 0));
				}
				break;
			}
		}
	}
	public void initSpecialValue(){
		// A series count of zero does nothing.
		if(seriesCnt == 1) {
			iniOneSeriesAvgValue();
		}else if(seriesCnt > 1){
				iniSeriesAvgValue();
		}
	}

	/**
	 * Rebuilds the dataset list from scratch on each call.
	 */
	public void init() {
		datasets = new ArrayList();
		// Group switching runs before the bar test because it can change isOneGroup, yCnt and the
		// axes that test reads.
		testSwitchGroup();
		testOneGroupForBar();

		int size = data.size();
		// Cropping runs before reversing, so reversal applies to the visible window only.
		List filteredData = acrossDataWindow(data);
		filteredData = reverseData(filteredData);
		
		ChartDataSet dataset = null;
		for (int i = 0; i < datasetInfos.length; i++) {
			int beginIndex = separatingIndex[i];
			// The end is capped at yCnt because a group switch sets yCnt to 1 while
			// separatingIndex stays as it was. For example [0,3] after a switch yields slices 0 to
			// 1.
			int endIndex = (separatingIndex[i+1]> yCnt ? yCnt :separatingIndex[i+1]);
			int seriesType = ChartTypeInfo.getSeriesType(datasetInfos[i].chartType);

			switch (seriesType) {
			case 0: // 1D series
				dataset = new Chart1DDataSet(this,
					filteredData == null ? null
							: filteredData.subList(beginIndex,endIndex), datasetInfos[i]);
				((Chart1DDataSet) dataset).setValuesName(valuesName,beginIndex,endIndex);
				break;
			case 65536: // 2D series
				dataset = new Chart2DDataSet(this,
						filteredData == null ? null
								: filteredData.subList(beginIndex,endIndex), datasetInfos[i]);
				break;
			case 131072: // 3D series
				dataset = new Chart3DDataSet(this,
						filteredData == null ? null
								: filteredData.subList(beginIndex,endIndex), datasetInfos[i]);
				((Chart3DDataSet) dataset).setValuesName(valuesName,beginIndex,endIndex);
				break;
			case 196608: // 4D series
				dataset = new Chart4DDataSet(this,
						filteredData == null ? null
								: filteredData.subList(beginIndex,endIndex), datasetInfos[i]);
				break;
			}
			if(dataset != null) {
				dataset.setShowValueBeginIndex(beginIndex);
				dataset.setShowValueEndIndex(endIndex);
				// switched group with a single value and no category name
				if( isSwapGroup() && (yCnt == 1) && getCategoryNmae() == null) {
				 dataset.setShowValueEndIndex(separatingIndex[i + 1]);
				}
			}
			// The primary filter is used for axis 0 and the secondary filter for every other axis,
			// only when it is set.
			if (datasetInfos[i].axisInfo == 0 &&
							primFilter != null) {
				dataset.setDataFilter(primFilter);
			}if (datasetInfos[i].axisInfo != 0 && secFilter != null) {
				dataset.setDataFilter(secFilter);
			}
			dataset.setDataSetIndex(i);
			dataset.initDataSeries();
			
			if(valueSqlType != 1 &&
			   valueSqlType != 2) {
				dataset.calculateMinMax();
			}//is string or date cannot calculate min max, because date is treated as double
			datasets.add(dataset);
		}
	}

	/**
	 * Returns the input itself when neither flag is set, otherwise new lists: series order is
	 * reversed within each slice, and values are reversed within each series. The input lists are
	 * not modified.
	 */
	private List reverseData(List data) {
		if(!reverseCategory && !reverseSeries)
			return data;
		List cubeData = null;
		if(reverseSeries) {
			cubeData = new ArrayList();
			for(int i = 0; i < data.size(); i++) {
				List slice = (List) data.get(i);
				slice = reverse(slice);
				cubeData.add(slice);
			}
		}
		if(reverseCategory) {
			List tempCube = cubeData == null ? data : cubeData;
			cubeData = new ArrayList();
			for(int i = 0; i < tempCube.size(); i++) {
				List slice = (List) tempCube.get(i);
				List temp = new ArrayList();				
				for(int j = 0; j < slice.size(); j++) {
					List series = (List) slice.get(j);
					series = reverse(series);
					temp.add(series);
				}
				cubeData.add(temp);
			}
		}		
		return cubeData;
	}
	
	/**
	 * One-group-for-bar needs a single group, a single dataset info of primary type 0 or 1, and a
	 * single value slice.
	 */
	private void testOneGroupForBar() {		
		isOneGroupForBar = (isOneGroup && datasetInfos.length == 1 && 
						((ChartTypeInfo.getPrimType(datasetInfos[0].chartType) == 0) || 
				   (ChartTypeInfo.getPrimType(datasetInfos[0].chartType) == 1)) && yCnt == 1);
		boolean preTurnedXZ = turnedXZ;
		turnedXZ = (isOneGroupForBar && datasetInfos[0].minmaxType != 0);
		 
		// Transposes only when the flag changed, so a model that no longer qualifies is transposed
		// back, and repeated init calls do not flip it again.
		if(preTurnedXZ ^ turnedXZ) {
			turnedXZ();
		}
	}
	/**
	 *	 for one Y value field,when category = series,
	 * and category has "all" option,we must convert X,Z axis
	*/
	public void testSwitchGroup() {
		// For a one-group model with several values, the value names become categories, and with
		// one value nothing changes. Any other model is transposed, and on each call, so two init
		// calls return it to the earlier orientation.
		if(canSwitchGroup()){
			if(isOneGroup){
				if(yCnt > 1) {
					switchCategoryAndValuesName();
				}
			}else{
					turnedXZ();
			}
		}
	}
	/**
	 * Besides the excluded chart types, it also needs canSwapGroups, the swapGroup flag and
	 * exactly one dataset info.
	 */
	public boolean canSwitchGroup() {
		int primType = ChartTypeInfo.getPrimType(datasetInfos[0].chartType);
		// bubble, scatter, stock, bullet and histogram charts cannot switch groups
		if(canSwapGroups && swapGroup && datasetInfos.length == 1 && 
				(primType != 9) && 
				(primType != 8) &&
				(primType != 10) &&
				(primType != 11) &&
				(primType != 13) ){
			return true; 
		}
		return false;
	}

	/**
	 * Rebuilds the cube as data[oldSeries][oldCategory][oldValueSlice]. With one blank series,
	 * categories [Jan,Feb] and values [Sales,Cost], the result has one slice with series Jan and
	 * Feb, each holding the Sales and Cost values.
	 */
	private void switchCategoryAndValuesName() {
		// switch data
		Object[][][] tempCube = new Object[data.size()][seriesNames.size()][categoryNames.size()];
		for(int i = 0; i < data.size(); i++) {
			for(int j = 0; j < seriesNames.size(); j++) {
				for(int k = 0; k < categoryNames.size(); k++) {
					tempCube[i][j][k] = ((List)((List)data.get(i)).get(j)).get(k); 
				}
			}
		}
		List tempData = new ArrayList();
		for(int i = 0; i < seriesNames.size(); i++) {
			List tempSlice = new ArrayList();
			for(int j = 0; j < categoryNames.size(); j++) {
				List tempSeries = new ArrayList();
				for(int k = 0; k < data.size(); k++) {
					tempSeries.add(tempCube[k][i][j]);
				}
				tempSlice.add(tempSeries);
			}
			tempData.add(tempSlice);
		}
		data = tempData;
		// switch seriesName & category name
		List names = categoryNames;
		List values = new ArrayList();
		int size = valuesName.length;
		for(int i = 0; i < size;i++){
			values.add(valuesName[i]);
		}
		// Value names become the categories and the old categories become the series, dropping the
		// blank series name.
		categoryNames = values;
		categoryCnt = valuesName.length;
		seriesNames = names;
		seriesCnt = seriesNames.size();
		yCnt = 1;
		
		// switch the win offset
		int tempoffset;
		// The window bounds swap so the same names stay inside the window.
		tempoffset = offset.colStart;
		offset.colStart = offset.rowStart;
		offset.rowStart = tempoffset;
		tempoffset = offset.colEnd;
		offset.colEnd = offset.rowEnd;
		offset.rowEnd = tempoffset;
		
		ChartDataFilter filter;
		filter = categoryFilter;
		categoryFilter = seriesFilter;
		seriesFilter = filter;
		
		boolean reverse = reverseCategory;
		reverseCategory = reverseSeries;
		reverseSeries = reverse;
		// swapGroup is set here because init calls this through testSwitchGroup; swapedGroups
		// records that the switch happened.
		swapGroup = true;
		isOneGroup = false;
		swapedGroups = true;
	}

	/**
	 * Transposes series and categories within every value slice and swaps names, counts, window
	 * bounds and reverse flags.
	 */
	private void turnedXZ() {
		// switch data
		Object[][][] tempCube = new Object[data.size()][seriesNames.size()][categoryNames.size()];
		for(int i = 0; i < data.size(); i++) {
			for(int j = 0; j < seriesNames.size(); j++) {
				for(int k = 0; k < categoryNames.size(); k++) {
					tempCube[i][j][k] = ((List)((List)data.get(i)).get(j)).get(k); 
				}
			}
		}
		List tempData = new ArrayList();
		for(int i = 0; i < data.size(); i++) {
			List tempSlice = new ArrayList();
			for(int j = 0; j < categoryNames.size(); j++) {
				List tempSeries = new ArrayList();
				for(int k = 0; k < seriesNames.size(); k++) {
					tempSeries.add(tempCube[i][k][j]);
				}
				tempSlice.add(tempSeries);
			}
			tempData.add(tempSlice);
		}
		data = tempData;
		// switch seriesName & category name
		List names = categoryNames;
		categoryNames = seriesNames;
		seriesNames = names;
		seriesCnt = seriesNames.size();
		categoryCnt = categoryNames.size();
		
		// switch the win offset
		int tempoffset;
		tempoffset = offset.colStart;
		offset.colStart = offset.rowStart;
		offset.rowStart = tempoffset;
		tempoffset = offset.colEnd;
		offset.colEnd = offset.rowEnd;
		offset.rowEnd = tempoffset;
		
		// Unlike switchCategoryAndValuesName, the category and series filters stay where they are.
		boolean reverse = reverseCategory;
		reverseCategory = reverseSeries;
		reverseSeries = reverse;
	}

	/**
	 * Returns the cube itself when the window covers everything; otherwise it returns new outer
	 * lists built from subList views of the original series and value lists.
	 */
	private List acrossDataWindow(List cubeData) {
		int startX = offset.getCategoryStart();
		int endX = offset.getCategoryEnd();
		int startZ = offset.getSeriesStart();
		int endZ = offset.getSeriesEnd();
		if(startX == 0 && endX == categoryCnt && 
		   startZ == 0 && endZ == seriesCnt) {			
			return cubeData;
		}
		List filteredZCube = new ArrayList();
		List filteredXZCube = new ArrayList();
		// Only the first yCnt slices are kept.
		for(int i = 0; i < yCnt; i++) {
			List sliceXZ = (List)cubeData.get(i);
			List filteredZSlice = sliceXZ.subList(startZ, endZ);
			filteredZCube.add(filteredZSlice);
		}
		for(int i = 0; i < yCnt; i++) {
			List filteredZSlice = (List) filteredZCube.get(i);
			List filteredXZSlice = new ArrayList();
			for(int j = 0; j < filteredZSlice.size(); j++) {
				List series = (List)filteredZSlice.get(j);
				List filteredSeries = series.subList(startX, endX);
				filteredXZSlice.add(filteredSeries);
			}
			filteredXZCube.add(filteredXZSlice);
		}
		return filteredXZCube;
	}

	/**
	 * Returns a new list in reverse order; the argument is left unchanged.
	 */
	private List reverse(List l) {
		List ret = new ArrayList();
		for(int i = l.size()-1; i >= 0 ; i--) {
			ret.add(l.get(i));
		}
		return ret;
	}
	
	

	/**
	 * Decides from the first non-null name only; the later names are not checked.
	 */
	public boolean isNumberCatgoryName() {
		for (int i = 0; i < categoryNames.size(); i++) {			
			if (categoryNames.get(i) != null) {
				if (categoryNames.get(i) instanceof Number)
					return true;
				else
					return false;
			}
		}
		return false;
	}

	public void setValueMap(ChartValueMap valueMap) {
		this.valueMap = valueMap;
	}

	public ChartValueMap getValueMap() {
		return this.valueMap;
	}

	public boolean isOneGroup() {
		return isOneGroup;
	}
	public List getChartDataSets() {
		return datasets;
	}
	public ChartDataSet getChartDataSet(int index) {
		return (ChartDataSet)datasets.get(index);
	}

	public List getOriginalSeriesNames() {
		return seriesNames;
	}

	public List getOriginalCategoryNames() {
		return categoryNames;
		}

	/**
	 * Counts inside the data window, not the full name lists.
	 */
	public int getSeriesCount() {
		return offset.getSeriesCount();
	}

	public int getCategoryCount() {
		return offset.getCategoryCount();
	}

	/**
	 * Without reversal this returns a subList view backed by seriesNames.
	 */
	public List getSeriesNames() {
		int seriesStart = offset.getSeriesStart();
		int seriesEnd = offset.getSeriesEnd();
		List ret = seriesNames.subList(seriesStart, seriesEnd);
		if(reverseSeries) {
			ret = reverse(ret);
		}
		return ret;
	}

	public List getCategoryNames() {
		int categoryStart = offset.getCategoryStart();
		int categoryEnd = offset.getCategoryEnd();
		List ret = categoryNames.subList(categoryStart, categoryEnd);
		if(reverseCategory) {
			ret = reverse(ret);
		}
		return ret;
	}

	/**
	 * The index is relative to the window. With window start 1, end 4 and reverse on, index 0 maps
	 * to seriesNames[3].
	 */
	public Object getSeriesName(int index) {
		if(reverseSeries) {
			return seriesNames.get(offset.getSeriesEnd()-1-index);
		}else{
		return seriesNames.get(index +offset.getSeriesStart());
		}
	}

	public Object getCategoryName(int index) {
		if(reverseCategory){
			return categoryNames.get(offset.getCategoryEnd()-1-index);
		}else{
		return categoryNames.get(index + offset.getCategoryStart());
		}
	}

	/**
	 * Uses the one-argument filter call, while the single-name methods below also pass the index.
	 */
	public String[] getFilteredSeriesNames() {
		ChartDataFilter filter = getSeriesFilter();
		List names = getSeriesNames();
		String[] filteredNames = new String[names.size()];
		if (filter != null) {
			for (int i = 0; i < names.size(); i++) {
				filteredNames[i] = filter.filter(names.get(i));
			}
		} else {
			for (int i = 0; i < names.size(); i++) {
				filteredNames[i] = names.get(i).toString();
}
		}
		return filteredNames;
	}

	public String[] getFilteredCategoryNames() {
		ChartDataFilter filter = getCategoryFilter();
		List names = getCategoryNames();
		String[] filteredNames = new String[names.size()];
		if (filter != null) {
			for (int i = 0; i < names.size(); i++) {
				filteredNames[i] = filter.filter(names.get(i));
			}
		} else {
			for (int i = 0; i < names.size(); i++) {
				filteredNames[i] = names.get(i).toString();
			}
		}
		return filteredNames;
	}

	public String getFilteredSeriesName(int index) {
		String filteredName;
		ChartDataFilter filter = getSeriesFilter();
		Object name = getSeriesName(index);

		if (filter != null) {
			filteredName = filter.filter(name, index);
		} else {
			filteredName = name.toString();
		}
		return filteredName;
	}

	public String getFilteredCategoryName(int index) {
		String filteredName;
		ChartDataFilter filter = getCategoryFilter();
		Object name = getCategoryName(index);

		if (filter != null) {
			filteredName = filter.filter(name, index);
		} else {
			filteredName = name.toString();
		}
		return filteredName;
	}
	/**
	 * Order is category start, series start, category end, series end, with both ends exclusive.
	 */
	public int[] getDataWindow() {
		int[] datawindow = new int[4];
		datawindow[0] = offset.getCategoryStart();
		datawindow[1] = offset.getSeriesStart();
		datawindow[2] = offset.getCategoryEnd();
		datawindow[3] = offset.getSeriesEnd();
		return datawindow;
	}

	/**
	 * Stores the raw bounds with inclusive ends; TableRange turns them into usable indexes when
	 * read.
	 */
	public void setDataWindow(int columnStart, int rowStart, int columnEnd, int rowEnd){
		offset.colStart = columnStart;
		offset.rowStart = rowStart;
		offset.colEnd = columnEnd;
		offset.rowEnd = rowEnd;
		
		
	}
	public ChartDataSetInfo[] getDatasetInfos() {
		return datasetInfos;
	}

	public void setDatasetInfos(ChartDataSetInfo[] datasetInfos) {
		this.datasetInfos = datasetInfos;
	}

	public int[] getSeparatingIndex() {
		return separatingIndex;
	}
	public void setSeparatingIndex(int[] separatingIndex) {
		this.separatingIndex = separatingIndex;
	}
	public ChartDataFilter getCategoryFilter() {
		return categoryFilter;
	}

	public ChartDataFilter getSeriesFilter() {
		return seriesFilter;
	}

	public void setSeriesFilter(ChartDataFilter seriesFilter) {
		this.seriesFilter = seriesFilter;
	}

	public void setCategoryFilter(ChartDataFilter categoryFilter) {
		this.categoryFilter = categoryFilter;
	}

	public ChartDataFilter getPrimFilter() {
		return primFilter;
	}

	public void setPrimFilter(ChartDataFilter primFilter) {
		this.primFilter = primFilter;
	}

	public ChartDataFilter getSecFilter() {
		return secFilter;
	}

	public void setSecFilter(ChartDataFilter secFilter) {
		this.secFilter = secFilter;
	}

	public ChartDataFilter getHintFilter() {
		return this.hintFilter;
	}

	public void setHintFilter(ChartDataFilter hintFilter) {
		this.hintFilter = hintFilter;
	}

	public boolean isOneGroupForBar() {
		return isOneGroupForBar;
	}

	public boolean isTurnedXZ() {
		return turnedXZ;
	}

	/**
	 * Format the value with the hint filter, or with a default
	 * DecimalFormat when no hint filter is set.
	 */
	public String getFormatedHintValue(Number value) {
			// Without a hint filter, a new DecimalFormat for the default locale formats the value;
			// null gives null.
			if (value != null) {
			if(this.hintFilter == null) {
					DecimalFormat decimalFormat= new DecimalFormat();
					return decimalFormat.format(value);
			}
				return hintFilter.filter(value);
		}
			return null;
		}

	public String getFormatedHintValue(double value) {
		return getFormatedHintValue(new Double(value));
	}

	public boolean isReverseCategory() {
		return reverseCategory;
	}

	public void setReverseCategory(boolean reverseCategory) {
		this.reverseCategory = reverseCategory;
		}

	public boolean isReverseSeries() {
		return reverseSeries;
	}

	public void setReverseSeries(boolean reverseSeries) {
		this.reverseSeries = reverseSeries;
	}

	public void setValuesName(String[] valuesName) {
		this.valuesName = valuesName;
	}
	
		public String[] getValuesName() {
		return this.valuesName;
	}
	public String[] getOrignValuesName(int index){
		// The index wraps around the list size: with 3 entries, index 4 reads entry 1.
		return orignValueNames == null ? null : orignValueNames.get(index % orignValueNames.size());
	}
	
	public void setOrignValuesName(List <String[]>orgName) {
		this.orignValueNames = orgName;
	}
	/**
	 * Spreads the names evenly over seriesCnt*categoryCnt points. With 2 series, 3 categories and
	 * 3 names each name covers 2 points, so index 5 reads name 2. The product must be at least the
	 * name count, or the divisor is 0.
	 */
	public String getSingleValuesName(int index) {
		if (valuesName.length == 1)
			return valuesName[0];
		int temp = seriesCnt * categoryCnt / valuesName.length;
		return valuesName[index / temp];
	}
	
	public void setOneGroup(boolean isOneGroup) {
		this.isOneGroup = isOneGroup;
	}

	public int getYcnt() {
		return yCnt;	}
	
	public String mapRowName(String rowName) {
		// Turns "" back into null, the reverse of the constructor's null handling.
		if (rowName.equals(""))
			return null;
		else 
			return rowName;
	}
	/**
	 * Window over categories (columns) and series (rows); it reads the outer name lists each time,
	 * so results follow later swaps of those lists.
	 */
	class TableRange {
		int colStart, rowStart, colEnd, rowEnd; //win offset

		TableRange() {
			// -1 on every bound means the whole range.
			colStart = rowStart = colEnd = rowEnd = -1;
		}

		TableRange(int colStart, int rowStart, int colEnd, int rowEnd) {
			this.colStart = colStart;
			this.rowStart = rowStart;
			this.colEnd = colEnd;
			this.rowEnd = rowEnd;
		}

		int getCategoryCount() {
			return getCategoryEnd() - getCategoryStart();
		}

		int getSeriesCount() {
			return getSeriesEnd() - getSeriesStart();
		}

		int getCategoryStart() {
			// Out-of-order or negative starts fall back to 0, and a start past the end falls back
			// to the last index. With 4 categories, colStart 5 and colEnd -1 give start 3 and end
			// 4.
			if (colStart < 0 || (colStart > colEnd && colEnd > 0)) {
				return 0;
			} else if (colStart >= ChartDataSetModel.this.categoryNames.size()) {
				return ChartDataSetModel.this.categoryNames.size() - 1;
			} else {
				return colStart;
			}
		}

		int getCategoryEnd() {
			// Returns an exclusive end: colEnd 2 gives 3, while an invalid or too-large end means
			// the list size.
			if (colEnd >= ChartDataSetModel.this.categoryNames.size()
					|| colEnd < 0 || colStart > colEnd) {
				return ChartDataSetModel.this.categoryNames.size();
			} else {
				return colEnd + 1;
			}
		}

		int getSeriesStart() {
			// Same rules as getCategoryStart, applied to rows and seriesNames.
			if (rowStart < 0 || (rowStart > rowEnd && rowEnd > 0)) {
				return 0;
			} else if (rowStart >= ChartDataSetModel.this.seriesNames.size()) {
				return ChartDataSetModel.this.seriesNames.size() - 1;
			} else {
				return rowStart;
			}
		}

		int getSeriesEnd() {
			// Same rules as getCategoryEnd, applied to rows and seriesNames.
			if (rowEnd >= ChartDataSetModel.this.seriesNames.size()
					|| rowEnd < 0 || rowStart > rowEnd) {
				return ChartDataSetModel.this.seriesNames.size();
			} else {
				return rowEnd + 1;
			}
		}
	}
   

	public boolean isSwapGroup() {
		return swapGroup;
	}
	public void setSwapGroup(boolean switchGroup) {
		this.swapGroup = switchGroup;
	}

	/**
	 * @return Returns the data.
	 */
	public List getData() {
		return data;
	}

	public String getCategoryNmae() {
		return categoryNmae;
	}

	public void setCategoryNmae(String categoryNmae) {
		this.categoryNmae = categoryNmae;
	}

	public String getSeriesN() {
		return seriesN;
	}

	public void setSeriesN(String seriesN) {
		this.seriesN = seriesN;
	}
	public String getFormatedHintCategoryValue(Object value,int j) {
		if (value != null) {
			if(this.categoryFilter == null) {
				return value.toString();
		}
			return categoryFilter.filter(value,j);
		}
		return null;
	}

	public String getFormatedHintSeriesValue(Object value,int i) {
		if (value != null) {
			if(this.seriesFilter == null) {
				return value.toString();
		}
			return seriesFilter.filter(value,i);
		}
		return null;
	}
	
	public String getValuesName(int i){
		return valuesName[i];
	}
	public boolean isDetail() {
		return isDetail;
	}

	public void setDetail(boolean isDetail) {
		this.isDetail = isDetail;
	}
	
	
	public ChartDataFilter getHintPercentFilter() {
		return hintPercentFilter;
	}

	public void setHintPercentFilter(ChartDataFilter hintPercentFilter) {
		this.hintPercentFilter = hintPercentFilter;
	}

	public void setBulletDataSize(String size){
		if(size == null)
			return;
    // Parses ";"-separated integers used by the bullet fake data; a non-numeric part throws
    // NumberFormatException.
    String[] styles = size.split(";");
    int length = styles.length;
    bulletData = new int[length];
    for(int i=0;i<length;i++){
      String temp = styles[i];
      bulletData[i] = Integer.parseInt(temp);
    }
  }
	// set the one group value's chart type
	public void setIndexValueTypes(int[] is) {
		indexValueTypes = is;
	}

	// add all value's name which includes show category ,value name and user added 
	public void setAllShowValue(List l) {
		// Every element must be a String[]; the rows themselves are shared, not copied.
		allShowValue = new String[l.size()][];
		for(int i = 0; i < l.size(); i++) {
			allShowValue[i] = (String [])l.get(i);
		}
	}

	public String[][] getAllShowValue() {
		return allShowValue;
	}

	public boolean isSwapedGroups() {
		return swapedGroups;
	}
	public boolean getIsCanSwaproups() {
		return canSwapGroups;
	}

	public void setIsCanSwaproups(boolean b) {
		canSwapGroups = b;
	}
	public void setValueSqlType(int type) {
		valueSqlType = type;
	}
	public int getValueSqlType() {
		return valueSqlType;
	}
	public void setCategorySqlType(int i) {
		categorySqlType = i;
	}
	public int getCategorySqlType(){
		// When a group switch applies, categories came from the series, so the series SQL type is
		// returned.
		if(swapGroup && canSwitchGroup())
		  return seriesSqlType;
		return categorySqlType;
	}
	public void setSeriesSqlType(int i) {
		seriesSqlType = i;
	}
	
	public int getSeriesSqlType() {
		// This checks swapedGroups, while getCategorySqlType checks swapGroup.
		if(swapedGroups && canSwitchGroup())
		  return categorySqlType;
		return seriesSqlType;
	}
}
