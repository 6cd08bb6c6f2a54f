/*
 * A relation expression that exposes two relation sub-expressions and one operator object.
 */
package com.mirevo.dataservice.api.expression.relational;

public interface IBinaryRelationExpression extends IRelationExpression {

	IRelationExpression getExpression1();

	IRelationExpression getExpression2();

	Object getOperator();
}
