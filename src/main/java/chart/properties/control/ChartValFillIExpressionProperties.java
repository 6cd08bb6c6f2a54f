/*
 * Holds the expression-fill settings that a ChartValProperty uses for condition fill type 5 as
 * plain get/set pairs with no checks, and each field keeps its Java default of false or null until
 * set.
 */
package chart.properties.control;

import chart.graphics.ChartFillPattern;

import java.util.List;

/**
 * An expression fill: the expressions, the color of values that match none and the default
 * label.
 */
public class ChartValFillIExpressionProperties {

	private boolean isUseCustomizeLabel;
	private String cutomizeLabel;
	private ChartFillPattern otherColor;
	/**
	 * The setter keeps the given list itself and the getter hands back that same reference, so
	 * edits to it show here.
	 */
	private List<ChartValFillIExpressionProperty> valFillExpressions;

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

	public List<ChartValFillIExpressionProperty> getValFillExpressions() {
		return valFillExpressions;
	}

	public void setValFillExpressions(List<ChartValFillIExpressionProperty> valFillExpressions) {
		this.valFillExpressions = valFillExpressions;
	}
}
