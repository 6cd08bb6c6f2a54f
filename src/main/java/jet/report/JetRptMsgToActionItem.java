package jet.report;

import jet.report.mode.common.RptAction;

public class JetRptMsgToActionItem extends JetRptObject {

	public RptAction getRefAction() {
		throw new UnsupportedOperationException("not written yet");
	}

	public int getMessageId() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getMessageName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void resetRefAction(Object arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void resetMessage(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}
}
