package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptRefParameterField extends JetRptParameterField {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public JetUnitNumber x = new JetUnitNumber(this, "X", 0);

	public JetUnitNumber y = new JetUnitNumber(this, "Y", 0);

	public String getDataSourceName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setDataSourceName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

}
