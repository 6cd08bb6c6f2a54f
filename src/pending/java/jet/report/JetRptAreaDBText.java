package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptAreaDBText extends JetRptField {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public boolean getBasedDBColumn() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getBasedMapDBField() {
		throw new UnsupportedOperationException("not written yet");
	}

}
