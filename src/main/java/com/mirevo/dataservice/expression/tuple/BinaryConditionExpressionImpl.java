/*
 * Immutable two-operand condition holding an operator and two variables. DetailTupleFilter reads
 * expression1 as the tested value, and expression2 as the comparand or, for IN, a variable list.
 */
package com.mirevo.dataservice.expression.tuple;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.OperatorTypes;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.tuple.op.ITupleOperator;
import jet.dataengine.api.expression.variable.IVariableExpression;

/** A condition comparing two variables (a column and a value, or a list for in), as @REGION = "N". */
public class BinaryConditionExpressionImpl implements IBinaryConditionExpression {
	private final IBinaryConditionOperator operator;
	private final IVariableExpression expression1;
	private final IVariableExpression expression2;

	public BinaryConditionExpressionImpl(IBinaryConditionOperator iBinaryConditionOperator, IVariableExpression expression1, IVariableExpression expression2) throws ConditionException {
		this.operator = iBinaryConditionOperator;
		this.expression1 = expression1;
		this.expression2 = expression2;
	}

	public int expressionType() {
		return ExpressionTypes.BINARY_CONDITION;
	}

	public IExpression getExpression1() {
		return expression1;
	}

	public IExpression getExpression2() {
		return expression2;
	}

	public String getName() throws ConditionException {
		// The operator type's name as OperatorTypes maps it; a ConditionException from that lookup
		// passes to the caller.
		return OperatorTypes.getOpTypeName(operator.operatorType());
	}

	public ITupleOperator getOperator() {
		return operator;
	}

	public String getStringValue(boolean b) {
		// The flag is ignored; the result is always toExpString.
		return toExpString();
	}

	public String toExpString() {
		try {
			// Joins expression1, the operator's text and expression2 with single spaces.
			return expression1.toExpString() + " " + OperatorTypes.getOpTypeValue(operator.operatorType()) + " " + expression2.toExpString();
		} catch (ConditionException e) {
			// toExpString declares no checked exception, so a failed operator lookup is rethrown
			// unchecked with its message and cause.
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
