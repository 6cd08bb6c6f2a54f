package jet.report.mode.common;

/**
 * An action: a sequence of atomic actions, each held by a sub action item.
 */
public interface RptAction {

	RptSubActionItem getSubActionAt(int index);

	/** The atomic actions of the sub action items, in order. */
	RptAtomicAction[] expandAndGetAllAtomicAction();

	/** The index of the sub action item that holds atomic, or -1. */
	int indexOf(RptAtomicAction atomic);

	boolean isEqual(RptAction action);

	RptAction cloneThis();
}
