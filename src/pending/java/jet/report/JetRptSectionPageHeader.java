package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptSectionPageHeader extends JetRptHeaderPanel {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

}
