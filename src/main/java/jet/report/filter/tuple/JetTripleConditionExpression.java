/*
 * Gives a triple condition its type code and three operands, its first three children by index.
 */
package jet.report.filter.tuple;

import jet.dataengine.api.expression.ExpressionTypes;
import jet.report.filter.JetFilterExpression;

/**
 * A condition over three operands (BETWEEN).
 */
public class JetTripleConditionExpression extends JetBooleanExpression {

	public JetTripleConditionExpression() {
		setType(ExpressionTypes.TRIPLE_CONDITION);
	}

	public JetFilterExpression getExpression1() {
		return getOperand(0);
	}

	public void setExpression1(JetFilterExpression exp) {
		setOperand(0, exp);
	}

	public JetFilterExpression getExpression2() {
		return getOperand(1);
	}

	public void setExpression2(JetFilterExpression exp) {
		setOperand(1, exp);
	}

	public JetFilterExpression getExpression3() {
		return getOperand(2);
	}

	/**
	 * Appends when fewer than three operands exist, so exp lands at the next free index; set
	 * operands 1, 2, 3 in order.
	 */
	public void setExpression3(JetFilterExpression exp) {
		setOperand(2, exp);
	}
}
