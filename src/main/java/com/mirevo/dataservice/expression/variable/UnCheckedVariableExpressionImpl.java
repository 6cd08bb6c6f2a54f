package com.mirevo.dataservice.expression.variable;

import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.variable.IUnCheckedVariableExpression;

/**
 * An operand of a catalog query's condition as it is written (a field, formula or parameter as
 * @name, or a value), not checked against the catalog.
 */
public class UnCheckedVariableExpressionImpl implements IUnCheckedVariableExpression {
	private int dataType;
	private String value;

	public UnCheckedVariableExpressionImpl(String value) {
		this.value = value;
	}

	public int expressionType() {
		return ExpressionTypes.UNCHECKED_VARIABLE;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int i) {
		dataType = i;
	}

	public String getName() {
		return value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String s) {
		value = s;
	}

	public String getStringValue(boolean b) {
		return value;
	}

	public String toExpString() {
		return value;
	}
}
