/*
 * Holds a chart's definition and its presentation settings. The constructors build a
 * ChartDefinition from the category and series names and take its Y1 and Y2 dataset maps.
 * Category, series, detail flag, statistic flag, data split size and all type changes are passed
 * through to that definition. Integer chart types are turned into type names in one of two ways
 * before reaching it. Legend, label and group information and the style flags are only kept in
 * this object for callers to read back.
 */
package jet.api;

import chart.ChartDefinition;
import chart.ChartPropertyValues;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 图表对象。
 */
public class ChartInfo {
    /**
     * The Y1 and Y2 maps are the objects the definition returned at construction; they are fetched
     * once and never fetched again.
     */
    private Map y1DataSets;

    private Map y2DataSets;

    private List datasetSequence;
    
	private ChartDefinition cd;
	
	private ChartLegendInfo chartLegendInfo;

	private ChartLabelInfo chartLabelInfo;

	private boolean isBVData;

	private GroupInfo categoryGroupInfo;

	private GroupInfo seriesGroupInfo;
	
	/**
	 * Style inheritance defaults to on and clearing the current style to off; both are plain flags
	 * this class only stores.
	 */
	private boolean styleInherit = true ;
	private boolean clearCurStyle = false ;

	private String dataSplitSize;
	
	/**
	 * 创建图表对象
	 */
    public ChartInfo(String category, String series) {
		cd = new ChartDefinition(category,series);
		
		y1DataSets = cd.getY1Datasets();
		y2DataSets = cd.getY2Datasets();
		datasetSequence = new ArrayList() ;
	}

    /**
     * 创建图表对象
     * @param isBVData  是不是统计类型
     */
    public ChartInfo(String category, String series, boolean isBVData) {
		cd = new ChartDefinition(category,series);
		// The flag is kept both here and in the definition; setBVData updates both, so isBVData
		// answers without asking the definition.
		this.isBVData = isBVData;
		cd.setBVData(isBVData);

		y1DataSets = cd.getY1Datasets();
		y2DataSets = cd.getY2Datasets();
		datasetSequence = new ArrayList() ;
	}

    public boolean isBVData() {
		return isBVData;
	}

    public void setBVData(boolean isBVData) {
		this.isBVData = isBVData;
		cd.setBVData(isBVData);
	}

	Map getY1Datasets() {
		return y1DataSets;
	}

	Map getY2Datasets() {
		return y2DataSets;
	}

	/**
	 * 是字段的时候表示所有行 
	 *      表示是合计行时 合计名称
	 *      表示列时 列名
	 */
	public String getCategory() {
		return cd.getCategory();
	}

	public void setCategory(String category) {
		cd.setCategory(category);
	}

	public String getSeries() {
		return cd.getSeries();
	}

	public void setSeries(String series) {
		cd.setSeries(series);
	}

	/**
	 * Maps a toolbar type through Designer.mapChartType and converts only the first returned type
	 * code; a null or empty mapping gives null.
	 */
	private String getStringType(int iType) {
		ArrayList types = Designer.mapChartType(iType);
		String type = null;
		if(types != null && types.size() > 0) {
			type = ChartPropertyValues.mapTypeFromIntToStr((Integer)types.get(0));
		}
		return type;
	}

	/**
	 * Converts the internal type code directly, without the Designer mapping; the int addType
	 * overloads use this, while SetChartShowType, changeType and removeType use getStringType.
	 */
	private String getInternalStringType(int iType) {
		String type = null;
		type = ChartPropertyValues.mapTypeFromIntToStr(iType);
		return type;
	}

