package jet.report.mode.actions.argExp;

import jet.controls.JetString;
import jet.report.JetRptObject;
import jet.report.mode.common.argExpression.AtomicParamConstArgExp;

/**
 * An argument of an atomic action given as a constant, held as text.
 */
public class JetRptAtomicParamConstArgExp extends JetRptObject implements AtomicParamConstArgExp {

	private JetString constValue = new JetString(this, "Const");

	public void setConst(Object value) {
		constValue.set(value == null ? null : value.toString());
	}

	public String valueToTexture() {
		return constValue.get();
	}

	public Object getValue() {
		return constValue.get();
	}
}
