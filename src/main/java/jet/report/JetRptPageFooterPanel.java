package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptPageFooterPanel extends JetRptFooterPanel {

	public boolean bFSuppressInLastPage;

	public boolean bNSuppressInLastPage;

}
