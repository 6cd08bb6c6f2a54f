package jet.dataservice.api.adapter;

import java.io.Serializable;
import java.util.List;

/**
 * Chart data split into categories, series and values; motion charts also carry one nested data
 * model per motion.
 */
public interface ChartDataModel extends Serializable{
	/***
	 * 取Category
	 */
	public List<WDbValue> getCategories();
	/**
	 * 取Series
	 */
	public List<WDbValue> getSeries();
	/**
	 * 取Values
	 */
	public List getCubes();
	/**
	 *取结构化的描述信息 
	 */
	public ChartInfo getChartInfo();
	
	/**
	 * 获取formula值
	 * List(值)
	 */	
	public List<WDbValue> getFormulas();
	
	/**
	 * 在某些情况下，如果动画是alpha、beta、system variables时
	 * motion会使用分组信息
	 * 分组信息以dimension名为两个节点形成的
	 * 二维数组
	 * 
	 * [0][x] [1][x]
	 */
	public List<List<String>> getGroupPaths();

	/**
	 * price(motion)等
	 */
	public List<WDbValue> getMotions();
	

	/**
	 * 获取每个motion的datamodel
	 */
	public List<ChartDataModel> getMotionDataModels();

}
