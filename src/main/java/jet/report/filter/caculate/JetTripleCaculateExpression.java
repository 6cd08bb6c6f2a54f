/*
 * Gives a calculate expression three operands, its first three children, read and replaced by
 * index.
 */
package jet.report.filter.caculate;

import jet.report.filter.JetFilterExpression;

/**
 * A calculate expression over three operands.
 */
public class JetTripleCaculateExpression extends JetCaculateExpression {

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
	 * With fewer than three children this appends, so exp lands at the next free index; set
	 * operands in the order 1, 2, 3.
	 */
	public void setExpression3(JetFilterExpression exp) {
		setOperand(2, exp);
	}
}
