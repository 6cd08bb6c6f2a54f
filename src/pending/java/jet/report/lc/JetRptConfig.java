package jet.report.lc;

import jet.report.JetRptDataContainer;

public class JetRptConfig extends JetRptDataContainer {

	public boolean isEmpty() {
		throw new UnsupportedOperationException("not written yet");
	}

}
