package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptGroupFooterPanel extends JetRptFooterPanel {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

}
