package com.mirevo.dataservice.expression.tuple;

import java.util.Vector;

import jet.dataengine.api.expression.ExpressionTypes;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IUnCheckedExpression;
import jet.dataengine.api.expression.tuple.IUnCheckedMultiExpression;
import jet.dataengine.api.expression.tuple.op.ITupleOperator;
import toolkit.db.PsqlQuery;

/**
 * A group of conditions of a catalog query as they are written: conditions
 * (UnCheckedConditionExpressionImpl) and groups in parentheses, each joined to the one before it by
 * its logic; not checked against the catalog.
 */
public class UnCheckedMultiExpressionImpl implements IUnCheckedMultiExpression, IUnCheckedExpression {
	private final IExpression[] expressions;

	public UnCheckedMultiExpressionImpl(IExpression[] expressions) {
		this.expressions = expressions;
	}

	public int expressionType() {
		return ExpressionTypes.UNCHECKED_MULTI;
	}

	public IExpression[] getExpressions() {
		return expressions;
	}

	/** None: each condition and group carries the logic that joins it to the one before it. */
	public ITupleOperator getOperator() {
		return null;
	}

	/** The search condition groups of the expression: a row String[4] a condition, a vector a group. */
	public Vector getGroups() {
		Vector ret = new Vector();
		for (int i = 0; i < expressions.length; i++)
			ret.add(expressions[i] instanceof UnCheckedMultiExpressionImpl
					? (Object) ((UnCheckedMultiExpressionImpl) expressions[i]).getGroups()
					: ((UnCheckedConditionExpressionImpl) expressions[i]).toRow());
		return ret;
	}

	public String getStringValue(boolean b) {
		return toExpString();
	}

	public String toExpString() {
		return PsqlQuery.getStringOfWPGroups(getGroups());
	}
}
