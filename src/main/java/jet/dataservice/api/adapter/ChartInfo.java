package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import jet.dataservice.api.adapter.chart.ConditionValueObject;
import jet.dataservice.impl.adapter.chart.ChartColumnDesc;

/**
 * Describes a chart's data layout: category, series and value columns, their descriptions, and the
 * motion settings.
 */
public interface ChartInfo extends Serializable{
	public boolean isDetail();
	
	public boolean is3DData();

	public WMetaData getCategory();

	public WMetaData getSeries();

	public List<WMetaData> getValues();

	/**
	 * Sort and encoding settings come as int codes and strings, one pair for the X axis and one
	 * for the Z axis.
	 */
	public int getSortX();

	public int getSortZ();

	public String getEncodingX();

	public String getEncodingZ();
	
	/**
	 * Formula列数据
	 * @return
	 */
	public List<WMetaData> getFormulaMetas();
	
	/**
	 * 获取条件显示值对象
	 */
	public Map<Integer, ConditionValueObject> getConditionValueObject();
	
	/**
	 * 返回Category的描述.
	 */
	public ChartColumnDesc getCategoryDesc();
	
	/**
	 * 返回Series的描述
	 */
	public ChartColumnDesc getSeriesDesc();
	
	/**
	 * 返回Values的描述
	 */
	public ChartColumnDesc[] getValuesDesc();
	
	/**
	 * return true if use system time
	 */
	public boolean isUseSysTime();
	
	/**
	 * return true if motion chart
	 */
	public boolean isMotionChart();
	
	/**
	 * motion chart return off set value
	 * @return
	 */
	public WMetaData getMotion();
	
}
