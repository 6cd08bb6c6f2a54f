/*
 * Condition joining any number of expressions by one logic operator. Its static text builder also
 * serves BinaryLogicExpressionImpl.
 */
package com.mirevo.dataservice.expression.tuple;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.OperatorTypes;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.op.IMultiLogicOperator;
import jet.dataengine.api.expression.tuple.op.ITupleOperator;

/** Several conditions joined by AND or OR. */
public class MultiLogicExpressionImpl implements IMultiLogicExpression {
	private final IMultiLogicOperator operator;
	private final IExpression[] expressions;

	public MultiLogicExpressionImpl(IMultiLogicOperator iMultiLogicOperator, IExpression[] iExpression) {
		this.operator = iMultiLogicOperator;
		// The array is kept as passed, and getExpressions returns that same array, so changes the
		// caller makes show here.
		this.expressions = iExpression;
	}

	public int expressionType() {
		return ExpressionTypes.MULTI_LOGIC;
	}

	public IExpression[] getExpressions() {
		return expressions;
	}

	public String getName() throws ConditionException {
		return OperatorTypes.getOpTypeName(operator.operatorType());
	}

	public ITupleOperator getOperator() {
		return operator;
	}

	public String getStringValue(boolean b) {
		return toExpString();
	}

	public String toExpString() {
		return toExpString(operator, expressions);
	}

	/** The expressions, each in parentheses, joined by the text of the operator. */
	static String toExpString(ITupleOperator operator, IExpression[] expressions) {
		StringBuffer sb = new StringBuffer();
		try {
			// The operator text comes before every expression but the first. Three expressions
			// give (a) OP (b) OP (c), one gives (a), and none gives an empty string.
			for (int i = 0; i < expressions.length; i++)
				sb.append(i == 0 ? "" : " " + OperatorTypes.getOpTypeValue(operator.operatorType()) + " ").append('(')
						.append(expressions[i].toExpString()).append(')');
		} catch (ConditionException e) {
			// A failed operator lookup becomes an unchecked exception, since the text methods
			// declare no checked one.
			throw new IllegalStateException(e.getMessage(), e);
		}
		return sb.toString();
	}
}
