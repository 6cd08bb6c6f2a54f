package com.mirevo.dataservice.expression.executor.conditiontools;

import jet.dataengine.api.expression.IExpression;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;

public class ExpressionInit {

	public ExpressionInit(AttributeContainer attributeContainer) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void check(IExpression iExpression) {
		throw new UnsupportedOperationException("not written yet");
	}
}
