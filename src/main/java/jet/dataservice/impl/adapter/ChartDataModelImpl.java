/*
 * Holds the data extracted for one chart: category, series, cube and formula lists, the chart
 * definition, group paths and group data, plus, for motion charts, a list of time-point values
 * paired with one nested model per point. Each property is set through a setter, and the two
 * motion lists can also be grown one item at a time, being created on the first add.
 */
package jet.dataservice.impl.adapter;

import java.util.ArrayList;
import java.util.List;

import jet.dataservice.api.adapter.ChartDataModel;
import jet.dataservice.api.adapter.ChartInfo;
import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.WDbValue;
import jet.dataservice.api.adapter.WGroup;

public class ChartDataModelImpl implements DataFragment,ChartDataModel {
	private List categories;
    private List series;
    private List cubes;
    private ChartInfo chartDefinition;
    private List  formulas;
    private List<List<String>> groupPaths;
    private WGroup groupData;
    
    // 动态图相关
    private List<WDbValue> motions;                           // 时间序列
    /**
     * Nothing here keeps its size equal to the size of motions; addMotion and addMotionDataModel
     * grow the two lists independently, so matching by index depends on the caller adding both in
     * step.
     */
    private List<ChartDataModel> motionDataModels;            // 每个时点对应的ChartDataModel 
    
    public List getCategories() {
        return categories;
    }
   public void setCategories(List categories){
       this.categories = categories;
        
    }
    public List getSeries() {
        return series;
    }
    public void setSeries(List series){
        this.series = series;
    }
    
    public List getCubes() {
        return cubes;
    }
    public void setCubes(List cubes){
        this.cubes = cubes;
    }
    public List getFormulas(){
        return formulas;
    }
    public void setFormulas(List formulas){
        this.formulas = formulas;
    }
    
    public ChartInfo getChartInfo() {
        return chartDefinition;
    }
    public void setChartInfo(ChartInfo chartInfo) {
        this.chartDefinition = chartInfo;
    }
    
	public List getGroupPaths() {
		return groupPaths;
	}
	public void setGroupPath(List<List<String>> groupPaths) {
		this.groupPaths = groupPaths;
	}

	public WGroup getGroupData() {
		return groupData;
	}
	public void setGroupData(WGroup groupData) {
		this.groupData = groupData;
	}
	
	public List<WDbValue> getMotions() {
		return motions;
	}
	
	public List<ChartDataModel> getMotionDataModels() {
		return motionDataModels;
	}
	
	public void setMotions(List<WDbValue> motions)
	{
		this.motions = motions;
	}
	
	public void setMotionDataModels(List<ChartDataModel> motionDataModels)
	{
		this.motionDataModels = motionDataModels;
	}
	
	/**
	 * Creates the list on first use, so a model that never receives a motion keeps getMotions
	 * returning null rather than an empty list.
	 */
	public void addMotion(WDbValue motion) {
		if(motions == null) {
			motions = new ArrayList<WDbValue>();
		}
		motions.add(motion);
	}
	
	/**
	 * Accepts only the concrete ChartDataModelImpl although the list holds the ChartDataModel
	 * interface; like addMotion, it creates the list on first use.
	 */
	public void addMotionDataModel(ChartDataModelImpl dataModel) {
		if(motionDataModels == null) {
			motionDataModels = new ArrayList<ChartDataModel>();
		}
		motionDataModels.add(dataModel);
	}
}
