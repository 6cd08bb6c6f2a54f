/*
 * Sort operator carrying the collector of sort columns it was built with. RelationConditionTool
 * and SortExpressionImpl cast its information back to that collector.
 */
package com.mirevo.dataservice.expression.set.op;

import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.IOperatorInformation;
import jet.dataengine.api.expression.info.ISortInformationCollector;
import jet.dataengine.api.expression.set.op.ISortOperator;

/** The sort operator: the columns to sort by are its information. */
public class SortImpl implements ISortOperator {
	private final ISortInformationCollector info;

	public SortImpl(ISortInformationCollector info) {
		this.info = info;
	}

	public int operatorType() {
		// The same SORT constant that SortExpressionImpl reports as its expression type.
		return ExpressionTypes.SORT;
	}

	public IOperatorInformation getOperatorInformation() {
		return info;
	}
}
