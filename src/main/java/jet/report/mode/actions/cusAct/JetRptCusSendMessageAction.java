/*
 * Stores the id and name of a message as the MessageID and MessageName properties; the action's
 * parameters come from the custom atomic action it extends.
 */
package jet.report.mode.actions.cusAct;

import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.report.mode.common.cusAction.CusSendMessageAction;

/**
 * Sends a message, by id and name, with the parameters of the action.
 */
public class JetRptCusSendMessageAction extends JetRptCustomAtomicAction implements CusSendMessageAction {

	private JetNumber messageID = new JetNumber(this, "MessageID");

	private JetString messageName = new JetString(this, "MessageName");

	/**
	 * Sets neither property, so both keep whatever default their property objects start with.
	 */
	public JetRptCusSendMessageAction() {
	}

	public JetRptCusSendMessageAction(int msgId, String msgName) {
		messageID.set(msgId);
		messageName.set(msgName);
	}

	public int getMessageID() {
		return messageID.get();
	}

	public String getMessageName() {
		return messageName.get();
	}
}
