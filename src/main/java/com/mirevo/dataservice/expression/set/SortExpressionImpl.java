/*
 * Sort expression whose columns come from its ISortOperator's information, read as an
 * ISortInformationCollector. The expression it applies to is optional and is set afterwards.
 */
package com.mirevo.dataservice.expression.set;

import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IOperator;
import jet.dataengine.api.expression.info.ISortInformation;
import jet.dataengine.api.expression.info.ISortInformationCollector;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.expression.set.op.ISortOperator;
import jet.dataengine.api.expression.tuple.IBooleanExpression;

/** A sort of the records (of the expression it applies to, if any) by its operator's columns. */
public class SortExpressionImpl implements ISortExpression {
	private final ISortOperator operator;
	/**
	 * Null until one of the setters runs; both overloads write this same field.
	 */
	private IExpression expression;

	public SortExpressionImpl(ISortOperator operator) {
		this.operator = operator;
	}

	public int expressionType() {
		return ExpressionTypes.SORT;
	}

	public IOperator getOperator() {
		return operator;
	}

	public IExpression getExpression() {
		return expression;
	}

	/**
	 * Java picks this overload by the argument's static type. It stores the value exactly as the
	 * IExpression form does.
	 */
	public void setExpression(IBooleanExpression iBooleanExpression) {
		this.expression = iBooleanExpression;
	}

	public void setExpression(IExpression iExpression) {
		this.expression = iExpression;
	}

	/**
	 * The flag is not consulted, so both flag values give the same text.
	 */
	public String getStringValue(boolean b) {
		return toExpString();
	}

	/** The columns and their orders, as "@AMOUNT desc, @ID asc". */
	public String toExpString() {
		// The cast needs the operator's information to be a collector, which SortImpl's
		// constructor ensures.
		ISortInformationCollector c = (ISortInformationCollector) operator.getOperatorInformation();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < c.size(); i++) {
			ISortInformation info = c.getSortInformation(i);
			// No separator is written before the first column. An empty collector gives an empty
			// string, and any sort type other than 2 is written as asc.
			sb.append(i == 0 ? "" : ", ").append(info.getReference().toExpString())
					.append(info.getSortType() == 2 ? " desc" : " asc");
		}
		return sb.toString();
	}
}
