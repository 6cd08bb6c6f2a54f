package com.mirevo.dataservice.expression.executor.conditiontools;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.expression.executor.conditiontools.executor.DetailTupleFilter;
import jet.dataengine.api.expression.IExpression;

public class TupleFilterFactory {

	public static DetailTupleFilter getFilter(IExpression iExpression, JRelationMetaData jRelationMetaData, Object o) {
		throw new UnsupportedOperationException("not written yet");
	}
}
