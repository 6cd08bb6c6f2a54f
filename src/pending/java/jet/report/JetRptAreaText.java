package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptAreaText extends JetRptField {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public Object getBasedMapTextField() {
		throw new UnsupportedOperationException("not written yet");
	}

}
