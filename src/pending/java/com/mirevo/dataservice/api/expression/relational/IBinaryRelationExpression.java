package com.mirevo.dataservice.api.expression.relational;

public interface IBinaryRelationExpression extends IRelationExpression {

	Object getExpression1();

	Object getExpression2();

	Object getOperator();

	Object getResultMetaData();
}
