package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptPageHeaderPanel extends JetRptHeaderPanel {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

}
