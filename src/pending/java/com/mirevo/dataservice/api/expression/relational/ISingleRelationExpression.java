package com.mirevo.dataservice.api.expression.relational;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.web.beans.Expression;
import jet.dataengine.api.expression.IOperator;

public interface ISingleRelationExpression extends IRelationExpression {

	Expression getExpression();

	IOperator getOperator();
}
