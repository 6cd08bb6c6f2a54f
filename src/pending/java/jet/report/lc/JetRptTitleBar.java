package jet.report.lc;

import jet.report.JetRptContainer;

public class JetRptTitleBar extends JetRptContainer {

	public String getTitleText() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setTitleText(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
