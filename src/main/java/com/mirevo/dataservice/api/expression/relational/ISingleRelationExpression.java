/*
 * A relation expression made of one relation sub-expression paired with one IOperator.
 */
package com.mirevo.dataservice.api.expression.relational;

import jet.dataengine.api.expression.IOperator;

public interface ISingleRelationExpression extends IRelationExpression {

	IRelationExpression getExpression();

	IOperator getOperator();
}
