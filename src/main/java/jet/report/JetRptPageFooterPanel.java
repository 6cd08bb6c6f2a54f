package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptPageFooterPanel extends JetRptFooterPanel {

	/** Of the kind of object a page footer panel is (the creators and results tell it by 517). */
	public JetRptPageFooterPanel() {
		setObjectType(517);
	}

	public boolean bFSuppressInLastPage;

	public boolean bNSuppressInLastPage;

}
