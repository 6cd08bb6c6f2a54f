/*
 * Gives a single condition its type code and one operand, its first child.
 */
package jet.report.filter.tuple;

import jet.dataengine.api.expression.ExpressionTypes;
import jet.report.filter.JetFilterExpression;

/**
 * A condition over one operand (IS NULL ...).
 */
public class JetSingleConditionExpression extends JetBooleanExpression {

	public JetSingleConditionExpression() {
		setType(ExpressionTypes.SINGLE_CONDITION);
	}

	public JetFilterExpression getExpression() {
		return getOperand(0);
	}

	/**
	 * A null exp removes the current operand and adds none.
	 */
	public void setExpression(JetFilterExpression exp) {
		setOperand(0, exp);
	}
}
