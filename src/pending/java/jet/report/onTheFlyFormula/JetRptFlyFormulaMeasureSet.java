package jet.report.onTheFlyFormula;

import jet.universe.JetUUniverse;
import jet.report.JetRptContainer;

public class JetRptFlyFormulaMeasureSet extends JetRptContainer {

	public String getRCName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getQueryName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getDatasourceName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getDataSourceType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public JetUUniverse getCurrentUniverse() {
		throw new UnsupportedOperationException("not written yet");
	}
}
