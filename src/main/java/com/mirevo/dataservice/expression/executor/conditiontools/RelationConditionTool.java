package com.mirevo.dataservice.expression.executor.conditiontools;

import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.swap.Relation4ResultSetPool;
import jet.dataengine.api.expression.set.ISetExpression;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import com.mirevo.dataservice.expression.executor.conditiontools.RelationConditionTool;

public class RelationConditionTool {

	public Relation4ResultSetPool doAction(Relation4ResultSetPool relationResultSetPool) {
		throw new UnsupportedOperationException("not written yet");
	}

	public IRelationData doAction(IRelationData iRelationData) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static RelationConditionTool getInstance(ISetExpression iSetExpression, AttributeContainer attributeContainer, Object o, SpecialFields specialFields) {
		throw new UnsupportedOperationException("not written yet");
	}
}
