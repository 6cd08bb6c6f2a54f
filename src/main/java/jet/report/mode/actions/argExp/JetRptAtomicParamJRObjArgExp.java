package jet.report.mode.actions.argExp;

import jet.controls.JetObject;
import jet.controls.JetReference;
import jet.report.JetRptObject;
import jet.report.mode.common.argExpression.AtomicParamJRObjArgExp;

/**
 * An argument of an atomic action that refers to a report object.
 */
public class JetRptAtomicParamJRObjArgExp extends JetRptObject implements AtomicParamJRObjArgExp {

	private JetReference value = new JetReference(this, "JRValue");

	public void setJRValue(JetObject obj) {
		value.set(obj);
	}

	public JetObject getValue() {
		return (JetObject) value.getObject();
	}
}
