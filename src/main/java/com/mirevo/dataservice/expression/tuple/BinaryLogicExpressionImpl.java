/*
 * Immutable pair of boolean conditions joined by one logic operator. DetailTupleFilter evaluates
 * the pair through getExpressions: AND stops at the first false, and OR stops at the first true.
 */
package com.mirevo.dataservice.expression.tuple;

import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBinaryLogicExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryLogicOperator;
import jet.dataengine.api.expression.tuple.op.ITupleOperator;

/** Two conditions joined by AND or OR, as (@REGION = "N") and (@AMOUNT > "1000"). */
public class BinaryLogicExpressionImpl implements IBinaryLogicExpression {
	private final IBinaryLogicOperator operator;
	private final IBooleanExpression expression1;
	private final IBooleanExpression expression2;

	public BinaryLogicExpressionImpl(IBinaryLogicOperator operator, IBooleanExpression expression1, IBooleanExpression expression2) {
		this.operator = operator;
		this.expression1 = expression1;
		this.expression2 = expression2;
	}

	public int expressionType() {
		return ExpressionTypes.BINARY_LOGIC;
	}

	public IExpression getExpression1() {
		return expression1;
	}

	public IExpression getExpression2() {
		return expression2;
	}

	public IExpression[] getExpressions() {
		// Returns a new two-element array on each call, with expression1 first.
		return new IExpression[] { expression1, expression2 };
	}

	public ITupleOperator getOperator() {
		return operator;
	}

	public String getStringValue(boolean b) {
		return toExpString();
	}

	public String toExpString() {
		// Uses the text layout of MultiLogicExpressionImpl, with each side in parentheses.
		return MultiLogicExpressionImpl.toExpString(operator, getExpressions());
	}
}
