package jet.report.filter;

import java.util.Vector;

import jet.controls.JetNumber;
import jet.report.JetRptContainer;

/**
 * A node of a filter of the report model. Its operands are its children, in order.
 */
public abstract class JetFilterExpression extends JetRptContainer {

	private JetNumber type = new JetNumber(this, "Type");

	/** The kind of the expression, a code of ExpressionTypes, as the ExpressionToolKit tests read it. */
	public int getType() {
		return type.get();
	}

	public void setType(int type) {
		this.type.set(type);
	}

	/** The operand at index, or null when there is none. */
	protected JetFilterExpression getOperand(int index) {
		Vector c = getChildren();
		return index < c.size() ? (JetFilterExpression) c.elementAt(index) : null;
	}

	/** Puts exp at index of the operands, in place of the one there; past the end it is appended. */
	protected void setOperand(int index, JetFilterExpression exp) {
		Vector c = getChildren();
		if (index < c.size()) {
			remove((JetFilterExpression) c.elementAt(index));
			if (exp != null)
				add(exp, index);
		} else if (exp != null) {
			add(exp);
		}
	}

	/** The operands, in order. */
	protected JetFilterExpression[] getOperands() {
		Vector c = getChildren();
		JetFilterExpression[] ret = new JetFilterExpression[c.size()];
		c.copyInto(ret);
		return ret;
	}
}
