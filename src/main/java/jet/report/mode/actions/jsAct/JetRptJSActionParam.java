/*
 * Keeps one JavaScript argument's name and type as named properties and its value as an argument
 * expression; argument info type 2 tells it apart from custom parameters, which report 1.
 */
package jet.report.mode.actions.jsAct;

import jet.controls.JetString;
import jet.report.JetRptObject;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.jsAction.JSActionParam;

/**
 * An argument of a JavaScript action (argument info type 2).
 */
public class JetRptJSActionParam extends JetRptObject implements JSActionParam {

	private JetString argumentName = new JetString(this, "ArgumentName");

	private JetString argumentType = new JetString(this, "ArgumentType");

	/**
	 * This is a plain reference that stays null until setArgumentValue is called.
	 */
	private AtomicParamArgExp argumentValue;

	public int getActionArgInfoType() {
		return 2;
	}

	public void setArgumentName(String name) {
		argumentName.set(name);
	}

	public void setArgumentType(String type) {
		argumentType.set(type);
	}

	public void setArgumentValue(AtomicParamArgExp value) {
		argumentValue = value;
	}
}