	/**
	 * 处理工具栏事件 
	 * @param iType
	 */
	public void SetChartShowType(int iType, boolean relyAxisY2, String showValueName) {
		String type = getStringType(iType);
		if(type != null) {
			// A single value entry of index "0", a null middle field and showValueName is added at
			// the end (position -1); an IllegalArgumentException from the definition is only
			// printed.
			Vector values = new Vector();
			values.add(new String[]{String.valueOf(0), null,
					showValueName});
			try {
				cd.addType(type, values, relyAxisY2, -1);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 处理工具栏事件 
	 * @param iType
	 */
	public void addType(int iType, boolean relyAxisY2, int datasetPos) {
		String type = getInternalStringType(iType);
		if(type != null) {
			cd.addType(type, relyAxisY2, datasetPos);
		}
	}

	/**
	 * 设置系列是否是明细
	 * @param isDetail
	 */
	public void setDetail(boolean isDetail) {
		cd.setDetail(isDetail);
	}

	/**
	 * 返回系列是否是明细
	 */
	public boolean isDetail() {
		return cd.isDetail();
	}

	/**
	 * 处理配置面板事件
	 * @param type 类型
	 * @param relyAxisY2 是否依赖第二纵坐标轴(就是在第二面板显示)
	 */
	public void addType(String type, boolean relyAxisY2) {
		if(type != null) {
			cd.addType(type, relyAxisY2, -1);
		}
	}

	/**
	 * 处理配置面板事件
	 * @param type 类型
	 * @param relyAxisY2 是否依赖第二纵坐标轴(就是在第二面板显示)
	 * @param datasetPos	系列的位置，如果为正数插在这个位置上，否则加在结尾
	 */
	public void addType(String type, boolean relyAxisY2, int datasetPos) {
		if(type != null) {
			cd.addType(type, relyAxisY2, datasetPos);
		}
	}

	public void addType(String type, List values, boolean relyAxisY2, int datasetPos) {
		if(type != null) {
			cd.addType(type, values, relyAxisY2, datasetPos);
		}
	}

	public void changeType(String oldType, String newType, boolean relyAxisY2) {
		cd.changeType(oldType, newType, relyAxisY2);
	}

	/**
	 * 处理配置面板事件
	 * @param type 类型
	 * @param relyAxisY2 是否依赖第二纵坐标轴(就是在第二面板显示)
	 */
	public void removeType(String type, boolean relyAxisY2) {
		if(type != null)
			cd.removeType(type, relyAxisY2);
	}

	/**
	 * 处理配置面板事件
	 * @param iType 类型
	 * @param relyAxisY2 是否依赖第二纵坐标轴(就是在第二面板显示)
	 */
	public void addType(int iType, boolean relyAxisY2) {
		// Position -1 appends the new type after the existing ones.
		addType(iType, relyAxisY2, -1);
	}

	/**
	 * 处理配置面板事件
	 * @param iType 类型
	 * @param values 类型显示值的列表
	 * @param relyAxisY2 是否依赖第二纵坐标轴(就是在第二面板显示)
	 */
	public void addType(int iType, List values, boolean relyAxisY2) {
		addType(iType, values, relyAxisY2, -1);
	}

	/**
	 * 处理配置面板事件
	 * @param iType 类型
	 * @param values 类型显示值的列表
	 * @param relyAxisY2 是否依赖第二纵坐标轴(就是在第二面板显示)
	 * @param datasetPos	系列的位置，如果为正数插在这个位置上，否则加在结尾
	 */
	public void addType(int iType, List values, boolean relyAxisY2, int datasetPos) {
		String type = getInternalStringType(iType);
		if(type != null) {
			cd.addType(type, values, relyAxisY2, datasetPos);
		}
	}

	/**
	 * 处理配置面板事件
	 * @param iOldType
	 * @param iNewType
	 * @param relyAxisY2 是否依赖第二纵坐标轴(就是在第二面板显示)
	 */
	public void changeType(int iOldType, int iNewType, boolean relyAxisY2) {	
		// Both names are passed to the definition even when the Designer mapping gave null.
		String oldType = getStringType(iOldType);
		String newType = getStringType(iNewType);

		cd.changeType(oldType, newType, relyAxisY2);
	}

	/**
	 * 处理配置面板事件
	 * @param iType 类型
	 * @param relyAxisY2 是否依赖第二纵坐标轴(就是在第二面板显示)
	 */
	public void removeType(int iType, boolean relyAxisY2) {
		String type = getStringType(iType);
		if(type != null) {
			cd.removeType(type, relyAxisY2);
		}
	}

	public boolean isStyleInherit() {
		return styleInherit;
	}

	public void setStyleInherit(boolean b) {
		styleInherit = b;
	}

	public boolean isClearCurStyle() {
		return clearCurStyle;
	}

	public void setClearCurStyle(boolean b) {
		clearCurStyle = b;
	}
	
	/**
	 * 获得 数据个数
	 */
	public String getDataSplitSize() {
		// Reads the size back from the definition, not from the dataSplitSize field that
		// setDataSplitSize also fills.
		return cd.getDataSplitSize() ;
	}
	
	/**
	 * 设置 数据个数
	 */
	public void setDataSplitSize(String dataSize) {
		this.dataSplitSize = dataSize;
		cd.setDataSplitSize(dataSize);
	}
	
	protected ChartDefinition getDefinition() {
		return cd;
	}
	
	/**
	 * 设置图表标签信息
	 * @param chartLabelInfo
	 */
	public void setChartLabelInfo(ChartLabelInfo chartLabelInfo) {
		this.chartLabelInfo = chartLabelInfo;
	}

	/**
	 * 返回图表标签信息
	 * @return 图表标签信息
	 */
	public ChartLabelInfo getChartLabelInfo() {		
		return chartLabelInfo;
	}
	
	/**
	 *  设置图表字例信息
	 * @param chartLegendInfo
	 */
	public void setChartLegendInfo(ChartLegendInfo chartLegendInfo) {		
		this.chartLegendInfo = chartLegendInfo;
	}

	/**
	 * 返回图表字例信息
	 * @return 图表字例信息
	 */
	public ChartLegendInfo getChartLegendInfo() {
		return chartLegendInfo;
	}

	/**
	 * 设置图表设置分类信息
	 * @param categoryGroupInfo
	 */
	public void setCategoryGroupInfo(GroupInfo categoryGroupInfo) {
		this.categoryGroupInfo = categoryGroupInfo;
	}

	/**
	 * 返回图表的分类信息
	 */
	public GroupInfo getCategoryGroupInfo() {
		return categoryGroupInfo;
	}

	/**
	 * 设置图表设置系列信息
	 * @param seriesGroupInfo
	 */
	public void setSeriesGroupInfo(GroupInfo seriesGroupInfo) {
		this.seriesGroupInfo = seriesGroupInfo;
	}

	/**
	 * 返回图表的系列信息
	 */
	public GroupInfo getSeriesGroupInfo() {
		return seriesGroupInfo;
	}
}
