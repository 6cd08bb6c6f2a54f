package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptGroupHeaderPanel extends JetRptHeaderPanel {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

}
