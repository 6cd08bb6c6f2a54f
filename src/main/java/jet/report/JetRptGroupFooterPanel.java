package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptGroupFooterPanel extends JetRptFooterPanel {

	/** Of the kind of object a group footer panel is (the creators and results tell it by 518). */
	public JetRptGroupFooterPanel() {
		setObjectType(518);
	}

}
