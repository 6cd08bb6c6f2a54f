/*
 * Immutable range condition of a value and two bounds. DetailTupleFilter treats the bounds as
 * inclusive: a value of 10 passes between 10 and 50 but fails not between. A null value fails
 * either operator.
 */
package com.mirevo.dataservice.expression.tuple;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.OperatorTypes;
import jet.dataengine.api.expression.tuple.ITripleConditionExpression;
import jet.dataengine.api.expression.tuple.op.ITripleConditionOperator;
import jet.dataengine.api.expression.tuple.op.ITupleOperator;
import jet.dataengine.api.expression.variable.IVariableExpression;

/** A condition of a variable and two bounds (BETWEEN, NOT BETWEEN), as @AMOUNT between "10" and "50". */
public class TripleConditionExpressionImpl implements ITripleConditionExpression {
	private final ITripleConditionOperator operator;
	private final IVariableExpression expression1;
	private final IVariableExpression expression2;
	private final IVariableExpression expression3;

	public TripleConditionExpressionImpl(ITripleConditionOperator operator, IVariableExpression expression1,
			IVariableExpression expression2, IVariableExpression expression3) {
		this.operator = operator;
		this.expression1 = expression1;
		this.expression2 = expression2;
		this.expression3 = expression3;
	}

	public int expressionType() {
		return ExpressionTypes.TRIPLE_CONDITION;
	}

	public IExpression getExpression1() {
		return expression1;
	}

	public IExpression getExpression2() {
		return expression2;
	}

	public IExpression getExpression3() {
		return expression3;
	}

	public String getName() throws ConditionException {
		// The name lookup can fail with ConditionException, which goes to the caller.
		return OperatorTypes.getOpTypeName(operator.operatorType());
	}

	public ITupleOperator getOperator() {
		return operator;
	}

	public String getStringValue(boolean b) {
		return toExpString();
	}

	public String toExpString() {
		try {
			// The word and between the bounds is literal text, not the operator's text, so a range
			// reads e1 OP e2 and e3.
			return expression1.toExpString() + " " + OperatorTypes.getOpTypeValue(operator.operatorType()) + " "
					+ expression2.toExpString() + " and " + expression3.toExpString();
		} catch (ConditionException e) {
			// An operator type the lookup cannot map surfaces here as IllegalStateException with
			// the lookup's message.
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
