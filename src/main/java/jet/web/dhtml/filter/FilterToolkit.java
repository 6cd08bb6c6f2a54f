/*
 * Turns the viewer's list of FilterCondition objects into one data-engine expression.
 * getFilterExpression builds each condition through createConditionExpression, which maps the
 * operator name to an OperatorTypes code through the parallel OPERATORS and TYPES arrays. It then
 * joins the results left to right with createBinaryLogicExpression. Errors from the expression
 * factories are rethrown as FilterConditionException with the same message.
 */
package jet.web.dhtml.filter;

import java.util.List;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionFactoryCreator;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.dataengine.api.expression.IOperatorFactory;
import jet.dataengine.api.expression.OperatorTypes;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;

/**
 * Builds filter expressions from the conditions of the viewer.
 */
public final class FilterToolkit {
	private FilterToolkit() {
	}

	/** The expression of the conditions (FilterCondition), each joined to the next by its logic. */
	public static IExpression getFilterExpression(List conditions) throws FilterConditionException {
		IExpression exp = null;
		String logic = null;
		for (int i = 0; i < conditions.size(); i++) {
			FilterCondition c = (FilterCondition) conditions.get(i);
			IExpression condition = createConditionExpression(c);
			// Each condition is joined with the previous condition's logic, so a condition's own
			// logic links it to the next one, and the last condition's logic (such as "END") is
			// never read. For A(AND), B(OR), C(END) the result is (A AND B) OR C. An empty list
			// leaves exp null.
			exp = exp == null ? condition : createBinaryLogicExpression(exp, condition, logic);
			logic = c.getLogic();
		}
		return exp;
	}

	/** left and right joined by logic ("AND" or "OR"). */
	public static IExpression createBinaryLogicExpression(IExpression left, IExpression right, String logic)
			throws FilterConditionException {
		try {
			IOperatorFactory ops = ExpressionFactoryCreator.getIOperatorFactory();
			// The match ignores case; anything else, null included, gives -1 and an exception.
			int type = "AND".equalsIgnoreCase(logic) ? OperatorTypes.AND : "OR".equalsIgnoreCase(logic) ? OperatorTypes.OR : -1;
			if (type == -1)
				throw new FilterConditionException("Unknown logic: " + logic);
			return ExpressionFactoryCreator.getIExpressionFactory().createBinaryLogicExp(ops.createBinaryLogicOp(type),
					(IBooleanExpression) left, (IBooleanExpression) right);
		} catch (ConditionException e) {
			throw new FilterConditionException(e.getMessage());
		}
	}

	/** The operators of the viewer's filter by their names. */
	private static final String[] OPERATORS = { "eq", "neq", "gt", "geq", "lt", "leq", "like", "notlike", "in", "notin",
			"between", "notbetween", "isnull", "isnotnull" };
	/**
	 * Must stay index-aligned with OPERATORS: the name at index i maps to the code at index i.
	 */
	private static final int[] TYPES = { OperatorTypes.EQUALS, OperatorTypes.NOT_EQUALS, OperatorTypes.MORE_THAN,
			OperatorTypes.MORE_THAN_EQUALS, OperatorTypes.LESS_THAN, OperatorTypes.LESS_THAN_EQUALS, OperatorTypes.LIKE,
			OperatorTypes.NOT_LIKE, OperatorTypes.IN, OperatorTypes.NOT_IN, OperatorTypes.BETWEEN,
			OperatorTypes.NOT_BETWEEN, OperatorTypes.ISNULL, OperatorTypes.NOT_ISNULL };

	/**
	 * The condition of c: its column (a formula, a parameter or a field of the records) compared
	 * by its operator with its value (a String, or a String[] for in, not in and between).
	 */
	private static IExpression createConditionExpression(FilterCondition c) throws FilterConditionException {
		int type = -1;
		// The loop does not stop at a match, but the names are distinct, so at most one matches;
		// case is ignored.
		for (int i = 0; i < OPERATORS.length; i++)
			if (OPERATORS[i].equalsIgnoreCase(c.getOperator()))
				type = TYPES[i];
		if (type == -1)
			throw new FilterConditionException("Unknown operator: " + c.getOperator());
		try {
			IExpressionFactory exps = ExpressionFactoryCreator.getIExpressionFactory();
			IOperatorFactory ops = ExpressionFactoryCreator.getIOperatorFactory();
			// Any kind other than "formula" or "parameter", such as "dbfiled" or null, becomes a
			// reference to a field.
			IVariableExpression column = "formula".equals(c.getType()) ? exps.createFormula(c.getColumn())
					: "parameter".equals(c.getType()) ? exps.createParameter(c.getColumn(), false)
							: exps.createReference(c.getColumn());
			// Null checks take no operand, so the value is never read.
			if (type == OperatorTypes.ISNULL || type == OperatorTypes.NOT_ISNULL)
				return exps.createSingleConditionExp(ops.createSingleConsitionOp(type), column);
			// A single String is wrapped in a one-element array so that the branches below all
			// index one array.
			String[] values = c.getValue() instanceof String[] ? (String[]) c.getValue() : new String[] { (String) c.getValue() };
			if (type == OperatorTypes.BETWEEN || type == OperatorTypes.NOT_BETWEEN) {
				// Requires exactly two values; for example, {"10", "20"} gives column between 10
				// and 20.
				if (values.length != 2)
					throw new FilterConditionException("Between needs two values: " + c.getColumn());
				return exps.createTripleConditionExp(ops.createTripleConditionOp(type), column,
						exps.createConstant(values[0]), exps.createConstant(values[1]));
			}
			if (type == OperatorTypes.IN || type == OperatorTypes.NOT_IN) {
				IVariableList list = exps.createVariableList("");
				for (int i = 0; i < values.length; i++)
					list.addConstant(exps.createConstant(values[i]));
				return exps.createBinaryInExp(type == OperatorTypes.IN ? ops.createInOp() : ops.createNotInOp(), column, list);
			}
			// The remaining comparisons use only the first value; any further values are ignored.
			return exps.createBinaryConditionExp(ops.createBinaryConditionOp(type), column, exps.createConstant(values[0]));
		} catch (ConditionException e) {
			throw new FilterConditionException(e.getMessage());
		}
	}
}
