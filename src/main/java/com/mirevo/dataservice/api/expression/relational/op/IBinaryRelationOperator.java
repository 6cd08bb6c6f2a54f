/*
 * An IOperator subtype that adds no methods, only a distinct type.
 */
package com.mirevo.dataservice.api.expression.relational.op;

import jet.dataengine.api.expression.IOperator;

public interface IBinaryRelationOperator extends IOperator {
}
