package jet.report;

import java.util.Map;

public class JetRptConditionalItem extends JetRptContainer {

	public void clearAllConditionChanged() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void appendConditionChanged(String arg0, String arg1) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Map getConditionChangeds() {
		throw new UnsupportedOperationException("not written yet");
	}

}
