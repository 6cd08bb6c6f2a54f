package com.mirevo.dataservice.api.expression.relational;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;

public interface IBinaryRelationExpression extends IRelationExpression {

	Object getExpression1();

	Object getExpression2();

	Object getOperator();
}
