/*
 * Binds an event type and a condition to an action; the constructor stores the int condition as
 * Integers in a JetVector, and getCondition turns them back into an int array.
 */
package jet.report.mode.actions;

import jet.controls.JetNumber;
import jet.controls.JetReference;
import jet.controls.JetVector;
import jet.report.JetRptContainer;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.RptEventToActionItem;

/**
 * Binds an event of a renderer, under a condition, to the action it runs.
 */
public class JetRptEventToActionItem extends JetRptContainer implements RptEventToActionItem {

	private JetNumber eventType = new JetNumber(this, "EventType");

	/** The condition, as Integers. */
	private JetVector condition = new JetVector(this, "Condition");

	private JetReference refAction = new JetReference(this, "RefAction");

	public JetRptEventToActionItem() {
	}

	public JetRptEventToActionItem(int eventType, int[] condition, RptAction action) {
		this.eventType.set(eventType);
		// A null condition adds nothing, so {3, 5} round-trips as {3, 5} while null comes back as
		// an empty array.
		if (condition != null)
			for (int i = 0; i < condition.length; i++)
				this.condition.add(Integer.valueOf(condition[i]));
		refAction.set(action);
	}

	public int getEventType() {
		return eventType.get();
	}

	public int[] getCondition() {
		java.util.Vector v = condition.get();
		if (v == null)
			return new int[0];
		int[] ret = new int[v.size()];
		// Each element is read through Number, so the Integers the constructor stored come back
		// unchanged.
		for (int i = 0; i < ret.length; i++)
			ret[i] = ((Number) v.elementAt(i)).intValue();
		return ret;
	}

	public RptAction getRefAction() {
		return (RptAction) refAction.getObject();
	}

	public void setRefAction(RptAction action) {
		refAction.set(action);
	}
}
