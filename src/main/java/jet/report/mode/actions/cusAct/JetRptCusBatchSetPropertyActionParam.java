/*
 * Holds one property setting of a batch set property action: the property's name and its value,
 * each an argument expression. Both are plain Java fields, not JetProperty objects, so they stay
 * null until the setters run.
 */
package jet.report.mode.actions.cusAct;

import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.cusAction.CusBatchSetPropertyActionParam;

public class JetRptCusBatchSetPropertyActionParam extends JetRptCustomActionParam implements CusBatchSetPropertyActionParam {

	private AtomicParamArgExp propertyName;
	private AtomicParamArgExp propertyValue;

	public AtomicParamArgExp getPropertyName() {
		return propertyName;
	}

	public AtomicParamArgExp getPropertyValue() {
		return propertyValue;
	}

	public void setPropertyName(AtomicParamArgExp atomicParamArgExp) {
		this.propertyName = atomicParamArgExp;
	}

	public void setPropertyValue(AtomicParamArgExp atomicParamArgExp) {
		this.propertyValue = atomicParamArgExp;
	}
}
