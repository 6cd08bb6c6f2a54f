/*
 * Marks an equality comparison of two operands by always reporting the EQUALS code of
 * OperatorTypes.
 */
package com.mirevo.dataservice.expression.tuple.op;

import jet.dataengine.api.expression.OperatorTypes;
import jet.dataengine.api.expression.tuple.op.IBinaryConditionOperator;

/** The equals condition operator. */
public class EqualsImpl implements IBinaryConditionOperator {

	public int operatorType() {
		return OperatorTypes.EQUALS;
	}
}
