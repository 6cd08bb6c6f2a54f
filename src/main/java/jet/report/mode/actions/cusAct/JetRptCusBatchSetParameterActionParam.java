/*
 * Holds one parameter of a batch set parameter action: its name and its value, each an argument
 * expression. Both are plain Java fields, not JetProperty objects like the ones in other classes,
 * so they stay null until the setters run.
 */
package jet.report.mode.actions.cusAct;

import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.cusAction.CusBatchSetParameterActionParam;

public class JetRptCusBatchSetParameterActionParam extends JetRptCustomActionParam implements CusBatchSetParameterActionParam {

	private AtomicParamArgExp parameterName;
	private AtomicParamArgExp parameterValue;

	public AtomicParamArgExp getParameterName() {
		return parameterName;
	}

	public AtomicParamArgExp getParameterValue() {
		return parameterValue;
	}

	public void setParameterName(AtomicParamArgExp atomicParamArgExp) {
		this.parameterName = atomicParamArgExp;
	}

	public void setParameterValue(AtomicParamArgExp atomicParamArgExp) {
		this.parameterValue = atomicParamArgExp;
	}
}
