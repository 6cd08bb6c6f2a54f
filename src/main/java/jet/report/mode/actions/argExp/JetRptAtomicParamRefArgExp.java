package jet.report.mode.actions.argExp;

import jet.controls.JetString;
import jet.report.JetRptObject;
import jet.report.mode.common.argExpression.AtomicParamRefArgExp;

/**
 * An argument of an atomic action that refers to a value by name.
 */
public class JetRptAtomicParamRefArgExp extends JetRptObject implements AtomicParamRefArgExp {

	private JetString refValue = new JetString(this, "RefValue");

	public void setRefValue(String name) {
		refValue.set(name);
	}

	public String valueToTexture() {
		return refValue.get();
	}

	public Object getValue() {
		return refValue.get();
	}
}
