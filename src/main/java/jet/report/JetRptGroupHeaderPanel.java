package jet.report;

import jet.controls.JetUnitNumber;

public class JetRptGroupHeaderPanel extends JetRptHeaderPanel {

	/** Of the kind of object a group header panel is (the creators and results tell it by 515). */
	public JetRptGroupHeaderPanel() {
		setObjectType(515);
	}

}
