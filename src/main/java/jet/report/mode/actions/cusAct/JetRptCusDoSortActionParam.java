/*
 * Holds one entry of a sort action: a name and a value, each an argument expression. Both are
 * plain Java fields, not JetProperty objects, so they stay null until the setters run.
 */
package jet.report.mode.actions.cusAct;

import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.cusAction.CusDoSortActionParam;

public class JetRptCusDoSortActionParam extends JetRptCustomActionParam implements CusDoSortActionParam {

	private AtomicParamArgExp paramName;
	private AtomicParamArgExp paramValue;

	public AtomicParamArgExp getParamName() {
		return paramName;
	}

	public AtomicParamArgExp getParamValue() {
		return paramValue;
	}

	public void setParamName(AtomicParamArgExp atomicParamArgExp) {
		this.paramName = atomicParamArgExp;
	}

	public void setParamValue(AtomicParamArgExp atomicParamArgExp) {
		this.paramValue = atomicParamArgExp;
	}
}
