package chart.properties.control;

/**
 * One show-value function: the value it applies to and how its fill color is chosen.
 * Condition fill type 0 is none, 1 and 2 use ranges, 5 uses expressions.
 */
public class ChartValProperty {

	private ChartValInfo chartValInfo;
	private int conditionFillType;
	private ChartValFillRangeProperties chartValRangeProp;
	private ChartValFillIExpressionProperties chartValIExpressionProp;

	public ChartValInfo getChartValInfo() {
		return chartValInfo;
	}

	public void setChartValInfo(ChartValInfo chartValInfo) {
		this.chartValInfo = chartValInfo;
	}

	public int getConditionFillType() {
		return conditionFillType;
	}

	public void setConditionFillType(int conditionFillType) {
		this.conditionFillType = conditionFillType;
	}

	public ChartValFillRangeProperties getChartValRangeProp() {
		return chartValRangeProp;
	}

	public void setChartValRangeProp(ChartValFillRangeProperties chartValRangeProp) {
		this.chartValRangeProp = chartValRangeProp;
	}

	public ChartValFillIExpressionProperties getChartValIExpressionProp() {
		return chartValIExpressionProp;
	}

	public void setChartValIExpressionProp(ChartValFillIExpressionProperties chartValIExpressionProp) {
		this.chartValIExpressionProp = chartValIExpressionProp;
	}
}
