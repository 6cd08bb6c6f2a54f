package jet.report.mode.common;

/**
 * One item of an action, that refers to an atomic action.
 */
public interface RptSubActionItem {

	int getType();

	RptAtomicAction getAtomicAction();

	void setAtomicAction(RptAtomicAction action);
}
