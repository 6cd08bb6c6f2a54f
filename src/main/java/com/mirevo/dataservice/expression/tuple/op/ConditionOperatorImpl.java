package com.mirevo.dataservice.expression.tuple.op;

import jet.dataengine.api.expression.tuple.op.IIn;

/** A condition operator of the given code of OperatorTypes (NOT EQUALS, MORE THAN, IN, ...). */
public class ConditionOperatorImpl implements IIn {
	private final int type;

	public ConditionOperatorImpl(int type) {
		this.type = type;
	}

	public int operatorType() {
		return type;
	}
}
