/*
 * Identifies a value shown on a chart by display name, chart type, axis type and value type, and
 * isEqual compares these four so the condition control can find a matching entry. The stored
 * original name takes no part in that comparison.
 */
package chart;

public class ChartShowValueInfo {
	
	String valOrgName;
	
	String valDisName;
	
	int chartType;
	
	int axisType;
	
	int valType;
	
	public ChartShowValueInfo() {}
	
	public ChartShowValueInfo(int valueType, int chartType, int axisType, String displayName) {
		this.chartType = chartType;
		this.valType = valueType;
		this.axisType = axisType;
		this.valDisName = displayName;
	}
	
	public String getValueOrignName() {
		return this.valOrgName;
	}
	
	public void setValueOrignName(String name) {
		valOrgName = name;
	}
	
	public String getValueDisplayName() {
		return this.valDisName;
	}
	
	public void setValueDisplayName(String name) {
		this.valDisName = name;
	}
	
	public int getChartType() {
		return this.chartType;
	}
	
	public void setChartType(int type) {
		this.chartType = type;
	}

	public int getAixsType() {
		return this.axisType;	
	}
	
	public void setAxisType(int type) {
		this.axisType  = type;
	}
	
	public int getValueType() {
		return this.valType;
	}
	
	public void setValueType(int type) {
		this.valType = type;
	}
	
	/**
	 * Returns false whenever either display name is null, so an info without a display name
	 * matches nothing, not even itself. Example: names "Sales" and "SALES" with equal chart, axis
	 * and value types give true, because the name test ignores case.
	 */
	public boolean isEqual(ChartShowValueInfo info) {
		boolean b = false;
		
		if(info == null) return b;
		
		if(valDisName != null && info.getValueDisplayName()!= null) {
			b = this.chartType == info.getChartType()
			&& this.axisType == info.getAixsType()
			&& this.valType == info.getValueType();
			b = b && valDisName.equalsIgnoreCase(info.getValueDisplayName());
		}
		return b;
	}

}
