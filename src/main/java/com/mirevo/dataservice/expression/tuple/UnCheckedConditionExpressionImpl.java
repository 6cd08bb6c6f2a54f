package com.mirevo.dataservice.expression.tuple;

import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.IUnCheckedExpression;
import jet.dataengine.api.expression.variable.IUnCheckedVariableExpression;

/**
 * A condition of a catalog query as it is written: expression1 operator expression2, joined to
 * the condition before it by its logic (and, or); not checked against the catalog.
 */
public class UnCheckedConditionExpressionImpl implements IUnCheckedExpression {
	private final IUnCheckedVariableExpression expression1;
	private final String operator;
	private final IUnCheckedVariableExpression expression2;
	private final String logic;

	public UnCheckedConditionExpressionImpl(IUnCheckedVariableExpression expression1, String operator,
			IUnCheckedVariableExpression expression2, String logic) {
		this.expression1 = expression1;
		this.operator = operator;
		this.expression2 = expression2;
		this.logic = logic;
	}

	public int expressionType() {
		return ExpressionTypes.UNCHECKED;
	}

	public IUnCheckedVariableExpression getExpression1() {
		return expression1;
	}

	public String getOperator() {
		return operator;
	}

	public IUnCheckedVariableExpression getExpression2() {
		return expression2;
	}

	public String getLogic() {
		return logic;
	}

	/** The row {expression1, operator, expression2, logic} the condition is written as. */
	public String[] toRow() {
		return new String[] { expression1.getValue(), operator, expression2.getValue(), logic };
	}

	public String getStringValue(boolean b) {
		return toExpString();
	}

	public String toExpString() {
		return expression1.getValue() + " " + operator + " " + expression2.getValue();
	}
}
