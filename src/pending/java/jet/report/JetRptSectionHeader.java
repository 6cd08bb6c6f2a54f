package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptSectionHeader extends JetRptHeaderPanel {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

}
