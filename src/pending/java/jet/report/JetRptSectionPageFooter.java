package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptSectionPageFooter extends JetRptFooterPanel {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

}
