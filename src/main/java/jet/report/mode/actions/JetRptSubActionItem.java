package jet.report.mode.actions;

import jet.controls.JetNumber;
import jet.controls.JetReference;
import jet.report.JetRptObject;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.RptAtomicAction;
import jet.report.mode.common.RptSubActionItem;

/**
 * An item of an action: it wraps a whole action (type 1) or refers to an atomic action (type 2).
 */
public class JetRptSubActionItem extends JetRptObject implements RptSubActionItem {

	/** Type of an item that wraps an action. */
	public static final int ACTION = 1;
	/** Type of an item that refers to an atomic action. */
	public static final int ATOMIC = 2;

	private JetNumber type = new JetNumber(this, "Type");

	private JetReference refObject = new JetReference(this, "RefObject");

	public JetRptSubActionItem() {
	}

	public JetRptSubActionItem(RptAction action) {
		type.set(ACTION);
		refObject.set(action);
	}

	public JetRptSubActionItem(RptAtomicAction atomic) {
		type.set(ATOMIC);
		refObject.set(atomic);
	}

	public int getType() {
		return type.get();
	}

	/** The atomic action referred to; null for an item that wraps an action. */
	public RptAtomicAction getAtomicAction() {
		Object o = refObject.getObject();
		return o instanceof RptAtomicAction ? (RptAtomicAction) o : null;
	}

	public void setAtomicAction(RptAtomicAction atomic) {
		refObject.set(atomic);
	}
}
