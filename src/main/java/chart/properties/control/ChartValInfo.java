package chart.properties.control;

/**
 * Which value of which chart a show-value condition applies to: the axis, the chart type, the
 * value type and the names of the value.
 */
public class ChartValInfo {

	private int axisType;
	private int chartType;
	private int valueType;
	private String valueDisplayName;
	private String valueOrignName;

	public int getAixsType() {
		return axisType;
	}

	public void setAxisType(int axisType) {
		this.axisType = axisType;
	}

	public int getChartType() {
		return chartType;
	}

	public void setChartType(int chartType) {
		this.chartType = chartType;
	}

	public int getValueType() {
		return valueType;
	}

	public void setValueType(int valueType) {
		this.valueType = valueType;
	}

	public String getValueDisplayName() {
		return valueDisplayName;
	}

	public void setValueDisplayName(String valueDisplayName) {
		this.valueDisplayName = valueDisplayName;
	}

	public String getValueOrignName() {
		return valueOrignName;
	}

	public void setValueOrignName(String valueOrignName) {
		this.valueOrignName = valueOrignName;
	}
}
