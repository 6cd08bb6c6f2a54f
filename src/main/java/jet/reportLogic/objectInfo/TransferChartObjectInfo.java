package jet.reportLogic.objectInfo;

import chart.ChartDefinition;
import jet.reportset.DataSet;

/**
 * A chart to be made from another data container (a conversion), or kept to be restored: its definition, the properties of its objects, its category, series and motion groups, its data set, style and title.
 */
public class TransferChartObjectInfo {

	private ChartDefinition chartDefinition;
	/** the properties of the chart objects (chart.properties.ChartPlatformProperties) */
	private Object chartObjectProps;
	private GroupInfo categoryGpInfo;
	private GroupInfo seriesGpInfo;
	private GroupInfo motionGpInfo;
	private DataSet usedDataset;
	private boolean inheritDataSet;
	private String cssName;
	/** whether the CSS name is a URL */
	private boolean uRLCSSName;
	private DisplayFieldInfo titleObjInfo;
	private boolean titleObjInfoUpdated;

	public TransferChartObjectInfo(ChartDefinition chartDefinition) {
		this.chartDefinition = chartDefinition;
	}

	public ChartDefinition getChartDefinition() {
		return chartDefinition;
	}

	public Object getChartObjectProps() {
		return chartObjectProps;
	}

	public void setChartObjectProps(Object chartObjectProps) {
		this.chartObjectProps = chartObjectProps;
	}

	public GroupInfo getCategoryGpInfo() {
		return categoryGpInfo;
	}

	public void setCategoryGpInfo(GroupInfo categoryGpInfo) {
		this.categoryGpInfo = categoryGpInfo;
	}

	public GroupInfo getSeriesGpInfo() {
		return seriesGpInfo;
	}

	public void setSeriesGpInfo(GroupInfo seriesGpInfo) {
		this.seriesGpInfo = seriesGpInfo;
	}

	public GroupInfo getMotionGpInfo() {
		return motionGpInfo;
	}

	public void setMotionGpInfo(GroupInfo motionGpInfo) {
		this.motionGpInfo = motionGpInfo;
	}

	public DataSet getUsedDataset() {
		return usedDataset;
	}

	public void setUsedDataset(DataSet usedDataset) {
		this.usedDataset = usedDataset;
	}

	public boolean isInheritDataSet() {
		return inheritDataSet;
	}

	public void setInheritDataSet(boolean inheritDataSet) {
		this.inheritDataSet = inheritDataSet;
	}

	public String getCssName() {
		return cssName;
	}

	public void setCssName(String cssName) {
		this.cssName = cssName;
	}

	public boolean isURLCSSName() {
		return uRLCSSName;
	}

	public void setURLCSSName(boolean uRLCSSName) {
		this.uRLCSSName = uRLCSSName;
	}

	public DisplayFieldInfo getTitleObjInfo() {
		return titleObjInfo;
	}

	public void setTitleObjInfo(DisplayFieldInfo titleObjInfo) {
		this.titleObjInfo = titleObjInfo;
	}

	public boolean isTitleObjInfoUpdated() {
		return titleObjInfoUpdated;
	}

	public void setTitleObjInfoUpdated(boolean titleObjInfoUpdated) {
		this.titleObjInfoUpdated = titleObjInfoUpdated;
	}

}
