package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptSectionPagePanel extends JetRptPagePanel {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

}
