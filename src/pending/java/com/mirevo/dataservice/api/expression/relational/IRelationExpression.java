package com.mirevo.dataservice.api.expression.relational;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;

public interface IRelationExpression extends IExpression {

	int expressionType();

	JRelationMetaData getResultMetaData();

	String toExpString();
}
