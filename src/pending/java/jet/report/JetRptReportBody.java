package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptReportBody extends JetRptDataContainer {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public JetUnitNumber topMargin = new JetUnitNumber(this, "TopMargin", 0);

	public JetUnitNumber rightMargin = new JetUnitNumber(this, "RightMargin", 0);

	public JetUnitNumber bottomMargin = new JetUnitNumber(this, "BottomMargin", 0);

	public JetUnitNumber leftMargin = new JetUnitNumber(this, "LeftMargin", 0);

	public JetUnitNumber getWidth() {
		throw new UnsupportedOperationException("not written yet");
	}

}
