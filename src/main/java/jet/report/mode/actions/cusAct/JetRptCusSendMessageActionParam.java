/*
 * Holds the key, value and data type of one send-message parameter, each an argument expression;
 * as a custom action parameter it reports argument info type 1.
 */
package jet.report.mode.actions.cusAct;

import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.cusAction.CusSendMessageActionParam;

public class JetRptCusSendMessageActionParam extends JetRptCustomActionParam implements CusSendMessageActionParam {

	/**
	 * These are plain references rather than named properties, so they stay null until the setters
	 * below are called.
	 */
	private AtomicParamArgExp parameterKey;
	private AtomicParamArgExp parameterValue;
	private AtomicParamArgExp parameterDataType;

	public AtomicParamArgExp getParameterKey() {
		return parameterKey;
	}

	public AtomicParamArgExp getParameterValue() {
		return parameterValue;
	}

	public void setParameterKey(AtomicParamArgExp atomicParamArgExp) {
		this.parameterKey = atomicParamArgExp;
	}

	public void setParameterValue(AtomicParamArgExp atomicParamArgExp) {
		this.parameterValue = atomicParamArgExp;
	}

	public void setParameterDataType(AtomicParamArgExp dataType) {
		this.parameterDataType = dataType;
	}
}
