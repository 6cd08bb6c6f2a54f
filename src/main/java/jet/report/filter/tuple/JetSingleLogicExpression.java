/*
 * Gives a single logic expression its type code and one operand, plus a dup method.
 */
package jet.report.filter.tuple;

import jet.dataengine.api.expression.ExpressionTypes;
import jet.report.filter.JetFilterExpression;

/**
 * A logic expression over one operand (NOT).
 */
public class JetSingleLogicExpression extends JetLogicExpression {

	public JetSingleLogicExpression() {
		setType(ExpressionTypes.SINGLE_LOGIC);
	}

	public JetFilterExpression getExpression() {
		return getOperand(0);
	}

	public void setExpression(JetFilterExpression exp) {
		setOperand(0, exp);
	}

	/**
	 * Casts the result of deepDup, so deepDup must return an object of this class.
	 */
	public JetSingleLogicExpression dup() {
		return (JetSingleLogicExpression) deepDup();
	}
}
