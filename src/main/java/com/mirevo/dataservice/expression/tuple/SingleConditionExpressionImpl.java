/*
 * Immutable one-operand condition such as IS NULL. DetailTupleFilter tests the variable's value
 * for null, and inverts the answer for any operator but ISNULL.
 */
package com.mirevo.dataservice.expression.tuple;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.OperatorTypes;
import jet.dataengine.api.expression.tuple.ISingleConditionExpression;
import jet.dataengine.api.expression.tuple.op.ISingleConditionOperator;
import jet.dataengine.api.expression.tuple.op.ITupleOperator;
import jet.dataengine.api.expression.variable.IVariableExpression;

/** A condition on one variable (IS NULL, IS NOT NULL), as @REGION is null. */
public class SingleConditionExpressionImpl implements ISingleConditionExpression {
	private final ISingleConditionOperator operator;
	private final IVariableExpression expression;

	public SingleConditionExpressionImpl(ISingleConditionOperator operator, IVariableExpression expression) {
		this.operator = operator;
		this.expression = expression;
	}

	public int expressionType() {
		return ExpressionTypes.SINGLE_CONDITION;
	}

	public IExpression getExpression() {
		return expression;
	}

	public String getName() throws ConditionException {
		return OperatorTypes.getOpTypeName(operator.operatorType());
	}

	public ITupleOperator getOperator() {
		return operator;
	}

	public String getStringValue(boolean b) {
		// The flag is ignored.
		return toExpString();
	}

	public String toExpString() {
		try {
			// The text is the variable, a space, then the operator's text, with no second operand.
			return expression.toExpString() + " " + OperatorTypes.getOpTypeValue(operator.operatorType());
		} catch (ConditionException e) {
			// Rethrown unchecked because toExpString declares no checked exception.
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
