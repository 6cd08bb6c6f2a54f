package jet.reportset;

import jet.report.JetRptContainer;

public class JetRptDataSets extends JetRptContainer {

	public void addDataSet(JetRptExtendsDataSet arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
