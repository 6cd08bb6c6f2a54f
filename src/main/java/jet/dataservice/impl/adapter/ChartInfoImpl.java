/*
 * Stores a chart definition as a mutable bean: the category and series metadata with their X and Z
 * encodings and sort settings, the value list, formula metadata, condition value objects keyed by
 * integer, column descriptors for category, series and values, and flags for detail data, 3D data,
 * system time use and motion charts with their motion metadata. Every setter stores its argument
 * by reference, and no method validates or derives anything, so unset object fields read as null,
 * ints as zero and flags as false.
 */
package jet.dataservice.impl.adapter;

import java.util.List;
import java.util.Map;

import jet.dataservice.api.adapter.ChartInfo;
import jet.dataservice.api.adapter.WMetaData;
import jet.dataservice.api.adapter.chart.ConditionValueObject;
import jet.dataservice.impl.adapter.chart.ChartColumnDesc;

/**
 * chart definition class
 * 
 */
public class ChartInfoImpl implements ChartInfo
{
	private WMetaData category;
	private WMetaData series;
	private List values;
	private String encodingX;
	private String encodingZ;
	private int  sortX;
	private int sortZ;	
	private boolean  isDetail;
	private boolean  is3D;	
	private List formulaMetas;
	/**
	 * Read and written only through getConditionValueObject and setConditionValueObject, which
	 * hand over the caller's map itself.
	 */
	private Map<Integer,ConditionValueObject> conditonValueObject;
	private ChartColumnDesc categoryDesc = null;
	private ChartColumnDesc seriesDesc = null;
	/**
	 * The array is kept as passed, so changes a caller makes to its elements after setValuesDesc
	 * show through getValuesDesc.
	 */
	private ChartColumnDesc[] valuesDesc = null;
	private boolean useSysTime;  //是否使用系统现在时间
	private boolean isMotionChart; //是否是动态图
	private WMetaData motion;
	/**
	 * @see jet.dataservice.api.adapter.ChartInfo#getCategory()
	 */
	public WMetaData getCategory()
	{
		return category;
	}

	/**
	 * set category
	 */
	public void setCategory(WMetaData category)
	{
		this.category = category;
	}

	public String getEncodingX() {
		return encodingX;
	} 
	public void setEncodingX(String encodingX) {
		this.encodingX  = encodingX;
	}

	public String getEncodingZ() {
		return encodingZ;
	} 
	public void setEncodingZ(String encodingZ) {
		this.encodingZ  = encodingZ;
	}

	public WMetaData getSeries() {
		return series;
	}
	public void setSeries(WMetaData series) {
		this.series = series;
	}
	public int getSortX()
	{
		return sortX;
	}
	public void setSortX(int sortX)
	{
		this.sortX = sortX;
	}
	public int getSortZ() {
		return sortZ;
	}
	public void setSortZ(int sortZ) {
		this.sortZ = sortZ;
	}

	public List getValues() {
		return values;
	}
	public void setValues(List values) {
		this.values = values;
	}
	/**
	 * Backed by the is3D field and set through set3DData; defaults to false.
	 */
	public boolean is3DData()
	{
		return is3D;
	}
	public void set3DData(boolean is3D)
	{
		this.is3D = is3D;
	}
	public boolean isDetail()
	{
		return isDetail;
	}

	public void setDetail(boolean isDetail)
	{
		this.isDetail = isDetail;
	}

	public List getFormulaMetas(){
		return formulaMetas;
	}
	public void setFormulaMetas(List formulaMetas){
		this.formulaMetas =formulaMetas;
	}
	
	public Map<Integer,ConditionValueObject> getConditionValueObject() {
		return conditonValueObject;
	}

	public void setConditionValueObject(Map<Integer,ConditionValueObject> vo) {
		conditonValueObject=vo;
	}
	
	public ChartColumnDesc getCategoryDesc()
	{
		return categoryDesc;

	}
	
	public ChartColumnDesc getSeriesDesc()
	{
		return seriesDesc;
	}
	
	public ChartColumnDesc[] getValuesDesc()
	{
		return valuesDesc;
	}

	public void setCategoryDesc(ChartColumnDesc categoryDesc)
	{
		this.categoryDesc = categoryDesc;
	}

	public void setSeriesDesc(ChartColumnDesc seriesDesc)
	{
		this.seriesDesc = seriesDesc;
	}

	public void setValuesDesc(ChartColumnDesc[] valuesDesc)
	{
		this.valuesDesc = valuesDesc;
	}

	public boolean isUseSysTime()
	{
		return useSysTime;
	}

	public void setUseSysTime(boolean useSysTime)
	{
		this.useSysTime = useSysTime;
	}

	/**
	 * Overrides the ChartInfo method; this flag is set independently of the motion metadata, so a
	 * true flag with a null motion is possible here.
	 */
	@Override
	public boolean isMotionChart() {
		return isMotionChart;
	}
	
	public void setMotionChart(boolean isMotionChart) {
		this.isMotionChart = isMotionChart;
	}

	@Override
	public WMetaData getMotion() {
		return motion;
	}

	public void setMotion(WMetaData motion) {
		this.motion = motion;
	}
	
}
