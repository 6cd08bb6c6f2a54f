package chart.properties.control;

import chart.graphics.ChartFillPattern;

/**
 * One range of a range fill: the start and end values (or the field text when the range is
 * based on a field), the fill color and an optional label.
 */
public class ChartValFillRangeProperty {

	private boolean isUseConditionLabel;
	private String conditionLabel;
	private String startValueStr;
	private String endValueStr;
	private String fieldText;
	private ChartFillPattern fillColor;

	public boolean getIsUseConditionLabel() {
		return isUseConditionLabel;
	}

	public void setIsUseConditionLabel(boolean isUseConditionLabel) {
		this.isUseConditionLabel = isUseConditionLabel;
	}

	public String getConditionLabel() {
		return conditionLabel;
	}

	public void setConditionLabel(String conditionLabel) {
		this.conditionLabel = conditionLabel;
	}

	public String getStartValueStr() {
		return startValueStr;
	}

	public void setStartValueStr(String startValueStr) {
		this.startValueStr = startValueStr;
	}

	public String getEndValueStr() {
		return endValueStr;
	}

	public void setEndValueStr(String endValueStr) {
		this.endValueStr = endValueStr;
	}

	public String getFieldText() {
		return fieldText;
	}

	public void setFieldText(String fieldText) {
		this.fieldText = fieldText;
	}

	public ChartFillPattern getFillColor() {
		return fillColor;
	}

	public void setFillColor(ChartFillPattern fillColor) {
		this.fillColor = fillColor;
	}
}
