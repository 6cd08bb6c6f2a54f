package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptGroupFooterPanel extends JetRptFooterPanel {

	/** The kind of object a group footer panel is (the creators and results tell it by 518). */
	public int getObjectType() {
		return 518;
	}

}
