package com.mirevo.dataservice.expression.executor.conditiontools;

import jet.dataengine.api.expression.IExpression;

public class ExpressionInit {

	public void check(IExpression iExpression) {
		throw new UnsupportedOperationException("not written yet");
	}
}
