package com.mirevo.dataservice.expression.tuple;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.tuple.op.ITupleOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IFormula;

public class BinaryConditionExpressionImpl implements IBinaryConditionExpression {

	public BinaryConditionExpressionImpl(IBinaryConditionOperator iBinaryConditionOperator, IFormula iFormula, IConstant iConstant) throws ConditionException {
		throw new UnsupportedOperationException("not written yet");
	}

	public int expressionType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public IExpression getExpression1() {
		throw new UnsupportedOperationException("not written yet");
	}

	public IExpression getExpression2() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public ITupleOperator getOperator() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getStringValue(boolean b) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String toExpString() {
		throw new UnsupportedOperationException("not written yet");
	}
}
