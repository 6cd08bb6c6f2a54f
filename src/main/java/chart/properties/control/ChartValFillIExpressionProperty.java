/*
 * Stores one condition of an expression fill as independent fields with get/set pairs and no
 * checks. The fill color and the transparency each pair a type number with a text, so the text can
 * only be read once its type is known.
 */
package chart.properties.control;

import jet.dataengine.api.expression.IExpression;

/**
 * One expression of an expression fill: the condition, the fill color and transparency (each
 * given as a value, type 0, or bound to another object, types 1 and 2, within the query info)
 * and an optional label.
 */
public class ChartValFillIExpressionProperty {

	private boolean isUseConditionLabel;
	private String conditionLabel;
	private boolean isUsePercentValue;
	/**
	 * The condition itself, which stays null until set and is not evaluated by this class.
	 */
	private IExpression expression;
	/**
	 * Chooses how fillColorStr is read, and as a plain int with no range check it keeps whatever
	 * number is set.
	 */
	private int fillColorType;
	private String fillColorStr;
	/**
	 * Chooses how transpStr is read, by the same type numbers as fillColorType.
	 */
	private int transparencyType;
	private String transpStr;
	/**
	 * Named with its full package as no import brings it in; it matters for the types that bind a
	 * value to another object.
	 */
	private jet.icontrols.QueryInfo queryInfo;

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

	public boolean getIsUsePercentValue() {
		return isUsePercentValue;
	}

	public void setIsUsePercentValue(boolean isUsePercentValue) {
		this.isUsePercentValue = isUsePercentValue;
	}

	public IExpression getExpression() {
		return expression;
	}

	public void setExpression(IExpression expression) {
		this.expression = expression;
	}

	public int getFillColorType() {
		return fillColorType;
	}

	public void setFillColorType(int fillColorType) {
		this.fillColorType = fillColorType;
	}

	public String getFillColorStr() {
		return fillColorStr;
	}

	public void setFillColorStr(String fillColorStr) {
		this.fillColorStr = fillColorStr;
	}

	public int getTransparencyType() {
		return transparencyType;
	}

	public void setTransparencyType(int transparencyType) {
		this.transparencyType = transparencyType;
	}

	public String getTranspStr() {
		return transpStr;
	}

	public void setTranspStr(String transpStr) {
		this.transpStr = transpStr;
	}

	public jet.icontrols.QueryInfo getQueryInfo() {
		return queryInfo;
	}

	public void setQueryInfo(jet.icontrols.QueryInfo queryInfo) {
		this.queryInfo = queryInfo;
	}
}
