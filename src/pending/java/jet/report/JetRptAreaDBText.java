package jet.report;

import jet.controls.JetUnitNumber;
import jet.datastream.DSTemplatible;

public class JetRptAreaDBText extends JetRptField {

	public String getBasedDBColumn() {
		throw new UnsupportedOperationException("not written yet");
	}

}
