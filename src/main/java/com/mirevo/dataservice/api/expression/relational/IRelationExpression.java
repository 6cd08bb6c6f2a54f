/*
 * An IExpression that can also report the JRelationMetaData of the relation it yields; asking for
 * that metadata may throw ConditionException.
 */
package com.mirevo.dataservice.api.expression.relational;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;

public interface IRelationExpression extends IExpression {

	JRelationMetaData getResultMetaData() throws ConditionException;
}
