package com.mirevo.dataservice.expression.tuple;

import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.op.IMultiLogicOperator;
import jet.dataengine.api.expression.tuple.op.ITupleOperator;

public class MultiLogicExpressionImpl implements IMultiLogicExpression {

	public MultiLogicExpressionImpl(IMultiLogicOperator iMultiLogicOperator, IExpression[] iExpression) {
		throw new UnsupportedOperationException("not written yet");
	}

	public int expressionType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public IExpression[] getExpressions() {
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
