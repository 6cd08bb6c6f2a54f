package com.mirevo.dataservice.expression.executor.conditiontools.executor;

import jet.connect.DbValue;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.OperatorTypes;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IBinaryLogicExpression;
import jet.dataengine.api.expression.tuple.IMultiLogicExpression;
import jet.dataengine.api.expression.tuple.ISingleConditionExpression;
import jet.dataengine.api.expression.tuple.ISingleLogicExpression;
import jet.dataengine.api.expression.tuple.ITripleConditionExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine8.dbbuffer.TupleAdapterRecord;

/**
 * Tells whether a record passes a filter: its conditions compare the record's fields and
 * formulas (by name), the query's parameters and constants (read as the type of the value they
 * are compared with); its logic joins them.
 */
public class DetailTupleFilter {
	private final IExpression filter;
	private final ParameterValueList params;

	public DetailTupleFilter(IExpression filter, ParameterValueList params) {
		this.filter = filter;
		this.params = params;
	}

	public boolean filterTuple(TupleAdapterRecord tupleAdapterRecord) {
		try {
			return passes(filter, tupleAdapterRecord);
		} catch (ConditionException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	private boolean passes(IExpression exp, TupleAdapterRecord record) throws ConditionException {
		int type = exp.expressionType();
		int op = ((ITupleExpression) exp).getOperator().operatorType();
		if (ExpressionToolKit.isSingleLogicExp(type))
			return !passes(((ISingleLogicExpression) exp).getExpression(), record);
		if (ExpressionToolKit.isBinaryLogicExp(type) || ExpressionToolKit.isMultiLogicExp(type)) {
			IExpression[] exps = ExpressionToolKit.isBinaryLogicExp(type) ? ((IBinaryLogicExpression) exp).getExpressions()
					: ((IMultiLogicExpression) exp).getExpressions();
			boolean and = op == OperatorTypes.AND;
			for (int i = 0; i < exps.length; i++)
				if (passes(exps[i], record) != and)
					return !and;
			return and;
		}
		if (ExpressionToolKit.isSingleConditionExp(type)) {
			boolean isNull = value(((ISingleConditionExpression) exp).getExpression(), record, null).isNull();
			return op == OperatorTypes.ISNULL ? isNull : !isNull;
		}
		if (ExpressionToolKit.isTripleConditonExp(type)) {
			ITripleConditionExpression t = (ITripleConditionExpression) exp;
			DbValue v = value(t.getExpression1(), record, null);
			if (v.isNull())
				return false;
			boolean in = v.compareTo(value(t.getExpression2(), record, v)) >= 0
					&& v.compareTo(value(t.getExpression3(), record, v)) <= 0;
			return op == OperatorTypes.BETWEEN ? in : !in;
		}
		IBinaryConditionExpression b = (IBinaryConditionExpression) exp;
		DbValue v = value(b.getExpression1(), record, null);
		// a null value matches no comparison
		if (v.isNull())
			return false;
		if (op == OperatorTypes.IN || op == OperatorTypes.NOT_IN) {
			boolean in = false;
			if (ExpressionToolKit.isVariableList(b.getExpression2().expressionType())) {
				IVariableList list = (IVariableList) b.getExpression2();
				for (int i = 0; i < list.size() && !in; i++)
					in = v.compareTo(value(list.getVariableExp(i), record, v)) == 0;
			} else {
				in = v.compareTo(value(b.getExpression2(), record, v)) == 0;
			}
			return op == OperatorTypes.IN ? in : !in;
		}
		if (op == OperatorTypes.LIKE || op == OperatorTypes.NOT_LIKE) {
			String pattern = value(b.getExpression2(), record, v).toString().replace("%", "\u0000").replace("_", "\u0001");
			boolean like = v.toString().matches(java.util.regex.Pattern.quote(pattern)
					.replace("\u0000", "\\E.*\\Q").replace("\u0001", "\\E.\\Q"));
			return op == OperatorTypes.LIKE ? like : !like;
		}
		DbValue w = value(b.getExpression2(), record, v);
		if (w.isNull())
			return false;
		int c = v.compareTo(w);
		switch (op) {
		case OperatorTypes.EQUALS: return c == 0;
		case OperatorTypes.NOT_EQUALS: return c != 0;
		case OperatorTypes.MORE_THAN: return c > 0;
		case OperatorTypes.MORE_THAN_EQUALS: return c >= 0;
		case OperatorTypes.LESS_THAN: return c < 0;
		case OperatorTypes.LESS_THAN_EQUALS: return c <= 0;
		default: throw new ConditionException("Unknown operator type: " + op);
		}
	}

	/**
	 * The value of the variable in the record: a field or formula by name, a parameter of the
	 * query, or a constant read as the type of as (as text when there is none).
	 */
	private DbValue value(IExpression exp, TupleAdapterRecord record, DbValue as) throws ConditionException {
		int type = exp.expressionType();
		if (ExpressionToolKit.isConstant(type)) {
			DbValue c = DbValue.makeDbValue(as == null || as.getColDesc() == null ? java.sql.Types.VARCHAR : as.getColDesc().getSqlType());
			c.setValue(((IConstant) exp).getValue());
			return c;
		}
		String name = ((IVariableExpression) exp).getName();
		DbValue v = ExpressionToolKit.isParameter(type) ? (params == null ? null : params.getValue(name)) : record.getValue(name);
		if (v == null)
			throw new ConditionException("Unknown name in the filter: " + name);
		return v;
	}
}
