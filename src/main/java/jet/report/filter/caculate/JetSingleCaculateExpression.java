/*
 * Gives a calculate expression a single operand, its first child.
 */
package jet.report.filter.caculate;

import jet.report.filter.JetFilterExpression;

/**
 * A calculate expression over one operand.
 */
public class JetSingleCaculateExpression extends JetCaculateExpression {

	public JetFilterExpression getExpression() {
		return getOperand(0);
	}

	/**
	 * A null exp removes the current operand.
	 */
	public void setExpression(JetFilterExpression exp) {
		setOperand(0, exp);
	}
}
