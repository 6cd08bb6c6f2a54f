package jet.report;

import jet.controls.JetNumber;
import jet.controls.JetReference;
import jet.controls.JetString;
import jet.report.mode.common.RptAction;

/**
 * Binds a message a data container receives (its id and name) to the action it runs.
 */
public class JetRptMsgToActionItem extends JetRptObject {
	private JetNumber messageId = new JetNumber(this, "MessageId", 0);

	private JetString messageName = new JetString(this, "MessageName");

	private JetReference refAction = new JetReference(this, "RefAction");

	public JetRptMsgToActionItem() {
	}

	/** An item running action on the message of the given id and name. */
	public JetRptMsgToActionItem(int id, String name, RptAction action) {
		resetMessage(id, name);
		resetRefAction(action);
	}

	/** An item running action on the message of the given id (its text form) and name. */
	public JetRptMsgToActionItem(String id, String name, RptAction action) {
		messageId.set(id);
		messageName.set(name);
		resetRefAction(action);
	}

	/** The action the message runs, or null. */
	public RptAction getRefAction() {
		Object o = refAction.getObject();
		return o instanceof RptAction ? (RptAction) o : null;
	}

	public int getMessageId() {
		return messageId.get();
	}

	public String getMessageName() {
		return messageName.get();
	}

	/** Makes the message run action. */
	public void resetRefAction(RptAction action) {
		refAction.setReference(action);
	}

	public void resetMessage(int id, String name) {
		messageId.set(id);
		messageName.set(name);
	}
}
