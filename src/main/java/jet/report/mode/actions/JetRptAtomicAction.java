package jet.report.mode.actions;

import java.util.List;
import java.util.Vector;

import jet.report.JetRptContainer;
import jet.report.mode.common.RptAtomicAction;

/**
 * An atomic action; its parameters are its children.
 */
public abstract class JetRptAtomicAction extends JetRptContainer implements RptAtomicAction {

	public List getAtomicParams() {
		return new Vector(getChildren());
	}

	public boolean isEqual(RptAtomicAction action) {
		throw new UnsupportedOperationException("not written yet");
	}

	public RptAtomicAction cloneThis() {
		return (RptAtomicAction) deepDup();
	}
}
