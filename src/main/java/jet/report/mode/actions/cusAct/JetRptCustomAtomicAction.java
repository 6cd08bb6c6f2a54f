/*
 * Stores what a custom atomic action runs (its function and handler names) and what it applies to.
 * It compares two such actions by their argument expressions as well as their parameters. The
 * names and the apply-to kind are named properties of this object; the scope, apply-to and target
 * are plain references.
 */
package jet.report.mode.actions.cusAct;

import jet.report.mode.common.RptAtomicAction;
import jet.controls.JetObject;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.report.mode.actions.JetRptAtomicAction;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.cusAction.CustomAtomicAction;

/**
 * A custom atomic action (atomic type 4): what it runs and what it applies to.
 */
public abstract class JetRptCustomAtomicAction extends JetRptAtomicAction implements CustomAtomicAction {

	private JetString functionName = new JetString(this, "FunctionName");

	private JetString actionHandler = new JetString(this, "ActionHandler");

	/**
	 * The kind of target that getApplyToType reads back; only setApplyTo changes it, and it sets
	 * applyTo at the same time.
	 */
	private JetNumber applyToType = new JetNumber(this, "ApplyToType");

	private AtomicParamArgExp scope;

	private AtomicParamArgExp applyTo;

	private AtomicParamArgExp applyToTarget;

	public int getAtomicType() {
		return 4;
	}

	public void setFunctionName(String name) {
		functionName.set(name);
	}

	public String getActionHandler() {
		return actionHandler.get();
	}

	public void setActionHandler(String handler) {
		actionHandler.set(handler);
	}

	public AtomicParamArgExp getScope() {
		return scope;
	}

	public void setScope(AtomicParamArgExp scope) {
		this.scope = scope;
	}

	public int getApplyToType() {
		return applyToType.get();
	}

	public AtomicParamArgExp getApplyTo() {
		return applyTo;
	}

	public void setApplyTo(int type, AtomicParamArgExp applyTo) {
		applyToType.set(type);
		this.applyTo = applyTo;
	}

	public AtomicParamArgExp getApplyToTarget() {
		return applyToTarget;
	}

	public void setApplyToTarget(AtomicParamArgExp target) {
		applyToTarget = target;
	}

	/** Equal when, besides the parameters, the scope and what the actions apply to are equal. */
	public boolean isEqual(RptAtomicAction action) {
		if (!super.isEqual(action))
			return false;
		// The cast needs action to be a JetRptCustomAtomicAction; an action of any other type
		// throws ClassCastException here.
		JetRptCustomAtomicAction o = (JetRptCustomAtomicAction) action;
		return sameArg(scope, o.scope) && sameArg(applyTo, o.applyTo) && sameArg(applyToTarget, o.applyToTarget);
	}

	private static boolean sameArg(AtomicParamArgExp a, AtomicParamArgExp b) {
		if (a == null || b == null)
			return a == b;
		// Two nulls are equal and a single null is not; otherwise both must be JetObject instances
		// with the same content, so an argument of another class never matches, not even itself.
		return a instanceof JetObject && b instanceof JetObject && sameContent((JetObject) a, (JetObject) b);
	}
}
