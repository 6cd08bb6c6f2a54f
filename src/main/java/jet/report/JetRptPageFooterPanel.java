package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptPageFooterPanel extends JetRptFooterPanel {

	/** The kind of object a page footer panel is (the creators and results tell it by 517). */
	public int getObjectType() {
		return 517;
	}

	public boolean bFSuppressInLastPage;

	public boolean bNSuppressInLastPage;

}
