/*
 * Keeps an action as a list of sub action items, its children, and flattens them into the atomic
 * actions they refer to; isEqual compares two actions through that flattened list, and indexOf
 * maps an atomic action back to the child that holds it.
 */
package jet.report.mode.actions;

import java.util.Vector;

import jet.report.JetRptContainer;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.RptAtomicAction;
import jet.report.mode.common.RptSubActionItem;

/**
 * An action of the report; its sub action items are its children.
 */
public class JetRptAction extends JetRptContainer implements RptAction {

	public RptSubActionItem getSubActionAt(int index) {
		return (RptSubActionItem) getChildren().elementAt(index);
	}

	/**
	 * Items whose getAtomicAction is null, such as those wrapping a whole action, are skipped:
	 * children [A, wrapped action, B] give [A, B].
	 */
	public RptAtomicAction[] expandAndGetAllAtomicAction() {
		Vector c = getChildren();
		Vector ret = new Vector();
		for (int i = 0; i < c.size(); i++) {
			RptSubActionItem item = (RptSubActionItem) c.elementAt(i);
			if (item.getAtomicAction() != null)
				ret.addElement(item.getAtomicAction());
		}
		RptAtomicAction[] atomics = new RptAtomicAction[ret.size()];
		ret.copyInto(atomics);
		return atomics;
	}

	/**
	 * Matches by identity, not isEqual, and the index counts every child, so in the example above
	 * B is found at 2, not 1.
	 */
	public int indexOf(RptAtomicAction atomic) {
		Vector c = getChildren();
		for (int i = 0; i < c.size(); i++)
			if (((RptSubActionItem) c.elementAt(i)).getAtomicAction() == atomic)
				return i;
		return -1;
	}

	/** Equal when both have atomic actions equal one by one, in order. */
	public boolean isEqual(RptAction action) {
		if (action == null)
			return false;
		RptAtomicAction[] mine = expandAndGetAllAtomicAction();
		RptAtomicAction[] other = action.expandAndGetAllAtomicAction();
		if (mine.length != other.length)
			return false;
		for (int i = 0; i < mine.length; i++)
			if (!mine[i].isEqual(other[i]))
				return false;
		return true;
	}

	public RptAction cloneThis() {
		return (RptAction) deepDup();
	}
}
