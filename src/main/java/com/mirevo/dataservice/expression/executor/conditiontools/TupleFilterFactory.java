package com.mirevo.dataservice.expression.executor.conditiontools;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.expression.executor.conditiontools.executor.DetailTupleFilter;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.ParameterValueList;

public class TupleFilterFactory {

	/** The filter of the records of the relation's columns by the expression; o: the query's parameter values (ParameterValueList), if any. */
	public static DetailTupleFilter getFilter(IExpression iExpression, JRelationMetaData jRelationMetaData, Object o) {
		return new DetailTupleFilter(iExpression, (ParameterValueList) o);
	}
}
