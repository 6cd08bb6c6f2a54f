package jet.web.dhtml.scene.filter;

import java.util.Vector;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.OperatorTypes;
import jet.dataengine.api.expression.tuple.IBinaryConditionExpression;
import jet.dataengine.api.expression.tuple.IBinaryLogicExpression;
import jet.dataengine.api.expression.tuple.ISingleConditionExpression;
import jet.dataengine.api.expression.tuple.ITripleConditionExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;

/**
 * A node of a filter edited in the viewer: a logic group of conditions, or a condition on a
 * column with an operator code and values (each a String[]).
 */
public class Condition {
	/** The operators by their codes, from 4 (eq, gt, geq, lt, leq, neq, in, notin, like, notlike, between, notbetween, isnull, isnotnull). */
	private static final int[] TYPES = { OperatorTypes.EQUALS, OperatorTypes.MORE_THAN, OperatorTypes.MORE_THAN_EQUALS,
			OperatorTypes.LESS_THAN, OperatorTypes.LESS_THAN_EQUALS, OperatorTypes.NOT_EQUALS, OperatorTypes.IN, OperatorTypes.NOT_IN,
			OperatorTypes.LIKE, OperatorTypes.NOT_LIKE, OperatorTypes.BETWEEN, OperatorTypes.NOT_BETWEEN, OperatorTypes.ISNULL,
			OperatorTypes.NOT_ISNULL };

	/** The conditions of a logic group; null for a condition on a column. */
	private Vector children;
	private String column;
	private int operate;
	private Vector values = new Vector();

	/** The node of e: a logic group of the two sides of an AND or OR, or the condition on a column. */
	public Condition(IExpression e) throws ConditionException {
		if (e instanceof IBinaryLogicExpression) {
			children = new Vector();
			for (IExpression side : ((IBinaryLogicExpression) e).getExpressions())
				children.add(new Condition(side));
			return;
		}
		IExpression[] operands = e instanceof ISingleConditionExpression ? new IExpression[] { ((ISingleConditionExpression) e).getExpression() }
				: e instanceof IBinaryConditionExpression ? new IExpression[] { ((IBinaryConditionExpression) e).getExpression1(), ((IBinaryConditionExpression) e).getExpression2() }
						: new IExpression[] { ((ITripleConditionExpression) e).getExpression1(), ((ITripleConditionExpression) e).getExpression2(), ((ITripleConditionExpression) e).getExpression3() };
		column = ((IVariableExpression) operands[0]).getName();
		while (TYPES[operate] != ((ITupleExpression) e).getOperator().operatorType())
			operate++;
		operate += 4;
		for (int i = 1; i < operands.length; i++)
			if (operands[i] instanceof IVariableList)
				for (int j = 0; j < ((IVariableList) operands[i]).size(); j++)
					values.add(new String[] { ((IVariableList) operands[i]).getVariableExp(j).getName() });
			else
				values.add(new String[] { ((IVariableExpression) operands[i]).getName() });
	}

	public boolean isLogicGroup() {
		return children != null;
	}

	public int childrenSize() {
		return children.size();
	}

	public Condition getChild(int i) {
		return (Condition) children.get(i);
	}

	public String getColumn() {
		return column;
	}

	/** The operator code of the condition. */
	public int get_operate() {
		return operate;
	}

	public Vector getValues() {
		return values;
	}
}
