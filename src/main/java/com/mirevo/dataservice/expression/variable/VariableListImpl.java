/*
 * Collects constants and parameters in the order they are added and renders them as one
 * parenthesized, comma-separated text. That text also serves as its name and its string value.
 */
package com.mirevo.dataservice.expression.variable;

import java.util.ArrayList;
import java.util.List;

import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IParameter;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;

/** The values of an IN condition, as ("N", "S"). */
public class VariableListImpl implements IVariableList {
	/**
	 * Duplicates are kept, and getVariableExp and toExpString see the items in adding order.
	 */
	private final List<IVariableExpression> values = new ArrayList<IVariableExpression>();
	private int dataType;

	public int expressionType() {
		return ExpressionTypes.VARIABLE_LIST;
	}

	public void addConstant(IConstant iConstant) {
		values.add(iConstant);
	}

	public void addParameter(IParameter iParameter) {
		values.add(iParameter);
	}

	/**
	 * The index runs from 0 to size() - 1; outside that range the list throws
	 * IndexOutOfBoundsException.
	 */
	public IVariableExpression getVariableExp(int i) {
		return values.get(i);
	}

	public int size() {
		return values.size();
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int i) {
		this.dataType = i;
	}

	public String getName() {
		return toExpString();
	}

	public String getStringValue(boolean b) {
		return toExpString();
	}

	public String toExpString() {
		// The separator goes before every item but the first: constants "A" then "B" give ("A",
		// "B"), and an empty list gives ().
		StringBuffer sb = new StringBuffer("(");
		for (int i = 0; i < values.size(); i++)
			sb.append(i == 0 ? "" : ", ").append(values.get(i).toExpString());
		return sb.append(')').toString();
	}
}
