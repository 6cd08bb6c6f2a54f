/*
 * Holds the range-fill settings that a ChartValProperty uses for condition fill types 1 and 2 as
 * plain get/set pairs with no checks, and each field keeps its Java default of 0, false or null
 * until set.
 */
package chart.properties.control;

import chart.graphics.ChartFillPattern;

import java.util.List;

/**
 * A range fill: what the ranges are based on, the ranges, the color of values in no range and
 * the default label.
 */
public class ChartValFillRangeProperties {

	/**
	 * Tells what the ranges are based on, and when that is a field each ChartValFillRangeProperty
	 * is read by its fieldText instead of its start and end values.
	 */
	private int fieldType;
	private boolean isUsePercentValue;
	private boolean isUseCustomizeLabel;
	private String cutomizeLabel;
	private ChartFillPattern otherColor;
	/**
	 * The setter keeps the given list itself and the getter hands back that same reference.
	 */
	private List<ChartValFillRangeProperty> valFillRanges;

	public int getFieldType() {
		return fieldType;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	public boolean getIsUsePercentValue() {
		return isUsePercentValue;
	}

	public void setIsUsePercentValue(boolean isUsePercentValue) {
		this.isUsePercentValue = isUsePercentValue;
	}

	public boolean getIsUseCustomizeLabel() {
		return isUseCustomizeLabel;
	}

	public void setIsUseCustomizeLabel(boolean isUseCustomizeLabel) {
		this.isUseCustomizeLabel = isUseCustomizeLabel;
	}

	public String getCutomizeLabel() {
		return cutomizeLabel;
	}

	public void setCutomizeLabel(String cutomizeLabel) {
		this.cutomizeLabel = cutomizeLabel;
	}

	public ChartFillPattern getOtherColor() {
		return otherColor;
	}

	public void setOtherColor(ChartFillPattern otherColor) {
		this.otherColor = otherColor;
	}

	public List<ChartValFillRangeProperty> getValFillRanges() {
		return valFillRanges;
	}

	public void setValFillRanges(List<ChartValFillRangeProperty> valFillRanges) {
		this.valFillRanges = valFillRanges;
	}
}
