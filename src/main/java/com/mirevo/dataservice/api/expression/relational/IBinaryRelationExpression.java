package com.mirevo.dataservice.api.expression.relational;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;

public interface IBinaryRelationExpression extends IRelationExpression {

	IRelationExpression getExpression1();

	IRelationExpression getExpression2();

	Object getOperator();
}
