package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptPageFooterPanel extends JetRptFooterPanel {

	public JetUnitNumber width = new JetUnitNumber(this, "Width", 0);

	public boolean bFSuppressInLastPage;

	public boolean bNSuppressInLastPage;

}
