/*
 * Keeps the called function's name and URI as named properties of the action, and its argument
 * scope as a plain reference.
 */
package jet.report.mode.actions.jsAct;

import jet.controls.JetString;
import jet.report.mode.actions.JetRptAtomicAction;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.jsAction.JSAction;

/**
 * Calls a JavaScript function (atomic type 1); its arguments are its JetRptJSActionParam children.
 */
public class JetRptJSAction extends JetRptAtomicAction implements JSAction {

	private JetString functionName = new JetString(this, "FunctionName");

	private JetString functionURI = new JetString(this, "FunctionURI");

	/**
	 * This stays null until setArgumentScope is called.
	 */
	private AtomicParamArgExp argumentScope;

	/**
	 * Type 1 tells this action apart from the custom ones, which report 4.
	 */
	public int getAtomicType() {
		return 1;
	}

	public void setFunctionName(String name) {
		functionName.set(name);
	}

	public void setFunctionURI(String uri) {
		functionURI.set(uri);
	}

	public void setArgumentScope(AtomicParamArgExp scope) {
		argumentScope = scope;
	}
}
