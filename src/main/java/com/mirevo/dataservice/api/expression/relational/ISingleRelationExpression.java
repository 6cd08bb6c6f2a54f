package com.mirevo.dataservice.api.expression.relational;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import jet.dataengine.api.expression.IOperator;

public interface ISingleRelationExpression extends IRelationExpression {

	IRelationExpression getExpression();

	IOperator getOperator();
}
