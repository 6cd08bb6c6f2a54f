package com.mirevo.dataservice.expression.tuple.op;

import jet.dataengine.api.expression.OperatorTypes;
import jet.dataengine.api.expression.tuple.op.IBinaryLogicOperator;
import jet.dataengine.api.expression.tuple.op.IMultiLogicOperator;

/** The OR operator over several conditions (or two). */
public class OrImpl implements IMultiLogicOperator, IBinaryLogicOperator {

	public int operatorType() {
		return OperatorTypes.OR;
	}
}
