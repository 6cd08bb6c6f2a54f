package com.mirevo.dataservice.expression.tuple;

import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IFormula;

public class BinaryConditionExpressionImpl {

	public BinaryConditionExpressionImpl(IBinaryConditionOperator iBinaryConditionOperator, IFormula iFormula, IConstant iConstant) {
		throw new UnsupportedOperationException("not written yet");
	}
}
