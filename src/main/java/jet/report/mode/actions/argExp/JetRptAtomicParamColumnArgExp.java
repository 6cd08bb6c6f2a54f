/*
 * Names a column as the argument of an atomic action; the column text is kept in the Column
 * property, and valueToTexture returns that same text.
 */
package jet.report.mode.actions.argExp;

import jet.controls.JetString;
import jet.report.JetRptObject;
import jet.report.mode.common.argExpression.AtomicParamColArgExp;

/**
 * An argument of an atomic action that names a column.
 */
public class JetRptAtomicParamColumnArgExp extends JetRptObject implements AtomicParamColArgExp {

	private JetString column = new JetString(this, "Column");

	public JetRptAtomicParamColumnArgExp() {
	}

	public JetRptAtomicParamColumnArgExp(String colText) {
		column.set(colText);
	}

	public String valueToTexture() {
		return column.get();
	}
}
