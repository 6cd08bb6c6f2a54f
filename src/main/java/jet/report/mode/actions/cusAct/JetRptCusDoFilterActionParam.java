/*
 * Holds one condition of a filter action: a name, a relation operator and a value, each an
 * argument expression, plus a number for the logic operator that joins it to the other conditions.
 */
package jet.report.mode.actions.cusAct;

import jet.controls.JetNumber;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.cusAction.CusDoFilterActionParam;

public class JetRptCusDoFilterActionParam extends JetRptCustomActionParam implements CusDoFilterActionParam {

	/**
	 * The logic operator alone is a JetNumber property; the three expressions below are plain
	 * fields that stay null until their setters run.
	 */
	private JetNumber logicOperator = new JetNumber(this, "LogicOperator");
	private AtomicParamArgExp paramRelationOp;
	private AtomicParamArgExp paramName;
	private AtomicParamArgExp paramValue;

	public int getLogicOperator() {
		return logicOperator.get();
	}

	public AtomicParamArgExp getParamRelationOp() {
		return paramRelationOp;
	}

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

	public void setParamRelationOp(AtomicParamArgExp relationOp) {
		this.paramRelationOp = relationOp;
	}

	public void setLogicOperator(int i) {
		logicOperator.set(i);
	}
}
