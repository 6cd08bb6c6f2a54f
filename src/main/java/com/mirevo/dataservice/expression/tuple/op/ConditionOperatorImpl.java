package com.mirevo.dataservice.expression.tuple.op;

import jet.dataengine.api.expression.tuple.op.IIn;
import jet.dataengine.api.expression.tuple.op.ISingleConditionOperator;
import jet.dataengine.api.expression.tuple.op.ITripleConditionOperator;

/** A condition operator of the given code of OperatorTypes (IS NULL, MORE THAN, IN, BETWEEN ...). */
public class ConditionOperatorImpl implements IIn, ISingleConditionOperator, ITripleConditionOperator {
	private final int type;

	public ConditionOperatorImpl(int type) {
		this.type = type;
	}

	public int operatorType() {
		return type;
	}
}
